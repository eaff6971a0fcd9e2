/*
 * Fills ModifyClassFragment's view fields from the inflated layout when ButterKnife.bind is called
 * on it, and clears them again on unbind.
 */
package cn.quavero.XGWangYi.ui.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.quavero.XGWangYi.R;

public class ModifyClassFragment_ViewBinding implements Unbinder {
  private ModifyClassFragment target;

  public ModifyClassFragment_ViewBinding(ModifyClassFragment target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing from the layout or the
    // view has another type, so a layout mismatch surfaces at bind time.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rcvUserClass = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.rcv_user_class, "field 'rcvUserClass'", RecyclerView.class);
    target.llLayoutHead = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.layout_head, "field 'llLayoutHead'", LinearLayout.class);
    target.tvUserClassHint = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.tv_user_class_hint, "field 'tvUserClassHint'", TextView.class);
  }

  @Override
  public void unbind() {
    ModifyClassFragment target = this.target;
    // Clearing target first makes a second unbind throw instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to views that are being torn down.
    target.ivBack = null;
    target.tvTitle = null;
    target.rcvUserClass = null;
    target.llLayoutHead = null;
    target.tvUserClassHint = null;
  }
}
