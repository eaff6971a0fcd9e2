/*
 * Shows one searched question and its answer in two WebViews. The user can save the question
 * through the presenter's addWrongBook and deleteWrongBook calls, change the text size, choose
 * which part to print, and send a rendered page to PreviewActivity. Content comes either from
 * QuestionCollect JSON passed in the intent or from a QuestionSearchAsyncTask that works on a
 * saved image; both paths end in showTopicContent, which styles the HTML and loads it. When
 * webViewAll finishes loading, onPageFinished captures topicWebView into screenshot and injects
 * scripts that hide page sections according to printType. Printing runs through PrintHelper, and
 * its callback reaches MainHandler on the main looper, while ImageSaveHandler runs on a
 * HandlerThread and reports back through the same message codes.
 */
package cn.quavero.XGWangYi.ui.home;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.base.BaseActivity;
import cn.quavero.XGWangYi.base.JsonUtils;
import cn.quavero.XGWangYi.entity.HttpParameterData;
import cn.quavero.XGWangYi.entity.HttpReturnData;
import cn.quavero.XGWangYi.entity.SearchTopic.QuestionCollect;
import cn.quavero.XGWangYi.entity.SearchTopic.QuestionData;
import cn.quavero.XGWangYi.entity.SearchTopic.QuestionSearchAsyncTask;
import cn.quavero.XGWangYi.entity.TemporaryPrint;
import cn.quavero.XGWangYi.listener2.PrintCallbackAdapter;
import cn.quavero.XGWangYi.presenter.WrongBookPresenter2;
import cn.quavero.XGWangYi.callback.DecryptionBindListener;
import cn.quavero.XGWangYi.ui.print.PreviewActivity;
import cn.quavero.XGWangYi.ui.wrongbook.SearchTopOcrActivity;
import cn.quavero.XGWangYi.utils.CommonUtils;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.ui.dimen.DensityUtils;
import cn.quavero.XGWangYi.utils.FileUtils;
import cn.quavero.XGWangYi.utils.PreferenceStore;
import cn.quavero.XGWangYi.utils.PrintHelper;
import cn.quavero.XGWangYi.utils.PropertiesUtil;
import cn.quavero.XGWangYi.utils.StoragePaths;
import cn.quavero.XGWangYi.utils.UserSession;
import cn.quavero.XGWangYi.utils.dialog.BitmapUtils;
import cn.quavero.XGWangYi.utils.dialog.DialogFactory;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * Implements DecryptionBindListener so the presenter can report the result of an add through
 * onDecryptionBound and the result of a delete through onDecryptionLost.
 */
public class SearchTopicActivity extends BaseActivity implements DecryptionBindListener {
    /**
     * Message codes shared by MainHandler and ImageSaveHandler. With SAVE_IMAGE_SUCCESS, arg1
     * carries the print type: 0 when topicOnly is false, 1 when it is true.
     */
    private static final int SAVE_IMAGE_SUCCESS = 0;
    private static final int SAVE_IMAGE_FAIL = 1;
    private static final int SHOW_PROGRESS_DIALOG = 2;
    private static final int HIDDEN_PROGRESS_DIALOG = 3;

    /**
     * When this intent extra is present, init takes the history path, and the extra's value must
     * be QuestionCollect JSON. HISTORY_SOURCE is stored in fromType to mark that path. Both fields
     * are non-final statics.
     */
    public static String HTML_EXTRA_KEY = "key_html";
    public static String HISTORY_SOURCE = "history";

    // Views are bound by ButterKnife in onCreate
    ImageView ivBack;
    ImageView ivPrint;
    TextView tvTitle;
    WebView topicWebView;
    WebView webViewAll;
    LinearLayout layoutEmpty;
    LinearLayout layoutBtn;
    LinearLayout llAgain;
    LinearLayout llcollect;
    ImageView ivCollection;
    TextView tvCollection;
    LinearLayout llAddSize;
    ImageView ivAddSize;
    TextView tvAddSize;
    LinearLayout llScaleSize;
    ImageView ivScaleSize;
    TextView tvScaleSize;
    LinearLayout llprint_set;
    TextView tvPrintType;
    ProgressBar mProgressWebview;    //加载页面进度显示控件
    RelativeLayout layoutWebView;

