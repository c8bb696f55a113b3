/*
 * One centered dialog layout with several optional sections, reused for four kinds of prompt: a
 * member card, a description, a text input and live-room details. onCreate inflates the layout,
 * binds every view and sizes the window. Each show method then fills in titles and buttons, makes
 * its own section visible and installs click listeners. The views are bound only in onCreate, so
 * the show methods must be called after show(), and none of them hides a section another one
 * revealed.
 */
package com.priroria.libbase.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.hjq.toast.ToastUtils;
import com.dravivan.sdklib.yueyunsdk.voice.entities.LiveDetailBean;
import com.dravivan.sdklib.yueyunsdk.voice.entities.MemberBean;
import com.priroria.libbase.R;
import com.priroria.libbase.R2;
import com.priroria.libbase.upload.FileUploader;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout;

public class TipDialog extends BaseDialog {

    @BindView(R2.id.moudule_base_rb_tip_dialog_confirm)
    QMUIRoundButton moudule_base_rb_tip_dialog_confirm;
    @BindView(R2.id.moudule_base_rb_tip_dialog_cancel)
    QMUIRoundButton moudule_base_rb_tip_dialog_cancel;
    @BindView(R2.id.moudule_base_tip_dialog_tv_title)
    TextView moudule_base_tip_dialog_tv_title;
    @BindView(R2.id.moudule_base_tip_dialog_tv_tip)
    TextView moudule_base_tip_dialog_tv_tip;
    @BindView(R2.id.moudule_base_tip_dialog_et_content)
    EditText moudule_base_tip_dialog_et_content;
    @BindView(R2.id.moudule_base_tip_dialog_tv_desc)
    TextView moudule_base_tip_dialog_tv_desc;
    @BindView(R2.id.moudule_base_iv_tip_dialog_headview)
    QMUIRadiusImageView moudule_base_iv_tip_dialog_headview;
    @BindView(R2.id.moudule_base_tv_tip_dialog_name)
    TextView moudule_base_tv_tip_dialog_name;
    @BindView(R2.id.moudule_pano_dialog_iv_copy_roomNo)
    ImageView moudule_pano_dialog_iv_copy_roomNo;
    @BindView(R2.id.moudule_pano_dialog_tv_live_roomNo)
    TextView moudule_pano_dialog_tv_live_roomNo;
    @BindView(R2.id.moudule_pano_dialog_tv_room_pwd)
    TextView moudule_pano_dialog_tv_room_pwd;
    @BindView(R2.id.moudule_pano_dialog_ll_live_info)
    QMUIRoundLinearLayout moudule_pano_dialog_ll_live_info;
    @BindView(R2.id.moudule_base_ll_tip_dialog_member)
    LinearLayout moudule_base_ll_tip_dialog_member;

    /**
     * Used only to read the display width when sizing the window.
     */
    private Context context;

    public TipDialog(@NonNull Context context) {
        super(context);
        this.context =context;
    }

    /**
     * Confirm and cancel share confirmListener, so the listener must tell them apart by view id.
     */
    public void showMemberDialog(String title, MemberBean memberBean, String confirm, String cancel, View.OnClickListener confirmListener){
        moudule_base_ll_tip_dialog_member.setVisibility(View.VISIBLE);
        moudule_base_rb_tip_dialog_confirm.setText(confirm);
        moudule_base_rb_tip_dialog_cancel.setText(cancel);
        moudule_base_tip_dialog_tv_title.setText(title);
        moudule_base_tv_tip_dialog_name.setText(memberBean.getUserName());
        // The head image is loaded from the thumbnail URL that FileUploader derives from the
        // member's head logo; if loading fails, the default head drawable is shown.
        Glide.with(getContext()).load(FileUploader.getInstance().getThumbnailUrl(memberBean.getHeadLogo()))
                .error(R.drawable.moudule_base_icon_default_head).into(moudule_base_iv_tip_dialog_headview);
        moudule_base_rb_tip_dialog_confirm.setOnClickListener(confirmListener);
        moudule_base_rb_tip_dialog_cancel.setOnClickListener(confirmListener);
    }

