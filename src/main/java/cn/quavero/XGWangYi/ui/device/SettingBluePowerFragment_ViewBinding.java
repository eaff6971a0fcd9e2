/*
 * Looks up each view that SettingBluePowerFragment uses in the inflated layout and assigns it to
 * the fragment's fields, then sets them to null again on unbind. Each lookup through
 * Utils.findRequiredViewAsType fails at bind time if the id is absent or the view has a different
 * type, so a layout that lacks any of these ids cannot be bound. The radio group comes from
 * radio_device_deep, the same id that SettingWifiDeepFragment_ViewBinding uses.
 */
package cn.quavero.XGWangYi.ui.device;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.quavero.XGWangYi.R;

public class SettingBluePowerFragment_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; null afterwards marks the binding as cleared.
   */
  private SettingBluePowerFragment target;

  /**
   * The views have to exist before the fragment calls initPowerOption, which sets the title and
   * checks a radio button.
   */
  public SettingBluePowerFragment_ViewBinding(SettingBluePowerFragment target, View source) {
    this.target = target;

    target.ivBack = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.radio_device_deep, "field 'radioGroup'", RadioGroup.class);
    target.rbPowerTenMin = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.rb_power_ten_min, "field 'rbPowerTenMin'", RadioButton.class);
    target.rbPowerHalf = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.rb_power_hour_half, "field 'rbPowerHalf'", RadioButton.class);
    target.rbPowerOne = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.rb_power_hour_one, "field 'rbPowerOne'", RadioButton.class);
    target.rbPowerTwo = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.rb_power_hour_two, "field 'rbPowerTwo'", RadioButton.class);
    target.rbPowerThree = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.rb_power_hour_three, "field 'rbPowerThree'", RadioButton.class);
    target.rbPowerFour = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.rb_power_hour_four, "field 'rbPowerFour'", RadioButton.class);
    target.rbPowerNever = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.rb_power_hour_never, "field 'rbPowerNever'", RadioButton.class);
  }

  @Override
  public void unbind() {
    SettingBluePowerFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field assigned in the constructor, so the fragment no longer holds references to
    // its destroyed views.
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
