/*
 * A WebView that loads clicked links inside itself and draws a thin loading bar along its top
 * edge. Both constructors build the bar, add it as a child and then run initSettings. initSettings
 * turns on JavaScript, zoom, storage and geolocation, and installs handlers for links, the back
 * key, downloads, progress and script alerts. Page progress flows from the chrome client into the
 * bar and the public progress field, and scroll changes go to an optional ScrollListener.
 */
package cn.quavero.XGWangYi.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import cn.quavero.XGWangYi.R;

public class CommonWebView extends WebView {

	/**
	 * Receives the same four positions as onScrollChanged, after the view has applied the scroll.
	 */
	public interface ScrollListener {
		void onScroll(int l, int t, int oldl, int oldt);
	}

	public CommonWebView(Context context) {
		super(context);
		this.context = context;

		progressBar = new ProgressBar(context, null,
				android.R.attr.progressBarStyleHorizontal);
		// Full width, 3 pixels high, at position 0,0, which pins the bar to the top of the page
		// area.
		progressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				3, 0, 0));

		Drawable drawable = this.context.getResources().getDrawable(
				R.drawable.shap_progessbar_web);
		progressBar.setProgressDrawable(drawable);
		addView(progressBar);

		initSettings();
	}

	public ProgressBar getProgressbar() {
		return progressBar;
	}

	public CommonWebView(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.context = context;

		progressBar = new ProgressBar(context, null,
				android.R.attr.progressBarStyleHorizontal);
		progressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				3, 0, 0));

		Drawable drawable = this.context.getResources().getDrawable(
				R.drawable.shap_progessbar_web);
		progressBar.setProgressDrawable(drawable);
		addView(progressBar);

		initSettings();
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {

		super.onScrollChanged(l, t, oldl, oldt);

		if (scrollListener != null)
			scrollListener.onScroll(l, t, oldl, oldt);
	}

	private ScrollListener scrollListener;
	/**
	 * Kept so the download listener can start an activity from it.
	 */
	public Context context;
	/**
	 * Last value from onProgressChanged, from 0 to 100.
	 */
	public int progress;
	private ProgressBar progressBar;

	public void setOnScrollChangeListener(ScrollListener listener) {
		this.scrollListener = listener;
	}

	/**
	 * The chrome client reads this field on each progress callback, so a bar set here gets later
	 * updates; the bar added in the constructor stays a child of the view.
	 */
	public void setProgressbar(ProgressBar progressBar) {
		this.progressBar = progressBar;
	}

	@SuppressLint({ "NewApi", "SetJavaScriptEnabled" })
	private void initSettings() {
		this.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

		WebSettings mWebSettings = this.getSettings();
		mWebSettings.setSupportZoom(true);
		mWebSettings.setJavaScriptEnabled(true);
		mWebSettings.setBuiltInZoomControls(true);
		mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		mWebSettings.setSaveFormData(false);
		mWebSettings.setUseWideViewPort(true);
		mWebSettings.setLoadWithOverviewMode(true);
		mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		mWebSettings.setAllowFileAccess(true);
		mWebSettings.setAppCacheEnabled(true);
		mWebSettings.setPluginState(WebSettings.PluginState.ON);
		mWebSettings.setSaveFormData(false);
		mWebSettings.setLoadsImagesAutomatically(true);
		mWebSettings.setDomStorageEnabled(true);
		mWebSettings.setSavePassword(true);
		mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		mWebSettings.setGeolocationEnabled(true);
		mWebSettings.setGeolocationDatabasePath("/data/data/org.itri.html5webview/databases/");
		// Appends a fixed suffix to the default user agent string sent with requests.
		mWebSettings.setUserAgentString(mWebSettings.getUserAgentString()
				+ " example-vendor-android");

		int sdk = Build.VERSION.SDK_INT;

		this.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);

			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);

			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loads the URL in this same view; returning true tells the WebView the host has
				// handled it.
				view.loadUrl(url);
				return true;
			}
		});

		this.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if (keyCode == KeyEvent.KEYCODE_BACK && canGoBack()) {
						goBack();
					}
				}
				// Returns false even after going back, so the key event is not consumed and other
				// handlers still see it.
				return false;
			}
		});

		this.setDownloadListener(new DownloadListener() {

			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition,
					String mimetype, long contentLength) {
				// The download is not fetched here; the URL goes to whatever app handles a view
				// intent for it.
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(url));
				CommonWebView.this.context.startActivity(intent);

			}
		});

		this.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				progress = newProgress;
				// At 100 the bar hides. Any lower value shows it again, so a new load after a
				// finished page brings the bar back.
				if (newProgress == 100) {
					progressBar.setVisibility(GONE);
				} else {
					if (progressBar.getVisibility() == GONE) {
						progressBar.setVisibility(VISIBLE);
					}

					progressBar.setProgress(newProgress);
				}
				super.onProgressChanged(view, newProgress);
			}

			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					JsResult result) {
				// Confirming at once and returning true means no alert dialog is shown, and the
				// page's script goes on as if the alert were dismissed.
				result.confirm();
				return true;
			}
		});
	}

	public void setStatusListener(final StatusListener statusListener) {
	}

	public interface StatusListener {

	}
}
