/*
 * Connects HistoryActivity's view fields to its inflated layout and routes clicks on the clear-all
 * label and both tabs to HistoryActivity.OnClicked. The constructor throws if a required view is
 * missing or has the wrong type. unbind reverses every field assignment and listener, so the
 * activity holds no views afterwards.
 */
package cn.quavero.study.ui.print;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.quavero.study.view.TabViewTitle;
import cn.smssdk.gui.R;

public class HistoryActivity_ViewBinding implements Unbinder {
  private HistoryActivity target;

  /**
   * Kept so unbind can remove the click listeners set on these views.
   */
  private View viewClearAll;

  private View viewTabLocal;

  private View viewTabCloud;

  @UiThread
  public HistoryActivity_ViewBinding(final HistoryActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.iv_left, "field 'ivBack'", ImageView.class);
    // tv_right is both a field and a click target, so it is looked up as a plain View, cast
    // separately and kept for unbind.
    view = Utils.findRequiredView(source, cn.quavero.study.R.id.tv_right, "field 'tvClearAll' and method 'OnClicked'");
    target.tvClearAll = Utils.castView(view, cn.quavero.study.R.id.tv_right, "field 'tvClearAll'", TextView.class);
    viewClearAll = view;
    // The debouncing listener drops rapid repeat clicks, so one double tap reaches OnClicked only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, cn.quavero.study.R.id.tab_local, "field 'tabLocal' and method 'OnClicked'");
    target.tabLocal = Utils.castView(view, cn.quavero.study.R.id.tab_local, "field 'tabLocal'", TabViewTitle.class);
    viewTabLocal = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, cn.quavero.study.R.id.tab_cloud, "field 'tabCloud' and method 'OnClicked'");
    target.tabCloud = Utils.castView(view, cn.quavero.study.R.id.tab_cloud, "field 'tabCloud'", TabViewTitle.class);
    viewTabCloud = view;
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
    HistoryActivity target = this.target;
    // A second call throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.ivBack = null;
    target.tvClearAll = null;
    target.tabLocal = null;
    target.tabCloud = null;

    viewClearAll.setOnClickListener(null);
    viewClearAll = null;
    viewTabLocal.setOnClickListener(null);
    viewTabLocal = null;
    viewTabCloud.setOnClickListener(null);
    viewTabCloud = null;
  }
}
