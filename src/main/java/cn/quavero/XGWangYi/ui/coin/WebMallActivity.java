/*
 * Shows the coin mall web pages and lets the user exchange coins for the item on a detail page.
 * Page script pushes the item id, price, stock and name into fields through the bridge. The submit
 * button, the receiver dialog and the reply handlers all read those fields. A submit tap asks the
 * presenter for the user's addresses, and the first one is shown in a confirm dialog, or the
 * address editor opens when there is none. Confirming sends the exchange request, and its reply
 * code updates the button and reloads the page.
 */
package cn.quavero.XGWangYi.ui.coin;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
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

import butterknife.ButterKnife;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.base.BaseActivity;
import cn.quavero.XGWangYi.entity.HttpParameterData;
import cn.quavero.XGWangYi.entity.HttpReturnData;
import cn.quavero.XGWangYi.entity.User;
import cn.quavero.XGWangYi.entity.coin.ReceiverAddress;
import cn.quavero.XGWangYi.presenter.remote.CommodityPresenter;
import cn.quavero.XGWangYi.callback.DecryptionStartListener;
import cn.quavero.XGWangYi.utils.ApiUrls;
import cn.quavero.XGWangYi.utils.CommonUtils;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.UserSession;
import cn.quavero.XGWangYi.utils.dialog.DialogFactory;
import cn.quavero.XGWangYi.view.CommonWebView;
import cn.quavero.gtx.data.BaseData;

import java.util.List;

/**
 * Hosts the coin mall pages in a CommonWebView and exposes this activity to page script as
 * "quavero". It runs the exchange flow: stock and sold-out checks, a local coin check, address
 * lookup, a confirm dialog, then the exchange request.
 */
public class WebMallActivity extends BaseActivity implements DecryptionStartListener {
	/**
	 * Filled by WebMallActivity_ViewBinding when onCreate calls ButterKnife.bind; null before that
	 * and after unbind.
	 */
	TextView tvTitle;
	ImageView ivBack;
	CommonWebView mWebView;
	ProgressBar mProgressWebview;
	LinearLayout llWebError;
	Button btnRetry;
	Button btnSubmit;

	/**
	 * Item data of the current detail page, copied in by getCommodityInfo; each stays at its
	 * default (null or 0) until the page calls it, so a submit before then stops at the stock
	 * check with inventoryCount 0.
	 */
	String commodityName;
	int unitPrice;
	int inventoryCount;//库存数量
	int commodityId;
	/**
	 * Created in init with this activity as its view; the click handlers use it for the address
	 * and exchange requests.
	 */
	CommodityPresenter exchangePresenter;
	User user;
	/**
	 * receiverDialog is built once by showReceiverInfo and reused; progressDialog is created at
	 * the end of init.
	 */
	Dialog receiverDialog,progressDialog;
	View receiverDialogView;
	/**
	 * The address the receiver dialog shows last; its exchange and change listeners read it.
	 */
	ReceiverAddress shownAddress;
	private String url = "";
	/**
	 * Set by every in-page link navigation and cleared when the back key uses it, so one back
	 * press goes back in web history and the next one, with no new navigation in between, gets the
	 * default handling.
	 */
	private boolean pendingWebBack = false;
	/**
	 * True after a -4 reply; keeps the button grey in getCommodityInfo and blocks submit until an
	 * in-page navigation resets it.
	 */
	boolean soldOut;

	@Override
	protected void reLayout() {

	}

	@Override
	protected void findViewById() {

	}

