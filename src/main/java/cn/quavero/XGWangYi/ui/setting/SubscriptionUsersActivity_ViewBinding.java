/*
 * Binds SubscriptionUsersActivity's view fields to an inflated layout. The constructor looks up
 * eleven views by id and assigns them to the activity. unbind clears them all and makes the
 * binding unusable afterwards. No click listeners are attached here; the activity registers its
 * own listeners.
 */
package cn.quavero.XGWangYi.ui.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.quavero.XGWangYi.R;

import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class SubscriptionUsersActivity_ViewBinding implements Unbinder {
  /**
   * This field is null once unbind has run, and unbind checks it to reject a second call.
   */
  private SubscriptionUsersActivity target;

  /**
   * Each lookup is required, so a missing id or a view of the wrong type fails here instead of
   * producing a null field later.
   */
  public SubscriptionUsersActivity_ViewBinding(SubscriptionUsersActivity target, View source) {
    this.target = target;

    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBarLayout'", AppBarLayout.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mToolbar'", Toolbar.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", ImageView.class);
    target.rvBySubscription = Utils.findRequiredViewAsType(source, R.id.rv_by_subscription, "field 'rvBySubscription'", RecyclerView.class);
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.m_smart_refresh_layout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    // The view at this id is cast to LinearLayout, so the layout must use that type at this id or
    // binding fails.
    target.layoutEmpty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'layoutEmpty'", LinearLayout.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
  }

  /**
   * A second call throws IllegalStateException because target is already null.
   */
  @Override
  public void unbind() {
    SubscriptionUsersActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the fields are cleared, since this binding registered no listeners that would need
    // removing.
    target.appBarLayout = null;
    target.mToolbar = null;
    target.tvTitle = null;
    target.ivBack = null;
    target.tvName = null;
    target.tvCount = null;
    target.ivHead = null;
    target.rvBySubscription = null;
    target.mSmartRefreshLayout = null;
    target.layoutEmpty = null;
    target.tvEmpty = null;
  }
}
