/*
 * Shows the settings screen, with entries for account safety, a privacy page and log-out. Log-out
 * sends a request through YueyunClient's auth service. On success the account is switched and
 * LoginActivity starts in a fresh task. On failure the error code is shown and the button works
 * again.
 */
package com.priroria.xfly.view;

import android.content.Intent;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.dravivan.sdklib.app.SdkCore;
import com.dravivan.sdklib.yueyunsdk.INotifyCallBack;
import com.dravivan.sdklib.yueyunsdk.UIData;
import com.dravivan.sdklib.yueyunsdk.YueyunClient;
import com.priroria.libbase.view.BaseActivity;
import com.priroria.libbase.widget.BaseTitleView;
import com.priroria.liblogin.view.LoginActivity;
import com.priroria.xfly.R;

public class SettingActivity extends BaseActivity {

    @BindView(R.id.baseTitleView)
    BaseTitleView baseTitleView;


    /**
     * True while a log-out request is in flight, so repeated taps send only one request.
     */
    private boolean m_btnPress;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initViews() {
        // A click on the title view closes this screen.
        baseTitleView.setOnBaseTitleClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {

    }

    @OnClick({R.id.moudule_main_bt_outApp,R.id.rl_safety,R.id.rl_user_privacy})
    public void onSettingClick(View view) {
        int id = view.getId();
        if (id == R.id.rl_safety){
            startActivity(new Intent(this, AccountSafetyActivity.class));
        }else if ( id == R.id.rl_user_privacy){
            startActivity(new Intent(this, TbsWebViewActivity.class).putExtra("URL", "http://service.example:9050/#/privacy"));//隐私协议
        }else if (id == R.id.moudule_main_bt_outApp) {
            showError("");
            if (m_btnPress) {
                return;
            }
            m_btnPress = true;
            // The reply goes to m_logoutCb below, and m_btnPress stays true until that callback
            // reports a failure.
            YueyunClient.getAuthService().reqLogout(m_logoutCb);
        }
    }

    private final INotifyCallBack<UIData> m_logoutCb = new INotifyCallBack<UIData>() {
        @Override
        public void notifyCallBack(UIData logoutData) {
            if (logoutData.isRspSuccess()) {
                SdkCore.getInstance().switchAccount(SettingActivity.this);
                Intent intent = new Intent();
                intent.setClass(SettingActivity.this, LoginActivity.class);
                // NEW_TASK together with CLEAR_TASK removes every activity in the current task, so
                // going back from the login screen does not return here.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                SettingActivity.this.startActivity(intent);
                finish();
            } else {
                // Reset only on failure, so the button can send a new request; on success the
                // activity finishes instead.
                m_btnPress = false;
                SettingActivity.this.showMessageRes(logoutData.getErrorCode());
            }
            SettingActivity.this.showLoading();
        }
    };


}
