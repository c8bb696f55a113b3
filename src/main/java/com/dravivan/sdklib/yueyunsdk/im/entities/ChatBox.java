package com.dravivan.sdklib.yueyunsdk.im.entities;

/**
 * A row of the conversation list: the last message of a chat, its title, and its top and
 * no-disturb settings. Chat types: 1 single chat, 2 group chat, 3 system notices.
 */
public class ChatBox implements IChatBox {

    private String chatId;
    private String chatTitle;
    private String chatContent;
    private long timestamp;
    private long topTimestamp;
    private int msgType;
    private int chatType;
    private int nobother;
    private int meetingStatus;
    private int unreadCount;

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public String getChatTitle() {
        return chatTitle;
    }

    public void setChatTitle(String chatTitle) {
        this.chatTitle = chatTitle;
    }

    public String getChatContent() {
        return chatContent;
    }

    public void setChatContent(String chatContent) {
        this.chatContent = chatContent;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getTopTimestamp() {
        return topTimestamp;
    }

    public void setTopTimestamp(long topTimestamp) {
        this.topTimestamp = topTimestamp;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public int getChatType() {
        return chatType;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    public int getNobother() {
        return nobother;
    }

    public void setNobother(int nobother) {
        this.nobother = nobother;
    }

    public int getMeetingStatus() {
        return meetingStatus;
    }

    public void setMeetingStatus(int meetingStatus) {
        this.meetingStatus = meetingStatus;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public ChatBox() {
    }

    public ChatBox(String chatId, String chatTitle, String chatContent, long timestamp, int msgType, int chatType) {
        this.chatId = chatId;
        this.chatTitle = chatTitle;
        this.chatContent = chatContent;
        this.timestamp = timestamp;
        this.msgType = msgType;
        this.chatType = chatType;
    }

    /** The chat type of a group's conversation: every kind of group is a group chat (2). */
    public static int getChatBoxType(int groupType) {
        return 2;
    }
}
