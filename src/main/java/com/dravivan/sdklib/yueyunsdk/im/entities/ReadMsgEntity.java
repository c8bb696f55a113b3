package com.dravivan.sdklib.yueyunsdk.im.entities;

/**
 * A read receipt: who read the messages of a chat (a group when groupId > 0) up to which time.
 */
public class ReadMsgEntity {

    private int groupId;
    private int senderId;
    private int receiverId;
    private long senderTimestamp;
    /**
     * Set only through its setter or the four-argument constructor; otherwise 0.
     */
    private int chatType;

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

    public int getChatType() {
        return chatType;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    /**
     * Leaves every field 0, and by the class rule groupId 0 means not a group.
     */
    public ReadMsgEntity() {
    }

    /**
     * One's own read of the chat groupId (a group, or the peer of a single chat, who sent what was
     * read) up to senderTimestamp, by receiverId.
     */
    public ReadMsgEntity(int groupId, int receiverId, long senderTimestamp, int chatType) {
        this.groupId = groupId;
        // senderId takes the same value as groupId; for example, groupId 34 gives senderId 34.
        this.senderId = groupId;
        this.receiverId = receiverId;
        this.senderTimestamp = senderTimestamp;
        this.chatType = chatType;
    }
}
