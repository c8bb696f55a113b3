/*
 * Mutable bean for one chat message. It implements IMessageInterface, overriding its
 * describeContents and writeToParcel, and offers a Parcelable.Creator so it can be passed between
 * Android components. An id is built by setMessageId from sender, other side, time and type,
 * either through the five-argument constructor or by the caller. writeToParcel and the Parcel
 * constructor move the same 29 fields in one fixed order. customMessageContent and rspParam are
 * not among them, so a copy rebuilt from a Parcel has both null. The static helpers convert
 * between message types and transfer file types.
 */
package com.dravivan.sdklib.yueyunsdk.im.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.dravivan.sdklib.yueyunsdk.common.entities.IMessageInterface;
import com.dravivan.sdklib.yueyunsdk.common.entities.RspParam;

/**
 * A chat message: what is sent, received, stored in MessageTable and shown. Message types: 0 text,
 * 1 audio, 2 picture, 3 video, 4 file, 5 location, 6 expression, 8192 and up custom and share,
 * 12288 and up group tips. File types of the transfer: 1 picture, 2 audio, 3 video, 4 file.
 */
public class ImMessage implements IMessageInterface {

    private String messageId;
    private int msgType;
    private String chatId;
    private int chatType;
    private int senderId;
    private String senderName;
    private String msgContent;
    private int duration;
    private int readStatus;
    private long timestamp;
    private int status;
    private String photoRadio;
    private int audioReadStatus;
    private int receiptStatus;
    private String realUploadFileId;
    private String sendFileName;
    private String sendFilePath;
    private String initFileId;
    private String realFileId;
    private String expressionId;
    private String expressionName;
    private String msgIdFullBytes;
    private boolean replyMsg;
    private String beRepliedMsgId;
    private int beRepliedIid;
    private long beRepliedTimestamp;
    private int picWidth;
    private int picHeight;
    private int progress;
    /**
     * Not written to or read from a Parcel, so a parcelled copy has it null.
     */
    private CustomMessageContent customMessageContent;
    /** The received packet, kept until its delivery receipt is sent; not stored or parcelled. */
    private transient RspParam rspParam;

    public ImMessage() {
    }

    /**
     * Uses chatId as the other-side part of the id. chatType is not set and stays 0. setMessageId
     * is given the parameters rather than the fields, so the assignments above it need not come
     * first.
     */
    public ImMessage(int senderId, String chatId, int msgType, String msgContent, long timestamp) {
        this.senderId = senderId;
        this.chatId = chatId;
        this.msgType = msgType;
        this.msgContent = msgContent;
        this.timestamp = timestamp;
        setMessageId(senderId, chatId, timestamp, msgType);
    }

    /**
     * Reads in exactly the order writeToParcel writes. A field added on one side must go into the
     * other at the same position, or every later value lands in the wrong field.
     */
    protected ImMessage(Parcel in) {
        messageId = in.readString();
        msgType = in.readInt();
        chatId = in.readString();
        chatType = in.readInt();
        senderId = in.readInt();
        senderName = in.readString();
        msgContent = in.readString();
        duration = in.readInt();
        readStatus = in.readInt();
        timestamp = in.readLong();
        status = in.readInt();
        photoRadio = in.readString();
        audioReadStatus = in.readInt();
        receiptStatus = in.readInt();
        realUploadFileId = in.readString();
        sendFileName = in.readString();
        sendFilePath = in.readString();
        initFileId = in.readString();
        realFileId = in.readString();
        expressionId = in.readString();
        expressionName = in.readString();
        msgIdFullBytes = in.readString();
        // replyMsg travels as an int: only 1 gives true, and any other value gives false.
        replyMsg = in.readInt() == 1;
        beRepliedMsgId = in.readString();
        beRepliedIid = in.readInt();
        beRepliedTimestamp = in.readLong();
        picWidth = in.readInt();
        picHeight = in.readInt();
        progress = in.readInt();
    }

    /** The file type of the transfer for a message type; 0 for a message without a file. */
    public static int msgTypeToFileType(int msgType) {
        // Audio and picture swap codes: message 1 gives file 2, and message 2 gives file 1. Video
        // 3 and file 4 keep their codes. Text 0, location 5, expression 6 and every custom type
        // give 0.
        switch (msgType) {
            case 1:
                return 2;
            case 2:
                return 1;
            case 3:
                return 3;
            case 4:
                return 4;
            default:
                return 0;
        }
    }