    /**
     * Holds the settings of whichever WebView configureWebSettings handled last. After
     * initWebViews, that is topicWebView.
     */
    WebSettings webSettings;
    WrongBookPresenter2 presenter;
    /**
     * questionData is set only on the search path. questionCollect holds the current question on
     * either path and is read by the collect click and by loadHtml.
     */
    QuestionData questionData;
    QuestionCollect questionCollect;
    /**
     * Holds the id returned by a successful add. While it is non-empty, the next collect click
     * deletes the entry instead of adding one; a successful delete resets it to "".
     */
    String collectedId;
    Dialog progressDialog;
    /**
     * answerHtml starts as the raw answer HTML and is rewritten in place by showTopicContent.
     * topicHtml is a copy made from it with a smaller font.
     */
    String topicHtml;
    String answerHtml;
    String fromType;
    String printType;
    Unbinder unbinder;
    /**
     * Holds a capture of topicWebView, taken in onPageFinished or on a collect click. It is
     * Base64-encoded for the add request and recycled in onDestroy.
     */
    Bitmap screenshot;
    /**
     * Set from the start of a collect request until its callback or error() runs. Collect clicks
     * made in between are ignored.
     */
    private boolean collecting;
    /**
     * workHandler runs on handlerThread's looper and saves images. uiHandler runs on the main
     * looper and handles dialogs, toasts and navigation.
     */
    private Handler workHandler;
    private Handler uiHandler;
    private HandlerThread handlerThread;
    /**
     * Static, so one flag is shared by every instance of this activity. It is set when a print
     * starts and cleared when MainHandler opens the preview or when onDestroy runs. While it is
     * set, the print, print-type and zoom clicks only show a toast.
     */
    static boolean isPrinting;
    private PrintHelper printHelper;
    private QuestionSearchAsyncTask searchTask;
    /**
     * canPrint is false while no answer is shown, and then the print button does nothing.
     * topicOnly chooses topicHtml over answerHtml, landscape printing and print type 1.
     */
    boolean canPrint = true;
    boolean topicOnly;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // enableSlowWholeDocumentDraw has to be called before any WebView is created, which
        // setContentView does on the next step. It lets a WebView draw its whole document rather
        // than only the visible part, and the full-page print and the captures depend on that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            WebView.enableSlowWholeDocumentDraw();
        }
        setContentView(R.layout.activity_search_topic);
        // ButterKnife fills the view fields here. init and setListener read those fields, so the
        // binding has to come first.
        unbinder = ButterKnife.bind(this);
        progressDialog = DialogFactory.createLoadingDialog(mContext);
        // The thread must be started before getLooper is called. Both handlers hold the activity
        // through a weak reference.
        handlerThread = new HandlerThread("work");
        handlerThread.start();
        workHandler = new ImageSaveHandler(handlerThread.getLooper(), this);
        // MainHandler is built on the main thread, so its no-looper Handler constructor binds it
        // to the main looper.
        uiHandler = new MainHandler(this);
        init();
        setListener();
    }

    @Override
    protected void init() {
        printType = getString(R.string.print_all);
        initWebViews();
        tvTitle.setText(R.string.search_topic);
        ivPrint.setVisibility(View.VISIBLE);    //打印
        ivPrint.setImageResource(R.drawable.button_preview_selector);
        presenter = new WrongBookPresenter2();
        presenter.attachView(this);
        // The caller's simple class name. It is used only to choose which file the search task
        // reads.
        String fromActivity = getIntent().getStringExtra("fromActivity");
        screenshot = null;
        // History path. If the JSON does not parse, questionCollect is null and answerHtml stays
        // null, so showTopicContent takes its not-found branch and printing stays disabled.
        if (getIntent() != null && getIntent().getStringExtra(HTML_EXTRA_KEY) != null) {
            //from history
            DebugLog.logInfo("from history " + getIntent().getStringExtra(HTML_EXTRA_KEY));
            fromType = HISTORY_SOURCE;
            questionCollect = JsonUtils.jsonStrToObject(getIntent().getStringExtra(HTML_EXTRA_KEY), QuestionCollect.class);
            DebugLog.logInfo("questionData " + questionCollect);
            if (questionCollect != null) {
                answerHtml = questionCollect.getAnswer_html_content();
            }
            showTopicContent();//显示题目
        } else {
            // Search path. The collect, size and print-type controls stay hidden until a result
            // arrives; showTopicContent shows the size and print-type controls again if an answer
            // is found.
            llcollect.setVisibility(View.GONE);
            llAddSize.setVisibility(View.GONE);
            llScaleSize.setVisibility(View.GONE);
            llprint_set.setVisibility(View.GONE);
            uiHandler.sendEmptyMessage(SHOW_PROGRESS_DIALOG);
            File saveFile ;
            // When the caller is SearchTopOcrActivity, the image is the image storage dir joined
            // with "printImage". For any other caller it is pic.jpg in the app's files dir.
            if(fromActivity!=null && fromActivity.equals( SearchTopOcrActivity.class.getSimpleName())){
                saveFile = new File(FileUtils.getStorageDir(StoragePaths.IMAGE_DIR) +"printImage");
            }else {
                saveFile = new File(getFilesDir(), "pic.jpg");
            }
            searchTask = new QuestionSearchAsyncTask(saveFile);
            searchTask .execute();
            // The listener is attached after execute. returnResult receives the raw response
            // string.
            searchTask .setOnTaskReturnListener(new QuestionSearchAsyncTask.OnTaskReturnListener() {
                @Override
                public void returnResult(String result) {
                    // Drops a result that arrives after onDestroy cancelled the task, or while the
                    // activity is finishing, so the views of a dead activity are not touched.
                    if ((searchTask != null && searchTask.isCancelled()) || isFinishing()) {
                        return;
                    }
                    uiHandler.sendEmptyMessage(HIDDEN_PROGRESS_DIALOG);
                    questionData = JsonUtils.jsonStrToObject(result, QuestionData.class);
                    // A result counts as found only when the parsed object, its data and its
                    // search_result are all non-null. A broken link anywhere in that chain leads
                    // to the empty case.
                    if (questionData != null && questionData.getData()!=null &&questionData.getData().getSearch_result()!=null) {
                        DebugLog.logInfo(" data  " + questionData.getData().getSearch_result().getSubject());
                        questionCollect = questionData.getData().getSearch_result();
                        answerHtml = questionCollect.getAnswer_html_content();
                        // The collect button is shown only when is_figured_out equals 1. Any other
                        // value, such as 0 or 2, hides it.
                        if (questionCollect.getIs_figured_out() !=1) {
                            llcollect.setVisibility(View.GONE);
                        }else {
                            llcollect.setVisibility(View.VISIBLE);
                        }
                        showTopicContent();//显示题目
                    } else {//展示空数据布局
                        // Set to an empty string rather than null; either value makes
                        // showTopicContent take its not-found branch.
                        answerHtml = "";
                        showTopicContent();
                    }
                }
            });
        }
    }

    @Override
    protected void findViewById() {
    }

    @Override
    protected void setListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The guards run first. PrintHelper then renders webViewAll as a full page, and its
        // callback passes the TemporaryPrint to MainHandler, which opens PreviewActivity.
        ivPrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!canPrint) {
                    return;
                }
                if (isPrinting) {
                    showShortToast("正在打印请稍候");
                } else {
                    final WebView webView = webViewAll;
                    // A WebView with zero height has not been laid out or loaded yet, so there is
                    // nothing to render. The method returns before isPrinting is set, so the flag
                    // cannot get stuck.
                    if (webView == null || webView.getHeight() <= 0) {
                        return;
                    }
                    isPrinting = true;
                    uiHandler.sendEmptyMessage(SHOW_PROGRESS_DIALOG);
                    PrintHelper.PrintBuilder builder = new PrintHelper.PrintBuilder(SearchTopicActivity.this);
                    builder.setWebView(webView);
                    builder.setFullPage(true);
                    // Portrait when the full answer is printed, landscape when topicOnly is true.
                    builder.setPortrait(!topicOnly);
                    builder.setCallback(new PrintCallbackAdapter() {
                        @Override
                        public void onPrinted(TemporaryPrint print, boolean isTextImg) {
                            // arg1 is 1 when topicOnly is true and 0 otherwise. Posting through
                            // uiHandler makes the preview start on the main looper.
                            int type = 0;
                            if (topicOnly) {
                                type = 1;
                            }
                            uiHandler.obtainMessage(SAVE_IMAGE_SUCCESS, type, -1, print).sendToTarget();
                        }
                    });
                    // Kept in a field so onDestroy can cancel a print that has not finished.
                    printHelper = builder.build();
                    printHelper.start();
                }
            }
        });
        // Both branches return RESULT_OK and finish. Only a screen opened on the search path also
        // sends ACTION_PHOTO_AGAIN through LocalBroadcastManager, which reaches receivers in the
        // same process that are registered for that action.
        llAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DebugLog.logMessage("btnAgain fromBookHistory:" + HISTORY_SOURCE);
                PropertiesUtil.saveProperty(SearchTopicActivity.this, "SearchNotesAgain", "ClickSearchNotesAgain", "再拍一题");
                if (HISTORY_SOURCE.equals(fromType)) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    setResult(RESULT_OK);
                    finish();
                    Intent intent = new Intent("com.quavero.study.ACTION_PHOTO_AGAIN");
                    androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(SearchTopicActivity.this).sendBroadcast(intent);
                }
            }
        });
        // Works as a toggle. A non-empty collectedId sends a delete; otherwise an add is sent with
        // the screenshot. Both presenter callbacks reset collecting.
        llcollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no network the click only shows a toast, and collecting is left unchanged.
                if (CommonUtils.isNetworkAvailable(mContext)) {
                    if (collecting) {
                        return;
                    }
                    showProgress();
                    if (!TextUtils.isEmpty(collectedId)) {
                        collecting = true;
                        presenter.deleteWrongBook(collectedId, UserSession.getInstance().getCurrentUser(mContext).getUserId());
                    } else {
                        collecting = true;
                        // A topicWebView with zero height has not been laid out. The lock and the
                        // dialog are released before returning, so the user can click again.
                        if (topicWebView.getHeight() <= 0) {
                            collecting = false;
                            hideProgress();
                            return;
                        }
                        // Both views are scrolled back to their top.
                        topicWebView.scrollTo(0, 0);
                        webViewAll.scrollTo(0, 0);
                        // Builds the AddWrongBook request. picName is the user id plus ".jpg", so
                        // user id "42" gives "42.jpg". subject and the full question JSON come
                        // from questionCollect.
                        if (screenshot != null) {
                            HttpParameterData.InputParameter parameter = new HttpParameterData.InputParameter();
                            parameter.datatype = "AddWrongBook";
                            parameter.userId = UserSession.getInstance().getCurrentUser(mContext).getUserId();
                            parameter.picImage = BitmapUtils.bitmapToBase64(screenshot);
                            parameter.picName = parameter.userId + ".jpg";
                            parameter.subject = questionCollect.getSubject();
                            // This path reads questionCollect, which both a fresh search and the
                            // history path set.
                            parameter.dataContent = questionCollect.toJson();
                            presenter.addWrongBook(parameter);
                        } else {
                            // With no screenshot yet, this click only captures one and releases
                            // the lock. The add request is then sent on the next click.
                            // onPageFinished usually captures the screenshot before this point.
                            screenshot = BitmapUtils.captureWindowArea(topicWebView,mContext);
                            collecting = false;
                            hideProgress();
                        }
                        PropertiesUtil.saveProperty(SearchTopicActivity.this, "AnswersCollect", "ClickAnswersCollect", "收藏答案");
                    }
                } else {
                    showLongToast(R.string.network_error);
                }
            }
        });
        // The print-type popup opens only when no print is running.
        llprint_set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isPrinting) {
                    showPrintMenu();
                } else {
                    showShortToast("正在打印请稍候");
                }
            }
        });
        // Moves zoomIndex up one step and reloads webViewAll, so the new zoom takes effect and
        // onPageFinished runs its scripts again. Example: at index 10 (190%), a click moves to
        // index 11 (200%) and greys the enlarge button; further clicks then change nothing.
        llAddSize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPrinting) {
                    showShortToast("正在打印请稍候");
                    return;
                }
                if (zoomIndex < zoomLevels.length - 1) {
                    webViewAll.getSettings().setTextZoom(zoomLevels[++zoomIndex]);
                    webViewAll.reload();
                }
                if (zoomIndex == zoomLevels.length - 1) {
                    ivAddSize.setImageResource(R.mipmap.topic_tv_size_no_add);
                    tvAddSize.setTextColor(mContext.getResources().getColor(R.color.gray_tv_color));
                } else {
                    ivAddSize.setImageResource(R.mipmap.topic_tv_size_add);
                    tvAddSize.setTextColor(mContext.getResources().getColor(R.color.mainTextBlack));
                }
                // The shrink button is checked again too, because leaving index 0 has to enable
                // it.
                if (zoomIndex == 0) {
                    ivScaleSize.setImageResource(R.mipmap.topic_tv_no_size);
                    tvScaleSize.setTextColor(mContext.getResources().getColor(R.color.gray_tv_color));
                } else {
                    ivScaleSize.setImageResource(R.mipmap.topic_tv_size);
                    tvScaleSize.setTextColor(mContext.getResources().getColor(R.color.mainTextBlack));
                }
            }
        });
        // Mirrors the enlarge click. Example: from index 1 (100%), a click moves to index 0 (90%)
        // and greys the shrink button.
        llScaleSize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPrinting) {
                    showShortToast("正在打印请稍候");
                    return;
                }
                if (zoomIndex > 0) {
                    webViewAll.getSettings().setTextZoom(zoomLevels[--zoomIndex]);
                    webViewAll.reload();
                }
                if (zoomIndex == 0) {
                    ivScaleSize.setImageResource(R.mipmap.topic_tv_no_size);
                    tvScaleSize.setTextColor(mContext.getResources().getColor(R.color.color_gray));
                } else {
                    ivScaleSize.setImageResource(R.mipmap.topic_tv_size);
                    tvScaleSize.setTextColor(mContext.getResources().getColor(R.color.mainTextBlack));
                }
                if (zoomIndex == zoomLevels.length - 1) {
                    ivAddSize.setImageResource(R.mipmap.topic_tv_size_no_add);
                    tvAddSize.setTextColor(mContext.getResources().getColor(R.color.color_gray));
                } else {
                    ivAddSize.setImageResource(R.mipmap.topic_tv_size_add);
                    tvAddSize.setTextColor(mContext.getResources().getColor(R.color.mainTextBlack));
                }
            }
        });
    }

    @Override
    public void showProgress() {
        if (progressDialog != null) {
            progressDialog.show();
        }
    }

    private void dismissDialogIfShowing() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    @Override
    public void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void error(Throwable e) {
        collecting = false;
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void reLayout() {

    }

    /**
     * Only webViewAll gets the text zoom, which starts at 100% (index 5); topicWebView keeps its
     * default zoom, so the screenshot shows text at that default size. Each view gets its own
     * WebViewClient and TopicChromeClient instance.
     */
    private void initWebViews() {
        configureWebSettings(webViewAll);
        webViewAll.getSettings().setTextZoom(zoomLevels[zoomIndex]);
        configureWebSettings(topicWebView);
        configureWebViewClient(topicWebView);
        configureWebViewClient(webViewAll);
        topicWebView.setWebChromeClient(new TopicChromeClient());
        webViewAll.setWebChromeClient(new TopicChromeClient());
    }

    private void showDialogIfHidden() {
        if (progressDialog != null) {
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }
    }


    public void showPrintMenu() {
        final View popMenu = getLayoutInflater().inflate(R.layout.dialog_switch_three, null);
        // Both width and height wrap the content. The final true makes the popup focusable.
        final PopupWindow popupWindow = new PopupWindow(popMenu, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // A non-null background drawable, here one holding a null bitmap, is what lets touches
        // outside a PopupWindow dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));

        // The position is computed by DensityUtils from the llprint_set button and shifted up by
        // 5dp. The popup is shown inside the button's parent view.
        int[] location = DensityUtils.calculatePopupOffset(popMenu, llprint_set);
        popupWindow.showAtLocation((View) llprint_set.getParent(), Gravity.NO_GRAVITY, location[0], location[1] - DensityUtils.dp2px(5));

        // Dims the activity window to 80% alpha while the popup is open. The dismiss listener
        // restores it to 1.0.
        BitmapUtils.setWindowAlpha(0.80f, this);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // 当window退出时，屏幕透明度设置为100%.
                BitmapUtils.setWindowAlpha(1.0f, SearchTopicActivity.this);
            }
        });

        final TextView tvPrintAll, tvPrintAnswer, tvPrintTopic;

        tvPrintAll = (TextView) popMenu.findViewById(R.id.tv_print_all);
        tvPrintTopic = (TextView) popMenu.findViewById(R.id.tv_print_topic);
        tvPrintAnswer = (TextView) popMenu.findViewById(R.id.tv_print_answer);

        // Highlights the current choice. A printType that matches none of the three labels leaves
        // all three at their layout colours.
        switch (printType) {
            case "打全部":
                tvPrintAll.setTextColor(mContext.getResources().getColor(R.color.mainText));
                break;
            case "打其他":
                tvPrintAnswer.setTextColor(mContext.getResources().getColor(R.color.mainText));
                break;
            case "打题目":
                tvPrintTopic.setTextColor(mContext.getResources().getColor(R.color.mainText));
                break;
        }

        // One listener serves all three options. It greys all three, highlights the clicked one
        // and maps its id to a label: tv_print_all to the first case, tv_print_topic to the third
        // and tv_print_answer to the second.
        View.OnClickListener gradeListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                tvPrintAll.setTextColor(mContext.getResources().getColor(R.color.mainTextGray));
                tvPrintAnswer.setTextColor(mContext.getResources().getColor(R.color.mainTextGray));
                tvPrintTopic.setTextColor(mContext.getResources().getColor(R.color.mainTextGray));
                switch (v.getId()) {
                    case R.id.tv_print_all:
                        tvPrintAll.setTextColor(mContext.getResources().getColor(R.color.mainText));
                        printType = "打全部";
                        break;
                    case R.id.tv_print_topic:
                        tvPrintTopic.setTextColor(mContext.getResources().getColor(R.color.mainText));
                        printType = "打题目";
                        break;
                    case R.id.tv_print_answer:
                        tvPrintAnswer.setTextColor(mContext.getResources().getColor(R.color.mainText));
                        printType = "打其他";
                        break;
                }
                PropertiesUtil.saveProperty(SearchTopicActivity.this, "SettingNotes", "ClickSettingNotes", "错题打印设置");
                // Reloads the pages with the current topicOnly. The new load fires onPageFinished,
                // which reads the newly chosen printType. Passing false means the print direction
                // preference is not saved.
                loadHtml(false);
                tvPrintType.setText(printType);
                popupWindow.dismiss();
            }
        };
        tvPrintAll.setOnClickListener(gradeListener);
        tvPrintTopic.setOnClickListener(gradeListener);
        tvPrintAnswer.setOnClickListener(gradeListener);
    }

    public void showTopicContent() {
        layoutBtn.setVisibility(View.VISIBLE);
        // Not found means answerHtml is null, empty, or exactly the not-found text. In that case
        // layoutWebView is never made visible, printing is disabled, the controls are hidden and
        // llAgain shrinks to wrap its content.
        if (TextUtils.isEmpty(answerHtml) || answerHtml.equals("未找到答案")) {
            //未找到答案
            ivPrint.setImageResource(R.drawable.icon_preview_unable);
            llAgain.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            canPrint = false;
            llcollect.setVisibility(View.GONE);
            llAddSize.setVisibility(View.GONE);
            llScaleSize.setVisibility(View.GONE);
            llprint_set.setVisibility(View.GONE);
        } else {
            // topicHtml is derived before answerHtml is rewritten, so topicHtml gets the 13px
            // style on questionResult and title while answerHtml gets 18px on questionResult.
            // Example: class="title" becomes class="title" style="color:#000;font-size:13px ..."
            // in topicHtml only.
            topicHtml = answerHtml.replace("class=\"questionResult\"", "class=\"questionResult\" style=\"color:#000;font-size:13px  !important; font-weight:bold !important;\"");//题目字体设置
            topicHtml = topicHtml.replace("class=\"title\"", "class=\"title\" style=\"color:#000;font-size:13px !important;font-weight:bold !important;\"");//题目字体设置
            answerHtml = answerHtml.replace("class=\"questionResult\"", "class=\"questionResult\" style=\"color:#000;font-size:18px !important;font-weight:bold !important;\"");//字体设置
            // The order of these two replacements matters. The "Green_block clearfix" pattern runs
            // first; the next step then turns a bare class="Green_block" into class="Green_block
            // clearfix" with a style, and the earlier pattern never sees it. In the reverse order,
            // converted blocks would get two style attributes.
            answerHtml = answerHtml.replace("class=\"Green_block clearfix\"", "class=\"Green_block clearfix\" style=\"color:#000;\"");
            answerHtml = answerHtml.replace("class=\"Green_block\"", "class=\"Green_block clearfix\" style=\"color:#000; \"");
            // Both views receive the same HTML with a null base URL. onPageFinished then hides
            // different sections in each view.
            if (topicOnly) {
                topicWebView.loadDataWithBaseURL(null, topicHtml, "text/html", "utf-8", null);
                webViewAll.loadDataWithBaseURL(null, topicHtml, "text/html", "utf-8", null);
            } else {
                topicWebView.loadDataWithBaseURL(null, answerHtml, "text/html", "utf-8", null);
                webViewAll.loadDataWithBaseURL(null, answerHtml, "text/html", "utf-8", null);
            }
            layoutWebView.setVisibility(View.VISIBLE);
            layoutEmpty.setVisibility(View.GONE);
            llAddSize.setVisibility(View.VISIBLE);
            llScaleSize.setVisibility(View.VISIBLE);
            llprint_set.setVisibility(View.VISIBLE);
            ivPrint.setImageResource(R.drawable.icon_preview_uncheck);
            canPrint = true;
            // The loading bar is hidden only when an answer was found.
            mProgressWebview.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDecryptionBound(HttpReturnData.DecryptionData data) {   //收藏回调-添加
        hideProgress();
        collecting = false;
        if (data.code == 1) {
            collectedId = data.wrongbookId;
            tvCollection.setText(R.string.collected);
            ivCollection.setImageResource(R.mipmap.topic_collection_ed);
            showLongToast(R.string.colllect_success);
        } else {
            showLongToast(R.string.colllect_fail);
        }
    }

    @Override
    public void onDecryptionLost(HttpReturnData.DecryptionData data) {     //收藏回调-取消
        collecting = false;
        hideProgress();
        if (data.code == 1) {
            ivCollection.setImageResource(R.mipmap.topic_collection);
            tvCollection.setText(R.string.collect);
            collectedId = "";
            showLongToast(R.string.cancle_collected);
        } else {
            showLongToast(R.string.cancle_collected_fail);
        }
    }


    /**
     * Replaces JavaScript alert, confirm and prompt with native dialogs. Its other overrides only
     * call super.
     */
    public class TopicChromeClient extends WebChromeClient {

        @Override
        public void onCloseWindow(WebView window) {
            super.onCloseWindow(window);
        }

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(view.getContext());
            builder.setTitle("alert对话框").setMessage(message)
                    .setPositiveButton("确定", null);
            // 不需要绑定按键事件
            // 屏蔽keycode等于84之类的按键
            builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    Log.v("onJsAlert", "keyCode==" + keyCode + "event=" + event);
                    return true;
                }
            });
            // 禁止响应按back键的事件
            builder.setCancelable(false);
            AlertDialog dialog = builder.create();
            dialog.show();
            result.confirm();
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
            AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
            builder.setTitle("confirm对话框").setMessage(message).setPositiveButton("确定",
                    new DialogInterface.OnClickListener() {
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

            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    result.cancel();
                }
            });

            builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    Log.i("hml", "onJsConfirm keyCode==" + keyCode + "event=" + event);
                    return true;
                }
            });
            AlertDialog dialog = builder.create();
            dialog.show();
            return true;
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, final JsPromptResult result) {
            AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
            builder.setTitle("prompt对话框").setMessage(message);

            final EditText input = new EditText(view.getContext());
            input.setSingleLine();
            input.setText(defaultValue);
            builder.setView(input);

            builder.setPositiveButton(R.string.ok,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            result.confirm(input.getText().toString());
                        }
                    }).setNeutralButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    result.cancel();
                }
            });

            builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    Log.i("hml", "onJsConfirm keyCode==" + keyCode + "event=" + event);
                    return true;
                }
            });

            AlertDialog dialog = builder.create();
            dialog.show();
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int progress) {
            super.onProgressChanged(view, progress);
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

    /**
     * Enables JavaScript, which the scripts injected by onPageFinished need. It also enables DOM
     * storage, turns off saved passwords and form data, and uses overview mode with no wide
     * viewport. 12 * 1024 * 1024 caps the app cache at 12,582,912 bytes. On API 21 and above,
     * mixed content is always allowed.
     */
    public void configureWebSettings(WebView mWebView) {
        webSettings = mWebView.getSettings();
        mWebView.getSettings().setDomStorageEnabled(true);
        webSettings.setAppCacheMaxSize(12 * 1024 * 1024);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSavePassword(false);
        webSettings.setSaveFormData(false);
        webSettings.setUseWideViewPort(false);

        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
    }

    /**
     * A null view is ignored. JavaScript is enabled here again, so this method works even on a
     * view that configureWebSettings has not set up.
     */
    private void configureWebViewClient(WebView webView) {
        if (webView == null) {
            return;
        }
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(final WebView view, String url) {
                // Only a finished load in webViewAll triggers the capture, and only once. After
                // screenshot is set, later reloads from zoom or print-type changes skip it. The
                // capture also hides topicWebView and shows webViewAll in its place.
                if (view.equals(webViewAll)) {
                    DebugLog.logMessage("webViewAll onPageFinished");
                    if (screenshot == null && topicWebView.getVisibility() == View.VISIBLE) {
                        screenshot = BitmapUtils.captureWindowArea(topicWebView,mContext);
                        topicWebView.setVisibility(View.GONE);
                        webViewAll.setVisibility(View.VISIBLE);
                    }
                }
                // The height is reset to WRAP_CONTENT after each load so the view grows to fit the
                // loaded document. webView and view are the same object, because each client is
                // bound to a single WebView.
                android.view.ViewGroup.LayoutParams ps = webView.getLayoutParams();
                ps.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                view.setLayoutParams(ps);
                //多个view共用onPageFinished这个回调方法，根据类型判断使用哪种js方法
                switch (view.getId()) {
                    case R.id.webView_all:
                        // For the label set by tv_print_all, the functions are defined but not
                        // called, so the whole page stays visible. The tv_print_answer label calls
                        // hideTopic and the tv_print_topic label calls hideAnswer. Any other
                        // printType injects nothing.
                        switch (printType) {
                            case "打全部":
                                view.loadUrl("javascript:" + "function getClass(parent,sClass) { var aEle=parent.getElementsByTagName('div'); var aResult=[]; var i=0; for(i<0;i<aEle.length;i++) { if(aEle[i].className==sClass) { aResult.push(aEle[i]); } }; return aResult; } " +
                                        "javascript:function hideAnswer() {if(getClass(document,'content clearfix').length > 1){ for(var i = 1; i < getClass(document,'content clearfix').length; i++){  getClass(document,'content clearfix')[i].style.display='none'; }}if(getClass(document,'Green_line').length > 1){ for(var i = 1; i < getClass(document,'Green_line').length; i++){  getClass(document,'Green_line')[i].style.display='none'; }}if(getClass(document,'division_line').length > 0){ for(var i = 0; i < getClass(document,'division_line').length; i++){  getClass(document,'division_line')[i].style.display='none'; }}if(getClass(document,'knowledge_point').length > 0){ for(var i = 0; i < getClass(document,'knowledge_point').length; i++){  getClass(document,'knowledge_point')[i].style.display='none'; }}if(getClass(document,'post').length > 0){ for(var i = 0; i < getClass(document,'post').length; i++){  getClass(document,'post')[i].style.display='none'; }}}" +
                                        "javascript:function hideTopic() {if(getClass(document,'content clearfix').length > 0){  getClass(document,'content clearfix')[0].style.display='none';}if(getClass(document,'question_tag_wrapper').length > 0){  getClass(document,'question_tag_wrapper')[0].style.display='none';}document.getElementById('mainContent').style.display='none';}");
                                break;
                            case "打其他":
                                view.loadUrl("javascript:" + "function getClass(parent,sClass) { var aEle=parent.getElementsByTagName('div'); var aResult=[]; var i=0; for(i<0;i<aEle.length;i++) { if(aEle[i].className==sClass) { aResult.push(aEle[i]); } }; return aResult; } " +
                                        "javascript:function hideAnswer() {if(getClass(document,'content clearfix').length > 1){ for(var i = 1; i < getClass(document,'content clearfix').length; i++){  getClass(document,'content clearfix')[i].style.display='none'; }}if(getClass(document,'Green_line').length > 1){ for(var i = 1; i < getClass(document,'Green_line').length; i++){  getClass(document,'Green_line')[i].style.display='none'; }}if(getClass(document,'division_line').length > 0){ for(var i = 0; i < getClass(document,'division_line').length; i++){  getClass(document,'division_line')[i].style.display='none'; }}if(getClass(document,'knowledge_point').length > 0){ for(var i = 0; i < getClass(document,'knowledge_point').length; i++){  getClass(document,'knowledge_point')[i].style.display='none'; }}if(getClass(document,'post').length > 0){ for(var i = 0; i < getClass(document,'post').length; i++){  getClass(document,'post')[i].style.display='none'; }}}" +
                                        "javascript:function hideTopic() {if(getClass(document,'content clearfix').length > 0){  getClass(document,'content clearfix')[0].style.display='none';}if(getClass(document,'question_tag_wrapper').length > 0){  getClass(document,'question_tag_wrapper')[0].style.display='none';}document.getElementById('mainContent').style.display='none';}");

                                view.loadUrl("javascript:hideTopic();");
                                break;
                            case "打题目":
                                view.loadUrl("javascript:" + "function getClass(parent,sClass) { var aEle=parent.getElementsByTagName('div'); var aResult=[]; var i=0; for(i<0;i<aEle.length;i++) { if(aEle[i].className==sClass) { aResult.push(aEle[i]); } }; return aResult; } " +
                                        "javascript:function hideAnswer() {if(getClass(document,'content clearfix').length > 1){ for(var i = 1; i < getClass(document,'content clearfix').length; i++){  getClass(document,'content clearfix')[i].style.display='none'; }}if(getClass(document,'Green_line').length > 1){ for(var i = 1; i < getClass(document,'Green_line').length; i++){  getClass(document,'Green_line')[i].style.display='none'; }}if(getClass(document,'division_line').length > 0){ for(var i = 0; i < getClass(document,'division_line').length; i++){  getClass(document,'division_line')[i].style.display='none'; }}if(getClass(document,'knowledge_point').length > 0){ for(var i = 0; i < getClass(document,'knowledge_point').length; i++){  getClass(document,'knowledge_point')[i].style.display='none'; }}if(getClass(document,'post').length > 0){ for(var i = 0; i < getClass(document,'post').length; i++){  getClass(document,'post')[i].style.display='none'; }}}" +
                                        "javascript:function hideTopic() {if(getClass(document,'content clearfix').length > 0){  getClass(document,'content clearfix')[0].style.display='none';}if(getClass(document,'question_tag_wrapper').length > 0){  getClass(document,'question_tag_wrapper')[0].style.display='none';}document.getElementById('mainContent').style.display='none';}");

                                view.loadUrl("javascript:hideAnswer();");
                                break;
                        }
                        break;
                    // topicWebView calls hideAnswer after every load, so only the question part
                    // remains visible there.
                    case R.id.webView_topic:
                        view.loadUrl("javascript:" + "function getClass(parent,sClass) { var aEle=parent.getElementsByTagName('div'); var aResult=[]; var i=0; for(i<0;i<aEle.length;i++) { if(aEle[i].className==sClass) { aResult.push(aEle[i]); } }; return aResult; } " +
                                "javascript:function hideAnswer() {if(getClass(document,'content clearfix').length > 1){ for(var i = 1; i < getClass(document,'content clearfix').length; i++){  getClass(document,'content clearfix')[i].style.display='none'; }}if(getClass(document,'Green_line').length > 1){ for(var i = 1; i < getClass(document,'Green_line').length; i++){  getClass(document,'Green_line')[i].style.display='none'; }}if(getClass(document,'division_line').length > 0){ for(var i = 0; i < getClass(document,'division_line').length; i++){  getClass(document,'division_line')[i].style.display='none'; }}if(getClass(document,'knowledge_point').length > 0){ for(var i = 0; i < getClass(document,'knowledge_point').length; i++){  getClass(document,'knowledge_point')[i].style.display='none'; }}if(getClass(document,'post').length > 0){ for(var i = 0; i < getClass(document,'post').length; i++){  getClass(document,'post')[i].style.display='none'; }}}" +
                                "javascript:function hideTopic() {if(getClass(document,'content clearfix').length > 0){  getClass(document,'content clearfix')[0].style.display='none';}if(getClass(document,'question_tag_wrapper').length > 0){  getClass(document,'question_tag_wrapper')[0].style.display='none';}document.getElementById('mainContent').style.display='none';}");
                        view.loadUrl("javascript:hideAnswer();");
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
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, String url) {
                return true;
            }
        });
    }

    /**
     * When the argument is true, topicOnly is first saved as the print direction. topicWebView
     * gets cachedHtml, built once from the raw answer in questionCollect with 16px styles and
     * reused after that. webViewAll gets topicHtml or answerHtml, and its finished load runs the
     * printType scripts.
     */
    public void loadHtml(boolean changePrintDirection) {
        if (changePrintDirection) {
            PreferenceStore.setPrintDirection(mContext, topicOnly);
        }
        String htmlString = topicOnly ? topicHtml : answerHtml;
        // With an empty cache and a null questionCollect, topicWebView keeps whatever page it
        // already shows.
        if (!TextUtils.isEmpty(cachedHtml)) {
            topicWebView.loadDataWithBaseURL(null, cachedHtml, "text/html", "utf-8", null);
        } else if (questionCollect != null) {
            cachedHtml = questionCollect.getAnswer_html_content();
            cachedHtml = cachedHtml.replace("class=\"questionResult\"", "class=\"questionResult\" style=\"color:#000;font-size:16px !important;font-weight:bold !important;\"");//字体设置
            cachedHtml = cachedHtml.replace("class=\"Green_block clearfix\"", "class=\"Green_block clearfix\" style=\"color:#000;font-size:16px !important;\"");
            cachedHtml = cachedHtml.replace("class=\"Green_block\"", "class=\"Green_block clearfix\" style=\"color:#000; font-size:16px !important;\"");
            topicWebView.loadDataWithBaseURL(null, cachedHtml, "text/html", "utf-8", null);
        }
        webViewAll.loadDataWithBaseURL(null, htmlString, "text/html", "utf-8", null);
    }

    //设置字体大小
    int[] zoomLevels = new int[]{90,100, 110, 120, 130, 140, 150, 160, 170,180,190,200};
    /**
     * zoomLevels holds twelve percentages, from 90 to 200 in steps of 10, and index 5 gives 100.
     * Instance field initializers run during construction, before onCreate, so initWebViews can
     * read these fields even though they are declared further down.
     */
    int zoomIndex = 5;
    /**
     * Stays null until loadHtml first runs with a non-null questionCollect.
     */
    String cachedHtml = null;

    @Override
    protected void onResume() {
        // While no answer exists yet, because the search is still running or found nothing, the
        // not-found state is applied again on each resume. Once answerHtml has content this is
        // skipped, so the styling rewrite is not applied a second time.
        if(TextUtils.isEmpty(answerHtml)){
            showTopicContent();//显示题目
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        Log.d("Test", " onDestroy() ");
        // The task is cancelled first so a late returnResult sees isCancelled and does nothing.
        if (searchTask != null) {
            searchTask.cancel(true);
        }
        if (screenshot != null) {
            screenshot.recycle();
        }
        webViewAll.destroy();
        topicWebView.destroy();
        // Resets the static flag so a later instance of the activity can print.
        isPrinting = false;
        super.onDestroy();
        unbinder.unbind();
        // Clearing both message queues and quitting the thread means no queued message runs
        // against the destroyed activity.
        uiHandler.removeCallbacksAndMessages(null);
        workHandler.removeCallbacksAndMessages(null);
        handlerThread.quit();
        if (printHelper != null) {
            printHelper.cancel();
        }
    }

    // Saves a rendered bitmap to storage on the worker thread
    private static class ImageSaveHandler extends Handler {
        private WeakReference<SearchTopicActivity> activityRef;

        /**
         * Runs on the worker looper. The weak reference lets the activity be collected while
         * messages are still queued.
         */
        public ImageSaveHandler(Looper looper, SearchTopicActivity activity) {
            super(looper);
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bitmap bitmap;
            String imageUriStr = "";
            SearchTopicActivity activity = activityRef.get();
            // A null reference means the activity is gone, and the message is dropped.
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                // The bitmap arrives in msg.obj. Type 0 is saved as "printImage" in the image
                // storage dir and type 1 as "printHoriImage.jpg". A non-null returned path posts
                // SAVE_IMAGE_SUCCESS to uiHandler with the same type.
                case SAVE_IMAGE_SUCCESS:
                    int type = msg.arg1;
                    DebugLog.logMessage("WorkHandler SAVE_IMAGE" + type);
                    bitmap = (Bitmap) msg.obj;
                    if (bitmap != null) {
                        if (type == 0) {
                            imageUriStr = BitmapUtils.saveJpegPath(bitmap, FileUtils.getStorageDir(StoragePaths.IMAGE_DIR) + "printImage");
                            if (imageUriStr != null) {
                                activity.uiHandler.obtainMessage(SAVE_IMAGE_SUCCESS, type, -1).sendToTarget();
                            }
                        } else if (type == 1) {
                            imageUriStr = BitmapUtils.saveJpegPath(bitmap, FileUtils.getStorageDir(StoragePaths.IMAGE_DIR) + "printHoriImage.jpg");
                            if (imageUriStr != null) {
                                activity.uiHandler.obtainMessage(SAVE_IMAGE_SUCCESS, type, -1).sendToTarget();
                            }
                        }
                        // The bitmap is recycled here whether or not the save worked, so the
                        // sender must not use it after posting it.
                        if (!bitmap.isRecycled()) {
                            bitmap.recycle();
                        }
                    } else {
                        // A null bitmap is reported to uiHandler as SAVE_IMAGE_FAIL, which shows a
                        // toast.
                        activity.uiHandler.sendEmptyMessage(SAVE_IMAGE_FAIL);
                    }
                    break;
            }
            // This runs after the switch, so the dialog is hidden for every message this handler
            // receives, including failures and unknown codes.
            activity.uiHandler.sendEmptyMessage(HIDDEN_PROGRESS_DIALOG);
        }
    }

    /**
     * Runs on the main looper and is the only handler that touches dialogs, toasts or starts
     * activities.
     */
    private static class MainHandler extends Handler {
        private WeakReference<SearchTopicActivity> activityRef;

        public MainHandler(SearchTopicActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SearchTopicActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case SAVE_IMAGE_SUCCESS:
                    // SAVE_IMAGE_SUCCESS expects the TemporaryPrint from onPrinted in msg.obj.
                    // Types 0 and 1 both open PreviewActivity. Any other arg1 creates no intent,
                    // so the dialog is only hidden and isPrinting stays set.
                    TemporaryPrint printData = (TemporaryPrint) msg.obj;
                    DebugLog.logMessage("MainHandler main intent" + msg.obj.toString());
                    Intent intent = null;
                    int type = msg.arg1;
                    if (type == 1) {
                        intent = new Intent(activity, PreviewActivity.class);
                    } else if (type == 0) {
                        intent = new Intent(activity, PreviewActivity.class);
                    }
                    if (intent != null) {
                        DebugLog.logMessage("mTemporaryPrint:" + printData.toJson() );
                        isPrinting = false;
                        // PreviewActivity receives type 5, the print as JSON under "value", and
                        // the textImage flag set to true.
                        intent.putExtra("type", 5);
                        intent.putExtra("value", printData.toJson() );
                        intent.putExtra("textImage", true);
                        activity.startActivity(intent);
                    }
                    activity.dismissDialogIfShowing();
                    break;
                case SAVE_IMAGE_FAIL:
                    activity.showShortToast(R.string.image_create_fail);
                    break;
                // Both dialog messages check the current state first, so a repeated show or hide
                // does nothing.
                case SHOW_PROGRESS_DIALOG:
                    activity.showDialogIfHidden();
                    break;
                case HIDDEN_PROGRESS_DIALOG:
                    activity.dismissDialogIfShowing();
                    break;
            }
        }
    }
}
