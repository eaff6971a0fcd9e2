/*
 * Sets the back button, title, density radio group and its three buttons of
 * SettingBlueDeepFragment from the inflated root and clears them on unbind. The fragment binds in
 * onCreateView and unbinds in onDestroyView.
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

public class SettingBlueDeepFragment_ViewBinding implements Unbinder {
    private SettingBlueDeepFragment target;

    /**
     * Each lookup is required, so a missing id or wrong view type fails here with the field name
     * in the message.
     */
    public SettingBlueDeepFragment_ViewBinding(SettingBlueDeepFragment target, View source) {
        this.target = target;

        target.ivBack = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.iv_back, "field 'ivBack'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.radioGroup = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.radio_device_deep, "field 'radioGroup'", RadioGroup.class);
        target.rbDeepLow = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.rb_deep_low, "field 'rbDeepLow'", RadioButton.class);
        target.rbDeepMedium = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.rb_deep_medium, "field 'rbDeepMedium'", RadioButton.class);
        target.rbDeepHigh = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.rb_deep_high, "field 'rbDeepHigh'", RadioButton.class);
    }

    @Override
    public void unbind() {
        // Clearing target first makes a repeated unbind throw IllegalStateException; the view
        // fields are then set to null so the fragment stops holding them.
        SettingBlueDeepFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.ivBack = null;
        target.tvTitle = null;
        target.radioGroup = null;
        target.rbDeepLow = null;
        target.rbDeepMedium = null;
        target.rbDeepHigh = null;
    }
}
