/*
 * Shows a screen with one bound title view, and any click that the title view reports closes the
 * activity; it loads no data.
 */
package com.priroria.liblogin.view;

import android.view.View;

import butterknife.BindView;

import com.priroria.libbase.view.BaseActivity;
import com.priroria.libbase.widget.BaseTitleView;
import com.priroria.liblogin.R;
import com.priroria.liblogin.R2;

public class ReceiveCodeErrorActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R2.id.baseTitleView)
    BaseTitleView baseTitleView;

    @Override
    protected int getLayoutId() {
        return R.layout.moudule_login_activity_receive_code_error;
    }

    @Override
    protected void initViews() {
        // Registers this activity as the title's click handler, so the onClick below receives
        // those clicks.
        baseTitleView.setOnBaseTitleClick(this);
    }

    @Override
    protected void initData() {

    }


    @Override
    public void onClick(View view) {
        // The clicked view is not checked, so every click closes the screen.
        finish();
    }
}
