/*
 * Collects the settings for a new live room and submits them through the presenter. The settings
 * are an immediate or scheduled start, title, introduction, public or password-protected access,
 * playback, an optional lecturer with avatar, and an optional cover. Switch listeners and
 * onLiveClick keep the flags channelType, publicLive, playbackEnabled, compereEnabled and
 * uploadingCover in step with the form. Each image pick ends in onCropFinished, which previews the
 * crop and uploads it, and the upload callback stores the id in headLogoId or posterId.
 * createLiveRoom reads all this state, stops at the first failing check with a toast, and passes a
 * LiveDetailBean to the presenter; showRoomMsg then opens the room.
 */
package com.priroria.libpano.view;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.hjq.toast.ToastUtils;
import com.dravivan.sdklib.yueyunsdk.common.entities.FileParam;
import com.dravivan.sdklib.yueyunsdk.utils.DateUtil;
import com.dravivan.sdklib.yueyunsdk.utils.YFileHelper;
import com.dravivan.sdklib.yueyunsdk.voice.entities.LiveDetailBean;
import com.priroria.libbase.upload.FileUploader;
import com.priroria.libbase.view.BasePhotoActivity;
import com.priroria.libbase.widget.BaseTitleView;
import com.priroria.libpano.R;
import com.priroria.libpano.R2;
import com.priroria.libpano.contract.LiveDetailContract;
import com.priroria.libpano.dialog.SelectTimeDialog;
import com.priroria.libpano.presenter.LiveDetailPresenterImpl;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

import java.util.ArrayList;
import java.util.List;

public class CreateLiveActivity extends BasePhotoActivity implements SelectTimeDialog.TimeSelectCallback, LiveDetailContract.View2 {
    //直播间创建方式：1-即时；2-开启预约；
    private int channelType = 1;
    /**
     * Zero means no time has been picked; for a scheduled room (channelType 2) createLiveRoom
     * refuses to submit while it stays 0.
     */
    private long appointmentTime;
    private ArrayList<String> pendingFiles;

    @BindView(R2.id.moudule_pano_tv_start_live)
    TextView moudule_pano_tv_start_live;
    @BindView(R2.id.moudule_pano_tv_sub_live)
    TextView moudule_pano_tv_sub_live;
    @BindView(R2.id.moudule_pano_ll_live_time)
    LinearLayout moudule_pano_ll_live_time;
    @BindView(R2.id.moudule_pano_iv_add_headview)
    QMUIRadiusImageView moudule_pano_iv_add_headview;
    @BindView(R2.id.moudule_pano_et_live_title)
    EditText moudule_pano_et_live_title;
    @BindView(R2.id.moudule_pano_et_live_introduction)
    EditText moudule_pano_et_live_introduction;
    @BindView(R2.id.moudule_pano_et_live_lecturer_name)
    EditText moudule_pano_et_live_lecturer_name;
    @BindView(R2.id.moudule_pano_et_live_lecturer_past)
    EditText moudule_pano_et_live_lecturer_past;
    @BindView(R2.id.moudule_pano_et_live_pwd)
    EditText moudule_pano_et_live_pwd;
    @BindView(R2.id.baseTitleView)
    BaseTitleView baseTitleView;
    @BindView(R2.id.moudule_pano_iv_upload_cover)
    ImageView moudule_pano_iv_upload_cover;
    @BindView(R2.id.moudule_pano_switch_publish_live)
    Switch moudule_pano_switch_publish_live;
    @BindView(R2.id.moudule_pano_switch_playback_live)
    Switch moudule_pano_switch_playback_live;
    @BindView(R2.id.moudule_pano_tv_live_time)
    TextView moudule_pano_tv_live_time;
    @BindView(R2.id.moudule_pano_ll_password)
    LinearLayout moudule_pano_ll_password;
    //主讲人设置
    @BindView(R2.id.moudule_pano_switch_compere)
    Switch moudule_pano_switch_compere;
    @BindView(R2.id.moudule_pano_ll_compere)
    LinearLayout moudule_pano_ll_compere;
    @BindView(R2.id.moudule_pano_tv_compere_head)
    TextView moudule_pano_tv_compere_head;
    @BindView(R2.id.moudule_pano_tv_compere_name)
    TextView moudule_pano_tv_compere_name;
    @BindView(R2.id.moudule_pano_tv_compere_past)
    TextView moudule_pano_tv_compere_past;
    @BindView(R2.id.moudule_pano_rl_add_headview)
    RelativeLayout moudule_pano_rl_add_headview;

    //是否为公开直播间
    private boolean publicLive = true;
    //是否开启回放
    private boolean playbackEnabled = true;
    //是否开启主讲人
    private boolean compereEnabled;

