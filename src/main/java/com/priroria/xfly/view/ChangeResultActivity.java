/*
 * Final screen of the phone change. It shows the new number passed in the "phone" extra and writes
 * it into the signed-in user's cached profile. It ends the flow by broadcasting the shared finish
 * action from both the title bar and the back button, instead of calling finish directly.
 */
package com.priroria.xfly.view;

import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralnelio.libhttp.util.UserInfoManager;
import com.dravivan.sdklib.yueyunsdk.YueyunClient;
import com.dravivan.sdklib.yueyunsdk.friend.entities.UserInfoBeen;
import com.priroria.libbase.view.BaseActivity;
import com.priroria.libbase.widget.BaseTitleView;
import com.priroria.xfly.R;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public class ChangeResultActivity extends BaseActivity {


    @BindView(R.id.baseTitleView)
    BaseTitleView baseTitleView;

    @BindView(R.id.moudule_pano_iv_status)
    ImageView moudule_pano_iv_status;

    @BindView(R.id.moudule_pano_tv_tip_one)
    TextView moudule_pano_tv_tip_one;

    @BindView(R.id.moudule_pano_tv_tip_two)
    TextView moudule_pano_tv_tip_two;

    @BindView(R.id.moudule_pano_rb_back)
    QMUIRoundButton moudule_pano_rb_back;


    @Override
    protected void initData() {
        String phone = getIntent().getStringExtra("phone");

        // The first tip is blanked; only the second line carries the message, with the new number
        // appended to its text.
        moudule_pano_tv_tip_one.setText("");
        moudule_pano_tv_tip_two.setText("您已更改手机号码为:" + phone);

        UserInfoBeen userInfoBeen= UserInfoManager.getInstance().getUserInfoCache(String.valueOf(YueyunClient.getSelfId()));
        // With no cached profile the cache is left alone. Otherwise the entry is rewritten under
        // its own user id, so AccountSafetyActivity and ChangePhoneActivity read the new number.
        if (userInfoBeen!=null){

            userInfoBeen.setPhone(phone);
            UserInfoManager.getInstance().putUserInfoCache(userInfoBeen.getUserId(),userInfoBeen);
        }


    }

    @Override
    protected void initViews() {


        baseTitleView.setOnBaseTitleClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Broadcasts rather than finishing, so one action goes out that this screen and
                // the earlier flow screens all registered.
                sendBroadcast(new Intent("td.action.finsh"));
            }
        });
    }

    @Override
    protected void addReceiverActions(IntentFilter intentFilter) {
        super.addReceiverActions(intentFilter);
        intentFilter.addAction("td.action.finsh");
    }

    @OnClick(R.id.moudule_pano_rb_back)
    public void onBackHome() {
        sendBroadcast(new Intent("td.action.finsh"));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_phone_result;
    }
}
