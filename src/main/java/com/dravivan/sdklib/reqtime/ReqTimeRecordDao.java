/*
 * Declares storage for request-time records looked up by function ID plus a string key; the
 * constants fix the three-column layout and the positions implementations read.
 */
package com.dravivan.sdklib.reqtime;

import com.dravivan.sdklib.cache.model.ReqTimeLog;

import java.util.List;

public interface ReqTimeRecordDao extends SchemaCallback {

    String TABLE_NAME = "ReqTimeRecordTable";

    String FUNC_ID_COLUMN = "REQ_FUNC_ID";
    int FUNC_ID_INDEX = 0;
    String TIME_COLUMN = "REQ_TIME";
    int TIME_INDEX = 1;
    String KEY_COLUMN = "REQ_KEY";
    int KEY_INDEX = 2;


    void save(ReqTimeLog reqTimeLog);

    List<ReqTimeLog> getAll();

    void delete(int funcId, String key);

    long getTime(int funcId, String key);
}
