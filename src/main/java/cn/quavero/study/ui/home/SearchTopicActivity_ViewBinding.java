/*
 * Writes sixteen views from SearchTopicActivity's layout into the activity's fields by id, and
 * sets those fields to null again on unbind. Unlike the fragment binding, it attaches no
 * listeners, so unbind has only fields to clear. The lookups run in the constructor on the UI
 * thread. After the first unbind the target is null, so a second unbind throws
 * IllegalStateException.
 */
package cn.quavero.study.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.smssdk.gui.R;

public class SearchTopicActivity_ViewBinding implements Unbinder {
  /**
   * Held from construction until unbind; a null value marks the binding as cleared.
   */
  private SearchTopicActivity target;

  @UiThread
  public SearchTopicActivity_ViewBinding(SearchTopicActivity target, View source) {
    this.target = target;

    // The ids come from three R classes: the imported cn.smssdk.gui.R, cn.quavero.XGWangYi.R and
    // cn.quavero.study.R. Each id must be present in the inflated layout, or the lookup throws.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // Field names and ids differ here: ivBack reads iv_left and ivPrint reads iv_right, so
    // renaming either layout id means editing this lookup.
    target.ivBack = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.iv_left, "field 'ivBack'", ImageView.class);
    target.ivPrint = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.iv_right, "field 'ivPrint'", ImageView.class);
    // The rows ll_again, ll_collect and ll_print_set are bound separately from their buttons
    // btn_again, btn_collect and btn_print_set.
    target.llAgain = Utils.findRequiredViewAsType(source, cn.quavero.study.R.id.ll_again, "field 'llAgain'", LinearLayout.class);
    target.llcollect = Utils.findRequiredViewAsType(source, cn.quavero.study.R.id.ll_collect, "field 'llcollect'", LinearLayout.class);
    target.llprint_set = Utils.findRequiredViewAsType(source, cn.quavero.study.R.id.ll_print_set, "field 'llprint_set'", LinearLayout.class);
    target.btnAgain = Utils.findRequiredViewAsType(source, cn.quavero.study.R.id.btn_again, "field 'btnAgain'", Button.class);
    target.btnCollect = Utils.findRequiredViewAsType(source, cn.quavero.study.R.id.btn_collect, "field 'btnCollect'", Button.class);
    target.btnPrintType = Utils.findRequiredViewAsType(source, cn.quavero.study.R.id.btn_print_set, "field 'btnPrintType'", Button.class);
    target.layoutBtn = Utils.findRequiredViewAsType(source, cn.quavero.study.R.id.layout_btn, "field 'layoutBtn'", LinearLayout.class);
    // Each class argument must match the view class in the layout; for example, a layout_webView
    // that is not a RelativeLayout fails the type check here.
    target.layoutEmpty = Utils.findRequiredViewAsType(source, cn.quavero.study.R.id.layout_empty, "field 'layoutEmpty'", LinearLayout.class);
    target.layoutWebView = Utils.findRequiredViewAsType(source, cn.quavero.study.R.id.layout_webView, "field 'layoutWebView'", RelativeLayout.class);
    // Three separate WebView fields are bound; topicWebView takes webView_topic, while the other
    // two field names follow their ids.
    target.webViewAll = Utils.findRequiredViewAsType(source, cn.quavero.study.R.id.webView_all, "field 'webViewAll'", WebView.class);
    target.webViewAnswer = Utils.findRequiredViewAsType(source, cn.quavero.study.R.id.webView_answer, "field 'webViewAnswer'", WebView.class);
    target.topicWebView = Utils.findRequiredViewAsType(source, cn.quavero.study.R.id.webView_topic, "field 'topicWebView'", WebView.class);
    target.mProgressWebview = Utils.findRequiredViewAsType(source, cn.quavero.study.R.id.progress_webview, "field 'mProgressWebview'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchTopicActivity target = this.target;
    // The first call sets target to null, so any later call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the fields are nulled; the views keep their state, and there are no listeners to
    // remove.
    target.tvTitle = null;
    target.ivBack = null;
    target.ivPrint = null;
    target.llAgain = null;
    target.llcollect = null;
    target.llprint_set = null;
    target.btnAgain = null;
    target.btnCollect = null;
    target.btnPrintType = null;
    target.layoutBtn = null;
    target.layoutEmpty = null;
    target.layoutWebView = null;
    target.webViewAll = null;
    target.webViewAnswer = null;
    target.topicWebView = null;
    target.mProgressWebview = null;
  }
}
