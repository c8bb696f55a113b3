/*
 * Declares the stored conversation-list operations: removing one or all rows, upserting a ChatBox,
 * reading and changing the top, no-disturb and title settings, and totalling unread counts. Rows
 * are addressed by a chatId string with a chatType, except in updateChatTitle, which takes chatId
 * as an int.
 */
package com.dravivan.sdklib.yueyunsdk.im;

import com.dravivan.sdklib.yueyunsdk.im.entities.ChatBox;

import java.util.List;

/**
 * Public API of IChatBoxService (the methods its implementation offers).
 */
public interface IChatBoxService {

    void delChatBoxById(String chatId, int chatType);

    void deleteAllChatBox();

    void insertOrUpdateOne(ChatBox box);

    boolean isChatTop(String chatId, int chatType);

    boolean isNobother(String chatId, int chatType);

    List<ChatBox> queryAllGroupChatBox();

    void queryChatBox(List<ChatBox> boxes, int chatType);

    int queryChatBoxUnReadCount();

    int queryChatBoxUnReadCountFromBother();

    void queryChatBoxWithoutStatus(List<ChatBox> boxes, int chatType);

    void updateChatTitle(String chatTitle, int chatId, int chatType);

    void updateNobother(boolean nobother, String chatId, int chatType);

    void updateTopTimestamp(String chatId, String id);
}
