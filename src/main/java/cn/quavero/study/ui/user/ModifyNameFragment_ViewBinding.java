/*
 * Binds ModifyNameFragment's five views, including the LineEditText, from the fragment's root view
 * and nulls them on unbind. findRequiredViewAsType throws at bind time when a required view is
 * missing or of the wrong type.
 */
package cn.quavero.study.ui.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.quavero.XGWangYi.R;
import cn.quavero.study.view.LineEditText;

public class ModifyNameFragment_ViewBinding implements Unbinder {
	/**
	 * Null after unbind, which is how a repeated unbind is detected.
	 */
	private ModifyNameFragment target;

	@UiThread
	public ModifyNameFragment_ViewBinding(ModifyNameFragment target, View source) {
		this.target = target;

		// The ids are referenced through several R classes, as the mixed qualified names show.
		target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'ivBack'", ImageView.class);
		target.tvTitle = Utils.findRequiredViewAsType(source, cn.smssdk.gui.R.id.tv_title, "field 'tvTitle'", TextView.class);
		target.tvSure = Utils.findRequiredViewAsType(source, cn.quavero.study.R.id.tv_right, "field 'tvSure'", TextView.class);
		target.lineUserName = Utils.findRequiredViewAsType(source, cn.quavero.study.R.id.et_user_name, "field 'lineUserName'", LineEditText.class);
		target.tvInputHint = Utils.findRequiredViewAsType(source, cn.quavero.study.R.id.tv_user_input_hint, "field 'tvInputHint'", TextView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		ModifyNameFragment target = this.target;
		// Unbinding twice throws instead of passing silently.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// Drops the fragment's references to the views; after this, any use of them fails with a
		// null reference.
		target.ivBack = null;
		target.tvTitle = null;
		target.tvSure = null;
		target.lineUserName = null;
		target.tvInputHint = null;
	}
}
