/*
 * Callback contract for group operations: one method per request result or server push, each
 * handed the response as a RspParam. Beside these it declares onResultWithCode for results tagged
 * with an int type, getErrorMessage turning a response into a String, and sendAck taking a
 * response and an int target. Implementers receive all of these through this single interface.
 */
package com.dravivan.sdklib.group;

import com.dravivan.sdklib.yueyunsdk.common.entities.RspParam;
import com.dravivan.sdklib.yueyunsdk.group.entities.GroupInfoChange;

public interface GroupResponseListener {

    void onModifyGroupResult(RspParam param);
    void onGetGroupInfoResult(RspParam param);
    void onRecommendGroupResult(RspParam param);
    void onShutUpResult(RspParam param);
    void onSetPayResult(RspParam param);
    void onKickResult(RspParam param);
    void onSetAdminResult(RspParam param);
    void onResultWithCode(RspParam param, int type);
    void onGroupInfoChanged(GroupInfoChange eventName);
    void onGroupPayResult(RspParam param);
    void onSetLogoOrPosterResult(RspParam param);
    void onRewardOwnerPush(RspParam param);
    void onInviteResult(RspParam param);
    void onQuitGroupResult(RspParam param);
    void onBlankMessagePush(RspParam param);
    void onMemberPush(RspParam param);
    void onRolesChangedPush(RspParam param);
    void onSearchGroupResult(RspParam param);
    void onPubAfficheResult(RspParam param);
    void onDismissGroupResult(RspParam param);
    void onCreateGroupResult(RspParam param);
    void onNickMessagePush(RspParam param);
    void onHelperListResult(RspParam param);
    void onGetGroupListResult(RspParam param);

    String getErrorMessage(RspParam param);

    void onTransferOwnerResult(RspParam param);

    void sendAck(RspParam param, int to);



    /**
     * CODE_OK and CODE_NONE share the value 0, so a received code cannot tell them apart.
     */
    int CODE_OK = 0x0;
    int CODE_NONE = 0x0;

    /**
     * Each CODE_n holds n written in hexadecimal, e.g. 0x64 is 100 and 0x69 is 105.
     */
    int CODE_100 = 0x64;
    int CODE_101 = 0x65;
    int CODE_102 = 0x66;
    int CODE_103 = 0x67;
    int CODE_104 = 0x68;
    int CODE_105 = 0x69;
}
