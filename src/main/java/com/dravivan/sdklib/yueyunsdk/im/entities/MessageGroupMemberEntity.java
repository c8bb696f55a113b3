/*
 * Bean for one member's receipt of one group message, keyed by the int groupId and memberId and
 * the String messageId, with a receipt status and a long time. Every field is zero or null until
 * set.
 */
package com.dravivan.sdklib.yueyunsdk.im.entities;

/**
 * The receipt of one member of a group for one message.
 */
public class MessageGroupMemberEntity {

    private int groupId;
    private int memberId;
    private String messageId;
    /**
     * An int with the same name and type as ImMessage.receiptStatus. This class defines no values
     * for it, so it stays 0 until set.
     */
    private int receiptStatus;
    private long timestamp;

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public int getReceiptStatus() {
        return receiptStatus;
    }

    public void setReceiptStatus(int receiptStatus) {
        this.receiptStatus = receiptStatus;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
