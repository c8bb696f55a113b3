/*
 * Decides whether a request for a function id and key may go out by comparing the time since its
 * last recorded request with a per-id minimum gap. Last times live in a static map loaded from the
 * database when the singleton is first built. addOrUpdateLog updates the map and writes to the
 * database only for ids in persistentFuncIds. reset clears the map and drops the instance, so the
 * next getInstance reloads from the database.
 */
package com.dravivan.sdklib.cache2;

import com.dravivan.sdklib.cache.db.ReqTimeDaoProvider;
import com.dravivan.sdklib.reqtime.ReqTimeRecordDao;
import com.dravivan.sdklib.cache.model.ReqTimeLog;
import com.dravivan.sdklib.yueyunsdk.utils.DateUtil;
import com.dravivan.sdklib.yueyunsdk.utils.YLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReqThrottle {
    private static ReqThrottle instance;
    /**
     * Keys join the id's decimal text and the key, e.g. id 5 with key "a" gives "5a".
     */
    private static Map<String, ReqTimeLog> reqLogMap = new HashMap<>(); // Map<functionId+keyParam,ReqTimeLog>
    private static Map<Integer, Long> intervalMap= new HashMap<>(); // 默认没设置的时间间隔为0
    private static int[] persistentFuncIds = {268435968, 385875977,
            318767120, 385875975, 385875983};

    // 初始化各函数记录间隔
    static {
        intervalMap.put(268435968, 604800000L); // 7天
        intervalMap.put(385875977, 604800000L);
        intervalMap.put(318767120, 604800000L);
        intervalMap.put(385875975, 86400000L); // 1天
        intervalMap.put(385875983, 86400000L);
        intervalMap.put(352322048, 1800000L); // 30分钟
    }


    private ReqThrottle() {
        ReqTimeRecordDao dao = ReqTimeDaoProvider.getDao();

        List<ReqTimeLog> reqTimeLogList = dao.getAll();

        if (reqTimeLogList != null) {
            for (ReqTimeLog reqTimeLog : reqTimeLogList) {
                reqLogMap.put(reqTimeLog.getFuncId() + reqTimeLog.getKeyParam(), reqTimeLog);
            }
        }
    }

    /**
     * 获取节流阀实例
     */
    public static synchronized ReqThrottle getInstance() {
        if (instance == null) {
            instance = new ReqThrottle();
        }
        return instance;
    }

    public boolean shouldRequest(int reqFuncId, String keyParam) {
        YLog.d("needReq funcId:" + reqFuncId + " keyParam:" + keyParam);
        long minGap, lastReqTime;
        if (keyParam == null) {
            keyParam = "";
        }
        // 最小时间间隔
        Long temp = intervalMap.get(reqFuncId);
        // Ids absent from intervalMap get a gap of 0. With the strict < below, they are refused
        // only when the elapsed time is negative.
        if (temp == null)
            minGap = 0L;
        else
            minGap = temp;
        ReqTimeLog reqTimeLog = reqLogMap.get(reqFuncId + keyParam);
        if (reqTimeLog == null) {
            return true;
        } else {
            // Example: with a gap of 86400000, a stored time of 1000 and a current time of 50000
            // give 49000 < 86400000, so the request is refused.
            lastReqTime = DateUtil.currentTime() - reqTimeLog.getReqTime();
            // 是否满足时间间隔
            if (keyParam.equals(reqTimeLog.getKeyParam()) && lastReqTime < minGap) {
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * 本地未记录时，添加一个记录。本地已记录，更新一个记录
     */
    public void addOrUpdateLog(int funcId, long time, String keyParam) {
        YLog.d("addOrUpdateLog funcId:" + funcId + " time:" + time + " key:" + keyParam);
        ReqTimeLog reqTimeLog = new ReqTimeLog();
        reqTimeLog.setFuncId(funcId);
        reqTimeLog.setReqTime(time);
        reqTimeLog.setKeyParam(keyParam);
        // The entry is replaced even for ids that are not persisted, so shouldRequest still
        // throttles them within this process.
        reqLogMap.put(funcId + keyParam, reqTimeLog);
        // 只保存指定函数的时间记录
        if (isPersistentFunc(reqTimeLog.getFuncId()))
            ReqTimeDaoProvider.getDao().save(reqTimeLog);
    }

    public static void reset() {
        reqLogMap.clear();
        instance = null;
    }

    public long getLastReqTime(int funcId, String keyParam) {
        // Needs a recorded entry: for an unknown pair, get returns null and this throws
        // NullPointerException.
        return reqLogMap.get(funcId + keyParam).getReqTime();
    }

    private boolean isPersistentFunc(int funcId) {
        for (int i = 0; i < persistentFuncIds.length; i++) {
            if (funcId == persistentFuncIds[i])
                return true;
        }
        return false;
    }
}
