/*
 * Declares the messaging service the app calls. It covers sending each message kind, with a Reply
 * variant that adds the ImMessage being answered for every kind except expressions, and it covers
 * resend, forward and revoke. It also reads and changes stored messages and conversation rows,
 * sends read receipts, downloads files, and keeps custom message types with their handler. Every
 * sending, revoking and receipt method returns void and takes an INotifyCallBack. Several queries
 * also return void and take a List or ArrayList argument instead. The conversation-row methods
 * repeat those of IChatBoxService with the same signatures, apart from updateChatTitle.
 */
package com.dravivan.sdklib.yueyunsdk.im;

import com.dravivan.sdklib.im.service.chatbox.ChatBoxMessageListener;
import com.dravivan.sdklib.yueyunsdk.INotifyCallBack;
import com.dravivan.sdklib.yueyunsdk.common.IBaseService;
import com.dravivan.sdklib.yueyunsdk.common.entities.FileParam;
import com.dravivan.sdklib.yueyunsdk.im.entities.ChatBox;
import com.dravivan.sdklib.yueyunsdk.im.entities.ChatCacheItem;
import com.dravivan.sdklib.yueyunsdk.im.entities.CustomMessageContent;
import com.dravivan.sdklib.yueyunsdk.im.entities.ImMessage;
import com.dravivan.sdklib.yueyunsdk.im.entities.MessageSearchResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Public API of IImService (the methods its implementation offers).
 */
public interface IImService extends IBaseService {

    /**
     * Takes a boxed Integer, matching the List<Integer> that getCustomMessageTypes returns.
     */
    void addCustomMessageType(Integer integer);

    void addImMessageHandler(ChatBoxMessageListener handler);

    void asyncDownloadMsgFile(ImMessage message, boolean isThumb);

    void delAllMessages();

    /**
     * delChatBoxById and delChatboxById differ only in the case of one letter. Java treats them as
     * two methods, so an implementation must provide both.
     */
    void delChatBoxById(String chatId, int i);

    void delChatboxById(String id, int chatType);

    void delFilesByChatId();

    void delContentFileId(int messageId);

    void delMessageByChatId(String chatId, int chatType);

    void delMessageByMsgId(String msgId);

    void delMessageByRevokeId(String revokeId);

    void deleteAllChatBox();

    void forwardMessage(ImMessage message, String chatId, int chatType, String memberIds, INotifyCallBack callBack);

    ICustomMessageProcess getCustomMessageProcess();

    List<Integer> getCustomMessageTypes();

    void insertOrUpdateOne(ChatBox chatBox);

    boolean isChatTop(String chatId, int type);

    boolean isMsgSending(String msgId);

    boolean isNobother(String chatId, int chatType);

    List<ChatBox> queryAllGroupChatBox();

    int queryAudioPlayStatus(String messageId);

    ImMessage queryBeRepliedMessage(int chatId, long timestamp);

    /**
     * chatIdList has the same ArrayList<Integer> type that queryChatIds accepts, and ChatCacheItem
     * keeps its chatId as an Integer.
     */
    void queryCachesByChatId(List<ChatCacheItem> chatCaches, ArrayList<Integer> chatIdList);

    void queryChatBox(List<ChatBox> list, int maxCount);

    int queryChatBoxUnReadCount();

    int queryChatBoxUnReadCountFromBother();

    void queryChatBoxWithoutStatus(List<ChatBox> list, int maxCount);

    String queryChatBuffer(String chatId);

    void queryChatIds(ArrayList<Integer> chatIdList);

    void queryChatboxWithoutType(List<ChatBox> list, int maxCount);

    List<ImMessage> queryEveryoneLastUnreadMsgInGroup(String chatId, int chatType);

    void queryExportMessages(String chatId, List<ImMessage> msgList, int offset);

    ImMessage queryLastUnreadMsgInSingleChat(String chatId, int chatType);

    int queryMeetingStatus(String meetingId);

    void queryMeetingsByStatus(List<ChatBox> list,int status);

    /**
     * Two overloads exist: the longer one adds a msgId string and a maxCount after fromMessageId.
     */
    void queryMessageByChatId(String chatId, List<ImMessage> msgList, int fromMessageId, int chatType);

    void queryMessageByChatId(String chatId, List<ImMessage> msgList, int fromMessageId, String msgId, int chatType, int maxCount);

    void queryMessageByCondition(String condition, List<MessageSearchResult> msgList, int chatType);

    ImMessage queryMessageById(String messageId);

