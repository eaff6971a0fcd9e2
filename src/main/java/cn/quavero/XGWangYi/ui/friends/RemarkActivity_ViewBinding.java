/*
 * Connects the note editing screen's six views to the activity's package-private fields by
 * resource id, using the root view given by ButterKnife's bind call. unbind clears those fields
 * and may be called only once per binding.
 */
package cn.quavero.XGWangYi.ui.friends;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.view.LineEditText;

public class RemarkActivity_ViewBinding implements Unbinder {
  private RemarkActivity target;

  public RemarkActivity_ViewBinding(RemarkActivity target, View source) {
    this.target = target;

    // The divider is looked up as a plain View with no type check, unlike the typed lookups below.
    target.tvLine = Utils.findRequiredView(source, R.id.tv_line, "field 'tvLine'");
    target.tvTile = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTile'", TextView.class);
    target.mEditRemark = Utils.findRequiredViewAsType(source, R.id.edt_remark, "field 'mEditRemark'", LineEditText.class);
    target.tvContentLength = Utils.findRequiredViewAsType(source, R.id.tv_content_length, "field 'tvContentLength'", TextView.class);
    // The header's right-hand text view serves as the save button, and the back icon below is
    // stored as ivFinish.
    target.tvSave = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvSave'", TextView.class);
    target.ivFinish = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivFinish'", ImageView.class);
  }

  @Override
  public void unbind() {
    RemarkActivity target = this.target;
    // Calling unbind again after the first time throws, because the target is cleared the first
    // time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLine = null;
    target.tvTile = null;
    target.mEditRemark = null;
    target.tvContentLength = null;
    target.tvSave = null;
    target.ivFinish = null;
  }
}
