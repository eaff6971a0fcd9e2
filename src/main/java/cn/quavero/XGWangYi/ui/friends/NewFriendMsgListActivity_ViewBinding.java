/*
 * Connects the friend-request message screen's views to its fields, then clears them again.
 * ButterKnife's bind call builds this object from the activity's root view. The constructor fills
 * six package-private fields on the activity by resource id. Each instance can be unbound once.
 */
package cn.quavero.XGWangYi.ui.friends;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.quavero.XGWangYi.R;

public class NewFriendMsgListActivity_ViewBinding implements Unbinder {
  private NewFriendMsgListActivity target;

  public NewFriendMsgListActivity_ViewBinding(NewFriendMsgListActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception when the layout has no view with that id or the view has
    // another type; the quoted field name appears in that error.
    target.rcv = Utils.findRequiredViewAsType(source, R.id.rcv_msg_friend, "field 'rcv'", RecyclerView.class);
    target.layoutEmpty = Utils.findRequiredViewAsType(source, R.id.layout_empty, "field 'layoutEmpty'", LinearLayout.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_no_message, "field 'tvEmpty'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tv3Day = Utils.findRequiredViewAsType(source, R.id.tv_3day, "field 'tv3Day'", TextView.class);
  }

  @Override
  public void unbind() {
    NewFriendMsgListActivity target = this.target;
    // A second unbind call throws here, because the target is cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcv = null;
    target.layoutEmpty = null;
    target.tvEmpty = null;
    target.tvTitle = null;
    target.ivBack = null;
    target.tv3Day = null;
  }
}
