/*
 * Copies the views of the subscription account screen from the inflated root into
 * PersonSubscribActivity's fields. Each view is checked against its expected class through
 * ButterKnife's Utils, which throws an IllegalStateException naming the field when a view is
 * missing or mistyped. unbind releases the same sixteen fields and can run only once; a null
 * target is what marks the binding as released.
 */
package cn.quavero.XGWangYi.ui.discovery;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.quavero.XGWangYi.view.CustomTextView;
import cn.quavero.XGWangYi.R;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

/**
 * Binds PersonSubscribActivity's views.
 */
public class PersonSubscribActivity_ViewBinding implements Unbinder {
  private PersonSubscribActivity target;

  public PersonSubscribActivity_ViewBinding(PersonSubscribActivity target, View source) {
    this.target = target;

    // The back arrow is bound from the title bar's iv_left id, so the field name and the id differ
    // here.
    target.ivBack = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.iv_left, "field 'ivBack'", ImageView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    // The state badge must be a CustomTextView; a plain TextView at this id fails the cast check.
    target.tvSubscribState = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.tv_subscrib_state, "field 'tvSubscribState'", CustomTextView.class);
    target.tvSubscribName = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.tv_subscrib_name, "field 'tvSubscribName'", TextView.class);
    target.tvSubscribInfo = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.tv_subscrib_info, "field 'tvSubscribInfo'", TextView.class);
    target.tvSubscribCount = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.tv_subscrib_count, "field 'tvSubscribCount'", TextView.class);
    target.tvPushCount = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.tv_push_count, "field 'tvPushCount'", TextView.class);
    target.tvPrintCount = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.tv_print_count, "field 'tvPrintCount'", TextView.class);
    target.tvCollectCount = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.tv_collection_count, "field 'tvCollectCount'", TextView.class);
    target.ivLogo = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.iv_logo, "field 'ivLogo'", ImageView.class);
    target.rcvSubscrib = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.rcv_subscrib, "field 'rcvSubscrib'", RecyclerView.class);
    // Typed as the RefreshLayout interface, so any layout at mRefreshLayout that implements it is
    // accepted.
    target.refreshLayout = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.mRefreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.tv_empty, "field 'tvEmpty'", TextView.class);
    // tvRelease reads the tv_action id, the same id the list fragment binds as tvAction.
    target.tvRelease = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.tv_action, "field 'tvRelease'", TextView.class);
    target.ivMore = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.iv_more, "field 'ivMore'", ImageView.class);
    target.llEmpty = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    PersonSubscribActivity target = this.target;
    // Throws on a second call instead of nulling the fields of an activity that was already
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvRight = null;
    target.tvSubscribState = null;
    target.tvSubscribName = null;
    target.tvSubscribInfo = null;
    target.tvSubscribCount = null;
    target.tvPushCount = null;
    target.tvPrintCount = null;
    target.tvCollectCount = null;
    target.ivLogo = null;
    target.rcvSubscrib = null;
    target.refreshLayout = null;
    target.tvEmpty = null;
    target.tvRelease = null;
    target.ivMore = null;
    target.llEmpty = null;
  }
}
