/*
 * Collects a name, a job and a self-introduction for an anchor certification application, then
 * submits them. Commit first requires the agreement checkbox to be checked. It then checks the
 * trimmed fields in the order name, job, introduction, and stops at the first empty one with that
 * field's own toast. Only when all checks pass does it call addCertificationApplication. Success
 * opens AuthenticationResultActivity with EXTRA_COMMIT_STATUS set to true, and failure shows the
 * server message. The activity also adds an extra action to the broadcast filter that its base
 * class builds.
 */
package com.priroria.libpano.view;

import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralnelio.libhttp.listener.OnHttpRequestListener;
import com.ralnelio.libhttp.service.HttpAction;
import com.hjq.toast.ToastUtils;
import com.dravivan.sdklib.yueyunsdk.friend.entities.UserInfoBeen;
import com.priroria.libbase.view.BaseActivity;
import com.priroria.libbase.widget.BaseTitleView;
import com.priroria.libpano.R;
import com.priroria.libpano.R2;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

/**
 * 主播证书申请界面
 */
public class AnchorAuthenticationActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
    @BindView(R2.id.moudule_pano_et_name)
    EditText moudule_pano_et_name;
    @BindView(R2.id.moudule_pano_et_job)
    EditText moudule_pano_et_job;
    @BindView(R2.id.moudule_pano_et_introduction)
    EditText moudule_pano_et_introduction;
    @BindView(R2.id.baseTitleView)
    BaseTitleView baseTitleView;
    @BindView(R2.id.moudule_login_cb_protocol)
    CheckBox moudule_login_cb_protocol;
    @BindView(R2.id.moudule_login_btn_commit)
    QMUIRoundButton moudule_login_btn_commit;

    /**
     * Mirrors the checkbox through onCheckedChanged instead of reading it at commit time. It
     * starts false, so commit is refused until the box has been checked.
     */
    private boolean protocolChecked;


    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.moudule_activity_anchor_authentication;
    }

    @Override
    protected void initViews() {
        // The title bar's click listener closes the screen.
        baseTitleView.setOnBaseTitleClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        moudule_login_cb_protocol.setOnCheckedChangeListener(this);
    }

    @Override
    protected void addReceiverActions(IntentFilter intentFilter) {
        super.addReceiverActions(intentFilter);
        // super runs first so the base class's actions stay in the filter, and this action is
        // added to them.
        intentFilter.addAction("td.action.finsh");
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        protocolChecked = isChecked;
    }

    @OnClick(R2.id.moudule_login_btn_commit)
    public void onCommit() {
        if (!protocolChecked) {
            ToastUtils.show("请先勾选用户协议");
            return;
        }
        // Whitespace-only input trims to empty and is rejected like a blank field.
        String name = moudule_pano_et_name.getText().toString().trim();
        String job = moudule_pano_et_job.getText().toString().trim();
        String intro = moudule_pano_et_introduction.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.show(getString(R.string.moudule_pano_string_please_wirter_name));
            return;
        }
        if (TextUtils.isEmpty(job)) {
            ToastUtils.show(getString(R.string.moudule_pano_string_please_wirter_job));
            return;
        }
        if (TextUtils.isEmpty(intro)) {
            ToastUtils.show(getString(R.string.moudule_pano_string_please_wirter_live_info));
            return;
        }
        HttpAction.getHttpAction().addCertificationApplication(name, job, intro, new OnHttpRequestListener<UserInfoBeen>() {
            @Override
            public void onSuccess(UserInfoBeen info) {
                // The result screen is opened without finishing this one, and the returned
                // UserInfoBeen is not read.
                startActivity(new Intent(AnchorAuthenticationActivity.this, AuthenticationResultActivity.class)
                        .putExtra("EXTRA_COMMIT_STATUS", true));
            }

            @Override
            public void onFailure(String msg) {
                ToastUtils.show(msg);
            }
        });
    }
}
