/*
 * Connects MyFansListActivity's view fields to views in a given root by id, and routes back-arrow
 * clicks to the activity's OnClicked method. The constructor does every lookup and fails if a
 * required view is absent. It also keeps the back view so unbind can remove that listener later.
 * unbind clears every field and the listener, and a second call throws because target is already
 * null.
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

public class MyFansListActivity_ViewBinding implements Unbinder {
  private MyFansListActivity target;

  private View backButtonView;

  public MyFansListActivity_ViewBinding(final MyFansListActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rvMyFans = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.rv_my_fans, "field 'rvMyFans'", RecyclerView.class);
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.mSmartRefreshLayout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    target.llDataEmpty = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.ll_data_empty, "field 'llDataEmpty'", LinearLayout.class);
    target.viewLine = Utils.findRequiredView(source, cn.quavero.XGWangYi.R.id.view_line, "field 'viewLine'");
    // The back view is bound only for its click, not to a field, so it is kept in backButtonView
    // to be detached in unbind.
    view = Utils.findRequiredView(source, cn.quavero.XGWangYi.R.id.iv_back, "method 'OnClicked'");
    backButtonView = view;
    // DebouncingOnClickListener filters out rapid repeat clicks before passing one on to
    // OnClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.OnClicked(view);
      }
    });
  }

  @Override
  public void unbind() {
    MyFansListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.rvMyFans = null;
    target.mSmartRefreshLayout = null;
    target.llDataEmpty = null;
    target.viewLine = null;

    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
