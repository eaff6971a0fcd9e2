/*
 * Binds QuestionCollectActivity's view fields the ButterKnife way: the constructor looks up each
 * required view in source by its id and assigns it to the target, and unbind sets the same nine
 * fields back to null. Utils.findRequiredViewAsType fails, naming the quoted field, when a view is
 * missing or has another type, so the layout must contain all nine ids.
 */
package cn.quavero.XGWangYi.ui.questions;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.quavero.XGWangYi.R;

public class QuestionCollectActivity_ViewBinding implements Unbinder {
	private QuestionCollectActivity target;

	public QuestionCollectActivity_ViewBinding(QuestionCollectActivity target, View source) {
		this.target = target;

		target.rvType = Utils.findRequiredViewAsType(source, R.id.rv_type, "field 'rvType'", RecyclerView.class);
		target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
		target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
		target.tvGrand = Utils.findRequiredViewAsType(source, R.id.tv_grand, "field 'tvGrand'", TextView.class);
		target.layoutGrand = Utils.findRequiredViewAsType(source, R.id.layout_grand, "field 'layoutGrand'", LinearLayout.class);
		target.layoutEmpty = Utils.findRequiredViewAsType(source, R.id.layout_empty, "field 'layoutEmpty'", LinearLayout.class);
		target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
		target.ivEmpty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'ivEmpty'", ImageView.class);
		target.layoutCollect = Utils.findRequiredViewAsType(source, R.id.layout_collect, "field 'layoutCollect'", LinearLayout.class);
	}

	@Override
	public void unbind() {
		QuestionCollectActivity target = this.target;
		// unbind may run only once: the first call clears target, so a second call throws.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.rvType = null;
		target.viewPager = null;
		target.ivBack = null;
		target.tvGrand = null;
		target.layoutGrand = null;
		target.layoutEmpty = null;
		target.tvEmpty = null;
		target.ivEmpty = null;
		target.layoutCollect = null;
	}
}
