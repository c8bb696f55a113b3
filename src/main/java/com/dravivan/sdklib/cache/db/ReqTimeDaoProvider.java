/*
 * Hands out the ReqTimeDaoImpl singleton as a ReqTimeRecordDao, keeping the implementation
 * package-private.
 */
package com.dravivan.sdklib.cache.db;

import com.dravivan.sdklib.reqtime.ReqTimeRecordDao;

/**
 * <p>
 * Desc: 请求时间数据库访问层获取类
 * </p>
 */

public class ReqTimeDaoProvider {
    public static ReqTimeRecordDao getDao () {
        return ReqTimeDaoImpl.getInstance() ;
    }
}
