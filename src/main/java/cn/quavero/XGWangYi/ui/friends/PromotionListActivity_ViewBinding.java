/*
 * Connects the promotion list screen's six views to the activity's package-private fields by
 * resource id, using the root view given by ButterKnife's bind call. unbind sets those fields back
 * to null, and it may be called only once per binding.
 */
package cn.quavero.XGWangYi.ui.friends;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.quavero.XGWangYi.R;

public class PromotionListActivity_ViewBinding implements Unbinder {
  private PromotionListActivity target;

  public PromotionListActivity_ViewBinding(PromotionListActivity target, View source) {
    this.target = target;

    // The list is looked up under the id rcv; a missing or wrongly typed view raises an exception
    // that names the quoted field.
    target.rcv = Utils.findRequiredViewAsType(source, R.id.rcv, "field 'rcv'", RecyclerView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.layoutEmpty = Utils.findRequiredViewAsType(source, R.id.layout_empty, "field 'layoutEmpty'", LinearLayout.class);
    target.ivEmpty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'ivEmpty'", ImageView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_no_message, "field 'tvEmpty'", TextView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
  }

  @Override
  public void unbind() {
    PromotionListActivity target = this.target;
    // Calling unbind again after the first time throws, since the target was set to null on the
    // first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcv = null;
    target.tvTitle = null;
    target.layoutEmpty = null;
    target.ivEmpty = null;
    target.tvEmpty = null;
    target.ivBack = null;
  }
}
