/*
 * Binds SettingNameFragment's back image, title, the right-hand text used as the Sure button, the
 * name input and its counter text from the inflated layout, and clears them on unbind.
 */
package cn.quavero.study.ui.device;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.quavero.XGWangYi.R;
import cn.quavero.study.view.LineEditText;

public class SettingNameFragment_ViewBinding implements Unbinder {
	private SettingNameFragment target;

	@UiThread
	public SettingNameFragment_ViewBinding(SettingNameFragment target, View source) {
		this.target = target;

		target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'ivBack'", ImageView.class);
		target.tvTitle = Utils.findRequiredViewAsType(source, cn.smssdk.gui.R.id.tv_title, "field 'tvTitle'", TextView.class);
		target.tvSure = Utils.findRequiredViewAsType(source, cn.quavero.study.R.id.tv_right, "field 'tvSure'", TextView.class);
		// A missing id, or a view that is not a LineEditText, makes this lookup throw with "field
		// 'lineDeviceName'" in the message.
		target.lineDeviceName = Utils.findRequiredViewAsType(source, cn.quavero.study.R.id.et_device_name, "field 'lineDeviceName'", LineEditText.class);
		target.tvInputHint = Utils.findRequiredViewAsType(source, cn.quavero.study.R.id.tv_user_input_hint, "field 'tvInputHint'", TextView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		SettingNameFragment target = this.target;
		// A second unbind throws. target is nulled before the fields, so the binding can no longer
		// reach the fragment afterwards.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.ivBack = null;
		target.tvTitle = null;
		target.tvSure = null;
		target.lineDeviceName = null;
		target.tvInputHint = null;
	}
}
