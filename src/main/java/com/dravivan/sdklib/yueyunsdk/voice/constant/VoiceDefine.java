/*
 * Builds 32-bit notification ids for voice-room pushes: a module byte is shifted into the top 8
 * bits and each push kind's low byte is added, so every id carries the module in its high byte and
 * the push kind in its low byte.
 */
package com.dravivan.sdklib.yueyunsdk.voice.constant;

import com.dravivan.sdklib.yueyunsdk.common.constant.SdkDefine;

public interface VoiceDefine extends SdkDefine{

    byte MOD_VA = 0x27;
    /**
     * 0x27 shifted left by 24 gives 0x27000000, which still fits in a positive int.
     */
    int FUNC_ID_BASE = (MOD_VA << 24);

    // 推送通知
    byte INVITE_JION_CHATROOM_PUSH = 0x1; // 主持人邀请用户上麦
    /**
     * The byte widens to int before the addition, so 0x27000000 + 0x1 = 0x27000001; every kind
     * code here is below 0x80, so widening adds no sign bits.
     */
    int NOTIFY_ID_INVITE_JION_CHATROOM_PUSH = FUNC_ID_BASE + INVITE_JION_CHATROOM_PUSH;

    byte JION_CHATROOM_PUSH = 0x2; // 有用户加入房间
    int NOTIFY_ID_JION_CHATROOM_PUSH = FUNC_ID_BASE + JION_CHATROOM_PUSH;

    byte USER_MSG_CHANGE_PUSH = 0x3; // 成员信息变更
    int NOTIFY_ID_USER_MSG_CHANGE_PUSH = FUNC_ID_BASE + USER_MSG_CHANGE_PUSH;

    byte USER_EXIT_PUSH = 0x4; // 成员退出房间
    int NOTIFY_ID_USER_EXIT_PUSH = FUNC_ID_BASE + USER_EXIT_PUSH;

    byte USER_CLICK_OUT_PUSH = 0x5; // 成员被踢出房间
    int NOTIFY_ID_USER_CLICK_OUT_PUSH = FUNC_ID_BASE + USER_CLICK_OUT_PUSH;

    byte USER_HANDUP_PUSH = 0x6; // 成员发出举手请求
    int NOTIFY_ID_USER_HANDUP_PUSH = FUNC_ID_BASE + USER_HANDUP_PUSH;

    /**
     * The kind codes skip some values, such as 0x7 before this one, so the notification ids are
     * not consecutive.
     */
    byte CHATROOM_DISMISS_PUSH = 0x8; // 房间解散
    int NOTIFY_ID_CHATROOM_DISMISS_PUSH = FUNC_ID_BASE + CHATROOM_DISMISS_PUSH;

    byte CHATROOM_CHANGE_PUSH = 0x9; // 房间信息变更
    int NOTIFY_ID_CHATROOM_CHANGE_PUSH = FUNC_ID_BASE + CHATROOM_CHANGE_PUSH;

    byte LIVEROOM_END_PUSH = 0xD; // 直播间结束推送
    int NOTIFY_ID_LIVEROOM_END_PUSH = FUNC_ID_BASE + LIVEROOM_END_PUSH;
    byte ROOM_PIC_CHANGE_PUSH = 0xE; // 房间配图变更推送
    int NOTIFY_ID_ROOM_PIC_CHANGE_PUSH = FUNC_ID_BASE + ROOM_PIC_CHANGE_PUSH;
    byte ROOM_INVITE_COMPERE_PUSH = 0xF; // 房间邀请某人为主持
    int NOTIFY_ID_ROOM_INVITE_COMPERE_PUSH = FUNC_ID_BASE + ROOM_INVITE_COMPERE_PUSH;
    byte INVITE_AUDIENCE_SPEAK_PUSH = 0x10; // 主持人邀请观众发言
    int NOTIFY_ID_INVITE_AUDIENCE_SPEAK_PUSH = FUNC_ID_BASE + INVITE_AUDIENCE_SPEAK_PUSH;
    byte TXT_NOTICE_PUSH = 0x12; // 文字通知推送
    int NOTIFY_ID_TXT_NOTICE_PUSH = FUNC_ID_BASE + TXT_NOTICE_PUSH;

}
