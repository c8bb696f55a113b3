/*
 * Keeps the shared room detail held by LiveRoomManager in step with server push events and RTC
 * engine callbacks, and passes each change to subclass hooks that redraw the screen.
 * registerPushCallbacks binds eleven push types to callback fields, and each callback sends its
 * event to a private handler. Most handlers read the current LiveDetailBean, update the audience
 * count and the host, comment-speaker and raise-hand lists through upsertMember and removeMember,
 * then call one abstract hook. The handlers that read room detail, along with the audio-level and
 * message callbacks, return early while no detail is set, so enterRoom must run before their
 * events take effect. enterRoom builds the local user from cached profile data and from roles
 * cached in roomUsers, then stores the detail.
 */
package com.priroria.libpano.view;

import android.util.Pair;

import com.ralnelio.libhttp.service.HttpPackage;
import com.ralnelio.libhttp.util.UserInfoManager;
import com.dravivan.sdklib.yueyunsdk.INotifyCallBack;
import com.dravivan.sdklib.yueyunsdk.UIData;
import com.dravivan.sdklib.yueyunsdk.YueyunClient;
import com.dravivan.sdklib.yueyunsdk.friend.entities.UserInfoBeen;
import com.dravivan.sdklib.yueyunsdk.utils.YLog;
import com.dravivan.sdklib.yueyunsdk.voice.entities.LiveDetailBean;
import com.dravivan.sdklib.yueyunsdk.voice.entities.LiveRoomUserBean;
import com.priroria.libbase.rtc.RtcChannelListener;
import com.priroria.libbase.rtc.RtcEngineManager;
import com.priroria.libbase.view.BasePhotoActivity;
import com.priroria.libpano.LiveRoomManager;
import com.welvavia.rtc.api.Constants;
import com.welvavia.rtc.api.RtcAudioIndication;
import com.welvavia.rtc.api.RtcMessageService;
import com.welvavia.rtc.api.model.RtcAudioLevel;
import com.welvavia.rtc.api.model.RtcPropertyAction;

import java.util.HashMap;
import java.util.List;

/**
 * Acts as the RTC channel listener, message-service callback and audio indication all at once;
 * initViews wires all three to the engine, and subclasses supply the UI through the abstract hooks
 * at the end.
 */
public abstract class PanoLiveRoomView extends BasePhotoActivity implements RtcChannelListener, RtcMessageService.Callback, RtcAudioIndication {
    /**
     * Keyed by user id and filled by cacheUsers; a later entry with the same id replaces an
     * earlier one, and applyCachedRole reads the local user's entry from here.
     */
    private HashMap<String, LiveRoomUserBean> roomUsers = new HashMap<>();

    /**
     * Called from onUserChange only when the pushed user is the local user and the new role is one
     * that can speak.
     */
    private void refreshRoomState() {
        LiveRoomManager.getInstance().updateAudioState();
    }

    /**
     * Command 1 appends the user without checking for duplicates, so two such pushes for one user
     * leave two entries; any other command removes only the first entry with that id.
     */
    private void handleRaiseHand(LiveRoomUserBean user) {
        LiveDetailBean liveDetailBean = LiveRoomManager.getInstance().getLiveDetail();

        if (liveDetailBean == null)
            return;

        if (user.getCommand() == 1) {
            liveDetailBean.getRaiseHandMemberList().add(user);
        } else {
            removeMember(liveDetailBean.getRaiseHandMemberList(), user.getUserId());
        }

        // Runs even when the removal found no matching entry.
        onRaiseHandListChanged();
    }

    private void onInviteCompere(LiveRoomUserBean user) {
        showCompereInvite(user);
    }

    private void onInviteSpeaker(LiveRoomUserBean user) {
        showSpeakerInvite(user);
    }

    private void onPicChange(LiveRoomUserBean user) {
        showPicChange(user);
    }

    private void onNoticeReceived() {
        onNoticeUpdated();
    }

