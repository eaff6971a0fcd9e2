/*
 * An EditText that keeps its text within getMaxLines() lines and reports any text that does not
 * fit. The watcher runs a state machine in afterTextChanged. On the first overflow it cuts the
 * text at a proportional guess, then removes or appends one character per pass, each edit
 * re-entering the watcher, until the text fits; the leftover goes to the listener with code 1.
 * Text given to setWaitInputText is cleared at once and applied on the next pre-draw. Every
 * fitting pass sends code 0 with the text, and onStatus runs whenever the text is empty.
 */
package cn.quavero.XGWangYi.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;

import cn.quavero.XGWangYi.listener2.OnStatusListener;
import cn.quavero.XGWangYi.utils.DebugLog;

/**
 * 实时检测编辑框内容最大行数输入框。
 * 实现输入框最大行数限制，同时对超出最大行数的文内容进行回调
 * 实现逻辑：（1）判断当前输入框内容是否超出总行数，没有超出走正常流程
 * （2）如果超出则通过范围内比率的方式截取字符串，截取为超出最大行数的字符串
 * （3）根据字符串以及MaxLINE设置输入框内容
 * （4）根据方法内按字符串递增或递减并设置输入框内容，直到不超出当前最大行数，通知显示为止
 */
@SuppressLint("AppCompatCustomView")
public class MaxLineEditText extends EditText {
    final String logTag = MaxLineEditText.class.getSimpleName()+"hml:";
    OnStatusListener listener;

    public MaxLineEditText(Context context) {
        super(context);
        init();
    }

