/*
 * Receives, stores and reports instant messages for the SDK, and tracks delivery and read receipts
 * for messages this client sent. Incoming requests go through onRequest: buildMessage parses the
 * payload by cid, then the message is either delivered at once or queued. Queued messages are
 * drained by batchRunnable on a single scheduler thread, and processBatch runs them on a single
 * worker thread. Both paths end in a database insert, chat-box listener callbacks, notifyUI and an
 * app broadcast, plus an ack back to the server. Send acks and receipt pushes update status fields
 * in memory first, then in the database on the shared dbExecutor.
 */
package com.dravivan.sdklib.im.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import com.dravivan.sdklib.app.SdkCore;
import com.dravivan.sdklib.config.RequestParam;
import com.dravivan.sdklib.auth.service.AuthProvider;
import com.dravivan.sdklib.cache2.MessageCache;
import com.dravivan.sdklib.cache2.ReqThrottle;
import com.dravivan.sdklib.chat.codec.MessageJsonEncoder;
import com.dravivan.sdklib.chat.codec.MessageParser;
import com.dravivan.sdklib.chatbox.db.DaoFactory;
import com.dravivan.sdklib.im.service.chatbox.ChatBoxMessageListener;
import com.dravivan.sdklib.im.service.chatbox.ChatBoxServiceProvider;
import com.dravivan.sdklib.yueyunsdk.YueyunClient;
import com.dravivan.sdklib.yueyunsdk.YueyunConfigs;
import com.dravivan.sdklib.yueyunsdk.common.entities.RspParam;
import com.dravivan.sdklib.yueyunsdk.common.service.BaseServiceProcess;
import com.dravivan.sdklib.yueyunsdk.common.service.RspHandle;
import com.dravivan.sdklib.yueyunsdk.group.entities.GroupEntity;
import com.dravivan.sdklib.yueyunsdk.im.constant.ImDefine;
import com.dravivan.sdklib.yueyunsdk.im.entities.ImMessage;
import com.dravivan.sdklib.yueyunsdk.im.entities.OtherSideReceiveEntity;
import com.dravivan.sdklib.yueyunsdk.im.entities.ReadMsgEntity;
import com.dravivan.sdklib.yueyunsdk.utils.DateUtil;
import com.dravivan.sdklib.yueyunsdk.utils.YLog;
import com.dravivan.sdklib.yueyunsdk.utils.YResource;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lazily created singleton. Its monitor is locked both to guard pendingMessages and, in onCid1, to
 * wake one waiter.
 */
final class ImServiceProcess extends BaseServiceProcess implements ImDefine, ImResponseHandler {
    private static final String TAG = "e";
    /**
     * Volatile so that the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile ImServiceProcess instance;
    private static List<Integer> messageTypeCache;
    /**
     * Counts queued messages for the debug log only; it is incremented under the same lock as
     * pendingMessages.
     */
    private int addedCount;
    /**
     * True while a batch cycle is running. queueMessages sets it, and batchRunnable clears it when
     * the cycle stops after two empty drains.
     */
    private AtomicBoolean batchScheduled = new AtomicBoolean(false);
    /**
     * Messages waiting for the next batch tick. Writers and the draining step both synchronize on
     * this instance, so a tick never sees a half-added message and reply pair.
     */
    private List<ImMessage> pendingMessages = new CopyOnWriteArrayList<>();
    /**
     * Single thread, so batchRunnable and its emptyBatchCount are never run or touched
     * concurrently.
     */
    private ScheduledExecutorService batchScheduler = Executors.newScheduledThreadPool (1);
    /**
     * A fixed pool of one thread runs the submitted batches one at a time, in the order they were
     * submitted.
     */
    private ExecutorService batchExecutor = Executors.newFixedThreadPool(1);
    /**
     * Drains the pending queue once per tick and chains itself every 1500 ms until it sees two
     * empty drains in a row.
     */
    private Runnable batchRunnable = new Runnable() {

        // Counts consecutive empty drains. It is read and written only on batchScheduler's thread.
        private int emptyBatchCount = 0;

        @Override
        public void run() {
            // The pending list is copied and cleared under the lock. Messages queued after this
            // point wait for the next tick.
            List<ImMessage> batch = new CopyOnWriteArrayList<>();
            synchronized (ImServiceProcess.this){
                batch.addAll(pendingMessages);
                pendingMessages.clear();
            }
            // Any non-empty drain resets the count, so the cycle only stops after two empty ticks
            // in a row.
            if(batch.isEmpty()){
                emptyBatchCount ++;
                YLog.d("batchTime:" + emptyBatchCount);
            }else {
                emptyBatchCount = 0;
            }
            // When the count is 0 or 1 the batch is processed, even if it is empty. Trace:
            // messages arrive, the tick at 500 ms handles them, and the tick at 2000 ms is empty
            // (count 1). The tick at 3500 ms is empty again (count 2), so the cycle stops.
            if(emptyBatchCount < 2){ //count less than 2, go process the message
                batchExecutor.submit(new Runnable() {
                    @Override
                    public void run() {
                        processBatch(batch);
                    }
                });
                // Reschedules itself, which keeps batchScheduled true, so queueMessages will not
                // start a second cycle meanwhile.
                batchScheduler.schedule(batchRunnable, 1500L, TimeUnit.MILLISECONDS);
            }else {
                // Clearing ready sends later onRequest messages down the immediate path. Clearing
                // batchScheduled lets queueMessages start a new cycle.
                getServiceShare().setReady(false);
                batchScheduled.set(false);
                emptyBatchCount = 0;
                batch.clear();
            }
        }
    };

    /**
     * Set from the shared service object when the instance is built. It runs the database writes
     * that the methods below hand off asynchronously.
     */
    final ExecutorService dbExecutor = getServiceShare().msgExecutor;

