/*
 * Shared SDK constants, also inheriting RMLibConst and ErrorCode: negative error codes, client
 * status codes counted up from CLIENT_STATUS_BASE, multipliers for shifting IDs into place, and
 * intent action and extra keys.
 */
package com.dravivan.sdklib.yueyunsdk.common.constant;

public interface SdkDefine extends RMLibConst,ErrorCode {
    //sdk初始化错误,未成功初始化RMLib
    static final int ERROR_SDK_UNINITED = -2;
    static final int SEND_ERROR = -1;
    static final int MID_MOVE_LEFT = 0x01000000;
    static final int CUSTOM_CID_MOVE_LEFT = 0x00000100;
    static final int CLIENT_ERROR_BASE = -1024;
    static final int CLIENT_STATUS_BASE = 1024;
    /**
     * These resolve to 1025, 1027 and 1028, above the base of 1024.
     */
    static final int STATUS_CONNECTED = CLIENT_STATUS_BASE + 0x01;
    static final int STATUS_SYNC_DATA_START = CLIENT_STATUS_BASE + 0x03;
    static final int STATUS_SYNC_DATA_COMPLETE = CLIENT_STATUS_BASE + 0x04;
    static final byte CODE_NETBROKEN = -114;
    static final int REQ_SEQ_START = 0x01;
    static final String ACTION_NEWFRIEND_MESSAGE = "com.uutele.impart.intent.action.NEW_FRIEND_MESSAGE";
    static final String ACTION_NEWGROUP_MESSAGE = "com.uutele.impart.intent.action.NEW_GROUP_MESSAGE";
    static final String IM_MESSAGE = "IM_MESSAGE";
    static final String ADD_IID = "ADD_IID";
}