    /**
     * Set by onLiveClick before each pick; onCropFinished and the upload callback read it to
     * choose which preview to fill and whether the uploaded id goes to headLogoId or posterId.
     */
    private boolean uploadingCover;//当前选择的是否为直播间封面

    /**
     * Both ids stay null until an upload succeeds; createLiveRoom treats a null headLogoId as no
     * avatar and passes posterId on unchecked.
     */
    private String headLogoId;//主讲人头像ID
    private String posterId;//直播间封面ID

    /**
     * Null until setPresenter runs and again after onDestroy; createLiveRoom calls it without a
     * null check.
     */
    private LiveDetailContract.Presenter presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.moudule_pano_activity_create_live;
    }

    @Override
    protected void initData() {
        // Shows the current time only as display text; appointmentTime stays 0, so a scheduled
        // room still needs a pick in the time dialog before createLiveRoom accepts it.
        moudule_pano_tv_live_time.setText(DateUtil.getTimeDetail(DateUtil.currentTime()));
    }

    @Override
    protected void initViews() {
        // The result is not kept here; the presenter is expected to call setPresenter back on this
        // view, which createLiveRoom relies on.
        new LiveDetailPresenterImpl(this);

        // Any title-bar click other than the back icon submits the form; this listener is the only
        // caller of createLiveRoom.
        baseTitleView.setOnBaseTitleClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.moudule_base_title_iv_black) {
                    finish();
                } else {
                    createLiveRoom();
                }
            }
        });


        // Switching off makes the room private and shows the password row; createLiveRoom then
        // requires a password and sends openStatus 2 instead of 1.
        moudule_pano_switch_publish_live.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                publicLive = isChecked;
                moudule_pano_ll_password.setVisibility(publicLive ? View.GONE : View.VISIBLE);
            }
        });

        // Only stored here; createLiveRoom turns it into playbackStatus 1 or 0.
        moudule_pano_switch_playback_live.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                playbackEnabled = isChecked;
            }
        });
        // Switching on darkens the three labels, gives the avatar box and both text fields the
        // white background and enables the two fields; onLiveClick also ignores avatar taps while
        // it is off. Switching off clears neither headLogoId nor typed text.
        moudule_pano_switch_compere.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                compereEnabled = isChecked;
                moudule_pano_tv_compere_head.setTextColor(ContextCompat.getColor(CreateLiveActivity.this, isChecked ? R.color.color_333333 : R.color.color_b8b8b8));
                moudule_pano_tv_compere_name.setTextColor(ContextCompat.getColor(CreateLiveActivity.this, isChecked ? R.color.color_333333 : R.color.color_b8b8b8));
                moudule_pano_tv_compere_past.setTextColor(ContextCompat.getColor(CreateLiveActivity.this, isChecked ? R.color.color_333333 : R.color.color_b8b8b8));

                moudule_pano_rl_add_headview.setBackgroundResource(isChecked ? R.drawable.moudule_pano_drawable_white_bg : R.drawable.moudule_pano_drawable_gray_bg);
                moudule_pano_et_live_lecturer_name.setBackgroundResource(isChecked ? R.drawable.moudule_pano_drawable_white_bg : R.drawable.moudule_pano_drawable_gray_bg);
                moudule_pano_et_live_lecturer_past.setBackgroundResource(isChecked ? R.drawable.moudule_pano_drawable_white_bg : R.drawable.moudule_pano_drawable_gray_bg);

                moudule_pano_et_live_lecturer_name.setEnabled(isChecked);
                moudule_pano_et_live_lecturer_past.setEnabled(isChecked);
            }
        });
    }

    /**
     * 校验输入并创建直播间
     */
    private void createLiveRoom() {
        // Each check below returns early with a toast, so the presenter is reached only when all
        // pass, in this order: appointment time, title, introduction, password, lecturer fields.
        LiveDetailBean liveDetailBean = new LiveDetailBean();
        // Example: channelType 2 with no time picked shows the toast; channelType 1 skips this
        // check and never sends a time, even one picked before switching back to immediate.
        if (channelType == 2 && appointmentTime == 0) {
            ToastUtils.show("请选择开播时间");
            return;
        }

        liveDetailBean.setChannelType(channelType);
        if (channelType == 2) {
            liveDetailBean.setAppointmentTime(appointmentTime);
        }
        // Title and introduction are trimmed first, so input made only of spaces counts as empty.
        String liveTitle = moudule_pano_et_live_title.getText().toString().trim();
        if (TextUtils.isEmpty(liveTitle)) {
            ToastUtils.show(getString(R.string.moudule_pano_string_please_wirter_live_title));
            return;
        }
        liveDetailBean.setRoomName(liveTitle);
        String introduction = moudule_pano_et_live_introduction.getText().toString().trim();
        if (TextUtils.isEmpty(introduction)) {
            ToastUtils.show(getString(R.string.moudule_pano_string_please_wirter_live_desc));
            return;
        }
        liveDetailBean.setIntroduction(introduction);
        String pwd = moudule_pano_et_live_pwd.getText().toString().trim();
        // Checked only for private rooms; a public room ignores whatever is left in the password
        // field.
        if (!publicLive && TextUtils.isEmpty(pwd)) {
            ToastUtils.show("您选择的是私有直播，请输入密码");
            return;
        }
        // The password must be at least 4 characters after trimming; the field takes no more than
        // 4 (its maxLength), the digits the room password dialog asks for.
        if (!publicLive && pwd.length() < 4) {
            ToastUtils.show("请输入4位数密码");
            return;
        }

        // openStatus is 1 for public and 2 for private; the password is attached only for private
        // rooms.
        liveDetailBean.setOpenStatus(publicLive ? 1 : 2);
        if (!publicLive) {
            liveDetailBean.setPassword(pwd);
        }
        liveDetailBean.setPlaybackStatus(playbackEnabled ? 1 : 0);
        String lecturerName = moudule_pano_et_live_lecturer_name.getText().toString().trim();
        String lecturerPast = moudule_pano_et_live_lecturer_past.getText().toString().trim();
        // Lecturer data is all or nothing: once any of avatar id, name or position is present, all
        // three are required. Example: a name typed with no avatar uploaded stops at the avatar
        // toast. With none of them, no lecturer fields are set. This check does not look at
        // compereEnabled.
        if (!TextUtils.isEmpty(headLogoId) || !TextUtils.isEmpty(lecturerName) || !TextUtils.isEmpty(lecturerPast)) {
            if (TextUtils.isEmpty(headLogoId)) {
                ToastUtils.show("请上传主讲人头像");
                return;
            }
            liveDetailBean.setHeadLogo(headLogoId);
            if (TextUtils.isEmpty(lecturerName)) {
                ToastUtils.show("请输入主讲人姓名");
                return;
            }
            liveDetailBean.setCreatorName(lecturerName);

            if (TextUtils.isEmpty(lecturerPast)) {
                ToastUtils.show("请输入主讲人职位");
                return;
            }
            liveDetailBean.setOccupation(lecturerPast);
        }

        // The cover is optional: posterId is passed as it is, null when no cover upload has
        // succeeded.
        liveDetailBean.setPosterId(posterId);

        presenter.createRoomMsg2(liveDetailBean);
    }

    @Override
    protected void onCropFinished() {
        // The loading state shown before the pick is cleared first, so it goes away even when no
        // cropped file name comes back.
        hideLoading();
        String fileName = getCropPicName();
        if (TextUtils.isEmpty(fileName)) return;
        ArrayList<String> tempPath = new ArrayList();
        // The preview loads the full path from YFileHelper, while the upload below is given the
        // bare file name.
        tempPath.add(YFileHelper.getPathByName(fileName));
        if (!uploadingCover) {
            // The chosen image view is set to fill its parent before Glide loads the crop, so the
            // preview no longer keeps its original layout size.
            RelativeLayout.LayoutParams layoutParams = ((RelativeLayout.LayoutParams) moudule_pano_iv_add_headview.getLayoutParams());
            layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            moudule_pano_iv_add_headview.setLayoutParams(layoutParams);
            Glide.with(this).load(tempPath.get(0)).into(moudule_pano_iv_add_headview);
        } else {
            RelativeLayout.LayoutParams layoutParams = ((RelativeLayout.LayoutParams) moudule_pano_iv_upload_cover.getLayoutParams());
            layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            moudule_pano_iv_upload_cover.setLayoutParams(layoutParams);
            Glide.with(this).load(tempPath.get(0)).into(moudule_pano_iv_upload_cover);
        }

        List<String> tempPath2 = new ArrayList<>();
        tempPath2.add(fileName);
        // Each crop is uploaded at once, so picking a new image uploads again and the later
        // success replaces the stored id.
        uploadFiles(tempPath2);
    }

    /**
     * Builds one FileParam per name with fileType 1 and an id equal to the name up to its last
     * dot, then uploads them through the shared FileUploader. Example: "a1b2.jpg" gives fileId
     * "a1b2". Each name needs a dot, or lastIndexOf returns -1 and substring throws.
     */
    private void uploadFiles(List<String> PicturePaths) {
        List<FileParam> params = new ArrayList<>();
        for (int i = 0; i < PicturePaths.size(); i++) {
            String name = PicturePaths.get(i);
            FileParam param = new FileParam();
            param.setFileType(1);
            param.setFileId(name.substring(0, name.lastIndexOf(".")));
            param.setFileName(name);
            params.add(param);
        }
        // On success the id stored is the first param's id. uploadingCover is read when the
        // callback runs, so it reflects the latest pick at that moment. A failure only shows a
        // toast and keeps the previous id.
        FileUploader.getInstance().uploadFiles(params, new FileUploader.UploadCallback() {
            @Override
            public void callback(String fileId, boolean result) {
                if (result) {
                    String fileId2 = params.get(0).getFileId();
                    if (!uploadingCover) {
                        headLogoId = fileId2;
                    } else {
                        posterId = fileId2;
                    }
                } else {
                    ToastUtils.show(getString(R.string.moudule_pano_string_file_upload_error));
                }
            }
        });
    }

    @Override
    protected void onImagesPicked(ArrayList<String> paths) {

    }

    @Override
    protected void onDestroy() {
        // The presenter is recycled after the base class has run its teardown, then nulled so
        // later code sees no presenter.
        super.onDestroy();
        if (presenter != null) {
            presenter.recycle();
            presenter = null;
        }
    }

    /**
     * The immediate and scheduled buttons swap the selected background and text colour between
     * them, and show the time row only for scheduled rooms.
     */
    @OnClick({R2.id.moudule_pano_tv_start_live, R2.id.moudule_pano_tv_sub_live,
            R2.id.moudule_pano_ll_live_time, R2.id.moudule_pano_rl_add_headview, R2.id.moudule_pano_rl_upload_cover})
    public void onLiveClick(View v) {
        if (v.getId() == R.id.moudule_pano_tv_start_live) {
            channelType = 1;
            moudule_pano_ll_live_time.setVisibility(View.GONE);
            moudule_pano_tv_start_live.setBackgroundResource(R.drawable.moudule_pano_drawable_tv_start_live_selected_bg);
            moudule_pano_tv_start_live.setTextColor(ContextCompat.getColor(this, R.color.color_white));
            moudule_pano_tv_sub_live.setTextColor(ContextCompat.getColor(this, R.color.color_999999));
            moudule_pano_tv_sub_live.setBackgroundResource(R.drawable.moudule_pano_drawable_tv_sub_live_select_bg);
        } else if (v.getId() == R.id.moudule_pano_tv_sub_live) {
            channelType = 2;
            moudule_pano_ll_live_time.setVisibility(View.VISIBLE);
            moudule_pano_tv_start_live.setBackgroundResource(R.drawable.moudule_pano_drawable_tv_start_live_select_bg);

            moudule_pano_tv_sub_live.setBackgroundResource(R.drawable.moudule_pano_drawable_tv_sub_live_selected_bg);
            moudule_pano_tv_start_live.setTextColor(ContextCompat.getColor(this, R.color.color_999999));
            moudule_pano_tv_sub_live.setTextColor(ContextCompat.getColor(this, R.color.color_white));
        } else if (v.getId() == R.id.moudule_pano_ll_live_time) {
            // A new dialog is built on each tap, and timeDialog always holds the latest one, which
            // onTimeSelected dismisses.
            timeDialog = new SelectTimeDialog(this);
            timeDialog.show();
            timeDialog.setTimeSelectCallback(this);
        } else if (v.getId() == R.id.moudule_pano_rl_add_headview) {
            // Avatar taps do nothing while the lecturer switch is off, but cover taps always open
            // the picker. The flag is set before pickSingleImage so that onCropFinished fills the
            // right image.
            if (compereEnabled) {
                //点击添加主讲人头像
                uploadingCover = false;
                // The loading indicator is hidden again once the picked image comes back.
                showError(getString(R.string.moudule_base_str_waiting));
                pickSingleImage(null, CreateLiveActivity.this, 1);
            }
        } else if (v.getId() == R.id.moudule_pano_rl_upload_cover) {
            uploadingCover = true;
            showError(getString(R.string.moudule_base_str_waiting));
            pickSingleImage(null, CreateLiveActivity.this, 1);
        }
    }

    @Override
    public void showRoomMsg(LiveDetailBean liveDetailBean) {
        // Opens the new room by its id, and sends a room-list refresh broadcast carrying the
        // channel type only for scheduled rooms. It then finishes, so going back does not return
        // to the filled form.
        RoomDetailActivity.start(this, liveDetailBean.getRoomId(), 1, false);
        if (channelType == 2)
            sendBroadcast(new Intent("td.action.update.room.list").putExtra("EXTRA_CREATE_ROOM_CHANNEL_TYPE", channelType));
        finish();
    }

    private SelectTimeDialog timeDialog;

    @Override
    public void onTimeSelected(long time) {
        // Any time from the dialog is taken as it is; a nonzero value satisfies the scheduled-room
        // check in createLiveRoom.
        appointmentTime = time;
        moudule_pano_tv_live_time.setText(DateUtil.getTimeDetail(time));
        timeDialog.dismiss();
    }

    @Override
    public void setPresenter(LiveDetailContract.Presenter presenter) {
        this.presenter = presenter;
    }
}
