/*
 * Runs the screen for one live audio room. It fetches the room detail through the presenter, then
 * lays out the courseware pager, host strip, current speaker, raise-hand grid and chat according
 * to the user's role. Most views are rebuilt from the LiveRoomManager singleton's live detail and
 * room user, mainly through refreshAllViews, which the push callbacks inherited from
 * PanoLiveRoomView call. A scheduled room shows a countdown and a started one shows an
 * elapsed-time ticker on the main handler. Leaving goes through exitRoom, which tears everything
 * down once and finishes.
 */
package com.priroria.libpano.view;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.ralnelio.libhttp.been.CoursewareBean;
import com.ralnelio.libhttp.been.PanoBean;
import com.ralnelio.libhttp.service.HttpPackage;
import com.ralnelio.libhttp.util.UserInfoManager;
import com.hjq.toast.ToastUtils;
import com.dravivan.sdklib.yueyunsdk.YueyunClient;
import com.dravivan.sdklib.yueyunsdk.common.entities.FileParam;
import com.dravivan.sdklib.yueyunsdk.friend.entities.UserInfoBeen;
import com.dravivan.sdklib.yueyunsdk.utils.DateUtil;
import com.dravivan.sdklib.yueyunsdk.utils.HandlerUtil;
import com.dravivan.sdklib.yueyunsdk.voice.entities.LiveDetailBean;
import com.dravivan.sdklib.yueyunsdk.voice.entities.LiveRoomUserBean;
import com.dravivan.sdklib.yueyunsdk.voice.entities.MemberBean;
import com.priroria.libbase.rtc.RtcEngineManager;
import com.priroria.libbase.upload.ActivityLauncher;
import com.priroria.libbase.upload.FileUploader;
import com.priroria.libbase.view.PhotoDisplayActivity;
import com.priroria.libbase.widget.ShadowLayoutNew;
import com.priroria.libbase.widget.dialog.TipDialog;
import com.priroria.libpano.R;
import com.priroria.libpano.R2;
import com.priroria.libpano.LiveRoomManager;
import com.priroria.libpano.adapter.ChatListAdapter;
import com.priroria.libpano.adapter.CompereListAdapter;
import com.priroria.libpano.adapter.HandupListAdapter;
import com.priroria.libpano.adapter.PhotoPagerAdapter;
import com.priroria.libpano.contract.LivePlayContract;
import com.priroria.libpano.dialog.CreateLiveSuccessDialog;
import com.priroria.libpano.dialog.RoomBottomDialog;
import com.priroria.libpano.dialog.ShareLiveDialog;
import com.priroria.libpano.dialog.UserInfoDialog;
import com.priroria.libpano.presenter.LiveRoomPresenterImpl;
import com.welvavia.rtc.api.Constants;
import com.welvavia.rtc.api.model.RtcAudioLevel;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the presenter's view, the pager's photo-click and page listener, the touch listener
 * that forwards courseware touches, and the item-click listener shared by the host and raise-hand
 * adapters.
 */
