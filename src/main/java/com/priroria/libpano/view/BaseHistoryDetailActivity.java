/*
 * Shows a finished room's details, its picture gallery, its host list and a player for the room's
 * recorded lesson periods. The presenter field is set only through setPresenter, and initData uses
 * both it and roomId, so it needs initViews to have run first. initData sends three requests to
 * the presenter, and the answers come back through showRoomDetail, showRoomPics and
 * showLessonPeriods. Playback runs the other way: the shared MusicPlayer calls back into this
 * screen to update the play icon, time labels and seek bar, while clicks and the seek bar drive
 * the player. The room detail is cached in LiveRoomManager; sharing, collecting and up-status read
 * it from there, and leaving clears it.
 */
package com.priroria.libpano.view;

import android.content.Intent;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralnelio.libhttp.been.CoursewareBean;
import com.ralnelio.libhttp.been.LessonPeriod;
import com.ralnelio.libmedia.musicplay.AudioPlayerListener;
import com.ralnelio.libmedia.musicplay.MusicPlayer;
import com.dravivan.sdklib.yueyunsdk.YueyunClient;
import com.dravivan.sdklib.yueyunsdk.utils.DateUtil;
import com.dravivan.sdklib.yueyunsdk.voice.entities.LiveDetailBean;
import com.dravivan.sdklib.yueyunsdk.voice.entities.LiveRoomUserBean;
import com.priroria.libbase.view.BaseActivity;
import com.priroria.libbase.widget.BaseTitleView;
import com.priroria.libpano.R;
import com.priroria.libpano.R2;
import com.priroria.libpano.adapter.CompereListAdapter;
import com.priroria.libpano.adapter.PhotoPagerAdapter;
import com.priroria.libpano.contract.RoomDetailContract;
import com.priroria.libpano.dialog.HistoryAudioListDialog;
import com.priroria.libpano.dialog.RoomBottomDialog;
import com.priroria.libpano.dialog.ShareLiveDialog;
import com.priroria.libpano.presenter.RoomDetailPresenterImpl;
import com.priroria.libpano.LiveRoomManager;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

public class BaseHistoryDetailActivity extends BaseActivity implements RoomDetailContract.View2, AudioPlayerListener {
    @BindView(R2.id.moudule_pano_live_rlv_compere)
    RecyclerView moudule_pano_live_rlv_compere;  //直播房间主持人
    @BindView(R2.id.moudule_pano_live_tv_photo_count)
    TextView moudule_pano_live_tv_photo_count;   //当前/总数,图片张数
    @BindView(R2.id.moudule_pano_live_vp_photo)
    ViewPager moudule_pano_live_vp_photo;  //浏览房间图片

    private PhotoPagerAdapter coursewareAdapter;  //房间图片列表
    private CompereListAdapter compereAdapter;    //主持人列表

    /**
     * Assigned only through setPresenter; onDestroy recycles it and sets it back to null.
     */
    protected RoomDetailContract.Presenter presenter;
    /**
     * The same instance is passed to the pager adapter and refilled in place by showCourseware.
     * The page counter reads its size.
     */
    private List<String> coursewarePicIds = new ArrayList<>();    //图片列表
    /**
     * Passed to CompereListAdapter; showRoomDetail refills this same instance and then calls
     * notifyDataSetChanged rather than building a new adapter.
     */
    private List<LiveRoomUserBean> hostMembers = new ArrayList<>();  //主持人列表
    /**
     * Only ever appended to by showLessonPeriods. The player, the period list dialog and
     * onLessonPeriodChanged all work from this list.
     */
    private List<LessonPeriod> lessonPeriods = new ArrayList<>();  //节数列表
    /**
     * Read from the "EXTRA_ROOM_ID" intent extra and passed unchanged to all three presenter
     * requests.
     */
    private String roomId;

    @BindView(R2.id.moudule_pano_live_tv_roomId)
    TextView moudule_pano_live_tv_roomId;  //房间ID
    @BindView(R2.id.moudule_pano_live_tv_roomName)
    TextView moudule_pano_live_tv_roomName;   //房间名称
    @BindView(R2.id.moudule_pano_tv_live_detail_desc)
    TextView moudule_pano_tv_live_detail_desc;  //房间介绍
    @BindView(R2.id.moudule_pano_live_rl_room_edit_info)
    RelativeLayout moudule_pano_live_rl_room_edit_info;   //房间收藏按钮父控件
    @BindView(R2.id.moudule_pano_live_iv_room_edit_info)
    ImageView moudule_pano_live_iv_room_edit_info;   //房间收藏按钮
    @BindView(R2.id.moudule_pano_live_rl_courseware_desc)
    RelativeLayout moudule_pano_live_rl_courseware_desc;  //图片描述栏

