/*
 * Connects MySubscribAccountActivity's five view fields to views in its layout and clears them
 * again. The constructor looks up each ID in the given source view and casts it, and unbind nulls
 * the same fields.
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
import cn.quavero.XGWangYi.view.ButtonMain;

public class MySubscribAccountActivity_ViewBinding implements Unbinder {
  private MySubscribAccountActivity target;

  public MySubscribAccountActivity_ViewBinding(MySubscribAccountActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, if the ID is absent or the view has another
    // type, so a mismatched layout fails at bind time.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_my_subscribe_back, "field 'ivBack'", ImageView.class);
    target.rcv = Utils.findRequiredViewAsType(source, R.id.rcv_my_subscrib_account, "field 'rcv'", RecyclerView.class);
    target.layoutEmpty = Utils.findRequiredViewAsType(source, R.id.layout_empty, "field 'layoutEmpty'", LinearLayout.class);
    target.mTvMySubscribe = Utils.findRequiredViewAsType(source, R.id.tv_my_subscribe, "field 'mTvMySubscribe'", TextView.class);
    target.btnCreateSubscription = Utils.findRequiredViewAsType(source, R.id.btn_create_subscription, "field 'btnCreateSubscription'", ButtonMain.class);
  }

  @Override
  public void unbind() {
    MySubscribAccountActivity target = this.target;
    // A second unbind throws because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.rcv = null;
    target.layoutEmpty = null;
    target.mTvMySubscribe = null;
    target.btnCreateSubscription = null;
  }
}
