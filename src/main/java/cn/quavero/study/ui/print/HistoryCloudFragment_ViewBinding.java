/*
 * Connects HistoryCloudFragment's six view fields to the fragment's inflated layout and sets a
 * click listener on the root view that forwards to HistoryCloudFragment.OnClicked. Each lookup
 * throws if the view is missing or has the wrong type. unbind clears the fields and the root
 * listener and may be called only once.
 */
package cn.quavero.study.ui.print;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.quavero.study.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class HistoryCloudFragment_ViewBinding implements Unbinder {
  private HistoryCloudFragment target;

  /**
   * The fragment's root view, kept so unbind can remove its click listener.
   */
  private View viewRoot;

  @UiThread
  public HistoryCloudFragment_ViewBinding(final HistoryCloudFragment target, View source) {
    this.target = target;

    View view;
    target.llHistory = Utils.findRequiredViewAsType(source, R.id.ll_history, "field 'llHistory'", LinearLayout.class);
    target.llHistoryNullHint = Utils.findRequiredViewAsType(source, R.id.ll_history_null_hint, "field 'llHistoryNullHint'", LinearLayout.class);
    target.rcvHistory = Utils.findRequiredViewAsType(source, R.id.rcv_history, "field 'rcvHistory'", RecyclerView.class);
    target.tvHistoryCloudCount = Utils.findRequiredViewAsType(source, R.id.tv_history_cloud_count, "field 'tvHistoryCloudCount'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.ivNoHistory = Utils.findRequiredViewAsType(source, R.id.iv_no_history, "field 'ivNoHistory'", ImageView.class);
    // The root view itself is the click target, so no id lookup is needed.
    view = source;
    viewRoot = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HistoryCloudFragment target = this.target;
    // Throws on a second call, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llHistory = null;
    target.llHistoryNullHint = null;
    target.rcvHistory = null;
    target.tvHistoryCloudCount = null;
    target.refreshLayout = null;
    target.ivNoHistory = null;

    viewRoot.setOnClickListener(null);
    viewRoot = null;
  }
}
