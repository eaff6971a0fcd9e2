/*
 * Keeps an EditText within its maximum line count by moving overflowing text into a separate
 * string and reporting it through an OnStatusListener. A TextWatcher runs a small state machine.
 * The first overflow cuts the text proportionally, and each edit the watcher then makes re-enters
 * afterTextChanged, which trims or restores one character at a time until the text just fits. A
 * pre-draw listener applies text queued by setWaitInputText once, before drawing, and can move the
 * cursor to the end.
 */
package cn.quavero.XGWangYi.ui.noteScrip;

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

@SuppressLint("AppCompatCustomView")
public class NoscripEditText extends EditText {
    final String logTag = NoscripEditText.class.getSimpleName() + "";
    /**
     * Receives code 0 with the current text whenever it fits, code 1 with the overflow text when a
     * trim finishes, and onStatus whenever the text is empty.
     */
    OnStatusListener stringChangeListener;

    public NoscripEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public NoscripEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NoscripEditText(Context context) {
        super(context);
        init();
    }

    private void init() {
        // Only on API levels 26 and 27 does the view draw through a software layer instead of a
        // hardware one.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O || Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        DebugLog.logFatal(logTag + "init = " + waitTextApplied);
        // A TextWatcher already held in the tag is removed first, so the tag always holds the one
        // watcher this view installed.
        if (getTag() instanceof TextWatcher) {
            removeTextChangedListener((TextWatcher) getTag());
        }
        //绑定监听器
        addTextChangedListener(textWatcher);
        setTag(textWatcher);
        //在绘制前应用等待设置的文字
        ViewTreeObserver treeObserver = getViewTreeObserver();
        treeObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The text is applied only once per setWaitInputText call, and returning true lets
                // the frame draw.
                if (!waitTextApplied) {
                    DebugLog.logVerbose(logTag + ", createWaitText = " + waitText);
                    // Flag 0 is promoted to 1 here, so the afterTextChanged call triggered by the
                    // following setText moves the cursor to the end.
                    if (cursorUpdateFlag == 0) {
                        setCursorUpdateFlag(1);
                    }
                    //设置要申请的文字
                    setText(waitText);
                    waitTextApplied = true;
                }
                return true;
            }
        });
    }

    String waitText = "";
    /**
     * Starts false, so the first pre-draw pass applies whatever waitText holds.
     */
    boolean waitTextApplied = false;


    //0=应用等待文字时需要移动光标      1=下一次文字变化后将光标移到末尾      -1=不处理
    int cursorUpdateFlag = -1;

    public void setCursorUpdateFlag(int cursorUpdateFlag) {
        this.cursorUpdateFlag = cursorUpdateFlag;
    }

    public void setOnStringChangeListener(OnStatusListener listener) {
        this.stringChangeListener = listener;
    }

    /**
     * Clearing the text now fires the watcher with an empty editable, which reports code 0 and
     * onStatus. The queued text appears only on the next pre-draw.
     */
    public void setWaitInputText(String waitText) {
        setText("");
        this.waitText = waitText;
        waitTextApplied = false;
    }

    //实现自动换行的逻辑
    TextWatcher textWatcher = new TextWatcher() {

        /**
         * -1 未触发越界的状态
         * 0 初次触发越界，outString要减一个字符位
         * 1 outString要增加一个字符位
         * 2 outString要减一个字符位
         * 3 结束越界流程
         */
        int state = -1;
        //输入区实际显示的文字
        String beforeString = "";
        //要传递的文字
        String outString = "";

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            //预输入文字显示后将光标移到末尾
            if (cursorUpdateFlag == 1) {
                setCursorUpdateFlag(-1);
                setSelection(length());
            }
            int lineCount = getLineCount();
            int maxLines = getMaxLines();
            DebugLog.logVerbose(logTag + "当前行数：" + lineCount);
            DebugLog.logVerbose(logTag + "最大行数：" + maxLines);

            if (lineCount > maxLines) {
                if (state == -1) { //第一次出现越界

                    //进入越界
                    state = OUT_FIRST;

                    /**
                     * 初次越界，需要按比例重新获取越界前应该显示字段位置与越界后的字段
                     */
                    int position = ((editable.length() * (maxLines + 1)) / lineCount);
                    // Because lineCount is above maxLines, the ratio is below 1, so this clamp
                    // only keeps the split index within the text.
                    if (position > editable.length()) {
                        position = editable.length();
                    }
                    // The split point is length*(maxLines+1)/lineCount. For example, 100
                    // characters on 5 lines with maxLines 3 gives 100*4/5 = 80: the first 80 stay
                    // and the last 20 go to outString.
                    beforeString = editable.subSequence(0, position).toString();
                    outString = editable.subSequence(position, editable.length()).toString();

                    DebugLog.logVerbose(logTag + ",OUT_NULL 首次触发越界异常beforeString: " + beforeString);
                    DebugLog.logVerbose(logTag + ",OUT_NULL 首次触发越界异常outString: " + outString);

                    // Calling setText re-enters this watcher with state OUT_FIRST. That nested
                    // call decides whether to keep cutting (OUT_DEC) or to add characters back
                    // (OUT_ADD).
                    setText(beforeString);

                } else if (state == OUT_FIRST) { //第二次出现越界
                    state = OUT_DEC;
                    //进入去位处理状态
                    if (editable != null && editable.length() > 0) {
                        // The last visible character is put in front of outString, so the overflow
                        // stays in its original order.
                        outString = editable.subSequence(editable.length() - 1, editable.length()) + outString;

                        DebugLog.logVerbose(logTag + ",OUT_FIRST 字符串递减处理outString: " + outString);
                        DebugLog.logVerbose(logTag + ", OUT_FIRST字符串递减处理前editable: " + editable.toString());

                        // The deletion re-enters the watcher in OUT_DEC, which repeats this step
                        // until the text fits.
                        editable.delete(editable.length() - 1, editable.length());

                        DebugLog.logVerbose(logTag + ", OUT_FIRST字符串递减处理后editable: " + editable.toString());
                    }
                } else if (state == OUT_ADD) {
                    //删除末尾字符并结束越界流程
                    state = OUT_FINISH;
                    DebugLog.logVerbose(logTag + ", OUT_ADD字符串递增处理前editable: " + editable.toString());

                    // The character just appended caused the overflow. Deleting it re-enters with
                    // fitting text in OUT_FINISH, and outString still begins with that character
                    // because a character is dropped from outString only after it is shown to fit.
                    editable.delete(editable.length() - 1, editable.length());

                    DebugLog.logVerbose(logTag + ", OUT_ADD字符串递增处理后editable: " + editable.toString());
                } else if (state == OUT_DEC) {
                    if (editable != null && editable.length() > 0) {
                        outString = editable.subSequence(editable.length() - 1, editable.length()) + outString;
                        DebugLog.logVerbose(logTag + ",OUT_DEC 字符串递减处理outString: " + outString);
                        DebugLog.logVerbose(logTag + ", OUT_DEC 字符串递减处理前editable: " + editable.toString());

                        editable.delete(editable.length() - 1, editable.length());

                        DebugLog.logVerbose(logTag + ", OUT_DEC 字符串递减处理后editable: " + editable.toString());
                    }
                }

            } else if (lineCount <= maxLines) {

                // This runs on every fitting pass, including the intermediate passes caused by the
                // watcher's own trims and appends.
                String string = editable != null ? editable.toString() : "";
                if (stringChangeListener != null) {
                    stringChangeListener.onStatusDetail(0, string);
                }

                if (state == OUT_FIRST) {
                    state = OUT_ADD;

                    DebugLog.logVerbose(logTag + ",11OUT_FIRST 字符串递减处理outString: " + outString);
                    DebugLog.logVerbose(logTag + ", 11OUT_FIRST字符串递减处理前editable: " + editable.toString());

                    if (outString != null && outString.length() > 0) {
                        // Appending the first overflow character re-enters the watcher. The
                        // OUT_ADD branch then checks whether it still fits.
                        editable.append(outString.charAt(0));
                    } else {
                        editable.append("");
                    }
                    DebugLog.logVerbose(logTag + ", 11OUT_FIRST字符串递减处理后editable: " + editable.toString());
                } else if (state == OUT_ADD) { //追加outString中的下一个字符
                    DebugLog.logVerbose(logTag + ",11 OUT_ADD 字符递增处理editable: " + editable.toString());
                    if (outString != null && outString.length() > 0) {
                        // The character appended last time fit, so it leaves outString, and the
                        // next one is tried.
                        outString = outString.substring(1, outString.length());
                        if (outString.length() > 0) {
                            editable.append(outString.charAt(0));
                        } else {
                            // Every overflow character fit back, so no leftover text is reported.
                            state = OUT_FINISH;
                        }
                    } else {
                        state = OUT_FINISH;
                        // The OUT_FINISH branch below then runs in this same call.
                    }
                    DebugLog.logVerbose(logTag + ",11 OUT_ADD 字符递增处理后editable: " + editable.toString());

                } else if (state == OUT_DEC) {
                    DebugLog.logVerbose(logTag + ",11OUT_DEC 字符递减处理editable: " + editable.toString());
                    // The last deletion brought the text within maxLines, so outString now holds
                    // exactly the removed tail.
                    state = OUT_FINISH;
                }
                if (state == OUT_FINISH) { //完成越界处理流程
                    DebugLog.logVerbose(logTag + ",11 OUT_FINISH 结束越界处理流程 outString: " + outString);
                    if (outString != null && outString.length() > 0) {
                        if (stringChangeListener != null) {
                            // Code 1 delivers only the text that could not fit. A nonempty
                            // leftover is reported once and then cleared.
                            stringChangeListener.onStatusDetail(1, outString);
                        }
                        outString = "";
                    }
                    // Resetting to the idle state means the next overflow starts again with a
                    // proportional split.
                    state = OUT_DEFAULT;
                    beforeString = "";
                    DebugLog.logVerbose(logTag + ",11 OUT_FINISH 结束越界处理流程 editable: " + editable.toString());
                }
            }
            // This check runs after all branches, so an empty text reports both code 0 and
            // onStatus.
            if (TextUtils.isEmpty(editable) && stringChangeListener != null) {
                stringChangeListener.onStatus();
            }
        }
    };

    /**
     * OUT_DEFAULT equals the literal -1 that the watcher's state starts at and that its
     * first-overflow test compares against, so both mean the idle state.
     */
    final static int OUT_DEFAULT = -1;    //默认状态
    final static int OUT_FIRST = 0; //进入越界异常状态
    final static int OUT_ADD = 1;   //正在越界状态
    final static int OUT_DEC = 2;   //进入去位越界状态
    final static int OUT_FINISH = 3;    //越界处理完成
}
