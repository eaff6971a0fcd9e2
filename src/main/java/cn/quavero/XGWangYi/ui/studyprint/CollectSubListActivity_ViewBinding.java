/*
 * Connects CollectSubListActivity's back button, title, content container, empty layout and empty
 * text to its fields, and nulls them again in unbind. No click listeners are attached here. The
 * activity sets its own back handler.
 */
package cn.quavero.XGWangYi.ui.studyprint;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.quavero.XGWangYi.R;

public class CollectSubListActivity_ViewBinding implements Unbinder {
	/**
	 * A null value marks the binding as already cleared.
	 */
	private CollectSubListActivity target;

	public CollectSubListActivity_ViewBinding(CollectSubListActivity target, View source) {
		this.target = target;

		target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
		target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
		// layoutContent is bound to the id content, the same container the activity uses for its
		// fragment transactions.
		target.layoutContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'layoutContent'", LinearLayout.class);
		target.layoutEmpty = Utils.findRequiredViewAsType(source, R.id.ll_data_empty, "field 'layoutEmpty'", LinearLayout.class);
		target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
	}

	/**
	 * The target is cleared before the fields are nulled, so a second call throws.
	 */
	@Override
	public void unbind() {
		CollectSubListActivity target = this.target;
		if(target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.ivBack = null;
		target.tvTitle = null;
		target.layoutContent = null;
		target.layoutEmpty = null;
		target.tvEmpty = null;
	}
}
