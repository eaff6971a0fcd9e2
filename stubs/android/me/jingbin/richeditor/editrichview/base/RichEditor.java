// Stand-in for ByRichEditor's RichEditor (me.jingbin, not served): a WebView holding an editable
// page. setHtml loads content, insertImage adds a picture at the caret, getHtmlContent hands the
// edited HTML and the shown HTML to the OnOutHandleListener; focus changes and the text length are
// reported from the page through a JavaScript bridge.
package me.jingbin.richeditor.editrichview.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

public class RichEditor extends WebView {

    public interface OnOutHandleListener {
        void onOutHandle();

        void onGetTitleContent(String htmlEditContent, String htmlContent);
    }

    public interface OnFocusChangeListener {
        void onFocusChange(boolean hasFocus);
    }

    public interface OnTextLengthChangeListener {
        void onTextLengthChange(long length);
    }

    private static final String PAGE = "<html><head><meta name='viewport' content='width=device-width'>"
            + "<style>body{margin:8px;font-size:16px}img{max-width:100%}</style></head>"
            + "<body><div id='editor' contenteditable='true' style='min-height:200px;outline:none'></div><script>"
            + "var e=document.getElementById('editor');"
            + "function len(){bridge.onLength(e.innerText.replace(/\\s/g,'').length+e.getElementsByTagName('img').length);}"
            + "e.addEventListener('input',len);"
            + "e.addEventListener('focus',function(){bridge.onFocus(true);});"
            + "e.addEventListener('blur',function(){bridge.onFocus(false);});"
            + "function setHtml(h){e.innerHTML=h;len();}"
            + "function insertImage(u,t){e.focus();document.execCommand('insertHTML',false,'<img src=\"'+u+'\" data-type=\"'+t+'\"/><br/>');len();}"
            + "function content(){bridge.onContent(e.innerHTML,'<div>'+e.innerHTML+'</div>');}"
            + "</script></body></html>";

    private final Handler main = new Handler(Looper.getMainLooper());
    private OnOutHandleListener outHandleListener;
    private OnFocusChangeListener focusListener;
    private OnTextLengthChangeListener lengthListener;

    public RichEditor(Context context) {
        this(context, null);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public RichEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new Bridge(), "bridge");
        loadDataWithBaseURL(null, PAGE, "text/html", "utf-8", null);
    }

    public void setOnOutHandleListener(OnOutHandleListener listener) {
        this.outHandleListener = listener;
    }

    public void setOnFocusChangeListener(OnFocusChangeListener listener) {
        this.focusListener = listener;
    }

    public void setOnTextLengthChangeListener(OnTextLengthChangeListener listener) {
        this.lengthListener = listener;
    }

    public void setHtml(String html) {
        evaluateJavascript("setHtml(" + JSONObject.quote(html == null ? "" : html) + ")", null);
    }

    public void insertImage(String url, int type) {
        evaluateJavascript("insertImage(" + JSONObject.quote(url) + "," + type + ")", null);
    }

    /** Asks the page for its content, which arrives at OnOutHandleListener.onGetTitleContent. */
    public void getHtmlContent() {
        evaluateJavascript("content()", null);
    }

    private final class Bridge {
        @JavascriptInterface
        public void onLength(final long length) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (lengthListener != null) lengthListener.onTextLengthChange(length);
                }
            });
        }

        @JavascriptInterface
        public void onFocus(final boolean hasFocus) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (focusListener != null) focusListener.onFocusChange(hasFocus);
                }
            });
        }

        @JavascriptInterface
        public void onContent(final String editHtml, final String html) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (outHandleListener != null) outHandleListener.onGetTitleContent(editHtml, html);
                }
            });
        }
    }
}
