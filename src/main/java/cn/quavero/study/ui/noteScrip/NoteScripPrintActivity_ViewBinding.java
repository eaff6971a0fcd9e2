/*
 * Finds each required view of the note print layout by id, stores it in the activity's field and
 * lets unbind clear those fields. A missing id or a view of another type makes the lookup fail
 * with the field name given when the activity binds in onCreate.
 */
package cn.quavero.study.ui.noteScrip;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.quavero.study.R;

public class NoteScripPrintActivity_ViewBinding implements Unbinder {
  private NoteScripPrintActivity target;

  @UiThread
  public NoteScripPrintActivity_ViewBinding(NoteScripPrintActivity target, View source) {
    this.target = target;

    target.edt = Utils.findRequiredViewAsType(source, R.id.edt, "field 'edt'", EditText.class);
    // The ids from cn.quavero.XGWangYi.R and cn.smssdk.gui.R resolve through those packages' R
    // classes and must exist in this layout.
    target.ivBack = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.iv_left, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, cn.smssdk.gui.R.id.tv_title, "field 'tvTitle'", TextView.class);
    // This id and R.id.edt are looked up again by the activity's initView, which assigns the same
    // fields.
    target.btnPrint = Utils.findRequiredViewAsType(source, R.id.btn_print_note, "field 'btnPrint'", Button.class);
    target.btnQr = Utils.findRequiredViewAsType(source, R.id.btn_qr, "field 'btnQr'", Button.class);
    target.ivQrCode = Utils.findRequiredViewAsType(source, R.id.iv_qr, "field 'ivQrCode'", ImageView.class);
    target.ivPreview = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.iv_right, "field 'ivPreview'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NoteScripPrintActivity target = this.target;
    // A second unbind throws because the first sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edt = null;
    target.ivBack = null;
    target.tvTitle = null;
    target.btnPrint = null;
    target.btnQr = null;
    target.ivQrCode = null;
    target.ivPreview = null;
  }
}
