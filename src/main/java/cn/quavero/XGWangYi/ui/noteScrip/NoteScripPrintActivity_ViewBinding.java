/*
 * Connects a NoteScripPrintActivity's twelve view fields to views found by id under the given
 * source view, and nulls them all again on unbind. Every lookup is required, so a missing id or a
 * view of the wrong class throws while binding rather than leaving a field null. The three QR
 * slots and the text field are this package's own view classes. Because they are found in an
 * inflated layout, the QR slots were built through QrImag's two-argument constructor.
 */
package cn.quavero.XGWangYi.ui.noteScrip;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.quavero.XGWangYi.R;

public class NoteScripPrintActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null afterwards marks the bindings as cleared.
   */
  private NoteScripPrintActivity target;

  /**
   * Runs all lookups in the constructor, so the activity's fields are usable as soon as this
   * object exists.
   */
  public NoteScripPrintActivity_ViewBinding(NoteScripPrintActivity target, View source) {
    this.target = target;

    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivPreview = Utils.findRequiredViewAsType(source, R.id.iv_print, "field 'ivPreview'", ImageView.class);
    target.ivIconQr = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.iv_icon_qr, "field 'ivIconQr'", ImageView.class);
    target.tvQRHint = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.tv_qr_hint, "field 'tvQRHint'", TextView.class);
    target.layoutQR = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.layout_qr, "field 'layoutQR'", LinearLayout.class);
    target.edt = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.et_text_print_content, "field 'edt'", NoscripEditText.class);
    target.imgLeft = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.iv_qr_left, "field 'imgLeft'", QrImag.class);
    target.imgCenter = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.iv_qr_center, "field 'imgCenter'", QrImag.class);
    target.imgRight = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.iv_qr_right, "field 'imgRight'", QrImag.class);
    target.qrLayout = Utils.findRequiredView(source, cn.quavero.XGWangYi.R.id.qr_layout, "field 'qrLayout'");
    target.scrip = Utils.findRequiredView(source, cn.quavero.XGWangYi.R.id.layout_note_scrip, "field 'scrip'");
  }

  @Override
  public void unbind() {
    NoteScripPrintActivity target = this.target;
    // A second unbind lands here and throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that a repeated call fails at the check above instead of
    // touching the activity twice.
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.ivPreview = null;
    target.ivIconQr = null;
    target.tvQRHint = null;
    target.layoutQR = null;
    target.edt = null;
    target.imgLeft = null;
    target.imgCenter = null;
    target.imgRight = null;
    target.qrLayout = null;
    target.scrip = null;
  }
}
