package com.dravivan.sdklib.chatbox.db;

import com.dravivan.sdklib.chat.dao.ChatBoxDao;
import com.dravivan.sdklib.chat.dao.ChatBufferDao;
import com.dravivan.sdklib.chat.dao.MessageDao;
import com.dravivan.sdklib.chat.dao.MessageGroupMemberDao;

/**
 * Hands out the singleton DAO instances used by the chat box.
 */
public class DaoFactory {

    public static ChatBoxDao getMessageDao() {
        return ChatboxDaoImpl.getInstance();
    }

    public static ChatBufferDao getChatBufferDao() {
        return ChatBufferDaoImpl.getInstance();
    }

    public static MessageGroupMemberDao getGroupMemberDao() {
        return GroupMemberDaoImpl.getInstance();
    }

    /**
     * getGroupDao returns the message DAO, and getMessageDao returns the chat box DAO; callers go
     * by these pairings.
     */
    public static MessageDao getGroupDao() {
        return MessageDaoImpl.getInstance();
    }
}
