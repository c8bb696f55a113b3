/*
 * Declares the storage contract for MessageTable: 22 named columns at positions 0 to 21, an extra
 * position 22 with no column name, and the operations on messages. Messages are addressed three
 * ways: by the local String id; by sender id plus timestamp, the values the MessageParser methods
 * copy from an incoming RspParam's fiid and timestamp; or by chat id with chat type. The
 * MESSAGE_TYPE codes in the table comment are the ones those parsers set. Many queries fill a list
 * passed in by the caller. It extends SchemaCallback.
 */
package com.dravivan.sdklib.chat.dao;

import com.dravivan.sdklib.reqtime.SchemaCallback;
import com.dravivan.sdklib.yueyunsdk.im.entities.ChatCacheItem;
import com.dravivan.sdklib.yueyunsdk.im.entities.ImMessage;
import com.dravivan.sdklib.yueyunsdk.im.entities.MessageSearchResult;

import java.util.List;

public interface MessageDao extends SchemaCallback{

	// MessageTable
	public final static String MESSAGE_TABLE		= "MessageTable";


	/* 表字段
	 * MSG_TYPE 0为文字消息 1为语音消息 2为图片消息 3为视频消息 4为文件消息
	 * 5为位置信息 6为表情消息
	 * CHAT_TYPE 1为单人消息 2为群聊消息
	 * MSG_RECEIPT_STATUS 1为发送成功 2为发送失败 3为未发送(不使用)
	 * MSG_READED_STATUS 0未读 1已读
	 * MSG_AUDIO_READ_STATUS 0未点击 1已点击
	 * */
	public final static String MSG_ID			= "MESSAGE_ID";
	/**
	 * Each *_INDEX is the column position of the name declared just above it.
	 */
	public final static int MSG_ID_INDEX			= 0;
	public final static String MSG_TYPE			= "MESSAGE_TYPE";
	public final static int MSG_TYPE_INDEX			= 1;
	/** PK of ChatboxTable */
	public final static String MSG_CHAT_ID		= "CHAT_ID";
	public final static int MSG_CHAT_ID_INDEX		= 2;
	/** PK of User */
	public final static String MSG_SENDER_ID		= "SENDER_ID";
	/**
	 * The sender id is paired with TIMESTAMP in the *BySenderTime methods to find a message
	 * without its local id.
	 */
	public final static int MSG_SENDER_ID_INDEX		= 3;
	public final static String MSG_CONTENT		= "MESSAGE_CONTENT";
	// 只要是本地写的文件功能或者位置之类的，消息文读都在这里
	public final static int MSG_CONTENT_INDEX		= 4;

	public final static String MSG_DURATION		= "MESSAGE_DURATION";
	public final static int MSG_DURATION_INDEX		= 5;
	
	public final static String MSG_READED	   	= "MESSAGE_READED";
	public final static int MSG_READED_INDEX   	= 6;
	
	public final static String MSG_TIMESTAMP	= "TIMESTAMP";
	public final static int MSG_TIMESTAMP_INDEX= 7;

	public final static String MSG_STATUS		= "MESSAGE_STATUS";
	public final static int MSG_STATUS_INDEX	= 8;

	public final static String MSG_PHOTO_RADIO     =   "MESSAGE_PHOTO_RADIO";
	public final static int MSG_PHOTO_RADIO_INDEX  =     9;

	public final static String MSG_CHAT_TYPE         =  "CHAT_TYPE";//单聊还是群聊的type
	public final static int MSG_CHAT_TYPE_INDEX      = 10;

	public final static String MSG_AUDIO_READ_STATUS  = "AUDIO_READ_STATUS";//语音是否播放
	public final static int MSG_AUDIO_READ_STATUS_INDEX = 11;

	public final static String MSG_RECEIPT_STATUS     =  "MESSAGE_RECEIPT_STATUS";  //消息发送状态
	public final static int MSG_RECEIPT_STATUS_INDEX  =    12;


	public final static String MSG_REAL_UPLOAD_FILE_ID     =     "REAL_UPLOAD_FILE_ID";
	public final static int MSG_REAL_UPLOAD_FILE_ID_INDEX = 13;

	//回复的消息ID
	public final static String MSG_REPLY_MESSAGE_ID     =     "REPLY_MESSSAGE_ID";
	public final static int MSG_REPLY_MESSAGE_ID_INDEX = 14;

	public final static String MSG_SEND_FILE_NAME     =     "SEND_FILE_NAME";
	public final static int MSG_SEND_FILE_NAME_INDEX = 15;

