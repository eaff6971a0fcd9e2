/*
 * Looks up the five views that SettingNameFragment uses in the inflated layout and assigns them to
 * its fields, then sets each one to null again on unbind. Utils.findRequiredViewAsType fails at
 * bind time if an id is missing or the view has another type, so the fragment's initViews can rely
 * on all five being set.
 */
package cn.quavero.XGWangYi.ui.device;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.quavero.XGWangYi.view.LineEditText;
import cn.quavero.XGWangYi.R;

public class SettingNameFragment_ViewBinding implements Unbinder {
  /**
   * Cleared on unbind, which is how a second unbind is detected.
   */
  private SettingNameFragment target;

  public SettingNameFragment_ViewBinding(SettingNameFragment target, View source) {
    this.target = target;

    target.ivBack = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // The complete button is the shared header's tv_right view.
    target.tvSure = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvSure'", TextView.class);
    // The name field must be a LineEditText; textWatcher is attached to it in bindListeners.
    target.lineDeviceName = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.et_device_name, "field 'lineDeviceName'", LineEditText.class);
    // Holds the "n/10" counter that textWatcher writes.
    target.tvInputHint = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.tv_user_input_hint, "field 'tvInputHint'", TextView.class);
  }

  @Override
  public void unbind() {
    SettingNameFragment target = this.target;
    // Unbinding twice throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.tvSure = null;
    target.lineDeviceName = null;
    target.tvInputHint = null;
  }
}
