/*
 * Sends, resends, forwards and stores chat messages for the SDK, and tracks the file uploads and
 * downloads that media messages depend on. Text, location, expression, share and custom messages
 * go through sendMessageInternal. It picks a command id with resolveMessageCid, saves new messages
 * through saveAndDispatch and queues the request. Media and file messages are saved first and
 * uploaded through FileTransferManager; sendRequestForMessage sends them only after uploadObserver
 * reports success. Each new message goes into MessageCache so the transfer observers can find it
 * by id, is written to the database on the shared msgExecutor, and is reported to listeners
 * through notifyUI. Most remaining methods pass straight through to DAOs or the chat box service.
 */
package com.dravivan.sdklib.im.service;

import android.os.SystemClock;
import android.text.TextUtils;

import com.dravivan.sdklib.db.LoginDatabaseManager;
import com.dravivan.sdklib.filetransfer.FileTransferManager;
import com.dravivan.sdklib.app.ProtocolManager;
import com.dravivan.sdklib.config.RequestParam;
import com.dravivan.sdklib.cache2.MessageCache;
import com.dravivan.sdklib.chat.codec.MessageJsonEncoder;
import com.dravivan.sdklib.chatbox.db.DaoFactory;
import com.dravivan.sdklib.im.service.chatbox.ChatBoxMessageHandler;
import com.dravivan.sdklib.im.service.chatbox.ChatBoxMessageListener;
import com.dravivan.sdklib.im.service.chatbox.ChatBoxServiceProvider;
import com.dravivan.sdklib.module.chatbox.file.MessageFileTransTask;
import com.dravivan.sdklib.yueyunsdk.INotifyCallBack;
import com.dravivan.sdklib.yueyunsdk.UIData;
import com.dravivan.sdklib.yueyunsdk.YueyunClient;
import com.dravivan.sdklib.yueyunsdk.YueyunConfigs;
import com.dravivan.sdklib.yueyunsdk.common.entities.FileParam;
import com.dravivan.sdklib.yueyunsdk.common.service.BaseService;
import com.dravivan.sdklib.yueyunsdk.component.file.http.MessageFileProgress;
import com.dravivan.sdklib.yueyunsdk.component.file.tcp.FTransObserver;
import com.dravivan.sdklib.yueyunsdk.component.file.tcp.FileTransferParam;
import com.dravivan.sdklib.yueyunsdk.im.ICustomMessageProcess;
import com.dravivan.sdklib.yueyunsdk.im.IImService;
import com.dravivan.sdklib.yueyunsdk.im.constant.ImDefine;
import com.dravivan.sdklib.yueyunsdk.im.entities.ChatBox;
import com.dravivan.sdklib.yueyunsdk.im.entities.ChatBuffer;
import com.dravivan.sdklib.yueyunsdk.im.entities.ChatCacheItem;
import com.dravivan.sdklib.yueyunsdk.im.entities.CustomMessageContent;
import com.dravivan.sdklib.yueyunsdk.im.entities.ImMessage;
import com.dravivan.sdklib.yueyunsdk.im.entities.MessageSearchResult;
import com.dravivan.sdklib.yueyunsdk.im.entities.ReadMsgEntity;
import com.dravivan.sdklib.yueyunsdk.utils.BitmapUtils;
import com.dravivan.sdklib.yueyunsdk.utils.DateUtil;
import com.dravivan.sdklib.yueyunsdk.utils.HandlerUtil;
import com.dravivan.sdklib.yueyunsdk.utils.ThreadPoolManager;
import com.dravivan.sdklib.yueyunsdk.utils.YFileHelper;
import com.dravivan.sdklib.yueyunsdk.utils.YLog;
import com.tencent.wcdb.database.SQLiteDatabase;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class ImServiceImpl extends BaseService implements ImDefine, IImService {

	private static final String TAG = "d";
	private static final int MAX_COUNT = 20;
	/**
	 * Single shared instance, created lazily by getInstance. It is volatile so the double-checked
	 * lock publishes a fully built object.
	 */
	private static volatile ImServiceImpl instance;

	/**
	 * Set by registCustomMessageProcess and only handed back by getCustomMessageProcess; this
	 * class never calls it.
	 */
	private ICustomMessageProcess customMessageProcess;
	/**
	 * Custom types as registered, without the 0x2000 bit. Every comparison ORs 0x2000 onto each
	 * entry, so registering 4 matches messages of type 8196 (4 | 0x2000). The list keeps
	 * duplicates and insertion order.
	 */
	private List<Integer> customMessageTypes = new ArrayList<Integer>();

	/**
	 * Uptime in milliseconds of the last resend that passed the 200 ms gap in reqResendMessage. It
	 * starts at 0, so the first resend passes the gap check.
	 */
	private long lastResendTime;

	/**
	 * The chat box handler is added to the shared listener list when the instance is built, so
	 * messages passed to saveAndDispatch after that reach it.
	 */
	private ImServiceImpl() {
		super();
		addImMessageHandler(ChatBoxMessageHandler.getInstance());
	}

	/**
	 * Runs on the fixed pool from saveAndDispatch, off the caller's thread. Each listener gets the
	 * same ImMessage object in list order, so a change one listener makes is visible to the ones
	 * after it.
	 */
	private void dispatchToHandlers(ImMessage msg) {
		for (ChatBoxMessageListener handler : getServiceShare().getChatBoxes()) {
			handler.saveMessage(msg);
		}
	}

	/**
	 * The unsynchronized check skips the lock once the instance exists. The second check inside
	 * the lock stops two threads that both saw null from building two instances.
	 */
	public static ImServiceImpl getInstance() {
		if (instance == null) {
			synchronized (ImServiceImpl.class) {
				if (instance == null) {
					instance = new ImServiceImpl();
				}
			}
		}

		return instance;
	}

	@Override
	public int getServiceId() {
		// Fixed id 21, the same value revokeRequest and revokeGroupRequest pass to
		// commonRevokeSend.
		return 21;
	}

	@Override
	public void addCustomMessageType(Integer integer) {
		// Takes the bare type with no duplicate check. A value that already has the 0x2000 bit
		// still matches, since ORing the bit again changes nothing.
		customMessageTypes.add(integer);
	}

	@Override
	public void addImMessageHandler(ChatBoxMessageListener handler) {
		// Adds to the list held by ImServiceShare, which dispatchToHandlers iterates. A handler
		// added later only sees messages saved after it was added.
		getServiceShare().getChatBoxes().add(handler);
	}

	@Override
	public void asyncDownloadMsgFile(final ImMessage message, final boolean isThumb) {
		YLog.d("isThumb:" + isThumb + " " + message.toString());
		// The work runs on the fixed pool. The local name comes from buildMediaFileName and the
		// full path from YFileHelper. Progress arrives through downloadObserver, which finds the
		// message again from the message id set on the task.
		ThreadPoolManager.getIns().executeInFixedPool(new Runnable() {
			@Override
			public void run() {
				String fileName = buildMediaFileName(message, isThumb);
				String fullPath = YFileHelper.getPathByName(fileName);

				String realFileId = message.getRealFileId();
				int msgType = message.getMsgType();
				int fileType = ImMessage.msgTypeToFileType(msgType);
				// Picture thumbnails are fetched with file type 8 instead of the type derived from
				// the message type; full pictures keep the derived type.
				if (msgType == 2 && isThumb) {
					fileType = 8;
				}
				MessageFileTransTask task = new MessageFileTransTask();
				// For a video this user sent, the file is addressed by the real upload file id,
				// which matches the name buildMediaFileName chooses for own videos. All other
				// downloads use the real file id.
				if (message.getSenderId() == YueyunClient.getSelfId() && message.getMsgType() == 3) {
					task.setFileId(message.getRealUploadFileId());
				} else {
                    task.setFileId(realFileId);
                }
				task.setFileCategory("1");
				task.setFileType(fileType);
				task.setFilePath(fullPath);
				task.setMessageId(message.getMessageId());

				long ret = FileTransferManager.getInstance().downloadWithParam(task, downloadObserver);
				// A positive result means the transfer was accepted. Status 102 is then set only
				// on this in-memory object; nothing is written to the database here.
				if (ret > 0) {
					if (message.getStatus() != 102) {
						YLog.d("progress: msgStatus:102");
						message.setStatus(102);
					}
				}
			}
		});
	}

	@Override
	public void delAllMessages() {
		// Clearing runs on msgExecutor, so the call returns before the rows are gone.
		getServiceShare().msgExecutor.execute(new Runnable() {
			@Override
			public void run() {
				DaoFactory.getMessageDao().clearAllMessages();
			}
		});
	}

	@Override
	public void delChatBoxById(String chatId, int i) {
		ChatBoxServiceProvider.getChatBoxService().delChatBoxById(chatId,i);
	}

	@Override
	public void delChatboxById(final String id, final int chatType) {
		// Unlike delChatBoxById above, this goes straight to the DAO and runs later on msgExecutor
		// instead of going through the chat box service.
		getServiceShare().msgExecutor.execute(new Runnable() {
			@Override
			public void run() {
				DaoFactory.getChatBoxDao().delChatboxById(id, chatType);
			}
		});
	}

	@Override
	public void delFilesByChatId() {
	}

	@Override
	public void delContentFileId(final int messageId) {
		getServiceShare().msgExecutor.execute(new Runnable() {
			@Override
			public void run() {
				DaoFactory.getMessageDao().delContentFileId(messageId);
			}
		});
	}

	@Override
	public void delMessageByChatId(final String chatId, final int chatType) {
		getServiceShare().msgExecutor.execute(new Runnable() {
			@Override
			public void run() {
				DaoFactory.getMessageDao().delMessageByChatId(chatId, chatType);
			}
		});
	}

	@Override
	public void delMessageByMsgId(final String msgId) {
		getServiceShare().msgExecutor.execute(new Runnable() {
			@Override
			public void run() {
				DaoFactory.getMessageDao().deleteMessageById(msgId);
			}
		});
	}

	@Override
	public void delMessageByRevokeId(final String revokeId) {
		getServiceShare().msgExecutor.execute(new Runnable() {
			@Override
			public void run() {
				// Removes the row whose message id equals the revoke id, using the same DAO call
				// as delMessageByMsgId.
				DaoFactory.getMessageDao().deleteMessageById(revokeId);
			}
		});
	}

	@Override
	public void deleteAllChatBox() {
		ChatBoxServiceProvider.getChatBoxService().deleteAllChatBox();
	}

	/**
	 * Builds a fresh message from this user with a new timestamp, copying type, content, duration,
	 * photo ratio and upload id. The branches below either hand the content to the normal send
	 * methods, which build their own message, or send this copy itself.
	 */
	@Override
	public void forwardMessage(ImMessage message, final String chatId, final int chatType, String memberIds, INotifyCallBack callBack) {
		long thisTime = DateUtil.currentTime();
		ImMessage forwardMsg = new ImMessage(YueyunClient.getSelfId(), chatId, message.getMsgType(), message.getMsgContent(), thisTime);
		forwardMsg.setDuration(message.getDuration());
		forwardMsg.setPhotoRadio(message.getPhotoRadio());
		forwardMsg.setChatType(chatType);
		forwardMsg.setRealUploadFileId(message.getRealUploadFileId());
		// Media copies switch from 10 to 17 below when the source message has status 104 or 1.
		forwardMsg.setStatus(10);
		//文字
		if (forwardMsg.getMsgType() == 0) {
			// Text goes through reqSendWordMessage, so content over 300 characters is split again
			// into several messages, and the copy built above is not sent.
			reqSendWordMessage(forwardMsg.getMsgContent(), chatId, chatType, callBack);
		}//音频,视频,图片
		else if (forwardMsg.getMsgType() == 1 || forwardMsg.getMsgType() == 2 || forwardMsg.getMsgType() == 3 || forwardMsg.getMsgType() == 4) {
			// Media copies carry the real file id as their content. Pictures are the exception:
			// they keep the original content and take the real file id as upload id, falling back
			// to the source upload id when the real file id is empty.
			forwardMsg.setMsgContent(message.getRealFileId());
			forwardMsg.setRealFileId(message.getRealFileId());
			if (forwardMsg.getMsgType() == 2) {
				forwardMsg.setRealUploadFileId(TextUtils.isEmpty(message.getRealFileId()) ? message.getRealUploadFileId() : message.getRealFileId());
				forwardMsg.setMsgContent(message.getMsgContent());
			}
			if (message.getStatus() == 104 || message.getStatus() == 1) {
				forwardMsg.setStatus(17);
			}
			if (forwardMsg.getMsgType() == 4) {
				forwardMsg.setChatType(chatType);
				forwardMsg.setSendFileName(message.getSendFileName());
				forwardMsg.setSendFilePath(message.getSendFilePath());
				YLog.d("ykb sendFilePath:" + message.getSendFilePath());
			}
			// Own media whose status is neither 1 nor 17 is uploaded again from the local file
			// through forwardMediaWithUpload. Everything else is sent directly with the existing
			// file ids through forwardMediaMessage.
			if (message.getSenderId() == YueyunClient.getSelfId() && message.getStatus() != 1 && message.getStatus() != 17) {
				forwardMediaWithUpload(forwardMsg, callBack);
			} else {
				forwardMediaMessage(forwardMsg, callBack);
			}

		}//简单地址
		else if (forwardMsg.getMsgType() == 5) {
			// Location content is "name,longitude,latitude". Fewer than three parts throws
			// ArrayIndexOutOfBoundsException, and numbers that do not parse throw
			// NumberFormatException. Formatting uses Locale.US, so decimal separators are always
			// dots and the fields split the same way.
			String[] son = forwardMsg.getMsgContent().split(",");
			String locationName = son[0];
			float longitude = Float.parseFloat(son[1]);
			float latitude = Float.parseFloat(son[2]);
			// Example: "Park,1.5,2.25" parses and is re-formatted as "Park,1.500000,2.250000",
			// because %f prints six decimals.
			String forwardLoc = String.format(Locale.US, "%s,%f,%f", locationName, longitude, latitude);
			YueyunClient.getImService().reqSendLocationMessage(forwardLoc, chatId, chatType, callBack);
		}//表情
		else if (forwardMsg.getMsgType() == 6) {
			// A forwarded gif uses its content as both content and expression name, with the fixed
			// id "EId-gif-v1"; any original expression id is not carried over.
			reqSendGifMessage(forwardMsg.getMsgContent(), chatId, chatType, callBack);
		}//自定义
		else if (forwardMsg.getMsgType() != 8194) {
			// Type 8194 never reaches this branch, so nothing is sent for it. Other types are sent
			// only if they match a registered custom type, and the break sends them at most once.
			for (int customMessageType : YueyunClient.getImService().getCustomMessageTypes()) {
				if (forwardMsg.getMsgType() == (customMessageType | 0x2000)) {
					// The copy already holds the encoded custom content, so it is sent as it is.
					sendMessageInternal(forwardMsg, callBack, false);
					break;
				}
			}
		}
	}

	@Override
	public ICustomMessageProcess getCustomMessageProcess() {
		return this.customMessageProcess;
	}

	@Override
	public List<Integer> getCustomMessageTypes() {
		return customMessageTypes;
	}

	@Override
	public void insertOrUpdateOne(ChatBox chatBox) {
		DaoFactory.getChatBoxDao().insertOrUpdateOne(chatBox);
	}

	@Override
	public boolean isChatTop(String chatId, int type){
		return ChatBoxServiceProvider.getChatBoxService().isChatTop(chatId,type);
	}

	@Override
	public boolean isMsgSending(String msgId) {
		// The send paths add each outgoing message id to getChatIds; this only checks membership
		// in that collection.
		return getServiceShare().getChatIds().contains(msgId);
	}

	@Override
	public boolean isNobother(String chatId, int chatType){
		return ChatBoxServiceProvider.getChatBoxService().isNobother(chatId,chatType);
	}

	@Override
	public List<ChatBox> queryAllGroupChatBox() {
		return ChatBoxServiceProvider.getChatBoxService().queryAllGroupChatBox();
	}

	@Override
	public int queryAudioPlayStatus(String messageId) {
		return DaoFactory.getMessageDao().queryAudioPlayStatus(messageId);
	}

	@Override
	public ImMessage queryBeRepliedMessage(int chatId, long timestamp) {
		return DaoFactory.getMessageDao().queryBeRepliedMessage(chatId, timestamp);
	}

	@Override
	public void queryCachesByChatId(List<ChatCacheItem> chatCaches, ArrayList<Integer> chatIdList) {
		DaoFactory.getMessageDao().queryCachesByChatId(chatCaches,chatIdList);
	}

	@Override
	public void queryChatBox(List<ChatBox> list, int maxCount) {
		ChatBoxServiceProvider.getChatBoxService().queryChatBox(list,maxCount);
	}

	@Override
	public int queryChatBoxUnReadCount() {
		return ChatBoxServiceProvider.getChatBoxService().queryChatBoxUnReadCount();
	}

	@Override
	public int queryChatBoxUnReadCountFromBother() {
		// Reads the total straight from the chat box DAO, while queryChatBoxUnReadCount goes
		// through the chat box service.
		return DaoFactory.getChatBoxDao().getTotalUnreadCount();
	}

	@Override
	public void queryChatBoxWithoutStatus(List<ChatBox> list, int maxCount) {
		ChatBoxServiceProvider.getChatBoxService().queryChatBoxWithoutStatus(list,maxCount);
	}

	@Override
	public String queryChatBuffer(String chatId) {
		ChatBuffer chatBuffer = DaoFactory.getChatBufferDao().queryChatBuffer(chatId);
		// Returns an empty string, never null, when no buffer row exists or its content is empty.
		String content = "";
		if (chatBuffer != null && !TextUtils.isEmpty(chatBuffer.getContent())) {
			content = chatBuffer.getContent();
		}
		return content;
	}

	@Override
	public void queryChatIds(ArrayList<Integer> chatIdList) {
		DaoFactory.getMessageDao().queryChatIds(chatIdList);
	}

	@Override
	public void queryChatboxWithoutType(List<ChatBox> list, int maxCount) {
		DaoFactory.getChatBoxDao().queryChatboxWithoutType(list, maxCount);
	}

	@Override
	public List<ImMessage> queryEveryoneLastUnreadMsgInGroup(String chatId, int chatType) {
		return DaoFactory.getMessageDao().queryMessagesByChatAndType(chatId,chatType);
	}

	@Override
	public void queryExportMessages(String chatId, List<ImMessage> msgList, int offset) {
		DaoFactory.getMessageDao().queryExportMessages(chatId, msgList, offset);
	}

	@Override
	public ImMessage queryLastUnreadMsgInSingleChat(String chatId, int chatType) {
		return DaoFactory.getMessageDao().queryLastUnreadMsgInSingleChat(chatId, chatType);
	}

	@Override
	public int queryMeetingStatus(String meetingId){
		return DaoFactory.getChatBoxDao().queryMeetingStatus(meetingId);
	}

	@Override
	public void queryMeetingsByStatus(List<ChatBox> list,int status){
		DaoFactory.getChatBoxDao().queryMeetingsByStatus(list, status);
	}

	@Override
	public void queryMessageByChatId(String chatId, List<ImMessage> msgList, int fromMessageId, int chatType) {
		DaoFactory.getMessageDao().queryMessageByChatId(chatId, msgList, fromMessageId, chatType);
	}

	@Override
	public void queryMessageByChatId(String chatId, List<ImMessage> msgList, int fromMessageId,  String msgId, int chatType, int maxCount) {
		DaoFactory.getMessageDao().queryMessageByChatId(chatId, msgList, fromMessageId, msgId, chatType, maxCount);
	}

	@Override
	public void queryMessageByCondition(String condition, List<MessageSearchResult> msgList, int chatType) {
		DaoFactory.getMessageDao().queryMessageByCondition(condition, msgList, chatType);
	}

	@Override
	public ImMessage queryMessageById(String messageId) {
		return DaoFactory.getMessageDao().queryMessageById(messageId);
	}

	@Override
	public void queryPicturesByChatId(String chatId, List<String> bigFileUrls, List<String> thumbFileUrls, int chatType) {
		DaoFactory.getMessageDao().queryPicturesByChatId(chatId, bigFileUrls, thumbFileUrls, chatType);
	}

	@Override
	public ImMessage queryRevokeMessageById(String messageId) {
		return DaoFactory.getMessageDao().queryRevokeMessageById(messageId);
	}

	@Override
	public List<String> queryUnreadMembers(String chatId) {
		return DaoFactory.getMessageGroupMemberDao().queryUnreadMembers(chatId);
	}

	@Override
	public int queryUnreadMessageCount(int chatType) {
		return DaoFactory.getMessageDao().countMessagesByType(chatType);
	}

	@Override
	public int queryUnreadMessageCount() {
		return DaoFactory.getMessageDao().queryUnreadMessageCount();
	}

	@Override
	public int queryUnreadMessageCountByChatId(String chatId, int chatType) {
		return DaoFactory.getMessageDao().queryUnreadMessageCountByChatId(chatId, chatType);
	}

	@Override
	public void registCustomMessageProcess(ICustomMessageProcess processor) {
		this.customMessageProcess = processor;
	}

	@Override
	public void reqInformReadGroupMessage(int groupId, long msgId, int chatType, INotifyCallBack callBack) {
		// The reader id is ProtocolManager's user id. The receipt entity is JSON-encoded and sent
		// with command 49 through commonSend, with the entity itself also passed.
		int iid = ProtocolManager.getUserId();
		ReadMsgEntity readMsgEntity = new ReadMsgEntity(groupId, iid, msgId, chatType);
		String json = MessageJsonEncoder.encodeReadReceipt(readMsgEntity);
		commonSend(49, json, readMsgEntity, callBack);
	}

	@Override
	public void reqInformReadMessage(int chatId, long timeStamp, INotifyCallBack callBack) {
		// Single-chat read notices reuse the group path with chat type -1, passing the timestamp
		// in the message id slot.
		reqInformReadGroupMessage(chatId, timeStamp, -1, callBack);
	}

	@Override
	public void reqPostIm() {
		// The auth report goes out with no callback. The ready flag is set right away, whatever
		// the report's outcome.
		YueyunClient.getAuthService().reqAuthReport(null);
		this.getServiceShare().setReady(true);

	}

	@Override
	public void reqResendMessage(ImMessage message, INotifyCallBack callBack) {

		// When offline nothing changes: the timestamp, status and cache stay as they were.
		if (!ProtocolManager.getInstance().isConnected()) {
			YLog.d(TAG, "reqResendMessage no connected");
			return;
		}

		YLog.d("reqResendMessage " + message.toString());

		// uptimeMillis does not jump when the wall clock changes. Example: after a resend accepted
		// at 10,000 ms, a call at 10,150 ms is dropped (gap 150), and one at 10,250 ms is accepted
		// and becomes the new reference.
		final long currentTime = SystemClock.uptimeMillis();
		if (currentTime - lastResendTime < 200) {
			YLog.d(TAG, "reqResendMessage time gap < 200ms");
			return;
		}
		lastResendTime = currentTime;

		// The message gets a fresh send time, which is written to the database on msgExecutor. It
		// is also put back in MessageCache so the upload observers can find it by id.
		message.setTimestamp(DateUtil.currentTime());
		getServiceShare().msgExecutor.execute(new Runnable() {
			@Override
			public void run() {
				DaoFactory.getMessageDao().updateMessageTimestamp(message.getMessageId(), message.getTimestamp());
			}
		});
		MessageCache.getInstance().putMessage(message);
		boolean mismatch = true;
		// Text-like types go out again with isResend true, so sendMessageInternal skips saving and
		// the first-send callback. Media types 1 to 4 are uploaded again and sent after the upload
		// succeeds.
		switch (message.getMsgType()) {
			case 0:
			case 5:
			case 6:
				mismatch = false;
				sendMessageInternal(message,callBack, true);
				break;
			case 8192:
			case 8194:
			case 12292:
				mismatch = false;
				sendMessageInternal(message,callBack, true);
				break;
			case 1:
			case 2:
			case 3:
			case 4:
				mismatch = false;
				// The file id is the message content and the local path is rebuilt from it. Files
				// (type 4) are the exception: they use the path recorded when they were first
				// sent.
				int fileType = ImMessage.msgTypeToFileType(message.getMsgType());
				String name = buildLocalFileName(message, false);
				String path = null;
				if (message.getMsgType() == 4) {
					path = message.getSendFilePath();
				}else{
					path = YFileHelper.getPathByName(name);
				}
				uploadFile(message, message.getMsgContent(), fileType, path,callBack);
				break;
		}
		// The check compares against the registered values with bit 0x2000 set, the form
		// sendCustomMessage stores.
		if (mismatch) {
			// There is no break, so a type registered more than once is resent once per matching
			// entry.
			for (int i = 0; i < customMessageTypes.size(); i++) {
				if (message.getMsgType() == (customMessageTypes.get(i) | 0x2000)) {
					sendMessageInternal(message,callBack, true);
				}
			}
		}

	}

	@Override
	public void reqSendCustomMessage(CustomMessageContent customMessageContent, int sendto, int chatType, INotifyCallBack callBack) {
		// sendCustomMessage stores the type with 0x2000 set; no reply target is attached here.
		sendCustomMessage(customMessageContent, sendto, chatType, null, callBack);
	}

	@Override
	public void reqSendCustomMessageReply(CustomMessageContent customMessageContent, int sendto, int chatType, ImMessage beRepliedImMessage, INotifyCallBack callBack) {
		sendCustomMessage(customMessageContent, sendto, chatType, beRepliedImMessage, callBack);
	}

	@Override
	public void reqSendExpressionMessage(String content, String expressionId, String expressionName, String sendTo, int sendType, INotifyCallBack callBack) {
		sendExpressionMessage(content, expressionId, expressionName, sendTo, sendType, null, callBack);
	}

	@Override
	public void reqSendFileMessage(String filePath, int chatId, int chatType, INotifyCallBack callBack) {
		sendFileMessageInternal(filePath, chatId, chatType, null, callBack);
	}

	@Override
	public void reqSendFileMessageReply(String filePath, int chatId, int chatType, ImMessage beRepliedImMessage, INotifyCallBack callBack) {
		sendFileMessageInternal(filePath, chatId, chatType, beRepliedImMessage, callBack);
	}

	@Override
    public void reqSendGifMessage(String content, String sendTo, int sendType, INotifyCallBack callBack) {
        // A gif becomes an expression message with the fixed id "EId-gif-v1", and its content
        // doubles as the expression name.
        sendExpressionMessage(content, "EId-gif-v1", content, sendTo, sendType, null, callBack);
    }

	@Override
	public void reqSendGifMessageReply(String content, String sendTo, int sendType, ImMessage beRepliedImMessage, INotifyCallBack callBack) {
		sendExpressionMessage(content, "EId-gif-v1", content, sendTo, sendType, beRepliedImMessage, callBack);
	}

	@Override
	public void reqSendLocationMessage(String locationInfo, String chatId, int chatType, INotifyCallBack callBack) {
		sendLocationMessage(locationInfo, chatId, chatType, null, callBack);
	}

	@Override
	public void reqSendLocationMessageReply(String location, String chatId, int chatType, ImMessage beRepliedImMessage, INotifyCallBack callBack) {
		sendLocationMessage(location, chatId, chatType, beRepliedImMessage, callBack);
	}

	@Override
	public void reqSendMediaMessage(FileParam fileParam, String chatId, int sendType, INotifyCallBack callBack) {
		sendMediaMessage(fileParam, chatId, sendType, null, callBack);
	}

	@Override
	public void reqSendMediaMessageReply(final FileParam fileParam, final String chatId, final int sendType, ImMessage beRepliedImMessage, INotifyCallBack callBack) {
		sendMediaMessage(fileParam,chatId,sendType,beRepliedImMessage,callBack);
	}

	@Override
	public void reqSendWordMessage(String sendContent, String sendTo, int sendType, INotifyCallBack callBack) {
		sendWordMessage(sendContent, sendTo, sendType, null, callBack);
	}

	@Override
	public void reqSendWordMessageReply(String sendContent, String sendTo, int sendType, ImMessage beRepliedImMessage, INotifyCallBack callBack) {
		sendWordMessage(sendContent, sendTo, sendType, beRepliedImMessage, callBack);
	}

	@Override
	public void reqShareOrgContentToChat(String content, int refType, String title, String sendTo, int sendType, INotifyCallBack callBack) {
		sendShareOrgContent(content, refType, title, sendTo, sendType, null, callBack);
	}

	@Override
	public void reqShareOrgContentToChatReply(String shareTitle, int refType, String articleId, String chatId, int chatType, ImMessage beRepliedImMessage, INotifyCallBack callBack) {
		sendShareOrgContent(shareTitle, refType, articleId, chatId, chatType, beRepliedImMessage, callBack);
	}

	@Override
	public void revokeGroupRequest(String revokeContent, String messageId, INotifyCallBack callBack) {
		// messageId must parse as an int, or Integer.parseInt throws NumberFormatException before
		// anything is sent. The parsed id is both encoded as the target and passed as the numeric
		// id.
		String revokeTarget = MessageJsonEncoder.encodeGroupId(Integer.parseInt(messageId));
		commonRevokeSend(revokeContent.getBytes(), revokeTarget.getBytes(), 21, 23, YueyunClient.getSelfId(), Integer.parseInt(messageId), callBack);
	}

	@Override
	public void revokeRequest(String revoke, String chatId, INotifyCallBack callBack) {
		if (!TextUtils.isEmpty(revoke)) {
			// An empty or null revoke body sends nothing and never calls the callback. chatId must
			// parse as an int.
			commonRevokeSend(revoke.getBytes(), "".getBytes(), 21, 22, YueyunClient.getSelfId(), Integer.parseInt(chatId), callBack);
		}
	}

	@Override
	public void saveChatBuffer(final String chatto, final String content) {
		// The save runs on msgExecutor, so a queryChatBuffer call on another thread may read the
		// old value until it finishes.
		getServiceShare().msgExecutor.execute(new Runnable() {
			@Override
			public void run() {
				ChatBuffer chatBuffer = new ChatBuffer();
				chatBuffer.setContent(content);
				chatBuffer.setChatto(chatto);
				DaoFactory.getChatBufferDao().saveChatBuffer(chatBuffer);
			}
		});

	}

	@Override
	public void setMessageReadByChatId(final String chatId, final int chatType) {
		getServiceShare().msgExecutor.execute(new Runnable() {
			@Override
			public void run() {
				DaoFactory.getMessageDao().setMessageReadByChatId(chatId, chatType);
			}
		});

	}

	@Override
	public void updateAudioPlayStatus(final String messageId, final int status) {
		getServiceShare().msgExecutor.execute(new Runnable() {
			@Override
			public void run() {
				DaoFactory.getMessageDao().updateAudioPlayStatus(messageId, status);
			}
		});

	}

	@Override
	public void updateBeRepliedMsgId(String messageId, String msgId) {
		// Unlike most update methods here, this writes on the calling thread.
		DaoFactory.getMessageDao().updateBeRepliedMsgId(messageId, msgId);
	}

	@Override
	public void updateChatTitle(String chatId, int chatType, int i) {
		ChatBoxServiceProvider.getChatBoxService().updateChatTitle(chatId,chatType,i);
	}

	@Override
	public void updateChatboxContent(final String chatId, final String chatContent, final int chatTime, final int chatDate) {
		getServiceShare().msgExecutor.execute(new Runnable() {
			@Override
			public void run() {
				DaoFactory.getChatBoxDao().updateChatboxWithTimestamp(chatContent, chatId, chatTime, chatDate);
			}
		});

	}

	@Override
	public void updateMessageContentbyMsgId(final String messageId, final String msgContent) {
		getServiceShare().msgExecutor.execute(new Runnable() {
			@Override
			public void run() {
				DaoFactory.getMessageDao().updateMessageContentbyMsgId(messageId, msgContent);
			}
		});

	}

	@Override
	public void updateMsgStatusByMsgId(final String messageId, final int status) {
		getServiceShare().msgExecutor.execute(new Runnable() {
			@Override
			public void run() {
				DaoFactory.getMessageDao().updateMsgStatusByMsgId(messageId, status);
			}
		});

	}

	@Override
	public void updateMsgType(final String messageId, final int msgType) {
		getServiceShare().msgExecutor.execute(new Runnable() {
			@Override
			public void run() {
				DaoFactory.getMessageDao().updateMsgType(messageId, msgType);
			}
		});
	}

	@Override
	public void updateNobother(boolean nobother, String chatId, int chatType){
		ChatBoxServiceProvider.getChatBoxService().updateNobother(nobother,chatId,chatType);
	}

	@Override
	public void updateTopTimestamp(String chatId, String time){
		ChatBoxServiceProvider.getChatBoxService().updateTopTimestamp(chatId,time);
	}

	/**
	 * Splits text into chunks of at most 300 characters, each sent as its own type 0 message with
	 * a timestamp one higher than the last. Example: 650 characters give count (649 / 300) + 1 =
	 * 3, chunks [0,300), [300,600) and [600,650), and timestamps now+1, now+2 and now+3. An empty
	 * string gives count 1, because -1 / 300 is 0 in Java, and one empty message is sent.
	 */
	private void sendWordMessage(String sendContent, String sendTo, int sendType, ImMessage beRepliedImMessage, INotifyCallBack callBack) {
		int maxLength = 300;
		long sendTime = DateUtil.currentTime();
		String newStr;
		ImMessage reqSendTemp;
		int count = (sendContent.length() - 1) / maxLength + 1;
		for (int i = 0; i < count; i++) {
			sendTime++;
			if (i == count - 1) {
				// The end index works out to sendContent.length(), so the last chunk takes
				// whatever is left.
				newStr = sendContent.substring(i * maxLength, i * maxLength + (sendContent.length() - i * maxLength));
			} else {
				newStr = sendContent.substring(i * maxLength, i * maxLength + maxLength);
			}
			reqSendTemp = new ImMessage(ProtocolManager.getUserId(), sendTo, 0, newStr, sendTime);
			reqSendTemp.setChatType(sendType);
			applyReplyInfo(beRepliedImMessage, reqSendTemp);
			// Every chunk gets the same reply info and the same callback.
			sendMessageInternal(reqSendTemp, callBack, false);
		}

	}

	/**
	 * Sends the message that announces an uploaded media or file. The command id depends on
	 * receipt mode, chat type (2 or 1) and message type. Audio and video both use the audio
	 * encoder and pictures use the photo encoder. Files (type 4) map only in receipt mode with
	 * chat type 1, to id 36.
	 */
	private void sendRequestForMessage(final ImMessage msg, INotifyCallBack callBack) {
		int srvId = 0;
		String jsonMsg = "";

		if (YueyunConfigs.hasMessageReceipt()) {
			if (2 == msg.getChatType()) {
				if (msg.getMsgType() == 1) {
					srvId = 42;
					jsonMsg = MessageJsonEncoder.encodeAudioMessage(msg);
				} else if (msg.getMsgType() == 2) {
					srvId = 41;
					jsonMsg = MessageJsonEncoder.encodePhotoMessage(msg);
				} else if (msg.getMsgType() == 3) {
					srvId = 43;
					jsonMsg = MessageJsonEncoder.encodeAudioMessage(msg);
				}
			} else if (1 == msg.getChatType()) {
				if (msg.getMsgType() == 1) {
					srvId = 34;
					jsonMsg = MessageJsonEncoder.encodeAudioMessage(msg);
				} else if (msg.getMsgType() == 2) {
					srvId = 33;
					jsonMsg = MessageJsonEncoder.encodePhotoMessage(msg);
				} else if (msg.getMsgType() == 3) {
					srvId = 35;
					jsonMsg = MessageJsonEncoder.encodeAudioMessage(msg);
				} else if (msg.getMsgType() == 4) {
					srvId = 36;
					jsonMsg = MessageJsonEncoder.encodeFileMessage(msg);
				}
			}
		} else {
			if (2 == msg.getChatType()) {
				if (msg.getMsgType() == 1) {
					srvId = 16;
					jsonMsg = MessageJsonEncoder.encodeAudioMessage(msg);
				} else if (msg.getMsgType() == 2) {
					srvId = 15;
					jsonMsg = MessageJsonEncoder.encodePhotoMessage(msg);
				} else if (msg.getMsgType() == 3) {
					srvId = 17;
					jsonMsg = MessageJsonEncoder.encodeAudioMessage(msg);
				}
			} else if (1 == msg.getChatType()) {
				if (msg.getMsgType() == 1) {
					srvId = 8;
					jsonMsg = MessageJsonEncoder.encodeAudioMessage(msg);
				} else if (msg.getMsgType() == 2) {
					srvId = 7;
					jsonMsg = MessageJsonEncoder.encodePhotoMessage(msg);
				} else if (msg.getMsgType() == 3) {
					srvId = 9;
					jsonMsg = MessageJsonEncoder.encodeAudioMessage(msg);
				}
			}

		}

		// With no matching id (other chat types, or files outside that one case) the method
		// returns here, and status, callbacks and database stay untouched.
		if (srvId == 0) {
			YLog.e("error, cid = 0");
			return;
		}

		RequestParam param = createReqParam(srvId, msg.getSenderId(), Integer.parseInt(msg.getChatId()), jsonMsg);

		long seq = asyncRequest(param);

		// A sequence of 1 or above means the request was queued. The message is kept under that seq so
		// the ack can find it. Anything else marks the message failed (2).
		if (seq >= 1) {
			msg.setStatus(4);
			if (YueyunConfigs.hasMessageReceipt()) {
				msg.setReceiptStatus(-1);
			}
			getServiceShare().putParam(seq, msg);
		} else {
			msg.setStatus(2);
		}

		// The callback gets the result through onReqSend whether the request was queued or
		// refused.
		onReqSend(352321792, seq, null, callBack, msg);

		// 收据
		if (YueyunConfigs.hasMessageReceipt()) {
			// In receipt mode the row is written with status 4 and receipt status -1 on
			// msgExecutor. This write does not depend on the seq check above.
			getServiceShare().msgExecutor.execute(new Runnable() {
				@Override
				public void run() {
					DaoFactory.getMessageDao().updateMessageStatusByTypeAndStatus(msg.getMessageId(), 4, -1);
				}
			});
		}

		// Listeners learn the in-memory status set above.
		notifyMessageStatus(msg);

	}

	@Override
	public ImServiceShare getServiceShare() {
		return ImServiceShare.getInstance();
	}

	/**
	 * A reply records the replied-to message's sender, id and timestamp. Without a target only the
	 * flag is set, to false, and the other reply fields stay as they are.
	 */
	private void applyReplyInfo(ImMessage beRepliedImMessage, ImMessage reqSendTemp) {
		if (beRepliedImMessage != null) {
			reqSendTemp.setReplyMsg(true);
			reqSendTemp.setBeRepliedIid(beRepliedImMessage.getSenderId());
			reqSendTemp.setBeRepliedMsgId(beRepliedImMessage.getMessageId());
			reqSendTemp.setBeRepliedTimestamp(beRepliedImMessage.getTimestamp());
		} else {
			reqSendTemp.setReplyMsg(false);
		}
	}

	/**
	 * Maps message type and chat type to the command id the request is sent under. There are four
	 * tables: receipt mode on or off, and group (2) versus other chats. Returns 0 when nothing
	 * matches; that case is only logged here.
	 */
	private int resolveMessageCid(ImMessage msg) {
		boolean hasReceipt = YueyunConfigs.hasMessageReceipt();
		int cid = 0;
		if (hasReceipt) {
			if (2 == msg.getChatType()) {
				switch (msg.getMsgType()) {
					case 0:
						cid = 40;
						break;
					case 8192:
					case 8194:
						cid = 47;
						break;
					case 12292:
						cid = 40;
						break;
					case 5:
						cid = 45;
						break;
					case 6:
						cid = 46;
						break;
				}
				// In receipt mode registered custom types are compared with 0x2000 set, and
				// override the switch result.
				for (int i = 0; i < customMessageTypes.size(); i++) {
					if (msg.getMsgType() == (customMessageTypes.get(i) | 0x2000)) {
						cid = 47;
						break;
					}
				}
			} else {
				// In receipt mode every chat type other than 2 uses this table. 12292 is not
				// listed, so it resolves to 0 unless it matches a custom type.
				switch (msg.getMsgType()) {
					case 0:
						cid = 32;
						break;
					case 8192:
					case 8194:
						cid = 39;
						break;
					case 5:
						cid = 37;
						break;
					case 6:
						cid = 38;
						break;
				}
				for (int i = 0; i < customMessageTypes.size(); i++) {
					if (msg.getMsgType() == (customMessageTypes.get(i) | 0x2000)) {
						cid = 39;
						break;
					}
				}
			}
		} else {

			// Without receipts, custom types are checked only when the switch found nothing.
			// Example: with 4 registered, message type 8196 gives 21 in a group and 13 in chat
			// type 1.
			if (2 == msg.getChatType()) {
				switch (msg.getMsgType()) {
					case 0:
						cid = 14;
						break;
					case 8192:
					case 8194:
						cid = 21;
						break;
					case 12292:
						cid = 14;
						break;
					case 5:
						cid = 19;
						break;
					case 6:
						cid = 20;
						break;
				}

				if (cid == 0) {
					// 自定义消息类型带 0x2000 标记
					for (int i = 0; i < customMessageTypes.size(); i++) {
						YLog.d("msg.getMsgType():" + msg.getMsgType() + " " + customMessageTypes.get(i) + " " + (customMessageTypes.get(i) | 0x2000));
						if (msg.getMsgType() == (customMessageTypes.get(i) | 0x2000)) {
							cid = 21;
							break;
						}
					}
				}

			} else if (1 == msg.getChatType()) {
				// Without receipts, chat types other than 1 and 2 always resolve to 0.
				switch (msg.getMsgType()) {
					case 0:
						cid = 6;
						break;
					case 8192:
					case 8194:
						cid = 13;
						break;
					case 5:
						cid = 11;
						break;
					case 6:
						cid = 12;
						break;
				}
				if (cid == 0) {
					for (int i = 0; i < customMessageTypes.size(); i++) {
						YLog.d("msg.getMsgType():" + msg.getMsgType() + " " + customMessageTypes.get(i) + " " + (customMessageTypes.get(i) | 0x2000));
						if (msg.getMsgType() == (customMessageTypes.get(i) | 0x2000)) {
							cid = 13;
							break;
						}
					}
				}
			}
		}

		if (cid == 0) {
			YLog.e("cid = 0");
		}
		return cid;

	}

	/**
	 * Shared send path for text, location, expression, share and custom messages. With isResend
	 * false it saves and dispatches the message and reports through handleSendResult. With
	 * isResend true it skips saving and sets the status and notifies inline. Either way the final
	 * status is written to the database on msgExecutor.
	 */
	private void sendMessageInternal(final ImMessage msg, INotifyCallBack callBack, boolean isResend) {
		YLog.d(msg.toString());
		// The id stays in getChatIds, which is what isMsgSending checks.
		getServiceShare().getChatIds().add(msg.getMessageId());

		int cid = 0;
		RequestParam param = null;


		// Expressions (6) and type 8194 have their own encoders. Every other type, including
		// location and custom types, is encoded as a word message.
		if (msg.getMsgType() == 6) {
			cid = resolveMessageCid(msg);
			String json = MessageJsonEncoder.encodeExpressionMessage(msg);
			param = createReqParam(cid, msg.getSenderId(), Integer.parseInt(msg.getChatId()), json);
		} else if (msg.getMsgType() == 8194) {
			cid = resolveMessageCid(msg);
			String json = MessageJsonEncoder.encodeRawMessage(msg);
			param = createReqParam(cid, msg.getSenderId(), Integer.parseInt(msg.getChatId()), json);
		} else {
			cid = resolveMessageCid(msg);
			String json = MessageJsonEncoder.encodeWordMessage(msg);
			param = createReqParam(cid, msg.getSenderId(), Integer.parseInt(msg.getChatId()), json);
		}

		// The status is set before saving, so the saved copy carries 10 until the request result
		// below changes it.
		msg.setStatus(10);
		if (YueyunConfigs.hasMessageReceipt()) {
			msg.setReceiptStatus(-1);
		}
		// Saving comes before asyncRequest, so the message is in MessageCache and its insert has
		// been submitted before the request goes out.
		if (!isResend) {
			// 保存消息
			saveAndDispatch(msg);

		}

		// A sequence of 1 or above means queued, the same rule sendRequestForMessage uses.
		long seq = asyncRequest(param);
		if (!isResend) {
			YLog.d("onReqSendMsg");
			handleSendResult(msg, seq, callBack, 352321792);
		} else {
			if (seq >= 1) {
				msg.setStatus(4);
				if (YueyunConfigs.hasMessageReceipt()) {
					msg.setReceiptStatus(-1);
				}
				getServiceShare().putParam(seq, msg);
			} else {
				msg.setStatus(2);
				if (YueyunConfigs.hasMessageReceipt()) {
					msg.setReceiptStatus(-1);
				}
			}

			notifyMessageStatus(msg);
		}


		// Runs after the status is decided above. In receipt mode a resend also stores the new
		// timestamp with the receipt status, while a first send only updates the receipt status.
		getServiceShare().msgExecutor.execute(new Runnable() {
			@Override
			public void run() {
				DaoFactory.getMessageDao().updateMsgStatusByMsgId(msg.getMessageId(), msg.getStatus());
				if(YueyunConfigs.hasMessageReceipt()) {
					if(isResend) {
						DaoFactory.getMessageDao().updateMessageTimestampByChat(msg.getMessageId(), msg.getReceiptStatus(), msg.getTimestamp());
					}else{
						DaoFactory.getMessageDao().updateReceiptStatus(msg.getMessageId(), msg.getReceiptStatus());
					}
				}
			}
		});
	}

	/**
	 * Rebuilds a FileParam from the message so a forward re-enters the normal media send path. The
	 * local name comes from the content and file type. Message types 2, 1, 3 and 4 map to file
	 * types 1, 2, 3 and 4. Pictures are measured from the local file, with index 0 as width and
	 * index 1 as height.
	 */
	private void forwardMediaWithUpload(ImMessage message, INotifyCallBack callBack) {
		YLog.d(TAG + " reqForwardMediaMessageWithUpload: " + message.toString());

		int fileType = ImMessage.msgTypeToFileType(message.getMsgType());
		String fileName = YFileHelper.makeFileName(message.getMsgContent(), fileType);
		FileParam fileParam = new FileParam();
		fileParam.setFileName(fileName);
		if (2 == message.getMsgType()) {
			fileParam.setFileType(1);
			String fileFullLocalPath = YFileHelper.getPathByName(fileName);
			fileParam.setPicW(BitmapUtils.getBitmapWidthHeight(fileFullLocalPath)[0]);
			fileParam.setPicH(BitmapUtils.getBitmapWidthHeight(fileFullLocalPath)[1]);
		} else if (1 == message.getMsgType()) {
			fileParam.setFileType(2);
			fileParam.setDuration(message.getDuration());
		} else if (3 == message.getMsgType()) {
			fileParam.setFileType(3);
			fileParam.setDuration(message.getDuration());
		}else if (4 == message.getMsgType()) {
			fileParam.setFileType(4);
			fileParam.setDuration(message.getDuration());
		}

		// reqSendMediaMessage takes the file id from the name's text before the first dot and
		// builds a new message, so the copy passed in here is not itself saved or sent.
		YueyunClient.getImService().reqSendMediaMessage(fileParam, message.getChatId(), message.getChatType(), callBack);

	}

	/**
	 * Local names come from the message content: audio, picture or thumb, and video. Files use the
	 * timestamp plus the sent name. Other types return null.
	 */
	private static String buildLocalFileName(ImMessage message, boolean isThumb) {
		String fileName = null;
		int msgType = message.getMsgType();
		switch (msgType) {
			case 1:
				fileName = YFileHelper.makeAudioName(message.getMsgContent());
				break;
			case 2:
				if (!isThumb) {
					fileName = YFileHelper.makePicName(message.getMsgContent());
				} else {
					fileName = YFileHelper.makeThumbName(message.getMsgContent());
				}
				break;
			case 4:
				fileName = YFileHelper.makeSendFileName(message.getTimestamp(),message.getSendFileName());
				break;
			case 3:
				fileName = YFileHelper.makeVideoName(message.getMsgContent());
			default:
				break;
		}
		return fileName;
	}

	/**
	 * Own messages go out under 352322816, plus 352323072 in receipt mode; messages from others go
	 * out under 352323584.
	 */
	private void notifyMessageStatus(ImMessage message) {

		if (message.getSenderId() == YueyunClient.getSelfId()) {
            if(YueyunConfigs.hasMessageReceipt()){
                notifyUI(352323072, message);
            }
			notifyUI(352322816, message);

		} else {
			notifyUI(352323584, message);

		}
	}

	/**
	 * The location content is sent as given. forwardMessage reformats it before calling here.
	 */
	public void sendLocationMessage(String sendContent, String sendTo, int sendType, ImMessage beRepliedImMessage, INotifyCallBack callBack){
		long sendTime = DateUtil.currentTime();
		ImMessage reqSendTemp = new ImMessage(ProtocolManager.getUserId(), sendTo, 5, sendContent, sendTime);
		reqSendTemp.setChatType(sendType);
		applyReplyInfo(beRepliedImMessage, reqSendTemp);
		sendMessageInternal(reqSendTemp, callBack, false);
	}

	private void sendExpressionMessage(String content, String expressionId, String expressionName, String sendTo, int sendType, ImMessage beRepliedImMessage, INotifyCallBack callBack) {
		long sendTime = DateUtil.currentTime();
		ImMessage reqSendTemp = new ImMessage(ProtocolManager.getUserId(), sendTo, 6, content, sendTime);
		reqSendTemp.setExpressionId(expressionId);
		reqSendTemp.setExpressionName(expressionName);
		reqSendTemp.setChatType(sendType);
		applyReplyInfo(beRepliedImMessage, reqSendTemp);
		sendMessageInternal(reqSendTemp, callBack, false);
	}

	/**
	 * The stored type is the custom type with 0x2000 set, for example 3 becomes 8195. The content
	 * is encoded from the type, version, extension JSON and description, and the original object
	 * is also kept on the message.
	 */
	private void sendCustomMessage(CustomMessageContent content, int sendTo, int sendType, ImMessage beRepliedImMessage, INotifyCallBack callBack) {
		long sendTime = DateUtil.currentTime();
		YLog.d(content.toString());
		ImMessage msg = new ImMessage(ProtocolManager.getUserId(), String.valueOf(sendTo), content.getCustomMsgType() | 0x2000, MessageJsonEncoder.encodeCustomContent(content.getCustomMsgType(), content.getVersion(), content.getExtJsonString(), content.getDesc()), sendTime);
		msg.setChatType(sendType);
		msg.setCustomMessageContent(content);
		applyReplyInfo(beRepliedImMessage, msg);
		sendMessageInternal(msg, callBack, false);
	}



    /**
     * Unlike buildLocalFileName, names come from the real file id, the same id the download task
     * uses. Own videos are the exception and use the real upload file id. Unknown types return
     * null.
     */
    private static String buildMediaFileName(ImMessage message, boolean isThumb) {
        String fileName = null;
        int msgType = message.getMsgType();
        switch (msgType) {
            case 1:
				fileName = YFileHelper.makeAudioName(message.getRealFileId());

                break;
            case 2:
                if (!isThumb) {
					fileName = YFileHelper.makePicName(message.getRealFileId());
                } else {
					fileName = YFileHelper.makeThumbName(message.getRealFileId());
                }
                break;
            case 3:
                if (message.getSenderId() == YueyunClient.getSelfId()) {
					fileName = YFileHelper.makeVideoName(message.getRealUploadFileId());
                } else {
					fileName = YFileHelper.makeVideoName(message.getRealFileId());
                }
                break;
			case 4:
				fileName = YFileHelper.makeSendFileName(message.getTimestamp(),message.getSendFileName());
                break;
            default:
                break;
        }
		return fileName;
    }

	/**
	 * The file id is the name up to the first dot, so "12345.jpg" gives "12345". A name with no
	 * dot makes indexOf return -1, and substring throws StringIndexOutOfBoundsException before
	 * anything is saved. After a successful upload, uploadObserver sends the message through
	 * handleUploadResult and sendRequestForMessage.
	 */
	private void sendMediaMessage(final FileParam fileParam, String sendTo, int sendType, ImMessage beRepliedImMessage, INotifyCallBack callBack){
		final String orgFileName = fileParam.getFileName();
		final int index = orgFileName.indexOf(".");
		final String fileId = orgFileName.substring(0, index);
		fileParam.setFileId(fileId);
		ImMessage msg = new ImMessage(ProtocolManager.getUserId(), sendTo, ImMessage.fileTypeToMessageType(fileParam.getFileType()),
				fileId, DateUtil.currentTime());
		msg.setChatType(sendType);
		applyReplyInfo(beRepliedImMessage, msg);
		// Pictures (file type 1) carry ratio and size; every other file type carries a duration.
		if (fileParam.getFileType() == 1) {
			msg.setPhotoRadio(YFileHelper.getPhotoRadio(fileParam.getFileName()));
			msg.setPicWidth(fileParam.getPicW());
			msg.setPicHeight(fileParam.getPicH());
		} else {
			msg.setDuration(fileParam.getDuration());
		}

		msg.setStatus(10);
		if (YueyunConfigs.hasMessageReceipt()) {
			msg.setReceiptStatus(-1);
		}

		getServiceShare().getChatIds().add(msg.getMessageId());


		YLog.d(TAG + " sendMediaMessageTcp msg: " + msg.toString());
		// The callback hears about the message, with code 0, before it is saved or uploaded.
		callbackUICustom(352321792, 0, callBack, msg);

		saveAndDispatch(msg);

		//生成缩略图、上传文件
		final boolean isFileTypePic = fileParam.getFileType() == 1;
		// The thumbnail is built on the fixed pool while the upload below starts on this thread,
		// so neither waits for the other.
		ThreadPoolManager.getIns().executeInFixedPool(new Runnable() {
			@Override
			public void run() {
				// 生成图片缩略图
				if (isFileTypePic) {
					final String newPath = YFileHelper.getExistPathById(fileId);
					BitmapUtils.generateThumbByPath(newPath);
				}

			}
		});
		// 直接上传进行发送
		uploadFile(msg, fileId, fileParam.getFileType(), YFileHelper.getPathByName(fileParam.getFileName()), callBack);
	}

	/**
	 * Sends a forwarded media message whose file is already on the server. There is no upload,
	 * only save, dispatch and the announcing request.
	 */
	private void forwardMediaMessage(ImMessage msg, INotifyCallBack callBack) {
		YLog.d(TAG + " reqForwardMediaMessage: " + msg.toString());
		getServiceShare().getChatIds().add(msg.getMessageId());
		if (YueyunConfigs.hasMessageReceipt()) {
			msg.setReceiptStatus(-1);
		}
		callbackUICustom(352321792, 0, callBack, msg);

		saveAndDispatch(msg);


		sendRequestForMessage(msg, callBack);

	}

	/**
	 * Starts the upload only while connected or connecting; otherwise the message is marked failed
	 * (2), stored and reported. Pictures over 20 KB (20 * 1024 = 20,480 bytes) switch to file type
	 * 8. A 30,000-byte picture goes up as type 8, while a missing file has length 0 and stays type
	 * 1.
	 */
	private void uploadFile(final ImMessage msg, String fileId, int fileType, String filePath, INotifyCallBack callBack) {
		YLog.d(TAG, "uploadFileTcp() initFileId:" + fileId + " filePath:" + filePath);

		if (fileType == 1) {
			File file = new File(filePath);
			YLog.d("LIUEMNMGYUA", "---" + file.exists());
			if (file.length() > 20 * 1024) {
				fileType = 8;
			}
		}

		if (ProtocolManager.getInstance().isConnected() || ProtocolManager.getInstance().isConnecting()) {
			MessageFileTransTask task = new MessageFileTransTask();
			task.setFileId(fileId);
			task.setFileCategory("1");
			task.setFileType(fileType);
			task.setFilePath(filePath);
			// The task carries the message id so uploadObserver can find the message through
			// findMessageByTransfer.
			task.setIid(YueyunClient.getSelfId());
			task.setTaskId(fileId);
			task.setMessageId(msg.getMessageId());

			long rslt = FileTransferManager.getInstance().uploadWithParam(task, uploadObserver);
			// A failed message (2) that is accepted for upload again moves to 15, and listeners
			// are told. Other statuses are left alone.
			if (rslt > 0) {
				if (msg.getStatus() == 2) {
					msg.setStatus(15);
					notifyMessageStatus(msg);
				}
			}
		} else {
			msg.setStatus(2);
			getServiceShare().msgExecutor.execute(new Runnable() {
				@Override
				public void run() {
					DaoFactory.getMessageDao().updateMsgStatusByMsgId(msg.getMessageId(), msg.getStatus());
				}
			});
			notifyMessageStatus(msg);
		}

	}

	/**
	 * Looks at every cached message whose content equals msgContent and whose id does not end with
	 * msgId. Each match gets the real upload file id in memory, and matching stored content is
	 * rewritten on the fixed pool. The entry is final so the background task sees that message.
	 */
	private void updateForwardRealUploadFileId(String msgId, String msgContent, final String realUploadfileId) {
		for (final Map.Entry<String, ImMessage> entry : MessageCache.getInstance().getMessages().entrySet()) {
			if (entry.getValue().getMsgContent().equals(msgContent) && !entry.getValue().getMessageId().endsWith(msgId)) {
				YLog.d("updateForwardMsgRealUploadFileId, msgId: " + entry.getValue().getMessageId() + " realUploadfileId:" + realUploadfileId);
				entry.getValue().setRealUploadFileId(realUploadfileId);
				ThreadPoolManager.getIns().executeInFixedPool(new Runnable() {
					@Override
					public void run() {
						DaoFactory.getMessageDao().updateLegacyMessageContent(entry.getValue().getMsgContent(), realUploadfileId);
					}
				});

			}
		}
	}

	/**
	 * Matches cached messages whose content equals the upload id, skipping ids that end with
	 * msgId. Each match is marked 17 in memory and in the database on the fixed pool.
	 */
	private void updateForwardMessageStatus(String msgId, String realUploadfileId) {
		for (final Map.Entry<String, ImMessage> entry : MessageCache.getInstance().getMessages().entrySet()) {
			if (entry.getValue().getMsgContent().equals(realUploadfileId) && !entry.getValue().getMessageId().endsWith(msgId)) {
				YLog.d("setStatus to MessageStatus.FILE_UPLOAD_SUCCESS, msgId: " + entry.getValue().getMessageId());
				entry.getValue().setStatus(17);
				ThreadPoolManager.getIns().executeInFixedPool(new Runnable() {
					@Override
					public void run() {
						DaoFactory.getMessageDao().updateMsgStatusByMsgId(entry.getValue().getMessageId(), 17);
					}


				});
			}
		}
	}

	/**
	 * Only MessageFileTransTask carries a message id; other parameter types give null. A non-null
	 * result therefore means the param is a MessageFileTransTask, which the casts in
	 * downloadObserver rely on.
	 */
	private ImMessage findMessageByTransfer(FileTransferParam param) {
		ImMessage message = null;
		if (param instanceof MessageFileTransTask) {
			YLog.d("zhou", "setRealUploadFileId param is MessageFileTransTask");
			String messageId = ((MessageFileTransTask) param).getMessageId();
			message = findMessageById(messageId);
		} else {
			YLog.d("zhou", "setRealUploadFileId param is not MessageFileTransTask" + param.getTaskId());

		}
		return message;
	}

	/**
	 * Tries MessageCache first, then a database read on the calling thread. Returns null if
	 * neither has the id.
	 */
	private ImMessage findMessageById(String messageId) {
		ImMessage message = MessageCache.getInstance().getMessage(messageId);
		if (message != null) {
			return message;
		}

		YLog.e("message not found in newMessageMap, messageId:" + messageId);

		message = DaoFactory.getMessageDao().queryMessageById(messageId);

		return message;
	}

	/**
	 * Follows media and file messages after upload starts. Progress goes to the UI, success marks
	 * the message uploaded and sends it, failures with known codes mark it failed, and event 10006
	 * records the server's file id.
	 */
	private FTransObserver uploadObserver = new FTransObserver() {

		@Override
		public void onProgress(FileTransferParam param, long currSize, long totalSize) {

			ImMessage message = findMessageByTransfer(param);

			if (message == null) {
				YLog.d(TAG, "download onProgress() -- message is null, fileId:" + param.getFileId());
				return;
			}

			// Percent as an int, with 100 * currSize computed in long: 512 of 2048 bytes gives 25.
			// A zero total reports 0 instead of dividing by zero.
			int progress = totalSize == 0 ? 0 : (int) (100 * currSize / totalSize);
			message.setProgress(progress);
			if (currSize == 0 || totalSize == 0) {
				notifyTransferProgress(message.getMessageId(), 0);
			} else {
				notifyTransferProgress(message.getMessageId(), progress);
			}


		}

		@Override
		public void onFailure(FileTransferParam param, int errCode) {

			YLog.d(TAG, "errorCode:" + errCode + " " + param.toString());
			// Only these three codes are handled; any other failure code leaves the message and UI
			// unchanged. The lookup and status work run on msgExecutor, and the UI then gets
			// progress -1.
			if (errCode == -1000 || errCode == -1008 || errCode == -1006) {
				getServiceShare().msgExecutor.execute(new Runnable() {
					@Override
					public void run() {
						ImMessage message = findMessageByTransfer(param);
						if (message == null) {
							YLog.d(TAG, "upload onFailure() -- message is null, fileId:" + param.getFileId());
							return;
						}
						handleUploadResult(message, errCode);
						notifyTransferProgress(message.getMessageId(), -1);
					}
				});
			}
		}

		@Override
		public void onSuccess(FileTransferParam param, final int errCode) {
			YLog.d(param.toString());
			getServiceShare().msgExecutor.execute(new Runnable() {
				@Override
				public void run() {
					ImMessage message = findMessageByTransfer(param);
					if (message == null) {
						YLog.d(TAG, "upload onSuccess() -- message is null, fileId:" + param.getRealUploadfileId());
						return;
					}
					// Code 0 sets status 17 and sends the announcing request. Progress 101, past
					// the 0 to 100 range, then marks completion, and the finished task is dropped
					// by file path.
					handleUploadResult(message, errCode);
					message.setProgress(101);
					notifyTransferProgress(message.getMessageId(), message.getProgress());
					FileTransferManager.getInstance().delelteOneSuccessTask(param.getFilePath());
				}
			});

		}

		@Override
		public void onCancel(final FileTransferParam param, int errCode) {
			// Only cancel code -1004 is acted on: the DAO updates by the task's file id with value
			// 2 on msgExecutor.
			if (errCode == -1004) {
				getServiceShare().msgExecutor.execute(new Runnable() {
					@Override
					public void run() {
						DaoFactory.getMessageDao().updateReadByChat(param.getFileId(), 2);

					}


				});

			}
		}

		@Override
		public void onOtherEvent(final FileTransferParam task, int event) {
			// Event 10006 carries the server-side file id. The cached message gets it at once, and
			// stored content equal to the task's file id is rewritten to it inside a transaction
			// on msgExecutor.
			if (event == 10006) {

				ImMessage message = findMessageByTransfer(task);
				YLog.d("setRealUploadFileId:" + task.getRealUploadfileId());
				if(message != null)
					message.setRealUploadFileId(task.getRealUploadfileId());
				getServiceShare().msgExecutor.execute(new Runnable() {
					@Override
					public void run() {

						SQLiteDatabase database = LoginDatabaseManager.getInstance().getDatabase();

						try {
							database.beginTransaction();
							DaoFactory.getMessageDao().updateLegacyMessageContent(task.getFileId(), task.getRealUploadfileId());
							database.setTransactionSuccessful();
						} finally {
							database.endTransaction();
						}


					}
				});

			}
		}
	};

	/**
	 * Download counterpart of uploadObserver. Progress is computed the same way, success sets 104
	 * and stores it, and failure sets 103 except for codes -5 and -1002.
	 */
	private FTransObserver downloadObserver = new FTransObserver() {

		@Override
		public void onProgress(FileTransferParam task, long curLen, long totalLen) {

			ImMessage message = findMessageByTransfer(task);

			if (message == null) {
				YLog.d(TAG, "download onSuccess() -- message is null, fileId:" + task.getFileId());
				return;
			}

			int progress = totalLen == 0 ? 0 : (int) (100 * curLen / totalLen);
			message.setProgress(progress);
			if (curLen == 0 || totalLen == 0) {
				notifyTransferProgress(message.getMessageId(), 0);
			} else {
				notifyTransferProgress(message.getMessageId(), progress);
			}

		}

		@Override
		public void onSuccess(FileTransferParam task, int errCode) {

			ImMessage message = findMessageByTransfer(task);

			if (message == null) {
				YLog.d(TAG, "download onSuccess() -- message is null, fileId:" + task.getFileId());
				return;
			}

			YLog.d(TAG, "onSuccess()" + message.toString());
			message.setProgress(101);
			notifyTransferProgress(message.getMessageId(), message.getProgress());
			message.setStatus(104);
			getServiceShare().msgExecutor.execute(new Runnable() {
				@Override
				public void run() {
					DaoFactory.getMessageDao().updateMsgStatusByMsgId(message.getMessageId(), message.getStatus());

				}
				});


			notifyMessageStatus(message);
			// After success or failure the message leaves MessageCache, so a later lookup by id
			// falls back to the database.
			MessageCache.getInstance().removeMessage(((MessageFileTransTask) task).getMessageId());
			FileTransferManager.getInstance().delelteOneSuccessTask(task.getFilePath());

		}

		@Override
		public void onOtherEvent(FileTransferParam task, int event) {

		}

		@Override
		public void onFailure(FileTransferParam task, int errCode) {
			ImMessage message = findMessageByTransfer(task);

			if (message == null) {
				YLog.d(TAG, "download onFailure() -- message is null, fileId:" + task.getFileId());
				return;
			}
			// Codes -5 and -1002 change neither status nor UI, but the message is still removed
			// from the cache below.
			if (errCode != -5) {
				if (errCode != -1002) {
					message.setStatus(103);
					getServiceShare().msgExecutor.execute(new Runnable() {
						@Override
						public void run() {
							DaoFactory.getMessageDao().updateMsgStatusByMsgId(message.getMessageId(), message.getStatus());
						}

					});

					notifyMessageStatus(message);
					notifyTransferProgress(message.getMessageId(), -1);
				}
			}

			MessageCache.getInstance().removeMessage(((MessageFileTransTask) task).getMessageId());
		}

		@Override
		public void onCancel(FileTransferParam task, int errCode) {

		}
	};

	/**
	 * Wraps the message id and progress (0 to 100, 101 when done, -1 on failure) in a
	 * MessageFileProgress sent under 352323328.
	 */
	private void notifyTransferProgress(String messageId, int progress) {
		YLog.d("notifyFTransProgress messageId:" + messageId + " progress:" + progress);
		MessageFileProgress messageFileProgress = new MessageFileProgress();
		messageFileProgress.setMessageId(messageId);
		messageFileProgress.setProgress(progress);
		notifyUI(352323328, messageFileProgress);
	}

	/**
	 * Code 0 marks the upload done (17) and sends the announcing request with no callback. -1000
	 * and -1006 set status 2, -1008 sets -100, and other codes keep the status. In every non-zero
	 * case the database row gets status 2 and listeners are told.
	 */
	private void handleUploadResult(final ImMessage message, int errorCode) {
		if (errorCode == 0) {
			message.setStatus(17);
			getServiceShare().msgExecutor.execute(new Runnable() {
				@Override
				public void run() {
					DaoFactory.getMessageDao().updateMsgStatusByMsgId(message.getMessageId(), 17);
				}


			});

			sendRequestForMessage(message, null);
			return;
		}
		YLog.d(TAG, message.getMsgContent() + " errorCode =" + errorCode);
		if (errorCode == -1000 || errorCode == -1006) {
			message.setStatus(2);

		} else if (errorCode == -1008) {
			message.setStatus(-100);

		}
		if (YueyunConfigs.hasMessageReceipt()) {
			message.setReceiptStatus(-1);
		}

		getServiceShare().msgExecutor.execute(new Runnable() {
			@Override
			public void run() {
				DaoFactory.getMessageDao().updateMsgStatusByMsgId(message.getMessageId(), 2);
			}

		});

		notifyMessageStatus(message);

	}

	/**
	 * Makes a new message visible in three places: MessageCache at once, the database on
	 * msgExecutor, and the listeners on the fixed pool. These run on separate threads, so a
	 * listener may run before the insert finishes.
	 */
	private void saveAndDispatch(final ImMessage msg) {
		// 本地存储
		MessageCache.getInstance().putMessage(msg);
		final ImServiceShare serviceShare = getServiceShare();

		getServiceShare().msgExecutor.execute(new Runnable() {
			@Override
			public void run() {
				DaoFactory.getMessageDao().insertMessageAndGetId(msg);
			}

		});

		//分发至其他处理器
		ThreadPoolManager.getIns().executeInFixedPool(new Runnable() {
			@Override
			public void run() {
				dispatchToHandlers(msg);
			}
		});

		//...收据
		if(YueyunConfigs.hasMessageReceipt()) {
            // In receipt mode, group messages (chat type 2) get one receipt row per group member,
            // each starting at -1, on groupReceiptExecutor. The chat id must parse as an int.
            if(msg.getChatType() == 2) {
				serviceShare.groupReceiptExecutor.execute(new Runnable() {
					@Override
					public void run() {
						List<String> allMembers = com.dravivan.sdklib.group.db.DaoFactory.getGroupMemberDao().queryMemberIds(msg.getChatId());
						DaoFactory.getMessageGroupMemberDao().insertMemberReceipts(msg.getMessageId(), allMembers, Integer.parseInt(msg.getChatId()), -1, msg.getTimestamp());
					}

				});

            }
        }
	}

	/**
	 * First send result: seq >= 1 means queued, so status becomes 4 and the message is kept by seq
	 * for the ack. The callback is also posted on the main thread before onReqSend runs. Otherwise
	 * status becomes failed (2).
	 */
	private void handleSendResult(final ImMessage msg, long seq, INotifyCallBack callBack, final int uiMsgType) {

		// Receipt status -1 is set here in both branches, whatever the receipt setting.
		if (seq >= 1) {
			msg.setStatus(4);
			msg.setReceiptStatus(-1);
			getServiceShare().putParam(seq, msg);
			if (callBack != null) {
				// The post only queues the callback; onReqSend below runs on the current thread
				// right away.
				HandlerUtil.getMainHandler().post(new Runnable() {
					@Override
					public void run() {
						UIData result = new UIData(uiMsgType, 0, msg);
						callBack.notifyCallBack(result);
					}
				});

			}
		} else {
			msg.setStatus(2);
			msg.setReceiptStatus(-1);
		}
		onReqSend(uiMsgType, seq, null, callBack, msg);
	}

	/**
	 * Share messages use type 8194 with custom content of type 2 built from the reference type,
	 * title and article id. In sendMessageInternal, type 8194 uses the raw encoder.
	 */
	public void sendShareOrgContent(String shareTitle, int refType, String articleId, String chatId, int chatType,
									ImMessage beRepliedImMessage, INotifyCallBack callBack){
		long sendTime = DateUtil.currentTime();
		ImMessage reqSendTemp = new ImMessage(ProtocolManager.getUserId(), chatId, 8194,
				MessageJsonEncoder.encodeCustomContent(2, refType, shareTitle, articleId), sendTime);
		reqSendTemp.setChatType(chatType);
		applyReplyInfo(beRepliedImMessage, reqSendTemp);
		sendMessageInternal(reqSendTemp, callBack, false);
    }

	/**
	 * Returns silently on an empty path or a path ending in '/'; "/sdcard/docs/a.pdf" gives the
	 * name "a.pdf". The file id is "_" plus the current time plus "init", and event 10006 later
	 * rewrites stored content from that id to the server id.
	 */
	private void sendFileMessageInternal(String filePath, int chatId, int chatType, ImMessage beRepliedImMessage, INotifyCallBack callBack){
		if(TextUtils.isEmpty(filePath))
			return;
		String fileName = filePath.substring(filePath.lastIndexOf("/") + 1);
		if(TextUtils.isEmpty(fileName))
			return;

		final FileParam fileParam = new FileParam();
		String initFileId = "_" + DateUtil.currentTime() + "init";
		fileParam.setFileId(initFileId);
		ImMessage msg = new ImMessage(ProtocolManager.getUserId(), String.valueOf(chatId), 4,
				initFileId, DateUtil.currentTime());
		msg.setChatType(chatType);
		msg.setSendFileName(fileName);
		msg.setSendFilePath(filePath);
		applyReplyInfo(beRepliedImMessage, msg);
		msg.setStatus(10);

		if (YueyunConfigs.hasMessageReceipt()) {
			msg.setReceiptStatus(-1);
		}

		getServiceShare().getChatIds().add(msg.getMessageId());

		YLog.d("reqSendFileMessage msg: " + msg.toString());
		callbackUICustom(352321792, 0, callBack, msg);

		// As in sendMediaMessage, the callback is called before the save. The upload then uses
		// type 4 and the original path rather than a path built from the file id.
		saveAndDispatch(msg);

		// 直接上传进行发送
		uploadFile(msg, initFileId, 4, filePath, callBack);

	}

}