    /**
     * Applies a role change pushed for any user to the shared lists; the local user's own record
     * is synced first so later audio decisions see the new role.
     */
    private void onUserChange(LiveRoomUserBean user) {
        LiveDetailBean liveDetailBean = LiveRoomManager.getInstance().getLiveDetail();

        if (liveDetailBean == null)
            return;

        // Every user push carries the room-wide audience count, so it is copied before anything
        // else.
        liveDetailBean.setAudienceNum(user.getAudienceNum());

        LiveRoomUserBean self = LiveRoomManager.getInstance().getRoomUser();

        // The local record is updated field by field rather than replaced, so other references to
        // the same object see the change.
        if (user.getUserId().equals(YueyunClient.getSelfIdString()) && self != null) {
            self.setSpeakStatus(user.getSpeakStatus());
            self.setForbiddenSpeech(user.isForbiddenSpeech());
            self.setRole(user.getRole());
        }

        List<LiveRoomUserBean> host = liveDetailBean.getHostMemberList();
        List<LiveRoomUserBean> commentSpeakers = liveDetailBean.getCommentSpeakMemberList();
        List<LiveRoomUserBean> raiseHands = liveDetailBean.getRaiseHandMemberList();

        // Role 0 leaves the host and comment-speaker lists but keeps any raise-hand entry; 1
        // becomes the only comment speaker; 2 joins the hosts and leaves the other two lists; 3
        // joins the hosts only; other values change no list.
        switch (user.getRole()) {
            case 0:
                if (YueyunClient.getSelfIdString().equals(user.getUserId())) {
                    // Local audio is stopped directly here instead of through refreshRoomState.
                    RtcEngineManager.getInstance().getEngine().stopAudio();
                }
                removeMember(host, user.getUserId());
                removeMember(commentSpeakers, user.getUserId());
                break;
            case 1: {
                if (YueyunClient.getSelfIdString().equals(user.getUserId())) {
                    refreshRoomState();
                }
                // Clearing before adding means at most one comment speaker after this case; a
                // previous speaker is dropped with no push of its own.
                commentSpeakers.clear();
                commentSpeakers.add(user);
                removeMember(raiseHands, user.getUserId());
            }
            break;
            case 2:
                if (YueyunClient.getSelfIdString().equals(user.getUserId())) {
                    refreshRoomState();
                }
                upsertMember(host, user);
                removeMember(raiseHands, user.getUserId());
                removeMember(commentSpeakers, user.getUserId());
                break;
            case 3:
                if (YueyunClient.getSelfIdString().equals(user.getUserId())) {
                    refreshRoomState();
                }
                upsertMember(host, user);
                break;
            default:
                break;
        }

        // Runs for every role, including values the switch ignores.
        refreshSpeakerList();
    }

    private void handleUserJoin(LiveRoomUserBean user) {
        LiveDetailBean liveDetailBean = LiveRoomManager.getInstance().getLiveDetail();

        if (liveDetailBean == null)
            return;

        liveDetailBean.setAudienceNum(user.getAudienceNum());

        // The creator id is turned into a string for the match, so a creator of 42 matches user id
        // "42"; upsertMember keeps a rejoining creator from being added twice.
        if (user.getUserId().equals(String.valueOf(liveDetailBean.getCreator()))) {
            upsertMember(liveDetailBean.getHostMemberList(), user);
        }

        if (user.getUserId().equals(YueyunClient.getSelfIdString())) {
            // The pushed bean replaces the local room user wholesale, unlike onUserChange, which
            // copies fields.
            LiveRoomManager.getInstance().setRoomUser(user);
        }

        showUserJoined(user);
    }

    /**
     * Registers the push callbacks and then attaches this activity to the RTC engine as listener,
     * message callback and audio indication.
     */
    @Override
    protected void initViews() {
        registerPushCallbacks();
        RtcEngineManager.getInstance().addListener(this);
        RtcEngineManager.getInstance().getEngine().getMessageService()
                .setCallback(this);
        RtcEngineManager.getInstance().getEngine().setAudioIndication(this);
    }

