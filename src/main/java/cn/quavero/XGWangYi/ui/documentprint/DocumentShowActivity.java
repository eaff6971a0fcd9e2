package cn.quavero.XGWangYi.ui.documentprint;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.base.BaseActivity;
import cn.quavero.XGWangYi.camera.CameraActivity;
import cn.quavero.XGWangYi.entity.Document;
import cn.quavero.XGWangYi.entity.NotebookEditText.ScripPacket;
import cn.quavero.XGWangYi.greendao.DocumentDao2;
import cn.quavero.XGWangYi.ui.print.PreviewActivity;
import cn.quavero.XGWangYi.ui.print.TextPrintActivity;
import cn.quavero.XGWangYi.utils.FileUtils;
import cn.quavero.XGWangYi.utils.PacketFactory;
import cn.quavero.XGWangYi.utils.PreferenceStore;
import cn.quavero.XGWangYi.utils.StoragePaths;
import cn.quavero.XGWangYi.utils.UserSession;
import cn.quavero.XGWangYi.utils.dialog.BitmapUtils;
import cn.quavero.XGWangYi.utils.dialog.DialogFactory;
import cn.quavero.gtx.GTX;
import cn.quavero.gtx.GTXScripElement;
import cn.quavero.gtx.common.GTXKey;
import cn.quavero.gtx.listener.OnCodeListener;

