/*
 * Binds SettingBluePowerFragment's back image, title, radio group and seven auto-off buttons from
 * the inflated layout, and nulls them again on unbind. The radio group is found by the
 * radio_device_deep id, the same id the density screens use for their groups.
 */
package cn.quavero.study.ui.device;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.quavero.XGWangYi.R;

public class SettingBluePowerFragment_ViewBinding implements Unbinder {
  private SettingBluePowerFragment target;

  @UiThread
  public SettingBluePowerFragment_ViewBinding(SettingBluePowerFragment target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if its id is missing from the inflated layout or the
    // view has another type. All ten views must therefore exist for binding to succeed.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, cn.smssdk.gui.R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, cn.quavero.study.R.id.radio_device_deep, "field 'radioGroup'", RadioGroup.class);
    target.rbPowerTenMin = Utils.findRequiredViewAsType(source, cn.quavero.study.R.id.rb_power_ten_min, "field 'rbPowerTenMin'", RadioButton.class);
    target.rbPowerHalf = Utils.findRequiredViewAsType(source, cn.quavero.study.R.id.rb_power_hour_half, "field 'rbPowerHalf'", RadioButton.class);
    target.rbPowerOne = Utils.findRequiredViewAsType(source, cn.quavero.study.R.id.rb_power_hour_one, "field 'rbPowerOne'", RadioButton.class);
    target.rbPowerTwo = Utils.findRequiredViewAsType(source, cn.quavero.study.R.id.rb_power_hour_two, "field 'rbPowerTwo'", RadioButton.class);
    target.rbPowerThree = Utils.findRequiredViewAsType(source, cn.quavero.study.R.id.rb_power_hour_three, "field 'rbPowerThree'", RadioButton.class);
    target.rbPowerFour = Utils.findRequiredViewAsType(source, cn.quavero.study.R.id.rb_power_hour_four, "field 'rbPowerFour'", RadioButton.class);
    target.rbPowerNever = Utils.findRequiredViewAsType(source, cn.quavero.study.R.id.rb_power_hour_never, "field 'rbPowerNever'", RadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingBluePowerFragment target = this.target;
    // target doubles as the bound flag: clearing it first makes a second unbind throw instead of
    // running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the destroyed view tree. They must not
    // be used again until a new bind.
    target.ivBack = null;
    target.tvTitle = null;
    target.radioGroup = null;
    target.rbPowerTenMin = null;
    target.rbPowerHalf = null;
    target.rbPowerOne = null;
    target.rbPowerTwo = null;
    target.rbPowerThree = null;
    target.rbPowerFour = null;
    target.rbPowerNever = null;
  }
}