    /**
     * Each push type is bound to a field instance; unregisterPushCallbacks must pass those same
     * instances to detach them. Both finish and dismiss pushes end in onRoomDismiss.
     */
    public void registerPushCallbacks() {
        YueyunClient.getVoiceService().registRoomUserJoinPush(joinCallback);
        YueyunClient.getVoiceService().registRoomUserHandUpPush(handUpCallback);
        YueyunClient.getVoiceService().registRoomUserChangePush(userChangeCallback);
        YueyunClient.getVoiceService().registRoomUserExitPush(exitCallback);
        YueyunClient.getVoiceService().registRoomDismissPush(dismissCallback);
        YueyunClient.getVoiceService().registRoomPicChangePush(picChangeCallback);
        YueyunClient.getVoiceService().registRoomChangePush(roomChangeCallback);
        YueyunClient.getVoiceService().registRoomInviteComperePush(inviteCompereCallback);
        YueyunClient.getVoiceService().registRoomInviteSpokenmanPush(inviteSpeakerCallback);
        YueyunClient.getVoiceService().registRoomFinishPush(finishCallback);
        YueyunClient.getVoiceService().registNoticePush(noticeCallback);
    }

    /**
     * Mirrors registerPushCallbacks call for call, using the same callback fields.
     */
    public void unregisterPushCallbacks() {

        YueyunClient.getVoiceService().unRegistRoomUserJoinPush(joinCallback);
        YueyunClient.getVoiceService().unRegistRoomUserHandUpPush(handUpCallback);
        YueyunClient.getVoiceService().unRegistRoomUserChangePush(userChangeCallback);
        YueyunClient.getVoiceService().unRegistRoomUserExitPush(exitCallback);
        YueyunClient.getVoiceService().unRegistRoomDismissPush(dismissCallback);
        YueyunClient.getVoiceService().unRegistRoomPicChangePush(picChangeCallback);
        YueyunClient.getVoiceService().unRegistRoomChangePush(roomChangeCallback);
        YueyunClient.getVoiceService().unRegistRoomInviteComperePush(inviteCompereCallback);
        YueyunClient.getVoiceService().unRegistRoomInviteSpokenmanPush(inviteSpeakerCallback);
        YueyunClient.getVoiceService().unRegistRoomFinishPush(finishCallback);
        YueyunClient.getVoiceService().unRegistNoticePush(noticeCallback);
    }