import com.quavero.analyticaldocument.DocumentToHtmlUtils;
import com.quavero.analyticaldocument.HTMLConverter;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class DocumentShowActivity extends BaseActivity implements View.OnClickListener {

    WebView mWebView;
    ImageView ivPrint;
    LinearLayout llTextSizeAdd;
    LinearLayout llTextSizeDel;
    ImageView ivLeft;
    TextView tvTitle;
    TextView tvSizeAdd;
    TextView tvSizedDel;
    LinearLayout llPrintOnlyTxt;
    private WebSettings webSettings;

    private int textSize;
    private boolean pageLoaded;
    private Handler analyticalHandler;
    private Handler mainHandler;
    private HandlerThread analyticalThread;
    private Document document;

    //＃mark ____________打印相关___________
    private PrintJob printJob;
    private Dialog loadingDialog;
    {
        FileUtils.getStorageDir(StoragePaths.ROOT);
    }
    float pageScale=0f;
    float webScale=1.0f;
    private ScripPacket scripPacket;

    @Override
    protected void findViewById() {

    }

    @Override
    protected void init() {
        Intent i = getIntent();
        document = (Document) i.getSerializableExtra("document");
        String path = document.getPath();
        int type = document.getType();
        String htmlPath=document.getHtmlPath();
        //耗时任务
        analyticalThread = new HandlerThread("analytical_document");
        analyticalThread.start();
        mainHandler = new ResultHandler(this);
        analyticalHandler = new AnalyticalHandler(analyticalThread.getLooper(), this);
        //首先使用webview直接打开已经生成的html，如果没有再判断路径，解析文档
        if (!TextUtils.isEmpty(htmlPath)
                && new File(htmlPath.substring(8, htmlPath.length())).exists()) {
            mWebView.loadUrl(htmlPath);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            webSettings.setUseWideViewPort(true);
        } else if (new File(path).exists()) {
            if (type == 0) {
                analyticalHandler.obtainMessage(0, path).sendToTarget();
            } else {
                analyticalHandler.obtainMessage(1, path).sendToTarget();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_text_size_del:
                if (textSize > 100) {
                    tvSizeAdd.setTextColor(getResources().getColor(R.color.black));
                    textSize = textSize - 10;
                    webSettings.setTextZoom(textSize);
                    //保存
                    PreferenceStore.setFontSize(this,textSize);
                    //到头变色
                    if (textSize == 100) {
                        tvSizedDel.setTextColor(getResources().getColor(R.color.mainTextGray));
                    }

                }
                break;
            case R.id.ll_text_size_add:
                if (textSize < 200) {
                    tvSizedDel.setTextColor(getResources().getColor(R.color.black));
                    textSize = textSize + 10;
                    //保存
                    PreferenceStore.setFontSize(this,textSize);
                    webSettings.setTextZoom(textSize);
                    //到头变色
                    if (textSize == 200) {
                        tvSizeAdd.setTextColor(getResources().getColor(R.color.mainTextGray));
                    }
                }
                break;
            case R.id.iv_print:
                if(document.getType()== 0){
                    startPrintTask();
                }else if(document.getType()== 1){
                    mWebView.evaluateJavascript("document.body.innerText", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            if (!TextUtils.isEmpty(value)) {
                                Intent i = new Intent(DocumentShowActivity.this, PreviewActivity.class);
                                i.putExtra("from_activity",
                                        CameraActivity.class.getSimpleName());
                                i.putExtra("type", 8);
                                value = value.replaceAll("\\\\n", "\n");
                                value = value.replaceAll("\\\\", "");
                                if (value.startsWith("\"") && value.endsWith("\"")) {
                                    value = value.substring(1, value.length() - 1);
                                }
                                i.putExtra("text_content_key", value);
                             float   scale=(textSize / 100F)*pageScale*webScale;
                                i.putExtra("Size", scale);
                                startActivity(i);
                                finish();
                            }
                        }
                    });
                }

                break;

            case R.id.ll_print_only_txt:
                if (pageLoaded) {
                    mWebView.evaluateJavascript("document.body.innerText", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            if (!TextUtils.isEmpty(value)) {
                                //普通打印
                                String result = value;
                                result = result.replaceAll("\\\\n", "");
                                result = result.replaceAll("\\\\t", "");
                                result = result.replaceAll("\\\\u0007", "");
                                Intent intent = new Intent(DocumentShowActivity.this, TextPrintActivity.class);
                                intent.putExtra("from_activity",
                                        CameraActivity.class.getSimpleName());
                                intent.putExtra("text_content_key", result);
                                startActivity(intent);
                                finish();
                            }
                        }
                    });
                } else {
                    showLongToast(R.string.str_loading);
                }
                break;
            case R.id.iv_left:
                this.finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_document_show);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            WebView.enableSlowWholeDocumentDraw();
        }
        ButterKnife.bind(this);
        textSize = PreferenceStore.getFontSize(this);
        reLayout();
        setListener();
        init();
        scripPacket = PacketFactory.createPacket(UserSession.getInstance().getCurrentUser(mContext).getUserId(),
                UserSession.getInstance().getCurrentUser(mContext).getUserId());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        analyticalHandler.removeCallbacksAndMessages(null);
        mainHandler.removeCallbacksAndMessages(null);
        if(printJob!=null){
            printJob.release();
        }
        analyticalThread.quit();
    }

    @Override
    protected void reLayout() {
        loadingDialog = DialogFactory.createLoadingDialog(this);
        loadingDialog.show();
        ivPrint.setVisibility(View.VISIBLE);
        ivPrint.setImageResource(R.drawable.icon_preview_uncheck);
        tvTitle.setText(R.string.str_document_print);
        webSettings = mWebView.getSettings();
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        mWebView.setHapticFeedbackEnabled(false);
        //支持js
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setAllowFileAccess(true); //设置可以访问文件
        webSettings.setDisplayZoomControls(false);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setTextZoom(textSize);
        pageScale=(30f/mWebView.getScale());
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setVerticalScrollBarEnabled(false);
        //到头变色
        if (textSize == 200) {
            tvSizeAdd.setTextColor(getResources().getColor(R.color.mainTextGray));
        }
        if (textSize == 100) {
            tvSizedDel.setTextColor(getResources().getColor(R.color.mainTextGray));
        }

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                pageLoaded = true;
               //完成加载后获取内容
                mWebView.evaluateJavascript("document.body.innerText", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        if (!TextUtils.isEmpty(value)) {
                            //无论如何进入打印页面
                            Intent i = new Intent(DocumentShowActivity.this, TextPrintActivity.class);
                            i.putExtra("from_activity",
                                    CameraActivity.class.getSimpleName());
                            i.putExtra("type", 8);
                            value = value.replaceAll("\\\\n", "\n");
                            value = value.replaceAll("\\\\", "");
                            if (value.startsWith("\"") && value.endsWith("\"")) {
                                value = value.substring(1, value.length() - 1);
                            }
                            i.putExtra("text_content_key", value);
                            float   scale=(textSize / 100F)*pageScale*webScale;
                            i.putExtra("Size", scale);
                            startActivity(i);
                            finish();
                        }
                    }
                });
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                pageLoaded = false;
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String uri) {
                return true;
            }

            @Override
            public void onScaleChanged(WebView view, float oldScale, float newScale) {
                super.onScaleChanged(view,oldScale,newScale);
                webScale=newScale;
            }
        });
    }

    @Override
    protected void setListener() {
        llTextSizeDel.setOnClickListener(this);
        llTextSizeAdd.setOnClickListener(this);
        ivPrint.setOnClickListener(this);
        ivLeft.setOnClickListener(this);
        llPrintOnlyTxt.setOnClickListener(this);
    }


    private void startPrintTask() {
        printJob.execute();
    }

    int scrollStep;
    int remainingHeight;

    private void scrollAndCapture(int y) {
        int heightCurrent = mWebView.getScrollY();
        ValueAnimator valueAi = ValueAnimator.ofInt(0, y);
        valueAi.setInterpolator(new LinearInterpolator());
        valueAi.setDuration(00);
        valueAi.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int scrollH = (int) animation.getAnimatedValue();
                mWebView.scrollTo(0, scrollH + heightCurrent);
            }
        });
        valueAi.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {}
            @Override
            public void onAnimationEnd(Animator animation) {
                // 截屏
                if (pageBitmaps.size() == 20) {
                    // 拼接图片
                    Bitmap b = BitmapUtils.mergeBitmapsSized(pageBitmaps, pageBitmaps.get(0).getWidth(), stitchedHeight);
                    mainHandler.obtainMessage(12, b).sendToTarget();
                    pageBitmaps.clear();
                    stitchedHeight = 0;
                } else {
                    Bitmap bitmap = captureView(mWebView);
                    stitchedHeight += bitmap.getHeight();
                    pageBitmaps.add(bitmap);
                    mainHandler.sendEmptyMessage(13);
                }
            }
        });
        valueAi.start();
    }

    private String encoding = "utf-8";
    static class ResultHandler extends Handler {

        private WeakReference<DocumentShowActivity> activityRef;

        public ResultHandler(DocumentShowActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DocumentShowActivity activity = activityRef.get();
            if (activity == null) return;
            String result;
            switch (msg.what) {
                case 0:
                    result = (String) msg.obj;
                    if (!TextUtils.isEmpty(result)) {
                        activity.mWebView.loadUrl(result);
                        activity.webSettings.setLoadWithOverviewMode(true);
                        activity.webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                        DocumentDao2.saveHtmlPath(activity.document.getId(),result);
                    }
                    break;
                case 1:
                    result = (String) msg.obj;
                    if (!TextUtils.isEmpty(result)) {
                        activity.mWebView.loadDataWithBaseURL(null, result, "text/html", activity.encoding, null);
                        activity.webSettings.setLoadWithOverviewMode(true);
                        activity.webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                    }
                    break;
                case 2:
                    Intent intent = new Intent(activity, PreviewActivity.class);
                    intent.putExtra("type", 9);
                    intent.putExtra("textImage", true);
                    activity.startActivity(intent);
                    break;
                case 12:
                    List<GTXScripElement> elements = activity.scripPacket.getScripElements();
                    elements.clear();
                    Bitmap b = (Bitmap) msg.obj;
                    String imgData = GTX.doImgScrip(b,576);
                    GTXScripElement se = new GTXScripElement(GTXKey.PRINT.IMAGE, imgData);
                    se.setLongPicture(true);
                    elements.add(se);
                    activity.scripPacket.setScripElements(elements);
                    GTX.printMixing(activity.printListener, activity.scripPacket.getScripElements(), null);
                    break;
                case 13:
                    activity.scrollAndCapture(activity.scrollStep);
                    break;
                default:
                    break;
            }
        }
    }

    static class AnalyticalHandler extends Handler {
        private WeakReference<DocumentShowActivity> activityRef;

        public AnalyticalHandler(Looper looper, DocumentShowActivity activity) {
            super(looper);
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DocumentShowActivity activity = activityRef.get();
            if (activity == null) return;
            switch (msg.what) {
                case 0:
                    String path = (String) msg.obj;
                    DocumentToHtmlUtils utils = new DocumentToHtmlUtils(path);
                    try {
                        String result = utils.parseFile();
                        //返回到另一个线程中进行
                        activity.mainHandler.obtainMessage(0, result).sendToTarget();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 1:
                    //1.根据当前路径解析文档
                    //2.返回给主线程处理
                    String filePath = (String) msg.obj;
                    HTMLConverter converter = new HTMLConverter(filePath,
                            "/storage/emulated/0/GuGuStudy/Html/" + System.currentTimeMillis() + ".html");
                    try {
                        String result = converter.convert();
                        converter.quit();
                        activity.mainHandler.obtainMessage(0, result).sendToTarget();
                        DocumentDao2.saveHtmlPath(activity.document.getId(),result);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;
                case 3:
                    activity.mainHandler.sendEmptyMessage(2);
                    break;
                default:
                    break;
            }
        }
    }
    //截屏
    public final static Bitmap captureView(View view) {
        if (view == null) return null;
        view.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        return bitmap;
    }

    private List<Bitmap> pageBitmaps = new ArrayList<>();
    private int stitchedHeight = 0;
    //=============================================打印相关===========================================
    OnCodeListener printListener = new OnCodeListener() {
        @Override
        public void returnResult(int code) {
            remainingHeight = remainingHeight - 20;
            if(remainingHeight>0)
            mainHandler.sendEmptyMessage(13);
        }
    };

}
