/*
 * Binds HistoryActivity's views: each required view is looked up in the source view, cast and
 * stored in the activity's fields. Clear-all and the two tabs get debouncing click listeners that
 * all call OnClicked. unbind undoes all of this once and fails on a second call.
 */
package cn.quavero.XGWangYi.ui.print;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.quavero.XGWangYi.view.TabViewTitle;
import cn.quavero.XGWangYi.R;

public class HistoryActivity_ViewBinding implements Unbinder {
  private HistoryActivity target;

  /**
   * The clickable views are kept so that unbind can remove their listeners.
   */
  private View viewTvRight;

  private View viewTabLocal;

  private View viewTabCloud;

  public HistoryActivity_ViewBinding(final HistoryActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.iv_back, "field 'ivBack'", ImageView.class);
    // One view serves as both the tvClearAll field and a click source, so it is found once and
    // then cast.
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'tvClearAll' and method 'OnClicked'");
    target.tvClearAll = Utils.castView(view, R.id.tv_right, "field 'tvClearAll'", TextView.class);
    viewTvRight = view;
    // DebouncingOnClickListener drops rapid repeated clicks, so a double tap cannot run OnClicked
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClicked(v);
      }
    });
    view = Utils.findRequiredView(source, cn.quavero.XGWangYi.R.id.tab_local, "field 'tabLocal' and method 'OnClicked'");
    target.tabLocal = Utils.castView(view, cn.quavero.XGWangYi.R.id.tab_local, "field 'tabLocal'", TabViewTitle.class);
    viewTabLocal = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClicked(v);
      }
    });
    view = Utils.findRequiredView(source, cn.quavero.XGWangYi.R.id.tab_cloud, "field 'tabCloud' and method 'OnClicked'");
    target.tabCloud = Utils.castView(view, cn.quavero.XGWangYi.R.id.tab_cloud, "field 'tabCloud'", TabViewTitle.class);
    viewTabCloud = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    HistoryActivity target = this.target;
    // Target is set to null on the first call, so a second unbind throws instead of clearing the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.ivBack = null;
    target.tvClearAll = null;
    target.tabLocal = null;
    target.tabCloud = null;

    // Listeners are removed so the views stop holding a reference back to the activity.
    viewTvRight.setOnClickListener(null);
    viewTvRight = null;
    viewTabLocal.setOnClickListener(null);
    viewTabLocal = null;
    viewTabCloud.setOnClickListener(null);
    viewTabCloud = null;
  }
}
