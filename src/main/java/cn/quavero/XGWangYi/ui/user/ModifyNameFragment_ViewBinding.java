/*
 * Fills ModifyNameFragment's view fields from the inflated layout when ButterKnife.bind is called
 * on it, and clears them on unbind.
 */
package cn.quavero.XGWangYi.ui.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.quavero.XGWangYi.view.LineEditText;
import cn.quavero.XGWangYi.R;

public class ModifyNameFragment_ViewBinding implements Unbinder {
  private ModifyNameFragment target;

  public ModifyNameFragment_ViewBinding(ModifyNameFragment target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if its id is absent or the view has another
    // type, so layout mismatches fail at bind time.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvSure = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvSure'", TextView.class);
    target.lineUserName = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.et_user_name, "field 'lineUserName'", LineEditText.class);
    target.tvInputHint = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.tv_user_input_hint, "field 'tvInputHint'", TextView.class);
  }

  @Override
  public void unbind() {
    ModifyNameFragment target = this.target;
    // Clearing target first makes a repeated unbind throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the fragment's references to destroyed views.
    target.ivBack = null;
    target.tvTitle = null;
    target.tvSure = null;
    target.lineUserName = null;
    target.tvInputHint = null;
  }
}
