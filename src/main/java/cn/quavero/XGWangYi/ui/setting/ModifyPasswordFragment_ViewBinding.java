/*
 * Connects ModifyPasswordFragment's view fields to views found by id in the inflated layout, and
 * routes clicks on bt_login to onViewClicked; unbind reverses both. Every lookup is a required
 * lookup, so a missing id or wrong view type fails during binding. The click goes through
 * ButterKnife's DebouncingOnClickListener, which filters rapid repeated taps.
 */
package cn.quavero.XGWangYi.ui.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.view.ButtonMain;
import cn.quavero.XGWangYi.view.PasswordEditText;

public class ModifyPasswordFragment_ViewBinding implements Unbinder {
  private ModifyPasswordFragment target;

  /**
   * Kept so unbind can remove the click listener it set.
   */
  private View view;

  public ModifyPasswordFragment_ViewBinding(final ModifyPasswordFragment target, View source) {
    this.target = target;

    View view;
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.mEditOldPassword = Utils.findRequiredViewAsType(source, R.id.edit_old_password, "field 'mEditOldPassword'", PasswordEditText.class);
    target.mEditNewPassword = Utils.findRequiredViewAsType(source, R.id.edit_new_password, "field 'mEditNewPassword'", PasswordEditText.class);
    target.mEditNewPasswordConfirm = Utils.findRequiredViewAsType(source, R.id.edit_new_password_confirm, "field 'mEditNewPasswordConfirm'", PasswordEditText.class);
    // One view serves both as the btMainLogin field and as the click source; castView checks that
    // it is a ButtonMain.
    view = Utils.findRequiredView(source, R.id.bt_login, "field 'btMainLogin' and method 'onViewClicked'");
    target.btMainLogin = Utils.castView(view, R.id.bt_login, "field 'btMainLogin'", ButtonMain.class);
    this.view = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    ModifyPasswordFragment target = this.target;
    // target is cleared first, so a second unbind call is caught and throws instead of running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.mEditOldPassword = null;
    target.mEditNewPassword = null;
    target.mEditNewPasswordConfirm = null;
    target.btMainLogin = null;
    target.tvTitle = null;

    // Removing the listener stops clicks from reaching a fragment whose fields are now null.
    view.setOnClickListener(null);
    view = null;
  }
}
