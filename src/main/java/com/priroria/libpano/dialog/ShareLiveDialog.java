/*
 * Bottom-anchored, full-screen share sheet for one live room. onCreate inflates and binds the
 * layout, and then showLiveDetail fills the poster, name, introduction, appointment time, room
 * number, password and lecturer block from the LiveDetailBean, and draws a QR code from the user's
 * own id. The click handlers copy the download link or the room number to the clipboard, close the
 * sheet, save a snapshot of the card to DCIM and announce it to the media scanner, or pass the
 * same snapshot to ShareHelper. The Activity given at construction is kept for the scanner
 * broadcast and for sharing.
 */
package com.priroria.libpano.dialog;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.ralnelio.libumeng.ShareHelper;
import com.hjq.toast.ToastUtils;
import com.dravivan.sdklib.yueyunsdk.YueyunClient;
import com.dravivan.sdklib.yueyunsdk.YueyunConfigs;
import com.dravivan.sdklib.yueyunsdk.utils.DateUtil;
import com.dravivan.sdklib.yueyunsdk.utils.YFileHelper;
import com.dravivan.sdklib.yueyunsdk.utils.YFileUtils;
import com.dravivan.sdklib.yueyunsdk.utils.YLog;
import com.dravivan.sdklib.yueyunsdk.voice.entities.LiveDetailBean;
import com.priroria.libbase.upload.FileUploader;
import com.priroria.libbase.upload.QrCodeUtils;
import com.priroria.libbase.widget.dialog.BaseDialog;
import com.priroria.libpano.R;
import com.priroria.libpano.R2;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class ShareLiveDialog extends BaseDialog {
    @BindView(R2.id.moudule_pano_dialog_ll_live)
    LinearLayout moudule_pano_dialog_ll_live;
    @BindView(R2.id.moudule_pano_dialog_riv_logo)
    QMUIRadiusImageView moudule_pano_dialog_riv_logo;
    @BindView(R2.id.moudule_pano_dialog_tv_live_name)
    TextView moudule_pano_dialog_tv_live_name;
    @BindView(R2.id.moudule_pano_dialog_tv_live_desc)
    TextView moudule_pano_dialog_tv_live_desc;
    @BindView(R2.id.moudule_pano_dialog_tv_roonNo)
    TextView moudule_pano_dialog_tv_roonNo;
    @BindView(R2.id.moudule_pano_dialog_tv_room_pwd)
    TextView moudule_pano_dialog_tv_room_pwd;
    @BindView(R2.id.moudule_pano_dialog_rb_foreshow)
    QMUIRoundButton moudule_pano_dialog_rb_foreshow;
    @BindView(R2.id.moudule_pano_dialog_rb_living)
    QMUIRoundButton moudule_pano_dialog_rb_living;
    @BindView(R2.id.moudule_pano_dialog_ll_live_start_time)
    LinearLayout moudule_pano_dialog_ll_live_start_time;
    @BindView(R2.id.moudule_pano_ll_code)
    ImageView moudule_pano_ll_code;
    @BindView(R2.id.moudule_pano_tv_foreshow_start_time)
    TextView moudule_pano_tv_foreshow_start_time;
    @BindView(R2.id.moudule_pano_iv_lecturer_head)
    QMUIRadiusImageView moudule_pano_iv_lecturer_head;
    @BindView(R2.id.moudule_pano_tv_lecturer_name)
    TextView moudule_pano_tv_lecturer_name;
    @BindView(R2.id.moudule_pano_tv_lecturer_job)
    TextView moudule_pano_tv_lecturer_job;
    @BindView(R2.id.moudule_pano_dialog_ll_lecturer)
    LinearLayout moudule_pano_dialog_ll_lecturer;
    private LiveDetailBean liveDetail;
    /**
     * Needed beyond getContext() for sendBroadcast and for ShareHelper.shareImage.
     */
    private Activity activity;

    public ShareLiveDialog(Activity context, LiveDetailBean liveDetail) {
        super(context);
        this.activity = context;
        this.liveDetail = liveDetail;
    }

    /**
     * Writes the bitmap as PNG; any exception is only logged, and the path is returned either way,
     * so callers must check the file themselves.
     */
    public static String saveBitmap(Bitmap bitmap, String savePath) {
        try {
            OutputStream out = new FileOutputStream(savePath);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            YLog.e("TAG", e.toString());
        }
        return savePath;
    }

    private void showQrCode() {
        // The QR payload is the configured add-friend URL followed by the user's own id, drawn at
        // 200 by 200 pixels.
        Bitmap qrCode = QrCodeUtils.createQrCode(YueyunConfigs.QRCODE_ADD_FRIEND_URL + YueyunClient.getSelfId(), 200, 200);
        moudule_pano_ll_code.setImageBitmap(qrCode);
    }


    private void showLiveDetail() {
        // Every field below is read from liveDetail, so a null detail closes the sheet at once.
        if (liveDetail == null) {
            dismiss();
            return;
        }
        // The poster thumbnail falls back to the app logo if loading fails.
        Glide.with(getContext()).load(FileUploader.getInstance().getThumbnailUrl(liveDetail.getPosterId())).error(R.drawable.td_icon_logo).into(moudule_pano_dialog_riv_logo);
        moudule_pano_dialog_tv_live_name.setText(liveDetail.getRoomName());
        moudule_pano_dialog_tv_live_desc.setText(liveDetail.getIntroduction());
        // An appointment time of 0 hides the start-time row, although its text is still filled in
        // below.
        moudule_pano_dialog_ll_live_start_time.setVisibility(liveDetail.getAppointmentTime() == 0 ? View.GONE : View.VISIBLE);
        moudule_pano_tv_foreshow_start_time.setText("开播时间:" + DateUtil.getTimeDetail(liveDetail.getAppointmentTime()));
        moudule_pano_dialog_tv_roonNo.setText("房间号  " + liveDetail.getRoomNo());
        // An open status of 1 hides the password line.
        moudule_pano_dialog_tv_room_pwd.setVisibility(liveDetail.getOpenStatus() == 1 ? View.GONE : View.VISIBLE);
        moudule_pano_dialog_tv_room_pwd.setText("密码  " + liveDetail.getPassword());

        // The lecturer block is hidden only when the avatar, the name and the occupation are all
        // empty.
        if (TextUtils.isEmpty(liveDetail.getHeadLogo()) && TextUtils.isEmpty(liveDetail.getCreatorName()) && TextUtils.isEmpty(liveDetail.getOccupation())) {
            moudule_pano_dialog_ll_lecturer.setVisibility(View.GONE);
        } else {
            moudule_pano_dialog_ll_lecturer.setVisibility(View.VISIBLE);
            Glide.with(getContext()).load(FileUploader.getInstance().getThumbnailUrl(liveDetail.getHeadLogo())).into(moudule_pano_iv_lecturer_head);
            moudule_pano_tv_lecturer_name.setText(liveDetail.getCreatorName());
            moudule_pano_tv_lecturer_job.setText(liveDetail.getOccupation());
        }

        showQrCode();
    }

    /**
     * The bitmap matches the view's current laid-out size, so the view must have been measured
     * first, because Bitmap.createBitmap rejects a zero width or height.
     */
    public Bitmap captureView( View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    @OnClick(2131427586)
    public void onCopyDownloadUrl() {
        // Any failure, such as a missing clipboard service, is caught and printed, so no toast
        // appears.
        try {
            ((ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("data", YueyunConfigs.DOWNLOAD_URL));
            ToastUtils.show("已复制下载链接:" + YueyunConfigs.DOWNLOAD_URL);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(2131427587)
    public void onCopyRoomID() {
        try {
            ((ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("data", liveDetail == null ? "" : liveDetail.getRoomNo()));
            ToastUtils.show("已复制房间号:" + (liveDetail == null ? "" : liveDetail.getRoomNo()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = View.inflate(getContext(), R.layout.moudule_pano_dialog_share_live, null);
        ButterKnife.bind(this, root);
        setContentView(root);
        Window window = getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        wlp.alpha = 1f;
        wlp.dimAmount = 0.5f;
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Unlike the time dialog, the sheet fills the screen in both directions and can be
        // dismissed by touching outside it.
        wlp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(wlp);
        this.setCanceledOnTouchOutside(true);
        showLiveDetail();
    }

    @OnClick({2131427606, 2131427589})
    public void onDismissClick() {
        dismiss();
    }

    @OnClick(R2.id.moudule_pano_dialog_ll_live)
    public void onDialogClick() {
    }

    @OnClick(2131427595)
    public void onSavePhotoClick() {
        Bitmap bitmap = captureView( moudule_pano_dialog_ll_live);
        // The file name is the current time in milliseconds plus the extension.
        String saveScreenShotToPath = YFileHelper.createDCIMFilePath(System.currentTimeMillis() + "", ".jpg");
        saveBitmap(bitmap, saveScreenShotToPath);
        File savedFile = new File(saveScreenShotToPath);
        // Because saveBitmap swallows errors, success is judged by the file existing and not being
        // empty.
        if (!savedFile.isFile() || savedFile.length() == 0) {
            ToastUtils.show("图片保存失败");
            return;
        }
        // Both the scan broadcast and YFileUtils.scanSingleFile announce the new file so that
        // gallery apps can list it.
        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + saveScreenShotToPath)));
        YFileUtils.scanSingleFile(saveScreenShotToPath);
        ToastUtils.show("图片已保存在:" + saveScreenShotToPath);
    }

    @OnClick(2131427596)
    public void onShareWX() {
        Log.d("PanoDebug", "onShareWX");
        // Shares the same card snapshot that onSavePhotoClick saves, without writing it to a file
        // first.
        Bitmap bitmap = captureView( moudule_pano_dialog_ll_live);
        ShareHelper.getInstance().shareImage(activity, bitmap);
    }
}
