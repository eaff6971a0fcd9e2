/*
 * Binds the list screen's view fields to their layout ids through ButterKnife and clears them
 * again on unbind.
 */
package cn.quavero.XGWangYi.ui.video;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import cn.quavero.XGWangYi.R;

import com.google.android.material.appbar.AppBarLayout;

public class StudyVideoListActivty_ViewBinding implements Unbinder {
	private StudyVideoListActivty target;

	/**
	 * Each lookup fails with an error naming the field if the view is missing from source or is of
	 * another type, so the layout must contain all nine ids.
	 */
	public StudyVideoListActivty_ViewBinding(StudyVideoListActivty target, View source) {
		this.target = target;

		target.rcvVideo = Utils.findRequiredViewAsType(source, R.id.rcv_video, "field 'rcvVideo'", RecyclerView.class);
		target.tvVideoSize = Utils.findRequiredViewAsType(source, R.id.tv_video_size, "field 'tvVideoSize'", TextView.class);
		target.tvStudyAccount = Utils.findRequiredViewAsType(source, R.id.tv_study_account, "field 'tvStudyAccount'", TextView.class);
		target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
		target.layoutInfoUpdata = Utils.findRequiredViewAsType(source, R.id.layout_info_updata, "field 'layoutInfoUpdata'", LinearLayout.class);
		target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBarLayout'", AppBarLayout.class);
		target.mToolbar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mToolbar'", Toolbar.class);
		target.ivLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'ivLeft'", ImageView.class);
		target.ivBackground = Utils.findRequiredViewAsType(source, R.id.iv_background, "field 'ivBackground'", ImageView.class);
	}

	@Override
	public void unbind() {
		StudyVideoListActivty target = this.target;
		// A second unbind throws, because target is cleared on the first. All fields are then set
		// to null so the activity stops holding its views.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.rcvVideo = null;
		target.tvVideoSize = null;
		target.tvStudyAccount = null;
		target.ivBack = null;
		target.layoutInfoUpdata = null;
		target.appBarLayout = null;
		target.mToolbar = null;
		target.ivLeft = null;
		target.ivBackground = null;
	}
}
