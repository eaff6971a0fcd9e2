/*
 * Binds the activity's seven view fields from a root view and clears them again. The constructor
 * looks each view up by id and expected class and fails when one is missing or of the wrong type.
 * unbind nulls the same seven fields and may run only once, because a second call finds target
 * null and throws IllegalStateException.
 */
package cn.quavero.XGWangYi.ui.studyprint;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.quavero.XGWangYi.R;

public class StudyTopicContentListActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, and used as the marker that bindings are still live.
   */
  private StudyTopicContentListActivity target;

  @UiThread
  public StudyTopicContentListActivity_ViewBinding(StudyTopicContentListActivity target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager_content, "field 'viewPager'", ViewPager.class);
    target.rcvType = Utils.findRequiredViewAsType(source, R.id.rcv_type, "field 'rcvType'", RecyclerView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.ivGroup = Utils.findRequiredViewAsType(source, R.id.iv_group, "field 'ivGroup'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvSelect = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvSelect'", TextView.class);
    target.layoutTypeList = Utils.findRequiredViewAsType(source, R.id.layout_typeList, "field 'layoutTypeList'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    StudyTopicContentListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the view fields so that any repeated call fails at the null check.
    this.target = null;

    target.viewPager = null;
    target.rcvType = null;
    target.ivBack = null;
    target.ivGroup = null;
    target.tvTitle = null;
    target.tvSelect = null;
    target.layoutTypeList = null;
  }
}
