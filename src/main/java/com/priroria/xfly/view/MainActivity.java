/*
 * Home screen that wires the presenter, three room-list tabs and the shared music player together.
 * initViews builds the presenter with this view, creates the tabs and registers for player events,
 * and initData then loads the own profile and checks for an upgrade. Each onResume refetches the
 * unfinished room, recounts unread notices and redraws the music bar, while the resumed flag lets
 * invitation callbacks show dialogs only while this screen is in front. Presenter callbacks update
 * the bottom bar, avatar and notice dot; broadcasts refresh the dot or reload the profile;
 * onDestroy unregisters from the player and releases the presenter.
 */
package com.priroria.xfly.view;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.androidkun.xtablayout.XTabLayout;
import com.bumptech.glide.Glide;
import com.dravivan.sdklib.app.SdkCore;
import com.dravivan.sdklib.live.notify.service.NotifyService;
import com.dravivan.sdklib.yueyunsdk.UIData;
import com.dravivan.sdklib.yueyunsdk.YueyunClient;
import com.dravivan.sdklib.yueyunsdk.auth.entities.VersionInfo;
import com.dravivan.sdklib.yueyunsdk.friend.entities.UserInfoBeen;
import com.dravivan.sdklib.yueyunsdk.voice.entities.LiveDetailBean;
import com.dravivan.sdklib.yueyunsdk.voice.entities.LiveRoomUserBean;
import com.hjq.toast.ToastUtils;
import com.priroria.libbase.upload.FileUploader;
import com.priroria.libbase.upload.IntentConstants;
import com.priroria.libbase.view.BaseActivity;
import com.priroria.libbase.widget.MarqueeTextView;
import com.priroria.libbase.widget.ShadowLayoutNew;
import com.priroria.libbase.widget.dialog.DownloadDialog;
import com.priroria.libbase.widget.dialog.TipDialog;
import com.priroria.liblogin.view.LoginActivity;
import com.priroria.libpano.LiveRoomManager;
import com.priroria.libpano.view.BaseRoomListFragment;
import com.priroria.libpano.view.CreateLiveActivity;
import com.priroria.libpano.view.NotifyCentreActivity;
import com.priroria.libpano.view.RoomDetailActivity;
import com.priroria.xfly.R;
import com.priroria.xfly.contract.MainContract;
import com.priroria.xfly.presenter.MainPresenterImpl;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout;
import com.ralnelio.libhttp.been.LessonPeriod;
import com.ralnelio.libmedia.musicplay.AudioPlayerListener;
import com.ralnelio.libmedia.musicplay.MusicPlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Home screen: the live / preview / history room tabs, the own avatar, the unread-notice dot, the
 * bar of the user's unfinished room, the lesson music bar and the create-live button.
 */
public class MainActivity extends BaseActivity implements MainContract.View2, AudioPlayerListener {

    /**
     * The view fields are named after their layout ids and are not assigned anywhere in this
     * class, so they must be filled before initViews touches them.
     */
    XTabLayout xtablayout;
    QMUIViewPager moudule_viewpage;
    QMUIRadiusImageView moudule_main_iv_headview;
    LinearLayout moudule_main_ll_home;
    QMUIRoundButton moudule_main_bt_notify_red;
    ShadowLayoutNew moudule_main_ll_create_live;
    RelativeLayout moudule_main_ll_bottom_live;
    MarqueeTextView moudule_pano_main_tv_room_name;
    TextView moudule_pano_main_tv_room_desc;
    RecyclerView moudule_mian_rlv;
    RelativeLayout moudule_mian_rl_music_last;
    QMUIRoundLinearLayout moudule_mian_ll_music_last;
    QMUIRoundLinearLayout moudule_mian_ll_music_play;
    QMUIRoundLinearLayout moudule_mian_ll_music_next;
    ImageView moudule_mian_iv_music_play;
    TextView moudule_pano_main_tv_finish_room;

