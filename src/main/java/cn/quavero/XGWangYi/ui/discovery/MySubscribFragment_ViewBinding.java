/*
 * Binds MySubscribFragment's seven view fields, including the refresh layout and the empty-state
 * views, from the inflated root it is given, and clears them again on unbind. The fragment keeps
 * the Unbinder returned by ButterKnife.bind and calls it in onDestroy.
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

public class MySubscribFragment_ViewBinding implements Unbinder {
  private MySubscribFragment target;

  public MySubscribFragment_ViewBinding(MySubscribFragment target, View source) {
    this.target = target;

    // Each lookup throws if the ID is missing from the inflated layout or the view has the wrong
    // type, so binding fails at once rather than leaving a null field.
    target.rcv = Utils.findRequiredViewAsType(source, R.id.rcv_my_subscription, "field 'rcv'", RecyclerView.class);
    target.layoutEmpty = Utils.findRequiredViewAsType(source, R.id.layout_empty, "field 'layoutEmpty'", LinearLayout.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_data_empty, "field 'tvEmpty'", TextView.class);
    target.tvAction = Utils.findRequiredViewAsType(source, R.id.tv_action, "field 'tvAction'", TextView.class);
    target.ivDataEmpty = Utils.findRequiredViewAsType(source, R.id.iv_data_empty, "field 'ivDataEmpty'", ImageView.class);
    target.llRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'llRoot'", LinearLayout.class);
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_swipe_refresh, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    MySubscribFragment target = this.target;
    // Calling unbind a second time throws, since the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcv = null;
    target.layoutEmpty = null;
    target.tvEmpty = null;
    target.tvAction = null;
    target.ivDataEmpty = null;
    target.llRoot = null;
    target.mSmartRefreshLayout = null;
  }
}