	private void setupWebView() {
		WebSettings settings = mWebView.getSettings();
		mWebView.getSettings().setDomStorageEnabled(true); // 开启DomStorage缓存
		// 12 * 1024 * 1024 = 12582912 bytes.
		settings.setAppCacheMaxSize(12 * 1024 * 1024);

		settings.setJavaScriptEnabled(true); // 设置js可用						
		settings.setSavePassword(false);// 是否记住密码
		settings.setSaveFormData(false);//是否保存表单数据
		settings.setUseWideViewPort(false);//一般都设为true：适用于当webview的网页不支持viewport或者宽度比较大的时候，出现双击缩小或者放大的问题
		settings.setJavaScriptCanOpenWindowsAutomatically(true);//JS弹框的时候需要这个属性
		settings.setLoadWithOverviewMode(true);// 自适应屏幕
		settings.setBuiltInZoomControls(false);// 不使用内置缩放控件
		settings.setSupportZoom(false);
		settings.setDisplayZoomControls(false);//去除缩放按钮
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);//按照一定规则加载缓存
		mWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);//滚动条显示在内容区域内并覆盖在网页上
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);// 5.0以上默认禁止了https和http混用，以下方式允许加载http图片等被动内容
		}
		// Page script reaches this activity as window.quavero; from API 17 only methods marked
		// @JavascriptInterface, here getEarnmoneyLink and getCommodityInfo, are callable.
		mWebView.addJavascriptInterface(this, "quavero");

		//设置WebViewClient
		mWebView.setWebViewClient(new CustomWebViewClient());

		//设置webChromeClient
		mWebView.setWebChromeClient(new CustomWebChromeClient());

	}

	@Override
	protected void init() {

		// The current user's id is appended to the shopping path to form the start URL; user is
		// read again later for coin checks and request tokens.
		user = UserSession.getInstance().getCurrentUser(mContext);
		url = ApiUrls.getBaseUrl() + ApiUrls.shoppingPath + user.getUserId();

		// The load starts here, before setupWebView attaches the settings, bridge and clients.
		mWebView.loadUrl(url);

		exchangePresenter = new CommodityPresenter();
		exchangePresenter.setView(this);
		tvTitle.setText(getString(R.string.coin_mall));
		btnSubmit.setBackgroundResource(R.drawable.blue_corn_btn_shape);

		setupWebView();

		// Offline at start shows the error panel at once; onPageFinished hides it again after a
		// finished load.
		if (!CommonUtils.isNetworkAvailable(mContext)) {
			llWebError.setVisibility(View.VISIBLE);
		} else {
			llWebError.setVisibility(View.GONE);
		}
		// showProgress and hideProgress do nothing until this dialog exists.
		progressDialog = DialogFactory.createLoadingDialog(mContext);
	}

	@Override
	protected void setListener() {
		// The arrow walks the web history one page per tap and closes the activity, with
		// RESULT_OK, only once no page is left to go back to.
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				DebugLog.logMessage("ivBack:" + mWebView.canGoBack());
				if (mWebView.canGoBack()) {
					mWebView.goBack();
				} else {
					setResult(RESULT_OK);
					finish();
				}
			}
		});
		btnRetry.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Clearing history first leaves the reloaded page as the only entry, so the arrow
				// closes the activity from it.
				mWebView.clearHistory();
				mWebView.clearView();
				mWebView.reload();
			}
		});
		btnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Checks run in order: stock, soldOut, local balance. Example: stock 3, price 200,
				// balance 150 shows the insufficient-coin dialog; balance 250 requests the user's
				// addresses instead.
				if (inventoryCount > 0) {
					if (!soldOut) {
						int coin = user.getAvailableIntegral();
						if (coin < unitPrice) {
							showInsufficientCoinDialog();
						} else {
							HttpParameterData.InputParameter param = new HttpParameterData.InputParameter();
							param.datatype = "GetUserAdress";
							param.userId = user.getUserId();
							param.token = user.getLoginToken();
							exchangePresenter.getUserAddress(param);
						}
					} else {
						showShortToast("对不起，该商品已下架");
					}

				} else {
					showShortToast("库存不足");
				}

			}
		});
	}

	public class CustomWebViewClient extends WebViewClient {

		/**
		 * Returning false lets the WebView load the URL itself; the method only records the
		 * navigation for the back key and clears soldOut so a newly opened page starts unblocked.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			DebugLog.logMessage("  >>>>>>>>  shouldOverrideUrlLoading:" + url);
			pendingWebBack = true;
			soldOut=false;
			return false;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			DebugLog.logMessage(url + "");
		}

		@Override
		public void onPageFinished(WebView view, String url) {

			DebugLog.logMessage("  >>>>>>>>  onPageFinished:" + url);
			super.onPageFinished(view, url);

			// Only URLs containing ShoppingDetails.html show the submit button; every other page
			// hides it.
			if (url.contains("ShoppingDetails.html")) {
				btnSubmit.setVisibility(View.VISIBLE);
			} else {
				btnSubmit.setVisibility(View.GONE);

			}
			tvTitle.setText(view.getTitle());
			llWebError.setVisibility(View.GONE);

		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			// 证书校验失败时取消加载
			handler.cancel();

		}

		@Override
		public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
			super.onReceivedHttpError(view, request, errorResponse);
		}

		/**
		 * Logs only; super passes main-frame errors on to the older overload below.
		 */
		@Override
		public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
			super.onReceivedError(view, request, error);
			DebugLog.logMessage("onReceivedError()errorCode:" + error);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			DebugLog.logMessage("onReceivedError()errorCode:" + errorCode);
			// Shows the retry panel, whose button reloads the page.
			llWebError.setVisibility(View.VISIBLE);
		}
	}

	public class CustomWebChromeClient extends WebChromeClient {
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

		@Override
		public void onCloseWindow(WebView window) {

			super.onCloseWindow(window);
		}

		@Override
		public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {

			return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
		}

		@Override
		public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {

			return super.onJsBeforeUnload(view, url, message, result);
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			// The bar is hidden once a load reaches 100 percent.
			if (newProgress == 100) {
				mProgressWebview.setVisibility(View.GONE);
			}
		}

		@Override
		public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
			AlertDialog.Builder b = new AlertDialog.Builder(view.getContext());
			b.setTitle("alert对话框").setMessage(message).setPositiveButton("确定", null);
			b.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					Log.v("onJsAlert", "keyCode==" + keyCode + "event=" + event);
					return true;
				}
			});
			b.setCancelable(false);
			b.create().show();
			result.confirm();
			return true;
		}

		@Override
		public boolean onJsConfirm(WebView view, String url, String message, final android.webkit.JsResult result) {
			AlertDialog.Builder b = new AlertDialog.Builder(view.getContext());
			b.setTitle("confirm对话框").setMessage(message)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						result.confirm();
					}
				}).setNeutralButton("取消", new DialogInterface.OnClickListener() {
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

			// Consuming every key keeps the back key from dismissing the dialog.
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
			final EditText et = new EditText(view.getContext());
			et.setSingleLine();
			et.setText(defaultValue);
			b.setView(et).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {
					result.confirm(et.getText().toString());
				}
			}).setNeutralButton(R.string.cancel, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					result.cancel();
				}
			});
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
	}

	/**
	 * Called from page script; opens CoinActivity.
	 */
	@JavascriptInterface
	public void getEarnmoneyLink() {
		startActivity(CoinActivity.class);
	}

	/**
	 * Called by the detail page script, on the WebView's bridge thread, so the goods are kept and
	 * the button set on the UI thread. Stock below 1 turns the button grey. Otherwise it turns
	 * blue only while soldOut is false, so a -4 result keeps it grey.
	 */
	@JavascriptInterface
	public void getCommodityInfo(final int commodityId, final int unitPrice, final int inventoryCount, final String commodityName) {
		DebugLog.logMessage("getCommodityInfo() inventoryCount:" + inventoryCount + "  unitPrice:" + unitPrice);
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				WebMallActivity.this.commodityName = commodityName;
				WebMallActivity.this.commodityId = commodityId;
				WebMallActivity.this.unitPrice = unitPrice;
				WebMallActivity.this.inventoryCount = inventoryCount;
				if (inventoryCount < 1) {
					btnSubmit.setText("库存不足");
					btnSubmit.setBackgroundResource(R.drawable.gary_corn_btn_shape);
				}else if (!soldOut){
					btnSubmit.setText("立即兑换");
					btnSubmit.setBackgroundResource(R.drawable.blue_corn_btn_shape);
				}
			}
		});
	}

	/**
	 * ButterKnife.bind must run before init, which uses the bound views; addActivity pairs with
	 * removeActivity in onDestroy.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coin_mall);
		ButterKnife.bind(this);
		init();
		setListener();
		mApplication.addActivity(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		DebugLog.logMessage("onResume()");

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			boolean b = mWebView.canGoBack();
			DebugLog.logMessage(b + "onKeyDown:" + keyCode);
			if (pendingWebBack) {
				pendingWebBack = false;
				mWebView.goBack();
				return false;
			}

		}
		return super.onKeyDown(keyCode, event);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// true also deletes the disk cache files, not only the in-memory cache.
		mWebView.clearCache(true);
		mApplication.removeActivity(this);
	}


	@Override
	public void onDecryptionStarted(HttpReturnData.DecryptionData data) {
		switch (data.code) {
		case 1:
			showShortToast("兑换成功，请注意查收哦");
			break;
		case -1:
			showShortToast("兑换失败");
			break;
		case -2:
			showShortToast("对不起，该用户不存在");
			break;
		case -3:
			showShortToast("对不起，该商品不存在");
			break;
		case -5:
			btnSubmit.setText("库存不足");
			btnSubmit.setBackgroundResource(R.drawable.gary_corn_btn_shape);
			showShortToast("库存不足，兑换失败");
			break;
		case -4:
			btnSubmit.setText("该商品已下架");
			soldOut=true;
			btnSubmit.setBackgroundResource(R.drawable.gary_corn_btn_shape);
			showShortToast("对不起，该商品已下架");
			break;
		case -6:
			showShortToast("咕咕币不足，兑换失败");
		}
		mWebView.reload();
	}

	@Override
	public void error(Throwable e) {
		// Hides the loading dialog too, so a failed request does not leave it on screen.
		CommonUtils.showRequestError(mContext, e);
		hideProgress();
	}

	@Override
	public void onDecryptionMerged(HttpReturnData.DecryptionData data) {
		List<ReceiverAddress> list = data.userAddressList;
		if (list != null && list.size() > 0) {
			showReceiverInfo(list.get(0));
		} else {
			Intent intent = new Intent(this, EditReceiverInfoActivity.class);
			startActivityForResult(intent, 54);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 54 && data != null) {
			String addressJson = data.getStringExtra(receiverInfoExtra);
			DebugLog.logMessage("编辑修改地址回来：" + addressJson);
			ReceiverAddress receiverAddress = (ReceiverAddress) BaseData.jsonStrToObject(addressJson, ReceiverAddress.class);
			showReceiverInfo(receiverAddress);
		}
	}

	/**
	 * Extra key used both to send the current address to the editor and to read the edited one
	 * back.
	 */
	public static String receiverInfoExtra = "receiverInfo";

	/**
	 * The dialog and its listeners are built on the first call only. Every call keeps the address
	 * for those listeners, refills the four text fields and shows the dialog again.
	 */
	public void showReceiverInfo(ReceiverAddress receiverAddress) {
		shownAddress = receiverAddress;
		TextView tvMallName;
		TextView tvCoinNumber;
		TextView tvReceiverAddress;
		TextView tvCellphone;
		if (receiverDialog == null) {
			receiverDialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_set_receiver_info, null);

			receiverDialog = DialogFactory.createCenteredDialogWithMargin(this, receiverDialogView, false, 50);

			tvMallName = (TextView) receiverDialogView.findViewById(R.id.tv_mall_name);
			tvCoinNumber = (TextView) receiverDialogView.findViewById(R.id.tv_custome_number);
			tvReceiverAddress = (TextView) receiverDialogView.findViewById(R.id.tv_address);
			tvCellphone = (TextView) receiverDialogView.findViewById(R.id.tv_number);

			Button btnCancel = (Button) receiverDialogView.findViewById(R.id.btn_cancel);
			Button btnExchange = (Button) receiverDialogView.findViewById(R.id.btn_exchange);
			TextView tvChange = (TextView) receiverDialogView.findViewById(R.id.tv_change);
			ImageView ivChange = (ImageView) receiverDialogView.findViewById(R.id.iv_change);


			//取消兑换信息收件人信息
			btnCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					receiverDialog.cancel();
				}
			});
			//确定
			btnExchange.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The balance is checked again just before the exchange request; the price
					// comes from unitPrice and the address id from shownAddress.
					receiverDialog.cancel();
					//判断咕咕币是否足够
					int coin = user.getAvailableIntegral();
					if (coin < unitPrice) {
						showInsufficientCoinDialog();
					} else {
						//调用接口

						DebugLog.logMessage("调用兑换接口");
						HttpParameterData.InputParameter param = new HttpParameterData.InputParameter();
						param.datatype = "ExchangeCommodity";
						param.token = user.getLoginToken();
						param.userId = user.getUserId();
						param.commodityId = commodityId;
						param.addressId = shownAddress.getAddressId();
						exchangePresenter.exchangeCommodity(param);

					}
				}
			});
			//编辑修改收件人信息

			View.OnClickListener tvChangeOnClickListener = new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(WebMallActivity.this, EditReceiverInfoActivity.class);
					intent.putExtra(receiverInfoExtra, shownAddress.toJson());
					startActivityForResult(intent, 54);

				}
			};
			tvChange.setOnClickListener(tvChangeOnClickListener);
			ivChange.setOnClickListener(tvChangeOnClickListener);
			tvCellphone.setOnClickListener(tvChangeOnClickListener);

		} else {
			// Later calls look the four fields up again in the kept dialog view.
			tvMallName = (TextView) receiverDialogView.findViewById(R.id.tv_mall_name);
			tvCoinNumber = (TextView) receiverDialogView.findViewById(R.id.tv_custome_number);
			tvReceiverAddress = (TextView) receiverDialogView.findViewById(R.id.tv_address);
			tvCellphone = (TextView) receiverDialogView.findViewById(R.id.tv_number);
		}
		tvMallName.setText(commodityName);
		// Example: unitPrice 200 shows 200个.
		tvCoinNumber.setText(unitPrice + "个");
		// Province, city, county and detailed address are joined with single spaces.
		tvReceiverAddress.setText(
				receiverAddress.getProvince() + " " + receiverAddress.getCity() + " " + receiverAddress.getCounties() + " "
						+ receiverAddress.getDetailedAddress());
		tvCellphone.setText(receiverAddress.getContactNumber());
		receiverDialog.show();


	}
	@Override
	public void showProgress() {
		if (progressDialog != null) {
			progressDialog.show();
		}
	}

	@Override
	public void hideProgress() {
		if (progressDialog != null) {
			progressDialog.cancel();
		}
	}
	/**
	 * A new dialog is inflated on each call and not kept.
	 */
	public void showInsufficientCoinDialog() {

		View insufficientCoinDialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_two_button, null);

		Dialog builder = DialogFactory
				.createCenteredDialogWithMargin(this, insufficientCoinDialogView, false, 50);

		TextView tvDialogHint = (TextView) insufficientCoinDialogView.findViewById(cn.quavero.XGWangYi.R.id.tv_dialog_hint);

		// The view with id tv_confirm is labelled cancel and the one with id tv_cancel is labelled
		// go_coin; only the latter opens CoinActivity.
		TextView tvCancel = (TextView) insufficientCoinDialogView.findViewById(R.id.tv_confirm);

		LinearLayout llClose = (LinearLayout) insufficientCoinDialogView.findViewById(R.id.ll_close);
		llClose.setVisibility(View.VISIBLE);
		TextView tvOk = (TextView) insufficientCoinDialogView.findViewById(R.id.tv_cancel);
		tvCancel.setText(R.string.cancel);
		tvOk.setText(R.string.go_coin);

		//取消
		llClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				builder.cancel();

			}
		});
		tvCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				builder.cancel();

			}
		});
		tvOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				builder.cancel();
				startActivity(CoinActivity.class);

			}
		});
		tvDialogHint.setText("咕咕币不足无法兑换哦，先去赚咕咕币吧");
		builder.show();
	}
}