	public final static String MSG_SEND_FILE_PATH     =     "SEND_FILE_PATH";
	public final static int MSG_SEND_FILE_PATH_INDEX = 16;

	public final static String MSG_INIT_FILE_ID     =     "INIT_FILE_ID";
	public final static int MSG_INIT_FILE_ID_INDEX = 17;

	public final static String MSG_REAL_FILE_ID     =     "REAL_FILE_ID";
	public final static int MSG_REAL_FILE_ID_INDEX = 18;

	public final static String MSG_EXPRESSION_ID     =     "EXPRESSION_ID";
	public final static int MSG_EXPRESSION_ID_INDEX = 19;

	public final static String MSG_EXPRESSION_NAME     =     "EXPRESSION_NAME";
	public final static int MSG_EXPRESSION_NAME_INDEX = 20;

	public final static String MSG_REVOKE_MSG_ID     =     "REVOKE_MSG_ID";
	public final static int MSG_REVOKE_MSG_ID_INDEX = 21;


	/**
	 * Position 22 has no column name constant in this interface.
	 */
	public final static int MSG_EXTRA_INDEX = 22;

	public List<ImMessage> queryMessagesSince(long timestamp);
    /**
     * Unlike queryMessagesSince, this limits the result to one chat, given by chat id plus chat
     * type.
     */
    public List<ImMessage> queryMessagesByChatAndTime(String chatId, int chatType, long timestamp);

    /**
     * Finds a message by its sender id together with its timestamp, unlike queryMessageById,
     * which takes a local String id.
     */
    public ImMessage queryMessageBySenderTime(int senderId, long timestamp);
	
	/**
	 * Looks a message up by the local String id that insertMessageAndGetId returns.
	 */
	public ImMessage queryMessageById(String msgId);

	/**
	 * 修改该发送者在指定时间戳及之前的消息回执状态（回执状态已为4的不变）
	 */
	public void updateReceiptStatusBySenderUpToTime(int senderId, long timestamp, int receiptStatus);

	public void updateMessageStatusByTypeAndStatus(String msgId, int msgType, int messageReaded) ;

	public void updateMessageTimestampByChat(String msgId, int chatType, long timestamp);

	/**
	 * 批量插入消息
	 *
	 * @param msgs
	 */
	public void insertMessages(List<ImMessage> msgs, int index);

	public String insertMessageAndGetId(ImMessage message) ;
	
	public void updateRevokeMsgId(String msgId, String revokeMsgId);

	/**
	 * 根据发送者ID和时间戳判断消息是否存在
	 *
	 * @param senderId
	 *
	 * @param timestamp
	 *
	 * @return 如果存在就为 true
	 */
	public boolean hasMessageBySenderTime(int senderId, long timestamp);

	public void queryPicturesByChatId(String mChatId, List<String> fileNameList,
			List<String> initFileList, int chatType);


	// 增加Chat和Group的View显示历史记录
	public void queryMessageByChatId(String chatId, List<ImMessage> messageList,
			int beginRecordNo, int recordCount);

	/**
	 * Adds recordId and msgType to the paging arguments of the overload above.
	 */
	public void queryMessageByChatId(String chatId, List<ImMessage> messageList,
			int beginRecordNo, String recordId, int msgType, int recordCount);

	/**
	 * 更新该聊天的已读状态
	 * @param chatId
	 */
	public void updateReadByChat(String chatId, int readStatus) ;

	/**
	 * 根据发送者ID和时间戳获取消息ID
	 *
	 * @param senderId
	 *            发送者 ID
	 *
	 * @return 返回获取的 消息 ID
	 */
	public String queryMsgIdBySenderTime(int senderId, long timestamp) ;

	/**
	 * 根据ChatId删除（点击此记录中某条的时候）
	 * @param chacId
	 */
	public void delMessageByChatId(String chacId, int chatType);

	public void delContentFileId(int updOpt);

	public void queryMessageByCondition(String condition,
			List<MessageSearchResult> resultList , int type);

	public void updateMessageContentbyMsgId(String msgId, String content);

	public void updateMsgStatusByMsgId(String msgId, int status);

	public void updateMessageReadStatusById(String mMessageId, int messageReadStatus) ;

	/**
	 * messageType takes the MESSAGE_TYPE codes 0 to 6 from the table comment.
	 */
	public int countMessagesByType(int messageType) ;

	/**
	 * 获取该消息的语音播放状态
	 */
	public int queryAudioPlayStatus(String msgId) ;

    public int queryUnreadMessageCount();

    /**
     * 查询最后一条item数据
     */
    public ImMessage queryLastUnreadMsgInSingleChat(String chatId, int chatType);

