/*
 * Binds the document screen's nine view fields to views found by resource id under a source view,
 * and clears them again on unbind; the constructor must run before the activity touches any of
 * these fields.
 */
package cn.quavero.XGWangYi.ui.documentprint;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.quavero.XGWangYi.R;

public class DocumentShowActivity_ViewBinding implements Unbinder {
  private DocumentShowActivity target;

  /**
   * Each lookup is required, so a layout lacking one of these ids, or holding a view of another
   * type, fails here with a message naming the field.
   */
  public DocumentShowActivity_ViewBinding(DocumentShowActivity target, View source) {
    this.target = target;

    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webview_show_document, "field 'mWebView'", WebView.class);
    target.ivPrint = Utils.findRequiredViewAsType(source, R.id.iv_print, "field 'ivPrint'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.llTextSizeAdd = Utils.findRequiredViewAsType(source, R.id.ll_text_size_add, "field 'llTextSizeAdd'", LinearLayout.class);
    target.llTextSizeDel = Utils.findRequiredViewAsType(source, R.id.ll_text_size_del, "field 'llTextSizeDel'", LinearLayout.class);
    target.ivLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    target.tvSizeAdd = Utils.findRequiredViewAsType(source, R.id.tv_size_add, "field 'tvSizeAdd'", TextView.class);
    target.tvSizedDel = Utils.findRequiredViewAsType(source, R.id.tv_size_del, "field 'tvSizedDel'", TextView.class);
    target.llPrintOnlyTxt = Utils.findRequiredViewAsType(source, R.id.ll_print_only_txt, "field 'llPrintOnlyTxt'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    DocumentShowActivity target = this.target;
    // Unbind works only once: target is cleared first, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls each bound field so the activity no longer references its views.
    target.mWebView = null;
    target.ivPrint = null;
    target.tvTitle = null;
    target.llTextSizeAdd = null;
    target.llTextSizeDel = null;
    target.ivLeft = null;
    target.tvSizeAdd = null;
    target.tvSizedDel = null;
    target.llPrintOnlyTxt = null;
  }
}
