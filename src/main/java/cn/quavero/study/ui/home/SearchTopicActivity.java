/*
 * Shows the answer to a photographed question as HTML in three WebViews and turns that page into a
 * print preview. The HTML comes from a JSON extra when the screen is opened from history, or from
 * a QuestionSearchAsyncTask run on an image file. renderContent builds two styled copies of the
 * HTML: one with 14px bold headings and one with 21px bold results. It loads the copy picked by
 * boldMode into all three WebViews, and page-finished JavaScript then hides parts of the page in
 * two of them. For printing, the WebView chosen by printType is captured on the UI thread, saved
 * to a JPEG by a handler on a background HandlerThread, and the UI handler opens the horizontal or
 * normal preview screen. Collecting goes through TopicPresenter, and wrongBookId records whether
 * the question is already collected.
 */
package cn.quavero.study.ui.home;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.quavero.gtx.listener.OnImageToFilterListener;
import cn.quavero.study.R;
import cn.quavero.study.base.BaseActivity;
import cn.quavero.study.base.JsonUtils;
import cn.quavero.study.mvp.presenter.TopicPresenter;
import cn.quavero.study.mvp.view.CollectView;
import cn.quavero.study.entity.HttpParameterData;
import cn.quavero.study.entity.HttpReturnData;
import cn.quavero.study.entity.SearchTopic.QuestionCollect;
import cn.quavero.study.entity.SearchTopic.QuestionData;
import cn.quavero.study.entity.SearchTopic.QuestionSearchAsyncTask;
import cn.quavero.study.util.Analytics;
import cn.quavero.study.util.AppState;
import cn.quavero.study.util.FileUtils;
import cn.quavero.study.util.ImageUtil.BitmapUtils;
import cn.quavero.study.util.ImageUtil.DialogUtils;
import cn.quavero.study.util.Logger;
import cn.quavero.study.util.PreferenceUtils;
import cn.quavero.study.util.StoragePaths;
import cn.quavero.study.util.TaskHandle;
import cn.quavero.study.ui.print.PreviewActivity;
import cn.quavero.study.ui.textmagePro.PreviewHoriActivity;
import cn.quavero.study.ui.textmagePro.SearchTopOcrActivity;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * Receives the presenter's collect and cancel results through CollectView, and the presenter's
 * progress and error callbacks, which only show or dismiss loadingDialog.
 */
