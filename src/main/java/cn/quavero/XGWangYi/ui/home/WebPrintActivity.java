package cn.quavero.XGWangYi.ui.home;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.base.BaseActivity;
import cn.quavero.XGWangYi.ui.print.PreviewActivity;
import cn.quavero.XGWangYi.utils.FileUtils;
import cn.quavero.XGWangYi.utils.StoragePaths;
import cn.quavero.XGWangYi.utils.dialog.BitmapUtils;
import cn.quavero.XGWangYi.view.CommonWebView;

/**
 * Web print: opens the address the user types and prints the part of the page on screen or the
 * whole page through the print preview.
 */
public class WebPrintActivity extends BaseActivity implements View.OnClickListener {

    EditText edtUrl;
    TextView tvSearch;
    CommonWebView mWebView;
    ImageView ivCancel;
    ImageView ivWebViewBack;
    LinearLayout llPrintCurrent;
    LinearLayout llPrintAll;
    LinearLayout llWebError;
    Button btnRetry;
    LinearLayout llHeader;
    LinearLayout llFooter;
    LinearLayout layoutContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_print);
        ButterKnife.bind(this);
        findViewById();
        setListener();
        init();
    }

    @Override
    protected void findViewById() {
    }

    @Override
    protected void init() {
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                edtUrl.setText(url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                if (request.isForMainFrame()) {
                    llWebError.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected void reLayout() {
    }

    @Override
    protected void setListener() {
        tvSearch.setOnClickListener(this);
        ivCancel.setOnClickListener(this);
        ivWebViewBack.setOnClickListener(this);
        llPrintCurrent.setOnClickListener(this);
        llPrintAll.setOnClickListener(this);
        btnRetry.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_search) {
            String url = edtUrl.getText().toString().trim();
            if (!TextUtils.isEmpty(url)) {
                // An address typed without its scheme is opened over http.
                if (!url.contains("://")) {
                    url = "http://" + url;
                }
                llWebError.setVisibility(View.GONE);
                mWebView.loadUrl(url);
            }
        } else if (id == R.id.iv_cancel) {
            edtUrl.setText("");
        } else if (id == R.id.iv_webView_back) {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                finish();
            }
        } else if (id == R.id.btn_retry) {
            llWebError.setVisibility(View.GONE);
            mWebView.reload();
        } else if (id == R.id.ll_print_current) {
            print(BitmapUtils.captureWindowArea(mWebView, this));
        } else if (id == R.id.ll_print_all) {
            print(BitmapUtils.captureWebView(mWebView));
        }
    }

    /**
     * The capture is saved as printImage, which the preview (type 1) reads; nothing opens when
     * there is no page to capture or the save fails.
     */
    private void print(Bitmap bitmap) {
        if (bitmap != null && BitmapUtils.saveJpegToUri(bitmap, FileUtils.getStorageDir(StoragePaths.imageDir) + "printImage") != null) {
            Intent intent = new Intent(this, PreviewActivity.class);
            intent.putExtra("type", 1);
            intent.putExtra("textImage", true);
            startActivity(intent);
        }
    }
}
