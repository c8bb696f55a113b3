package com.dravivan.sdklib.live.notify.dao;

import com.dravivan.sdklib.live.notify.bean.LiveNotifyBean;
import com.dravivan.sdklib.reqtime.SchemaCallback;

import java.util.List;

/**
 * The stored notices of the notice centre.
 */
public interface LiveNotifyDao extends SchemaCallback {

    void insert(LiveNotifyBean bean);

    /** The notices of a type, newest first. */
    List<LiveNotifyBean> queryByType(int type);

    /** Unread notices of a type; all types when type is 0 or less. */
    int countUnread(int type);

    /**
     * notifyId is the NOTIFY_ID a notice got on insert, as queryByType returns it.
     */
    void markRead(long notifyId);

    void markAllRead();

    /**
     * Unread notices are kept.
     */
    void deleteRead();
}
