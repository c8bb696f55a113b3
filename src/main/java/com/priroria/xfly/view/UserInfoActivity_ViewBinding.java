/*
 * Connects UserInfoActivity to its layout. The constructor assigns each annotated view field and
 * sends clicks on the certification link, the edit or follow button and the follow-fans row to
 * onUserInfoClick. It keeps those three views so that unbind can detach their listeners. Every
 * lookup is required, so a layout missing any id fails during binding rather than later. unbind
 * nulls every field and listener and throws if it is called twice.
 */
package com.priroria.xfly.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.androidkun.xtablayout.XTabLayout;
import com.priroria.libbase.widget.BaseTitleView;
import com.priroria.xfly.R;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public class UserInfoActivity_ViewBinding implements Unbinder {
  private UserInfoActivity target;

  private View certificationView;

  private View followFansView;

  private View editInfoView;

  @UiThread
  public UserInfoActivity_ViewBinding(UserInfoActivity target) {
    // Searching from the decor view requires the content view to be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserInfoActivity_ViewBinding(final UserInfoActivity target, View source) {
    this.target = target;

    View view;
    target.baseTitleView = Utils.findRequiredViewAsType(source, R.id.baseTitleView, "field 'baseTitleView'", BaseTitleView.class);
    target.moudule_main_iv_headview = Utils.findRequiredViewAsType(source, R.id.moudule_main_iv_headview, "field 'moudule_main_iv_headview'", QMUIRadiusImageView.class);
    target.moudule_main_tv_username = Utils.findRequiredViewAsType(source, R.id.moudule_main_tv_username, "field 'moudule_main_tv_username'", TextView.class);
    target.moudule_main_tv_userid = Utils.findRequiredViewAsType(source, R.id.moudule_main_tv_userid, "field 'moudule_main_tv_userid'", TextView.class);
    target.moudule_main_rb_certification_status = Utils.findRequiredViewAsType(source, R.id.moudule_main_rb_certification_status, "field 'moudule_main_rb_certification_status'", QMUIRoundButton.class);
    // This view is both a field and a click target, so it is found once, cast for the field, then
    // given a listener.
    view = Utils.findRequiredView(source, R.id.moudule_main_tv_certification, "field 'moudule_main_tv_certification' and method 'onUserInfoClick'");
    // castView checks the found view against TextView and fails with the field description if the
    // layout uses another type.
    target.moudule_main_tv_certification = Utils.castView(view, R.id.moudule_main_tv_certification, "field 'moudule_main_tv_certification'", TextView.class);
    certificationView = view;
    // Rapid repeat clicks are suppressed here, and onUserInfoClick then applies its own
    // isClickAllowed check as well.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUserInfoClick(v);
      }
    });
    target.moudule_main_tv_autograph = Utils.findRequiredViewAsType(source, R.id.moudule_main_tv_autograph, "field 'moudule_main_tv_autograph'", TextView.class);
    target.moudule_main_tv_fans_num = Utils.findRequiredViewAsType(source, R.id.moudule_main_tv_fans_num, "field 'moudule_main_tv_fans_num'", TextView.class);
    target.moudule_main_tv_follow_num = Utils.findRequiredViewAsType(source, R.id.moudule_main_tv_follow_num, "field 'moudule_main_tv_follow_num'", TextView.class);
    // Same pattern as the certification link: a single lookup serves both the field and the click
    // binding.
    view = Utils.findRequiredView(source, R.id.moudule_main_rb_edit_info, "field 'moudule_main_rb_edit_info' and method 'onUserInfoClick'");
    target.moudule_main_rb_edit_info = Utils.castView(view, R.id.moudule_main_rb_edit_info, "field 'moudule_main_rb_edit_info'", QMUIRoundButton.class);
    editInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUserInfoClick(v);
      }
    });
    target.moudule_main_viewPager_indicator = Utils.findRequiredViewAsType(source, R.id.moudule_main_viewPager_indicator, "field 'moudule_main_viewPager_indicator'", XTabLayout.class);
    target.moudule_main_vp_user = Utils.findRequiredViewAsType(source, R.id.moudule_main_vp_user, "field 'moudule_main_vp_user'", QMUIViewPager.class);
    // The follow-fans row has no field in the activity and is bound only for clicks, so
    // followFansView is the only reference to it.
    view = Utils.findRequiredView(source, R.id.moudule_main_ll_follow_fans, "method 'onUserInfoClick'");
    followFansView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUserInfoClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserInfoActivity target = this.target;
    // A second unbind throws because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references into the view tree.
    target.baseTitleView = null;
    target.moudule_main_iv_headview = null;
    target.moudule_main_tv_username = null;
    target.moudule_main_tv_userid = null;
    target.moudule_main_rb_certification_status = null;
    target.moudule_main_tv_certification = null;
    target.moudule_main_tv_autograph = null;
    target.moudule_main_tv_fans_num = null;
    target.moudule_main_tv_follow_num = null;
    target.moudule_main_rb_edit_info = null;
    target.moudule_main_viewPager_indicator = null;
    target.moudule_main_vp_user = null;

    // Listeners are removed through the views saved here, because the activity's fields are
    // already null and the follow-fans row never had one.
    certificationView.setOnClickListener(null);
    certificationView = null;
    editInfoView.setOnClickListener(null);
    editInfoView = null;
    followFansView.setOnClickListener(null);
    followFansView = null;
  }
}