    @BindView(R2.id.moudule_pano_live_ll_courseware_parent)
    LinearLayout moudule_pano_live_ll_courseware_parent; //图片栏父控件

    @BindView(R2.id.moudule_pano_histort_title)
    View moudule_pano_histort_title; //顶部标题栏
    @BindView(R2.id.moudule_pano_histort_show_putaway_title)
    BaseTitleView moudule_pano_histort_show_putaway_title; //顶部标题栏(上架/下架精华)

    @BindView(R2.id.moudule_pano_history_tv_name)
    TextView moudule_pano_history_tv_name;  //标题
    @BindView(R2.id.moudule_pano_history_tv_current)
    TextView moudule_pano_history_tv_current;  //当前时长
    @BindView(R2.id.moudule_pano_history_tv_duration)
    TextView moudule_pano_history_tv_duration;  //总时长
    @BindView(R2.id.moudule_pano_history_seekbar)
    SeekBar moudule_pano_history_seekbar;  //进度条
    @BindView(R2.id.moudule_pano_history_iv_audio_play)
    ImageView moudule_pano_history_iv_audio_play;  //播放/暂停


    @BindView(R2.id.moudule_pano_live_ll_add_photo)
    LinearLayout moudule_pano_live_ll_add_photo;  //添加房间图片栏

    @BindView(R2.id.moudule_pano_room_iv_compere_bg)
    ImageView moudule_pano_room_iv_compere_bg;  //用户列表背景(需要手动强制隐藏)
    @BindView(R2.id.moudule_pano_live_tv_edit_photo)
    TextView moudule_pano_live_tv_edit_photo;  //编辑房间图片按钮

    @BindView(R2.id.moudule_pano_live_tv_living)
    QMUIRoundButton moudule_pano_live_tv_living;  //直播状态栏(手动设为已结束)

    @BindView(R2.id.moudule_pano_live_tv_back_current_photo)
    TextView moudule_pano_live_tv_back_current_photo;  //返回到某一张图片



