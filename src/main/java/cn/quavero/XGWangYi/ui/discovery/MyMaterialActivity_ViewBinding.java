/*
 * Wires MyMaterialActivity's nine bound view fields from a root view when constructed and clears
 * them on unbind. Views include the list, the refresh layout, the empty-state views and the title
 * bar.
 */
package cn.quavero.XGWangYi.ui.discovery;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.quavero.XGWangYi.R;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class MyMaterialActivity_ViewBinding implements Unbinder {
  private MyMaterialActivity target;

  /**
   * Every lookup is required and cast to the field's type, so a missing view or an id of the wrong
   * type makes construction fail.
   */
  public MyMaterialActivity_ViewBinding(MyMaterialActivity target, View source) {
    this.target = target;

    target.rvUserMaterial = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.rv_user_material, "field 'rvUserMaterial'", RecyclerView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.tvRight1 = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.tv_right1, "field 'tvRight1'", TextView.class);
    // SmartRefreshLayout comes from the refresh library imported above, and the empty-state layout
    // and its text follow it.
    target.refreshLayout = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.llEmpty = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.tv_empty, "field 'tvEmpty'", TextView.class);
    target.tvRelease = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.tv_release, "field 'tvRelease'", TextView.class);
  }

  @Override
  public void unbind() {
    MyMaterialActivity target = this.target;
    // target is cleared before the fields, so a repeated unbind throws instead of touching the
    // activity again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvUserMaterial = null;
    target.tvTitle = null;
    target.ivBack = null;
    target.tvRight = null;
    target.tvRight1 = null;
    target.refreshLayout = null;
    target.llEmpty = null;
    target.tvEmpty = null;
    target.tvRelease = null;
  }
}
