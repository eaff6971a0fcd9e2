/*
 * Loads a document named in the fragment arguments into an editable text box, capped at 30000
 * characters, so the text can be sent on to a print preview. ParseHandler does the slow work on a
 * HandlerThread: it either converts the file to an html url or reads it as text, then posts a
 * what-coded message to ResultHandler on the main thread. ResultHandler either fills the EditText
 * directly or loads html into the WebView, whose onPageFinished callback reads the rendered body
 * text back into the EditText. Drafts live in the host TextPrintActivity's pendingSource and
 * pendingDocName across pause and resume.
 */
package cn.quavero.XGWangYi.ui.print;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.base.BaseFragment;
import cn.quavero.XGWangYi.base.JsonUtils;
import cn.quavero.XGWangYi.entity.Document;
import cn.quavero.XGWangYi.entity.friendsMsg.Friend;
import cn.quavero.XGWangYi.greendao.DocumentDao2;
import cn.quavero.XGWangYi.utils.CommonUtils;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.UserSession;
import cn.quavero.XGWangYi.utils.dialog.DialogFactory;

import com.quavero.analyticaldocument.DocumentToHtmlUtils;
import com.quavero.analyticaldocument.FileCharsetDetector;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;

public class TextPrintVFragment extends BaseFragment {
    /**
     * Receives parse results on the main thread; it and parseHandler exist only after loadDocument
     * found a document, so both may stay null.
     */
    private Handler resultHandler;
    /**
     * Bound to workThread's looper, so the conversion and file reading it runs stay off the main
     * thread.
     */
    private Handler parseHandler;
    private HandlerThread workThread;
    public boolean isSent;
    private Dialog loadingDialog;
    Document document;
    /**
     * Last text obtained from the file or the rendered page; written by ResultHandler and by the
     * page callback, both on the main thread.
     */
    private String content;
    private String charset = "utf-8";
    private WebSettings webSettings;
    EditText etContent;
    /**
     * True until the first non-empty text change, so the caret is moved to the end of the text
     * only once.
     */
    private boolean selectionPending = true;
    WebView mWebView;
    private Unbinder unbinder;

