/*
 * Static access point for the chat DAOs: each getter returns whatever that implementation's
 * getInstance gives, typed as its interface. The two implementations shown in this package are
 * lazily created singletons, so repeated calls to their getters return the same object.
 */
package com.dravivan.sdklib.chatbox.db;

import com.dravivan.sdklib.chat.dao.ChatBoxDao;
import com.dravivan.sdklib.chat.dao.ChatBufferDao;
import com.dravivan.sdklib.chat.dao.MessageDao;
import com.dravivan.sdklib.chat.dao.MessageGroupMemberDao;

public class DaoFactory {

    public static ChatBoxDao getChatBoxDao() {
        return ChatboxDaoImpl.getInstance();
    }

    public static ChatBufferDao getChatBufferDao() {
        return ChatBufferDaoImpl.getInstance();
    }

    public static MessageGroupMemberDao getMessageGroupMemberDao() {
        return GroupMemberDaoImpl.getInstance();
    }

    /**
     * Returns the message DAO.
     */
    public static MessageDao getMessageDao() {
        return MessageDaoImpl.getInstance();
    }
}
