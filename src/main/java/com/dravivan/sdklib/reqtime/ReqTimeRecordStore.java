/*
 * Declares request-time record storage looked up by function ID alone; it inherits table setup
 * from SchemaCallback.
 */
package com.dravivan.sdklib.reqtime;

import com.dravivan.sdklib.cache.model.ReqTimeLog;

import java.util.List;

public interface ReqTimeRecordStore extends SchemaCallback {

    void insert(ReqTimeLog reqTimeLog);

    List<ReqTimeLog> getAll();

    void update(ReqTimeLog reqTimeLog);

    boolean exists(int funcId);

    void remove(ReqTimeLog reqTimeLog);

    ReqTimeLog get(int funcId);


}
