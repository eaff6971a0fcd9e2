/*
 * Fills each view field of StudyContentListActivity by looking up its id in a source view.
 * Utils.findRequiredViewAsType fails with a message naming the field when a view is missing or has
 * the wrong type. unbind clears the target reference and all seven fields.
 */
package cn.quavero.XGWangYi.ui.studyprint;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.quavero.XGWangYi.R;

public class StudyContentListActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only until unbind; the null check in unbind depends on it.
   */
  private StudyContentListActivity target;

  public StudyContentListActivity_ViewBinding(StudyContentListActivity target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager_content, "field 'viewPager'", ViewPager.class);
    target.rcvType = Utils.findRequiredViewAsType(source, R.id.rcv_type, "field 'rcvType'", RecyclerView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.ivGroup = Utils.findRequiredViewAsType(source, R.id.iv_group, "field 'ivGroup'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvSelect = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.tv_right, "field 'tvSelect'", TextView.class);
    target.layoutTypeList = Utils.findRequiredViewAsType(source, R.id.layout_typeList, "field 'layoutTypeList'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    StudyContentListActivity target = this.target;
    // A second call to unbind throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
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
