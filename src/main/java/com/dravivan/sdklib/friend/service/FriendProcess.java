/*
 * Routes each friend-module response to a handler on FriendServiceProcess, chosen by the
 * response's cid. taskProcess reads the inherited sharedRspParam and calls exactly one handler per
 * known cid. For cids 3, 6, 17 and 22 the handler is followed by ack on the same response; other
 * cids only run their handler. The class is a lazily created singleton, and the handler object is
 * fetched once in its constructor.
 */
package com.dravivan.sdklib.friend.service;

import com.dravivan.sdklib.yueyunsdk.common.service.BaseProcess;
import com.dravivan.sdklib.yueyunsdk.common.service.BaseServiceProcess;

public class FriendProcess extends BaseProcess {
    /**
     * Volatile so double-checked locking in getInstance never publishes a partly constructed
     * instance to another thread.
     */
    private static volatile FriendProcess instance;

    /**
     * Fetched once at construction; getServiceProcess calls FriendServiceProcess.getInstance()
     * again instead of reusing this field.
     */
    private final FriendRspHandler friendProcessor;

    private FriendProcess() {
        friendProcessor = FriendServiceProcess.getInstance();
    }

    /**
     * The unsynchronized null test keeps later calls lock-free, and the second test inside the
     * lock stops two racing first callers from each creating an instance.
     */
    public static FriendProcess getInstance() {
        if (instance == null) {
            synchronized (FriendProcess.class) {
                if (instance == null) {
                    instance = new FriendProcess();
                }
            }
        }
        return instance;
    }

    @Override
    protected BaseServiceProcess getServiceProcess() {
        return FriendServiceProcess.getInstance();
    }

    @Override
    protected void taskProcess() {
        // A cid with no case here, such as 20 or 23, falls out of the switch and nothing is
        // handled.
        switch (sharedRspParam.getCid()) {

            case 1:
                friendProcessor.handleGetFriendList(sharedRspParam);
                break;

            case 2:
                friendProcessor.handleUICallback(sharedRspParam);
                break;

            // The ack comes after the handler, so an exception thrown by the handler propagates
            // and no ack is sent for that response.
            case 3:
                friendProcessor.handleFriendInvite(sharedRspParam);
                friendProcessor.ack(sharedRspParam);
                break;

            case 4:
                friendProcessor.handleReplyInvite(sharedRspParam);
                break;

            case 5:
                friendProcessor.handleDelFriend(sharedRspParam);
                break;

            case 6:
                friendProcessor.handlePushFriend(sharedRspParam);
                friendProcessor.ack(sharedRspParam);
                break;

            case 7:
                // Only the payload from getParam is passed here, whereas every other case hands
                // over the whole response object.
                friendProcessor.updateFriendIds(sharedRspParam.getParam());
                break;


            case 8:
                friendProcessor.handleGetUserBasicInfo(sharedRspParam);
                break;

            case 9:
                friendProcessor.handleGetUserExtraInfo(sharedRspParam);
                break;

            case 10:
                friendProcessor.handleModifySelfInfo(sharedRspParam);
                break;

            case 11:
                friendProcessor.handleModifyPwd(sharedRspParam);
                break;

            case 12:
                friendProcessor.handleSimpleAck(sharedRspParam);
                break;

            case 13:
                friendProcessor.handleModifyNick(sharedRspParam);
                break;

            case 14:
                friendProcessor.handleCommonAck(sharedRspParam);
                break;

            case 15:
                friendProcessor.handleUserListUpdate(sharedRspParam);
                break;

            case 16:
                friendProcessor.handleCheckResult(sharedRspParam);
                break;

            case 17:
                friendProcessor.handleFriendNotify(sharedRspParam);
                friendProcessor.ack(sharedRspParam);
                break;

            case 18:
                friendProcessor.handleAddFriendPass(sharedRspParam);
                break;

            case 19:
                friendProcessor.handleUploadNewHead(sharedRspParam);
                break;

            case 21:
                friendProcessor.handleSetFriendNote(sharedRspParam);
                break;

            case 22:
                friendProcessor.handleUserHeadUpdate(sharedRspParam);
                friendProcessor.ack(sharedRspParam);
                break;

            case 24:
                friendProcessor.handleModifyFriendInfo(sharedRspParam);
                break;
        }
    }
}
