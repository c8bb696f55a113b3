/*
 * Shows the signed-in user's id and phone from the cached profile, and opens the phone-change
 * screen when the phone row is tapped.
 */
package com.priroria.xfly.view;

import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralnelio.libhttp.util.UserInfoManager;
import com.dravivan.sdklib.yueyunsdk.YueyunClient;
import com.dravivan.sdklib.yueyunsdk.friend.entities.UserInfoBeen;
import com.priroria.libbase.view.BaseActivity;
import com.priroria.libbase.widget.BaseTitleView;
import com.priroria.xfly.R;

public class AccountSafetyActivity extends BaseActivity {


    @BindView(R.id.baseTitleView)
    BaseTitleView baseTitleView;

    @BindView(R.id.moudule_main_item_tv_user_id)
    TextView moudule_main_item_tv_user_id;

    @BindView(R.id.moudule_main_item_tv_phone)
    TextView moudule_main_item_tv_phone;



    @Override
    protected void initData() {
        // The cache key is the numeric self id turned into a string, the same key the other
        // profile screens read. With no cached entry, both fields show empty text instead of
        // failing.
        UserInfoBeen userInfoBeen= UserInfoManager.getInstance().getUserInfoCache(String.valueOf(YueyunClient.getSelfId()));

        moudule_main_item_tv_user_id.setText(userInfoBeen==null? "":userInfoBeen.getUserId());
        moudule_main_item_tv_phone.setText(userInfoBeen==null? "":userInfoBeen.getPhone());

    }

    @Override
    protected void initViews() {
        baseTitleView.setOnBaseTitleClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @OnClick({R.id.moudule_main_item_rl_phone})
    public void changePhone() {
        startActivity(new Intent(this, ChangePhoneActivity.class));
    }


    /**
     * Adds the same action that ChangePhoneActivity registers and ChangeResultActivity broadcasts,
     * so the base class's handling of it also covers this screen when the change flow ends.
     */
    @Override
    protected void addReceiverActions(IntentFilter intentFilter) {
        super.addReceiverActions(intentFilter);
        intentFilter.addAction("td.action.finsh");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_safety;
    }
}