    /**
     * Closes the dialog opened by showLoading; the text path, the page path and the failure path
     * all end here.
     */
    private void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Sets up the WebView only as a way to render html and pull its plain text out; onCreateView
     * runs this before loadDocument, which may call loadUrl straight away.
     */
    private void initWebView() {
        webSettings = mWebView.getSettings();
        webSettings.setSupportZoom(true); //支持内置缩放控件
        webSettings.setBuiltInZoomControls(true);
        mWebView.setHapticFeedbackEnabled(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setAllowFileAccess(true); //设置可以访问文件
        webSettings.setDisplayZoomControls(false);//不显示缩放按钮
        webSettings.setTextZoom(150);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setUseWideViewPort(true);

        mWebView.setWebViewClient(
                new WebViewClient() {
                    @Override
                    public void onPageFinished(WebView webView, String url) {
                        super.onPageFinished(webView, url);
                        // unbind sets mWebView to null, so a page that finishes after the view is
                        // gone is ignored.
                        if (mWebView == null) {
                            return;
                        }
                        // evaluateJavascript hands back the result as JSON, so the text arrives
                        // quoted with its line breaks and tabs escaped.
                        mWebView.evaluateJavascript("document.body.innerText", new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String value) {
                                if (!TextUtils.isEmpty(value)) {
                                    //去掉多余\
                                    String str = value.replaceAll("\\\\n", "\n").replaceAll("\\\\t", "").replaceAll("\\\\", "");
                                    // Example: the raw value "a\nb\tc" becomes a, a line break,
                                    // then bc, and the outer quotes are stripped here; an unquoted
                                    // value leaves content as it was.
                                    if (str.startsWith("\"") && str.endsWith("\"")) {
                                        content = str.substring(1, str.length() - 1);
                                    }
                                    // Same 30000-character cap as the text path and the text
                                    // watcher.
                                    if (content.length() > 30000) {
                                        content = content.substring(0, 30000);
                                    }
                                    //加载拿到的文本
                                    etContent.setText(content);
                                    dismissLoading();
                                }
                            }
                        });
                    }

                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        super.onPageStarted(view, url, favicon);
                    }

                    @Override
                    public void onScaleChanged(WebView view, float oldScale, float newScale) {
                        super.onScaleChanged(view, oldScale, newScale);
                    }

                    // Returning true keeps the WebView from following links in the rendered
                    // document.
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        return true;
                    }
                });


    }

    private void showLoading() {
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code is accepted here, and a true "is_send" extra
        // closes the host activity.
        if (resultCode == Activity.RESULT_OK && data != null) {
            isSent = data.getBooleanExtra("is_send", false);
            if (isSent && getActivity() != null) {
                getActivity().finish();
            }
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding must come before the setup calls because they all use etContent or mWebView, and
        // the WebView client must be set before loadDocument can start a page load.
        rootView = inflater.inflate(R.layout.fragment_text_print_v, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        setupViews();
        initWebView();
        addTextWatcher();
        loadDocument();
        addTextWatcher();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets etContent and mWebView to null, which is the state the page callback's
        // and ResultHandler's null checks look for.
        unbinder.unbind();
        // Stopping the worker and clearing both queues drops queued work; a parse still in flight
        // posts its result later, and the result handler drops it once the views are gone.
        if (workThread != null) {
            workThread.quit();
        }
        if (resultHandler != null) {
            resultHandler.removeCallbacksAndMessages(null);
        }
        if (parseHandler != null) {
            parseHandler.removeCallbacksAndMessages(null);
        }
        if (mWebView != null) {
            mWebView.destroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The draft is saved before the box is trimmed. Example: with 25000 characters,
        // pendingSource keeps the first 7000 and the box is cut to 10000; onResume then shows the
        // 7000.
        if (!TextUtils.isEmpty(etContent.getText())) {
            saveContent(false);
            if (etContent.getText().toString().length() > 10000) {
                etContent.setText(etContent.getText().toString().substring(0, 10000));
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Replaces the box text with the draft saved in the host activity; this requires the host
        // to be TextPrintActivity.
        restoreContent();
        etContent.requestFocus();
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    /**
     * The view binding sets this as the root view's click handler; it has no body.
     */
    @OnClick
    public void OnClicked(View view) {

    }

    /**
     * Reads a text file in the charset FileCharsetDetector reports, joining lines without their
     * line breaks and stopping at 30000 characters. A path that is not a regular file gives an
     * empty string, and an exception while reading returns what was read so far.
     */
    public String readFile(String path) {
        StringBuilder content = new StringBuilder();
        try {

            File f = new File(path);
            if (f.isFile() && f.exists()) {

                String code = new FileCharsetDetector().getCharset(f);
                InputStreamReader read = new InputStreamReader(new FileInputStream(f), code);

                BufferedReader reader = new BufferedReader(read);
                String line;
                int count = 0;
                while ((line = reader.readLine()) != null) {
                    DebugLog.logInfo(" count2 " + count);
                    DebugLog.logInfo(" linl length " + line.length());

                    // Example: with count at 29990, a 25-character line adds only its first 10
                    // characters and reading stops at exactly 30000.
                    if (count + line.length() > 30000) {
                        content.append(line.substring(0, 30000 - count));
                        break;
                    } else {
                        content.append(line);
                        count += line.length();
                        DebugLog.logInfo(" count1  " + count + "  ");
                    }
                }

                read.close();
                reader.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return content.toString();
    }

    protected void setupViews() {

    }

    /**
     * Creates the loading dialog, then, if the arguments carry a document, starts the worker
     * thread and both handlers before choosing how to get the text. ResultHandler uses the default
     * Handler constructor, so it binds to the calling thread's looper, here the main thread.
     */
    protected void loadDocument() {
        loadingDialog = DialogFactory.createLoadingDialog(getActivity());

        Bundle args = getArguments();
        if (args != null) {
            document = (Document) args.getSerializable("document");

            if (document != null) {
                showLoading();
                String path = document.getPath();
                int type = document.getType();
                String htm = document.getHtmlPath();

                workThread = new HandlerThread("analytical_document");
                workThread.start();
                resultHandler = new ResultHandler(this);
                parseHandler = new ParseHandler(workThread.getLooper(), this);

                // type 0 is parsed to html, other types are read as plain text
                if (!TextUtils.isEmpty(htm) && new File(htm.substring(8, htm.length())).exists()) {
                    if (type == 0) {
                        mWebView.loadUrl(htm);
                    } else {
                        if (new File(path).exists()) {
                            if (type == 0) {
                                parseHandler.obtainMessage(0, path).sendToTarget();
                            } else {
                                parseHandler.obtainMessage(1, path).sendToTarget();
                            }
                        }
                    }
                } else {
                    // Without usable cached html, the worker gets what 0 to convert the source to
                    // html or what 1 to read it as text; a missing source file posts nothing.
                    if (new File(path).exists()) {
                        if (type == 0) {
                            parseHandler.obtainMessage(0, path).sendToTarget();
                        } else {
                            parseHandler.obtainMessage(1, path).sendToTarget();
                        }
                    }
                }

            }

            Friend friend = JsonUtils.jsonStrToObject(args.getString("friend_info"), Friend.class);
        }

        CommonUtils.showSoftKeyboard(getActivity(), etContent);


    }

    /**
     * Prefers pendingSource and falls back to pendingDocName, placing the caret after the text.
     * After an empty box was saved both are empty, so the box stays empty.
     */
    public void restoreContent() {
        if (!TextUtils.isEmpty(((TextPrintActivity) getActivity()).pendingSource)) {
            etContent.setText(((TextPrintActivity) getActivity()).pendingSource);
            etContent.setSelection(((TextPrintActivity) getActivity()).pendingSource.length());
        } else {
            etContent.setText(((TextPrintActivity) getActivity()).pendingDocName);
            etContent.setSelection(((TextPrintActivity) getActivity()).pendingDocName.length());
        }
    }

    /**
     * Caps the box at 30000 characters: a longer text shows a toast and is replaced by its first
     * 30000 characters, which fires the watcher again with a length that passes. Example: pasting
     * so the box holds 30005 characters leaves 30000.
     */
    protected void addTextWatcher() {
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(final Editable editable) {

                if (!TextUtils.isEmpty(editable)) {
                    if (editable.length() > 30000) {
                        showToast(R.string.most_30000);
                        etContent.setText(editable.toString().substring(0, 30000));
                    }
                }


                // On the first non-empty change only, the caret is sent to the end after 200 ms;
                // setSelection throws if that length exceeds the box's text by then, and the catch
                // just logs it.
                if (selectionPending) {
                    if (editable.length() > 0) {
                        new Handler().postDelayed(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            etContent.setSelection(editable.length());
                                        } catch (Exception e) {
                                            e.printStackTrace();

                                        }

                                    }
                                },
                                200);

                        selectionPending = false;
                    }
                }

            }
        });
    }

    /**
     * Applies worker results to the views on the main thread. It holds the fragment weakly and
     * stops early once the fragment is gone or its views are unbound.
     */
    static class ResultHandler extends Handler {
        private WeakReference<TextPrintVFragment> fragmentRef;

        public ResultHandler(TextPrintVFragment textPrintVFragment) {
            fragmentRef = new WeakReference<>(textPrintVFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            TextPrintVFragment textPrintVFragment = fragmentRef.get();
            if (textPrintVFragment == null || textPrintVFragment.etContent == null) {
                return;
            }
            switch (msg.what) {
                case 0: // document parsed to an html url
                    String result = (String) msg.obj;
                    if (!TextUtils.isEmpty(result)) {
                        if (textPrintVFragment.mWebView != null) {
                            // The page load ends in onPageFinished, which moves the body text into
                            // etContent and closes the loading dialog.
                            textPrintVFragment.mWebView.loadUrl(result);
                            textPrintVFragment.webSettings.setLoadWithOverviewMode(true);
                            textPrintVFragment.webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                            DocumentDao2.updateHtmlPath(textPrintVFragment.document.getId(), result);
                        }
                    }
                    break;
                case 1: // html data
                    String str = (String) msg.obj;
                    if (!TextUtils.isEmpty(str)) {
                        textPrintVFragment.mWebView.loadDataWithBaseURL(null, str, "text/html", textPrintVFragment.charset, null);
                        textPrintVFragment.webSettings.setLoadWithOverviewMode(true);
                        textPrintVFragment.webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                    }
                    break;
                case 4: // plain text read from the file
                    // Setting the text fires the text watcher, which moves the caret to the end on
                    // the first non-empty text.
                    textPrintVFragment.content = (String) msg.obj;
                    DebugLog.logInfo(" length " + textPrintVFragment.content.length());
                    if (textPrintVFragment.content.length() > 30000) {
                        textPrintVFragment.content = textPrintVFragment.content.substring(0, 30000);
                        textPrintVFragment.etContent.setText(textPrintVFragment.content);
                    } else {
                        DebugLog.logInfo("enter " + textPrintVFragment.content.length());
                        textPrintVFragment.etContent.setText(textPrintVFragment.content);
                    }

                    textPrintVFragment.dismissLoading();
                    break;
                case 5: // parsing failed
                    textPrintVFragment.showErrorToast(R.string.str_parse_file_error);
                    textPrintVFragment.dismissLoading();
                    break;
            }
        }
    }

    /**
     * Runs on workThread and posts each result to the fragment's resultHandler. The fragment is
     * held weakly; if it has been collected the message is dropped.
     */
    static class ParseHandler extends Handler {
        private WeakReference<TextPrintVFragment> fragmentRef;

        public ParseHandler(Looper looper, TextPrintVFragment textPrintVFragment) {
            super(looper);
            fragmentRef = new WeakReference<>(textPrintVFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            TextPrintVFragment textPrintVFragment = fragmentRef.get();
            if (textPrintVFragment == null) {
                return;
            }
            switch (msg.what) {
                case 0: // convert the document to html
                    String path = (String) msg.obj;
                    DocumentToHtmlUtils documentToHtmlUtils = new DocumentToHtmlUtils(path);
                    try {
                        // The url from parseFile goes back as what 0; any exception becomes what
                        // 5, which shows an error toast and closes the dialog.
                        String url = documentToHtmlUtils.parseFile();
                        textPrintVFragment.resultHandler.obtainMessage(0, url).sendToTarget();
                    } catch (Exception e) {
                        e.printStackTrace();
                        textPrintVFragment.resultHandler.sendEmptyMessage(5);
                    }
                    break;
                case 1: // read the file as text
                    String s = (String) msg.obj;
                    // readFile handles its own exceptions, so this path has no failure message and
                    // may post an empty string.
                    String text = textPrintVFragment.readFile(s);
                    textPrintVFragment.resultHandler.obtainMessage(4, text).sendToTarget();
                    break;
            }
        }
    }

    /**
     * Refuses an empty box with a toast. With a friend, the text is cut to 3000 characters and the
     * intent carries type 11, the friend JSON and sub_type 0; without one it carries type 0. The
     * text itself travels in UserSession.customPicPath, and request code 33 leads back to
     * onActivityResult.
     */
    public void sendToPreview(final Friend friend) {
        if (etContent.getText().toString().length() == 0) {
            showToast(R.string.please_input);
            return;
        }
        Intent intent = new Intent(getActivity(), PreviewActivity.class);
        String str = etContent.getText().toString();

        if (friend != null) {
            if (!TextUtils.isEmpty(str) && str.length() > 3000) {
                str = str.substring(0, 3000);
            }
            intent.putExtra("type", 11);
            intent.putExtra("friend_info", friend.toJson());
            intent.putExtra("sub_type", 0);
        } else {
            intent.putExtra("type", 0);
        }
        UserSession.customPicPath = str;
        startActivityForResult(intent, 33);
    }

    /**
     * Stores the draft in the host TextPrintActivity: pendingDocName gets the full text,
     * pendingSource at most its first 7000 characters or an empty string. Example: 9000 characters
     * give a 9000-character pendingDocName and a 7000-character pendingSource. With isClear the
     * box is emptied afterwards.
     */
    public void saveContent(boolean isClear) {

        ((TextPrintActivity) getActivity()).pendingDocName = etContent.getText().toString();

        String s = etContent.getText().toString();
        if (!TextUtils.isEmpty(s)) {
            if (s.length() > 7000) {
                ((TextPrintActivity) getActivity()).pendingSource = s.substring(0, 7000);
            } else {
                ((TextPrintActivity) getActivity()).pendingSource = s;
            }
        } else {
            ((TextPrintActivity) getActivity()).pendingSource = "";
        }
        if (isClear) {
            etContent.setText("");
        }

    }

}
