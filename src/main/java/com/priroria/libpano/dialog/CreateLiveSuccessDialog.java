/*
 * Shows a centered dialog after a live room is created, filling in the room number and password
 * from the live detail held by LiveRoomManager. The layout is inflated and bound in onCreate, so
 * the bound text views can only be used after the dialog has been created. Confirm closes the
 * dialog. The copy icon puts the room number on the clipboard. Share closes the dialog and opens
 * ShareLiveDialog on the stored activity. Each handler reads the current live detail again instead
 * of caching it.
 */
package com.priroria.libpano.dialog;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hjq.toast.ToastUtils;
import com.dravivan.sdklib.yueyunsdk.voice.entities.LiveDetailBean;
import com.priroria.libbase.widget.dialog.BaseDialog;
import com.priroria.libpano.LiveRoomManager;
import com.priroria.libpano.R;
import com.priroria.libpano.R2;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public class CreateLiveSuccessDialog extends BaseDialog {
    @BindView(R2.id.moudule_pano_dialog_tv_live_roomNo)
    TextView moudule_pano_dialog_tv_live_roomNo;
    @BindView(R2.id.moudule_pano_dialog_rb_confirm)
    QMUIRoundButton moudule_pano_dialog_rb_confirm;
    @BindView(R2.id.moudule_pano_dialog_rb_share)
    QMUIRoundButton moudule_pano_dialog_rb_share;
    @BindView(R2.id.moudule_pano_dialog_tv_room_pwd)
    TextView moudule_pano_dialog_tv_room_pwd;
    /**
     * Kept because ShareLiveDialog is constructed with this Activity rather than with
     * getContext().
     */
    private Activity activity;
    public CreateLiveSuccessDialog(@NonNull Activity context) {
        super(context);
        this.activity=context;
    }
    @OnClick({R2.id.moudule_pano_dialog_rb_confirm})
    public void confirm(){
        dismiss();
    }
    @OnClick({R2.id.moudule_pano_dialog_iv_copy_roomNo})
    public void onCopyRoomNo() {
        // Any exception, including a null clipboard service, is printed and swallowed, so a tap on
        // the copy icon cannot crash the dialog.
        try {
            LiveDetailBean detailBean = LiveRoomManager.getInstance().getLiveDetail();
            ClipboardManager cmb = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            // With no live detail, an empty string is copied and the toast shows its label with
            // nothing after the colon.
            cmb.setPrimaryClip(ClipData.newPlainText("data", detailBean == null ? "" : detailBean.getRoomNo()));
            ToastUtils.show("已复制房间号:"+(detailBean!=null?detailBean.getRoomNo():""));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(getContext(), R.layout.moudule_pano_dialog_create_live_success, null);
        // Binding runs against the inflated view before setContentView, so the fields are filled
        // as soon as this returns.
        ButterKnife.bind(this,view);
        setContentView(view);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.alpha = 1;
        layoutParams.dimAmount = 0.5f;
        // Only the width is forced; the height keeps whatever the window attributes already held.
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        LiveDetailBean detailBean = LiveRoomManager.getInstance().getLiveDetail();
        // Without a live detail, both text views keep the text defined in the layout.
        if(detailBean!=null){
            moudule_pano_dialog_tv_live_roomNo.setText(detailBean.getRoomNo());
            // the password is hidden when the open status is 1
            moudule_pano_dialog_tv_room_pwd.setVisibility(detailBean.getOpenStatus()==1?View.GONE:View.VISIBLE);
            moudule_pano_dialog_tv_room_pwd.setText(detailBean.getPassword());
        }
    }

    @OnClick(R2.id.moudule_pano_dialog_rb_share)
    public void shareRoom(){
        // This dialog closes first. The share dialog then gets the same live detail, which may be
        // null.
        dismiss();
        LiveDetailBean detailBean = LiveRoomManager.getInstance().getLiveDetail();
        ShareLiveDialog dialog=new ShareLiveDialog(activity,detailBean);
        dialog.show();
    }
}
