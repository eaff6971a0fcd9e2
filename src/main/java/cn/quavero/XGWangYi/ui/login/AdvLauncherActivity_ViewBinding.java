/*
 * Butter Knife binder that assigns btnJump and advIv from the inflated layout and clears them on
 * unbind. Both lookups are required, so binding fails if the layout lacks either view.
 */
package cn.quavero.XGWangYi.ui.login;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.quavero.XGWangYi.R;

public class AdvLauncherActivity_ViewBinding implements Unbinder {
  private AdvLauncherActivity target;

  public AdvLauncherActivity_ViewBinding(AdvLauncherActivity target, View source) {
    this.target = target;

    target.btnJump = Utils.findRequiredViewAsType(source, R.id.btn_jump_go, "field 'btnJump'", Button.class);
    target.advIv = Utils.findRequiredViewAsType(source, R.id.adv_iv, "field 'advIv'", ImageView.class);
  }

  @Override
  public void unbind() {
    AdvLauncherActivity target = this.target;
    // A second unbind throws, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnJump = null;
    target.advIv = null;
  }
}
