package com.dravivan.sdklib.chat.dao;

import com.dravivan.sdklib.reqtime.SchemaCallback;
import com.dravivan.sdklib.yueyunsdk.im.entities.ImMessage;

import java.util.List;

/**
 * Read receipt table with one row per group message and member.
 */
public interface MessageGroupMemberDao extends SchemaCallback{

	
	// GroupMemberTable
	public final static String MEMBER_TABLE		= "MessageGroupMemberTable";

	/**
	 * This constant's column name is the same "MESSAGE_ID" as MessageDao.MSG_ID, which lets the
	 * two tables be matched on message id.
	 */
	public final static String GROUP_MSG_ID		= "MESSAGE_ID";
	public final static int GROUP_MSG_ID_INDEX		= 0;
	public final static String MEMBER_ID			= "MEMBER_ID";
	public final static int MEMBER_ID_INDEX			= 1;
	// PK of GroupTable
	public final static String GROUP_ID				= "GROUP_ID";
	public final static int GROUP_ID_INDEX			= 2;
	/**
	 * Holds the member's receipt state for this message; the unread queries below select on it.
	 */
	public final static String RECEIPT_STATUS		= "RECEIPT_STATUS";
	public final static int RECEIPT_STATUS_INDEX			= 3;
	/** 创建时间戳 */
	public final static String TIMESTAMP			= "TIMESTAMP";
	public final static int TIMESTAMP_INDEX		= 4;

	/**
	 * 插入群聊消息已读状态信息
	 * @param messageId
	 */
	public void insertGroupMember(String messageId,int groupId,int memberId,int receiptStatus,long timestamp) ;

	/**
	 * 批量插入群聊信息的跟人已读状态
	 * @param messageId
	 */
	public void insertMemberReceipts(String messageId,List<String> members,int groupId,int receiptStatus,long timestamp) ;

	/**
	 * 插入离线群聊消息已读状态记录
	 *  @param groupId
	 */
	public void insertReceiptsForMessages(List<ImMessage> messageList, int groupId, int receiptStatus, int timestamp) ;

	/**
	 * 查询该成员已读的群消息ID(时间戳及以前)
	 * @param memberId
	 */
	public List<String> queryReadMessageIds(int memberId, int groupId, long timestamp) ;

	/**
	 * 查询群成员所有(未读)
	 */
	public List<String> queryGroupMembers(String messageId) ;

	/**
	 * 查询未读人员信息 到界面显示
	 * @param messageId
	 */
	public List<String> queryUnreadMembers(String messageId);

	/**
	 * 删除群成员
	 * @param groupId
	 * @param memberId
	 */
	public void deleteMember(int groupId, int memberId) ;

	/**
	 * 根据群消息ID和成员ID删除已读人员信息
	 * @param messageId
	 */
	public void deleteReceipt(String messageId, int memberId);

	/**
	 * 根据群ID删除已读人员信息
	 * @param groupId
	 */
	public void deleteByGroupId(int groupId) ;

	/**
	 * 更新消息状态 在消息界面的显示
	 * @param messageId
	 * @param memberId
	 * @param receiptStatus
	 */
	public void updateMemberStatus(int messageId, int memberId, long receiptStatus) ;

	/**
	 * 查询该成员有没回执
	 * @param messageId
	 * @param memberId
	 * @return
	 */
	public int queryReceiptStatus(int messageId, int memberId) ;

	/**
	 * 更改回执状态
	 * @param messageList
	 * @param memberId
	 */
	public void markMessagesRead(List<ImMessage> messageList, int memberId);

	/**
	 * Sets the receipt status for a group, scoped by the given timestamp.
	 */
	public void updateReceiptStatus(int groupId, long timestamp, int receiptStatus);
}
