/*
 * Looks up each required view of the preview layout by id and stores it in the activity's matching
 * field, and unbind clears those fields again. The lookup fails with the given field description
 * when a view is absent or of another type, so a layout that drops one of these ids breaks the
 * screen as soon as the activity binds.
 */
package cn.quavero.study.ui.noteScrip;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.quavero.study.R;
import cn.quavero.study.view.ButtonNumber;

public class NoteScripPreviewActivity_ViewBinding implements Unbinder {
  private NoteScripPreviewActivity target;

  @UiThread
  public NoteScripPreviewActivity_ViewBinding(NoteScripPreviewActivity target, View source) {
    this.target = target;

    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_preview_content, "field 'tvContent'", TextView.class);
    // This id, like those from cn.quavero.XGWangYi.R, resolves through another package's R class,
    // so the layout must include the views carrying them.
    target.tvTitle = Utils.findRequiredViewAsType(source, cn.smssdk.gui.R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.iv_left, "field 'ivBack'", ImageView.class);
    target.ivPrint = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.iv_right, "field 'ivPrint'", ImageView.class);
    // These two are looked up as ButtonNumber, so the views with these ids must be of that type.
    target.btAdd = Utils.findRequiredViewAsType(source, R.id.iv_copies_add, "field 'btAdd'", ButtonNumber.class);
    target.btReduce = Utils.findRequiredViewAsType(source, R.id.iv_copies_reduce, "field 'btReduce'", ButtonNumber.class);
    target.tvCopiesNumber = Utils.findRequiredViewAsType(source, R.id.tv_copies_number, "field 'tvCopiesNumber'", TextView.class);
    target.llContent = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.ll_content, "field 'llContent'", LinearLayout.class);
    target.llCurrDevice = Utils.findRequiredViewAsType(source, R.id.ll_curr_device, "field 'llCurrDevice'", LinearLayout.class);
    target.tvCurrDeviceName = Utils.findRequiredViewAsType(source, R.id.tv_curr_device_name, "field 'tvCurrDeviceName'", TextView.class);
    target.ivQr = Utils.findRequiredViewAsType(source, R.id.iv_preview_qr, "field 'ivQr'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NoteScripPreviewActivity target = this.target;
    // A second unbind throws, since the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling drops the activity's references to the views; listeners set on them are not removed
    // here.
    target.tvContent = null;
    target.tvTitle = null;
    target.ivBack = null;
    target.ivPrint = null;
    target.btAdd = null;
    target.btReduce = null;
    target.tvCopiesNumber = null;
    target.llContent = null;
    target.llCurrDevice = null;
    target.tvCurrDeviceName = null;
    target.ivQr = null;
  }
}
