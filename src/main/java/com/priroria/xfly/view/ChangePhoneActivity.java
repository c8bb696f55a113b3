/*
 * Lets the user enter a new phone number and runs a check-then-send-code flow through
 * ChangePhonePresenter. The Next button is tinted and clickable only while the field holds text. A
 * tap checks the format locally and then calls checkPhone. onCheckPhoneResult either stops with a
 * toast for an already registered number or calls sendCode. navigateToCodeLogin then opens
 * CodeLoginActivity with the code, the trimmed number and a change-phone flag, and the presenter
 * is released in onDestroy.
 */
package com.priroria.xfly.view;

import android.content.Intent;
import android.content.IntentFilter;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralnelio.libhttp.util.UserInfoManager;
import com.hjq.toast.ToastUtils;
import com.dravivan.sdklib.yueyunsdk.YueyunClient;
import com.dravivan.sdklib.yueyunsdk.friend.entities.UserInfoBeen;
import com.priroria.libbase.view.BaseActivity;
import com.priroria.libbase.widget.BaseTitleView;
import com.priroria.liblogin.contract.ChangePhoneContract;
import com.priroria.liblogin.presenter.ChangePhonePresenterImpl;
import com.priroria.liblogin.view.CodeLoginActivity;
import com.priroria.xfly.R;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public class ChangePhoneActivity extends BaseActivity implements ChangePhoneContract.ChangePhoneView, TextWatcher {


    @BindView(R.id.baseTitleView)
    BaseTitleView baseTitleView;

    @BindView(R.id.moudule_main_et_phone)
    EditText moudule_main_et_phone;

    @BindView(R.id.moudule_main_tv_change_tip)
    TextView moudule_main_tv_change_tip;

    @BindView(R.id.moudule_main_rb_next)
    QMUIRoundButton moudule_main_rb_next;

    private ChangePhoneContract.ChangePhonePresenter presenter;

    @Override
    protected void initData() {

        UserInfoBeen userInfoBeen = UserInfoManager.getInstance().getUserInfoCache(String.valueOf(YueyunClient.getSelfId()));
        // The string resource is a format pattern whose placeholder receives the current cached
        // phone, or empty text when nothing is cached.
        moudule_main_tv_change_tip.setText(String.format(getString(R.string.moudule_mian_string_change_phont_tip), userInfoBeen == null ? "" : userInfoBeen.getPhone()));
    }

    @Override
    protected void initViews() {

        // The new presenter is not stored from this call. The presenter field is filled only
        // through setPresenter, which the click and result handlers rely on.
        new ChangePhonePresenterImpl(this);
        moudule_main_et_phone.addTextChangedListener(this);
        baseTitleView.setOnBaseTitleClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void afterTextChanged(Editable arg0) {
    }

    @Override
    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {

        // Any character, even a space, enables the button. The format is checked only on click,
        // against the trimmed text.
        if (text.toString().length() > 0) {
            moudule_main_rb_next.setBackgroundColor(ContextCompat.getColor(this, R.color.color_4EC855));
            moudule_main_rb_next.setClickable(true);

        } else {
            moudule_main_rb_next.setBackgroundColor(ContextCompat.getColor(this, R.color.color_D8F0D3));
            moudule_main_rb_next.setClickable(false);

        }
    }


    /**
     * 校验手机号格式
     */
    public boolean isValidPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return false;
        }
        // Needs exactly 11 digits: a 1, then one of 3, 4, 5, 7, 8 or 9, then nine more. For
        // example, 13812345678 matches, while 12812345678 fails on the second digit and a 10-digit
        // number fails on length.
        return phone.matches("[1][345789]\\d{9}");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The field is null after a first destroy or if no presenter ever registered, so recycle
        // runs at most once.
        if (presenter != null) {
            presenter.recycle();
            presenter = null;
        }
    }


    @Override
    public void setPresenter(ChangePhoneContract.ChangePhonePresenter presenter) {
        this.presenter = presenter;
    }


    @OnClick(R.id.moudule_main_rb_next)
    public void onGetCode() {

        String phoneNum = moudule_main_et_phone.getText().toString().trim();
        if (isValidPhone(phoneNum)) {
            hideKeyboard(moudule_main_et_phone);
            // Clears any shown error before the server check starts.
            showError("");
            this.presenter.checkPhone(phoneNum);
        } else {
            ToastUtils.show(getString(R.string.str_login_phone_error));
        }

    }

    @Override
    public void navigateToCodeLogin(String phoneCode) {

        String phone = moudule_main_et_phone.getText().toString().trim();
        // CodeLoginActivity reads these extra keys. The phone is read again from the field rather
        // than taken from the check result.
        startActivity(new Intent(this, CodeLoginActivity.class)
                .putExtra("EXTRA_PHONE_CODE", phoneCode)
                .putExtra("EXTRA_PHONE", phone)
                .putExtra("EXTRA_CHANGE_PHONE",true));
        showLoading();
    }



    @Override
    public void setLoadingVisible(boolean visible) {

    }

    /**
     * Registers the flow's shared action, the one ChangeResultActivity broadcasts.
     */
    @Override
    protected void addReceiverActions(IntentFilter intentFilter) {
        super.addReceiverActions(intentFilter);
        intentFilter.addAction("td.action.finsh");
    }

    @Override
    public void onCheckPhoneResult(boolean hasRegister, String phone) {
        showLoading();
        // A registered number ends the flow with a toast saying it is already registered; only an
        // unused number goes on to sendCode.
        if (hasRegister) {
            ToastUtils.show("您输入的手机号已经注册了");
            return;
        }
        presenter.sendCode(phone);
    }

    @Override
    public void onRegisterFinish() {

    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_phone;
    }
}
