/*
 * Binds SettingBlueDeepFragment's back image, title, radio group and three density buttons from
 * the inflated layout, and nulls those fields again on unbind.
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

public class SettingBlueDeepFragment_ViewBinding implements Unbinder {
	private SettingBlueDeepFragment target;

	@UiThread
	public SettingBlueDeepFragment_ViewBinding(SettingBlueDeepFragment target, View source) {
		this.target = target;

		// findRequiredViewAsType throws, naming the quoted field, when the id is absent or the
		// view has another type, so a mismatched layout fails at bind time rather than later.
		target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'ivBack'", ImageView.class);
		target.tvTitle = Utils.findRequiredViewAsType(source, cn.smssdk.gui.R.id.tv_title, "field 'tvTitle'", TextView.class);
		target.radioGroup = Utils.findRequiredViewAsType(source, cn.quavero.study.R.id.radio_device_deep, "field 'radioGroup'", RadioGroup.class);
		target.rbDeepLow = Utils.findRequiredViewAsType(source, cn.quavero.study.R.id.rb_deep_low, "field 'rbDeepLow'", RadioButton.class);
		target.rbDeepMedium = Utils.findRequiredViewAsType(source, cn.quavero.study.R.id.rb_deep_medium, "field 'rbDeepMedium'", RadioButton.class);
		target.rbDeepHigh = Utils.findRequiredViewAsType(source, cn.quavero.study.R.id.rb_deep_high, "field 'rbDeepHigh'", RadioButton.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		SettingBlueDeepFragment target = this.target;
		// target doubles as the bound flag, so a second unbind throws. Clearing it first means the
		// binding no longer holds the fragment.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.ivBack = null;
		target.tvTitle = null;
		target.radioGroup = null;
		target.rbDeepLow = null;
		target.rbDeepMedium = null;
		target.rbDeepHigh = null;
	}
}
