/*
 * Binds ModifyClassFragment's five views from the fragment's root view and nulls them on unbind.
 * findRequiredViewAsType throws at bind time when a view is missing or of the wrong type.
 */
package cn.quavero.study.ui.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.quavero.XGWangYi.R;

public class ModifyClassFragment_ViewBinding implements Unbinder {
	/**
	 * Null once unbind has run; a second unbind then throws.
	 */
	private ModifyClassFragment target;

	@UiThread
	public ModifyClassFragment_ViewBinding(ModifyClassFragment target, View source) {
		this.target = target;

		// The ids come through more than one R class, as the mixed qualified names show.
		target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'ivBack'", ImageView.class);
		target.tvTitle = Utils.findRequiredViewAsType(source, cn.smssdk.gui.R.id.tv_title, "field 'tvTitle'", TextView.class);
		target.rcvUserClass = Utils.findRequiredViewAsType(source, cn.quavero.study.R.id.rcv_user_class, "field 'rcvUserClass'", RecyclerView.class);
		target.llLayoutHead = Utils.findRequiredViewAsType(source, cn.quavero.study.R.id.layout_head, "field 'llLayoutHead'", LinearLayout.class);
		target.tvUserClassHint = Utils.findRequiredViewAsType(source, cn.quavero.study.R.id.tv_user_class_hint, "field 'tvUserClassHint'", TextView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		ModifyClassFragment target = this.target;
		// Guards against unbinding twice.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// After this, every view field of the fragment is null, so it must not touch its views
		// after onDestroyView.
		target.ivBack = null;
		target.tvTitle = null;
		target.rcvUserClass = null;
		target.llLayoutHead = null;
		target.tvUserClassHint = null;
	}
}
