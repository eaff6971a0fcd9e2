/*
 * Looks up each view that SettingWifiDeepFragment uses in the inflated layout and assigns it to
 * the fragment's fields, then sets them to null again on unbind. Utils.findRequiredViewAsType
 * fails at bind time if an id is missing or the view has a different type. As a result, all three
 * density buttons are set before initViews checks one of them.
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

public class SettingWifiDeepFragment_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind; a null value marks the binding as already cleared.
   */
  private SettingWifiDeepFragment target;

  public SettingWifiDeepFragment_ViewBinding(SettingWifiDeepFragment target, View source) {
    this.target = target;

    target.ivBack = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // The group's id, radio_device_deep, is shared with SettingBluePowerFragment_ViewBinding.
    target.radioGroup = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.radio_device_deep, "field 'radioGroup'", RadioGroup.class);
    // These ids are the ones the fragment's check-change switch compares against to choose a
    // speed.
    target.rbDeepLow = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.rb_deep_low, "field 'rbDeepLow'", RadioButton.class);
    target.rbDeepMedium = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.rb_deep_medium, "field 'rbDeepMedium'", RadioButton.class);
    target.rbDeepHigh = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.rb_deep_high, "field 'rbDeepHigh'", RadioButton.class);
  }

  @Override
  public void unbind() {
    SettingWifiDeepFragment target = this.target;
    // A repeated unbind throws rather than being ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every field set in the constructor, so the fragment no longer references its
    // destroyed views.
    target.ivBack = null;
    target.tvTitle = null;
    target.radioGroup = null;
    target.rbDeepLow = null;
    target.rbDeepMedium = null;
    target.rbDeepHigh = null;
  }
}