public class SearchTopicActivity extends BaseActivity implements CollectView {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_print)
    ImageView ivPrint;
    @BindView(R.id.layout_empty)
    LinearLayout layoutEmpty;
    @BindView(R.id.progressWebView)
    ProgressBar mProgressWebview;
    @BindView(R.id.layout_webView)
    RelativeLayout layoutWebView;
    @BindView(R.id.layout_btn)
    LinearLayout layoutBtn;
    @BindView(R.id.btn_collect)
    Button btnCollect;
    @BindView(R.id.btn_again)
    Button btnAgain;
    @BindView(R.id.webView_all)
    WebView webViewAll;
    @BindView(R.id.webView_answer)
    WebView webViewAnswer;
    @BindView(R.id.print_type)
    Button btnPrintType;
    /**
     * Cleared by renderContent when there is no answer, so a tap on the preview icon then does
     * nothing.
     */
    boolean printEnabled = true;
    @BindView(R.id.webView_topic)
    WebView topicWebView;

    @BindView(R.id.ll_collect)
    LinearLayout llcollect;
    @BindView(R.id.ll_print_set)
    LinearLayout llprint_set;

    @BindView(R.id.ll_again)
    LinearLayout llAgain;
    /**
     * Stored in sourceType when the content came from the EXTRA_KEY_HTML extra; btnAgain compares
     * against it.
     */
    public static String SOURCE_HISTORY = "history";

    /**
     * Either SOURCE_HISTORY or left null for the search path.
     */
    String sourceType;
    TopicPresenter presenter;
    /**
     * One of the three print-type strings matched in the preview click handler (all, answer,
     * topic). A value matching none of them leaves no WebView to capture, and the work handler
     * then reports a failed image.
     */
    String printType;
    /**
     * Choice staged by the settings dialog; it is copied into printType only when the finish
     * button is tapped.
     */
    String pendingPrintType;
    /**
     * Raw answer HTML from the intent or the search result. An empty value or the not-found text
     * selects the empty layout. renderContent rewrites it in place with the 21px style.
     */
    String answerHtml;
    /**
     * Copy of answerHtml with 14px bold inline styles, used instead of answerHtml whenever
     * boldMode is true.
     */
    String styledHtml;
    QuestionCollect collectedQuestion;
    QuestionData questionData;
    /**
     * A non-empty value marks the current question as collected. A collect tap then goes to
     * presenter.collectQuestion with this id instead of submitting a new entry.
     */
    String wrongBookId;
    /**
     * Load progress of topicWebView only, from the chrome client set in onCreate; collecting waits
     * until this reaches 100.
     */
    int webProgress = 0;
    Bitmap printBitmap;

    Unbinder unbinder;
    Dialog loadingDialog;
    /**
     * boldMode does two jobs: it picks styledHtml over answerHtml, and it is sent as arg1 so the
     * work handler saves a horizontal print image. printHorizontal holds the dialog's unconfirmed
     * value of it.
     */
    boolean saveForever, printHorizontal, boldMode;


    /**
     * Background looper for BitmapHandler, so JPEG encoding and file writes stay off the main
     * thread.
     */
    private HandlerThread workThread;
    private Handler workHandler;
    /**
     * Bound to the main looper; it handles the 0–3 codes that BitmapHandler and the search
     * callback send back.
     */
    private Handler uiHandler;

    /**
     * Intent extra key whose value is a QuestionCollect serialized as JSON.
     */
    public static String EXTRA_KEY_HTML = "key_html";

    public SearchTopicActivity() {
        new OnImageToFilterListener() {
            @Override
            public void returnResult(Bitmap bitmap, int result) {
                if (result == 1) {
                    if (BitmapUtils.saveBitmap(bitmap, FileUtils.getDirPath(StoragePaths.DIR_IMAGE) + "printImage.jpg") != null) {
                        bitmap.recycle();
                        Intent intent = new Intent(SearchTopicActivity.this, PreviewActivity.class);
                        intent.putExtra("type", 1);
                        intent.putExtra("textImage", true);
                        startActivity(intent);
                    }
                } else {
                    showToast("图像处理失败：" + result);
                }
            }
        };
        // Empty until showPrintSettings copies the current printType into it.
        pendingPrintType = "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // enableSlowWholeDocumentDraw only has effect if called before any WebView is created,
        // which here happens in setContentView. It lets captureWebView draw the whole page rather
        // than just the visible part.
        if (Build.VERSION.SDK_INT >= 21) {
            WebView.enableSlowWholeDocumentDraw();
        }

        setContentView(R.layout.activity_search_topic);
        // Views must be bound before initData, which reads and configures them.
        unbinder = ButterKnife.bind(this);

        loadingDialog = DialogUtils.createLoadingDialog(context);
        // The handlers are created before initData because the search path at once sends message 2
        // to uiHandler.
        workThread = new HandlerThread("work");
        workThread.start();
        workHandler = new BitmapHandler(workThread.getLooper(), this);
        uiHandler = new UiMessageHandler(this);

        initData();
        bindListeners();

        // Progress of topicWebView is tracked separately so the collect button can refuse to
        // capture a half-loaded page. webViewAll gets its own chrome client in setupWebViews.
        topicWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                webProgress = newProgress;
            }
        });

    }

    @Override
    protected void onDestroy() {
        // The WebViews are destroyed before the views are unbound.
        webViewAll.destroy();
        webViewAnswer.destroy();
        topicWebView.destroy();
        super.onDestroy();
        unbinder.unbind();
        // Pending messages are dropped so that no late print or loading message reaches a finished
        // activity; quit stops the work looper.
        uiHandler.removeCallbacksAndMessages(null);
        workHandler.removeCallbacksAndMessages(null);
        workThread.quit();
        if (taskHandle != null) {
            taskHandle.cancel();
        }
    }

    @Override
    protected void onResume() {
        // answerHtml is still empty on the first resume of the search path, so the empty layout
        // shows until the search result calls renderContent again. Once HTML is present, resuming
        // does not reload it.
        if (TextUtils.isEmpty(answerHtml)) {
            renderContent();
        }
        super.onResume();
    }

    @Override
    public void onCollectSuccess(HttpReturnData.DecryptionData data) {
        // A code of 1 means success; the returned wrongbookId is kept so the next tap on the
        // button goes to collectQuestion.
        if (data.code == 1) {
            wrongBookId = data.wrongbookId;
            Logger.i("  wrongBookID   >>>> " + wrongBookId);
            btnCollect.setText(R.string.collected);
            showToast(R.string.colllect_success);
        } else {
            showToast(R.string.colllect_fail);
        }
    }

    @Override
    public void onCancelCollect(HttpReturnData.DecryptionData data) {
        // Clearing the id sends the next tap back through the full submit path.
        if (data.code == 1) {
            btnCollect.setText(R.string.collect);
            wrongBookId = "";
            showToast(R.string.cancle_collected);
        } else {
            showToast(R.string.cancle_collected_fail);
        }
    }


    @Override
    public void onError(Throwable msg) {
        // Only closes the loading dialog; no message is shown here.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showProgress() {
        if (loadingDialog != null) {
            loadingDialog.show();
        }
    }

    /**
     * Print settings are read before setupWebViews and before any HTML is loaded, because
     * renderContent picks its HTML copy from boldMode.
     */
    protected void initData() {
        printType = PreferenceUtils.getPrintType(this);
        boldMode = PreferenceUtils.isBoldMode(this);
        setupWebViews();
        tvTitle.setText(R.string.search_topic);
        ivPrint.setVisibility(View.VISIBLE);
        ivPrint.setImageResource(R.drawable.button_preview_selector);
        saveForever = PreferenceUtils.isSaveForever(context);
        presenter = new TopicPresenter();
        presenter.attachView(this);
        String fromActivity = getIntent().getStringExtra("fromActivity");
        // A JSON extra means the history path: collecting is hidden, and the content is rendered
        // at once from the stored question.
        if (getIntent() != null && getIntent().getStringExtra(EXTRA_KEY_HTML) != null) {
            sourceType = SOURCE_HISTORY;
            llcollect.setVisibility(View.GONE);
            // If the JSON does not parse, answerHtml stays null and renderContent shows the empty
            // layout.
            collectedQuestion = JsonUtils.jsonStrToObject(getIntent().getStringExtra(EXTRA_KEY_HTML), QuestionCollect.class);
            if (collectedQuestion != null) {
                answerHtml = collectedQuestion.getAnswer_html_content();
            }
            renderContent();
        } else {
            // Message 2 shows the loading dialog; message 3 in the task callback hides it again,
            // whatever the result.
            uiHandler.sendEmptyMessage(2);
            File imageFile = null;
            // Images coming from SearchTopOcrActivity are read from the shared print-image
            // directory; any other caller's image is read from pic.jpg in the app files directory.
            if (fromActivity != null && fromActivity.equals(SearchTopOcrActivity.class.getSimpleName())) {
                imageFile = new File(FileUtils.getDirPath(StoragePaths.DIR_IMAGE) + "printImage.jpg");
            } else {
                imageFile = new File(getFilesDir(), "pic.jpg");
            }
            QuestionSearchAsyncTask questionSearchAsyncTask = new QuestionSearchAsyncTask(imageFile);
            questionSearchAsyncTask.execute();
            questionSearchAsyncTask.setOnTaskReturnListener(new QuestionSearchAsyncTask.OnTaskReturnListener() {
                @Override
                public void returnResult(String result) {
                    uiHandler.sendEmptyMessage(3);

                    // Only a result with data and a search_result counts as found. Anything else
                    // sets answerHtml to an empty string, which renders the empty layout.
                    questionData = JsonUtils.jsonStrToObject(result, QuestionData.class);
                    if (questionData != null && questionData.getData() != null
                            && questionData.getData().getSearch_result() != null) {
                        collectedQuestion = questionData.getData().getSearch_result();
                        answerHtml = collectedQuestion.getAnswer_html_content();
                        Log.d("Test", "html  " + answerHtml);
                        // After onDestroy has unbound the views, this field is null, so a late
                        // result stops here and touches no views.
                        if (llcollect == null) return;
                        llcollect.setVisibility(View.VISIBLE);
                        llprint_set.setVisibility(View.VISIBLE);
                        // 只有已解出的题目才能收藏
                        if (collectedQuestion.getIs_figured_out() != 1) {
                            llcollect.setVisibility(View.GONE);
                        }
                        renderContent();
                    } else {
                        answerHtml = "";
                        renderContent();
                    }
                }
            });
        }
    }

    protected void bindListeners() {
        // The back icon finishes the activity directly.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Builds the print preview. The bitmap is captured here because WebView drawing has to
        // happen on the UI thread. It is then handed to BitmapHandler with arg1 = 1 for
        // bold/horizontal or 0 otherwise. A null bitmap leads to message 1 (image failed), and the
        // work handler always ends with message 3 to close the loading dialog.
        ivPrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!printEnabled) {
                    return;
                }
                WebView targetWeb = null;
                switch (printType) {
                    case "打全部":
                        targetWeb = webViewAll;
                        break;
                    case "打答案":
                        targetWeb = webViewAnswer;
                        break;
                    case "打题目":
                        targetWeb = topicWebView;
                        break;
                }
                uiHandler.sendEmptyMessage(2);
                Bitmap bitmap = targetWeb != null ? BitmapUtils.captureWebView(targetWeb, context) : null;
                workHandler.obtainMessage(0, boldMode ? 1 : 0, -1, bitmap).sendToTarget();
            }
        });

        // Both branches finish with RESULT_OK. Only the search path also broadcasts the
        // photo-again action, so another screen can start a new capture.
        btnAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.d("btnAgain fromBookHistory:" + SOURCE_HISTORY);
                Analytics.onEvent(SearchTopicActivity.this, "SearchNotesAgain", "ClickSearchNotesAgain", "再拍一题");
                if (SOURCE_HISTORY.equals(sourceType)) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    setResult(RESULT_OK);
                    finish();
                    Intent intent = new Intent("com.quavero.study.ACTION_PHOTO_AGAIN");
                    sendBroadcast(intent);
                }
            }
        });

        // With an id, the tap goes to collectQuestion with that id and the user id. Without one,
        // it submits a new entry: a capture of topicWebView (question only, answers hidden) as a
        // base64 JPEG, plus the search result JSON. It reads questionData, which only the search
        // path sets; the history path hides llcollect.
        btnCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(wrongBookId)) {
                    presenter.collectQuestion(wrongBookId, AppState.getInstance().getAccount(context).getUserId());
                } else {
                    // Both views are scrolled to the top so the capture starts from the beginning
                    // of the page.
                    topicWebView.scrollTo(0, 0);
                    webViewAll.scrollTo(0, 0);
                    if (webProgress < 100) {
                        showToast(R.string.str_wait_load_data);
                        return;
                    }
                    printBitmap = BitmapUtils.captureWebView(topicWebView, context);
                    HttpParameterData.InputParameter inputParameter = new HttpParameterData.InputParameter();
                    inputParameter.datatype = "AddWrongBook";
                    inputParameter.userId = AppState.getInstance().getAccount(context).getUserId();
                    inputParameter.picImage = BitmapUtils.toBase64(printBitmap);
                    inputParameter.picName = inputParameter.userId + ".jpg";
                    inputParameter.subject = collectedQuestion.getSubject();
                    inputParameter.dataContent = questionData.getData().getSearch_result().toJson();
                    presenter.submitWrongBook(inputParameter);
                    Analytics.onEvent(SearchTopicActivity.this, "AnswersCollect", "ClickAnswersCollect", "收藏答案");
                }
            }
        });
        // Opens the bottom settings dialog, whose finish button reloads the WebViews with the new
        // style.
        btnPrintType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPrintSettings();
            }
        });
    }

    private TaskHandle taskHandle;

    /**
     * Sets a client that, after each page load, injects JavaScript defining getClass (divs whose
     * className equals the given string exactly), hideAnswer and hideTopic. The injection must
     * wait for onPageFinished because the DOM has to exist. Each loadDataWithBaseURL triggers a
     * new page load, so the parts are hidden again after every reload.
     */
    private void setupWebViewClient(WebView webView) {
        if (webView == null) {
            return;
        }
        WebViewClient wvc = new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                switch (view.getId()) {
                    // The topic view keeps the first content block and the first green line.
                    // hideAnswer hides every later block and line, and every division line,
                    // knowledge point and post div.
                    case R.id.webView_topic:
                        view.loadUrl("javascript:function getClass(parent,sClass) { var aEle=parent.getElementsByTagName('div'); var aResult=[]; var i=0; for(i<0;i<aEle.length;i++) { if(aEle[i].className==sClass) { aResult.push(aEle[i]); } }; return aResult; } "
                                + "javascript:function hideAnswer() {"
                                + "if(getClass(document,'content clearfix').length > 1){ for(var i = 1; i < getClass(document,'content clearfix').length; i++){  getClass(document,'content clearfix')[i].style.display='none'; }}"
                                + "if(getClass(document,'Green_line').length > 1){ for(var i = 1; i < getClass(document,'Green_line').length; i++){  getClass(document,'Green_line')[i].style.display='none'; }}"
                                + "if(getClass(document,'division_line').length > 0){ for(var i = 0; i < getClass(document,'division_line').length; i++){  getClass(document,'division_line')[i].style.display='none'; }}"
                                + "if(getClass(document,'knowledge_point').length > 0){ for(var i = 0; i < getClass(document,'knowledge_point').length; i++){  getClass(document,'knowledge_point')[i].style.display='none'; }}"
                                + "if(getClass(document,'post').length > 0){ for(var i = 0; i < getClass(document,'post').length; i++){  getClass(document,'post')[i].style.display='none'; }}"
                                + "}"
                                + "javascript:function hideTopic() {"
                                + "if(getClass(document,'content clearfix').length > 0){  getClass(document,'content clearfix')[0].style.display='none';}"
                                + "if(getClass(document,'question_tag_wrapper').length > 0){  getClass(document,'question_tag_wrapper')[0].style.display='none';}"
                                + "document.getElementById('mainContent').style.display='none';}");
                        view.loadUrl("javascript:hideAnswer();");
                        break;
                    // The answer view runs hideTopic: it hides the first content block, the first
                    // tag wrapper and the element with id mainContent. webViewAll matches neither
                    // case and shows the full page.
                    case R.id.webView_answer:
                        view.loadUrl("javascript:function getClass(parent,sClass) { var aEle=parent.getElementsByTagName('div'); var aResult=[]; var i=0; for(i<0;i<aEle.length;i++) { if(aEle[i].className==sClass) { aResult.push(aEle[i]); } }; return aResult; } "
                                + "javascript:function hideAnswer() {"
                                + "if(getClass(document,'content clearfix').length > 1){ for(var i = 1; i < getClass(document,'content clearfix').length; i++){  getClass(document,'content clearfix')[i].style.display='none'; }}"
                                + "if(getClass(document,'Green_line').length > 1){ for(var i = 1; i < getClass(document,'Green_line').length; i++){  getClass(document,'Green_line')[i].style.display='none'; }}"
                                + "if(getClass(document,'division_line').length > 0){ for(var i = 0; i < getClass(document,'division_line').length; i++){  getClass(document,'division_line')[i].style.display='none'; }}"
                                + "if(getClass(document,'knowledge_point').length > 0){ for(var i = 0; i < getClass(document,'knowledge_point').length; i++){  getClass(document,'knowledge_point')[i].style.display='none'; }}"
                                + "if(getClass(document,'post').length > 0){ for(var i = 0; i < getClass(document,'post').length; i++){  getClass(document,'post')[i].style.display='none'; }}"
                                + "}"
                                + "javascript:function hideTopic() {"
                                + "if(getClass(document,'content clearfix').length > 0){  getClass(document,'content clearfix')[0].style.display='none';}"
                                + "if(getClass(document,'question_tag_wrapper').length > 0){  getClass(document,'question_tag_wrapper')[0].style.display='none';}"
                                + "document.getElementById('mainContent').style.display='none';}");
                        view.loadUrl("javascript:hideTopic();");
                        break;
                }
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any SSL error cancels that resource load instead of proceeding.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true means the WebView never navigates when a link is tapped, so the
                // loaded answer page stays in place.
                return true;
            }
        };
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(wvc);
    }


    /**
     * The dialog opens with the current orientation, print type and save mode marked. Orientation
     * and type are staged in printHorizontal and pendingPrintType until finish. saveForever is
     * written directly whenever one of its two rows is tapped.
     */
    public void showPrintSettings() {
        View contentView = getLayoutInflater().inflate(R.layout.dialog_search_top_setting, null);
        final Dialog dialog = DialogUtils.createBottomDialog(this, contentView, true);
        dialog.show();

        final TextView horizontalPrint = (TextView) contentView.findViewById(R.id.print_horizontal);
        final TextView verticalPrint = (TextView) contentView.findViewById(R.id.print_vertical);
        final ImageView topSetting = (ImageView) contentView.findViewById(R.id.iv_print_top);
        final ImageView allSetting = (ImageView) contentView.findViewById(R.id.iv_print_all);
        final ImageView answerSetting = (ImageView) contentView.findViewById(R.id.iv_print_answer);
        final ImageView foreverSetting = (ImageView) contentView.findViewById(R.id.iv_forever);
        final ImageView onlySetting = (ImageView) contentView.findViewById(R.id.iv_only);
        // A true boldMode marks the horizontal option as selected.
        if (boldMode) {
            horizontalPrint.setBackgroundResource(R.drawable.icon_corn);
            horizontalPrint.setTextColor(getResources().getColor(R.color.white));
            verticalPrint.setBackgroundResource(R.drawable.icon_corn_reg);
            verticalPrint.setTextColor(getResources().getColor(R.color.mainText));
        } else {
            horizontalPrint.setBackgroundResource(R.drawable.icon_corn_reg);
            horizontalPrint.setTextColor(getResources().getColor(R.color.mainText));
            verticalPrint.setTextColor(getResources().getColor(R.color.white));
            verticalPrint.setBackgroundResource(R.drawable.icon_corn);
        }
        // The answer case falls into default, which only breaks, so the result matches the other
        // cases.
        switch (printType) {
            case "打全部":
                allSetting.setImageResource(R.drawable.icon_selected);
                break;
            case "打题目":
                topSetting.setImageResource(R.drawable.icon_selected);
                break;
            case "打答案":
                answerSetting.setImageResource(R.drawable.icon_selected);
            default:
                break;
        }
        if (saveForever) {
            foreverSetting.setImageResource(R.drawable.icon_selected);
            onlySetting.setImageResource(R.drawable.icon_select);
        } else {
            foreverSetting.setImageResource(R.drawable.icon_select);
            onlySetting.setImageResource(R.drawable.icon_selected);
        }
        // Staging starts from the live values, so finishing without touching anything reapplies
        // the current settings.
        printHorizontal = boldMode;
        pendingPrintType = printType;
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                switch (v.getId()) {
                    case R.id.print_horizontal:
                        horizontalPrint.setBackgroundResource(R.drawable.icon_corn);
                        horizontalPrint.setTextColor(getResources().getColor(R.color.white));
                        verticalPrint.setBackgroundResource(R.drawable.icon_corn_reg);
                        verticalPrint.setTextColor(getResources().getColor(R.color.mainText));
                        printHorizontal = true;
                        break;
                    case R.id.print_vertical:
                        horizontalPrint.setBackgroundResource(R.drawable.icon_corn_reg);
                        horizontalPrint.setTextColor(getResources().getColor(R.color.mainText));
                        verticalPrint.setTextColor(getResources().getColor(R.color.white));
                        verticalPrint.setBackgroundResource(R.drawable.icon_corn);
                        printHorizontal = false;
                        break;
                    case R.id.layout_print_top:
                        topSetting.setImageResource(R.drawable.icon_selected);
                        allSetting.setImageResource(R.drawable.icon_select);
                        answerSetting.setImageResource(R.drawable.icon_select);
                        pendingPrintType = "打题目";
                        break;
                    case R.id.layout_print_all:
                        topSetting.setImageResource(R.drawable.icon_select);
                        allSetting.setImageResource(R.drawable.icon_selected);
                        answerSetting.setImageResource(R.drawable.icon_select);
                        pendingPrintType = "打全部";
                        break;
                    case R.id.layout_print_answer:
                        topSetting.setImageResource(R.drawable.icon_select);
                        allSetting.setImageResource(R.drawable.icon_select);
                        answerSetting.setImageResource(R.drawable.icon_selected);
                        pendingPrintType = "打答案";
                        break;
                    case R.id.layout_forever:
                        foreverSetting.setImageResource(R.drawable.icon_selected);
                        onlySetting.setImageResource(R.drawable.icon_select);
                        saveForever = true;
                        break;
                    case R.id.layout_only:
                        foreverSetting.setImageResource(R.drawable.icon_select);
                        onlySetting.setImageResource(R.drawable.icon_selected);
                        saveForever = false;
                        break;
                    case R.id.tv_cancle:
                        dialog.cancel();
                        break;
                    case R.id.tv_finish:
                        // Type and mode are written to preferences only when saveForever is true.
                        // Choosing the one-time option writes nothing, so stored values from
                        // earlier stay.
                        printType = pendingPrintType;
                        if (saveForever) {
                            PreferenceUtils.setSaveForever(context, saveForever);
                            PreferenceUtils.setPrintType(context, printType);
                        }
                        boldMode = printHorizontal;
                        // Reloads all three WebViews with the copy that matches the new boldMode,
                        // and stores that style when saveForever is true.
                        loadContentIntoWebViews(saveForever);
                        dialog.cancel();
                        break;
                }
            }
        };
        contentView.findViewById(R.id.layout_print_top).setOnClickListener(listener);
        contentView.findViewById(R.id.layout_print_all).setOnClickListener(listener);
        contentView.findViewById(R.id.layout_print_answer).setOnClickListener(listener);
        contentView.findViewById(R.id.layout_forever).setOnClickListener(listener);
        contentView.findViewById(R.id.layout_only).setOnClickListener(listener);
        contentView.findViewById(R.id.print_vertical).setOnClickListener(listener);
        contentView.findViewById(R.id.print_horizontal).setOnClickListener(listener);
        contentView.findViewById(R.id.tv_finish).setOnClickListener(listener);
        contentView.findViewById(R.id.tv_cancle).setOnClickListener(listener);
    }

    /**
     * Chooses between the empty layout and the WebViews. With an answer, styledHtml is built first
     * from the unmodified answerHtml: the questionResult and title tags get a 14px bold inline
     * style. answerHtml then gets a 21px style on questionResult only. For example,
     * class="questionResult" becomes class="questionResult" style="color:#000;font-size:21px
     * !important;font-weight:bold !important;" in answerHtml.
     */
    public void renderContent() {
        layoutBtn.setVisibility(View.VISIBLE);
        // The literal not-found message is treated the same as empty HTML.
        if (TextUtils.isEmpty(answerHtml) || (answerHtml != null && answerHtml.equals("未找到答案"))) {
            ivPrint.setImageResource(R.drawable.icon_preview_unable);
            llcollect.setVisibility(View.GONE);
            llprint_set.setVisibility(View.GONE);
            // With the collect and print-settings rows hidden, the again row shrinks to wrap its
            // content.
            llAgain.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            printEnabled = false;
            layoutWebView.setVisibility(View.GONE);
            mProgressWebview.setVisibility(View.GONE);
            layoutEmpty.setVisibility(View.VISIBLE);
        } else {
            layoutWebView.setVisibility(View.VISIBLE);
            mProgressWebview.setVisibility(View.VISIBLE);
            layoutEmpty.setVisibility(View.GONE);
            ivPrint.setImageResource(R.drawable.icon_preview_uncheck);
            printEnabled = true;
            styledHtml = answerHtml.replace("class=\"questionResult\"", "class=\"questionResult\" style=\"color:#000;font-size:14px  !important; font-weight:bold !important;\"");
            styledHtml = styledHtml.replace("class=\"title\"", "class=\"title\" style=\"color:#000;font-size:14px !important;font-weight:bold !important;\"");
            answerHtml = answerHtml.replace("class=\"questionResult\"", "class=\"questionResult\" style=\"color:#000;font-size:21px !important;font-weight:bold !important;\"");
            if (boldMode) {
                webViewAll.loadDataWithBaseURL(null, styledHtml, "text/html", "utf-8", null);
                topicWebView.loadDataWithBaseURL(null, styledHtml, "text/html", "utf-8", null);
                webViewAnswer.loadDataWithBaseURL(null, styledHtml, "text/html", "utf-8", null);
            } else {
                webViewAll.loadDataWithBaseURL(null, answerHtml, "text/html", "utf-8", null);
                topicWebView.loadDataWithBaseURL(null, answerHtml, "text/html", "utf-8", null);
                webViewAnswer.loadDataWithBaseURL(null, answerHtml, "text/html", "utf-8", null);
            }
        }
    }

    /**
     * Reuses the strings renderContent prepared and does not rebuild them, so it depends on
     * renderContent having taken its non-empty branch.
     */
    public void loadContentIntoWebViews(boolean save) {
        if (save) {
            PreferenceUtils.savePrintStyle(context, boldMode);
        }
        String html = boldMode ? styledHtml : answerHtml;
        webViewAll.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        topicWebView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        webViewAnswer.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }

    /**
     * Only webViewAll gets JsDialogChromeClient, so only its progress drives mProgressWebview.
     */
    private void setupWebViews() {
        configureWebView(webViewAll);
        configureWebView(topicWebView);
        configureWebView(webViewAnswer);
        setupWebViewClient(webViewAll);
        setupWebViewClient(topicWebView);
        setupWebViewClient(webViewAnswer);
        webViewAll.setWebChromeClient(new JsDialogChromeClient());
    }

    /**
     * Applies the same settings to each WebView: JavaScript and DOM storage on, a 12 × 1024 × 1024
     * = 12 MiB app cache, no saved passwords or form data, and overview layout without a wide
     * viewport.
     */
    public void configureWebView(WebView webView) {
        WebSettings settings = webView.getSettings();
        webView.getSettings().setDomStorageEnabled(true);
        settings.setAppCacheMaxSize(12 * 1024 * 1024);
        settings.setJavaScriptEnabled(true);
        settings.setSavePassword(false);
        settings.setSaveFormData(false);
        settings.setUseWideViewPort(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadWithOverviewMode(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        if (Build.VERSION.SDK_INT >= 21) {
            // A value of 0 is WebSettings.MIXED_CONTENT_ALWAYS_ALLOW, so http resources load
            // inside https content.
            settings.setMixedContentMode(0);
        }
    }


    /**
     * 在工作线程保存打印位图
     */
    private static class BitmapHandler extends Handler {
        /**
         * Weak reference, so a queued message does not keep a destroyed activity alive; a cleared
         * reference drops the message.
         */
        private WeakReference<SearchTopicActivity> activityRef;

        public BitmapHandler(Looper looper, SearchTopicActivity activity) {
            super(looper);
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            SearchTopicActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            // Code 0 carries the captured bitmap in obj and the orientation in arg1. A horizontal
            // bitmap (1) goes through saveBitmapToFile into printHoriImage.jpg; otherwise it goes
            // through saveBitmap into printImage.jpg. Only a successful save forwards code 0, with
            // the same arg1, to open the preview. The bitmap is recycled after saving either way.
            switch (message.what) {
                case 0:
                    int printHori = message.arg1;
                    Bitmap bitmap = (Bitmap) message.obj;
                    if (bitmap != null) {
                        if (printHori == 0) {
                            File imageFile = BitmapUtils.saveBitmap(bitmap, FileUtils.getDirPath(StoragePaths.DIR_IMAGE) + "printImage.jpg");
                            if (imageFile != null) {
                                activity.uiHandler.obtainMessage(0, printHori, -1).sendToTarget();
                            }
                        } else if (printHori == 1) {
                            File imageFile = BitmapUtils.saveBitmapToFile(bitmap, FileUtils.getDirPath(StoragePaths.DIR_IMAGE) + "printHoriImage.jpg");
                            if (imageFile != null) {
                                activity.uiHandler.obtainMessage(0, printHori, -1).sendToTarget();
                            }
                        }
                        if (!bitmap.isRecycled()) {
                            bitmap.recycle();
                        }
                    } else {
                        activity.uiHandler.sendEmptyMessage(1);
                    }
                // Case 0 falls into default, which only breaks.
                default:
                    break;
            }
            // Sent for every message, including a failed save, so the loading dialog shown by the
            // click is always closed.
            activity.uiHandler.sendEmptyMessage(3);
        }
    }

    /**
     * 0: 打开预览, 1: 位图生成失败, 2: 显示加载框, 3: 隐藏加载框
     */
    private static class UiMessageHandler extends Handler {
        /**
         * Created in onCreate with the no-argument Handler constructor, so it runs on the main
         * thread's looper.
         */
        private WeakReference<SearchTopicActivity> activityRef;

        public UiMessageHandler(SearchTopicActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            SearchTopicActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            switch (message.what) {
                case 0:
                    // A value of 1 opens the horizontal preview, which takes no extras. A value of
                    // 0 opens PreviewActivity with type 5 and the textImage flag.
                    int printHori = message.arg1;
                    if (printHori == 1) {
                        Intent previewIntent = new Intent(activity, PreviewHoriActivity.class);
                        activity.startActivity(previewIntent);
                    } else if (printHori == 0) {
                        Intent previewIntent = new Intent(activity, PreviewActivity.class);
                        previewIntent.putExtra("type", 5);
                        previewIntent.putExtra("textImage", true);
                        activity.startActivity(previewIntent);
                    }
                    break;
                case 1:
                    activity.showMessage(R.string.image_create_fail);
                    break;
                case 2:
                    activity.showLoading();
                    break;
                case 3:
                    activity.hideLoading();
                    break;
            }
        }
    }

    /**
     * Both helpers check isShowing, so repeated messages 2 or 3 never stack or double-dismiss the
     * dialog.
     */
    private void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    private void showLoading() {
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * Non-static inner class, so it can update the activity's progress bar. It replaces WebView's
     * default JavaScript dialogs with AlertDialogs, and each dialog method returns true to tell
     * WebView the page's dialog is handled.
     */
    public class JsDialogChromeClient extends WebChromeClient {
        @Override
        public void onCloseWindow(WebView window) {
            super.onCloseWindow(window);
        }

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog,
                                      boolean isUserGesture, Message resultMsg) {
            return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
        }

        /**
         * The JsResult is confirmed at once, so the page's script continues while the alert is
         * still on screen. The dialog cannot be cancelled, and the key listener consumes every
         * key, including back.
         */
        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                                 final JsResult result) {
            AlertDialog.Builder b = new AlertDialog.Builder(view.getContext());
            b.setTitle("alert对话框").setMessage(message)
                    .setPositiveButton("确定", null);
            b.setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode,
                                     KeyEvent event) {
                    Log.v("onJsAlert", "keyCode==" + keyCode + "event="
                            + event);
                    return true;
                }
            });
            b.setCancelable(false);
            b.create().show();
            result.confirm();
            return true;
        }

        @Override
        public boolean onJsBeforeUnload(WebView view, String url,
                                        String message, JsResult result) {
            return super.onJsBeforeUnload(view, url, message, result);
        }

        /**
         * Confirm and cancel map to the two buttons, and any cancel of the dialog also calls
         * result.cancel. All keys are consumed, so back does not close it.
         */
        @Override
        public boolean onJsConfirm(WebView view, String url, String message,
                                   final JsResult result) {
            AlertDialog.Builder b = new AlertDialog.Builder(view.getContext());
            b.setTitle("confirm对话框").setMessage(message)
                    .setPositiveButton("确定",
                            new AlertDialog.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    result.confirm();
                                }
                            })
                    .setNeutralButton("取消",
                            new AlertDialog.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    result.cancel();
                                }
                            });
            b.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    result.cancel();
                }
            });
            b.setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode,
                                     KeyEvent event) {
                    Log.i("hml", "onJsConfirm keyCode==" + keyCode + "event="
                            + event);
                    return true;
                }
            });
            b.create().show();
            return true;
        }


        /**
         * Positive returns the EditText's text, which starts as the page's default value; neutral
         * cancels. There is no cancel listener here, unlike onJsConfirm.
         */
        @Override
        public boolean onJsPrompt(WebView view, String url, String message,
                                  String defaultValue, final JsPromptResult result) {
            AlertDialog.Builder b = new AlertDialog.Builder(view.getContext());
            b.setTitle("prompt对话框").setMessage(message);
            final EditText et = new EditText(view.getContext());
            et.setSingleLine();
            et.setText(defaultValue);
            b.setView(et)
                    .setPositiveButton(R.string.ok,
                            new AlertDialog.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    result.confirm(et.getText().toString());
                                }
                            })
                    .setNeutralButton(R.string.cancel,
                            new AlertDialog.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    result.cancel();
                                }
                            }
                    );
            b.setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode,
                                     KeyEvent event) {
                    Log.i("hml", "onJsConfirm keyCode==" + keyCode + "event="
                            + event);
                    return true;
                }
            });
            b.create().show();
            return true;
        }

        // 设置网页加载的进度条
        @Override
        public void onProgressChanged(WebView view, int newProgress) {

            // Follows webViewAll only: the bar is hidden at 100 and otherwise made visible and set
            // to the current value.
            if (newProgress == 100) {
                mProgressWebview.setVisibility(View.GONE); // 网页加载完成进度条消失
            } else {
                if (mProgressWebview.getVisibility() == View.GONE) // 开始加载网页时显示进度条
                    mProgressWebview.setVisibility(View.VISIBLE);
                mProgressWebview.setProgress(newProgress); // 设置进度值
            }

            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
            super.onReceivedIcon(view, icon);
        }

        @Override
        public void onRequestFocus(WebView view) {
            super.onRequestFocus(view);
        }
    }

}
