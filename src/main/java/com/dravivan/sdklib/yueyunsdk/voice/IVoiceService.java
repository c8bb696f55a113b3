package com.dravivan.sdklib.yueyunsdk.voice;

import com.dravivan.sdklib.yueyunsdk.INotifyCallBack;
import com.dravivan.sdklib.yueyunsdk.common.IBaseService;

/**
 * Voice room push subscriptions. Each push kind has a register and unregister pair that takes an
 * INotifyCallBack, so the same callback object should be passed to both calls of a pair.
 */
public interface IVoiceService extends IBaseService {

    /**
     * 主持人邀请你上麦 push
     *
     * @param callBack
     */
    void registInviteJoinRoomPush(INotifyCallBack callBack);

    /***
     * 通知push
     *
     * @param callBack
     */
    void registNoticePush(INotifyCallBack callBack);

    /**
     * 邀请您为主持人 push
     *
     * @param callBack
     */
    void registRoomInviteComperePush(INotifyCallBack callBack);

    /***
     * 主持人邀请您发言 push
     *
     * @param callBack
     */
    void registRoomInviteSpokenmanPush(INotifyCallBack callBack);

    /***
     * 房间信息变化 push
     *
     * @param callBack
     */
    void registRoomChangePush(INotifyCallBack callBack);

    /***
     * 房间解散 push
     *
     * @param callBack
     */
    void registRoomDismissPush(INotifyCallBack callBack);

    /***
     * 直播间结束 push
     *
     * @param callBack
     */
    void registRoomFinishPush(INotifyCallBack callBack);

    /***
     * 房间图片变化 push
     *
     * @param callBack
     */
    void registRoomPicChangePush(INotifyCallBack callBack);

    /***
     * 房间成员信息变化 push
     *
     * @param callBack
     */
    void registRoomUserChangePush(INotifyCallBack callBack);

    /***
     * 有用户退出房间 push
     *
     * @param callBack
     */
    void registRoomUserExitPush(INotifyCallBack callBack);

    /***
     * 有用户举手申请上麦 push
     *
     * @param callBack
     */
    void registRoomUserHandUpPush(INotifyCallBack callBack);

    /***
     * 有用户加入房间 push
     *
     * @param callBack
     */
    void registRoomUserJoinPush(INotifyCallBack callBack);

    /***
     * 有用户被踢出房间 push
     *
     * @param callBack
     */
    void registRoomUserKickedPush(INotifyCallBack callBack);

    /** 主持人邀请你上麦 push */
    void unRegistInviteJoinRoomPush(INotifyCallBack callBack);

    /*** 通知push */
    void unRegistNoticePush(INotifyCallBack callBack);

    /** 邀请您为主持人 push */
    void unRegistRoomInviteComperePush(INotifyCallBack callBack);

    /*** 主持人邀请您发言 push */
    void unRegistRoomInviteSpokenmanPush(INotifyCallBack callBack);

    /*** 房间信息变化 push */
    void unRegistRoomChangePush(INotifyCallBack callBack);

    /*** 房间解散 push */
    void unRegistRoomDismissPush(INotifyCallBack callBack);

    /*** 直播间结束 push */
    void unRegistRoomFinishPush(INotifyCallBack callBack);

    /*** 房间图片变化 push */
    void unRegistRoomPicChangePush(INotifyCallBack callBack);

    /*** 房间成员信息变化 push */
    void unRegistRoomUserChangePush(INotifyCallBack callBack);

    /*** 有用户退出房间 push */
    void unRegistRoomUserExitPush(INotifyCallBack callBack);

    /*** 有用户举手申请上麦 push */
    void unRegistRoomUserHandUpPush(INotifyCallBack callBack);

    /*** 有用户加入房间 push */
    void unRegistRoomUserJoinPush(INotifyCallBack callBack);

    /*** 有用户被踢出房间 push */
    void unRegistRoomUserKickedPush(INotifyCallBack callBack);


}
