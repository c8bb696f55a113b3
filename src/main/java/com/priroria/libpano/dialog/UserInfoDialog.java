/*
 * Bottom sheet that shows one room member's card and acts on it. The constructor stores the
 * member, whether the viewer created the room, and the room id, and onCreate builds the whole view
 * from those. The follow button sends a follow or unfollow request; on success it flips the
 * member's follow flag and redraws through showFollowState, so the member object is both the
 * source of the labels and the record of the new state. The invite button posts an invitation to
 * speak for roomId and closes the card on success. The profile link starts a screen by class name
 * with the member's id and closes the card.
 */
package com.priroria.libpano.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dravivan.sdklib.yueyunsdk.YueyunClient;
import com.dravivan.sdklib.yueyunsdk.friend.entities.UserInfoBeen;
import com.dravivan.sdklib.yueyunsdk.voice.entities.LiveRoomUserBean;
import com.dravivan.sdklib.yueyunsdk.voice.entities.MemberBean;
import com.hjq.toast.ToastUtils;
import com.priroria.libbase.upload.ActivityLauncher;
import com.priroria.libbase.upload.FileUploader;
import com.priroria.libbase.widget.dialog.BaseDialog;
import com.priroria.libpano.R;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.ralnelio.libhttp.listener.OnHttpRequestListener;
import com.ralnelio.libhttp.service.HttpAction;

/**
 * Card of one room member, opened from the host row and the audience list: avatar, name and
 * occupation, follow or unfollow, open the profile, and for the room's creator an invitation to
 * speak when the member is still in the audience.
 */
public class UserInfoDialog extends BaseDialog {

    private final Activity activity;
    /**
     * Read for every label and changed by the follow callback; since the reference is stored, the
     * caller's object sees the new follow status too.
     */
    private final LiveRoomUserBean member;
    /**
     * Used only to decide whether the invite button shows.
     */
    private final boolean isCreator;
    /**
     * Passed unchanged to the invite request and read nowhere else here.
     */
    private final String roomId;

    public UserInfoDialog(Activity activity, LiveRoomUserBean member, boolean isCreator, String roomId) {
        super(activity);
        this.activity = activity;
        this.member = member;
        this.isCreator = isCreator;
        this.roomId = roomId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = View.inflate(getContext(), R.layout.moudule_pano_dialog_user_info, null);
        setContentView(root);
        Window window = getWindow();
        // Pins the dialog to the bottom edge at full screen width.
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(wlp);
        setCanceledOnTouchOutside(true);

        QMUIRadiusImageView head = root.findViewById(R.id.moudule_pano_dialog_iv_user_head);
        // TextUtils.isEmpty covers both null and "", and either one shows the default head without
        // a network load; a failed load falls back to the same drawable.
        if (TextUtils.isEmpty(member.getHeadLogo())) {
            head.setImageResource(R.drawable.moudule_base_icon_default_head);
        } else {
            Glide.with(getContext()).load(FileUploader.getInstance().getThumbnailUrl(member.getHeadLogo()))
                    .error(R.drawable.moudule_base_icon_default_head).into(head);
        }
        ((TextView) root.findViewById(R.id.moudule_pano_dialog_tv_user_name)).setText(member.getUserName());
        ((TextView) root.findViewById(R.id.moudule_pano_dialog_tv_user_job)).setText(member.getOccupation());

        // The SDK's own id is turned into its string form before it is compared with the member's
        // string id; a null member id makes this false, so the card is then treated as another
        // user's.
        boolean self = String.valueOf(YueyunClient.getSelfId()).equals(member.getUserId());
        TextView follow = root.findViewById(R.id.moudule_pano_dialog_tv_user_follow);
        follow.setVisibility(self ? View.GONE : View.VISIBLE);
        // Runs even when the button is hidden, so the label is right from the first frame.
        showFollowState(follow);
        follow.setOnClickListener(v -> {
            // 2 unfollows a followed user and 1 follows; the card shows the new state once the
            // server accepts it.
            final boolean following = member.isFollowStatus();
            HttpAction.getHttpAction().followUser(member.getUserId(), following ? 2 : 1, new OnHttpRequestListener<UserInfoBeen>() {
                @Override
                public void onSuccess(UserInfoBeen info) {
                    member.setFollowStatus(!following);
                    showFollowState(follow);
                }

                @Override
                public void onFailure(String msg) {
                    // On failure only the server message is shown; the flag and the label stay as
                    // they were.
                    ToastUtils.show(msg);
                }
            });
        });

        TextView invite = root.findViewById(R.id.moudule_pano_dialog_tv_user_invite);
        // Shown only when all three hold: the viewer created the room, the card is not the
        // viewer's own, and the member's role equals 0.
        invite.setVisibility(isCreator && !self && member.getRole() == 0 ? View.VISIBLE : View.GONE);
        invite.setOnClickListener(v -> HttpAction.getHttpAction().inviteAudienceSpeak(roomId, member.getUserId(), new OnHttpRequestListener<MemberBean>() {
            @Override
            public void onSuccess(MemberBean bean) {
                ToastUtils.show("已发送邀请");
                // The card closes only after the server accepts; on failure it stays open so the
                // creator can tap again.
                dismiss();
            }

            @Override
            public void onFailure(String msg) {
                ToastUtils.show(msg);
            }
        }));

        root.findViewById(R.id.moudule_pano_dialog_tv_user_home).setOnClickListener(v -> {
            Bundle b = new Bundle();
            // Same extra key that MainActivity uses when it opens the viewer's own profile.
            b.putString("EXTRA_USER_ID", member.getUserId());
            ActivityLauncher.startActivityByName(activity, "com.priroria.xfly.view.UserInfoActivity", b);
            dismiss();
        });
    }

    /**
     * Sets text and background together from the follow flag, gray when followed and the selected
     * background when not; called once on open and again after each accepted change.
     */
    private void showFollowState(TextView follow) {
        follow.setText(member.isFollowStatus() ? "已关注" : "关注");
        follow.setBackgroundResource(member.isFollowStatus() ? R.drawable.moudule_pano_drawable_gray_bg : R.drawable.moudule_pano_drawable_tv_selected_bg);
    }
}
