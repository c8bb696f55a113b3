/*
 * Declares storage for buffered message content per chat in ChatBufferTable, which has two
 * columns, CHAT_TO at position 0 and MSG_CONTENT at position 1. Buffers are looked up by chat id
 * and are inserted, updated and deleted as ChatBuffer objects.
 */
package com.dravivan.sdklib.chat.dao;

import com.dravivan.sdklib.reqtime.SchemaCallback;
import com.dravivan.sdklib.yueyunsdk.im.entities.ChatBuffer;

public interface ChatBufferDao extends SchemaCallback {

	public final static String CHAT_BUFFER_TABLE = "ChatBufferTable";
	
	public final static String CHAT_TO = "CHAT_TO";
	public final static int CHAT_TO_INDEX = 0;
	public final static String MSG_CONTENT = "MSG_CONTENT";
	public final static int MSG_CONTENT_INDEX = 1;


	public ChatBuffer queryChatBuffer(String chatId) ;

	public void deleteChatBuffer(ChatBuffer chatBuffer) ;

	public void updateChatBuffer(ChatBuffer chatBuffer) ;

	public boolean containsChatBuffer(String chatId) ;

	public void insertChatBuffer(ChatBuffer chatBuffer) ;

	/** Updates the draft of the chat when there is one, inserts it otherwise. */
	public void saveChatBuffer(ChatBuffer chatBuffer) ;
}
