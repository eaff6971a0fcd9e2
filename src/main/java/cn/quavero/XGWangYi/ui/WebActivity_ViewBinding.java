/*
 * Binds six views of a WebActivity to its fields from a given root view, and clears them again
 * under the ButterKnife Unbinder contract. The constructor looks up each id under source and casts
 * it, and fails if a view is absent or has the wrong type. unbind may run only once; afterwards
 * the activity no longer holds references to these views.
 */
package cn.quavero.XGWangYi.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.quavero.XGWangYi.view.CommonWebView;
import cn.quavero.XGWangYi.R;

/**
 * WebActivity的viewBinding
 */
public class WebActivity_ViewBinding implements Unbinder {
    /**
     * Held only until unbind; null marks the bindings as already cleared.
     */
    private WebActivity target;

    public WebActivity_ViewBinding(WebActivity target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.ivBack = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.iv_back, "field 'ivBack'", ImageView.class);
        target.mWebView = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.web_browser, "field 'mWebView'", CommonWebView.class);
        target.mProgressWebview = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.progress_webview, "field 'mProgressWebview'", ProgressBar.class);
        target.llWebError = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.ll_web_error, "field 'llWebError'", LinearLayout.class);
        target.btnRetry = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.btn_retry, "field 'btnRetry'", Button.class);
    }

    @Override
    public void unbind() {
        WebActivity target = this.target;
        // A second unbind call ends here because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.ivBack = null;
        target.mWebView = null;
        target.mProgressWebview = null;
        target.llWebError = null;
        target.btnRetry = null;
    }
}
