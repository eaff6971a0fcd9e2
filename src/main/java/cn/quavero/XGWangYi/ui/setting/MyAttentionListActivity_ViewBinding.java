/*
 * Wires MyAttentionListActivity's fields to views found by id in source, and routes iv_back clicks
 * to OnClicked through a debounced listener; unbind clears both again. Each lookup is required, so
 * a missing id or wrong view type fails during binding rather than later.
 */
package cn.quavero.XGWangYi.ui.setting;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.quavero.XGWangYi.R;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class MyAttentionListActivity_ViewBinding implements Unbinder {
  private MyAttentionListActivity target;

  /**
   * Only the iv_back view is kept, so unbind can remove its click listener.
   */
  private View view;

  public MyAttentionListActivity_ViewBinding(final MyAttentionListActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rvMyAttention = Utils.findRequiredViewAsType(source, R.id.rv_my_attention_list, "field 'rvMyAttention'", RecyclerView.class);
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    // viewLine is looked up as a plain View, with no type cast.
    target.viewLine = Utils.findRequiredView(source, R.id.view_line, "field 'viewLine'");
    target.llDataEmpty = Utils.findRequiredViewAsType(source, R.id.ll_data_empty, "field 'llDataEmpty'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'OnClicked'");
    this.view = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.OnClicked(view);
      }
    });
  }

  @Override
  public void unbind() {
    MyAttentionListActivity target = this.target;
    // A second unbind call throws, because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.rvMyAttention = null;
    target.mSmartRefreshLayout = null;
    target.viewLine = null;
    target.llDataEmpty = null;

    // Removing the listener keeps back clicks from reaching an unbound activity.
    view.setOnClickListener(null);
    view = null;
  }
}
