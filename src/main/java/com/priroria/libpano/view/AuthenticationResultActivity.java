/*
 * Shows whether an authentication submission succeeded and gives the user a way to leave. initData
 * reads the boolean "EXTRA_COMMIT_STATUS" extra and uses it to pick the status icon, both tip
 * texts and the back button's colours. The title-bar click and the back button both broadcast
 * "td.action.finsh". addReceiverActions adds that same action to the filter the base class
 * registers, so this activity also receives its own broadcast.
 */
package com.priroria.libpano.view;

import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.priroria.libbase.view.BaseActivity;
import com.priroria.libbase.widget.BaseTitleView;
import com.priroria.libpano.R;
import com.priroria.libpano.R2;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public class AuthenticationResultActivity extends BaseActivity {

  @BindView(R2.id.baseTitleView)    BaseTitleView baseTitleView;
  @BindView(R2.id.moudule_pano_iv_status)    ImageView moudule_pano_iv_status;
  @BindView(R2.id.moudule_pano_tv_tip_one)   TextView moudule_pano_tv_tip_one;
  @BindView(R2.id.moudule_pano_tv_tip_two)   TextView moudule_pano_tv_tip_two;
  @BindView(R2.id.moudule_pano_rb_back)    QMUIRoundButton moudule_pano_rb_back;

  @Override
  protected int getLayoutId() {
    return R.layout.moudule_pano_activity_authentication_result;
  }

  @Override
  protected void initData() {
    // If the extra is missing, the default of true shows the success screen.
    boolean status = getIntent().getBooleanExtra("EXTRA_COMMIT_STATUS",true);
    moudule_pano_iv_status.setImageResource(status ?
        R.drawable.moudule_pano_icon_authentication_success :
        R.drawable.moudule_pano_icon_authentication_error);
    moudule_pano_tv_tip_one.setText(status ?
        "您已成功提交相关资料，" :
        "对不起，提交失败！");
    moudule_pano_tv_tip_two.setText(status ?
        "我们将尽快与您联系，请耐心等待，谢谢！" :
        "请重新提交或联系管理员！");
    // On success the button gets the green background with white text; on failure it gets the
    // light background with grey text.
    moudule_pano_rb_back.setBackgroundColor(ContextCompat.getColor(this,
            status ? R.color.color_4EC855 : R.color.color_f6f6f6));
    moudule_pano_rb_back.setTextColor(ContextCompat.getColor(this,
            status ? R.color.color_white : R.color.color_999999));
  }

  @Override
  protected void initViews() {
    baseTitleView.setOnBaseTitleClick(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Leaving is done by broadcast rather than by closing this activity directly, so every
        // receiver registered for the action is notified.
        sendBroadcast(new Intent("td.action.finsh"));
      }
    });
  }

  @Override
  protected void addReceiverActions(IntentFilter intentFilter) {
    // The super call keeps any actions the base class adds before this one is appended.
    super.addReceiverActions(intentFilter);
    intentFilter.addAction("td.action.finsh");
  }

  @OnClick(R2.id.moudule_pano_rb_back)
  public void onBackHome() {
    sendBroadcast(new Intent("td.action.finsh"));
  }
}
