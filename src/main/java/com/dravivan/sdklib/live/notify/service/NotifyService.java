package com.dravivan.sdklib.live.notify.service;

import com.dravivan.sdklib.live.notify.bean.LiveNotifyBean;
import com.dravivan.sdklib.voice.service.VoiceFacade;

import java.util.List;

/**
 * The notice centre of the app: the notices the live-room pushes stored, by type (1 live,
 * 2 system), their unread counts and their read marks.
 */
public class NotifyService {

    private static final NotifyService INSTANCE = new NotifyService();

    private NotifyService() {
    }

    public static NotifyService getInstance() {
        return INSTANCE;
    }

    public List<LiveNotifyBean> getNotifyList(int type) {
        // One type per call; no method here lists every type.
        return VoiceFacade.getRoomManager().queryByType(type);
    }

    public int getUnreadCount(int type) {
        return VoiceFacade.getRoomManager().countUnread(type);
    }

    /** Unread notices of every type. */
    public int getUnreadCount() {
        // 0 makes countUnread count every type.
        return VoiceFacade.getRoomManager().countUnread(0);
    }

    public void markNotifyRead(long notifyId) {
        VoiceFacade.getRoomManager().markRead(notifyId);
    }

    public void markAllNotifyRead() {
        // Marks every type at once.
        VoiceFacade.getRoomManager().markAllRead();
    }

    /** Deletes the notices already read. */
    public void clearReadNotify() {
        // Unread notices are kept; mark them read first to clear all.
        VoiceFacade.getRoomManager().deleteRead();
    }
}
