package com.dravivan.sdklib.live.notify.bean;

import java.io.Serializable;

/**
 * A notice of the notice centre: a live-room notice (type 1) or a system notice (type 2), with
 * the room it leads to, its time and whether it was read (readStatus 1).
 */
public class LiveNotifyBean implements Serializable {

    /**
     * Filled only from NOTIFY_ID when read back from the table; insert ignores it, so a parsed
     * notice holds 0.
     */
    private long notifyId;
    private int type;
    private String title;
    private String msg;
    private String roomId;
    /**
     * queryByType sorts by this, newest first, ties by NOTIFY_ID.
     */
    private long time;
    /**
     * 0 unread, 1 read; the table's counts, marks and deletes test exactly these values.
     */
    private int readStatus;

    public long getNotifyId() {
        return notifyId;
    }

    public void setNotifyId(long notifyId) {
        this.notifyId = notifyId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getReadStatus() {
        return readStatus;
    }

    public void setReadStatus(int readStatus) {
        this.readStatus = readStatus;
    }
}