    /**
     * Set only through setPresenter and cleared in onDestroy after recycle.
     */
    private MainContract.Presenter presenter;
    /**
     * Parallel to titles: index i of titles labels fragment i, and the adapter reads both lists by
     * the same position.
     */
    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();
    /** The unfinished room that the bottom bar shows, or null. */
    private LiveDetailBean unfinishedRoom;
    /**
     * True between onResume and onPause; the invitation callbacks drop their events while it is
     * false.
     */
    private boolean resumed;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initViews() {
        // The created object is not kept here; the presenter field is filled only through
        // setPresenter.
        new MainPresenterImpl(this);
        titles.add(getString(R.string.moudule_pano_string_live));
        // The same fragment class is created three times with 1, 2 and 3 as the second argument,
        // in tab order; the first argument is false for all of them.
        fragments.add(BaseRoomListFragment.newInstance(false, 1));
        titles.add(getString(R.string.moudule_pano_string_foreshow));
        fragments.add(BaseRoomListFragment.newInstance(false, 2));
        titles.add(getString(R.string.moudule_pano_string_history));
        fragments.add(BaseRoomListFragment.newInstance(false, 3));
        // A limit equal to the tab count (3) keeps every created page alive, so switching tabs
        // does not rebuild them.
        moudule_viewpage.setOffscreenPageLimit(fragments.size());
        moudule_viewpage.setAdapter(new RoomPagerAdapter(getSupportFragmentManager()));
        xtablayout.setupWithViewPager(moudule_viewpage);
        // Paired with removeListener in onDestroy, so the player does not keep calling into a
        // destroyed screen.
        MusicPlayer.getInstance().addListener(this);
    }

    @Override
    protected void initData() {
        presenter.loadUserMsg(YueyunClient.getSelfIdString());
        presenter.checkVersion();
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        // Refetched on every resume so a room started or finished elsewhere updates the bottom
        // bar.
        presenter.getUserNotFinishLiveRoom();
        refreshNotifyDot();
        refreshMusicBar();
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MusicPlayer.getInstance().removeListener(this);
        // The null check covers a presenter that was never set or was already released; recycle
        // runs before the reference is dropped.
        if (presenter != null) {
            presenter.recycle();
            presenter = null;
        }
    }

