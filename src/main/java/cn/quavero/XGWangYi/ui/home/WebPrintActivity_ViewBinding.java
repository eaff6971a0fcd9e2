/*
 * Binds WebPrintActivity's twelve view fields from a layout root and releases them again. The
 * constructor looks up each id under source and assigns the typed view to the activity. unbind can
 * be called once; it nulls those fields and the stored activity.
 */
package cn.quavero.XGWangYi.ui.home;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.view.CommonWebView;

public class WebPrintActivity_ViewBinding implements Unbinder {
  private WebPrintActivity target;

  public WebPrintActivity_ViewBinding(WebPrintActivity target, View source) {
    this.target = target;

    target.edtUrl = Utils.findRequiredViewAsType(source, R.id.edt_url, "field 'edtUrl'", EditText.class);
    // tvSearch is looked up by the btn_search id but only requires a TextView, so a Button with
    // that id also passes the type check.
    target.tvSearch = Utils.findRequiredViewAsType(source, R.id.btn_search, "field 'tvSearch'", TextView.class);
    // The web view must be a CommonWebView or a subclass; a plain WebView with this id fails the
    // type check at bind time.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebView'", CommonWebView.class);
    target.ivCancel = Utils.findRequiredViewAsType(source, R.id.iv_cancel, "field 'ivCancel'", ImageView.class);
    target.ivWebViewBack = Utils.findRequiredViewAsType(source, R.id.iv_webView_back, "field 'ivWebViewBack'", ImageView.class);
    target.llPrintCurrent = Utils.findRequiredViewAsType(source, R.id.ll_print_current, "field 'llPrintCurrent'", LinearLayout.class);
    target.llPrintAll = Utils.findRequiredViewAsType(source, R.id.ll_print_all, "field 'llPrintAll'", LinearLayout.class);
    target.llWebError = Utils.findRequiredViewAsType(source, R.id.ll_web_error, "field 'llWebError'", LinearLayout.class);
    target.btnRetry = Utils.findRequiredViewAsType(source, R.id.btn_retry, "field 'btnRetry'", Button.class);
    target.llHeader = Utils.findRequiredViewAsType(source, R.id.layout_head, "field 'llHeader'", LinearLayout.class);
    target.llFooter = Utils.findRequiredViewAsType(source, R.id.layout_foot, "field 'llFooter'", LinearLayout.class);
    target.layoutContent = Utils.findRequiredViewAsType(source, R.id.layout_content, "field 'layoutContent'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    WebPrintActivity target = this.target;
    // target doubles as the bound flag: after the first unbind it is null, so a repeat call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are cleared in the same order they were set, so no view reference stays on the
    // activity.
    target.edtUrl = null;
    target.tvSearch = null;
    target.mWebView = null;
    target.ivCancel = null;
    target.ivWebViewBack = null;
    target.llPrintCurrent = null;
    target.llPrintAll = null;
    target.llWebError = null;
    target.btnRetry = null;
    target.llHeader = null;
    target.llFooter = null;
    target.layoutContent = null;
  }
}
