/*
 * Binds the fragment's list, refresh layout and empty-state views from the inflated layout, and
 * clears them again on unbind.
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

public class SubscribeListFragemnt_ViewBinding implements Unbinder {
  private SubscribeListFragemnt target;

  /**
   * Each lookup throws, naming the field, when its id is missing or has another view type, so a
   * layout mismatch fails at bind time.
   */
  public SubscribeListFragemnt_ViewBinding(SubscribeListFragemnt target, View source) {
    this.target = target;

    target.rcv = Utils.findRequiredViewAsType(source, R.id.rcv, "field 'rcv'", RecyclerView.class);
    target.layoutEmpty = Utils.findRequiredViewAsType(source, R.id.layout_empty, "field 'layoutEmpty'", LinearLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
    target.tvAction = Utils.findRequiredViewAsType(source, R.id.tv_action, "field 'tvAction'", TextView.class);
    target.ivDataEmpty = Utils.findRequiredViewAsType(source, R.id.iv_data_empty, "field 'ivDataEmpty'", ImageView.class);
  }

  @Override
  public void unbind() {
    SubscribeListFragemnt target = this.target;
    // Nulling the target first means a second unbind call fails here rather than clearing the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcv = null;
    target.layoutEmpty = null;
    target.refreshLayout = null;
    target.tvEmpty = null;
    target.tvAction = null;
    target.ivDataEmpty = null;
  }
}