    public MaxLineEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MaxLineEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // On Android 8.0 and 8.1 the view is drawn with a software layer.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O || Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        DebugLog.logFatal(logTag + "init = " + textApplied);
        // The view tag holds the installed watcher: one stored there earlier is removed before the
        // new one is added, so other code must not reuse the tag.
        if (getTag() instanceof TextWatcher) {
            removeTextChangedListener((TextWatcher) getTag());
        }
        addTextChangedListener(textWatcher);
        setTag(textWatcher);
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener runs before every draw but acts once per setWaitInputText call;
                // returning true lets the draw go ahead.
                if (!textApplied) {
                    DebugLog.logVerbose(logTag + ", createWaitText = "+waitText);
                    // A flag of 0 becomes 1, so the watcher moves the cursor to the end after this
                    // setText; the default -1 leaves the cursor where it is.
                    if(MaxLineEditText.this.cursorUpdateFlag ==0){
                        MaxLineEditText.this.setCursorUpdateFlag(1);
                    }
                    MaxLineEditText.this.setText(waitText);
                    textApplied = true;
                }
                return true;
            }
        });
    }

    public void setCursorUpdateFlag(int cursorUpdateFlag) {
        this.cursorUpdateFlag = cursorUpdateFlag;
    }

    public void setOnStringChangeListener(OnStatusListener listener) {
        this.listener = listener;
    }

    /**
     * 待设置到输入框的文本
     */
    String waitText = "";
    /**
     * False while waitText is pending; the pre-draw listener sets it back after applying the text.
     */
    boolean textApplied = true;
    /**
     * -1 means no request, 0 asks for cursor-to-end with the next pending text, and 1 makes the
     * next change move the cursor.
     */
    int cursorUpdateFlag =-1;
    /**
     * Clearing first runs the watcher on empty text, so the listener gets code 0 with an empty
     * string and then onStatus before the new text arrives.
     */
    public void setWaitInputText(String inputText) {
        setText("");
        waitText = inputText;
        textApplied = false;
    }
    TextWatcher textWatcher = new TextWatcher() {
        /**
         * -1 ； OUT_NULL
         * 0 ： OUT_FIRST
         * 1 ： OUT_ADD
         * 2 ： OUT_DEC
         * 3 ： OUT_FINISH
         */
        int overflowState = -1;
        // The prefix kept at the first overflow; it is cleared when the process finishes.
        String pendingText = "";
        // Characters cut off the end, in original order. The removing steps prepend to it and the
        // adding steps use it from the front.
        String overflowText = "";

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(final CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(final Editable s) {
            // Handled before the line check, so the cursor moves on the change that applies the
            // pending text.
            if (MaxLineEditText.this.cursorUpdateFlag ==1) {
                MaxLineEditText.this.setCursorUpdateFlag( -1);
                MaxLineEditText.this.setSelection(length());
            }
            int lineCount = getLineCount();
            int maxLines = getMaxLines();
            DebugLog.logVerbose(logTag + "当前行数：" + lineCount);
            DebugLog.logVerbose(logTag + "最大行数：" + maxLines);
            if (lineCount > maxLines) {
                if (overflowState == -1) {
                    overflowState = 0;
                    // Proportional cut: 120 characters on 6 lines with a maximum of 4 keeps
                    // 120*5/6 = 100 characters, roughly maxLines+1 lines' worth; pos is capped at
                    // the length.
                    int pos = s.length() * (maxLines + 1) / lineCount;
                    if (pos > s.length()) {
                        pos = s.length();
                    }
                    pendingText = s.subSequence(0, pos).toString();
                    overflowText = s.subSequence(pos, s.length()).toString();
                    DebugLog.logVerbose(logTag + ",OUT_NULL 首次触发越界异常beforeString: " + pendingText);
                    DebugLog.logVerbose(logTag + ",OUT_NULL 首次触发越界异常outString: " + overflowText);
                    // setText re-enters this watcher in state 0: if the prefix still overflows it
                    // moves to state 2 and removes characters, otherwise to state 1 and adds them
                    // back.
                    setText(pendingText);
                } else if (overflowState == 0) {
                    overflowState = 2;
                    if (s != null && s.length() > 0) {
                        // The last character moves to the front of overflowText so the cut-off
                        // text keeps its order; s.delete re-enters the watcher.
                        overflowText = s.subSequence(s.length() - 1, s.length()) + overflowText;
                        DebugLog.logVerbose(logTag + ",OUT_FIRST 字符串递减处理outString: " + overflowText);
                        DebugLog.logVerbose(logTag + ", OUT_FIRST字符串递减处理前editable: " + s.toString());
                        s.delete(s.length() - 1, s.length());
                        DebugLog.logVerbose(logTag + ", OUT_FIRST字符串递减处理后editable: " + s.toString());
                    }
                } else if (overflowState == 1) {
                    // While adding back, the first character that overflows is removed and state 3
                    // is set; that character is still at the head of overflowText, so the next
                    // fitting pass reports it.
                    overflowState = 3;
                    DebugLog.logVerbose(logTag + ", OUT_ADD字符串递增处理前editable: " + s.toString());
                    s.delete(s.length() - 1, s.length());
                    DebugLog.logVerbose(logTag + ", OUT_ADD字符串递增处理后editable: " + s.toString());
                } else if (overflowState == 2) {
                    if (s != null && s.length() > 0) {
                        overflowText = s.subSequence(s.length() - 1, s.length()) + overflowText;
                        DebugLog.logVerbose(logTag + ",OUT_DEC 字符串递减处理outString: " + overflowText);
                        DebugLog.logVerbose(logTag + ", OUT_DEC 字符串递减处理前editable: " + s.toString());
                        s.delete(s.length() - 1, s.length());
                        DebugLog.logVerbose(logTag + ", OUT_DEC 字符串递减处理后editable: " + s.toString());
                    }
                }

            } else if (lineCount <= maxLines) {
                String ss = s != null ? s.toString() : "";
                if (listener != null) {
                    // Called on every fitting pass, including the intermediate passes of the trim
                    // loop, so code 0 can arrive several times per edit with partial text.
                    listener.onStatusDetail(0, ss);
                }
                if (overflowState == 0) {
                    overflowState = 1;
                    DebugLog.logVerbose(logTag + ",11OUT_FIRST 字符串递减处理outString: " + overflowText);
                    DebugLog.logVerbose(logTag + ", 11OUT_FIRST字符串递减处理前editable: " + s.toString());
                    // The appended character stays at the head of overflowText until the next
                    // fitting pass drops it.
                    if (overflowText != null && overflowText.length() > 0) {
                        s.append(overflowText.charAt(0));
                    } else {
                        s.append("");
                    }
                    DebugLog.logVerbose(logTag + ", 11OUT_FIRST字符串递减处理后editable: " + s.toString());
                } else if (overflowState == 1) {
                    DebugLog.logVerbose(logTag + ",11 OUT_ADD 字符递增处理editable: " + s.toString());
                    if (overflowText != null && overflowText.length() > 0) {
                        overflowText = overflowText.substring(1, overflowText.length());
                        // When nothing is left, a '\0' is appended only to force another pass; the
                        // state stays 1, so that pass takes the else branch.
                        s.append(overflowText.length() > 0 ? overflowText.charAt(0) : '\0');
                    } else {
                        overflowState = 3;
                        // A further '\0' re-enters the watcher in state 3, where trailing '\0'
                        // characters are stripped.
                        s.append('\0');
                    }
                    DebugLog.logVerbose(logTag + ",11 OUT_ADD 字符递增处理后editable: " + s.toString());
                } else if (overflowState == 2) {
                    DebugLog.logVerbose(logTag + ",11OUT_DEC 字符递减处理editable: " + s.toString());
                    // The first fit while removing ends the loop; the '\0' only re-enters the
                    // watcher in state 3.
                    overflowState = 3;
                    s.append('\0');
                } else if (overflowState == 3) {
                    DebugLog.logVerbose(logTag + ",11 OUT_FINISH 结束越界处理流程 outString: " + overflowText);
                    if (overflowText != null && overflowText.length() > 0) {
                        if (listener != null) {
                            listener.onStatusDetail(1, overflowText);
                        }
                        overflowText = "";
                    }
                    // State is reset before trimming, so the delete below re-enters in state -1
                    // and only sends code 0 again.
                    overflowState = -1;
                    pendingText = "";
                    int end = s.length();
                    int nul = end;
                    // Strips the trailing '\0' markers: for "abc\0\0", nul stops at 3 and
                    // characters 3 to 5 are deleted.
                    while (nul > 0 && s.charAt(nul - 1) == '\0') {
                        nul--;
                    }
                    if (nul < end) {
                        s.delete(nul, end);
                    }
                    DebugLog.logVerbose(logTag + ",11 OUT_FINISH 结束越界处理流程 editable: " + s.toString());
                }
            }
            // Runs on each pass that leaves the text empty, after the code-0 call above.
            if (TextUtils.isEmpty(s)) {
                if (listener != null) {
                    listener.onStatus();
                }
            }
        }
    };



}
