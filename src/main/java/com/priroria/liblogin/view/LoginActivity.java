/*
 * The next button reads and trims the typed number, checks its format locally and, if it passes,
 * asks the presenter whether the number exists. Whatever the answer, the view then asks for a
 * code. The reply opens CodeLoginActivity with the number and the returned code. The waiting tip
 * opened in onGetCode stays up across both requests and closes when the code arrives or a request
 * fails.
 */
package com.priroria.liblogin.view;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.toast.ToastUtils;
import com.priroria.libbase.view.BaseActivity;
import com.priroria.liblogin.R;
import com.priroria.liblogin.R2;
import com.priroria.liblogin.contract.ChangePhoneContract;
import com.priroria.liblogin.presenter.ChangePhonePresenterImpl;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

/**
 * Log in, first step: the phone number. A well-formed number is checked with the server and sent
 * a code, then CodeLoginActivity takes the code. New and known numbers both log in by code.
 */
public class LoginActivity extends BaseActivity implements ChangePhoneContract.ChangePhoneView {

    @BindView(R2.id.moudule_login_et_phone)
    EditText moudule_login_et_phone;

    @BindView(R2.id.moudule_login_rb_next)
    QMUIRoundButton moudule_login_rb_next;

    private ChangePhoneContract.ChangePhonePresenter presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.moudule_login_activity_login;
    }

    @Override
    protected void initViews() {
        // The new presenter is not stored here; presenter is filled only through setPresenter.
        new ChangePhonePresenterImpl(this);
    }

    @Override
    protected void initData() {

    }

    /**
     * 校验手机号格式
     */
    public boolean isValidPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return false;
        }
        // Exactly eleven digits: a 1, then one of 3, 4, 5, 7, 8 or 9, then nine more. So
        // 13812345678 passes, 12812345678 fails on its second digit, and 1381234567 is one digit
        // short.
        return phone.matches("[1][345789]\\d{9}");
    }

    @OnClick(R2.id.moudule_login_rb_next)
    public void onGetCode() {
        // trim drops spaces at the ends, so a padded entry still passes the pattern.
        String phoneNum = moudule_login_et_phone.getText().toString().trim();
        if (isValidPhone(phoneNum)) {
            hideKeyboard(moudule_login_et_phone);
            setLoadingVisible(true);
            presenter.checkPhone(phoneNum);
        } else {
            ToastUtils.show(getString(R.string.str_login_phone_error));
        }
    }

    @Override
    public void onCheckPhoneResult(boolean hasRegister, String phone) {
        // hasRegister is not read; both outcomes go on to sendCode.
        presenter.sendCode(phone);
    }

    @Override
    public void navigateToCodeLogin(String phoneCode) {
        setLoadingVisible(false);
        // The number is read from the field again here rather than carried over from onGetCode.
        String phone = moudule_login_et_phone.getText().toString().trim();
        startActivity(new Intent(this, CodeLoginActivity.class)
                .putExtra(CodeLoginActivity.EXTRA_PHONE_CODE, phoneCode)
                .putExtra(CodeLoginActivity.EXTRA_PHONE, phone));
    }

    @Override
    public void setLoadingVisible(boolean visible) {
        if (visible) {
            showError("");
        } else {
            showLoading();
        }
    }

    @Override
    public void onRegisterFinish() {

    }

    @Override
    public void setPresenter(ChangePhoneContract.ChangePhonePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.recycle();
            presenter = null;
        }
    }
}
