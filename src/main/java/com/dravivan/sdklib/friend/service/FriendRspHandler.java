/*
 * Declares the callbacks for friend-service responses and pushes. Each takes one decoded RspParam,
 * or for handleRawText and updateFriendIds a raw String, and returns nothing, so any result comes
 * from what the implementer does. FriendServiceProcess in this package is one implementer.
 */
package com.dravivan.sdklib.friend.service;

import com.dravivan.sdklib.yueyunsdk.common.entities.RspParam;

public interface FriendRspHandler {

    void handleCommonAck(RspParam param);

    void handleModifySelfInfo(RspParam param);

    void handleCheckResult(RspParam param);

    void handleModifyFriendInfo(RspParam param);

    void handleFriendInvite(RspParam param);

    void handleGetFriendList(RspParam param);

    void handleUserListUpdate(RspParam param);

    void handleReserved(RspParam param);

    void handleReservedDeprecated(RspParam param);

    void handleDelFriend(RspParam param);

    void handleModifyPwd(RspParam param);

    /**
     * Takes the undecoded text instead of an RspParam.
     */
    void handleRawText(String param);

    void handleUploadNewHead(RspParam param);

    void ack(RspParam param);

    /**
     * Overload of ack that carries an extra string next to the response.
     */
    void ack(RspParam param, String ackParam);

    void handlePushFriend(RspParam param);

    /**
     * Receives a status-list string rather than an RspParam.
     */
    public void updateFriendIds(String param);

    void handleGetUserBasicInfo(RspParam param);

    void handleSetFriendNote(RspParam param);

    void handleFriendNotify(RspParam param);

    void handleUserHeadUpdate(RspParam param);

    void handleSimpleAck(RspParam param);

    void handleReplyInvite(RspParam param);

    void handleAddFriendPass(RspParam param);

    void handleGetUserExtraInfo(RspParam param);

    void handleModifyNick(RspParam param);

    void handleUICallback(RspParam param);

}
