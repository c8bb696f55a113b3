/*
 * Holds one friend invitation: the sender's id and name, a read flag, an agree status and a string
 * timestamp. It orders itself among INotifyEntry items by comparing timestamp strings.
 */
package com.dravivan.sdklib.yueyunsdk.friend.entities;

public class FriendInvite implements INotifyEntry {

    /**
     * Values for the read field; a new invite starts as UN_READ.
     */
    public static final int UN_READ = 0;
    public static final int READ = 1;

    /**
     * Values for the status field; a new invite starts as STATUS_INIT.
     */
    public static final int STATUS_INIT = 0;
    public static final int STATUS_AGREE = 1;
    public static final int STATUS_UN_AGREE = 2;

    private int userId;
    private String userName;
    private int status = STATUS_INIT;
    private int read = UN_READ;
    private String timestamp;

    public FriendInvite() {
    }

    /**
     * Reverses natural string order by comparing the other entry's timestamp with this one, so
     * larger timestamp strings sort first. For example, this "2" against other "1" runs
     * "1".compareTo("2"), which is negative, so this entry comes first. Non-INotifyEntry objects
     * give 1. A null timestamp on either side throws NullPointerException.
     */
    @Override
    public int compareTo(Object another) {
        if (!(another instanceof INotifyEntry)) {
            return 1;
        }
        INotifyEntry entry = (INotifyEntry)another;
        return entry.getComparableTimeStamp().compareTo(timestamp);
    }

    @Override
    public String getComparableTimeStamp() {
        return timestamp;
    }

    public int getRead() {
        return read;
    }

    public int getStatus() {
        return status;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public int getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setRead(int read) {
        this.read = read;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

}
