/*
 * Binds AccountFragment's back icon and title fields, and routes taps on the password and phone
 * rows to its OnClicked. Lookups go by id in the inflated source view and fail when a view is
 * missing. unbind is allowed once and clears the fields and both row listeners.
 */
package cn.quavero.study.ui.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.quavero.XGWangYi.R;

public class AccountFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value afterwards marks the binding as spent.
   */
  private AccountFragment target;

  private View rlSettingPassword;

  private View rlSettingPhone;

  @UiThread
  public AccountFragment_ViewBinding(final AccountFragment target, View source) {
    this.target = target;

    View view;
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, cn.smssdk.gui.R.id.tv_title, "field 'tvTitle'", TextView.class);
    // The row is not stored on the fragment; this class keeps it only so unbind can detach the
    // listener.
    view = Utils.findRequiredView(source, cn.quavero.study.R.id.rl_setting_password, "method 'OnClicked'");
    rlSettingPassword = view;
    // The debouncing listener drops extra clicks in the same frame, so a double tap does not push
    // two fragments.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, cn.quavero.study.R.id.rl_setting_phone, "method 'OnClicked'");
    rlSettingPhone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountFragment target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;

    rlSettingPassword.setOnClickListener(null);
    rlSettingPassword = null;
    rlSettingPhone.setOnClickListener(null);
    rlSettingPhone = null;
  }
}