    public void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View rootView = View.inflate(getContext(), R.layout.moudule_base_dialog_tip, null);
        ButterKnife.bind(this, rootView);

        setContentView(rootView);
        Window window = getWindow();

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.alpha = 1.0F;
        lp.dimAmount = 0.5F;

        // The width is the screen width minus 90 pixels; on a 1080-pixel screen the dialog is 990
        // pixels wide.
        lp.width = context.getResources().getDisplayMetrics().widthPixels - 90;

        // Assignment replaces any existing window flags with the value 2.
        lp.flags = 2;
        window.setAttributes(lp);
        setCanceledOnTouchOutside(false);
        // Back presses and outside taps do not close the dialog, so closing is left to the button
        // handlers.
        setCancelable(false);
    }

    public void showDescDialog(String title, String desc, String confirm, String cancel, View.OnClickListener confirmListener){
        // A null or empty cancel label hides the cancel button, but its text and listener are
        // still set below.
        if(TextUtils.isEmpty(cancel)){
            moudule_base_rb_tip_dialog_cancel.setVisibility(View.GONE);
        }
        moudule_base_tip_dialog_tv_desc.setVisibility(View.VISIBLE);
        moudule_base_rb_tip_dialog_confirm.setText(confirm);
        moudule_base_rb_tip_dialog_cancel.setText(cancel);
        moudule_base_tip_dialog_tv_title.setText(title);
        moudule_base_tip_dialog_tv_desc.setText(desc);
        // Both buttons report to the same listener, as in showMemberDialog.
        moudule_base_rb_tip_dialog_confirm.setOnClickListener(confirmListener);
        moudule_base_rb_tip_dialog_cancel.setOnClickListener(confirmListener);
    }
    /**
     * On confirm, empty input shows the title as a toast and the listener is not called; otherwise
     * the text reaches the listener. Cancel calls the listener directly, with no text attached.
     */
    public void showInputDialog(final String title, String confirm, String cancel, final View.OnClickListener listener){
        moudule_base_tip_dialog_et_content.setVisibility(View.VISIBLE);
        moudule_base_rb_tip_dialog_confirm.setText(confirm);
        moudule_base_rb_tip_dialog_cancel.setText(cancel);
        moudule_base_tip_dialog_tv_title.setText(title);
        moudule_base_rb_tip_dialog_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any view in this window supplies the token needed to hide the keyboard.
                hideKeyboard(moudule_base_rb_tip_dialog_cancel);
                // pass the entered text to the listener as the view's tag
                String s = moudule_base_tip_dialog_et_content.getText().toString();
                if(TextUtils.isEmpty(s)){
                    ToastUtils.show(title);
                    return;
                }
                // For input "abc", the confirm view's tag becomes "abc" before the listener runs,
                // and the listener reads it from the view it receives.
                view.setTag(s);
                listener.onClick(view);
            }
        });
        moudule_base_rb_tip_dialog_cancel.setOnClickListener(listener);

        // Focus moves to the input field so typing lands there.
        moudule_base_tip_dialog_et_content.requestFocus();
    }

    /**
     * The title argument fills the tip text view and desc fills the title view. The cancel button
     * is hidden, leaving confirm as the only button.
     */
    public void showLiveDialog(String title, String desc, String confirm, final LiveDetailBean liveDetailBean) {
       moudule_base_tip_dialog_tv_tip.setText(title);
       moudule_base_tip_dialog_tv_title.setText(desc);
       moudule_base_rb_tip_dialog_cancel.setVisibility(View.GONE);
       moudule_base_rb_tip_dialog_confirm.setText(confirm);
       moudule_pano_dialog_ll_live_info.setVisibility(View.VISIBLE);
       // The room number gets a label prefix, so room number 8801 becomes "房间号 : 8801".
       moudule_pano_dialog_tv_live_roomNo.setText("房间号 : "+ liveDetailBean.getRoomNo());
       moudule_pano_dialog_tv_room_pwd.setText(liveDetailBean.getPassword());
        // Confirm only dismisses the dialog; no caller is notified.
        moudule_base_rb_tip_dialog_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
}
