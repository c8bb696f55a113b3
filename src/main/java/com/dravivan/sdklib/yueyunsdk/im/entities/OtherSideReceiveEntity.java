/*
 * Bean holding a group id, sender and receiver ids, and the sender's timestamp as a long. It has
 * the same four fields as ReadMsgEntity, without that class's chatType or its convenience
 * constructor. All four start at zero until set.
 */
package com.dravivan.sdklib.yueyunsdk.im.entities;

/**
 * The other side's notice that it received messages up to a time.
 */
public class OtherSideReceiveEntity {

    private int groupId;
    private int senderId;
    private int receiverId;
    private long senderTimestamp;

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public int getSenderId() {
        return senderId;
    }

    public void setSenderId(int senderId) {
        this.senderId = senderId;
    }

    public int getReceiverId() {
        return receiverId;
    }

    public void setReceiverId(int receiverId) {
        this.receiverId = receiverId;
    }

    public long getSenderTimestamp() {
        return senderTimestamp;
    }

    public void setSenderTimestamp(long senderTimestamp) {
        this.senderTimestamp = senderTimestamp;
    }
}
