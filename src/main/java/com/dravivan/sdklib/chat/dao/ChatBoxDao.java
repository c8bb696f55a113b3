/*
 * Declares the storage contract for the chat list table ChatboxTable. It gives the column names,
 * each paired with its column position, two fixed ids for special rows, and the operations on chat
 * boxes, most of them keyed by chat id together with chat type. Several queries fill a list the
 * caller passes in rather than returning one. It extends SchemaCallback.
 */
package com.dravivan.sdklib.chat.dao;

import com.dravivan.sdklib.reqtime.SchemaCallback;
import com.dravivan.sdklib.yueyunsdk.im.entities.ChatBox;

import java.util.List;

public interface ChatBoxDao extends SchemaCallback{

	// ChatboxTable
	public final static String CHATBOX_TABLE		= "ChatboxTable";

	/* 表字段 CHAT_ID对应 userId，groupId等 ，CHAT_TYPE为1是聊天，为2是群聊 为3是System组织消息
	 * */

	public final static String CHAT_ID				= "CHAT_ID";
	/**
	 * Each *_INDEX is the position of the column named just above it; the positions run from 0 to
	 * 8 without gaps, in the same order as the names.
	 */
	public final static int CHAT_ID_INDEX				= 0;
	public final static String CHAT_TITLE			= "CHAT_TITLE";
	public final static int CHAT_TITLE_INDEX			= 1;
	public final static String CHAT_CONTENT			= "CHAT_CONTENT";
	public final static int CHAT_CONTENT_INDEX		= 2;
	public final static String CHAT_TIMESTAMP		= "CHAT_TIMESTAMP";
	public final static int CHAT_TIMESTAMP_INDEX		= 3;

	public final static String CHAT_TOP_TIMESTAMP   = "CHAT_TOP_TIMESTAMP";
	public final static int CHAT_TOP_TIMESTAMP_INDEX   = 4;

	public final static String CHAT_MSG_TYPE        = "CHAT_MSG_TYPE";
	public final static int CHAT_MSG_TYPE_INDEX        = 5;

	public final static String CHAT_TYPE           = "CHAT_TYPE";
	public final static int CHAT_TYPE_INDEX           = 6;

	public final static String CHAT_NOBOTHER           = "CHAT_NOBOTHER";
	public final static int CHAT_NOBOTHER_INDEX           = 7;

    public final static String MEETING_STATUS           = "MEETING_STATUS";
    public final static int MEETING_STATUS_INDEX           = 8;

	/*
	 * 每个聊天界面的第一条系统通知消息
	 */
	public static class SystemMsgIds {
		/**
		 * 通知信息 , 添加好友 ， 加群消息邀请
		 */
		//该ID值不能被修改
		public final static String NOTIFY_ID = "SYSMSG_ID_NOTIFY";

	}

	public static class OrgMsgIds{
		/**
		 * 弹性消息
		 */
		//该ID值不能被修改
		public final static String POP_ID = "ORGMSG_ID_POP";
	}
	
	// 更新单个 ChatBox
	public void updateChatbox(String chatId, String title, int chatType) ;
	
	public void delChatboxById(String chatId,int chatType);
	
	public boolean existsChatbox(String chatId,int chatType);

	public boolean isGroupExist(String groupId);
	
	// 更新单个 ChatBox,并且写进入时间的 Timestamp
	public void updateChatboxWithTimestamp(String chatId, String title, int chatType, int timestamp);

	/**
	 * Changes the type of the box found by chatId and chatType to newType.
	 */
	public void updateChatboxType(String chatId,int chatType,int newType);
	
	public ChatBox queryChatboxById(String mChatId, int chatType);

	public boolean isNobother(String mChatId, int chatType);

	public boolean isTopChatbox(String mChatId, int chatType);

	public void updateNobother(boolean isTop, String mChatId, int chatType);


	//根据聊天类型查询chatbox（有top顺序）
	public void queryChatbox(List<ChatBox> chatBoxes, int chatType);

	// 查询指定ChatType的 ChatBox
	public void queryChatboxWithType(List<ChatBox> chatBoxes, int chatType);

	// 查询不指定ChatType的 ChatBox
	public void queryChatboxWithoutType(List<ChatBox> chatBoxes, int chatType);

	/**
	 * Results go into the caller's list, since the method returns nothing.
	 */
	public void queryAllChatboxes(List<ChatBox> chatBoxes);

	public void clearChatboxes();

	public void updateChatContent(String chatId, String content);

	public void updateChatTitle(String chatId, String title);

	public void updateTopTimestamp(String mChatId, String timestamp);
	
	// 取得聊天框中未读消息的总个数
	public int getTotalUnreadCount();

	public void insertOrUpdateOne(ChatBox chatBox);

	/** insertOrUpdateOne for each of the boxes. */
	public void insertOrUpdateList(List<ChatBox> boxes);

	//获取指定位置chatbox数据
	public ChatBox getChatboxAt(int position);

    /**
     * Reads the MEETING_STATUS column (position 8) by meeting id.
     */
    int queryMeetingStatus(String meetingId);

    void queryMeetingsByStatus(List<ChatBox> meetings, int status);

    void updateChatboxMeetingStatus(String meetingId, int status);

    // 更新单个 ChatBox
    public void updateChatboxStatus(String chatId, int status) ;

}
