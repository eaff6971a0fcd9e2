/*
 * Copies seven views of the mall layout into WebMallActivity's fields in the constructor and sets
 * the same fields to null in unbind, so the activity can use them only between those two calls.
 */
package cn.quavero.XGWangYi.ui.coin;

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
 * Binds the mall layout views to the activity fields. Each lookup throws if the id is missing or
 * the view has another type.
 */
public class WebMallActivity_ViewBinding implements Unbinder {
	private WebMallActivity target;

	/**
	 * source is the root view searched for each id.
	 */
	public WebMallActivity_ViewBinding(WebMallActivity target, View source) {
		this.target = target;

		// The quoted text names the field in the message of the exception thrown when a lookup
		// fails.
		target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
		target.ivBack = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.iv_back, "field 'ivBack'", ImageView.class);
		target.mWebView = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.web_browser, "field 'mWebView'", CommonWebView.class);
		target.mProgressWebview = Utils
				.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.progress_webview, "field 'mProgressWebview'", ProgressBar.class);
		target.llWebError = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.ll_web_error, "field 'llWebError'", LinearLayout.class);
		target.btnRetry = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.btn_retry, "field 'btnRetry'", Button.class);
		target.btnSubmit = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.btn_submit, "field 'btnSubmit'", Button.class);
	}

	@Override
	public void unbind() {
		// A second unbind throws, because the first one sets target to null.
		WebMallActivity target = this.target;
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		this.target = null;

		target.tvTitle = null;
		target.ivBack = null;
		target.mWebView = null;
		target.mProgressWebview = null;
		target.llWebError = null;
		target.btnRetry = null;
		target.btnSubmit = null;
	}
}
