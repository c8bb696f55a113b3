/*
 * Holds the one in-process record of the live room the user is in: room detail, the user's entry
 * in it, extras, a password and an audio flag. It also picks which screen opens a requested room.
 * enterRoom is the entry point. With no current room it opens the target, asking for the password
 * first when a room with open status 2 belongs to someone else. With a current room it reopens the
 * same room, refuses to switch if the user created the current one, or offers to leave it.
 * leaveRoom tears down voice and music and clears the room state.
 */
package com.priroria.libpano;

import android.app.Activity;
import android.content.Intent;
import android.util.Pair;
import android.view.View;

import com.hjq.toast.ToastUtils;
import com.dravivan.sdklib.yueyunsdk.YueyunClient;
import com.dravivan.sdklib.yueyunsdk.voice.entities.LiveDetailBean;
import com.dravivan.sdklib.yueyunsdk.voice.entities.LiveRoomUserBean;
import com.ralnelio.libmedia.musicplay.MusicPlayer;
import com.priroria.libbase.rtc.RtcEngineManager;
import com.priroria.libbase.widget.dialog.RoomPasswordDialog;
import com.priroria.libbase.widget.dialog.TipDialog;
import com.priroria.libpano.view.HistoryDetailActivity;
import com.priroria.libpano.view.PutawayHistoryActivity;
import com.priroria.libpano.view.RoomDetailActivity;
import com.priroria.libpano.view.UserSubLiveActivity;

import java.util.ArrayList;
import java.util.List;

public class LiveRoomManager {

    private static LiveRoomManager instance;
    private LiveDetailBean liveDetail;
    private LiveRoomUserBean roomUser;
    private List<Pair<String, String>> extras = new ArrayList<>();
    private boolean audioEnabled = true;
    private String password;

    private LiveRoomManager() {
    }

    /**
     * Creates the instance lazily and takes the lock only while it is still null.
     */
    public static LiveRoomManager getInstance() {
        if (instance == null) {
            synchronized (LiveRoomManager.class) {
                if (instance == null) {
                    instance = new LiveRoomManager();
                }
            }
        }

        return instance;
    }

    public List<Pair<String, String>> getExtras() {
        return extras;
    }

    public String getPassword() {
        return password;
    }

    public boolean isAudioEnabled() {
        return audioEnabled;
    }

    public void leaveRoom() {
        // Leaves the RTC channel and stops music before clearing state, so a later enterRoom sees
        // no current room; the password and the audio flag are kept.
        RtcEngineManager.getInstance().getEngine().leaveChannel();
        MusicPlayer.getInstance().stop();
        liveDetail = null;
        roomUser = null;
        extras.clear();
    }

    /**
     * Precondition: the room detail and the room user are both set, since both are dereferenced.
     * Audio is started first and then muted or unmuted.
     */
    public void updateAudioState() {
        LiveDetailBean liveDetail = LiveRoomManager.getInstance().getLiveDetail();
        LiveRoomUserBean roomUser = LiveRoomManager.getInstance().getRoomUser();

        RtcEngineManager.getInstance().getEngine().startAudio();

        // A room-wide speech ban spares the room creator, but the creator can still be muted by
        // the user checks below: banned, speak status 2 or role 0.
        if (liveDetail.isForbiddenSpeech() && !liveDetail.isRoomCreater()) {
            RtcEngineManager.getInstance().getEngine().muteAudio();
        } else if (roomUser.isForbiddenSpeech()
                || roomUser.getSpeakStatus() == 2
                || roomUser.getRole() == 0) {
            RtcEngineManager.getInstance().getEngine().muteAudio();
        } else {
            RtcEngineManager.getInstance().getEngine().unmuteAudio();
        }
    }

    public void setAudioEnabled(boolean audioEnabled) {
        this.audioEnabled = audioEnabled;
    }

    public LiveDetailBean getLiveDetail() {
        return liveDetail;
    }

