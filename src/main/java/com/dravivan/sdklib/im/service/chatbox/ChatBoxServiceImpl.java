package com.dravivan.sdklib.im.service.chatbox;

import com.dravivan.sdklib.group.db.DaoFactory;
import com.dravivan.sdklib.im.service.ImServiceProvider;
import com.dravivan.sdklib.yueyunsdk.group.entities.GroupEntity;
import com.dravivan.sdklib.yueyunsdk.im.IChatBoxService;
import com.dravivan.sdklib.yueyunsdk.im.entities.ChatBox;
import com.dravivan.sdklib.yueyunsdk.utils.DbTxUtils;
import com.tencent.wcdb.database.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * 会话相关接口
 */

class ChatBoxServiceImpl implements IChatBoxService {

    private static ChatBoxServiceImpl instance;

    private ChatBoxServiceImpl(){

    }

    public static ChatBoxServiceImpl getInstance(){
        if (instance == null) {
            synchronized (ChatBoxServiceImpl.class) {
                if (instance == null) {
                    instance = new ChatBoxServiceImpl();
                }
            }
        }

        return instance;
    }

    @Override
    public void delChatBoxById(String chatId, int chatType) {
        // Messages are deleted before the chat box row.
        ImServiceProvider.getImService().delMessageByChatId(chatId, chatType);
        com.dravivan.sdklib.chatbox.db.DaoFactory.getChatBoxDao().delChatboxById(chatId, chatType);
    }

    @Override
    public void deleteAllChatBox() {

        com.dravivan.sdklib.chatbox.db.DaoFactory.getChatBoxDao().clearChatboxes();
    }

    @Override
    public void insertOrUpdateOne(ChatBox box) {
        com.dravivan.sdklib.chatbox.db.DaoFactory.getChatBoxDao().insertOrUpdateOne(box);
    }

    @Override
    public boolean isChatTop(String chatId, int chatType) {
        return com.dravivan.sdklib.chatbox.db.DaoFactory.getChatBoxDao().isTopChatbox(chatId, chatType);
    }

    @Override
    public boolean isNobother(String chatId, int chatType) {
        return com.dravivan.sdklib.chatbox.db.DaoFactory.getChatBoxDao().isNobother(chatId, chatType);
    }

    @Override
    public List<ChatBox> queryAllGroupChatBox() {
        final List<ChatBox> chatBoxs = new ArrayList<ChatBox>();
        final List<GroupEntity> groupList = new ArrayList<GroupEntity>();
        // Group list and box reads run in one transaction; queryChatBox is assumed never to return
        // null, or setChatTitle throws.
        DbTxUtils.executeInTx(new DbTxUtils.TxRunner() {
            @Override
            public void run(SQLiteDatabase database) {
                DaoFactory.getGroupDao().queryAllGroups(groupList);
                if (groupList.size() > 0) {
                    for (GroupEntity group : groupList) {
                        ChatBox box = com.dravivan.sdklib.chatbox.db.DaoFactory.getChatBoxDao().queryChatboxById(
                                group.getGroupId(), 2);
                        box.setChatTitle(group.getGroupName());
                        box.setChatId(group.getGroupId());
                        box.setChatType(2);
                        chatBoxs.add(box);
                    }
                }
            }
        });
        return chatBoxs;
    }

    @Override
    public void queryChatBox(final List<ChatBox> boxes, final int chatType) {
        DbTxUtils.executeInTx(new DbTxUtils.TxRunner() {

            @Override
            public void run(SQLiteDatabase database) {
                com.dravivan.sdklib.chatbox.db.DaoFactory.getChatBoxDao().queryChatbox(
                        boxes, chatType);
                // Unread counts are filled in inside the same transaction as the box read.
                for (ChatBox box : boxes) {
                    box.setUnreadCount(ImServiceProvider.getImService().queryUnreadMessageCountByChatId(box.getChatId(), box.getChatType()));
                }
            }
        });
    }

    @Override
    public int queryChatBoxUnReadCount() {

        return ImServiceProvider.getImService().queryUnreadMessageCount();

    }

    @Override
    public int queryChatBoxUnReadCountFromBother() {

        return com.dravivan.sdklib.chatbox.db.DaoFactory.getChatBoxDao().getTotalUnreadCount();

    }

    @Override
    public void queryChatBoxWithoutStatus(final List<ChatBox> boxes, final int chatType) {
        DbTxUtils.executeInTx(new DbTxUtils.TxRunner() {

            @Override
            public void run(SQLiteDatabase database) {
                com.dravivan.sdklib.chatbox.db.DaoFactory.getChatBoxDao().queryChatboxWithType(
                        boxes, chatType);
                for (ChatBox box : boxes) {
                    // Type-100 boxes store their messages under chat type 2, so counts are queried
                    // with 2.
                    int queryType = (box.getChatType()==100)?2:box.getChatType();
                    box.setUnreadCount(ImServiceProvider.getImService().queryUnreadMessageCountByChatId(box.getChatId(), queryType));
                }
            }
        });
    }

    @Override
    public void updateChatTitle(String chatTitle, int chatId, int chatType) {
        // Always writes with chat type 1, whatever chatType is passed.
        com.dravivan.sdklib.chatbox.db.DaoFactory.getChatBoxDao().updateChatbox(chatTitle,
                String.valueOf(chatId), 1);
    }

    @Override
    public void updateNobother(boolean nobother, String chatId, int chatType) {
        com.dravivan.sdklib.chatbox.db.DaoFactory.getChatBoxDao().updateNobother(nobother, chatId, chatType);
    }

    @Override
    public void updateTopTimestamp(String chatId, String id) {
        com.dravivan.sdklib.chatbox.db.DaoFactory.getChatBoxDao().updateTopTimestamp(chatId, id);
    }




}
