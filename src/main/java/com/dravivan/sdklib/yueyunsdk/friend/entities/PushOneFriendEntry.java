/*
 * Holds one push about a single friend as plain fields: the friend's iid, the push type, the
 * friend's remarks and a timestamp. It has no logic, and each field is 0 or null until its setter
 * is called.
 */
package com.dravivan.sdklib.yueyunsdk.friend.entities;

/**
 * A push about one friend: added, removed or renamed (pushType).
 */
public class PushOneFriendEntry {

    private int iid;
    private int pushType;
    private String friendRemarks;
    private long timestamp;

    public int getIid() {
        return iid;
    }

    public void setIid(int iid) {
        this.iid = iid;
    }

    public int getPushType() {
        return pushType;
    }

    public void setPushType(int pushType) {
        this.pushType = pushType;
    }

    public void setFriendRemarks(String friendRemarks) {
        this.friendRemarks = friendRemarks;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
