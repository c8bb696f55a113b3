/*
 * Runs room, profile, role and version requests and relays server pushes to the view. Requests go
 * through HttpAction and show failures as toasts, and results reach the view only while it is
 * attached. pushCallBack is built in onAttached, registered in onViewReady with seven voice push
 * channels and two auth notifier ids, and removed in onRecycle using the same instance. Each push
 * is routed by its function id either to a view method or into the live room's cached state.
 * versionCallBack exists from construction and is handed to the version check.
 */
package com.priroria.xfly.presenter;

import com.ralnelio.libhttp.listener.OnHttpRequestListener;
import com.ralnelio.libhttp.service.HttpAction;
import com.ralnelio.libhttp.util.UserInfoManager;
import com.hjq.toast.ToastUtils;
import com.dravivan.sdklib.yueyunsdk.INotifyCallBack;
import com.dravivan.sdklib.yueyunsdk.UIData;
import com.dravivan.sdklib.yueyunsdk.YueyunClient;
import com.dravivan.sdklib.yueyunsdk.auth.entities.VersionInfo;
import com.dravivan.sdklib.yueyunsdk.friend.entities.UserInfoBeen;
import com.dravivan.sdklib.yueyunsdk.utils.YLog;
import com.dravivan.sdklib.yueyunsdk.voice.entities.LiveDetailBean;
import com.dravivan.sdklib.yueyunsdk.voice.entities.LiveRoomUserBean;
import com.dravivan.sdklib.yueyunsdk.voice.entities.MemberBean;
import com.priroria.libbase.view.BasePresenter;
import com.priroria.libpano.LiveRoomManager;
import com.priroria.xfly.contract.MainContract;

import java.util.List;

public class MainPresenterImpl extends BasePresenter<MainContract.View2> implements MainContract.Presenter {
    public MainPresenterImpl(MainContract.View2 view) {
        super(view);
    }


    @Override
    public void getUserNotFinishLiveRoom() {


        HttpAction.getHttpAction().getUserNotFinishLiveRoom(new OnHttpRequestListener<List<LiveDetailBean>>() {
            @Override
            public void onSuccess(List<LiveDetailBean> bean) {
                if (!isViewAttached())
                    return;
                ((MainContract.View2) view).showNotFinishedRooms(bean);
            }

            @Override
            public void onFailure(String message) {
                ToastUtils.show(message);
            }
        });
    }

    /**
     * 结束直播间
     **/
    @Override
    public void finishRoomLive2(String roomId) {

        HttpAction.getHttpAction().finishRoomLive(roomId, new OnHttpRequestListener<LiveDetailBean>() {
            @Override
            public void onSuccess(LiveDetailBean bean) {
                if (!isViewAttached())
                    return;
                ((MainContract.View2) view).refreshRoom();
            }

            @Override
            public void onFailure(String message) {
                ToastUtils.show(message);
            }
        });
    }

    /**
     * 获取用户信息
     **/
    @Override
    public void loadUserMsg(String userId) {
        HttpAction.getHttpAction().getUserMsg(userId, new OnHttpRequestListener<UserInfoBeen>() {
            @Override
            public void onSuccess(UserInfoBeen userInfoBeen) {
                if (!isViewAttached())
                    return;
                // The cache is keyed by the id in the response, not by the requested userId. It is
                // written only while the view is attached, because the return above skips it
                // otherwise.
                UserInfoManager.getInstance().putUserInfoCache(userInfoBeen.getUserId(), userInfoBeen);
                ((MainContract.View2) view).showUserInfo(userInfoBeen);

            }

            @Override
            public void onFailure(String message) {
                ToastUtils.show(message);
            }
        });

    }

    /**
     * 设置用户角色和状态
     **/
    @Override
    public void setMemberRoleAndSpeakStatus2(String rooId, String userId, int type, int speakStatus, boolean forbiddenSpeech) {
        // userId must be a decimal integer string: for anything else, such as "12a",
        // Integer.parseInt throws NumberFormatException before any request is made. Success is not
        // reported to the view.
        HttpAction.getHttpAction().setMemberRoleAndSpeakStatus(rooId, Integer.parseInt(userId), type, speakStatus, forbiddenSpeech, new OnHttpRequestListener<MemberBean>() {
            @Override
            public void onFailure(String message) {
                ToastUtils.show(message);
            }

            @Override
            public void onSuccess(MemberBean userInfoBeen) {
            }
        });
    }

    /**
     * 升级
     **/
    @Override
    public void checkVersion() {
        //查询返回回调
        YueyunClient.getAuthService().reqCheckVersion(versionCallBack);
    }

    /**
     * 推送回调
     **/
    private INotifyCallBack pushCallBack;

