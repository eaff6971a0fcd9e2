/*
 * Generated Butter Knife binder for SearchTopicActivity that assigns twenty-one layout views to
 * the activity's fields. It binds no click listeners. The constructor does all the lookups, and
 * unbind() reverses them exactly once by setting every field back to null.
 */
package cn.quavero.XGWangYi.ui.home;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.quavero.XGWangYi.R;

public class SearchTopicActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind(), which marks this binder as used up.
   */
  private SearchTopicActivity target;

  /**
   * The views are looked up in order, and a missing id or a view of the wrong class throws during
   * construction. Any fields already assigned before that point stay set.
   */
  public SearchTopicActivity_ViewBinding(SearchTopicActivity target, View source) {
    this.target = target;

    // The lookup succeeds only if a view with the tv_title id exists in source.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // The fully qualified R here is the same class as the imported R used on the line above.
    target.ivBack = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.ivPrint = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.iv_print, "field 'ivPrint'", ImageView.class);
    target.llAgain = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.ll_again, "field 'llAgain'", LinearLayout.class);
    target.llcollect = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.ll_collect, "field 'llcollect'", LinearLayout.class);
    target.llprint_set = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.ll_print_set, "field 'llprint_set'", LinearLayout.class);
    target.llAddSize = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.ll_add_size, "field 'llAddSize'", LinearLayout.class);
    target.llScaleSize = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.ll_scale_size, "field 'llScaleSize'", LinearLayout.class);
    target.ivCollection = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.iv_collection, "field 'ivCollection'", ImageView.class);
    target.tvCollection = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.tv_collection, "field 'tvCollection'", TextView.class);
    target.tvPrintType = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.tv_print_type, "field 'tvPrintType'", TextView.class);
    target.ivAddSize = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.iv_add_size, "field 'ivAddSize'", ImageView.class);
    target.ivScaleSize = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.iv_scale_size, "field 'ivScaleSize'", ImageView.class);
    target.tvAddSize = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.tv_add_size, "field 'tvAddSize'", TextView.class);
    target.tvScaleSize = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.tv_scale_size, "field 'tvScaleSize'", TextView.class);
    target.layoutBtn = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.layout_btn, "field 'layoutBtn'", LinearLayout.class);
    target.layoutEmpty = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.layout_empty, "field 'layoutEmpty'", LinearLayout.class);
    target.layoutWebView = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.layout_webView, "field 'layoutWebView'", RelativeLayout.class);
    // Two separate WebViews, webView_all and webView_topic, are bound to two different fields.
    target.webViewAll = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.webView_all, "field 'webViewAll'", WebView.class);
    target.topicWebView = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.webView_topic, "field 'topicWebView'", WebView.class);
    target.mProgressWebview = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.progress_webview, "field 'mProgressWebview'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    SearchTopicActivity target = this.target;
    // Guards against a double unbind. After the first call target is null, so the next call throws
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field set in the constructor is set to null here, so the activity holds no references
    // to the views once unbound.
    target.tvTitle = null;
    target.ivBack = null;
    target.ivPrint = null;
    target.llAgain = null;
    target.llcollect = null;
    target.llprint_set = null;
    target.llAddSize = null;
    target.llScaleSize = null;
    target.ivCollection = null;
    target.tvCollection = null;
    target.tvPrintType = null;
    target.ivAddSize = null;
    target.ivScaleSize = null;
    target.tvAddSize = null;
    target.tvScaleSize = null;
    target.layoutBtn = null;
    target.layoutEmpty = null;
    target.layoutWebView = null;
    target.webViewAll = null;
    target.topicWebView = null;
    target.mProgressWebview = null;
  }
}