    @Override
    public void setPresenter(MainContract.Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Dispatches on the clicked view's id; an id not named in the chain does nothing.
     */
    public void onTitleClick(View view) {
        int id = view.getId();
        if (id == R.id.moudule_main_iv_headview) {
            startActivity(new Intent(this, UserInfoActivity.class).putExtra("EXTRA_USER_ID", YueyunClient.getSelfIdString()));
        } else if (id == R.id.moudule_main_ll_search) {
            startActivity(new Intent(this, SearchActivity.class));
        } else if (id == R.id.moudule_main_rl_notify) {
            startActivity(new Intent(this, NotifyCentreActivity.class));
        } else if (id == R.id.moudule_main_ll_create_live) {
            startActivity(new Intent(this, CreateLiveActivity.class));
        } else if (id == R.id.moudule_main_ll_bottom_live) {
            // Guards a click that arrives after the room was cleared; 2 is passed to enterRoom as
            // it stands.
            if (unfinishedRoom != null) {
                LiveRoomManager.getInstance().enterRoom(this, unfinishedRoom, 2);
            }
        } else if (id == R.id.moudule_pano_main_tv_finish_room) {
            if (unfinishedRoom != null) {
                // The bar is not hidden here; it changes only when showNotFinishedRooms runs
                // again.
                presenter.finishRoomLive2(unfinishedRoom.getRoomId());
            }
        } else if (id == R.id.moudule_mian_ll_music_last) {
            // Each music button redraws the bar at once instead of waiting for the player's
            // callbacks.
            MusicPlayer.getInstance().playPrevious();
            refreshMusicBar();
        } else if (id == R.id.moudule_mian_ll_music_play) {
            MusicPlayer.getInstance().togglePlayPause();
            refreshMusicBar();
        } else if (id == R.id.moudule_mian_ll_music_next) {
            MusicPlayer.getInstance().playNext();
            refreshMusicBar();
        }
    }

    @Override
    public void showNotFinishedRooms(List<LiveDetailBean> detailBeans) {
        // Only the first room is used; a null or empty list clears the field and hides the bar.
        // Example: a list of two rooms shows the first room's name and introduction and ignores
        // the second.
        unfinishedRoom = detailBeans == null || detailBeans.isEmpty() ? null : detailBeans.get(0);
        if (unfinishedRoom == null) {
            moudule_main_ll_bottom_live.setVisibility(View.GONE);
            return;
        }
        moudule_main_ll_bottom_live.setVisibility(View.VISIBLE);
        moudule_pano_main_tv_room_name.setText(unfinishedRoom.getRoomName());
        moudule_pano_main_tv_room_desc.setText(unfinishedRoom.getIntroduction());
    }

    @Override
    public void refreshRoom() {
        // Reuses the same fetch as onResume.
        presenter.getUserNotFinishLiveRoom();
    }

    /** The result of the SDK's automatic login: a failure sends the user back to log in. */
    @Override
    public void showPushData(UIData data) {
        if (!data.isRspSuccess()) {
            // Only a failed response acts; a successful one is ignored.
            backToLogin();
        }
    }

    /** The account was logged in on another device. */
    @Override
    public void onNoticeReceived() {
        ToastUtils.show("您的账号已在其他设备登录");
        backToLogin();
    }

    /** A new notice was pushed (the presenter hands the notice id on here). */
    @Override
    public void onRoomDismissed() {
        moudule_main_bt_notify_red.setVisibility(View.VISIBLE);
    }

    /** Someone invites this user into a room. */
    @Override
    public void onUserEnter(final LiveRoomUserBean bean) {
        // The invite is dropped unless this screen is in front, the bean is present and the room
        // manager holds no room detail.
        if (!resumed || bean == null || LiveRoomManager.getInstance().getLiveDetail() != null) {
            return;
        }
        final TipDialog dialog = new TipDialog(this);
        dialog.show();
        dialog.showDescDialog("邀请你进入直播间", bean.getUserName() + "邀请你进入直播间 " + bean.getRoomName(), "进入", "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The same listener receives both buttons, so the dialog closes first and only the
                // confirm id opens the room.
                if (v.getId() == R.id.moudule_base_rb_tip_dialog_confirm) {
                    RoomDetailActivity.start(MainActivity.this, bean.getRoomId(), 3, false);
                }
            }
        });
    }

    @Override
    public void onRoomInfoChanged(LiveRoomUserBean bean) {
        // Any room-info change refetches the whole unfinished-room list rather than patching the
        // bar.
        presenter.getUserNotFinishLiveRoom();
    }

    /** Someone invites this user to host the room the user is in, while this screen is shown. */
    @Override
    public void onUserRoleChanged(final LiveRoomUserBean bean) {
        LiveDetailBean liveDetail = LiveRoomManager.getInstance().getLiveDetail();
        // The invite must name the room the user is in; equals is called on the detail's room id,
        // so a null bean room id simply fails the match.
        if (!resumed || bean == null || liveDetail == null || !liveDetail.getRoomId().equals(bean.getRoomId())) {
            return;
        }
        final TipDialog dialog = new TipDialog(this);
        dialog.show();
        dialog.showDescDialog("邀请你成为主讲人", bean.getUserName() + "邀请你成为主讲人", "接受", "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (v.getId() == R.id.moudule_base_rb_tip_dialog_confirm) {
                    // Accepting sends a change for the viewer's own id in the invited room, with
                    // the values 2, 1 and false as they stand.
                    presenter.setMemberRoleAndSpeakStatus2(bean.getRoomId(), YueyunClient.getSelfIdString(), 2, 1, false);
                }
            }
        });
    }

    @Override
    public void showUserInfo(UserInfoBeen userInfoBeen) {
        // A missing profile or an empty head logo leaves the current avatar unchanged; a failed
        // load shows the default head.
        if (userInfoBeen != null && !TextUtils.isEmpty(userInfoBeen.getHeadLogo())) {
            Glide.with(this).load(FileUploader.getInstance().getThumbnailUrl(userInfoBeen.getHeadLogo()))
                    .error(R.drawable.moudule_base_icon_default_head).into(moudule_main_iv_headview);
        }
    }

    @Override
    public void showVersionUpgrade(VersionInfo info) {
        DownloadDialog dialog = new DownloadDialog(this, "xfly_upgrade.apk", info);
        dialog.setDownloadListener(new DownloadDialog.DownloadListener() {
            @Override
            public void onDownloaded(String path) {
                // When the package is saved, the system installer is opened on the file's Uri;
                // FLAG_ACTIVITY_NEW_TASK lets it start as a task of its own.
                Intent install = new Intent(Intent.ACTION_VIEW)
                        .setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive")
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(install);
            }
        });
    }

    @Override
    protected void addReceiverActions(IntentFilter filter) {
        // Calling super first keeps the base class's actions; both additions are handled in
        // onActionReceived.
        super.addReceiverActions(filter);
        filter.addAction(IntentConstants.ACTION_UPDATE_READ_NOTIFY);
        filter.addAction("td.action.update.user.info");
    }

    @Override
    protected void onActionReceived(Intent intent) {
        super.onActionReceived(intent);
        if (IntentConstants.ACTION_UPDATE_READ_NOTIFY.equals(intent.getAction())) {
            // A read-state change recounts unread notices instead of trusting the dot's current
            // state.
            refreshNotifyDot();
        } else if ("td.action.update.user.info".equals(intent.getAction())) {
            presenter.loadUserMsg(YueyunClient.getSelfIdString());
        }
    }

    @Override
    public void onPlayerStart() {
        refreshMusicBar();
    }

    @Override
    public void onPlayerPause() {
        refreshMusicBar();
    }

    @Override
    public void onLessonPeriodChanged(LessonPeriod lessonPeriod) {
        refreshMusicBar();
    }

    private void refreshNotifyDot() {
        // Unread count is the sum of types 1 and 2; for example 0 + 3 = 3 shows the dot and 0 + 0
        // hides it.
        int unread = NotifyService.getInstance().getUnreadCount(1) + NotifyService.getInstance().getUnreadCount(2);
        moudule_main_bt_notify_red.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
    }

    /** The bar shows while a lesson is loaded, playing or paused. */
    private void refreshMusicBar() {
        MusicPlayer player = MusicPlayer.getInstance();
        // Visibility follows whether a period is loaded, not whether it is playing, so a paused
        // lesson keeps the bar; only the play icon switches to stop while playing.
        moudule_mian_rl_music_last.setVisibility(player.getCurrentPeriod() != null ? View.VISIBLE : View.GONE);
        moudule_mian_iv_music_play.setImageResource(player.isPlaying()
                ? R.drawable.moudule_pano_icon_history_stop : R.drawable.moudule_pano_icon_history_play);
    }

    private void backToLogin() {
        // The SDK account is switched before login opens; NEW_TASK with CLEAR_TASK removes every
        // screen of the task, and finish ends this one.
        SdkCore.getInstance().switchAccount(this);
        startActivity(new Intent(this, LoginActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        finish();
    }

    /**
     * Reads the outer lists directly, so titles and fragments must stay the same size; the count
     * comes from titles.
     */
    private class RoomPagerAdapter extends FragmentPagerAdapter {

        RoomPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return titles.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }
}