    @Override
    public void onChannelJoinConfirm(Constants.QResult result) {
        // Any result other than OK is dropped without a hook, so subclasses hear only of
        // successful joins.
        if (result != Constants.QResult.OK) {
            return;
        }
        onChannelJoined();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onUserAudioLevel(RtcAudioLevel audioLevel) {
        // Levels that arrive before enterRoom has stored room detail are discarded.
        if (LiveRoomManager.getInstance().getLiveDetail() == null)
            return;

        onAudioLevel(audioLevel);
    }

    @Override
    public void onUserMessage(long uid, byte[] message) {
        if (LiveRoomManager.getInstance().getLiveDetail() == null)
            return;

        // The bytes are decoded with the platform default charset before parsing into a pair.
        Pair<String, String> content = HttpPackage.parserMessageContent(new String(message));
        // Every parsed message is appended to the manager's extras list before the hook runs, so
        // the hook can already find it there.
        LiveRoomManager.getInstance().getExtras().add(content);

        onMessageReceived(content);
    }

    /**
     * This callback and the three after it only forward to the interface defaults and do not touch
     * room state.
     */
    @Override
    public void onPropertyChanged(RtcPropertyAction[] actions) {
        RtcMessageService.Callback.super.onPropertyChanged(actions);
    }

    @Override
    public void onServiceStateChanged(Constants.MessageServiceState state, Constants.QResult status) {
        RtcMessageService.Callback.super.onServiceStateChanged(state, status);
    }

    @Override
    public void onSubscribeResult(String topic, Constants.QResult status) {
        RtcMessageService.Callback.super.onSubscribeResult(topic, status);
    }

    @Override
    public void onTopicMessage(String topic, long uid, byte[] message) {
        RtcMessageService.Callback.super.onTopicMessage(topic, uid, message);
    }

    /**
     * Copies room-level settings from the push into the shared detail, then re-evaluates audio
     * state before the hook.
     */
    private void onRoomInfoChange(LiveRoomUserBean user) {
        LiveDetailBean liveDetailBean = LiveRoomManager.getInstance().getLiveDetail();

        if (liveDetailBean == null)
            return;

        liveDetailBean.setRoomName(user.getRoomName());

        // Zero is treated as "no status sent": a push with 0 leaves a stored status such as 2
        // unchanged, while name, introduction and forbidden-speech are always overwritten.
        if (user.getOpenStauts() != 0) {
            liveDetailBean.setOpenStatus(user.getOpenStauts());
        }

        liveDetailBean.setIntroduction(user.getIntroduction());
        liveDetailBean.setForbiddenSpeech(user.isForbiddenSpeech());

        LiveRoomManager.getInstance().updateAudioState();
        onRoomInfoUpdated();
    }

    private LiveRoomUserBean createSelfUser(LiveDetailBean bean) {
        // On a profile cache miss the name and logo become empty strings instead of null.
        UserInfoBeen userInfoBeen = UserInfoManager.getInstance().getUserInfoCache(YueyunClient.getSelfIdString());
        LiveRoomUserBean selfLiveRoomUserBean = new LiveRoomUserBean();
        selfLiveRoomUserBean.setUserId(YueyunClient.getSelfIdString());
        selfLiveRoomUserBean.setUserName(userInfoBeen == null ? "" : userInfoBeen.getUserName());
        selfLiveRoomUserBean.setHeadLogo(userInfoBeen == null ? "" : userInfoBeen.getHeadLogo());

        // The role fields depend on the host and comment-speaker lists of the bean being entered.
        applyCachedRole(bean, selfLiveRoomUserBean);

        return selfLiveRoomUserBean;
    }

    private void onRoomDismiss(LiveRoomUserBean user) {
        showRoomDismissed(user);
    }

    private void onUserExit(LiveRoomUserBean user) {
        LiveDetailBean liveDetailBean = LiveRoomManager.getInstance().getLiveDetail();

        if (liveDetailBean == null)
            return;

        // The three lists are purged independently; a user absent from a list leaves it unchanged.
        liveDetailBean.setAudienceNum(user.getAudienceNum());
        List<LiveRoomUserBean> host = liveDetailBean.getHostMemberList();
        List<LiveRoomUserBean> commentSpeakers = liveDetailBean.getCommentSpeakMemberList();
        List<LiveRoomUserBean> raiseHands = liveDetailBean.getRaiseHandMemberList();

        removeMember(host, user.getUserId());
        removeMember(commentSpeakers, user.getUserId());
        removeMember(raiseHands, user.getUserId());

        onUserExited();
    }

    protected void enterRoom(LiveDetailBean bean) {
        // An existing room user is kept, so re-entering does not rebuild it from the cache.
        if (LiveRoomManager.getInstance().getRoomUser() == null) {
            LiveRoomUserBean selfLiveRoomUserBean = createSelfUser(bean);
            LiveRoomManager.getInstance().setRoomUser(selfLiveRoomUserBean);
        }

        // A creator's bean that comes with no hosts gets the local user as its only host; a
        // non-empty list is left as it is.
        if (bean.isRoomCreater() && bean.getHostMemberList().isEmpty()) {
            bean.getHostMemberList().add(LiveRoomManager.getInstance().getRoomUser());
        }

        // Stored last so that push handlers reading the detail see the host list already filled.
        LiveRoomManager.getInstance().setLiveDetail(bean);
    }

    protected void cacheUsers(List<LiveRoomUserBean> merge) {
        // Later beans with the same id overwrite earlier ones in roomUsers.
        for (int i = 0; i < merge.size(); i++) {
            LiveRoomUserBean besen = merge.get(i);
            roomUsers.put(besen.getUserId(), besen);
        }
    }

    /**
     * hasMember stays true only when no entry matched. The loop does not break, so every entry
     * with the user's id gets the five fields copied; the user is appended only when none matched.
     */
    private void upsertMember(List<LiveRoomUserBean> members, LiveRoomUserBean user) {
        boolean hasMember = true;

        for (int i = 0; i < members.size(); i++) {
            LiveRoomUserBean memberUser = members.get(i);

            if (memberUser.getUserId().equals(user.getUserId())) {
                memberUser.setSpeakStatus(user.getSpeakStatus());
                memberUser.setUserName(user.getUserName());
                memberUser.setHeadLogo(user.getHeadLogo());
                memberUser.setRole(user.getRole());
                memberUser.setForbiddenSpeech(user.isForbiddenSpeech());
                hasMember = false;
            }
        }

        if (hasMember) {
            members.add(user);
        }
    }

    /**
     * A null list is ignored, and the break means only the first matching entry is removed; e.g.
     * with two entries for "7", one remains.
     */
    private void removeMember(List<LiveRoomUserBean> members, String userId) {
        if (members != null) {
            for (int i = 0; i < members.size(); i++) {
                if (members.get(i).getUserId().equals(userId)) {
                    members.remove(i);
                    break;
                }
            }
        }
    }

    /**
     * Hosts are cached before comment speakers, so when the local user appears in both lists the
     * comment-speaker entry supplies the role.
     */
    private void applyCachedRole(LiveDetailBean bean, LiveRoomUserBean selfLiveRoomUserBean) {
        List<LiveRoomUserBean> host = bean.getHostMemberList();
        List<LiveRoomUserBean> admin = bean.getCommentSpeakMemberList();

        cacheUsers(host);
        cacheUsers(admin);

        LiveRoomUserBean userBean = roomUsers.get(YueyunClient.getSelfIdString());

        if (userBean != null) {
            selfLiveRoomUserBean.setRole(userBean.getRole());
            selfLiveRoomUserBean.setForbiddenSpeech(userBean.isForbiddenSpeech());
            selfLiveRoomUserBean.setSpeakStatus(userBean.getSpeakStatus());
        } else {
            // Without a cached entry, a creator starts with role 3 and anyone else with role 0;
            // both start not forbidden with speak status 1.
            if (bean.isRoomCreater()) {
                selfLiveRoomUserBean.setRole(3);
                selfLiveRoomUserBean.setForbiddenSpeech(false);
                selfLiveRoomUserBean.setSpeakStatus(1);
            } else {
                selfLiveRoomUserBean.setRole(0);
                selfLiveRoomUserBean.setForbiddenSpeech(false);
                selfLiveRoomUserBean.setSpeakStatus(1);
            }
        }
    }

    /**
     * Each callback field logs its payload and hands it to one handler; the fields are initialised
     * with the activity, so they exist before initViews registers them.
     */
    private INotifyCallBack.CommonPushCallback<LiveRoomUserBean> joinCallback = new INotifyCallBack.CommonPushCallback<LiveRoomUserBean>() {
        @Override
        public void callbackPush(LiveRoomUserBean data) {
            YLog.d("LIVE_ROOM", "用户加入:" + data.toString());
            handleUserJoin(data);
        }
    };
    /**
     * Finish and dismiss pushes share one handler and one hook, so subclasses cannot tell them
     * apart.
     */
    private INotifyCallBack.CommonPushCallback<LiveRoomUserBean> finishCallback = new INotifyCallBack.CommonPushCallback<LiveRoomUserBean>() {
        @Override
        public void callbackPush(LiveRoomUserBean data) {
            YLog.d("LIVE_ROOM", "房间结束:" + data.toString());
            onRoomDismiss(data);
        }
    };
    /**
     * The notice payload is not read; only the hook is triggered.
     */
    private INotifyCallBack.CommonPushCallback<UIData> noticeCallback = new INotifyCallBack.CommonPushCallback<UIData>() {
        @Override
        public void callbackPush(UIData data) {
            YLog.d("LIVE_ROOM", "通知:");
            onNoticeReceived();
        }
    };

    private INotifyCallBack.CommonPushCallback<LiveRoomUserBean> inviteSpeakerCallback = new INotifyCallBack.CommonPushCallback<LiveRoomUserBean>() {
        @Override
        public void callbackPush(LiveRoomUserBean data) {
            YLog.d("LIVE_ROOM", "邀请发言人:" + data.toString());
            onInviteSpeaker(data);
        }
    };
    private INotifyCallBack.CommonPushCallback<LiveRoomUserBean> inviteCompereCallback = new INotifyCallBack.CommonPushCallback<LiveRoomUserBean>() {
        @Override
        public void callbackPush(LiveRoomUserBean data) {
            YLog.d("LIVE_ROOM", "邀请主讲人:" + data.toString());
            onInviteCompere(data);
        }
    };
    private INotifyCallBack.CommonPushCallback<LiveRoomUserBean> roomChangeCallback = new INotifyCallBack.CommonPushCallback<LiveRoomUserBean>() {
        @Override
        public void callbackPush(LiveRoomUserBean data) {
            YLog.d("LIVE_ROOM", "房间信息变化:" + data.toString());
            onRoomInfoChange(data);
        }
    };
    private INotifyCallBack.CommonPushCallback<LiveRoomUserBean> picChangeCallback = new INotifyCallBack.CommonPushCallback<LiveRoomUserBean>() {
        @Override
        public void callbackPush(LiveRoomUserBean data) {
            YLog.d("LIVE_ROOM", "课件变化:" + data.toString());
            onPicChange(data);
        }
    };
    private INotifyCallBack.CommonPushCallback<LiveRoomUserBean> dismissCallback = new INotifyCallBack.CommonPushCallback<LiveRoomUserBean>() {
        @Override
        public void callbackPush(LiveRoomUserBean data) {
            YLog.d("LIVE_ROOM", "房间解散:" + data.toString());
            onRoomDismiss(data);
        }
    };
    private INotifyCallBack.CommonPushCallback<LiveRoomUserBean> exitCallback = new INotifyCallBack.CommonPushCallback<LiveRoomUserBean>() {
        @Override
        public void callbackPush(LiveRoomUserBean data) {
            YLog.d("LIVE_ROOM", "用户退出:" + data.toString());
            onUserExit(data);
        }
    };
    private INotifyCallBack.CommonPushCallback<LiveRoomUserBean> handUpCallback = new INotifyCallBack.CommonPushCallback<LiveRoomUserBean>() {
        @Override
        public void callbackPush(LiveRoomUserBean data) {
            // Logs only the room id, not the whole bean as the other callbacks do.
            YLog.d("LIVE_ROOM", "用户举手:" + data.getRoomId());
            handleRaiseHand(data);
        }
    };
    private INotifyCallBack.CommonPushCallback<LiveRoomUserBean> userChangeCallback = new INotifyCallBack.CommonPushCallback<LiveRoomUserBean>() {
        @Override
        public void callbackPush(LiveRoomUserBean data) {
            YLog.d("LIVE_ROOM", "用户信息变化:" + data.toString());
            onUserChange(data);
        }
    };

    /**
     * Each hook is called after its handler has changed the shared detail, so implementations can
     * read the updated lists from LiveRoomManager.
     */
    protected abstract void onRoomInfoUpdated();

    protected abstract void onUserExited();

    protected abstract void onRaiseHandListChanged();

    protected abstract void onMessageReceived(Pair<String, String> content);

    protected abstract void onAudioLevel(RtcAudioLevel audioLevel);

    protected abstract void onNoticeUpdated();

    protected abstract void refreshSpeakerList();

    /**
     * Called only after onChannelJoinConfirm reports OK.
     */
    protected abstract void onChannelJoined();

    protected abstract void showCompereInvite(LiveRoomUserBean user);

    protected abstract void showSpeakerInvite(LiveRoomUserBean user);

    protected abstract void showPicChange(LiveRoomUserBean user);

    protected abstract void showRoomDismissed(LiveRoomUserBean user);

    protected abstract void showUserJoined(LiveRoomUserBean user);
}
