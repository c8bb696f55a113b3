/*
 * Gathers the authentication constants: command bytes for two modules, the 32-bit function and
 * notification IDs built from them, and heartbeat timing. Each ID carries the module byte in its
 * top byte and a command in its low bits, so MID_GA gives CA_FUNC_ID_BASE 0x10000000 and MID_PESON
 * gives PA_FUNC_ID_BASE 0x12000000. It extends SdkDefine, so implementers also see the shared SDK
 * constants.
 */
package com.dravivan.sdklib.yueyunsdk.auth.constant;

import com.dravivan.sdklib.yueyunsdk.common.constant.SdkDefine;

public interface AuthDefine extends SdkDefine {
    static final String ACTION_HEARTBEAT = "com.dravivan.action.ACTION_ALARM";

    /**
     * 心跳周期120S
     */
    static final int HEARTBEAT_INTERVAL_MILLIS = 120000;

    static final int REQ_CODE_HEARTBEAT = 1;
    /**
     * 账号互踢Notify
     */
    static final int NOTIFY_ID_KICKED = 301989892;
    /**
     * 登录成功
     */
    static final byte LOGIN_OVER = 2;
    /**
     * 认证服务
     */
    static final int FUNC_ID_CA_IDENT = 0x10000001;
    /**
     * 获取验证码
     */
    static final int FUNC_ID_GETCODE = 0x10000004;
    /**
     * 注册
     */
    static final int FUNC_ID_REGIST = 0x10000006;
    /**
     * 密码找回
     */
    static final int FUNC_ID_FIND_PASSWORD = 0x10000007;
    /**
     * 检查手机号是否注册过
     */
    static final int FUN_ID_CHECK_NUM_IS_REGISTED = 0x10000005;
    /**
     * 登录服务
     */
    static final int FUNC_ID_AUTH = 301989889;
    /**
     * Command bytes of module MID_GA; each FUNC_ID_ constant above is CA_FUNC_ID_BASE plus one of
     * them, e.g. FUNC_ID_GETCODE 0x10000004 pairs with CMD_GA_GET_CODE 0x04.
     */
    static final byte MID_GA = 0x10;
    static final byte CMD_GA_AUTHON = 0x01;
    static final byte CMD_GA_ID_AUTHON = 0x02;
    static final byte CMD_GA_VISITOR_AUTHON = 0x03;
    static final byte CMD_GA_GET_CODE = 0x04;
    static final byte CMD_GA_REGIEST = 0x06;
    static final byte CMD_GA_PASSWD_RETRIEVAL = 0x07;
    static final byte CMD_GA_CODE_AUTH = 0x10;
    /**
     * 检查号码是否注册
     */
    static final byte CMD_GA_CHECK_UNREGIEST = 0x05;
    /**
     * 版本升级通知
     */
    static final int NOTIFY_ID_VERSION = 301989894;
    /**
     * 用户Module服务功能ID基数
     */
    static final int PA_FUNC_ID_BASE = 0x12000000;
    /**
     *认证
     */
    static final byte MID_PESON = 0x12;
    /**
     * Commands of module MID_PESON; the decimal IDs in this interface are PA_FUNC_ID_BASE plus a
     * command, e.g. NOTIFY_ID_KICKED 301989892 is 0x12000004, matching CID_PESON_KICKED.
     */
    static final byte CID_PESON_AUTHEN = 0x01;
    static final byte CID_PESON_LOGOUT = 0x02;
    static final byte CID_PESON_HEARTBEAT = 0x03;
    static final byte CID_PESON_KICKED = 0x04;
    static final byte CID_PESON_REAUTHEN = 0x05;

    /**
     * 版本升级
     */
    static final byte CID_PESON_PUSH_UPDATE= 0x06;
    static final byte CID_PESON_CHECK_UPDATE= 0x07;
    //检测心跳包
    static final byte CID_PESON_HEARTBEAT_LOC= 0x08;


    static final byte CMD_AUTH_APNS = 0x09;
    static final byte CMD_AUTH_MD_PWD = 0x0A;
    static final byte CMD_AUTH_REPORT = 0x0B;
    // 服务器返回的命令值:还原 --->重新登录
    static final byte CMD_AUTH_BACK = 0x0C;

    // 功能ID:CA 认证服务基数
    static final int CA_FUNC_ID_BASE = 0x10000000;
    /**
     * Resolves to 0x10000200.
     */
    static final int FUNC_ID_LOGIN_OVER = CA_FUNC_ID_BASE + 0x00000200;


    /**
     * 301989898 is 0x1200000A, the value of CMD_AUTH_MD_PWD on PA_FUNC_ID_BASE, and 301989895 is
     * 0x12000007, CID_PESON_CHECK_UPDATE on the same base.
     */
    static final int FUNC_ID_MODIFY_PWD = 301989898;
    static final int FUNC_ID_CHECK_VERSION = 301989895;

    // 自定义消息CID
    static final byte CUSTOM_CID_AUTOLOGIN_ERROR = 0x01;

    // 通知：自动登录出错(内部通知）
    static final int NOTIFY_ID_AUTOLOGIN_ERROR = PA_FUNC_ID_BASE + 0x00000100;
    /**
     * Places CMD_AUTH_BACK 0x0C on the CA base, giving 0x1000000C, whereas
     * NOTIFY_ID_AUTOLOGIN_ERROR is 0x12000100, its custom CID 1 times CUSTOM_CID_MOVE_LEFT.
     */
    static final int FUN_ID_CMD_AUTH_BACK = CA_FUNC_ID_BASE + 0x000C;

}
