/*
 * Fills ModifySexFragment's view fields from the inflated layout when ButterKnife.bind is called
 * on it, and clears them again on unbind.
 */
package cn.quavero.XGWangYi.ui.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.quavero.XGWangYi.R;

public class ModifySexFragment_ViewBinding implements Unbinder {
  private ModifySexFragment target;

  public ModifySexFragment_ViewBinding(ModifySexFragment target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if its id is absent or the view has another
    // type, so a layout mismatch fails at bind time.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.radio_sex, "field 'radioGroup'", RadioGroup.class);
    target.rbMale = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.rb_male, "field 'rbMale'", RadioButton.class);
    target.rbFemale = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.rb_female, "field 'rbFemale'", RadioButton.class);
  }

  @Override
  public void unbind() {
    ModifySexFragment target = this.target;
    // Clearing target first makes a second unbind throw rather than repeat.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to views being torn down.
    target.ivBack = null;
    target.tvTitle = null;
    target.radioGroup = null;
    target.rbMale = null;
    target.rbFemale = null;
  }
}