    /**
     * Sets the receipt status of the message.
     */
    public void updateReceiptStatus(String msgId, int readedStatus);

    /**
     * 查询有语音、图片或视频消息的聊天ID，加到列表中
     */
    public void queryChatIds(List<Integer> redundantRowList);

	/**
	 * 查询ChatId下所有的file消息条目
	 */
	public void queryExportMessages(String chatId, List<ImMessage> messageList, int chatType);

	public int queryUnreadMessageCountByChatId(String chatId, int chatType);

	/**
	 * 更新被回复的消息ID
	 */
	public void updateBeRepliedMsgId(String msgId, String beRepliedMsgId);

	/**
	 * 根据撤回消息ID查询消息
	 */
	public ImMessage queryRevokeMessageById(String revokeMsgId);

	public int getMessageTypeById(String mMessageId) ;


	/**
	 * 批量插入信息
	 *
	 * @param messageList
	 */
	public void insertOrReplaceMessages(List<ImMessage> messageList) ;
	//更新该聊天窗口下所有消息类型
	public void updateMessageTypeByChat(String chatId, int msgType);

	/**
	 * 取得最新消息
	 * @param msgId
	 * @return
	 */
	public ImMessage queryFirstMessageByMsgId(String msgId);
	/**
	 * 通过ID删除聊天记录
	 */
	public void deleteMessageById(String msgId);

	//更新该聊天记录的文件ID
	public void updateMessageFileId(String msgId, String realFileId) ;

	//根据ChatID 查询所有消息记录（对应各个聊天）只有单聊才有的表
	public List<ImMessage> queryMessagesByChat(String msgChatId) ;

	//根据聊天ID，类型 获取聊天记录
	public List<ImMessage> queryMessagesByChatType(String chatId, int chatType);

	//根据发送者ID和时间戳更新该条消息的回执状态
	public void updateReceiptStatusBySenderTime(int senderId, long timestamp, int receiptStatus) ;

	//查询该聊天内容的消息 聊天历史纪录页面，点击某个条目
	public List<ImMessage> queryMessagesByChatAndType(String chatId, int chatType) ;


	/**
	 * Both bounds are MESSAGE_TYPE codes from the table comment.
	 */
	public List<ImMessage> queryMessagesByTypeRange(int msgTypeBegin, int msgTypeEnd) ;

	/**
	 * 更新该条聊天内容的发送状态(不是更新为已读未读)
	 */
	public void updateMsgType(String msgId, int msgType) ;

	/**
	 * Deletes the message with that id.
	 */
	public void clearChatMessages(String msgId) ;

	/**
	 * 更新消息中的语音消息的信息
	 */
	public void updateMessageFileName(String mMessageId,String sendFileName);

	/**
	 * 更新时间戳
	 */
	public void updateMessageTimestamp(String msgId, long timeStamp);

	/**
	 * 批量更新指定的消息状态
	 */
	public void updateStatusByIds(List<String> ids, int status);

	public List<ImMessage> queryMessagesByIds(List<String> msgIdList);
	public void updateMessageId(String msgId, String content);

	/** Sets the receipt status of each of the messages. */
	public void batchUpdateReceiptStatus(List<ImMessage> messages, int status);
	/**
	 * Writes AUDIO_READ_STATUS, which the table comment defines as 0 for not clicked and 1 for
	 * clicked, and which queryAudioPlayStatus reads back.
	 */
	public void updateAudioPlayStatus(String msgId, int status);


	/**
	 * Marks every message of the chat read.
	 */
	public void setMessageReadByChatId(String chatId, int chatType);


	public List<ImMessage> queryMessagesByChatAndStatus(String chatId, int status);


	/**
	 * Looks up by chat type and an iid given as a long, rather than by the String message id.
	 */
	public ImMessage queryBeRepliedMessage(int chatType, long iid);


	@Deprecated
	public void updateLegacyMessageContent(String id, String content);

	public void clearAllMessages();

	/**
	 * Checks by local id, while hasMessageBySenderTime checks by sender and time.
	 */
	public boolean isMessageExist(String msgId);

	public void queryCachesByChatId(List<ChatCacheItem> cacheItems, List<Integer> rowIds);

	/**
	 * Takes the chat id as well as the local message id, unlike queryMessageById.
	 */
	public ImMessage queryMessageByChatAndMsgId(String chatId, String msgId);

	/**
	 * Like every timestamp in this interface, the result is a long.
	 */
	public long queryLatestTimestamp(String chatId, int chatType);


}
