/*
 * Wires AccountSafetyActivity's view fields and the phone-row click through ButterKnife's helpers,
 * and unbind releases them. Every lookup is required, so binding must run after the layout is set.
 */
package com.priroria.xfly.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priroria.libbase.widget.BaseTitleView;
import com.priroria.xfly.R;

public class AccountSafetyActivity_ViewBinding implements Unbinder {
  private AccountSafetyActivity target;

  private View viewPhoneItem;

  @UiThread
  public AccountSafetyActivity_ViewBinding(AccountSafetyActivity target) {
    // Uses the window's decor view as the root, so the whole content layout is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AccountSafetyActivity_ViewBinding(final AccountSafetyActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent or has another type. The quoted text
    // names the member in that message.
    target.baseTitleView = Utils.findRequiredViewAsType(source, R.id.baseTitleView, "field 'baseTitleView'", BaseTitleView.class);
    target.moudule_main_item_tv_user_id = Utils.findRequiredViewAsType(source, R.id.moudule_main_item_tv_user_id, "field 'moudule_main_item_tv_user_id'", TextView.class);
    target.moudule_main_item_tv_phone = Utils.findRequiredViewAsType(source, R.id.moudule_main_item_tv_phone, "field 'moudule_main_item_tv_phone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.moudule_main_item_rl_phone, "method 'changePhone'");
    // Kept so that unbind can clear the listener; the row itself is not stored on the activity.
    viewPhoneItem = view;
    // Debounced so that a quick second tap does not open the change screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.changePhone();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountSafetyActivity target = this.target;
    // A second unbind fails here, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.baseTitleView = null;
    target.moudule_main_item_tv_user_id = null;
    target.moudule_main_item_tv_phone = null;

    viewPhoneItem.setOnClickListener(null);
    viewPhoneItem = null;
  }
}