public class RoomDetailActivity extends PanoLiveRoomView implements LivePlayContract.View2, PhotoPagerAdapter.OnPhotoClickListener,
        ViewPager.OnPageChangeListener, View.OnTouchListener, OnItemClickListener {

    @BindView(R2.id.moudule_pano_live_tv_keep_time) TextView moudule_pano_live_tv_keep_time;
    @BindView(R2.id.moudule_pano_room_rb_red) QMUIRoundButton moudule_pano_room_rb_red;

    @BindView(R2.id.moudule_pano_live_tv_living) QMUIRoundButton moudule_pano_live_tv_living;
    @BindView(R2.id.moudule_pano_live_tv_playback) QMUIRoundButton moudule_pano_live_tv_playback;

    @BindView(R2.id.moudule_pano_live_tv_roomName) TextView moudule_pano_live_tv_roomName;

    @BindView(R2.id.moudule_pano_live_tv_roomId) TextView moudule_pano_live_tv_roomId;

    @BindView(R2.id.moudule_pano_tv_mic_status) TextView moudule_pano_tv_mic_status;

    @BindView(R2.id.moudule_pano_tv_live_detail_desc) TextView moudule_pano_tv_live_detail_desc;

    @BindView(R2.id.moudule_pano_live_ll_add_photo) LinearLayout moudule_pano_live_ll_add_photo;
    @BindView(R2.id.moudule_pano_live_tv_edit_photo) TextView moudule_pano_live_tv_edit_photo;
    @BindView(R2.id.moudule_pano_live_tv_back_current_photo) TextView moudule_pano_live_tv_back_current_photo;

    @BindView(R2.id.moudule_pano_live_vp_photo) ViewPager moudule_pano_live_vp_photo;
    @BindView(R2.id.moudule_pano_live_tv_photo_count) TextView moudule_pano_live_tv_photo_count;
    @BindView(R2.id.moudule_pano_live_ll_courseware_parent) LinearLayout moudule_pano_live_ll_courseware_parent;
    @BindView(R2.id.moudule_pano_live_rl_courseware_desc) RelativeLayout moudule_pano_live_rl_courseware_desc;

    @BindView(R2.id.moudule_pano_live_rlv_compere) RecyclerView moudule_pano_live_rlv_compere;

    @BindView(R2.id.moudule_pano_live_iv_all_mute) ImageView moudule_pano_live_iv_all_mute;
    @BindView(R2.id.moudule_pano_live_rl_all_mute) RelativeLayout moudule_pano_live_rl_all_mute;

    @BindView(R2.id.moudule_pano_live_ll_compere) LinearLayout moudule_pano_live_ll_compere;
    @BindView(R2.id.moudule_pano_live_ll_audience) LinearLayout moudule_pano_live_ll_audience;
    @BindView(R2.id.moudule_pano_live_ll_handsup) LinearLayout moudule_pano_live_ll_handsup;
    @BindView(R2.id.moudule_pano_live_tv_look_audience) TextView moudule_pano_live_tv_look_audience;
    @BindView(R2.id.moudule_pano_live_rl_room_edit_info) RelativeLayout moudule_pano_live_rl_room_edit_info;

    @BindView(R2.id.moudule_pano_live_rcv_handup_list) RecyclerView moudule_pano_live_rcv_handup_list;
    @BindView(R2.id.moudule_pano_live_rcv_chat) RecyclerView moudule_pano_live_rcv_chat;
    @BindView(R2.id.moudule_pano_live_iv_delete_spokesman) ImageView moudule_pano_live_iv_delete_spokesman;
    @BindView(R2.id.moudule_pano_live_iv_room_edit_info) ImageView moudule_pano_live_iv_room_edit_info;

    @BindView(R2.id.moudule_pano_live_rl_room_share) RelativeLayout moudule_pano_live_rl_room_share;
    @BindView(R2.id.moudule_pano_live_tv_leave) TextView moudule_pano_live_tv_leave;
    @BindView(R2.id.moudule_pano_live_iv_compere_mic) ImageView moudule_pano_live_iv_compere_mic;
    @BindView(R2.id.moudule_pano_ll_compere_spokesman) LinearLayout moudule_pano_ll_compere_spokesman;
    @BindView(R2.id.moudule_pano_ll_bottom_compere_audience) RelativeLayout moudule_pano_ll_bottom_compere_audience;
    @BindView(R2.id.moudule_pano_live_tv_handsup) TextView moudule_pano_live_tv_handsup;
    @BindView(R2.id.moudule_pano_live_iv_spokesman_name) TextView moudule_pano_live_iv_spokesman_name;
    @BindView(R2.id.moudule_pano_live_iv_spokesman_headview) QMUIRadiusImageView moudule_pano_live_iv_spokesman_headview;
    @BindView(R2.id.moudule_pano_live_tv_spokesman_tip) TextView moudule_pano_live_tv_spokesman_tip;
    @BindView(R2.id.moudule_pano_live_iv_spokesman_mic_status) ImageView moudule_pano_live_iv_spokesman_mic_status;

    @BindView(R2.id.moudule_pano_live_iv_handsup) ImageView moudule_pano_live_iv_handsup;

    @BindView(R2.id.moudule_pano_live_sd_handsup) ShadowLayoutNew moudule_pano_live_sd_handsup;
    @BindView(R2.id.moudule_pano_live_et_messageContent) EditText moudule_pano_live_et_messageContent;

    /**
     * Read from the EXTRA_ROOM_ID extra in initViews. It is sent with every presenter call and
     * compared against incoming push beans to ignore events for other rooms.
     */
    protected String roomId;

    /**
     * Entry code from the launching screen: 1 shows the create-success dialog in
     * showCreateSuccess, and 4 makes showUserJoined give the current user role 2 with speak status
     * 1.
     */
    protected int entrance;

    /**
     * When true, handleLiveStart skips requesting a channel token for a started room.
     */
    protected boolean isJoin;

    /**
     * Assigned only in setPresenter. initData, the dialogs and the click handlers all call through
     * it, so it must be set before any of them run.
     */
    protected LivePlayContract.Presenter presenter;

    protected PhotoPagerAdapter coursewareAdapter;

    protected CompereListAdapter compereAdapter;

    protected ChatListAdapter chatAdapter;

    protected HandupListAdapter handupAdapter;

    /**
     * Picture ids in pager order. They are filled by splitting the comma string in showCourseware
     * and read by the page counter, preview and scroll-to-current code.
     */
    protected List<String> picIds = new ArrayList<>();

    /**
     * Host members copied from the live detail, plus a trailing placeholder with user id "-1" when
     * the current user is the creator. The adapter and onAudioLevel index into this same list.
     */
    protected List<LiveRoomUserBean> compereList = new ArrayList<>();

    protected List<LiveRoomUserBean> handupList = new ArrayList<>();

    /**
     * Shared with ChatListAdapter by reference, so entries added here show up after
     * notifyDataSetChanged without handing the adapter a new list.
     */
    protected List<Pair<String, String>> chatMessages = new ArrayList<>();

    /**
     * Passed to pickMultipleImages. No assignment to it appears in this class.
     */
    private List<String> selectedPhotos;

    /**
     * The picture id last reported as current, either by a push event or by showCourseware. The
     * back-to-current button scrolls the pager to it.
     */
    private String currentPicId;

    /**
     * Created only by startCountdown. exitRoom null-checks it before cancelling.
     */
    private CountDownTimer countDownTimer;

    /**
     * Set by exitRoom on its first run. Later calls return at once, so the teardown and finish()
     * run a single time.
     */
    private boolean exiting;

    /**
     * Elapsed-time ticker: it shows the current time minus the room's start time through
     * DateUtil.formatHMS, then reposts itself one second later. It stops rescheduling once the
     * live detail is null, and exitRoom removes it from the main handler.
     */
    private Runnable keepTimeTask = new Runnable() {
        @Override
        public void run() {
            LiveDetailBean liveDetail = LiveRoomManager.getInstance().getLiveDetail();
            if (liveDetail != null) {
                moudule_pano_live_tv_keep_time.setText(DateUtil.formatHMS(DateUtil.currentTime() - liveDetail.getStartTime()));
                HandlerUtil.getMainHandler().postDelayed(this, 1000);
            }
        }
    };

    /**
     * Holds the one open invite dialog. Both invite handlers dismiss the previous one before
     * building a new one, so a second invite replaces the first instead of stacking.
     */
    private TipDialog tipDialog2;

    @Override
    protected int getLayoutId() {
        return R.layout.moudule_pano_activity_room_detail;
    }

    @Override
    protected void initData() {
        // Relies on presenter and roomId, both of which initViews sets. The answer comes back
        // through showRoomDetail.
        presenter.getRoomDetail(roomId);
    }

    @Override
    protected void initViews() {
        // Audio is turned off in the room manager before the base views are set up. exitRoom turns
        // it back on as its first step.
        LiveRoomManager.getInstance().setAudioEnabled(false);
        super.initViews();
        // The presenter is built with this view and kept nowhere in this class. The field is
        // filled only if setPresenter is called back.
        new LiveRoomPresenterImpl(this);
        // The three extra keys match the ones start() writes. Missing extras give null, false and
        // 0.
        roomId = getIntent().getStringExtra("EXTRA_ROOM_ID");
        isJoin = getIntent().getBooleanExtra("EXTRA_ROOM_IS_JOIN", false);
        entrance = getIntent().getIntExtra("EXTRA_LIVE_ROOM_ENTRANCE", 0);
        initPhotoPager();
        initCompereList();
        initHandupList();
        initChatList();
    }

    @Override
    protected void onRoomInfoUpdated() {
        // Updates name, introduction and the all-mute icon straight from the live detail, then
        // runs the full role and list refresh. The mute icon uses the same off/on choice as
        // showSpeakState and showRoomDetail2.
        LiveDetailBean detail = LiveRoomManager.getInstance().getLiveDetail();
        if (detail != null) {
            moudule_pano_live_tv_roomName.setText(detail.getRoomName());
            moudule_pano_tv_live_detail_desc.setText(detail.getIntroduction());
            moudule_pano_live_iv_all_mute.setImageResource(detail.isForbiddenSpeech() ? R.drawable.moudule_pano_icon_live_all_mute_off : R.drawable.moudule_pano_icon_live_all_mute_on);
        }
        refreshAllViews();
    }

    @Override
    protected void onUserExited() {
        refreshAllViews();
    }

    @Override
    protected void onRaiseHandListChanged() {
        refreshAllViews();
    }

    @Override
    protected void onNoticeUpdated() {
        // Unread notice count. The red badge shows only for a count above 0 but its text is set in
        // every case. onResume also calls this so the badge is current after returning from the
        // notice centre.
        int count = com.dravivan.sdklib.live.notify.service.NotifyService.getInstance().getUnreadCount();
        moudule_pano_room_rb_red.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        moudule_pano_room_rb_red.setText(String.valueOf(count));
    }

    @Override
    protected void refreshSpeakerList() {
        refreshAllViews();
    }

    @Override
    protected void onActionReceived(Intent intent) {
        super.onActionReceived(intent);
        // The only extra broadcast action this screen registers, in addReceiverActions. Receiving
        // it leaves the room by force.
        if (intent.getAction().equals("td.action.dismiss.room.live")) {
            exitRoom(true);
        }
    }

    @Override
    public void onRoomFinished() {
        exitRoom(true);
    }

    @Override
    protected void onChannelJoined() {
        // Runs once the RTC channel is joined. Without live detail nothing is changed.
        LiveDetailBean detail = LiveRoomManager.getInstance().getLiveDetail();
        if (detail == null) {
            return;
        }
        // Only the creator starts and unmutes audio on join. Other members change their mic state
        // through setMemberRoleAndSpeakStatus.
        if (detail.isRoomCreater()) {
            RtcEngineManager.getInstance().getEngine().startAudio();
            RtcEngineManager.getInstance().getEngine().unmuteAudio();
        }
        // A started room (type 1) with no start time gets the current time as its start, so the
        // ticker counts from the moment of joining. A room that already had a start time keeps it.
        if (detail.getChannelType() == 1 && detail.getStartTime() == 0) {
            detail.setStartTime(DateUtil.currentTime());
            postKeepTimeTask();
        }
        // These two areas are hidden for a scheduled room in showRoomDetail2 and are revealed here
        // once the channel is joined.
        moudule_pano_ll_compere_spokesman.setVisibility(View.VISIBLE);
        moudule_pano_ll_bottom_compere_audience.setVisibility(View.VISIBLE);
    }

    /**
     * Central redraw. Each step reads the live detail or room user from LiveRoomManager and
     * returns early if it is missing, so calling this before the detail arrives changes nothing.
     */
    private void refreshAllViews() {
        updateCompereList();
        updateSpokesman();
        updateHandupList();
        updateRoleView();
        updateMicStatus();
        refreshRoomState();
    }

    @Override
    protected void showCompereInvite(LiveRoomUserBean leaveRoomBean) {
        // Push handler for a host invite. Only invites for this room's id reach the accept dialog,
        // which is built in onRoomDismiss.
        if (roomId.equals(leaveRoomBean.getRoomId())) {
            onRoomDismiss(leaveRoomBean);
        }
    }

    @Override
    protected void showSpeakerInvite(LiveRoomUserBean leaveRoomBean) {
        // Push handler for a speaker invite, filtered to this room the same way. The dialog is
        // built in handleRaiseHand.
        if (roomId.equals(leaveRoomBean.getRoomId())) {
            handleRaiseHand(leaveRoomBean);
        }
    }

    @Override
    protected void showPicChange(LiveRoomUserBean leaveRoomBean) {
        // An empty current picture id triggers a full reload of the picture list. Otherwise only
        // the stored id changes and the pager stays where it is.
        String currentPicId = leaveRoomBean.getCurrentPicId();
        if (TextUtils.isEmpty(currentPicId)) {
            presenter.getRoomPicList(roomId);
        } else {
            this.currentPicId = currentPicId;
        }
    }

    protected void refreshRoomState() {
        LiveDetailBean detail = LiveRoomManager.getInstance().getLiveDetail();
        if (detail == null) {
            return;
        }
        // Audience count label. showRoomDetail2 fills the same view from a string resource, and
        // this method overwrites it on each refresh.
        moudule_pano_live_tv_look_audience.setText("查看全部听众(" + detail.getAudienceNum() + ")");
    }

    @Override
    public void finish() {
        super.finish();
        // Pairs with the open animation that start() applies, so the room slides out the way it
        // came in.
        overridePendingTransition(0, R.anim.moudule_pano_room_close);
    }

    protected void initChatList() {
        moudule_pano_live_rcv_chat.setLayoutManager(new LinearLayoutManager(this));
        chatAdapter = new ChatListAdapter(chatMessages);
        moudule_pano_live_rcv_chat.setAdapter(chatAdapter);
        // Chat history lives in the room manager's extras, so reopening the screen restores
        // earlier messages. The list is copied in after the adapter is attached, then the view
        // scrolls to the last entry.
        List<Pair<String, String>> extras = LiveRoomManager.getInstance().getExtras();
        if (extras.size() > 0) {
            chatMessages.addAll(extras);
            moudule_pano_live_rcv_chat.smoothScrollToPosition(chatMessages.size() - 1);
            chatAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void showRoomDismissed(LiveRoomUserBean leaveRoomBean) {
        exitRoom(true);
    }

    @Override
    protected void showUserJoined(LiveRoomUserBean joinRoomBean) {
        refreshAllViews();
        // Entering with entrance 4 sets the current user to role 2 with speak status 1 as soon as
        // the current user is seen joining.
        if (joinRoomBean.getUserId().equals(String.valueOf(YueyunClient.getSelfId())) && entrance == 4) {
            // Role 2 with speak status 1 is the same pair the host-invite accept dialog sends.
            presenter.setMemberRoleAndSpeakStatus(roomId, joinRoomBean.getUserId(), 2, 1, false);
        }
    }

    protected void initCompereList() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.HORIZONTAL);
        moudule_pano_live_rlv_compere.setLayoutManager(manager);
        // The list scrolls horizontally. Item clicks go to onItemClick, which sends
        // CompereListAdapter clicks to onCompereItemClick.
        compereAdapter = new CompereListAdapter(compereList, true);
        moudule_pano_live_rlv_compere.setAdapter(compereAdapter);
        compereAdapter.setOnItemClickListener(this);
    }

    /**
     * Despite its name, this builds the host-invite dialog. Accepting sends role 2 with speak
     * status 1 for the current user, and any button closes the dialog.
     */
    protected void onRoomDismiss(LiveRoomUserBean leaveRoomBean) {
        if (tipDialog2 != null) {
            tipDialog2.dismiss();
            tipDialog2 = null;
        }
        tipDialog2 = new TipDialog(this);
        tipDialog2.show();
        tipDialog2.showDescDialog("邀请你成为主讲人", leaveRoomBean.getUserName() + "邀请你成为主讲人", "接受", "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipDialog2.dismiss();
                if (v.getId() == R.id.moudule_base_rb_tip_dialog_confirm) {
                    presenter.setMemberRoleAndSpeakStatus(roomId, String.valueOf(YueyunClient.getSelfId()), 2, 1, false);
                }
            }
        });
    }

    protected void initHandupList() {
        // A two-column vertical staggered grid. An inflated empty layout takes the place of the
        // list when no one has a hand raised.
        moudule_pano_live_rcv_handup_list.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        handupAdapter = new HandupListAdapter(handupList);
        moudule_pano_live_rcv_handup_list.setAdapter(handupAdapter);
        View emptyView = LinearLayout.inflate(this, R.layout.moudule_pano_layout_handup_empty, null);
        handupAdapter.setEmptyView(emptyView);
        handupAdapter.setOnItemClickListener(this);
    }

    /**
     * Speaker-invite dialog. Accepting sends role 1 with speak status 1 for the current user, the
     * same pair the creator uses when approving a raised hand.
     */
    protected void handleRaiseHand(LiveRoomUserBean joinRoomBean) {
        if (tipDialog2 != null) {
            tipDialog2.dismiss();
            tipDialog2 = null;
        }
        tipDialog2 = new TipDialog(this);
        tipDialog2.show();
        tipDialog2.showDescDialog("邀请你成为发言人", joinRoomBean.getUserName() + "邀请你成为发言人", "接受", "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipDialog2.dismiss();
                if (v.getId() == R.id.moudule_base_rb_tip_dialog_confirm) {
                    presenter.setMemberRoleAndSpeakStatus(roomId, String.valueOf(YueyunClient.getSelfId()), 1, 1, false);
                }
            }
        });
    }

    protected void initPhotoPager() {
        // The adapter starts out with picIds, which is still empty at this point. showCourseware
        // refills the list and resets the adapter later.
        coursewareAdapter = new PhotoPagerAdapter(this);
        coursewareAdapter.setPages(picIds);
        moudule_pano_live_vp_photo.setAdapter(coursewareAdapter);
        // Clipping is off and up to three pages on either side are kept, so neighbouring pages can
        // draw beside the current one across the page margin.
        moudule_pano_live_vp_photo.setClipChildren(false);
        moudule_pano_live_vp_photo.setOffscreenPageLimit(3);
        moudule_pano_live_vp_photo.setPageMargin(getResources().getDimensionPixelSize(R.dimen.dp_10));
        coursewareAdapter.setOnPhotoClickListener(this);
        moudule_pano_live_vp_photo.setOnPageChangeListener(this);
        // Touches on the courseware parent are handed to the pager by onTouch, so swipes outside
        // the pager's own bounds still turn pages.
        moudule_pano_live_ll_courseware_parent.setOnTouchListener(this);
    }

    protected void showShareDialog() {
        LiveDetailBean liveDetail = LiveRoomManager.getInstance().getLiveDetail();
        new ShareLiveDialog(this, liveDetail).show();
    }

    private void showBottomDialog() {
        new RoomBottomDialog(this).show();
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        // One listener serves both adapters. The adapter's class picks the handler, and the live
        // detail may be null when passed on.
        LiveDetailBean liveDetail = LiveRoomManager.getInstance().getLiveDetail();
        if (adapter instanceof CompereListAdapter) {
            onCompereItemClick(liveDetail, position);
        } else if (adapter instanceof HandupListAdapter) {
            onHandupClick(liveDetail, position);
        }
    }

    @Override
    protected void onImagesCompressed(List<String> selectedPhotos) {
        // A null or empty selection only hides the loading indicator; nothing is uploaded.
        if (selectedPhotos != null && selectedPhotos.size() > 0) {
            uploadPhotos(selectedPhotos);
        } else {
            hideLoading();
        }
    }

    /**
     * The status text shows when either the room-wide mute or the user's own mute is on, and is
     * INVISIBLE otherwise, so it keeps its space. The room-wide mute is checked first, so a muted
     * user in a muted room sees only the room message, worded for creator or other members.
     */
    protected void updateMicStatus() {
        LiveDetailBean detail = LiveRoomManager.getInstance().getLiveDetail();
        LiveRoomUserBean roomUser = LiveRoomManager.getInstance().getRoomUser();
        if (detail == null || roomUser == null) {
            return;
        }
        moudule_pano_tv_mic_status.setVisibility(detail.isForbiddenSpeech() || roomUser.isForbiddenSpeech() ? View.VISIBLE : View.INVISIBLE);
        String status = "";
        if (detail.isForbiddenSpeech()) {
            status = detail.isRoomCreater() ? "你已设置全体禁言" : "管理员设置了全体禁言";
        } else if (roomUser.isForbiddenSpeech()) {
            status = "你已经被管理员禁言";
        }
        moudule_pano_tv_mic_status.setText(status);
    }

    protected void updateCompereList() {
        LiveDetailBean detail = LiveRoomManager.getInstance().getLiveDetail();
        if (detail == null) {
            return;
        }
        List<LiveRoomUserBean> hostMemberList = detail.getHostMemberList();
        // The list is rebuilt on every refresh. The placeholder with user id "-1" is appended
        // after the real hosts, only for the creator; onCompereItemClick opens the invite flow for
        // it.
        compereList.clear();
        compereList.addAll(hostMemberList);
        if (detail.isRoomCreater()) {
            LiveRoomUserBean invite = new LiveRoomUserBean();
            invite.setUserId("-1");
            compereList.add(invite);
        }
        compereAdapter.notifyDataSetChanged();
    }

    protected void updateHandupList() {
        LiveDetailBean detail = LiveRoomManager.getInstance().getLiveDetail();
        if (detail == null) {
            return;
        }
        List<LiveRoomUserBean> handupMembers = detail.getRaiseHandMemberList();
        // Copied from the live detail's raise-hand list each refresh. If the result is empty, the
        // adapter shows its empty view.
        handupList.clear();
        handupList.addAll(handupMembers);
        handupAdapter.notifyDataSetChanged();
    }

    protected void updateSpokesman() {
        LiveDetailBean detail = LiveRoomManager.getInstance().getLiveDetail();
        if (detail == null) {
            return;
        }
        // Only the first entry of the comment-speaker list is shown as the current speaker.
        List<LiveRoomUserBean> speakerList = detail.getCommentSpeakMemberList();
        if (!speakerList.isEmpty()) {
            LiveRoomUserBean userBean = speakerList.get(0);
            // A head logo is loaded only when it is non-empty and not the literal text "null".
            // Otherwise the default head is shown, and Glide also falls back to it on a load
            // error.
            if (!TextUtils.isEmpty(userBean.getHeadLogo()) && userBean.getHeadLogo() != null && !"null".equals(userBean.getHeadLogo())) {
                Glide.with(this)
                        .load(FileUploader.getInstance().getThumbnailUrl(userBean.getHeadLogo()))
                        .error(R.drawable.moudule_base_icon_default_head)
                        .into(moudule_pano_live_iv_spokesman_headview);
            } else {
                moudule_pano_live_iv_spokesman_headview.setImageResource(R.drawable.moudule_base_icon_default_head);
            }
            moudule_pano_live_iv_spokesman_name.setText(userBean.getUserName());
            moudule_pano_live_tv_spokesman_tip.setText("正在发言");

            // Any mute, room-wide or personal, gives the red mic. Otherwise speak status 1 gives
            // the mic-off icon and any other status the red mic.
            moudule_pano_live_iv_spokesman_mic_status.setImageResource(detail.isForbiddenSpeech() || userBean.isForbiddenSpeech() ?
                    R.drawable.moudule_pano_icon_room_red_mic : (userBean.getSpeakStatus() == 1 ? R.drawable.moudule_pano_icon_spokesman_mic_off : R.drawable.moudule_pano_icon_room_red_mic));
            // Only the creator sees the remove-speaker button.
            moudule_pano_live_iv_delete_spokesman.setVisibility(detail.isRoomCreater() ? View.VISIBLE : View.GONE);
        } else {
            // With no speaker, the creator sees an add image (a click on the head view goes to
            // inviteSpokesman) and everyone else a plain head.
            Glide.with(this)
                    .load(detail.isRoomCreater() ? R.drawable.moudule_base_add_withe_bg : R.drawable.moudule_base_icon_head)
                    .into(moudule_pano_live_iv_spokesman_headview);
            moudule_pano_live_iv_spokesman_name.setText("暂无发言");
            moudule_pano_live_tv_spokesman_tip.setText("暂无发言");
            moudule_pano_live_iv_spokesman_mic_status.setImageResource(R.drawable.moudule_pano_icon_spokesman_mic_off);
            moudule_pano_live_iv_delete_spokesman.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the share SDK so share flows launched from ShareLiveDialog can
        // finish.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // Matches on result code 10000 whatever the request code. The returned comma-separated id
        // string goes through the same showCourseware path as a server picture list.
        if (data != null && resultCode == 10000) {
            String coursewares = data.getStringExtra("EXTRA_COURSEWARES");
            CoursewareBean bean = new CoursewareBean();
            bean.setPicIds(coursewares);
            showRoomPics(bean);
        }
    }

    @OnClick({R2.id.moudule_pano_live_iv_pull_down, R2.id.moudule_pano_live_tv_pull_down, R2.id.moudule_pano_live_rl_notify,
            R2.id.moudule_pano_live_iv_more, R2.id.moudule_pano_live_rl_room_share, R2.id.moudule_pano_live_ll_add_photo,
            R2.id.moudule_pano_live_tv_edit_photo, R2.id.moudule_pano_live_tv_back_current_photo, R2.id.moudule_pano_live_ll_question,
            R2.id.moudule_pano_live_ll_handsup, R2.id.moudule_pano_live_rl_compere_mic, R2.id.moudule_pano_live_rb_send,
            R2.id.moudule_pano_live_tv_look_audience, R2.id.moudule_pano_live_rl_room_edit_info, R2.id.moudule_pano_live_iv_delete_spokesman,
            R2.id.moudule_pano_live_rl_all_mute, R2.id.moudule_pano_live_rl_add_headview, R2.id.moudule_pano_live_tv_leave})
    public void onAudioRoomClick(View v) {
        // Throttles repeated taps through the base class check before anything else runs.
        if (!isClickAllowed()) {
            return;
        }
        LiveDetailBean detail = LiveRoomManager.getInstance().getLiveDetail();
        // With no live detail, every button closes the screen, since each branch below needs the
        // detail.
        if (detail == null) {
            finish();
            return;
        }

        int id = v.getId();
        if (id == R.id.moudule_pano_live_iv_pull_down || id == R.id.moudule_pano_live_tv_pull_down) {
            // Pull-down leaves without force: the room is left only if it has not started,
            // otherwise the screen just finishes.
            exitRoom(false);
        } else if (id == R.id.moudule_pano_live_tv_leave) {
            confirmExit(detail);
        } else if (id == R.id.moudule_pano_live_rl_notify) {
            startActivity(new Intent(this, NotifyCentreActivity.class));
        } else if (id == R.id.moudule_pano_live_iv_more) {
            showBottomDialog();
        } else if (id == R.id.moudule_pano_live_rl_room_share) {
            showShareDialog();
        } else if (id == R.id.moudule_pano_live_ll_add_photo) {
            pickMultipleImages(selectedPhotos, this, 30);
        } else if (id == R.id.moudule_pano_live_tv_edit_photo) {
            // The edit screen gets the current ids and the room id. Its result is handled in
            // onActivityResult by result code.
            startActivityForResult(new Intent(this, EditCoursewaresActivity.class)
                    .putExtra("EXTRA_COURSEWARES", (ArrayList<String>) picIds)
                    .putExtra("EXTRA_ROOM_ID", roomId), 10001);
        } else if (id == R.id.moudule_pano_live_tv_back_current_photo) {
            scrollToCurrentPhoto();
        } else if (id == R.id.moudule_pano_live_ll_question) {
            showQuestionDialog();
        } else if (id == R.id.moudule_pano_live_ll_handsup) {
            // The hand-up button doubles as the speaker's mic toggle. createSelfUser picks the
            // behaviour by role.
            createSelfUser(detail);
        } else if (id == R.id.moudule_pano_live_rl_compere_mic) {
            // The host bar mic button toggles the user's own speak status, subject to the mute
            // rules in handleAllMuteToggle.
            handleAllMuteToggle(detail);
        } else if (id == R.id.moudule_pano_live_rl_all_mute) {
            // Sends the opposite of the current room-wide mute flag. The icon is updated later
            // through showSpeakState or onRoomInfoUpdated.
            presenter.setAllForbiddenSpeech(roomId, !detail.isForbiddenSpeech());
        } else if (id == R.id.moudule_pano_live_rb_send) {
            sendChatMessage();
        } else if (id == R.id.moudule_pano_live_tv_look_audience) {
            startActivity(new Intent(this, LookAudienceActivity.class));
        } else if (id == R.id.moudule_pano_live_rl_room_edit_info) {
            startActivity(new Intent(this, EditRoomInfoActivity.class));
        } else if (id == R.id.moudule_pano_live_iv_delete_spokesman) {
            confirmRemoveSpeaker(detail);
        } else if (id == R.id.moudule_pano_live_rl_add_headview) {
            inviteSpokesman(detail);
        }
    }

    private void confirmExit(LiveDetailBean detail) {
        TipDialog tipDialog = new TipDialog(this);
        tipDialog.show();
        // Type 2 asks about starting early. Otherwise the creator is asked about ending the live
        // and others about leaving it. The message picks its text by the same rule.
        String title = detail.getChannelType() == 2 ? "是否提前开播" : (detail.getCreator() == YueyunClient.getSelfId() ? "是否结束直播?" : "是否退出直播?");
        String message = detail.getChannelType() == 2 ? "是否提前开播?" : (detail.getCreator() == YueyunClient.getSelfId() ? "是否结束当前直播?" : "是否退出当前直播?");
        tipDialog.showDescDialog(title, message, "确定", "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.moudule_base_rb_tip_dialog_confirm) {
                    // On confirm, a creator of a scheduled room starts it now: the type becomes 1,
                    // the button relabels, the countdown stops and a channel token is requested. A
                    // creator of any other room closes it, and anyone else leaves by force.
                    if (detail.getCreator() == YueyunClient.getSelfId()) {// 创建者
                        if (detail.getChannelType() == 2) {// 未开始
                            detail.setChannelType(1);
                            updateLiveButton(detail);
                            countDownTimer.cancel();
                            presenter.getChannelToken(roomId);
                        } else {
                            presenter.closeRoom(roomId);
                        }
                    } else {
                        exitRoom(true);
                    }
                }
                // The dialog closes after either button, and after the confirm action above has
                // run.
                tipDialog.dismiss();
            }
        });
    }

    private void handleAllMuteToggle(LiveDetailBean detail) {
        LiveRoomUserBean roomUser = LiveRoomManager.getInstance().getRoomUser();
        if (roomUser == null) {
            return;
        }
        // Toggling flips speak status 1 to 2 and any other value to 1, keeping the role. For
        // example, a host with status 2 sends status 1.
        if (detail.isForbiddenSpeech()) {
            // under a room-wide mute only the creator may still toggle the own mic
            if (roomUser.getUserId().equals(String.valueOf(detail.getCreator()))) {
                presenter.setMemberRoleAndSpeakStatus(roomId, roomUser.getUserId(), roomUser.getRole(), roomUser.getSpeakStatus() == 1 ? 2 : 1, false);
            } else {
                ToastUtils.show("管理员开启了全体禁言");
            }
        } else if (!roomUser.isForbiddenSpeech()) {
            presenter.setMemberRoleAndSpeakStatus(roomId, roomUser.getUserId(), roomUser.getRole(), roomUser.getSpeakStatus() == 1 ? 2 : 1, false);
        } else {
            ToastUtils.show("你已经被管理员禁言");
        }
    }

    /**
     * Role 3 layout: host controls with room-info editing, picture editing and the all-mute
     * button. The live and playback tags and the back-to-current button are hidden.
     */
    private void onInviteCompere(LiveRoomUserBean roomUser) {
        moudule_pano_live_tv_living.setVisibility(View.GONE);
        moudule_pano_live_tv_playback.setVisibility(View.GONE);
        moudule_pano_live_rl_room_edit_info.setVisibility(View.VISIBLE);
        moudule_pano_live_tv_back_current_photo.setVisibility(View.GONE);
        moudule_pano_live_tv_edit_photo.setVisibility(View.VISIBLE);

        moudule_pano_live_ll_compere.setVisibility(View.VISIBLE);
        moudule_pano_live_ll_audience.setVisibility(View.GONE);

        moudule_pano_live_rl_all_mute.setVisibility(View.VISIBLE);
        // Speak status 1 shows the grey mic and anything else the red one. The room-wide mute is
        // not consulted here, unlike the role 2 layout.
        moudule_pano_live_iv_compere_mic.setImageResource(roomUser.getSpeakStatus() == 1 ? R.drawable.moudule_pano_icon_room_gray_mic :
                R.drawable.moudule_pano_icon_room_red_mic);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            LiveDetailBean detail = LiveRoomManager.getInstance().getLiveDetail();
            // Back leaves by force when there is no detail, the live has not started (start time
            // 0), or the user is not the creator.
            if (detail == null || detail.getStartTime() == 0 || !detail.isRoomCreater()) {
                exitRoom(true);
            } else {
                // For a creator of a started live, super.onKeyDown is skipped, so the activity's
                // default back handling does not run.
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    protected void showCourseware(CoursewareBean bean) {
        // With no pictures, only the creator sees the courseware area, showing just the add-photo
        // entry. Everyone else has the whole area hidden.
        if (bean == null || TextUtils.isEmpty(bean.getPicIds())) {
            LiveDetailBean detail = LiveRoomManager.getInstance().getLiveDetail();
            if (detail != null && detail.isRoomCreater()) {
                moudule_pano_live_ll_courseware_parent.setVisibility(View.VISIBLE);
                moudule_pano_live_vp_photo.setVisibility(View.GONE);
                moudule_pano_live_ll_add_photo.setVisibility(View.VISIBLE);
                moudule_pano_live_rl_courseware_desc.setVisibility(View.GONE);
            } else {
                moudule_pano_live_ll_courseware_parent.setVisibility(View.GONE);
            }
        } else {
            moudule_pano_live_ll_courseware_parent.setVisibility(View.VISIBLE);
            moudule_pano_live_ll_add_photo.setVisibility(View.GONE);
            moudule_pano_live_vp_photo.setVisibility(View.VISIBLE);
            moudule_pano_live_rl_courseware_desc.setVisibility(View.VISIBLE);

            // The comma string is split into pager entries, so "a,b,c" gives three pages and the
            // counter starts at "1/3".
            String[] picIdsSrc = bean.getPicIds().split(",");
            picIds.clear();
            for (int i = 0; i < picIdsSrc.length; i++) {
                picIds.add(picIdsSrc[i]);
            }
            moudule_pano_live_tv_photo_count.setText("1/" + picIds.size());
            coursewareAdapter.setPages(picIds);
            // The adapter is set again after its pages change so the pager rebuilds from page one.
            moudule_pano_live_vp_photo.setAdapter(coursewareAdapter);
            coursewareAdapter.notifyDataSetChanged();
            // The current picture id is stored but the pager is not moved. The back-to-current
            // button uses it.
            this.currentPicId = bean.getCurrentPicId();
        }
    }

    protected void updateRoleView() {
        LiveRoomUserBean roomUser = LiveRoomManager.getInstance().getRoomUser();
        LiveDetailBean detail = LiveRoomManager.getInstance().getLiveDetail();
        if (roomUser == null || detail == null) {
            return;
        }

        // Role 0 is audience, 1 speaker, 2 host without the all-mute button and 3 host with room
        // editing. Any other value leaves the layout as it was.
        int role = roomUser.getRole();
        switch (role) {
            case 0:
                updateAudienceLayout(detail);
                break;

            case 1:// 发言身份
                updateSpeakerView(detail, roomUser);
                break;

            case 2:
                applyCachedRole(detail, roomUser);
                break;

            case 3:
                onInviteCompere(roomUser);
                break;
        }
    }

    private void showQuestionDialog() {
        TipDialog tipDialog = new TipDialog(this);
        tipDialog.show();
        // The entered question arrives as the confirm view's tag. An empty tag sends nothing.
        tipDialog.showInputDialog("请输入您要提问的问题", "确定", "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipDialog.dismiss();
                if (v.getId() == R.id.moudule_base_rb_tip_dialog_confirm) {
                    String tag = (String) v.getTag();
                    if (!TextUtils.isEmpty(tag)) {
                        // The sender name comes from the cached user info, with a fixed fallback
                        // name when the cache has no entry. The same name goes into the broadcast
                        // body and the local chat pair.
                        UserInfoBeen selfInfo = UserInfoManager.getInstance().getUserInfoCache(String.valueOf(YueyunClient.getSelfId()));
                        String body = HttpPackage.createMessageBody(selfInfo == null ? "未找到" : selfInfo.getUserName(), tag);
                        // The body is broadcast as bytes over the RTC message service, then added
                        // to the local list and to the room manager's extras so it survives
                        // reopening the screen.
                        RtcEngineManager.getInstance().getEngine().getMessageService().broadcastMessage(body.getBytes(), false);

                        Pair<String, String> message = new Pair<>(selfInfo == null ? "未找到" : selfInfo.getUserName(), tag);
                        chatMessages.add(message);
                        LiveRoomManager.getInstance().getExtras().add(message);
                        moudule_pano_live_rcv_chat.smoothScrollToPosition(chatMessages.size() - 1);
                        chatAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * Generic confirm dialog. On confirm, the action code goes to handleTipAction; the dialog
     * closes after either button.
     */
    protected void showTip(String title, String message, String okStr, String cancelStr, int action) {
        TipDialog tipDialog = new TipDialog(this);
        tipDialog.show();
        tipDialog.showDescDialog(title, message, okStr, cancelStr, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.moudule_base_rb_tip_dialog_confirm) {
                    handleTipAction(action);
                }
                tipDialog.dismiss();
            }
        });
    }

    private void handleLiveStart(LiveDetailBean bean) {
        // A scheduled room (type 2) only starts the countdown. A started room requests a token
        // unless it was opened already joined, and starts the ticker only when a start time
        // exists.
        if (bean.getChannelType() == 2) {// 未开始
            startCountdown(bean);
        } else {
            if (!isJoin) {
                presenter.getChannelToken(roomId);
            }
            if (bean.getStartTime() != 0) {
                postKeepTimeTask();
            }
        }
    }

    private void createSelfUser(LiveDetailBean detail) {
        LiveRoomUserBean selfBean = LiveRoomManager.getInstance().getRoomUser();
        if (selfBean == null) {
            return;
        }
        // Audience members with no raised hand get a confirm that raises it; an already-raised
        // hand does nothing. Speakers toggle their speak status unless the room is muted. Other
        // roles do nothing here.
        if (selfBean.getRole() == 0) {
            if (!isHandsUp(detail)) {
                showTip("是否举手发言?", "您是否想举手发言", "确定", "取消", 2);
            }
        } else if (selfBean.getRole() == 1) {
            if (detail.isForbiddenSpeech()) {
                ToastUtils.show("管理员开启了全体禁言");
            } else {
                presenter.setMemberRoleAndSpeakStatus(roomId, selfBean.getUserId(), selfBean.getRole(), selfBean.getSpeakStatus() == 1 ? 2 : 1, false);
            }
        }
    }

    /**
     * Scans the whole raise-hand list for the current user's id string, keeping the result once
     * found.
     */
    private boolean isHandsUp(LiveDetailBean detail) {
        boolean hasUser = false;
        List<LiveRoomUserBean> handsUpMembers = detail.getRaiseHandMemberList();
        for (int i = 0; i < handsUpMembers.size(); i++) {
            if (handsUpMembers.get(i).getUserId().equals(YueyunClient.getSelfIdString())) {
                hasUser = true;
            }
        }
        return hasUser;
    }

    private void handleTipAction(int tipAction) {
        // Action 1 leaves by force and action 2 raises the hand. Any other code does nothing.
        switch (tipAction) {
            case 1:
                exitRoom(true);
                break;

            case 2:
                presenter.raiseHand(roomId);
                break;
        }
    }

    private void startCountdown(LiveDetailBean bean) {
        // Runs from now until the appointment time. For example, 3,725,000 ms left gives hour 1,
        // minute 2 and second 5 in onTick.
        long time = bean.getAppointmentTime() - DateUtil.currentTime();
        countDownTimer = new CountDownTimer(time, 1000) {
            @Override
            public void onFinish() {
                // When the countdown ends, only the creator of a still-scheduled room starts it
                // automatically, by the same steps as confirming an early start.
                if (bean.getCreator() == YueyunClient.getSelfId() && bean.getChannelType() == 2) {
                    bean.setChannelType(1);
                    updateLiveButton(bean);
                    countDownTimer.cancel();
                    presenter.getChannelToken(roomId);
                }
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // Whole hours first, then minutes and seconds from what remains. The minute and
                // second values go through DateUtil.getDataString, while the hour is printed as it
                // is.
                long hour = millisUntilFinished / (60 * 60 * 1000);
                long minute = (millisUntilFinished - hour * (60 * 60 * 1000)) / (60 * 1000);
                long s = (millisUntilFinished - hour * (60 * 60 * 1000) - minute * (60 * 1000)) / 1000;
                moudule_pano_live_tv_keep_time.setText("距离开播还剩  " + hour + ":" + DateUtil.getDataString((int) minute) + ":" + DateUtil.getDataString((int) s));
            }
        };
        countDownTimer.start();
    }

    private void updateLiveButton(LiveDetailBean bean) {
        // Type 2 shows the green start label with no icon. Type 1 shows red, with the end icon and
        // end label for the creator and the leave label for others. Any other type leaves the
        // button unchanged.
        if (bean.getChannelType() == 2) {// 未开始
            moudule_pano_live_tv_leave.setText("开播");
            moudule_pano_live_tv_leave.setTextColor(ContextCompat.getColor(this, R.color.color_4EC855));
            moudule_pano_live_tv_leave.setCompoundDrawables(null, null, null, null);
        } else if (bean.getChannelType() == 1) {// 开始
            moudule_pano_live_tv_leave.setTextColor(ContextCompat.getColor(this, R.color.color_E00F00));
            if (!bean.isRoomCreater()) {
                moudule_pano_live_tv_leave.setCompoundDrawables(null, null, null, null);
            } else {
                // setCompoundDrawables draws only with bounds set, so the icon gets its intrinsic
                // size first.
                Drawable endDrawable = getResources().getDrawable(R.drawable.moudule_pano_icon_end_room);
                endDrawable.setBounds(0, 0, endDrawable.getIntrinsicWidth(), endDrawable.getIntrinsicHeight());
                moudule_pano_live_tv_leave.setCompoundDrawables(endDrawable, null, null, null);
            }
            moudule_pano_live_tv_leave.setText(bean.isRoomCreater() ? "结束" : "离开");
        }
    }

    private void postKeepTimeTask() {
        HandlerUtil.getMainHandler().post(keepTimeTask);
    }

    /**
     * Audience layout. The hand-up button shows a waiting style while the user is in the
     * raise-hand list and a green invite style otherwise.
     */
    private void updateAudienceLayout(LiveDetailBean detail) {
        moudule_pano_live_tv_living.setVisibility(View.VISIBLE);
        moudule_pano_live_tv_playback.setVisibility(View.VISIBLE);
        moudule_pano_live_tv_back_current_photo.setVisibility(View.VISIBLE);
        moudule_pano_live_tv_edit_photo.setVisibility(View.GONE);

        moudule_pano_live_ll_compere.setVisibility(View.GONE);
        moudule_pano_live_ll_audience.setVisibility(View.VISIBLE);

        if (isHandsUp(detail)) {
            moudule_pano_live_sd_handsup.setWaitingShadow();
            moudule_pano_live_ll_handsup.setBackgroundResource(R.drawable.moudule_pano_drawable_ll_lightgray_bg);
            moudule_pano_live_iv_handsup.setImageResource(R.drawable.moudule_pano_icon_live_heandsup);
            moudule_pano_live_tv_handsup.setText("等待发言");
            moudule_pano_live_tv_handsup.setTextColor(ContextCompat.getColor(this, R.color.color_E6E6E6));
        } else {
            moudule_pano_live_sd_handsup.setHandsUpShadow();
            moudule_pano_live_ll_handsup.setBackgroundResource(R.drawable.moudule_pano_drawable_ll_green_bg);
            moudule_pano_live_iv_handsup.setImageResource(R.drawable.moudule_pano_icon_live_heandsup);
            moudule_pano_live_tv_handsup.setText("上台发言");
            moudule_pano_live_tv_handsup.setTextColor(ContextCompat.getColor(this, R.color.color_white));
        }
    }

    /**
     * Speaker layout in the audience bar. The hand-up button becomes a mic state: any mute shows
     * disabled in red, speak status 1 shows enabled in grey, and other statuses show disabled.
     */
    private void updateSpeakerView(LiveDetailBean detail, LiveRoomUserBean roomUser) {
        moudule_pano_live_tv_living.setVisibility(View.VISIBLE);
        moudule_pano_live_tv_playback.setVisibility(View.VISIBLE);
        moudule_pano_live_tv_back_current_photo.setVisibility(View.VISIBLE);
        moudule_pano_live_tv_edit_photo.setVisibility(View.GONE);

        moudule_pano_live_ll_compere.setVisibility(View.GONE);
        moudule_pano_live_ll_audience.setVisibility(View.VISIBLE);

        moudule_pano_live_ll_handsup.setBackgroundResource(R.drawable.moudule_pano_drawable_ll_white_bg);
        moudule_pano_live_tv_handsup.setText(detail.isForbiddenSpeech() || roomUser.isForbiddenSpeech() ? "已禁用" :
                (roomUser.getSpeakStatus() == 1 ? "已开启" : "已禁用"));
        moudule_pano_live_sd_handsup.setSpeakerShadow();
        moudule_pano_live_iv_handsup.setImageResource(detail.isForbiddenSpeech() || roomUser.isForbiddenSpeech() ? R.drawable.moudule_pano_icon_room_red_mic :
                (roomUser.getSpeakStatus() == 1 ? R.drawable.moudule_pano_icon_room_gray_mic : R.drawable.moudule_pano_icon_room_red_mic));
        moudule_pano_live_tv_handsup.setTextColor(detail.isForbiddenSpeech() || roomUser.isForbiddenSpeech() ? ContextCompat.getColor(this, R.color.color_E00F00) : (roomUser.getSpeakStatus() == 1 ?
                ContextCompat.getColor(this, R.color.color_999999) : ContextCompat.getColor(this, R.color.color_E00F00)));
    }

    /**
     * Role 2 host layout: no all-mute button and no picture editing. The mic icon follows the same
     * mute-then-status rule as the speaker view.
     */
    private void applyCachedRole(LiveDetailBean detail, LiveRoomUserBean roomUser) {
        moudule_pano_live_tv_living.setVisibility(View.VISIBLE);
        moudule_pano_live_tv_playback.setVisibility(View.VISIBLE);
        moudule_pano_live_tv_back_current_photo.setVisibility(View.GONE);
        moudule_pano_live_tv_edit_photo.setVisibility(View.GONE);

        moudule_pano_live_ll_compere.setVisibility(View.VISIBLE);
        moudule_pano_live_ll_audience.setVisibility(View.GONE);

        moudule_pano_live_rl_all_mute.setVisibility(View.GONE);
        moudule_pano_live_iv_compere_mic.setImageResource(detail.isForbiddenSpeech() || roomUser.isForbiddenSpeech() ? R.drawable.moudule_pano_icon_room_red_mic :
                (roomUser.getSpeakStatus() == 1 ? R.drawable.moudule_pano_icon_room_gray_mic : R.drawable.moudule_pano_icon_room_red_mic));
    }

    /**
     * Launch entry point. The extras written here are the ones initViews reads, and the open
     * animation pairs with finish().
     */
    public static void start(Activity activity, String roomId, int entrance, boolean join) {
        activity.startActivity(new Intent(activity, RoomDetailActivity.class)
                .putExtra("EXTRA_ROOM_ID", roomId)
                .putExtra("EXTRA_LIVE_ROOM_ENTRANCE", entrance)
                .putExtra("EXTRA_ROOM_IS_JOIN", join));
        activity.overridePendingTransition(R.anim.moudule_pano_room_open, 0);
    }

    private void sendChatMessage() {
        // The input is trimmed, so a message of only spaces is rejected with a toast.
        String message = moudule_pano_live_et_messageContent.getText().toString().trim();
        if (TextUtils.isEmpty(message)) {
            ToastUtils.show("请输入您要发送的消息");
            return;
        }
        UserInfoBeen selfInfo = UserInfoManager.getInstance().getUserInfoCache(String.valueOf(YueyunClient.getSelfId()));
        String body = HttpPackage.createMessageBody(selfInfo == null ? "未找到" : selfInfo.getUserName(), message);
        RtcEngineManager.getInstance().getEngine().getMessageService().broadcastMessage(body.getBytes(), false);

        Pair<String, String> messagePair = new Pair<>(selfInfo == null ? "未找到" : selfInfo.getUserName(), message);
        // The input is cleared only after a successful send. The message then goes to both the
        // local list and the shared extras.
        moudule_pano_live_et_messageContent.setText("");
        chatMessages.add(messagePair);
        LiveRoomManager.getInstance().getExtras().add(messagePair);
        moudule_pano_live_rcv_chat.smoothScrollToPosition(chatMessages.size() - 1);
        chatAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onMessageReceived(Pair<String, String> message) {
        // Incoming messages are added only to the local list, not to the room manager's extras.
        chatMessages.add(message);
        moudule_pano_live_rcv_chat.smoothScrollToPosition(chatMessages.size() - 1);
        chatAdapter.notifyDataSetChanged();
    }

    private void uploadPhotos(List<String> paths) {
        List<FileParam> params = new ArrayList<>();
        for (int i = 0; i < paths.size(); i++) {
            String path = paths.get(i);
            FileParam param = new FileParam();
            param.setFileType(1);
            // The file id is the path without its last extension, so "/a/b/img.jpg" gives
            // "/a/b/img"; the full path is kept as the file name.
            param.setFileId(path.substring(0, path.lastIndexOf(".")));
            param.setFileName(path);
            params.add(param);
        }
        FileUploader.getInstance().uploadFiles(params, new FileUploader.UploadCallback() {
            @Override
            public void callback(String url, boolean isSuccess) {
                // On success, every file id is joined with commas, such as "x,y,z", and sent as
                // the room's picture list. The returned url is not used.
                if (isSuccess) {
                    StringBuffer buffer = new StringBuffer();
                    for (int i = 0; i < params.size(); i++) {
                        if (params.size() - 1 == i) {
                            buffer.append(params.get(i).getFileId());
                        } else {
                            buffer.append(params.get(i).getFileId());
                            buffer.append(",");
                        }
                    }
                    presenter.updateRoomPic(roomId, buffer.toString());
                } else {
                    ToastUtils.show(getString(R.string.moudule_pano_string_upload_error));
                }
            }
        });
    }


    @Override
    public void onPhotoClick(int position) {
        PhotoDisplayActivity.startPreview(this, position, picIds);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The counter shows the pager position plus one over the total, so position 0 of 3 reads
        // "1/3".
        moudule_pano_live_tv_photo_count.setText(position + 1 + "/" + picIds.size());
        MemberBean member = LiveRoomManager.getInstance().getRoomUser();
        if (member == null) {
            return;
        }
        // Only hosts (roles 2 and 3) report the current picture, once per scroll callback, so
        // other members can follow it.
        if (member.getRole() == 3 || member.getRole() == 2) {
            presenter.setRoomPicCurrentPosition(roomId, picIds.get(position));
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (moudule_pano_live_ll_courseware_parent != null) {
            // Redraws the parent so unclipped neighbouring pages repaint after a page change.
            moudule_pano_live_ll_courseware_parent.invalidate();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {}

    @Override
    protected void onResume() {
        super.onResume();
        onNoticeUpdated();
    }

    protected void showCreateSuccess(int entrance) {
        if (entrance == 1) {
            new CreateLiveSuccessDialog(this).show();
        }
    }

    @Override
    protected void onAudioLevel(RtcAudioLevel audioInfo) {
        // Finds the host entry whose id string matches the RTC user id and stores its activity and
        // level. Users not in the host list are ignored.
        long uid = audioInfo.userId;
        for (int i = 0; i < compereList.size(); i++) {
            LiveRoomUserBean userBean = compereList.get(i);
            if (userBean.getUserId().equals(String.valueOf(uid))) {
                userBean.setActive(audioInfo.active);
                userBean.setLevel(audioInfo.level);
                notifySpeakerChanged(i);
                return;
            }
        }
    }

    private void notifySpeakerChanged(int position) {
        // The item refresh is posted to the main handler so the adapter change runs on the main
        // thread.
        HandlerUtil.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                compereAdapter.notifyItemChanged(position);
            }
        });
    }

    private void scrollToCurrentPhoto() {
        if (!TextUtils.isEmpty(currentPicId)) {
            // indexOf gives -1 when the stored id is not among the current pictures.
            int position = picIds.indexOf(currentPicId);
            moudule_pano_live_vp_photo.setCurrentItem(position);
        }
    }

    private void exitRoom(boolean force) {
        // exitRoom can be reached from the dismiss broadcast, the back key, the dialogs and
        // onRoomFinished. This flag makes the teardown and finish() run only once.
        if (exiting) {
            return;
        }

        // Restores the audio flag that initViews cleared, then stops audio indication, push
        // callbacks, the RTC listener, the countdown and the ticker.
        LiveRoomManager.getInstance().setAudioEnabled(true);
        exiting = true;
        RtcEngineManager.getInstance().getEngine().setAudioIndication(null);
        unregisterPushCallbacks();
        RtcEngineManager.getInstance().removeListener(this);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        HandlerUtil.getMainHandler().removeCallbacks(keepTimeTask);
        LiveDetailBean detail = LiveRoomManager.getInstance().getLiveDetail();
        // A forced exit always leaves the room. A non-forced exit leaves only a room that has not
        // started, otherwise the screen just closes.
        if (force) {
            LiveRoomManager.getInstance().leaveRoom();
        } else if (detail != null && detail.getChannelType() == 2) {// 未开始
            LiveRoomManager.getInstance().leaveRoom();
        }
        finish();
    }

    private void onHandupClick(LiveDetailBean detail, int position) {
        // Only the creator can act on a raised hand. Other members' taps are ignored.
        if (!detail.isRoomCreater()) {
            return;
        }
        LiveRoomUserBean userBean = handupList.get(position);
        TipDialog tipDialog1 = new TipDialog(this);
        tipDialog1.show();
        tipDialog1.showMemberDialog("是否允许该听众发言", userBean, "确定", "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.moudule_base_rb_tip_dialog_confirm) {
                    // Approving a raised hand is a setMemberRoleAndSpeakStatus call with role 1 and
                    // speak status 1 for that member. Only the creator gets the dialog.
                    presenter.setMemberRoleAndSpeakStatus(roomId, userBean.getUserId(), 1, 1, false);
                }
                tipDialog1.dismiss();
            }
        });
    }

    private void onCompereItemClick(LiveDetailBean bean, int position) {
        LiveRoomUserBean roomUserBean = compereList.get(position);
        // The "-1" placeholder opens the follow/fans screen by class name in host-invite mode. A
        // real host opens the user dialog, with creator rights passed along.
        if (roomUserBean.getUserId().equals("-1")) {// 邀请
            Bundle extras = new Bundle();
            extras.putString("EXTRA_USER_ID", String.valueOf(YueyunClient.getSelfId()));
            extras.putInt("EXTRA_INVITE_COMPERE", 2);
            ActivityLauncher.startActivityByName(RoomDetailActivity.this, "com.priroria.xfly.view.FollowFansActivity", extras);
        } else {
            new UserInfoDialog(this, roomUserBean, bean.isRoomCreater(), roomId).show();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Forwards every touch on the courseware parent to the pager and returns its result as
        // whether the touch was consumed.
        return moudule_pano_live_vp_photo.dispatchTouchEvent(event);
    }

    @Override
    public void showRoomDetail(LiveDetailBean liveDetail) {
        // The creator flag must be set before enterRoom and the view updates, since every layout
        // choice below reads isRoomCreater.
        liveDetail.setRoomCreater(liveDetail.getCreator() == YueyunClient.getSelfId());
        enterRoom(liveDetail);
        showRoomDetail2(liveDetail);

        refreshAllViews();
        handleLiveStart(liveDetail);
        // The picture list is fetched after the layout is built; its answer arrives in
        // showRoomPics.
        presenter.getRoomPicList(roomId);
    }

    private void showRoomDetail2(LiveDetailBean detail) {
        moudule_pano_live_tv_roomId.setText(detail.getRoomNo());
        moudule_pano_live_tv_roomName.setText(detail.getRoomName());
        moudule_pano_tv_live_detail_desc.setText(detail.getIntroduction());
        // The playback tag is hidden when the playback status is 0. updateRoleView may change it
        // again on the next refresh.
        moudule_pano_live_tv_playback.setVisibility(detail.getPlaybackStatus() == 0 ? View.GONE : View.VISIBLE);
        moudule_pano_live_tv_look_audience.setText(String.format(getString(R.string.moudule_pano_string_look_all_audience), String.valueOf(detail.getAudienceNum())));
        if (detail.isForbiddenSpeech()) {
            moudule_pano_live_iv_all_mute.setImageResource(R.drawable.moudule_pano_icon_live_all_mute_off);
            moudule_pano_tv_mic_status.setVisibility(View.VISIBLE);
            moudule_pano_tv_mic_status.setText(detail.isRoomCreater() ? "你已设置全体禁言" : "管理员设置了全体禁言");
        } else {
            moudule_pano_live_iv_all_mute.setImageResource(R.drawable.moudule_pano_icon_live_all_mute_on);
            moudule_pano_tv_mic_status.setVisibility(View.INVISIBLE);
        }

        updateLiveButton(detail);
        // Shows the create-success dialog only when the entrance code is 1.
        showCreateSuccess(entrance);

        // A finished room (type 3) shows a one-button tip whose confirm leaves by force. A
        // scheduled room hides the host and bottom areas until onChannelJoined reveals them.
        if (detail.getChannelType() == 3) {// 结束
            showTip(getString(R.string.moudule_pano_string_room_finish_title), getString(R.string.moudule_pano_string_room_finish_desc),
                    getString(R.string.moudule_pano_string_exit), "", 1);
        } else if (detail.getChannelType() == 2) {// 未开始
            moudule_pano_ll_compere_spokesman.setVisibility(View.GONE);
            moudule_pano_ll_bottom_compere_audience.setVisibility(View.GONE);
        } else {
            moudule_pano_ll_compere_spokesman.setVisibility(View.VISIBLE);
            moudule_pano_ll_bottom_compere_audience.setVisibility(View.VISIBLE);
        }
    }

    private void confirmRemoveSpeaker(LiveDetailBean detail) {
        List<LiveRoomUserBean> speakers = detail.getCommentSpeakMemberList();
        // With no speaker there is nothing to remove, so no dialog opens.
        if (speakers == null || speakers.size() <= 0) {
            return;
        }
        MemberBean speaker = speakers.get(0);
        TipDialog dialog3 = new TipDialog(this);
        dialog3.show();
        dialog3.showMemberDialog("是否移除该发言人", speaker, "确定", "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.moudule_base_rb_tip_dialog_confirm) {
                    // Removing the speaker is a setMemberRoleAndSpeakStatus call with role 0 and
                    // speak status 2, for the first listed speaker.
                    presenter.setMemberRoleAndSpeakStatus(roomId, speaker.getUserId(), 0, 2, false);
                }
                dialog3.dismiss();
            }
        });
    }

    @Override
    public void showPanoInfo(PanoBean bean) {
        if (bean != null) {
            // A null bean is ignored. A join result other than OK only shows a failure toast and
            // leaves the screen open.
            Constants.QResult result = RtcEngineManager.getInstance().joinChannel(bean, roomId);
            if (result != Constants.QResult.OK) {
                ToastUtils.show("加入房间失败");
            }
        }
    }

    @Override
    public void showRoomPics(CoursewareBean coursewareBean) {
        showCourseware(coursewareBean);
    }

    @Override
    public void showSpeakState(boolean allArgue) {
        // True shows the all-mute-off icon, matching onRoomInfoUpdated's choice for a muted room.
        moudule_pano_live_iv_all_mute.setImageResource(allArgue ? R.drawable.moudule_pano_icon_live_all_mute_off : R.drawable.moudule_pano_icon_live_all_mute_on);
    }

    @Override
    public void onRoomPicUpdated(String updatedPicIds) {
        LiveDetailBean bean = LiveRoomManager.getInstance().getLiveDetail();
        // Once the pictures are updated, a scheduled room (channel type 2) reloads the picture
        // list, so the courseware area is filled in.
        if (bean != null && bean.getChannelType() == 2) {
            presenter.getRoomPicList(roomId);
        }
    }

    private void inviteSpokesman(LiveDetailBean bean) {
        List<LiveRoomUserBean> speakers = bean.getCommentSpeakMemberList();
        // Only the creator can open the invite-speaker screen, and only while no one is speaking.
        if (bean.getCreator() == YueyunClient.getSelfId() && speakers.size() == 0) {
            startActivity(new Intent(this, InviteSpokesmanActivity.class).putExtra("EXTRA_ROOM_ID", roomId));
        }
    }

    @Override
    public void setPresenter(LivePlayContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected void addReceiverActions(IntentFilter filter) {
        // Keeps the base class's actions and adds the room-dismiss action that onActionReceived
        // handles.
        super.addReceiverActions(filter);
        filter.addAction("td.action.dismiss.room.live");
    }
}