    /** The message type for a file type of the transfer (the inverse of msgTypeToFileType). */
    public static int fileTypeToMessageType(int fileType) {
        // fileTypeToMessageType(2) gives 1 and msgTypeToFileType(1) gives 2, so the pair
        // round-trips for 1 to 4. A non-file type such as 5 maps to file 0 and comes back as
        // message 0, text, not 5.
        switch (fileType) {
            case 1:
                return 2;
            case 2:
                return 1;
            case 3:
                return 3;
            case 4:
                return 4;
            default:
                return 0;
        }
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public int getChatType() {
        return chatType;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    public int getSenderId() {
        return senderId;
    }

    public void setSenderId(int senderId) {
        this.senderId = senderId;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getReadStatus() {
        return readStatus;
    }

    public void setReadStatus(int readStatus) {
        this.readStatus = readStatus;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getPhotoRadio() {
        return photoRadio;
    }

    public void setPhotoRadio(String photoRadio) {
        this.photoRadio = photoRadio;
    }

    public int getAudioReadStatus() {
        return audioReadStatus;
    }

    public void setAudioReadStatus(int audioReadStatus) {
        this.audioReadStatus = audioReadStatus;
    }

    public int getReceiptStatus() {
        return receiptStatus;
    }

    public void setReceiptStatus(int receiptStatus) {
        this.receiptStatus = receiptStatus;
    }

    public String getRealUploadFileId() {
        return realUploadFileId;
    }

    public void setRealUploadFileId(String realUploadFileId) {
        this.realUploadFileId = realUploadFileId;
    }

    public String getSendFileName() {
        return sendFileName;
    }

    public void setSendFileName(String sendFileName) {
        this.sendFileName = sendFileName;
    }

    public String getSendFilePath() {
        return sendFilePath;
    }

    public void setSendFilePath(String sendFilePath) {
        this.sendFilePath = sendFilePath;
    }

    public String getInitFileId() {
        return initFileId;
    }

    public void setInitFileId(String initFileId) {
        this.initFileId = initFileId;
    }

    public String getRealFileId() {
        return realFileId;
    }

    public void setRealFileId(String realFileId) {
        this.realFileId = realFileId;
    }

    public String getExpressionId() {
        return expressionId;
    }

    public void setExpressionId(String expressionId) {
        this.expressionId = expressionId;
    }

    public String getExpressionName() {
        return expressionName;
    }

    public void setExpressionName(String expressionName) {
        this.expressionName = expressionName;
    }

    public String getMsgIdFullBytes() {
        return msgIdFullBytes;
    }

    public void setMsgIdFullBytes(String msgIdFullBytes) {
        this.msgIdFullBytes = msgIdFullBytes;
    }

    public boolean isReplyMsg() {
        return replyMsg;
    }

    public void setReplyMsg(boolean replyMsg) {
        this.replyMsg = replyMsg;
    }

    public String getBeRepliedMsgId() {
        return beRepliedMsgId;
    }

    public void setBeRepliedMsgId(String beRepliedMsgId) {
        this.beRepliedMsgId = beRepliedMsgId;
    }

    public int getBeRepliedIid() {
        return beRepliedIid;
    }

    public void setBeRepliedIid(int beRepliedIid) {
        this.beRepliedIid = beRepliedIid;
    }

    public long getBeRepliedTimestamp() {
        return beRepliedTimestamp;
    }

    public void setBeRepliedTimestamp(long beRepliedTimestamp) {
        this.beRepliedTimestamp = beRepliedTimestamp;
    }

    public int getPicWidth() {
        return picWidth;
    }

    public void setPicWidth(int picWidth) {
        this.picWidth = picWidth;
    }

    public int getPicHeight() {
        return picHeight;
    }

    public void setPicHeight(int picHeight) {
        this.picHeight = picHeight;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public CustomMessageContent getCustomMessageContent() {
        return customMessageContent;
    }

    public void setCustomMessageContent(CustomMessageContent customMessageContent) {
        this.customMessageContent = customMessageContent;
    }

    /**
     * The id of a message from its sender, the other side, its time and its type, e.g.
     * "12_34_1700000000000_0".
     */
    public void setMessageId(int senderId, String otherId, long timestamp, int msgType) {
        // Replaces any earlier id. It is built by string concatenation, so a null otherId appears
        // as "null" inside the id.
        this.messageId = senderId + "_" + otherId + "_" + timestamp + "_" + msgType;
    }

    public RspParam getRspParam() {
        return rspParam;
    }

    public void setRspParam(RspParam rspParam) {
        this.rspParam = rspParam;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes in the order the Parcel constructor reads; the two lists must change together.
        dest.writeString(messageId);
        dest.writeInt(msgType);
        dest.writeString(chatId);
        dest.writeInt(chatType);
        dest.writeInt(senderId);
        dest.writeString(senderName);
        dest.writeString(msgContent);
        dest.writeInt(duration);
        dest.writeInt(readStatus);
        dest.writeLong(timestamp);
        dest.writeInt(status);
        dest.writeString(photoRadio);
        dest.writeInt(audioReadStatus);
        dest.writeInt(receiptStatus);
        dest.writeString(realUploadFileId);
        dest.writeString(sendFileName);
        dest.writeString(sendFilePath);
        dest.writeString(initFileId);
        dest.writeString(realFileId);
        dest.writeString(expressionId);
        dest.writeString(expressionName);
        dest.writeString(msgIdFullBytes);
        // Written as 1 or 0 to match the readInt() == 1 test on the way in.
        dest.writeInt(replyMsg ? 1 : 0);
        dest.writeString(beRepliedMsgId);
        dest.writeInt(beRepliedIid);
        dest.writeLong(beRepliedTimestamp);
        dest.writeInt(picWidth);
        dest.writeInt(picHeight);
        dest.writeInt(progress);
    }

    /**
     * Android finds this public static CREATOR field by name to rebuild ImMessage objects and
     * arrays from a Parcel.
     */
    public static final Parcelable.Creator<ImMessage> CREATOR = new Parcelable.Creator<ImMessage>() {
        @Override
        public ImMessage createFromParcel(Parcel in) {
            return new ImMessage(in);
        }

        @Override
        public ImMessage[] newArray(int size) {
            return new ImMessage[size];
        }
    };

    @Override
    public String toString() {
        // Lists only identifying and status fields, leaving out content, names and file paths.
        return "ImMessage{messageId=" + messageId + ", chatId=" + chatId + ", chatType=" + chatType
                + ", msgType=" + msgType + ", senderId=" + senderId + ", status=" + status
                + ", timestamp=" + timestamp + "}";
    }
}