    private void initCompereList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        moudule_pano_live_rlv_compere.setLayoutManager(layoutManager);
        compereAdapter = new CompereListAdapter(hostMembers,false);
        moudule_pano_live_rlv_compere.setAdapter(compereAdapter);
    }

    /**
     * Clipping is turned off and up to three pages on each side of the current one stay attached,
     * so neighbouring pictures can draw in the 10dp-margined space around the current page.
     */
    private void initCoursewarePager() {
        coursewareAdapter = new PhotoPagerAdapter(this);
        coursewareAdapter.setPages(coursewarePicIds);
        moudule_pano_live_vp_photo.setAdapter(coursewareAdapter);
        moudule_pano_live_vp_photo.setClipChildren(false);
        moudule_pano_live_vp_photo.setOffscreenPageLimit(3);
        moudule_pano_live_vp_photo.setPageMargin(getResources().getDimensionPixelSize(R.dimen.dp_10));
        moudule_pano_live_vp_photo.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Position is zero-based, so the first of five pictures reads "1/5". The counter
                // updates on every scroll frame, not just when a page settles.
                moudule_pano_live_tv_photo_count.setText((position+1)+"/"+coursewarePicIds.size());
            }

            @Override
            public void onPageSelected(int position) {
                // With clipping off, pages draw into the parent's area, so the parent is redrawn
                // after a page change.
                if (moudule_pano_live_ll_courseware_parent != null) {
                    moudule_pano_live_ll_courseware_parent.invalidate();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        //父控件的触摸事件交给ViewPager处理
        moudule_pano_live_ll_courseware_parent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches on the surrounding parent are replayed into the pager, so a swipe that
                // starts beside the pager still flips pages. The pager's return value tells the
                // parent whether the event was consumed.
                return moudule_pano_live_vp_photo.dispatchTouchEvent(event);
            }
        });
    }

    /**
     * Seek bar progress uses the player's position unit, milliseconds, because onPlaybackProgress
     * copies the player's current position and duration into it. Only the release of a drag
     * reaches the player.
     */
    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // With nothing playing or paused there is nothing to seek, so the bar snaps back to
            // zero instead of showing a position the player is not at.
            if (MusicPlayer.getInstance().isPlaying() || MusicPlayer.getInstance().isPaused()) {
                int progress = seekBar.getProgress();
                MusicPlayer.getInstance().seekTo(progress);
            } else {
                seekBar.setProgress(0);
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.moudule_pano_base_history_detail;
    }

    @Override
    protected void initData() {
        // Three independent requests for the same room. Each result arrives through its own View2
        // callback, in whatever order the presenter delivers them.
        presenter.getRoomDetail(roomId);
        presenter.getRoomPicList(roomId);
        presenter.getLessonPeriods(roomId);
    }

    @Override
    protected void initViews() {
        // The constructed object is not kept here. The field is filled in only when setPresenter
        // is called.
        new RoomDetailPresenterImpl(this);
        Intent intent = getIntent();
        roomId = intent.getStringExtra("EXTRA_ROOM_ID");
        // Registers before any periods are loaded, so the start and progress callbacks that follow
        // showLessonPeriods reach this screen.
        MusicPlayer.getInstance().addListener(this);
        initCoursewarePager();
        initCompereList();
        moudule_pano_history_seekbar.setOnSeekBarChangeListener(seekBarListener);
        // This screen only shows history, so the status badge is fixed to the greyed "ended" look
        // and the host-list background is hidden.
        moudule_pano_live_tv_living.setText("已结束");
        moudule_pano_live_tv_living.setBackgroundColor(Color.parseColor("#F6F6F6"));
        moudule_pano_live_tv_living.setTextColor(Color.parseColor("#B8B8B8"));
        moudule_pano_room_iv_compere_bg.setVisibility(View.GONE);
    }

    //快进10秒
    public void seekForward() {
        // Jumps only if the target is strictly before the end, with no clamping. With a max of
        // 60000 and progress 55000, the target 65000 is dropped. Before the first progress
        // callback sets the max, the bar keeps SeekBar's default max of 100, so forward does
        // nothing.
        int duration = moudule_pano_history_seekbar.getMax();
        int cur = moudule_pano_history_seekbar.getProgress();
        cur += 10 * 1000;
        if (cur < duration) {
            moudule_pano_history_seekbar.setProgress(cur);
            MusicPlayer.getInstance().seekTo(cur);
        }
    }

    //快退10秒
    public void seekBackward() {
        // Jumps only if the result is strictly positive. Progress 8000 gives -2000 and progress
        // 10000 gives 0, and both are ignored rather than going to the start.
        int cur = moudule_pano_history_seekbar.getProgress();
        cur -= 10 * 1000;
        if (cur > 0) {
            moudule_pano_history_seekbar.setProgress(cur);
            MusicPlayer.getInstance().seekTo(cur);
        }
    }

    @Override
    public void showHistoryRoomUpStatus(int status) {
        // The cached detail is used without a null check, so this relies on showRoomDetail having
        // stored it first.
        LiveDetailBean bean = LiveRoomManager.getInstance().getLiveDetail();
        bean.setUpStatus(status);
        // Status 0 shows the green "上架精华" label and any other value shows the red "下架精华".
        // showRoomDetail uses the same mapping, so change both together.
        moudule_pano_histort_show_putaway_title.setRightContent(bean.getUpStatus() == 0 ? "上架精华" : "下架精华");
        moudule_pano_histort_show_putaway_title.setRightTextColor(ContextCompat.getColor(this,
                bean.getUpStatus() == 0 ? R.color.color_4EC855 : R.color.color_E00F00));
    }

    @Override
    public void showLessonPeriods(List<LessonPeriod> periods) {
        // A null or empty list is ignored and playback is left as it is.
        if (null == periods || periods.size() <= 0) {
            return;
        }
        // Existing entries are not cleared, so a second delivery adds to the list and playback
        // starts again from index 0 of the combined list.
        lessonPeriods.addAll(periods);
        LessonPeriod lessonPeriod = lessonPeriods.get(0);
        // The first period is handed to the player and shown before togglePlayPause, so the labels
        // match the period being toggled.
        MusicPlayer.getInstance().setPeriods(lessonPeriods, 0, lessonPeriod.getFid());
        showPeriodInfo(lessonPeriod);
        MusicPlayer.getInstance().togglePlayPause();
    }

    @Override
    public void finish() {
        super.finish();
        // Plays only the close animation on exit, with no enter animation for the screen
        // underneath.
        overridePendingTransition(0, R.anim.moudule_pano_room_close);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results on to the share SDK so that share flows started from ShareLiveDialog can
        // complete.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The shared player outlives this screen, so it stops calling it here.
        MusicPlayer.getInstance().removeListener(this);
        if (presenter != null) {
            presenter.recycle();
            presenter = null;
        }
    }

    @OnClick({R2.id.moudule_pano_history_iv_audio_last, R2.id.moudule_pano_history_iv_list,
            R2.id.moudule_pano_live_rl_notify, R2.id.moudule_pano_live_iv_pull_down, R2.id.moudule_pano_live_iv_more,
            R2.id.moudule_pano_live_rl_room_edit_info, R2.id.moudule_pano_live_rl_room_share,
            R2.id.moudule_pano_history_iv_audio_next,
            R2.id.moudule_pano_iv_retreat, R2.id.moudule_pano_iv_advance,
            R2.id.moudule_pano_history_ll_audio_play, R2.id.moudule_pano_live_tv_leave})
    public void onHistoryClick(View view) {
        if (!isClickAllowed()) {
            return;
        }
        int id = view.getId();
        if (id == R.id.moudule_pano_iv_retreat) {
            seekBackward();
        } else if (id == R.id.moudule_pano_iv_advance) {
            seekForward();
        } else if (id == R.id.moudule_pano_live_rl_notify) {
            startActivity(new Intent(this, NotifyCentreActivity.class));
        } else if (id == R.id.moudule_pano_live_iv_more) {
            RoomBottomDialog dialog = new RoomBottomDialog(this);
            dialog.show();
        } else if (id == R.id.moudule_pano_live_rl_room_share) {
            LiveDetailBean room = LiveRoomManager.getInstance().getLiveDetail();
            ShareLiveDialog dialog = new ShareLiveDialog(this, room);
            dialog.show();
        } else if (id == R.id.moudule_pano_live_rl_room_edit_info) {
            LiveDetailBean room = LiveRoomManager.getInstance().getLiveDetail();
            if (room != null) {
                presenter.collectRoom3(room.getRoomId(), room.isCollectStatus() ? 2 : 1);
                room.setCollectStatus(!room.isCollectStatus());
                moudule_pano_live_iv_room_edit_info.setImageResource(room.isCollectStatus() ? R.drawable.moudule_pano_icon_collected : R.drawable.moudule_pano_icon_collect);
            }
        } else if (id == R.id.moudule_pano_history_ll_audio_play) {
            MusicPlayer.getInstance().togglePlayPause();
        } else if (id == R.id.moudule_pano_history_iv_audio_last) {
            MusicPlayer.getInstance().playPrevious();
        } else if (id == R.id.moudule_pano_history_iv_audio_next) {
            MusicPlayer.getInstance().playNext();
        } else if (id == R.id.moudule_pano_history_iv_list) {
            // The dialog is shown and then filled from lessonPeriods. Its click listener only
            // dismisses it.
            HistoryAudioListDialog dialog = new HistoryAudioListDialog(this);
            dialog.show();
            dialog.setPeriods(lessonPeriods, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        } else if (id == R.id.moudule_pano_live_iv_pull_down) {
            finish();
        } else if (id == R.id.moudule_pano_live_tv_leave) {
            // Leaving clears the cached room and user, stops the shared player and closes the
            // screen, exactly like the back key.
            LiveRoomManager.getInstance().setLiveDetail(null);
            LiveRoomManager.getInstance().setRoomUser(null);
            MusicPlayer.getInstance().stop();
            finish();
        }
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key does the same cleanup as the leave button, and the event still goes on to
        // the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            LiveRoomManager.getInstance().setLiveDetail(null);
            LiveRoomManager.getInstance().setRoomUser(null);
            MusicPlayer.getInstance().stop();
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPlayerStart() {
        super.onPlayerStart();
        // While playing, the button shows the stop icon. onPlayerPause puts the play icon back.
        moudule_pano_history_iv_audio_play.setImageResource(R.drawable.moudule_pano_icon_history_stop);
    }

    @Override
    public void onPlayerPause() {
        super.onPlayerPause();
        moudule_pano_history_iv_audio_play.setImageResource(R.drawable.moudule_pano_icon_history_play);
    }

    @Override
    public void showRoomDetail(LiveDetailBean room) {
        // Cached first so that the share, collect and up-status handlers later read this same
        // object.
        LiveRoomManager.getInstance().setLiveDetail(room);
        moudule_pano_live_tv_roomId.setText(room.getRoomNo());
        moudule_pano_live_tv_roomName.setText(room.getRoomName());
        moudule_pano_tv_live_detail_desc.setText(room.getIntroduction());
        moudule_pano_live_iv_room_edit_info.setImageResource(room.isCollectStatus() ? R.drawable.moudule_pano_icon_collected : R.drawable.moudule_pano_icon_collect);
        moudule_pano_live_rl_room_edit_info.setVisibility(View.VISIBLE);
        moudule_pano_histort_show_putaway_title.setRightContent(room.getUpStatus() == 0 ? "上架精华" : "下架精华");
        moudule_pano_histort_show_putaway_title.setRightTextColor(ContextCompat.getColor(this,
                room.getUpStatus() == 0 ? R.color.color_4EC855 : R.color.color_E00F00));
        // The put-on/take-off action is shown only when the room's creator is the signed-in user.
        moudule_pano_histort_show_putaway_title.setRightVisible(room.getCreator() == YueyunClient.getSelfId() ? true : false);
        List<LiveRoomUserBean> userBeans = room.getHostMemberList();
        // A null host list hides the row and keeps any earlier entries. A non-null list, even an
        // empty one, replaces them.
        if (userBeans != null) {
            hostMembers.clear();
            hostMembers.addAll(userBeans);
            compereAdapter.notifyDataSetChanged();
        } else {
            moudule_pano_live_rlv_compere.setVisibility(View.GONE);
        }
    }

    //////////////////////////////////// 声音播放 ////////////////////////////////////
    private void showPeriodInfo(LessonPeriod period) {
        // The current time resets to 00:00 until progress callbacks arrive. The period's duration
        // is in seconds, so 185 becomes 185000 ms and shows as "03:05".
        moudule_pano_history_tv_name.setText(period.getPeriodName());
        moudule_pano_history_tv_current.setText(DateUtil.format(0L, "mm:ss"));
        moudule_pano_history_tv_duration.setText(DateUtil.format(period.getDuration() * 1000, "mm:ss"));
    }
    ///////////////////////////////////// 房间图片 ////////////////////////////////////

    private void showCourseware(CoursewareBean bean){
        // No picture data hides the whole picture area, and the rest of the method is skipped.
        if (bean == null){
            moudule_pano_live_ll_courseware_parent.setVisibility(View.GONE);
            return;
        }
        moudule_pano_live_ll_add_photo.setVisibility(View.GONE);
        moudule_pano_live_vp_photo.setVisibility(View.VISIBLE);
        moudule_pano_live_rl_courseware_desc.setVisibility(View.VISIBLE);
        moudule_pano_live_tv_back_current_photo.setVisibility(View.GONE);

        // picIds is comma-separated, so "a,b,c" gives three pages. The counter is reset to the
        // first page, and the adapter is set again so the pager rebuilds its pages from the
        // refilled list.
        String[] pics = bean.getPicIds().split(",");
        coursewarePicIds.clear();
        for (int i=0; i<pics.length; i++) {
            coursewarePicIds.add(pics[i]);
        }
        moudule_pano_live_tv_photo_count.setText(1+"/"+coursewarePicIds.size());
        coursewareAdapter.setPages(coursewarePicIds);
        moudule_pano_live_vp_photo.setAdapter(coursewareAdapter);
        coursewareAdapter.notifyDataSetChanged();
    }

    @Override
    public void showRoomPics(CoursewareBean bean) {
        showCourseware(bean);
    }

    @Override
    public void setPresenter(RoomDetailContract.Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * The labels change only when the player's new period has a periodId that is also in this
     * screen's list. Periods from any other list are ignored.
     */
    @Override
    public void onLessonPeriodChanged(LessonPeriod period) {
        super.onLessonPeriodChanged(period);
        for (int i=0; i< lessonPeriods.size(); i++) {
            LessonPeriod period2 = lessonPeriods.get(i);
            if (period.getPeriodId().equals(period2.getPeriodId())) {
                showPeriodInfo(period);
                return;
            }
        }
    }

    @Override
    public void onPlaybackProgress(int current, int duration) {
        super.onPlaybackProgress(current, duration);
        moudule_pano_history_iv_audio_play.setImageResource(MusicPlayer.getInstance().isPlaying() ? R.drawable.moudule_pano_icon_history_stop : R.drawable.moudule_pano_icon_history_play);
        if (moudule_pano_history_tv_current == null || moudule_pano_history_tv_duration == null || moudule_pano_history_seekbar == null) {
            return;
        }
        // With current 65000 and duration 185000, the labels read "01:05" and "03:05", and the bar
        // moves to 65000 out of 185000.
        moudule_pano_history_tv_current.setText(DateUtil.format(current, "mm:ss"));
        moudule_pano_history_tv_duration.setText(DateUtil.format(duration, "mm:ss"));
        moudule_pano_history_seekbar.setProgress(current);
        moudule_pano_history_seekbar.setMax(duration);
    }

    /**
     * The result is not used; the collect icon was already flipped when it was clicked.
     */
    @Override
    public void showCollectResult(String msg, int status) {
    }
}
