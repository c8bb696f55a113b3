/*
 * Contract for a chat message: identity, sender, type, timestamp, send status, receipt and read
 * state, media details such as duration, progress and picture size, and the chat it belongs to. It
 * also pulls in the constants of MessageType, MessageStatus and IChatBox. Because it extends
 * Parcelable, every implementation must also supply writeToParcel, describeContents and a CREATOR
 * so messages can travel in Android Intents and Bundles.
 */
package com.dravivan.sdklib.yueyunsdk.common.entities;

import android.os.Parcelable;

import com.dravivan.sdklib.yueyunsdk.im.constant.MessageStatus;
import com.dravivan.sdklib.yueyunsdk.im.entities.IChatBox;
import com.dravivan.sdklib.yueyunsdk.im.entities.MessageType;

/**
 * 消息接口
 */
public interface IMessageInterface extends Parcelable, MessageType, MessageStatus, IChatBox {

    //未读
    public int UNREAD = 0;
    //已读
    public int READ = 1;

    /**
     * Values for getChatType and setChatType; interface fields are implicitly public static final,
     * so implementers read them unqualified.
     */
    public int TYPE_INIT = 0;

    public int TYPE_SINGLE_CHAT = 1;

    public int TYPE_GROUP_CAHT = 2;

    public String getChatId();

    public int getChatType();

    /**
     * Receipt and read status are independent ints; UNREAD and READ above are the values named for
     * read state.
     */
    public int getReceiptStatus();

    public int getReadStatus();

    /**
     * 获取消息ID
     */
    public String getMessageId();

    /**
     * 获取发送者id
     */
    public int getSenderId();

    /**
     * 获取发送者名字
     */
    public String getSenderName();

    /**
     * 获取消息类型
     */
    public int getMsgType();

    /**
     * 获取消息时间
     */
    public long getTimestamp();

    /**
     * 获取消息状态
     */
    public int getStatus();

    /**
     * 获取音频播放时长/秒
     */
    public int getDuration();

    /**
     * 获取音频上传/下载进度
     */
    public int getProgress();


    public void setChatId(String chatId);

    public void setChatType(int chatType);

    /**
     * 设置发送者名字
     */
    public void setSenderName(String senderName);

    /**
     * 设置消息时间
     */
    public void setTimestamp(long timestamp);

    /**
     * 设置消息状态
     */
    public void setStatus(int status);

    /**
     * 设置音频播放时长
     */
    public void setDuration(int duration);

    /**
     * 设置音频上传/下载进度
     */
    public void setProgress(final int prog);

    /**
     * 获取消息内容
     */
    public String getMsgContent();

    public void setMsgContent(String content);


    public void setReceiptStatus(int status);

    public void setReadStatus(int status);

    /**
     * 设置图片的宽度
     */
    public void setPicWidth(int picWidth);

    /**
     * 获取图片的宽度
     */
    public int getPicWidth();

    /**
     * 设置图片的高度
     */
    public void setPicHeight(int picHeight);

    /**
     * 获取图片的高度
     */
    public int getPicHeight();

    /**
     * 获取图片或视频宽高比例
     */
    public String getPhotoRadio();

    /**
     * 设置图片或视频宽高比例
     */
    public void setPhotoRadio(String ratio);

    /**
     * A second read flag kept apart from getReadStatus; the interface does not tie it to UNREAD or
     * READ.
     */
    public int getAudioReadStatus();

    public void setAudioReadStatus(int readStatus);
}