    /**
     * The dialog receives the room's expected password. The room opens only when the clicked view
     * is the confirm button, and every click dismisses the dialog.
     */
    private void showPasswordDialog(final Activity activity, final LiveDetailBean bean,
                                    final boolean isInRoom, final int roomType) {

        final RoomPasswordDialog preJoinDialog = new RoomPasswordDialog(activity);
        preJoinDialog.show();

        preJoinDialog.setConfirmListener(bean.getPassword(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.moudule_base_rb_tip_dialog_confirm) {
                    openRoomByType(activity, bean, isInRoom, roomType);
                }
                preJoinDialog.dismiss();
            }
        });
    }

    public void setLiveDetail(LiveDetailBean liveDetail) {
        this.liveDetail = liveDetail;
    }

    public LiveRoomUserBean getRoomUser() {
        return roomUser;
    }

    public void setRoomUser(LiveRoomUserBean roomUser) {
        this.roomUser = roomUser;
    }

    private void showAlreadyInRoomDialog(final Activity activity, final LiveDetailBean bean,
                                         final int roomType) {

        final TipDialog tipDialog = new TipDialog(activity);
        tipDialog.show();
        tipDialog.showDescDialog("您已经加入其他房间",
                "您已经加入其他房间,是否从其他房间退出加入该房间?",
                "确定",
                "取消",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tipDialog.dismiss();
                        // 确定需要离开当前房间,并加入新房间
                        if (v.getId() == R.id.moudule_base_rb_tip_dialog_confirm) {
                            leaveRoom();
                            // Runs after leaveRoom, so it applies the same password rule that
                            // enterRoom uses when there is no current room.
                            if (bean.getOpenStatus() == 2 && bean.getCreator() != YueyunClient.getSelfId()) {
                                showPasswordDialog(activity, bean, false, roomType);
                            } else {
                                openRoomByType(activity, bean, false, roomType);
                            }
                        }
                    }
                });
    }

    /**
     * Stores the given list itself, so leaveRoom later clears that caller's list.
     */
    public void setExtras(List<Pair<String, String>> extras) {
        this.extras = extras;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Example: a user already in room A as a non-creator who asks for room B, a channel type 2
     * room created by someone else, is sent straight to UserSubLiveActivity without leaving A and
     * without the password check.
     */
    public void enterRoom(final Activity activity, final LiveDetailBean bean, final int roomType) {
        if (liveDetail == null) {
            if (bean.getOpenStatus() == 2 && bean.getCreator() != YueyunClient.getSelfId()) {
                showPasswordDialog(activity, bean, false, roomType);

            } else {
                openRoomByType(activity, bean, false, roomType);
            }
        } else {
            // A matching room id reopens the room with isInRoom true and skips the password
            // prompt.
            if (bean.getRoomId().equals(liveDetail.getRoomId())) {
                // 再次进入同一房间
                openRoomByType(activity, bean, true, roomType);
            } else {
                // 进入新的房间
                // 判断是否为房间管理员
                if (liveDetail.getCreator() == YueyunClient.getSelfId()) {
                    // The user created the current room, so switching is blocked with a toast and
                    // nothing opens.
                    ToastUtils.show("您身为当前直播间管理员,无法加入其他房间");
                    return;
                }
                if (bean.getChannelType() == 2
                        && bean.getCreator() != YueyunClient.getSelfId()) {
                    activity.startActivity(new Intent(activity, UserSubLiveActivity.class)
                            .putExtra("EXTRA_ROOM_ID", bean.getRoomId()));
                } else {
                    showAlreadyInRoomDialog(activity, bean, roomType);
                }
            }
        }
    }

    /**
     * Picks the screen by channel type. Type 1 always opens RoomDetailActivity. Type 2 opens it
     * for the creator and UserSubLiveActivity for anyone else. Type 3 opens a history screen, and
     * any other value opens nothing. No branch stores the room in liveDetail.
     */
    private void openRoomByType(final Activity activity, LiveDetailBean bean,
                                boolean isInRoom, int roomType) {

        int channelType = bean.getChannelType();
        switch (channelType) {
            case 1:
                RoomDetailActivity.start(activity, bean.getRoomId(),
                        roomType, isInRoom);
                break;
            case 2:
                // 子频道
                if (bean.getCreator() == YueyunClient.getSelfId()) {
                    RoomDetailActivity.start(activity, bean.getRoomId(),
                            roomType, isInRoom);
                } else {
                    activity.startActivity(new Intent(activity, UserSubLiveActivity.class)
                            .putExtra("EXTRA_ROOM_ID", bean.getRoomId()));
                }

                break;
            case 3:
                // 历史直播
                if (roomType == 7) {
                    PutawayHistoryActivity.start(activity, bean.getRoomId());

                } else {
                    HistoryDetailActivity.startHistoryDetail(activity, bean.getRoomId());
                }
                break;
            default:

                break;
        }
    }
}
