/*
 * A plain mutable record of one request time: a function id, a time value and a key string.
 * ReqTimeDaoImpl maps these to the columns REQ_FUNC_ID, REQ_TIME and REQ_KEY.
 */
package com.dravivan.sdklib.cache.model;

/**
 * <p>
 * Desc: 请求时间记录表
 * </p>
 */

public class ReqTimeLog  {

    private int funcId;
    private long reqTime;
    /**
     * Starts as '' to match the REQ_KEY column default, though setKeyParam can still store null.
     */
    private String keyParam = ""; // 标记请求类型，用来细分一类请求

    public void setFuncId(int funcId) {
        this.funcId = funcId;
    }

    public int getFuncId() {
        return funcId;
    }

    public long getReqTime() {
        return reqTime;
    }

    @Override
    public String toString() {
        return "ReqTimeLog{" +
                ", reqFuncId=" + funcId +
                ", reqTime=" + reqTime +
                ", keyParam='" + keyParam + '\'' +
                '}';
    }

    public void setReqTime(long reqTime) {
        this.reqTime = reqTime;
    }

    public String getKeyParam() {
        return keyParam;
    }

    public void setKeyParam(String keyParam) {
        this.keyParam = keyParam;
    }
}
