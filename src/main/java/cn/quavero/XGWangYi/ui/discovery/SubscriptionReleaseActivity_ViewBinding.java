/*
 * Binds each view field of SubscriptionReleaseActivity from its layout by id, for use by
 * ButterKnife.bind(this) in onCreate. Every lookup is required: a missing view, or one of another
 * type, fails with the field's name in the message. unbind clears the target reference and every
 * field it set.
 */
package cn.quavero.XGWangYi.ui.discovery;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.quavero.XGWangYi.R;

import me.jingbin.richeditor.editrichview.SimpleRichEditor;

public class SubscriptionReleaseActivity_ViewBinding implements Unbinder {
  private SubscriptionReleaseActivity target;

  /**
   * Every field is filled before setListener and init use them. tvLine is bound as a plain View.
   */
  public SubscriptionReleaseActivity_ViewBinding(SubscriptionReleaseActivity target, View source) {
    this.target = target;

    // The ids come from the layout set by setContentView, which runs before ButterKnife.bind.
    target.mEditor = Utils.findRequiredViewAsType(source, R.id.rich_edit, "field 'mEditor'", SimpleRichEditor.class);
    target.tvRight = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.tv_right, "field 'tvRight'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.llInsertImg = Utils.findRequiredViewAsType(source, R.id.ll_insert_img, "field 'llInsertImg'", LinearLayout.class);
    target.llAddQRCode = Utils.findRequiredViewAsType(source, R.id.ll_add_qr_code, "field 'llAddQRCode'", LinearLayout.class);
    target.tvTitleLen = Utils.findRequiredViewAsType(source, R.id.tv_title_len, "field 'tvTitleLen'", TextView.class);
    target.ivDeleteAll = Utils.findRequiredViewAsType(source, R.id.iv_delete_all, "field 'ivDeleteAll'", ImageView.class);
    target.editTextTitle = Utils.findRequiredViewAsType(source, R.id.edit_title, "field 'editTextTitle'", EditText.class);
    target.tvLine = Utils.findRequiredView(source, R.id.tv_line, "field 'tvLine'");
    target.llToolBar = Utils.findRequiredViewAsType(source, R.id.ll_tool_bar, "field 'llToolBar'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SubscriptionReleaseActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so any later call sees the bindings as already gone.
    this.target = null;

    target.mEditor = null;
    target.tvRight = null;
    target.tvTitle = null;
    target.ivBack = null;
    target.llInsertImg = null;
    target.llAddQRCode = null;
    target.tvTitleLen = null;
    target.ivDeleteAll = null;
    target.editTextTitle = null;
    target.tvLine = null;
    target.llToolBar = null;
  }
}