    void queryPicturesByChatId(String chatId, List<String> bigFileUrls, List<String> thumbFileUrls, int chatType);

    ImMessage queryRevokeMessageById(String messageId);

    List<String> queryUnreadMembers(String chatId);

    /**
     * Overloaded with the no-argument queryUnreadMessageCount below; this form narrows the count
     * by chatType.
     */
    int queryUnreadMessageCount(int chatType);

    int queryUnreadMessageCount();

    int queryUnreadMessageCountByChatId(String chatId, int chatType);

    /**
     * Pairs with getCustomMessageProcess, which returns an ICustomMessageProcess.
     */
    void registCustomMessageProcess(ICustomMessageProcess processor);

    /**
     * The group form takes a group id, a long msgId and a chatType, where the single-chat form
     * below takes a chat id and a long timestamp.
     */
    void reqInformReadGroupMessage(int groupId, long msgId, int chatType, INotifyCallBack callBack);

    void reqInformReadMessage(int chatId, long timeStamp, INotifyCallBack callBack);

    void reqPostIm();

    void reqResendMessage(ImMessage message, INotifyCallBack callBack);

    void reqSendCustomMessage(CustomMessageContent customMessageContent, int sendto, int chatType, INotifyCallBack callBack);

    /**
     * Same arguments as reqSendCustomMessage plus the ImMessage being replied to; each other Reply
     * method follows this pattern.
     */
    void reqSendCustomMessageReply(CustomMessageContent customMessageContent, int sendto, int chatType, ImMessage beRepliedImMessage, INotifyCallBack callBack);

    void reqSendExpressionMessage(String content, String expressionId, String expressionName, String sendTo, int sendType, INotifyCallBack callBack);

    /**
     * The file sends take chatId as an int, while the word, gif and expression sends take the
     * target as a String sendTo.
     */
    void reqSendFileMessage(String filePath, int chatId, int chatType, INotifyCallBack callBack);

    void reqSendFileMessageReply(String filePath, int chatId, int chatType, ImMessage beRepliedImMessage, INotifyCallBack callBack);

    void reqSendGifMessage(String content, String sendTo, int sendType, INotifyCallBack callBack);

    void reqSendGifMessageReply(String content, String sendTo, int sendType, ImMessage beRepliedImMessage, INotifyCallBack callBack);

    void reqSendLocationMessage(String locationInfo, String chatId, int chatType, INotifyCallBack callBack);

    void reqSendLocationMessageReply(String location, String chatId, int chatType, ImMessage beRepliedImMessage, INotifyCallBack callBack);

    void reqSendMediaMessage(FileParam fileParam, String chatId, int sendType, INotifyCallBack callBack);

    void reqSendMediaMessageReply(FileParam fileParam, String chatId, int sendType, ImMessage beRepliedImMessage, INotifyCallBack callBack);

    void reqSendWordMessage(String sendContent, String sendTo, int sendType, INotifyCallBack callBack);

    void reqSendWordMessageReply(String sendContent, String sendTo, int sendType, ImMessage beRepliedImMessage, INotifyCallBack callBack);

    void reqShareOrgContentToChat(String content, int refType, String title, String sendTo, int sendType, INotifyCallBack callBack);

    void reqShareOrgContentToChatReply(String shareTitle, int refType, String articleId, String chatId, int chatType, ImMessage beRepliedImMessage, INotifyCallBack callBack);

    void revokeGroupRequest(String revokeContent, String messageId, INotifyCallBack callBack);

    void revokeRequest(String revoke, String chatId, INotifyCallBack callBack);

    /**
     * Stores a draft by chat key; queryChatBuffer returns only the content String for a chat id.
     * ChatBuffer holds the same chatto and content pair.
     */
    void saveChatBuffer(String chatto, String content);

    void setMessageReadByChatId(String chatId, int chatType);

    void updateAudioPlayStatus(String messageId, int status);

    void updateBeRepliedMsgId(String messageId, String msgId);

    void updateChatTitle(String chatId, int chatType, int i);

    void updateChatboxContent(String chatId, String chatContent, int chatTime, int chatDate);

    void updateMessageContentbyMsgId(String messageId, String msgContent);

    void updateMsgStatusByMsgId(String messageId, int status);

    void updateMsgType(String messageId, int msgType);

    void updateNobother(boolean nobother, String chatId, int chatType);

    /**
     * Takes the time as a String, while ChatBox keeps topTimestamp as a long.
     */
    void updateTopTimestamp(String chatId, String time);
}
