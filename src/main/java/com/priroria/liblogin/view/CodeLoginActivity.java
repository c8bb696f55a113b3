/*
 * The two modes share the code field. When the field reports a complete code, onCodeEntered does
 * one of two things. In change phone mode it compares the code locally and asks the presenter to
 * bind the number; otherwise it sends phone and code to the SDK's auth service. Replies come back
 * through loginCallback or the ChangePhoneView methods, and each first hides the waiting tip that
 * setLoadingVisible(true) opened. Resend asks the presenter for a fresh code, which replaces
 * phoneCode.
 */
package com.priroria.liblogin.view;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dravivan.sdklib.yueyunsdk.INotifyCallBack;
import com.dravivan.sdklib.yueyunsdk.UIData;
import com.dravivan.sdklib.yueyunsdk.YueyunClient;
import com.hjq.toast.ToastUtils;
import com.priroria.libbase.upload.ActivityLauncher;
import com.priroria.libbase.view.BaseActivity;
import com.priroria.libbase.widget.BaseTitleView;
import com.priroria.libbase.widget.Verificationcode;
import com.priroria.liblogin.R;
import com.priroria.liblogin.R2;
import com.priroria.liblogin.contract.ChangePhoneContract;
import com.priroria.liblogin.presenter.ChangePhonePresenterImpl;

/**
 * Second step: the six-digit code sent to EXTRA_PHONE. It logs in through the IM SDK, or, with
 * EXTRA_CHANGE_PHONE, checks the code against EXTRA_PHONE_CODE and binds the number to the
 * account, then shows the app's ChangeResultActivity.
 */
public class CodeLoginActivity extends BaseActivity implements ChangePhoneContract.ChangePhoneView {

    public static final String EXTRA_PHONE = "EXTRA_PHONE";
    public static final String EXTRA_PHONE_CODE = "EXTRA_PHONE_CODE";
    public static final String EXTRA_CHANGE_PHONE = "EXTRA_CHANGE_PHONE";

    /**
     * This screen lives in the app module, so it is started through ActivityLauncher by class name
     * rather than by Class.
     */
    private static final String CHANGE_RESULT_ACTIVITY = "com.priroria.xfly.view.ChangeResultActivity";

    @BindView(R2.id.baseTitleView)
    BaseTitleView baseTitleView;

    @BindView(R2.id.moudule_login_tv_phone)
    TextView moudule_login_tv_phone;

    @BindView(R2.id.moudule_login_vc_code)
    Verificationcode moudule_login_vc_code;

    /**
     * Filled only through setPresenter; the instance created in initViews is not kept here.
     */
    private ChangePhoneContract.ChangePhonePresenter presenter;
    private String phone;
    /**
     * Expected code for the change phone check. It starts as EXTRA_PHONE_CODE and is replaced
     * after each resend.
     */
    private String phoneCode;
    private boolean changePhone;

    @Override
    protected int getLayoutId() {
        return R.layout.moudule_login_activity_code_login;
    }

    @Override
    protected void initViews() {
        new ChangePhonePresenterImpl(this);
        baseTitleView.setOnBaseTitleClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        moudule_login_vc_code.setOnInputListener(new Verificationcode.OnInputListener() {
            @Override
            public void onCodeCompleted(String code) {
                onCodeEntered(code);
            }

            @Override
            public void onCodeIncomplete() {

            }
        });
    }

    @Override
    protected void initData() {
        phone = getIntent().getStringExtra(EXTRA_PHONE);
        phoneCode = getIntent().getStringExtra(EXTRA_PHONE_CODE);
        // An absent extra means log in mode.
        changePhone = getIntent().getBooleanExtra(EXTRA_CHANGE_PHONE, false);
        moudule_login_tv_phone.setText(getString(R.string.moudule_login_str_code_sent, phone));
    }

    @Override
    protected void addReceiverActions(IntentFilter intentFilter) {
        super.addReceiverActions(intentFilter);
        // ChangeResultActivity sends it to close the whole change phone flow.
        intentFilter.addAction("td.action.finsh");
    }

    private void onCodeEntered(String code) {
        if (changePhone) {
            // If phoneCode is null, for instance when the extra was not sent and no resend has
            // come back, every code fails this check.
            if (!code.equals(phoneCode)) {
                ToastUtils.show(getString(R.string.moudule_login_str_code_error));
                return;
            }
            setLoadingVisible(true);
            presenter.setUserPhone(phone);
            return;
        }
        setLoadingVisible(true);
        // loginCallback is a field, so the SDK gets the same instance on every attempt.
        YueyunClient.getAuthService().reqCodeLogin(phone, code, loginCallback);
    }

    private final INotifyCallBack<UIData> loginCallback = new INotifyCallBack<UIData>() {
        @Override
        public void notifyCallBack(UIData data) {
            setLoadingVisible(false);
            // Only a successful reply leaves this screen. A failed one keeps it open and shows the
            // error code in a toast.
            if (data.isRspSuccess()) {
                // The main screen becomes the only screen of a new task.
                startActivity(new Intent().setClassName(CodeLoginActivity.this, WelcomeActivity.MAIN_ACTIVITY)
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                finish();
            } else {
                ToastUtils.show(getString(R.string.moudule_login_str_login_error, data.getErrorCode()));
            }
        }
    };

    @OnClick(R2.id.moudule_login_tv_resend)
    public void onResend() {
        setLoadingVisible(true);
        // The reply lands in navigateToCodeLogin, which keeps the new code instead of opening
        // another screen.
        presenter.sendCode(phone);
    }

    @OnClick(R2.id.moudule_login_tv_no_code)
    public void onNoCode() {
        startActivity(new Intent(this, ReceiveCodeErrorActivity.class));
    }

    @Override
    public void navigateToCodeLogin(String phoneCode) {
        setLoadingVisible(false);
        this.phoneCode = phoneCode;
    }

    @Override
    public void onRegisterFinish() {
        setLoadingVisible(false);
        Bundle extras = new Bundle();
        extras.putString("phone", phone);
        // The number goes to the result screen under the key phone.
        ActivityLauncher.startActivityByName(this, CHANGE_RESULT_ACTIVITY, extras);
    }

    /**
     * Left empty because this screen never calls checkPhone.
     */
    @Override
    public void onCheckPhoneResult(boolean hasRegister, String phone) {

    }

    /**
     * Every request started here is paired with a false call in its reply handler. A failed
     * request is closed by the presenter's onFailure instead.
     */
    @Override
    public void setLoadingVisible(boolean visible) {
        if (visible) {
            showError("");
        } else {
            showLoading();
        }
    }

    @Override
    public void setPresenter(ChangePhoneContract.ChangePhonePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulling the field after recycle keeps this activity from using the presenter again. The
        // check covers an activity destroyed before setPresenter was called.
        if (presenter != null) {
            presenter.recycle();
            presenter = null;
        }
    }
}