    @Override
    protected void onAttached() {
        super.onAttached();
        // onViewReady registers the instance stored here and onRecycle unregisters it, so this
        // assignment must have run before onViewReady.
        pushCallBack = new INotifyCallBack<UIData>() {
            @Override
            public void notifyCallBack(UIData data) {
                // Drops every push while no view is attached, so no view method is called after
                // detachment.
                if (!isViewAttached()) {
                    return;
                }
                YLog.d("ZHANGSAN", "MAIN  PUSH");
                // Routes by function id and ignores ids not listed here. 301990144 and 301989892
                // are the ids passed to registNotifiers in onViewReady.
                switch (data.getFuncId()) {
                    case 301990144:
                        ((MainContract.View2) view).showPushData(data);
                        break;
                    case 301989892:
                        ((MainContract.View2) view).onNoticeReceived();
                        break;
                    // Two different ids both lead to a room refresh.
                    case 654311432:
                    case 654311437:
                        ((MainContract.View2) view).refreshRoom();
                        break;
                    case 654311442:
                        //房间解散
                        ((MainContract.View2) view).onRoomDismissed();
                        break;
                    case 654311425:
                        //观众成员
                        LiveRoomUserBean bean = (LiveRoomUserBean) data.getData();
                        ((MainContract.View2) view).onUserEnter(bean);
                        break;
                    // The room-info change is applied only when a cached live detail exists. With
                    // none, the push is dropped and the view is not told.
                    case 654311433:
                        //直播间信息变更
                        LiveRoomUserBean bean2 = (LiveRoomUserBean) data.getData();
                        LiveDetailBean liveDetailBean = LiveRoomManager.getInstance().getLiveDetail();
                        if (liveDetailBean != null) {
                            liveDetailBean.setRoomName(liveDetailBean.getRoomName());
                            // An open status of 0 in the push leaves the cached status as it is,
                            // and any other value replaces it; for example, 2 overwrites a cached
                            // 1.
                            if(bean2.getOpenStauts() != 0){
                                liveDetailBean.setOpenStatus(bean2.getOpenStauts());
                            }
                            liveDetailBean.setIntroduction(bean2.getIntroduction());
                            liveDetailBean.setForbiddenSpeech(bean2.isForbiddenSpeech());
                            // Called after the fields are copied, so it sees the updated cached
                            // detail.
                            LiveRoomManager.getInstance().updateAudioState();
                            ((MainContract.View2) view).onRoomInfoChanged(bean2);
                        }
                        break;
                    case 654311439:
                        //角色变更
                        LiveRoomUserBean userBean = (LiveRoomUserBean) data.getData();
                        ((MainContract.View2) view).onUserRoleChanged(userBean);
                        break;
                    case 654311427:
                        //用户状态
                        LiveRoomUserBean bean3 = (LiveRoomUserBean) data.getData();
                        LiveRoomUserBean roomUserBean = LiveRoomManager.getInstance().getRoomUser();
                        // Only a push about the current room user is applied; pushes about other
                        // users change nothing and notify no view. Role, speak status and
                        // forbidden-speech are copied before the audio update.
                        if (roomUserBean != null && bean3.getUserId().equals(roomUserBean.getUserId())) {
                            roomUserBean.setRole(bean3.getRole());
                            roomUserBean.setSpeakStatus(bean3.getSpeakStatus());
                            roomUserBean.setForbiddenSpeech(bean3.isForbiddenSpeech());
                            //设置音频
                            LiveRoomManager.getInstance().updateAudioState();
                        }
                        break;
                    default:
                        break;
                }
            }
        };
    }


    /**
     * Registers the callback built in onAttached on every push channel, relying on onAttached
     * having already assigned pushCallBack.
     */
    @Override
    protected void onViewReady() {
        super.onViewReady();
        YueyunClient.getVoiceService().registNoticePush(pushCallBack);
        YueyunClient.getVoiceService().registRoomInviteComperePush(pushCallBack);
        YueyunClient.getVoiceService().registInviteJoinRoomPush(pushCallBack);
        YueyunClient.getVoiceService().registRoomDismissPush(pushCallBack);
        YueyunClient.getVoiceService().registRoomFinishPush(pushCallBack);
        YueyunClient.getVoiceService().registRoomChangePush(pushCallBack);
        YueyunClient.getVoiceService().registRoomUserChangePush(pushCallBack);
        // These two ids match the two auth-side cases in the switch and must equal those passed to
        // unRegistNotifiers.
        YueyunClient.getAuthService().registNotifiers(pushCallBack, 301990144, 301989892);

    }

    /**
     * Removes the callback, by the same instance, from every channel and notifier id registered in
     * onViewReady.
     */
    @Override
    protected void onRecycle() {
        super.onRecycle();
        YueyunClient.getVoiceService().unRegistRoomInviteComperePush(pushCallBack);
        YueyunClient.getVoiceService().unRegistInviteJoinRoomPush(pushCallBack);
        YueyunClient.getVoiceService().unRegistRoomFinishPush(pushCallBack);
        YueyunClient.getVoiceService().unRegistRoomDismissPush(pushCallBack);
        YueyunClient.getVoiceService().unRegistNoticePush(pushCallBack);
        YueyunClient.getVoiceService().unRegistRoomChangePush(pushCallBack);
        YueyunClient.getVoiceService().unRegistRoomUserChangePush(pushCallBack);
        YueyunClient.getAuthService().unRegistNotifiers(pushCallBack, 301990144, 301989892);


    }

    /**
     * Assigned as a field initializer, so checkVersion works even before onAttached.
     * showVersionUpgrade is called only when the data is a VersionInfo with a non-zero upgrade
     * indicator; an indicator of 0 shows nothing.
     */
    private INotifyCallBack<UIData> versionCallBack = new INotifyCallBack<UIData>() {

        @Override
        public void notifyCallBack(UIData arg0) {
            if (!isViewAttached()) {
                return;
            }

            Object object = arg0.getData();
            if ((object != null) && (object instanceof VersionInfo)) {
                VersionInfo mvVersion = (VersionInfo) object;
                if (mvVersion != null && mvVersion.getUpgradeIndicator() != 0) {
                    ((MainContract.View2) view).showVersionUpgrade(mvVersion);
                }
            }

        }
    };

}
