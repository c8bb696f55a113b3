/*
 * Edits the signed-in user's name, signature, occupation and avatar, starting from the cached
 * profile. Tapping the avatar opens the single-image picker from BasePhotoActivity. After
 * cropping, onCropFinished remembers the file name and previews it. Commit trims the fields and
 * requires a name and an occupation. uploadAvatarAndSubmit then uploads a new avatar first, if
 * there is one, before submitUserInfo passes everything to the presenter. On success,
 * showUpdateSuccess broadcasts an update action and closes the screen.
 */
package com.priroria.xfly.view;

import android.content.Intent;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.ralnelio.libhttp.util.UserInfoManager;
import com.hjq.toast.ToastUtils;
import com.dravivan.sdklib.yueyunsdk.YueyunClient;
import com.dravivan.sdklib.yueyunsdk.common.entities.FileParam;
import com.dravivan.sdklib.yueyunsdk.friend.entities.UserInfoBeen;
import com.dravivan.sdklib.yueyunsdk.utils.YFileHelper;
import com.priroria.libbase.upload.FileUploader;
import com.priroria.libbase.view.BasePhotoActivity;
import com.priroria.libbase.widget.BaseTitleView;
import com.priroria.xfly.R;
import com.priroria.xfly.contract.ProfileEditContract;
import com.priroria.xfly.presenter.ProfileEditPresenterImpl;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

import java.util.ArrayList;
import java.util.List;

public class EditUserInfoActivity extends BasePhotoActivity implements ProfileEditContract.View2 {
    /**
     * Profile read from the cache in initData. It may be null, and submitUserInfo falls back on
     * its head logo.
     */
    private UserInfoBeen userInfo;
    /**
     * Name of the cropped avatar file. It stays empty until a crop finishes, and while it is
     * empty, commit skips the upload.
     */
    private String avatarFileName;
    /**
     * These three hold the trimmed field values taken on commit, so the upload callback submits
     * what was on screen at the tap.
     */
    private String userName;
    private String introduction;
    private String occupation;
    private ProfileEditContract.Presenter presenter;

    @BindView(R.id.baseTitleView)
    BaseTitleView baseTitleView;

    @BindView(R.id.moudule_main_iv_headview)
    QMUIRadiusImageView moudule_main_iv_headview;

    @BindView(R.id.moudule_main_ed_username)
    EditText moudule_main_ed_username;


    @BindView(R.id.moudule_main_ed_autograph)
    EditText moudule_main_ed_autograph;

    @BindView(R.id.moudule_main_et_past)
    EditText moudule_main_et_past;


    @Override
    protected void initData() {
        userInfo = UserInfoManager.getInstance().getUserInfoCache(String.valueOf(YueyunClient.getSelfId()));
        if (userInfo != null) {
            moudule_main_ed_username.setText(userInfo.getUserName());
            if (!TextUtils.isEmpty(userInfo.getHeadLogo())) {
                // The avatar is shown through a thumbnail URL built from the stored head logo,
                // falling back to the default head image if loading fails.
                String thumPath = FileUploader.getInstance().getThumbnailUrl(userInfo.getHeadLogo());
                Glide.with(this).load(thumPath).error(R.drawable.moudule_base_icon_default_head).into(moudule_main_iv_headview);
            }

            if (!TextUtils.isEmpty(userInfo.getIntroduction())) {
                moudule_main_ed_autograph.setText(userInfo.getIntroduction());
            }
            // Moves the cursor to the end of the prefilled name so that typing continues after it.
            Editable etext = moudule_main_ed_username.getText();
            if (etext instanceof Spannable) {
                Selection.setSelection((Spannable) etext, etext.length());
            }

            moudule_main_et_past.setText(userInfo.getOccupation());
        }
    }

    @Override
    protected void initViews() {
        // The presenter is not kept from this call. The field is set through setPresenter, which
        // submitUserInfo relies on.
        new ProfileEditPresenterImpl(EditUserInfoActivity.this);
        baseTitleView.setOnBaseTitleClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onCropFinished() {
        showLoading();
        String fileName = getCropPicName();
        // An empty crop name keeps the previous avatar choice and preview.
        if (!TextUtils.isEmpty(fileName)) {
            avatarFileName = fileName;
            String filePath = YFileHelper.getPathByName(avatarFileName);
            Glide.with(this).load(filePath).into(moudule_main_iv_headview);
        }
    }


    /**
     * 选了新头像时先上传，再提交资料
     */
    private void uploadAvatarAndSubmit() {
        if (!TextUtils.isEmpty(avatarFileName)) {
            final List<FileParam> files = new ArrayList<>();
            FileParam fileParam = new FileParam();
            fileParam.setFileType(1);
            // The file id is the name up to its last dot, so photo_123.jpg gives photo_123. The
            // name must contain a dot.
            String fileId = avatarFileName.substring(0, avatarFileName.lastIndexOf("."));
            fileParam.setFileId(fileId);
            fileParam.setFileName(avatarFileName);
            files.add(fileParam);
            FileUploader.getInstance().uploadFiles(files, new FileUploader.UploadCallback() {
                @Override
                public void callback(String serial, boolean succ) {
                    if (succ) {
                        String fileId = files.get(0).getFileId();
                        // The same id sent to the uploader becomes the new logo value.
                        submitUserInfo(fileId);
                    } else {
                        // A failed upload stops here, so the profile is not submitted at all.
                        ToastUtils.show(getString(R.string.moudule_main_string_head_upload_error));
                    }
                }
            });
        } else {
            submitUserInfo("");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.recycle();
            presenter = null;
        }
    }


    /**
     * 没有新头像时沿用原头像
     */
    private void submitUserInfo(String fileId) {

        String logo = "";

        if (TextUtils.isEmpty(fileId)) {
            // With no new upload, the current cached head logo is resent, or null when no profile
            // was cached.
            logo = userInfo != null ? userInfo.getHeadLogo() : null;
        } else {
            logo = fileId;
        }

        presenter.updateProfile(userName, logo, introduction, occupation);
    }

    @OnClick({R.id.moudule_main_iv_headview, R.id.moudule_main_rb_commit})
    public void onEditUserInfoClick(View v) {

        switch (v.getId()) {
            case R.id.moudule_main_iv_headview: {

                showError("");
                // Clears any shown error before opening the single-image picker.
                this.pickSingleImage(null, this, 1);

                break;
            }
            case R.id.moudule_main_rb_commit:
                hideKeyboard(moudule_main_ed_username);
                userName = moudule_main_ed_username.getText().toString().trim();
                introduction = moudule_main_ed_autograph.getText().toString().trim();
                occupation = moudule_main_et_past.getText().toString().trim();

                // Name is checked before occupation, so with both empty only the name toast ("name
                // cannot be empty") appears. The signature may be empty.
                if (TextUtils.isEmpty(userName)) {
                    ToastUtils.show("姓名不能为空");
                    return;
                }
                if (TextUtils.isEmpty(occupation)) {
                    ToastUtils.show("职位不能为空");
                    return;
                }
                uploadAvatarAndSubmit();

                break;
            default:
        }
    }

    @Override
    public void showUpdateSuccess() {

        sendBroadcast(new Intent("td.action.update.user.info"));
        ToastUtils.show("信息已修改");

        finish();
    }

    @Override
    public void setPresenter(ProfileEditContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_userinfo;
    }
}
