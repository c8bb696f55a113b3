/*
 * Centered room-password dialog. A Verificationcode widget collects the code, and the confirm
 * button passes it on only when it matches an expected password. The widget listener set in
 * onCreate stores the finished code as the confirm button's tag or clears it, and
 * setConfirmListener reads that tag on click and compares it. Both cancel and confirm hide the
 * soft keyboard first. The views are bound only in onCreate, so setConfirmListener must be called
 * after show().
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
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hjq.toast.ToastUtils;
import com.dravivan.sdklib.yueyunsdk.utils.YLog;
import com.priroria.libbase.R;
import com.priroria.libbase.R2;
import com.priroria.libbase.widget.Verificationcode;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public class RoomPasswordDialog  extends BaseDialog {

    @BindView(R2.id.moudule_base_rb_tip_dialog_confirm)
    QMUIRoundButton moudule_base_rb_tip_dialog_confirm;
    @BindView(R2.id.moudule_base_rb_tip_dialog_cancel)
    QMUIRoundButton moudule_base_rb_tip_dialog_cancel;
    @BindView(R2.id.moudule_base_tip_dialog_tv_title)
    TextView moudule_base_tip_dialog_tv_title;
    @BindView(R2.id.moudule_base_tip_dialog_tv_tip)
    TextView moudule_base_tip_dialog_tv_tip;
    @BindView(R2.id.moudule_base_vf)
    Verificationcode moudule_base_vf;

    private Context context;

    /**
     * The tag is compared with qmuiRoundButton. With an expected value of "1234", a tag of "1234"
     * calls the listener with the confirm view, and "1243" shows the wrong-password toast. A null
     * tag from an incomplete code shows the enter-password toast.
     */
    public void setConfirmListener(final String qmuiRoundButton, final View.OnClickListener listener) {
        moudule_base_rb_tip_dialog_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any view in the dialog window supplies the window token needed to hide the
                // keyboard.
                hideKeyboard(moudule_base_rb_tip_dialog_cancel);
                // the entered code is stored as the confirm button's tag
                String s = (String) view.getTag();
                if(TextUtils.isEmpty(s)){
                    ToastUtils.show("请输入房间密码");
                    return;
                }
                // The comparison is exact and case-sensitive, with no trimming.
                if(!qmuiRoundButton.equals(s)){
                    ToastUtils.show("房间密码错误,请输入正确的房间密码");
                    return;
                }
                listener.onClick(view);
            }
        });
    }

    public void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public RoomPasswordDialog(@NonNull Context context) {
        super(context);
        this.context =context;
    }

    @OnClick({R2.id.moudule_base_rb_tip_dialog_cancel})
    public void cancle(){
        hideKeyboard(moudule_base_rb_tip_dialog_cancel);
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View rootView = View.inflate(getContext(), R.layout.moudule_pano_dialog_room_password, null);
        ButterKnife.bind(this, rootView);

        setContentView(rootView);
        Window window = getWindow();

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.alpha = 1.0F;
        lp.dimAmount = 0.5F;

        // The width is the screen width minus 90 pixels; a 1080-pixel screen gives 990.
        lp.width = context.getResources().getDisplayMetrics().widthPixels - 90;

        lp.flags = 2;
        window.setAttributes(lp);
        setCanceledOnTouchOutside(false);
        // Neither back nor outside taps close the dialog, so it closes only through cancel or
        // through code that calls dismiss.
        setCancelable(false);


        moudule_base_vf.setOnInputListener(new Verificationcode.OnInputListener() {
            @Override
            public void onCodeCompleted(String code) {
                YLog.d("JOHNDOE", "code:" + code);
                // The tag is set only once every digit is entered. onCodeIncomplete clears it.
                moudule_base_rb_tip_dialog_confirm.setTag(code);
            }

            @Override
            public void onCodeIncomplete() {
                moudule_base_rb_tip_dialog_confirm.setTag(null);
            }
        });
}
}
