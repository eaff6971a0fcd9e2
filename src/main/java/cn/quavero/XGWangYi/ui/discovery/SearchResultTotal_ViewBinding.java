/*
 * Binds the search-result screen's views onto SearchResultTotal's fields and clears them again.
 * The constructor finds each view by resource id inside the given root view and assigns it to the
 * target. unbind then drops the target reference and every assigned field. The constructor must
 * run before unbind, and unbind may run only once.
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

public class SearchResultTotal_ViewBinding implements Unbinder {
  /**
   * Set only between construction and unbind; null means the bindings have been cleared.
   */
  private SearchResultTotal target;

  public SearchResultTotal_ViewBinding(SearchResultTotal target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another class makes ButterKnife throw,
    // with the quoted field text in the message, so the layout must contain all eleven views.
    target.rcvSubscrib = Utils.findRequiredViewAsType(source, R.id.rcv_subscrib, "field 'rcvSubscrib'", RecyclerView.class);
    target.rcvMaterial = Utils.findRequiredViewAsType(source, R.id.rcv_material, "field 'rcvMaterial'", RecyclerView.class);
    target.rcvUser = Utils.findRequiredViewAsType(source, R.id.rcv_user, "field 'rcvUser'", RecyclerView.class);
    target.tvSub = Utils.findRequiredViewAsType(source, R.id.tv_sub, "field 'tvSub'", TextView.class);
    target.tvUser = Utils.findRequiredViewAsType(source, R.id.tv_user, "field 'tvUser'", TextView.class);
    target.tvMat = Utils.findRequiredViewAsType(source, R.id.tv_mat, "field 'tvMat'", TextView.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", LinearLayout.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
    target.ivEmpty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'ivEmpty'", ImageView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.layoutContent = Utils.findRequiredViewAsType(source, R.id.layout_content, "field 'layoutContent'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SearchResultTotal target = this.target;
    // A second call finds target already null and fails here instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be released while the target object itself lives on.
    target.rcvSubscrib = null;
    target.rcvMaterial = null;
    target.rcvUser = null;
    target.tvSub = null;
    target.tvUser = null;
    target.tvMat = null;
    target.emptyLayout = null;
    target.tvEmpty = null;
    target.ivEmpty = null;
    target.refreshLayout = null;
    target.layoutContent = null;
  }
}