    private ImServiceProcess() {

        // Registered without a handler, so onReceive runs on the app's main thread.
        // deliverMessage, which inserts into the database synchronously, therefore runs there too.
        BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                YLog.d("handleMessageReceiver: action:" + action);
                if (action.equals("com.uutele.impart.intent.action.NEW_FRIEND_MESSAGE")) {
                    // If the extra is missing, 0 is passed as the iid.
                    sendFriendAgreeTip(intent.getIntExtra("ADD_IID", 0));
                } else if (action.equals("com.uutele.impart.intent.action.NEW_GROUP_MESSAGE")) {
                    // The parcelable message is delivered as is, through the same filter, reply
                    // lookup and store path as received messages.
                    ImMessage message = intent.getParcelableExtra("IM_MESSAGE");
                    YLog.d("handleMessageReceiver: " + message.toString());
                    deliverMessage(message);
                }
            }
        };

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.uutele.impart.intent.action.NEW_FRIEND_MESSAGE");
        intentFilter.addAction("com.uutele.impart.intent.action.NEW_GROUP_MESSAGE");
        // Only broadcasts from this app reach the receiver: from API 33 it is not exported, and
        // before that a sender must hold the app's own signature permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            SdkCore.getAppContext().registerReceiver(broadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            SdkCore.getAppContext().registerReceiver(broadcastReceiver, intentFilter,
                    SdkCore.getAppContext().getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }
    }

    @Override
    public ImServiceShare getServiceShare() {
        return ImServiceShare.getInstance();
    }

    /**
     * Double-checked locking. The first call also registers the broadcast receiver, and this
     * happens once because the constructor runs once.
     */
    public static ImServiceProcess getInstance(){

        if(instance == null){
            synchronized (ImServiceProcess.class){
                if(instance == null){
                    instance = new ImServiceProcess();
                }
            }
        }

        return instance;
    }

    /**
     * Builds a local unread tip whose sender and chat id both come from iid, with text from the
     * add_friend_agree_tip resource. It is not sent to the server, only stored and reported like a
     * received message.
     */
    public void sendFriendAgreeTip(int iid) {
        ImMessage imMessage = new ImMessage(iid, String.valueOf(iid), 0, YResource.getString("add_friend_agree_tip"), DateUtil.currentTime());
        imMessage.setReadStatus(0);
        deliverMessage(imMessage);
    }

    @Override
    protected void syncModuleData() {
        YLog.d("ImServiceProcess syncModuleData()");
        // Delegates to ImServiceProvider's reqPostIm when the base class asks this module to sync.
        ImServiceProvider.getImService().reqPostIm();
    }

    @Override
    public int getServiceId() {
        return 21;
    }

    private boolean isRecordable(int mid) {
        return true;
    }

    /**
     * Handles the server's answer to a message this client sent. The message registered under the
     * msgId is fetched with getParam, and a missing entry is only logged. The full message id is
     * saved on it for later use by updateMessageStatus.
     */
    @Override
    public void onAckResponse(RspParam pa) {
        byte[] msgIdFullBytes = pa.getMsgIdFullBytes();
        String msgIdFullString = new String(msgIdFullBytes);
        Object obj = getParam(pa.getMsgId());
        if (obj == null) {
            YLog.e( "严重 handleImMessageRsp: msg is null, return" + pa.getMsgId());
            return;
        }

        ImMessage imMessage = (ImMessage) obj;
        imMessage.setMsgIdFullBytes(msgIdFullString);
        // The id leaves the pending chat id set. The cached copy is kept only in receipt mode,
        // where onCid48 and onPushMessage still look it up.
        getServiceShare().getChatIds().remove(imMessage.getMessageId());
        if (!YueyunConfigs.hasMessageReceipt()) {
            MessageCache.getInstance().removeMessage(imMessage.getMessageId());
        }

        // The status is updated first, so listeners and the UI callback see status 1 or 2.
        updateMessageStatus(imMessage, pa.getErrcode());
        notifyMessageReceived(imMessage);
        callbackUI(pa, 352322048, imMessage);

        // After a successful send to chat "50010", a local welcome message is added at most as
        // often as ReqThrottle allows for key 352322048. The current time is logged first, so the
        // next check sees it.
        if(pa.getErrcode() == 0 && imMessage.getChatId().equals("50010") && ReqThrottle.getInstance().shouldRequest(352322048,"")){
            ReqThrottle.getInstance().addOrUpdateLog(352322048, DateUtil.currentTime() ,"");
            sendWelcomeMessage(imMessage.getChatId());
        }

    }

    @Override
    @Deprecated
    public void onLegacyResponse(RspParam pa) {
    }

    /**
     * Entry point for messages pushed by the server. A parse failure is only logged and is never
     * acked.
     */
    @Override
    public void onRequest(RspParam pa) {

        YLog.d("trace","mid=0x15 pa:"+new String(pa.getMsgIdFullBytes()));

        ImMessage imMessage = buildMessage(pa.getCid(), pa);
        if (imMessage != null) {
            boolean isGroupMessage = imMessage.getChatType() == 2;
            // A message already stored with the same sender and timestamp is acked again but not
            // stored twice.
            if (DaoFactory.getMessageDao().hasMessageBySenderTime(imMessage.getSenderId(), imMessage.getTimestamp())) {
                sendDeliveryReceipt(isGroupMessage, pa, imMessage);
                YLog.e("message is exist. return");
                return;
            }
            // Returns the @-mention reminder, or null. It also sets the receipt state and status
            // on the message before either path stores it.
            ImMessage replyMessage = prepareMessage(imMessage, pa);
            // When ready is false, the message is delivered and acked on this thread. When it is
            // true, the ack waits for processBatch, which uses the RspParam copy stored on the
            // message.
            if (!getServiceShare().isReady()) {
                handleOnlineMessage(imMessage, replyMessage);
                sendDeliveryReceipt(isGroupMessage, pa, imMessage);
            } else {
                //离线消息需要稍后回复ack, 所以记录rspparam
                imMessage.setRspParam(new RspParam(pa));
                queueMessages(imMessage, replyMessage);
            }
        } else {
            YLog.e("message is null. return");
        }
    }

    /**
     * Stores and reports the message, then the optional reminder, each through deliverMessage's
     * filter and reply lookup.
     */
    private void handleOnlineMessage(ImMessage imMessage, ImMessage replyMessage) {
        YLog.protocolLog("online message " + imMessage.toString() );
        deliverMessage(imMessage);
        if (replyMessage != null) {
            deliverMessage(replyMessage);
        }
    }

    /**
     * Each pair of cids shares a parser, and the higher value of a pair is the lower plus 26. For
     * the pairs from 14/40 to 21/47 the group flag is passed, one leading "0" is stripped from the
     * chat id and the chat type is set to 2. An unknown cid is logged and yields null.
     */
    private ImMessage buildMessage(int cid, RspParam pa) {
        ImMessage imMessage = null;
        switch (cid) {
            case 6:
            case 32:
                imMessage = MessageParser.parseWordMessageWithTime(pa, false);
                // The id is computed from sender, self id, timestamp and msgType before
                // resolveMsgType can change the type. Reordering these calls would change ids and
                // break duplicate matching.
                fillMessageId(imMessage);
                break;
            case 7:
            case 33:
                imMessage = MessageParser.parsePhotoMessage(pa, false);
                fillMessageId(imMessage);
                break;
            case 8:
            case 34:
                imMessage = MessageParser.parseAudioMessage(pa, false);
                fillMessageId(imMessage);
                break;
            case 9:
            case 35:
                imMessage = MessageParser.parseVideoMessage(pa, false);
                fillMessageId(imMessage);
                break;
            case 11:
            case 37:
                imMessage = MessageParser.parseLocationMessage(pa, false);
                fillMessageId(imMessage);
                break;
            case 12:
            case 38:
                imMessage = MessageParser.parseExpressionMessage(pa, false);
                fillMessageId(imMessage);
                break;
            case 13:
            case 39:
                imMessage = MessageParser.parseWordMessage(pa, false);
                fillMessageId(imMessage);
                resolveMsgType(imMessage);
                break;
            case 14:
            case 40:
                imMessage = MessageParser.parseWordMessageWithTime(pa, true);
                fillMessageId(imMessage);
                if (imMessage != null) {
                    // Group chat ids are stored without their first leading zero, and later code
                    // parses them as ints when sending group acks.
                    imMessage.setChatId(stripLeadingZero(imMessage.getChatId()));
                    imMessage.setChatType(2);
                }
                break;

            case 15:
            case 41:
                imMessage = MessageParser.parsePhotoMessage(pa, true);
                fillMessageId(imMessage);
                if (imMessage != null) {
                    imMessage.setChatId(stripLeadingZero(imMessage.getChatId()));
                    imMessage.setChatType(2);
                }
                break;
            case 16:
            case 42:
                imMessage = MessageParser.parseAudioMessage(pa, true);
                fillMessageId(imMessage);
                if (imMessage != null) {
                    imMessage.setChatId(stripLeadingZero(imMessage.getChatId()));
                    imMessage.setChatType(2);
                }
                break;
            case 17:
            case 43:
                imMessage = MessageParser.parseVideoMessage(pa, true);
                fillMessageId(imMessage);
                if (imMessage != null) {
                    imMessage.setChatId(stripLeadingZero(imMessage.getChatId()));
                    imMessage.setChatType(2);
                }
                break;
            case 19:
            case 45:
                imMessage = MessageParser.parseLocationMessage(pa, true);
                fillMessageId(imMessage);
                if (imMessage != null) {
                    imMessage.setChatId(stripLeadingZero(imMessage.getChatId()));
                    imMessage.setChatType(2);
                }
                break;
            case 20:
            case 46:
                imMessage = MessageParser.parseExpressionMessage(pa, true);
                fillMessageId(imMessage);
                if (imMessage != null) {
                    imMessage.setChatId(stripLeadingZero(imMessage.getChatId()));
                    imMessage.setChatType(2);
                }
                break;
            case 21:
            case 47:
                imMessage = MessageParser.parseWordMessage(pa, true);
                fillMessageId(imMessage);
                if (imMessage != null) {
                    imMessage.setChatId(stripLeadingZero(imMessage.getChatId()));
                    imMessage.setChatType(2);
                    resolveMsgType(imMessage);
                }
                break;
            // File messages are parsed only for cid 36, and only as one-to-one messages.
            case 36:
                imMessage = MessageParser.parseFileMessage(pa, false);
                fillMessageId(imMessage);
                break;
            default:
                YLog.protocolLog("unknown message type! cid:" + cid);
                break;

        }


        return imMessage;
    }

    /**
     * Text content may carry a JSON object whose "e" array holds key/value items. The first item
     * with k "type" decides the type. If the content is not JSON, the exception is logged and the
     * parsed msgType is kept.
     */
    private void resolveMsgType(ImMessage imMessage){

        // 单聊群聊文本类消息可能为自定义消息类型
        try {

            JSONObject object = new JSONObject(imMessage.getMsgContent());
            JSONArray array = object.optJSONArray("e");
            // Stays at -1 when there is no "e" array or no "type" item, so it ends as plain text
            // unless -1 is registered as a custom type.
            int type = -1;
            if (array != null) {
                for(int i = 0; i < array.length(); i++){
                    JSONObject item = array.getJSONObject(i);
                    if(item.optString("k").equals("type")){
                        type = Integer.parseInt(item.optString("v"));
                        break;
                    }
                }
            }

            if(2 == type){
                imMessage.setMsgType(8194);

            } else {
                boolean isCustomizedMsgType = false;
                List<Integer> msgTypes = YueyunClient.getImService().getCustomMessageTypes();
                for (Integer msgType : msgTypes) {
                    if (type == msgType) {
                        // A registered custom type is put in the low bits above 0x2000. For
                        // example, type 5 becomes 0x2005 (8197).
                        imMessage.setMsgType(0x2000 | msgType);
                        isCustomizedMsgType = true;
                        break;
                    }
                }

                if (!isCustomizedMsgType) {
                    // 普通文本类型
                    imMessage.setMsgType(8192);
                }
            }

        } catch (JSONException e) {
            YLog.e(e);
        }

    }

    /**
     * Sends an app-wide broadcast carrying the product id and the message. It does nothing when
     * SdkCore has no application context yet.
     */
    private void broadcastMessage(ImMessage imMessage) {
        Context appContent = SdkCore.getAppContext();
        if (appContent == null) {
            return;
        }

        Intent intent = new Intent("com.dravivan.basePro.service.ACTION_MESSAGE");
        intent.putExtra("EXTRA_PRODUCTID", YueyunConfigs.PRODUCT_ID);
        intent.putExtra("EXTRA_INSTANTMESSAGE", imMessage);
        appContent.sendBroadcast(intent);
    }

    /**
     * Null-safe. Builds the message id from sender id, this client's own id, timestamp and the
     * current msgType.
     */
    private void fillMessageId(ImMessage imMessage) {

        if (imMessage != null) {
            imMessage.setMessageId(imMessage.getSenderId(), String.valueOf(YueyunClient.getSelfId()), imMessage.getTimestamp(), imMessage.getMsgType());
        }
    }

    private ImMessage buildAtAllReply(int cid, ImMessage imMessage) {

        if ((cid != 14)
                && (cid != 40)) {
            return null;
        }

        String content = imMessage.getMsgContent();
        //检测content是否有@all
        if (content.contains("@all")
                || content.contains("@" + AuthProvider.getAuthService().getSelfName())) {
            if (!YueyunClient.getFriendService().isUserExist(imMessage.getSenderId())) {
                return null;
            }
            GroupEntity gp = com.dravivan.sdklib.group.db.DaoFactory.getGroupDao().queryGroup(imMessage.getChatId());

            String finalContent;
            // A missing group row, or one with an empty name, leaves the content bare. Otherwise
            // the result is "name:content", for example "Team:@all meet now".
            if(gp == null || TextUtils.isEmpty(gp.getGroupName())){
                finalContent = String.format(Locale.getDefault(), "%s", imMessage.getMsgContent());
            } else {
                finalContent = String.format(Locale.getDefault(), "%s:%s", gp.getGroupName(), imMessage.getMsgContent());
            }

            // Timestamped now rather than with the original time. Status 100 and msgType 4097 mark
            // it apart from the group message it quotes.
            ImMessage message = new ImMessage(imMessage.getSenderId(), String.valueOf(imMessage.getSenderId()), 0, finalContent, DateUtil.currentTime());
            message.setReadStatus(0);
            message.setStatus(100);
            message.setMsgType(4097);
            return message;
        }

        return null;
    }

    /**
     * Adds the message and its optional reminder under one lock, so both land in the same batch.
     * Only the first call of a cycle schedules the first tick, 500 ms later.
     */
    private void queueMessages(ImMessage imMessage, ImMessage imMessage1) {
        YLog.protocolLog("offline message " + imMessage.toString());
        synchronized (this) {
            YLog.d("add message " + ++addedCount);
            pendingMessages.add(imMessage);
            if (imMessage1 != null)
                pendingMessages.add(imMessage1);
        }
        // The check and the set are separate steps. Calls made while a cycle is running just
        // append to the queue.
        if (batchScheduled.get()) {
            return;
        }
        batchScheduled.set(true);
        batchScheduler.schedule(batchRunnable, 500, TimeUnit.MILLISECONDS);
    }

    /**
     * Runs on batchExecutor. It drops messages of disbanded groups, resolves reply targets, stores
     * the batch asynchronously, acks each message with its saved RspParam, then notifies listeners
     * and the UI. An empty batch still reaches dispatchMessages, but not notifyMessageBatch.
     */
    private void processBatch(final List<ImMessage> batch) {
        for (ImMessage message : batch) {
            // Non-group messages always pass. Group messages pass unless the group service reports
            // the group as deleted.
            if (message.getChatType() != 2 || !YueyunClient.getGroupService().isGroupDel(message.getChatId())) {
                if (message.isReplyMsg()) {
                    boolean foundInBatch = false;
                    for (ImMessage mess : batch) {
                        // A quoted message in the same batch matches on sender id and timestamp.
                        // The loop does not stop at the first hit, so the last match in the batch
                        // wins.
                        if (message.getBeRepliedIid() == mess.getSenderId() && message.getBeRepliedTimestamp() == mess.getTimestamp()) {
                            message.setBeRepliedMsgId(mess.getMessageId());
                            foundInBatch = true;
                        }
                    }
                    // The database lookup runs only when the quoted message is not in this batch,
                    // so an in-batch match is kept.
                    String beRepliedMsgId = foundInBatch ? null : DaoFactory.getMessageDao().queryMsgIdBySenderTime(message.getBeRepliedIid(), message.getBeRepliedTimestamp());
                    if (!TextUtils.isEmpty(beRepliedMsgId)) {
                        message.setBeRepliedMsgId(beRepliedMsgId);
                        YLog.d("batch, find beRepliedMsgId:" + beRepliedMsgId);
                    } else if (!foundInBatch) {
                        // The placeholder keeps the target's key. For example, sender 1001 and
                        // timestamp 1700 give "MSG_ID_NOT_FOUND-1001-1700".
                        message.setBeRepliedMsgId("MSG_ID_NOT_FOUND-" + message.getBeRepliedIid() + "-"
                                + message.getBeRepliedTimestamp());
                        YLog.d("batch, beRepliedMsgId not found");
                    }
                }
            } else {
                YLog.d("batch, the group:" + message.getChatId() + " is disband, ignore group message:" + message.getMessageId());
                // Safe during the for-each because the batch is a CopyOnWriteArrayList, whose
                // iterator walks a snapshot. The dropped message is acked here so the later ack
                // loop skips it.
                batch.remove(message);
                boolean isGroupMessage = message.getChatType() == 2;
                sendDeliveryReceipt(isGroupMessage, message.getRspParam(), message);
            }
        }

        // The insert is queued on dbExecutor, so it may still be pending when the acks and the UI
        // notifications below go out.
        dbExecutor.execute(new Runnable() {
            @Override
            public void run() {
                DaoFactory.getMessageDao().insertOrReplaceMessages(batch);
            }
        });


        // Each ack echoes the RspParam copied in onRequest. Messages without one would fail here.
        for(ImMessage message:batch){
            YLog.d("trace","mid=0x15 message:"+message.getMsgIdFullBytes() +",paramid:"+ new String(message.getRspParam().getMsgIdFullBytes()));
            boolean isGroupMessage = message.getChatType() == 2;
            sendDeliveryReceipt(isGroupMessage, message.getRspParam(), message);
        }

        // Listeners get the whole batch in one call. The UI gets the list, but the broadcast only
        // carries the last message.
        dispatchMessages(batch);
        if (!batch.isEmpty()) {
            notifyMessageBatch(batch, 352322560);
        }
    }

    /**
     * Calls every registered chat-box listener with the same list.
     */
    private void dispatchMessages(List<ImMessage> batch) {
        YLog.d("onReceiveMessages");

        for (ChatBoxMessageListener listener : getServiceShare().getChatBoxes()) {
            listener.onReceiveMessages(batch);
        }
    }

    /**
     * In receipt mode, status 0 marks the message as 2 and any other status marks it as -1. The
     * in-memory value changes at once, and the database update is queued on dbExecutor.
     */
    private void updateReceiptStatus(final ImMessage message, int status) {
        if (status == 0) {
            YLog.d("updateReceiptStatus SEND_SUCCESS");
            message.setReceiptStatus(2);
            dbExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    DaoFactory.getMessageDao().updateReceiptStatus(message.getMessageId(), 2);
                }
            });
        } else {
            YLog.d("updateReceiptStatus STATUS_INIT");
            message.setReceiptStatus(-1);
            dbExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    DaoFactory.getMessageDao().updateReceiptStatus(message.getMessageId(), -1);
                }
            });
        }
    }

    /**
     * Errcode 0 sets status 1, and any other value sets status 2. In receipt mode the receipt
     * state follows the same outcome.
     */
    private void updateMessageStatus(final ImMessage message, int errcode){
        if (YueyunConfigs.hasMessageReceipt()) {
            updateReceiptStatus(message, errcode);
        }
        //通知更新db
        if (errcode == 0) {
            YLog.d("updateMessageStatus SEND_SUCCESS");
            message.setStatus(1);
            dbExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    DaoFactory.getMessageDao().updateMsgStatusByMsgId(message.getMessageId(), 1);
                    // Stores the server's full message id, set in onAckResponse or onListResponse,
                    // against the local id.
                    DaoFactory.getMessageDao().updateRevokeMsgId(message.getMessageId(), message.getMsgIdFullBytes());
                }
            });
        } else {
            YLog.d("updateMessageStatus SEND_ERROR");
            message.setStatus(2);
            dbExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    DaoFactory.getMessageDao().updateMsgStatusByMsgId(message.getMessageId(), 2);
                }
            });
        }
    }

    /**
     * In receipt mode the incoming message starts at receipt state 3. Status 100 is set, and types
     * 1 to 4 are cached for later lookup by onCid48.
     */
    private ImMessage prepareMessage(ImMessage imMessage, RspParam pa) {
        if (YueyunConfigs.hasMessageReceipt()) {
            //收到这些消息都表示对方已经收到了
            imMessage.setReceiptStatus(3);
        }
        imMessage.setStatus(100);
        // Built after the status is set, and returned so that onRequest can store it alongside the
        // original message.
        ImMessage atAllMessage = buildAtAllReply(pa.getCid(), imMessage);
        if (imMessage.getMsgType() == 1
                || imMessage.getMsgType() == 2
                || imMessage.getMsgType() == 3
                || imMessage.getMsgType() == 4) {
            MessageCache.getInstance().putMessage(imMessage);
        }

        return atAllMessage;
    }

    /**
     * Removes only one character. "012" becomes "12", but "0012" becomes "012".
     */
    private String stripLeadingZero(String chatId) {
        if (chatId.startsWith("0")) {
            chatId = chatId.substring(1);
        }
        return chatId;
    }

    /**
     * In receipt mode, one-to-one messages get a plain ack and group messages get an ack that
     * carries the group id. Otherwise a plain ack is sent with the sender id.
     */
    private void sendDeliveryReceipt(boolean isGroupMessage, RspParam pa, ImMessage iuMessage) {
        //处理发送ACK消息
        if (YueyunConfigs.hasMessageReceipt()) {
            if (!isGroupMessage) {
                sendReceiptAck(pa);
            } else {
                // The group chat id must be numeric, since it is parsed here and passed on to
                // MessageJsonEncoder.encodeGroupIdQuietly.
                sendAckWithErrorCode(pa, Integer.parseInt(iuMessage.getChatId()));
            }
        } else {
            sendReadAck(pa, iuMessage.getSenderId());
        }
    }

    /**
     * Reports one stored message to the UI under the given code, then broadcasts it.
     */
    private void notifyMessageUI(ImMessage message, int param) {
        //消息入库通知UI
        notifyUI(param, message);
        //发送广播
        broadcastMessage(message);
    }

    /**
     * The list must be non-empty because the last element is broadcast. processBatch checks this
     * before calling.
     */
    private void notifyMessageBatch(List<ImMessage> message, int param) {
        //消息入库通知UI
        YLog.d("notifyMessageBatch size:" + message.size());
        notifyUI(param, message);
        //发送广播
        broadcastMessage(message.get(message.size() - 1));
    }

    /**
     * Receipt-mode clients also get the receipt update code. Every client gets 352322816.
     */
    private void notifyMessageReceived(ImMessage imMessage) {
        YLog.d(imMessage.toString());
        if (YueyunConfigs.hasMessageReceipt()) {
            notifyUI(352323072, imMessage);
        }
        notifyUI(352322816, imMessage);
    }

    /**
     * Delivers a single message synchronously on the caller's thread. It drops messages of
     * disbanded groups, resolves the quoted message id from the database (or a placeholder),
     * inserts the message, then calls listeners, notifyUI and the broadcast in that order.
     */
    private void deliverMessage(final ImMessage message) {
        //过滤解散群组
        if (message.getChatType() == 2 && YueyunClient.getGroupService().isGroupDel(message.getChatId())) {
            YLog.d("the group:" + message.getChatId() + " is disband, ignore group message" + message.getMessageId());
            return;
        }
        if (message.isReplyMsg()) {
            String beRepliedMsgId = DaoFactory.getMessageDao().queryMsgIdBySenderTime(message.getBeRepliedIid(), message.getBeRepliedTimestamp());
            if (!TextUtils.isEmpty(beRepliedMsgId)) {
                message.setBeRepliedMsgId(beRepliedMsgId);
                YLog.d("find beRepliedMsgId:" + beRepliedMsgId);
            } else {
                message.setBeRepliedMsgId("MSG_ID_NOT_FOUND-" + message.getBeRepliedIid() + "-"
                        + message.getBeRepliedTimestamp());
                YLog.d("beRepliedMsgId not found");
            }
        }
        //插入到数据库
        //保存到单聊或者群聊中
        DaoFactory.getMessageDao().insertMessageAndGetId(message);
        //通知更新UI
        dispatchToListeners(message);
        notifyMessageUI(message, 352322304);
    }

    /**
     * Calls every chat-box listener once for a single message.
     */
    private void dispatchToListeners(ImMessage message) {
        for (ChatBoxMessageListener listener : getServiceShare().getChatBoxes()) {
            listener.onReceiveMessage(message);
        }
    }

    /**
     * Handles the other side's read notice up to a sender timestamp. Cached copies are evicted,
     * messages with status 1 move to receipt state 4, the UI is told, and the notice is acked on
     * every path except a parse failure.
     */
    @Override
    public void onPushMessage(RspParam pa) {
        ReadMsgEntity otherSideReadEntity = MessageParser.parseReadMsg(pa);
        if (otherSideReadEntity == null) {
            YLog.e("otherSideReadEntity is null");
            return;
        }
        List<ImMessage> otherSideUnreadMsgs;
        // A positive group id selects the group path. There, messages are first looked up by id
        // through the group member read table.
        if (otherSideReadEntity.getGroupId() > 0) {
            List<String> list = DaoFactory.getMessageGroupMemberDao().queryReadMessageIds(
                    otherSideReadEntity.getSenderId(),
                    otherSideReadEntity.getGroupId(),
                    otherSideReadEntity.getSenderTimestamp());
            otherSideUnreadMsgs = DaoFactory.getMessageDao().queryMessagesByIds(list);
            if (otherSideUnreadMsgs == null || otherSideUnreadMsgs.size() == 0) {
                sendReadAck(pa, otherSideReadEntity.getSenderId());
                YLog.e("otherSideUnreadMsgs is not exist");
                return;
            }
            final List<ImMessage> sendSuccessMsgs = new ArrayList<>();
            for (ImMessage mess : otherSideUnreadMsgs) {
                MessageCache.getInstance().removeMessage(mess.getMessageId());
                // Only messages whose send succeeded (status 1) count as read. Others are evicted
                // from the cache but keep their state.
                if (mess.getStatus() != 1) {
                    continue;
                }
                sendSuccessMsgs.add(mess);
                mess.setReceiptStatus(4);
            }
            if (sendSuccessMsgs.size() == 0) {
                sendReadAck(pa, otherSideReadEntity.getSenderId());
                YLog.e("sendSuccessMsgs size is 0");
                return;
            }
            // The member read marks are written synchronously. The receipt states of the same
            // messages are written later on dbExecutor.
            DaoFactory.getMessageGroupMemberDao().markMessagesRead(sendSuccessMsgs, otherSideReadEntity.getSenderId());
            dbExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    DaoFactory.getMessageDao().batchUpdateReceiptStatus(sendSuccessMsgs, 4);
                }
            });
            otherSideUnreadMsgs = sendSuccessMsgs;
        } else {
            // The one-to-one path queries the sender's chat for messages up to the timestamp.
            otherSideUnreadMsgs = DaoFactory.getMessageDao().queryMessagesByChatAndTime(String.valueOf(otherSideReadEntity.getSenderId()),
                    1, otherSideReadEntity.getSenderTimestamp());
            if (otherSideUnreadMsgs == null || otherSideUnreadMsgs.size() == 0) {
                sendReadAck(pa, otherSideReadEntity.getSenderId());
                YLog.e("otherSideUnreadMsgs is not exist");
                return;
            }
            for (ImMessage mess : otherSideUnreadMsgs) {
                YLog.d(TAG, "otherSideUnreadMsg " + mess.toString());
                MessageCache.getInstance().removeMessage(mess.getMessageId());
                if (mess.getStatus() != 1) {
                    continue;
                }
                mess.setReceiptStatus(4);
            }
            // Unlike the group path, the whole queried list goes to the database update and to the
            // UI, not only status 1 messages.
            final List<ImMessage> finalOtherSideUnreadMsgs = otherSideUnreadMsgs;
            dbExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    DaoFactory.getMessageDao().batchUpdateReceiptStatus(finalOtherSideUnreadMsgs, 4);
                }
            });
        }
        notifyUI(352323072, otherSideUnreadMsgs);
        sendReadAck(pa, otherSideReadEntity.getSenderId());
    }

    /**
     * Answer to a read notice this client sent. The database is updated only when the response
     * succeeded, but the UI callback runs either way.
     */
    @Override
    public void onPushAck(final RspParam pa) {
        // A missing pending request is logged and ignored.
        final ReadMsgEntity entity = (ReadMsgEntity) getParam(pa.getMsgId());
        if (entity == null) {
            YLog.e("onPushAck: entity is null, return, msgId:" + pa.getMsgId());
            return;
        }
        // Moves every message from that sender up to the timestamp to receipt state 4, off the
        // calling thread.
        if (isRspSuccess(pa)) {
            dbExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    DaoFactory.getMessageDao().updateReceiptStatusBySenderUpToTime(entity.getSenderId(), entity.getSenderTimestamp(), 4);
                }
            });
        }

        callbackUI(pa, entity);

    }

    /**
     * Wakes one thread waiting on the singleton's monitor. This is the same monitor that guards
     * pendingMessages.
     */
    @Override
    public void onCid1(RspParam pa) {
        synchronized (getInstance()) {
            YLog.protocolLog("im notify");
            getInstance().notify();
        }
    }

    /**
     * An errcode of -1 is acked with no payload. The UI is notified with the raw RspParam in every
     * case.
     */
    @Override
    public void onCid23(RspParam pa) {
        if (pa.getErrcode() == -1) {
            ack(pa, null);
        }
        notifyUI(352321559, pa);
    }

    /**
     * Handles the other side's notice that it received a message. The cached copy is matched
     * first, with the last match winning, and the database is searched otherwise. Every branch
     * after a successful parse acks the notice.
     */
    @Override
    public void onCid48(RspParam pa) {
        final OtherSideReceiveEntity otherSideReceiveEntity = MessageParser.parseOtherSideReceive(pa);
        if (otherSideReceiveEntity == null) {
            return;
        }
        ImMessage imMessage = null;
        Map<String, ImMessage> messages = MessageCache.getInstance().getMessages();
        for (Map.Entry<String, ImMessage> entry : messages.entrySet()) {
            if (entry.getValue().getSenderId() == otherSideReceiveEntity.getSenderId()
                    && entry.getValue().getTimestamp() == otherSideReceiveEntity.getSenderTimestamp()) {
                imMessage = entry.getValue();
            }
        }
        if (imMessage == null) {
            imMessage = DaoFactory.getMessageDao().queryMessageBySenderTime(otherSideReceiveEntity.getSenderId(), otherSideReceiveEntity.getSenderTimestamp());
        }
        if (imMessage != null) {
            final String msgId = imMessage.getMessageId();
            if (TextUtils.isEmpty(msgId)) {
                sendReadAck(pa, otherSideReceiveEntity.getReceiverId());
                YLog.e("no messageId");
            } else {
                // States above 3 (read or later) are kept, so a late receipt notice never moves a
                // message back to state 3.
                if (imMessage.getReceiptStatus() > 3) {
                    //已经在查阅状态或者更靠后的状态了,不需要再更新了
                    sendReadAck(pa, otherSideReceiveEntity.getReceiverId());
                    YLog.d("receiptStatus > STATUS_UNREAD");
                    return;
                }

                imMessage.setReceiptStatus(3);
                dbExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        DaoFactory.getMessageDao().updateReceiptStatusBySenderTime(otherSideReceiveEntity.getSenderId(), otherSideReceiveEntity.getSenderTimestamp(), 3);
                    }
                });
                // A received message must have been sent, so status is forced to 1. This database
                // write is synchronous, unlike the receipt update above.
                if (imMessage.getStatus() != 1) {
                    imMessage.setStatus(1);
                    DaoFactory.getMessageDao().updateMsgStatusByMsgId(msgId, 1);
                }
                notifyUI(352323072, imMessage);
                //已读消息确认
                sendReadAck(pa, otherSideReceiveEntity.getReceiverId());
            }
        } else {
            sendReadAck(pa, otherSideReceiveEntity.getReceiverId());
        }
    }

    /**
     * Same handling as onCid23, reported under its own UI code.
     */
    @Override
    public void onCid22(RspParam pa) {
        if (pa.getErrcode() == -1) {
            ack(pa, null);
        }
        notifyUI(352321558, pa);
    }

    /**
     * Alternative handler for a sent message's response. It does the same lookup, id bookkeeping
     * and cache eviction as onAckResponse, but leaves the outcome to SendMessageHandle.
     */
    @Override
    public void onListResponse(RspParam pa) {
        byte[] msgIdFullBytes = pa.getMsgIdFullBytes();
        String msgIdFullString = new String(msgIdFullBytes);
        Object obj = getParam(pa.getMsgId());
        if (obj == null) {
            YLog.e("message is null, return, msgId:" + pa.getMsgId());
            return;
        }

        final ImMessage imMessage = (ImMessage) obj;
        imMessage.setMsgIdFullBytes(msgIdFullString);
        getServiceShare().getChatIds().remove(imMessage.getMessageId());
        if (!YueyunConfigs.hasMessageReceipt()) {
            MessageCache.getInstance().removeMessage(imMessage.getMessageId());
        }
        // The handle is built with callback id 352322048, the same id onAckResponse passes to
        // callbackUI.
        commonHandle(pa, new SendMessageHandle(this, 352322048, imMessage, pa));
    }

    /**
     * Binds one sent message and its response, so that success and failure handling can update
     * that message through the outer process.
     */
    final class SendMessageHandle extends RspHandle{
        final ImServiceProcess process;
        final ImMessage message;
        final RspParam param;

        SendMessageHandle(ImServiceProcess process, Integer callId, ImMessage message, RspParam param) {
            super(callId);
            this.process = process;
            this.message = message;
            this.param = param;
        }

        /**
         * Errcodes 17 and 18 trigger chat cleanup by group type instead of a status update. Type 0
         * deletes the group, its chat box and its messages synchronously. Type 100 marks the chat
         * box and its messages asynchronously. Both notify the UI with the chat id.
         */
        @Override
        public Object onFailure() {

            if (param.getErrcode() == 17 || param.getErrcode() == 18) {
                int groupType = com.dravivan.sdklib.group.db.DaoFactory.getGroupDao().queryGroupTpye(message.getChatId());
                // Any other group type only triggers the UI notification, and the message status
                // stays unchanged.
                if (groupType == 0) {
                    process.deleteChatHistory(message.getChatId());
                } else if (groupType == 100) {
                    process.dbExecutor.execute(new Runnable() {

                        @Override
                        public void run() {
                            DaoFactory.getChatBoxDao().updateChatboxMeetingStatus(message.getChatId(), 1);
                            DaoFactory.getMessageDao().updateMessageTypeByChat(message.getChatId(), 100);
                        }
                    });
                }
                process.notifyUI(385876992, message.getChatId());
            } else {
                // As in onSuccess, the status is set before listeners are notified.
                process.updateMessageStatus(message, param.getErrcode());
                process.notifyMessageReceived(message);
            }

            return message;
        }

        /**
         * Marks the message sent or failed according to its errcode, notifies listeners, and
         * returns the message.
         */
        @Override
        public Object onSuccess() {
            process.updateMessageStatus(message, param.getErrcode());
            process.notifyMessageReceived(message);
            return message;
        }
    }

    /**
     * Removes the group row, its chat box entry and all its messages. Each call passes 2 as the
     * chat kind.
     */
    private void deleteChatHistory(String chatId) {
        com.dravivan.sdklib.group.db.DaoFactory.getGroupDao().deleteGroup(chatId);
        //删除会话列表中的记录
        ChatBoxServiceProvider.getChatBoxService().delChatBoxById(chatId, 2);
        //删除消息
        DaoFactory.getMessageDao().delMessageByChatId(chatId, 2);
    }

    /**
     * Acks a group message by echoing the request's mid, cid, full message id and both iids, with
     * the value given here encoded as the payload.
     */
    private void sendAckWithErrorCode(RspParam pa, int errCode) {
        RequestParam requestParam = new RequestParam();
        requestParam.setMid(pa.getMid());
        requestParam.setCid(pa.getCid());
        requestParam.setBuffer(pa.getMsgIdFullBytes());
        requestParam.setFromIId(pa.getFiid());
        requestParam.setToIId(pa.getTiid());
        YLog.d(TAG, "ackSeq" + pa.getMsgId());
        requestParam.setAckType(0);
        requestParam.setDataFromString(MessageJsonEncoder.encodeGroupIdQuietly(errCode));
        asyncRequest(requestParam);
    }

    /**
     * Echoes the request's routing fields with ack type 0 and an empty payload. The receiver id is
     * not placed in the request.
     */
    private void sendReadAck(RspParam pa, int receiverIId) {

        RequestParam requestParam = new RequestParam();
        requestParam.setMid(pa.getMid());
        requestParam.setCid(pa.getCid());
        requestParam.setBuffer(pa.getMsgIdFullBytes());
        requestParam.setFromIId(pa.getFiid());
        requestParam.setToIId(pa.getTiid());
        requestParam.setAckType(0);
        requestParam.setDataFromString("");
        asyncRequest(requestParam);
    }

    /**
     * Builds the same request as sendReadAck, and is used for one-to-one messages in receipt mode.
     */
    private void sendReceiptAck(RspParam pa) {
        RequestParam requestParam = new RequestParam();
        requestParam.setMid(pa.getMid());
        requestParam.setCid(pa.getCid());
        requestParam.setBuffer(pa.getMsgIdFullBytes());
        requestParam.setFromIId(pa.getFiid());
        requestParam.setToIId(pa.getTiid());
        requestParam.setAckType(0);
        requestParam.setDataFromString("");
        asyncRequest(requestParam);
    }

    @Override
    public void onStatusChanged() {

    }

    /**
     * Adds a fixed local reply to chatId, with chatId as the sender, and stores and reports it
     * through deliverMessage. The chat id must parse as an int.
     */
    public void sendWelcomeMessage(String chatId) {

        ImMessage welcomeMessage = new ImMessage(Integer.parseInt(chatId), chatId,
                0, "您好，智能助理已收到您的消息，人工客服上线后会第一时间为您作答哦！", DateUtil.currentTime());
        welcomeMessage.setReadStatus(0);
        deliverMessage(welcomeMessage);
    }


}
