/*
 * Connects WrongBookActivity's six view fields to views under the inflated root and clears them
 * again on unbind.
 */
package cn.quavero.XGWangYi.ui.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import cn.smssdk.gui.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class WrongBookActivity_ViewBinding implements Unbinder {
  private WrongBookActivity target;

  public WrongBookActivity_ViewBinding(WrongBookActivity target, View source) {
    this.target = target;

    // Ids come from two R classes: unqualified names resolve to the imported one, and the others
    // name the app's own package in full. Each id must still match a view in the layout that was
    // actually inflated.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.iv_back, "field 'ivBack'", ImageView.class);
    // tvClear is found under the tv_right id, not under an id named after clearing.
    target.tvClear = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvClear'", TextView.class);
    target.llEmpty = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
    // The view must be a SmartRefreshLayout or a subclass, or binding fails.
    target.refreshLayout = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.rcvBook = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.booklist_rcv, "field 'rcvBook'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    WrongBookActivity target = this.target;
    // A second unbind throws, because target was set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.ivBack = null;
    target.tvClear = null;
    target.llEmpty = null;
    target.refreshLayout = null;
    target.rcvBook = null;
  }
}
