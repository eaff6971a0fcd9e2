/*
 * Shows a web page in a WebView with a title bar, a load progress bar and an error panel, and
 * connects the page to native screens. The page is the intent's "url" extra, or homeUrl when that
 * is missing. CustomWebViewClient catches two URL prefixes: voice links open a notebook or an
 * add-friend offer, and exam links decode a JSON parameter and send a wrong-book exam request
 * through examPresenter. onNoteSaved turns an exam result into a topic screen chosen by
 * examination type. Scripts call sharingChannels through the "quavero" bridge to request a share,
 * and onDecryptionRetry posts the returned image to the chosen platform.
 */
package cn.quavero.XGWangYi.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.base.BaseActivity;
import cn.quavero.XGWangYi.base.JsonUtils;
import cn.quavero.XGWangYi.entity.ExamModel;
import cn.quavero.XGWangYi.entity.HttpParameterData;
import cn.quavero.XGWangYi.entity.HttpReturnData;
import cn.quavero.XGWangYi.entity.UnstructuredList;
import cn.quavero.XGWangYi.entity.UnstructuredTopic;
import cn.quavero.XGWangYi.entity.User;
import cn.quavero.XGWangYi.entity.WrongCodeParam;
import cn.quavero.XGWangYi.entity.friendsMsg.Friend;
import cn.quavero.XGWangYi.entity.wrongBook.Items;
import cn.quavero.XGWangYi.entity.xuekewang.PhotoSearchResponse;
import cn.quavero.XGWangYi.entity.xuekewang.QuestionResponse;
import cn.quavero.XGWangYi.callback.DecryptionRetryListener;
import cn.quavero.XGWangYi.callback.NoteListener;
import cn.quavero.XGWangYi.presenter.ParameterizedPresenter;
import cn.quavero.XGWangYi.h.b.subscription.SharePresenter;
import cn.quavero.XGWangYi.ui.friends.AddFriendsActivity;
import cn.quavero.XGWangYi.ui.print.NotebookActivity;
import cn.quavero.XGWangYi.ui.wrongbook.TopicDetailActivity;
import cn.quavero.XGWangYi.ui.wrongbook.UnstructuredTopicShowActivity;
import cn.quavero.XGWangYi.utils.ApiUrls;
import cn.quavero.XGWangYi.utils.CommonUtils;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.UserSession;
import cn.quavero.XGWangYi.utils.IpUtils;
import cn.quavero.XGWangYi.utils.PropertiesUtil;
import cn.quavero.XGWangYi.utils.dialog.DialogFactory;
import cn.quavero.XGWangYi.view.CommonWebView;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WebActivity extends BaseActivity implements NoteListener, DecryptionRetryListener {

	/**
	 * Shown when a main-frame load error is reported or when there is no network at startup;
	 * hidden when a page finishes without a failure.
	 */
	@BindView(R.id.ll_web_error)
	LinearLayout llWebError;

	@BindView(R.id.btn_pageerror_refresh)
	Button btnRetry;

	/**
	 * Hidden once progress reaches 100; nothing in this class shows it again, so later page loads
	 * run without it.
	 */
	@BindView(R.id.progress_webview)
	ProgressBar mProgressWebview;

	@BindView(R.id.commonWebView)
	CommonWebView mWebView;

	@BindView(R.id.tv_title)
	TextView tvTitle;

	@BindView(R.id.iv_back)
	ImageView ivBack;

	/**
	 * Attached to this activity in init and detached in onDestroy; loadWrongExam hands it the
	 * GetWrongExam request together with the wrongcodeId.
	 */
	private ParameterizedPresenter examPresenter;

	/**
	 * Fallback page, loaded when the intent has no "url" extra or an empty one.
	 */
	private String homeUrl = ApiUrls.host("https://www.store.example/");
	private String targetUrl = "";
	/**
	 * Created and attached in init; sharingChannels hands it the AddShare request.
	 */
	private SharePresenter sharePresenter;
	/**
	 * 标题
	 */
	private String pageTitle = "";
	/**
	 * Created once in init; showProgress shows it on the UI thread and hideProgress dismisses it
	 * only while it is showing.
	 */
	private Dialog progressDialog;


	/**
	 * Sets up storage, scripting, zoom and cache behaviour, then registers the JavaScript bridge
	 * and both clients; init calls it right after loadUrl.
	 */
	@SuppressLint("JavascriptInterface")
	private void initWebView() {
		WebSettings webSetting = mWebView.getSettings();
		mWebView.getSettings().setDomStorageEnabled(true);
		// The limit is 1024 * 1024 * 12 = 12,582,912 bytes, that is 12 MB.
		webSetting.setAppCacheMaxSize(1024*1024*12);

		webSetting.setJavaScriptEnabled(true);
		webSetting.setSavePassword(false);
		webSetting.setSaveFormData(false);

		webSetting.setUseWideViewPort(false);
		webSetting.setJavaScriptCanOpenWindowsAutomatically(true);

		//缩放至屏幕的大小
		webSetting.setLoadWithOverviewMode(true);

		webSetting.setBuiltInZoomControls(false);
		webSetting.setSupportZoom(false);
		webSetting.setDisplayZoomControls(false);

		webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);

		mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

		// setMixedContentMode exists only from API 21, hence the version check; compatibility mode
		// lets a secure page load some insecure subresources.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}

		// Page scripts reach this activity as window.quavero; on API 17 and later only methods
		// marked @JavascriptInterface, here sharingChannels, are callable.
		mWebView.addJavascriptInterface(this, "quavero");
		mWebView.setWebChromeClient(new CustomWebChromeClient());
		mWebView.setWebViewClient(new CustomWebViewClient());
	}

	/**
	 * Dismisses the loading dialog before reporting the failure, so the error is not left behind a
	 * spinner.
	 */
	@Override
	public void error(Throwable e) {
		hideProgress();
		CommonUtils.showRequestError(this,e);
	}

	/**
	 * The null check keeps a call made before init creates the dialog from throwing.
	 */
	@Override
	public void hideProgress() {
		if (null!=progressDialog &&progressDialog.isShowing()){
			progressDialog.dismiss();
		}
	}

	//自定义WebViewClient用于拦截一些客户端操作
	public class CustomWebViewClient extends WebViewClient {

		/**
		 * Cleared when each page starts and set by the legacy onReceivedError, so onPageFinished
		 * leaves the error panel up after a failed load instead of hiding it.
		 */
		private boolean pageLoadFailed;


		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			pageLoadFailed = false;
		}

		/**
		 * 页面加载完毕
		 */
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			if (!pageLoadFailed) {
				llWebError.setVisibility(View.GONE);
			}
		}

		/**
		 * 页面开始请求
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			DebugLog.logInfo("  >>>>>>>>  shouldOverrideUrlLoading:" + url);
			// Voice link: split takes a regular expression, so the text after any character
			// followed by "cn" and an optional slash is split on "&". The third piece minus its
			// first 11 characters is the user id; for a third piece made of 11 prefix characters
			// and then "42", the id is "42". A URL with fewer than three pieces throws here.
			if (url.startsWith("https://voice.service.example")) {
				DebugLog.logInfo("  voice ");

				String[] split = url.split(".cn/?")[1].split("&");
				DebugLog.logInfo(Arrays.toString(split));

				String friendUserId = split[2].substring(11, split[2].length());

				if (!TextUtils.isEmpty(friendUserId)) {
					JsonUtils findFriend = UserSession.getInstance().findFriend(WebActivity.this, friendUserId);

					// A known friend opens the notebook with that friend's JSON, and this page
					// finishes so Back does not return to it.
					if (findFriend != null) {
						DebugLog.logInfo(" friend  " + findFriend);
						Intent intent = new Intent(WebActivity.this, NotebookActivity.class);
						intent.putExtra("friend_info", findFriend.toJson());
						intent.putExtra("from_activity", WebActivity.class.getSimpleName());
						startActivity(intent);
						finish();
					} else {

						// Not a friend: another user gets the add-friend offer, while the current
						// user's own id opens the notebook and records a count property.
						if (!friendUserId.equals(UserSession.getInstance().getCurrentUser(WebActivity.this).getUserId())) {

							showAddFriendDialog(friendUserId);

						} else {
							startActivity(NotebookActivity.class);
							PropertiesUtil.saveProperty(WebActivity.this, "GraphicPrint51", "ReplyVoiceQRcode", "在听语音二维码页面回复的次数");
						}
					}
				}
				// Returning true stops the WebView from loading the voice URL itself, even when
				// the id was empty.
				return true;
			} else if (url.startsWith("https://exam.service.example")) {

				DebugLog.logInfo(" enter  ------");

				// Exam link: the last path segment is URL-decoded as UTF-8 and parsed as
				// WrongCodeParam JSON; for example "%7B%22a%22%3A1%7D" decodes to {"a":1}.
				String substring = url.substring(url.lastIndexOf("/") + 1);

				String params = null;
				try {
					params = URLDecoder.decode(substring, "utf-8");
					DebugLog.logInfo("params " + params);
					if (!TextUtils.isEmpty(params)) {
						WrongCodeParam wrongCodeParam = JsonUtils.jsonStrToObject(params, WrongCodeParam.class);

						loadWrongExam(wrongCodeParam.getExaminationId(), wrongCodeParam.getWrongcodeId());
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

				// The exam URL is always consumed here, including when decoding fails or the
				// segment is empty.
				return true;
			} else {
				DebugLog.logInfo("other ");
				// Any other URL is loaded by the WebView as usual.
				return false;
			}
		}


		/**
		 * 页面请求失败
		 */
		@Override
		public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
			// Only logs; the base implementation forwards main-frame errors to the legacy overload
			// below, which is what sets pageLoadFailed and shows the panel.
			super.onReceivedError(view, request, error);
			DebugLog.logMessage("onReceivedError()errorCode:" + error);

		}

		@Override
		public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
			// HTTP error statuses are left to the default handling and never show the error panel.
			super.onReceivedHttpError(view, request, errorResponse);
		}

		/**
		 * 页面请求失败
		 */

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);

			DebugLog.logMessage("onReceivedError()errorCode:" + errorCode);
			// Marks the load as failed before onPageFinished runs for the error page, so the panel
			// stays visible.
			pageLoadFailed = true;
			llWebError.setVisibility(View.VISIBLE);
		}

		/**
		 * 处理HTTPS请求
		 */
		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			// Every certificate error is refused, so the request fails instead of loading.
			handler.cancel();
		}

	}

	public class CustomWebChromeClient extends WebChromeClient {

		@Override
		public boolean onJsAlert(WebView view, String url, String message, JsResult result) {

			// Confirms the result at once, so the script resumes while the dialog is still open.
			AlertDialog.Builder b = new AlertDialog.Builder(view.getContext());
			b.setTitle("alert对话框").setMessage(message).setPositiveButton("确定", null);
			// Consuming every key, Back included, together with setCancelable(false) leaves the
			// button as the only way to close the dialog.
			b.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					Log.v("onJsAlert", "keyCode==" + keyCode + "event=" + event);
					return true;
				}
			});
			// 禁止响应按back键的事件
			b.setCancelable(false);
			b.create().show();
			result.confirm();
			return true;

		}

		@Override
		public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
			return super.onJsBeforeUnload(view, url, message, result);
		}

		@Override
		public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
			// The JsResult must be confirmed or cancelled exactly once or the script stays
			// blocked; the two buttons and the cancel listener each settle it.
			AlertDialog.Builder b = new AlertDialog.Builder(view.getContext());
			b.setTitle("confirm对话框").setMessage(message).setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					result.confirm();
				}
			}).setNeutralButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					result.cancel();
				}
			});
			b.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					result.cancel();
				}
			});
			// Swallowing every key means Back cannot dismiss the confirm dialog, so a button must
			// be chosen.
			b.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					Log.i("hml", "onJsConfirm keyCode==" + keyCode + "event=" + event);
					return true;
				}
			});
			b.create().show();
			return true;

		}

		@Override
		public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, final JsPromptResult result) {
			AlertDialog.Builder b = new AlertDialog.Builder(view.getContext());
			b.setTitle("prompt对话框").setMessage(message);

			// Single-line input prefilled with the script's default value; OK returns its current
			// text to the script.
			final EditText et = new EditText(view.getContext());
			et.setSingleLine();
			et.setText(defaultValue);
			b.setView(et);

			b.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					result.confirm(et.getText().toString());
				}
			}).setNeutralButton(R.string.cancel, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					result.cancel();
				}
			});
			b.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					result.cancel();
				}
			});
			// Swallows every key, as in onJsConfirm, so only OK or Cancel ends the prompt.
			b.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					Log.i("hml", "onJsConfirm keyCode==" + keyCode + "event=" + event);
					return true;
				}
			});
			b.create().show();
			return true;
		}

		@Override
		public void onCloseWindow(WebView window) {
			super.onCloseWindow(window);
		}

		@Override
		public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {

			// The base implementation returns false, so no new window is created, even though
			// scripts may open windows automatically.
			return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			// Only the final value hides the bar; intermediate values are ignored.
			if (newProgress == 100) {
				//加载完毕进度条消失

				mProgressWebview.setVisibility(View.GONE);
			}
		}

		@Override
		public void onReceivedIcon(WebView view, Bitmap icon) {
			super.onReceivedIcon(view, icon);
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
		}

		@Override
		public void onRequestFocus(WebView view) {
			super.onRequestFocus(view);
		}
	}

	@Override
	protected void init() {

		// Both presenters are attached before the page starts loading, so their callbacks already
		// have this view.
		examPresenter = new ParameterizedPresenter();
		examPresenter.attachView(this);
		sharePresenter = new SharePresenter(this);
		sharePresenter.attachView(this);

		progressDialog = DialogFactory.createLoadingDialog(this);

		Intent intent = getIntent();

		if (null != intent) {
			String fromActivity = intent.getStringExtra("from_activity");
			targetUrl = intent.getStringExtra("url");
			pageTitle = intent.getStringExtra("name");
			DebugLog.logMessage("title:" + pageTitle);
		}

		// Covers a missing intent, a missing extra and an empty string alike.
		if (TextUtils.isEmpty(targetUrl)) {
			targetUrl = homeUrl;
		}
		DebugLog.logMessage("urlHome:" + targetUrl);

		mWebView.loadUrl(targetUrl);

		tvTitle.setText(pageTitle);
		initWebView();

		// Network state is checked only here at startup; later changes show up through load
		// errors.
		if (!CommonUtils.isNetworkAvailable(mContext)) {
			llWebError.setVisibility(View.VISIBLE);
		} else {
			llWebError.setVisibility(View.GONE);
		}
	}

	@SuppressLint({"AddJavascriptInterface", "SetJavaScriptEnabled"})
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// ButterKnife must bind the views before init, which uses every bound field.
		setContentView(R.layout.brownser_activity);
		ButterKnife.bind(this);
		init();

		setListener();
	}

	@Override
	protected void findViewById() {

	}

	@Override
	protected void reLayout() {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Passing true clears the disk cache as well as the memory cache.
		mWebView.clearCache(true);

		if (examPresenter != null) {
			examPresenter.detachView();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back steps through the page history first; at the first page it finishes the activity
		// and still passes the key to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 对返回按钮的处理

			if (mWebView.canGoBack()) {//是否有返回记录
				mWebView.goBack();
				return true;
			} else {
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 作为分享的回调接口方法 分享 只需要调用网络接口返回图片的url，然后分享给第三方即可
	 */
	@Override
	public void onDecryptionRetry(HttpReturnData.DecryptionData data) {

		DebugLog.logError("getShareUrlResult:" + data.shareImgUrl);

		if (data.code == 1) {
			switch (data.shareTo) {
				case 2:

					CommonUtils.shareNetworkImage(mContext, Wechat.NAME, "咕咕机G5SE全新上市~", "G5SE学生错题打印机，宽幅打印更多内容~", data.shareImgUrl, data.shareUrl);

					break;
				case 5:
					CommonUtils.shareNetworkImage(mContext, WechatMoments.NAME, "咕咕机G5SE全新上市~", "G5SE学生错题打印机，宽幅打印更多内容~", data.shareImgUrl, data.shareUrl);
					break;
				case 4:
					CommonUtils.shareNetworkImage(mContext, QQ.NAME, "咕咕机G5SE全新上市~", "G5SE学生错题打印机，宽幅打印更多内容~", data.shareImgUrl, data.shareUrl);
					break;
				case 7:
					CommonUtils.shareNetworkImage(mContext, QZone.NAME, "咕咕机G5SE全新上市~", "G5SE学生错题打印机，宽幅打印更多内容~", data.shareImgUrl, data.shareUrl);
					break;
			}

		}
	}

	@Override
	protected void setListener() {
		// Matches the Back key, but sets RESULT_OK before finishing.
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mWebView.canGoBack()) {//是否有返回记录
					mWebView.goBack();
				} else {
					setResult(RESULT_OK);
					finish();
				}
			}
		});

		btnRetry.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Drops the history, then reloads the current URL; a successful reload hides the
				// panel in onPageFinished.
				mWebView.clearHistory();
				mWebView.clearView();
				mWebView.reload();
			}
		});
	}

	@JavascriptInterface
	public void sharingChannels(final String json) {
		DebugLog.logError("sharingChannels :" + json);
		User currentUser = UserSession.getInstance().getCurrentUser(mContext);

		HttpParameterData.InputParameter param = new HttpParameterData.InputParameter();
		param.datatype = "AddShare";
		param.userId = currentUser.getUserId();
		param.token = currentUser.getLoginToken();

		param.shareContentId = "";
		param.shareType = 8;
		try {
			int integer = Integer.parseInt(json);
			param.shareTo = integer;
		} catch (NumberFormatException excetpion) {
			DebugLog.logError("throw  NumberFormatException");

		}

		// Device and app details are added to the request before the share presenter sends it.
		param.platform = CommonUtils.getPlatformName(this);
		param.machineCode = CommonUtils.getDeviceId(this);
		param.IP = IpUtils.getIpAddress(this);
		param.versionCode = CommonUtils.getVersionCode(this);

		sharePresenter.shareContent(param);
	}


	@Override
	public void showProgress() {

		// Posted to the UI thread so that it also works from callers on other threads.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				progressDialog.show();
			}
		});
	}

	@Override
	public void onNoteSaved(HttpReturnData.DecryptionData result, String wrongcodeId) {
		hideProgress();
		if (result.code == 1) {
			ExamModel examModel = result.examModel;
			DebugLog.logInfo(" examnationType " + examModel.getExaminationType());
			HttpParameterData.InputParameter studyPrintParam = new HttpParameterData.InputParameter();

			studyPrintParam.datatype = "addprint";
			studyPrintParam.moduleId = 6;
			studyPrintParam.userId = UserSession.getInstance().getCurrentUser(WebActivity.this).getUserId();
			studyPrintParam.wrongcodeId = "";

			studyPrintParam.examinationId = examModel.getExaminationId();
			studyPrintParam.wrongcodeId = wrongcodeId;
			// Type 4 parses QuestionResponse and type 2 parses PhotoSearchResponse, both for
			// TopicDetailActivity with request code 33; type 6 opens the unstructured viewer; any
			// other type does nothing.
			switch (examModel.getExaminationType()) {
				case 4: {
					QuestionResponse questionResponse = JsonUtils.jsonStrToObject(examModel.getDataContent(), QuestionResponse.class);
					Items items = new Items();
					items.setExaminationId(examModel.getExaminationId());
					items.setDataContent(examModel.getDataContent());
					items.setExaminationType(examModel.getExaminationType());
					items.setQuestionResponse(questionResponse);
					items.setSubject(examModel.getSubject());

					//打开非拍照类型
					Intent intent = new Intent(this, TopicDetailActivity.class);
					intent.putExtra("content", items.toJson());
					intent.putExtra("topic_data_type", 4);
					intent.putExtra("fromActivity", WebActivity.class.getSimpleName());
					intent.putExtra("studyPrint", studyPrintParam.toJson());
					intent.putExtra("ANSWER_SHOW", 0);
					startActivityForResult(intent, 33);
				}
				break;

				case 2: {

					DebugLog.logInfo(" before  " + examModel.getDataContent());

					Intent intent = new Intent(this, TopicDetailActivity.class);

					PhotoSearchResponse photoSearchResponse = JsonUtils.jsonStrToObject(examModel.getDataContent(), PhotoSearchResponse.class);
					if (null != photoSearchResponse) {
						DebugLog.logInfo("after " + photoSearchResponse);
					}
					Items items2 = new Items();
					items2.setExaminationId(examModel.getExaminationId());
					items2.setDataContent(examModel.getDataContent());
					items2.setExaminationType(examModel.getExaminationType());
					items2.setPhotoSearchResponse(photoSearchResponse);
					items2.setSubject(examModel.getSubject());

					intent.putExtra("fromActivity", WebActivity.class.getSimpleName());
					intent.putExtra("topic_data_type", 2);
					intent.putExtra("content", items2.toJson());
					intent.putExtra("studyPrint", studyPrintParam.toJson());
					intent.putExtra("ANSWER_SHOW", 0);
					startActivityForResult(intent, 33);
				}

				break;

				case 6: {
					Intent intent = new Intent(this, UnstructuredTopicShowActivity.class);
					UnstructuredList unstructuredList = new UnstructuredList();
					List<UnstructuredTopic> list = new ArrayList<>();
					// The single topic is wrapped in a one-item list, because the viewer takes an
					// UnstructuredList; this screen starts without waiting for a result.
					UnstructuredTopic unstructuredTopic = JsonUtils.jsonStrToObject(examModel.getDataContent(), UnstructuredTopic.class);
					unstructuredTopic.setExaminationId(examModel.getExaminationId());
					list.add(unstructuredTopic);
					unstructuredList.setData(list);
					intent.putExtra("ANSWER_SHOW", 0);
					intent.putExtra("content", unstructuredList.toJson());
					intent.putExtra("type", UnstructuredTopicShowActivity.Companion.getTypeWrongBook());
					intent.putExtra("studyPrint", studyPrintParam.toJson());

					startActivity(intent);

				}
				break;

			}

		}
	}

	//    根据错题本id 查询
	private void loadWrongExam(String examinationId, String wrongcodeId) {

		User currentUser = UserSession.getInstance().getCurrentUser(this);
		HttpParameterData.InputParameter param = new HttpParameterData.InputParameter();

		param.datatype = "GetWrongExam";
		param.userId = currentUser.getUserId();
		param.token = currentUser.getLoginToken();
		param.examinationId = examinationId;
		examPresenter.getDataWithParam(param, wrongcodeId);
	}

	/**
	 * Two-button dialog with a close icon. Confirming opens AddFriendsActivity with a Friend that
	 * holds only the user id and records a count property; Cancel and the icon only dismiss.
	 */
	private void showAddFriendDialog(String friendUserId) {

		View v = getLayoutInflater().inflate(R.layout.dialog_two_button, null);
		Dialog dialog = DialogFactory.createCenteredDialogWithMargin(this, v, true, 50);

		View llClose = v.findViewById(R.id.ll_close);
		llClose.setVisibility(View.VISIBLE);

		ImageView ivClose = v.findViewById(R.id.iv_close);
		ivClose.setVisibility(View.VISIBLE);

		ivClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		TextView tvCancel = v.findViewById(R.id.tv_cancel);
		TextView tvSure = v.findViewById(R.id.tv_sure);

		TextView tvTitle = v.findViewById(R.id.tv_dialog_hint);
		tvTitle.setText(R.string.not_friend_tips);
		tvCancel.setText(R.string.cancel);
		tvSure.setText(R.string.sure2);
		tvSure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				dialog.dismiss();
				Friend friend = new Friend();
				friend.setFriendUserId(friendUserId);

				Intent intent = new Intent(WebActivity.this, AddFriendsActivity.class);
				intent.putExtra("friend_info", friend.toJson());
				startActivity(intent);
				PropertiesUtil.saveProperty(WebActivity.this, "GraphicPrint52", "AddFriendsInReplyVoiceQRcode", "通过语音二维码回复添加好友的次数");
			}
		});
		tvCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
}
