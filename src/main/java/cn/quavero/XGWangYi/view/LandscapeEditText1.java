/*
 * Provides an EditText that draws its content turned a quarter turn and keeps its text within
 * getMaxLines by moving surplus characters out and handing them to an OnStatusListener. A
 * TextWatcher added at init drives a state machine held in overflowState. Each edit the watcher
 * makes to the Editable re-enters afterTextChanged, so one overflow is resolved over several
 * nested passes: first trimming from the end until the text fits, then appending surplus
 * characters back one at a time until one no longer fits. setTextSize posts one pass of the same
 * logic, because a size change rewraps lines without editing text. Text given to setWaitInputText
 * is applied at the next pre-draw, and getDraftFromEdit exports text, font path, gravity,
 * proportion and style spans.
 */
package cn.quavero.XGWangYi.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.CharacterStyle;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewTreeObserver;
import android.widget.EditText;

import cn.quavero.XGWangYi.listener2.OnStatusListener;
import cn.quavero.XGWangYi.utils.DebugLog;

import java.io.File;

@SuppressLint("AppCompatCustomView")
public class LandscapeEditText1 extends EditText {
    final String logTag = LandscapeEditText1.class.getSimpleName() + "hml:";
    /**
     * The listener receives three kinds of call. onStatusDetail(0, text) comes on every pass where
     * the text fits. onStatusDetail(1, surplus) comes once, when an overflow ends with characters
     * left out. onStatus() comes whenever the field is empty after a pass.
     */
    OnStatusListener stringChangeListener;
    /**
     * Only stored and copied into the draft by getDraftFromEdit; nothing in this class draws or
     * measures with it.
     */
    private int proportion = 0;
    /**
     * The pre-draw listener applies waitText only while waitTextApplied is false. Since that flag
     * starts false, the first pre-draw replaces whatever text the view has with waitText, which is
     * empty by default.
     */
    String waitText = "";
    boolean waitTextApplied = false;
    /**
     * Setting 0 asks for the cursor to go to the end of the next deferred text. The pre-draw
     * listener turns 0 into 1, and the next watcher pass or posted size pass consumes 1 by moving
     * the cursor and resetting to -1.
     */
    int cursorUpdateFlag = -1;//-1，不处理，0标志准备处理，1为等待宽度
    int overflowState = -1;//0首次出现越界，1为字符串递增，2为字符串递减,3为字符串处理完成
    /**
     * beforeOverflowText is the first cut kept in the field. overflowText holds the characters
     * currently pushed out. While characters are being added back, its first character is the one
     * most recently appended to the field.
     */
    String beforeOverflowText = "", overflowText = "";

    public LandscapeEditText1(Context context) {
        super(context);
        initView();
    }

    public LandscapeEditText1(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LandscapeEditText1(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // On API levels 26 and 27 the view, including the rotated drawing from onDraw, is rendered
        // in a software layer; other levels keep the default layer type.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O || Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1) {
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }
        DebugLog.logFatal(logTag + "init = " + waitTextApplied);
        // The watcher is also stored as the view tag, so a watcher already held in the tag is
        // removed before a new one is added and two watchers never run the state machine on the
        // same edit. A tag of another type is not removed but is overwritten by setTag below.
        if (null != getTag() && getTag() instanceof TextWatcher) {
            removeTextChangedListener((TextWatcher) getTag());
        }

        addTextChangedListener(textWatcher);
        setTag(textWatcher);
        // Runs before every frame but acts only once per setWaitInputText call, since it sets
        // waitTextApplied; returning true lets the frame draw as usual.
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (!waitTextApplied) {
                    DebugLog.logVerbose(logTag + ", createWaitText = " + waitText);
                    // A pending cursor request (0) becomes 1 here, so the watcher pass that
                    // setText below triggers moves the cursor to the end of the new text.
                    if (cursorUpdateFlag == 0) {
                        setCursorUpdateFlag(1);
                    }
                    setText(waitText);
                    waitTextApplied = true;
                }
                return true;
            }
        });
    }

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {


        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Handling the cursor request first means the cursor is placed at the end even if the
            // overflow logic below then edits the text again.
            if (cursorUpdateFlag == 1) {
                setCursorUpdateFlag(-1);
                setSelection(length());
            }
            int lineCount = getLineCount();
            int maxlineCount = getMaxLines();
            DebugLog.logVerbose(logTag + "当前行数：" + lineCount);
            DebugLog.logVerbose(logTag + "最大行数：" + maxlineCount);
            String beforeString = "";
            // Every branch below edits the Editable or calls setText, which re-enters this method
            // before the current call returns. That is why each branch updates overflowState
            // before editing.
            if (lineCount > maxlineCount) {
                if (overflowState == -1) {//没有处理流程，处理第一次接收越界异常
                    overflowState = 0;
                    // Estimates the cut by assuming characters spread evenly over lines, while
                    // keeping one line more than allowed. Example: maxLines 3, 5 lines and 100
                    // characters gives endIndex = 4 * 100 / 5 = 80, so 80 characters stay and 20
                    // go to overflowText.
                    int endIndex = (maxlineCount + 1) * editable.length() / lineCount;
                    if (endIndex > editable.length()) {
                        endIndex = editable.length();
                    }
                    beforeOverflowText = editable.subSequence(0, endIndex).toString();
                    overflowText = editable.subSequence(endIndex, editable.length()).toString();//保存越界语句
                    DebugLog.logVerbose(logTag + ",OUT_NULL 首次触发越界异常beforeString: " + beforeOverflowText);
                    DebugLog.logVerbose(logTag + ",OUT_NULL 首次触发越界异常outString: " + overflowText);
                    // The nested pass sees state 0. If the cut still overflows, it starts
                    // trimming; otherwise it starts appending surplus characters back.
                    setText(beforeOverflowText);
                } else if (overflowState == 0) {//1.字符串递减处理，（从末尾开始处理）
                    // State 0 with overflow means the estimate kept too much. From here each pass
                    // moves the last visible character to the front of overflowText and deletes
                    // it, and that deletion triggers the next pass in state 2 until the text fits.
                    overflowState = 2;
                    if (editable != null && editable.length() > 0) {
                        DebugLog.logVerbose(logTag + ",OUT_FIRST 字符串递减处理前outString: " + overflowText);
                        overflowText = editable.subSequence(editable.length() - 1, editable.length()) + overflowText;//递减拼接字符串
                        DebugLog.logVerbose(logTag + ",OUT_FIRST 字符串递减处理outString: " + overflowText);
                        DebugLog.logVerbose(logTag + ", OUT_FIRST字符串递减处理前editable: " + editable.toString());
                        // The delete re-enters the watcher immediately, which is why the state was
                        // already moved to 2 above.
                        editable.delete(editable.length() - 1, editable.length());//递减处理字符串
                        DebugLog.logVerbose(logTag + ", OUT_FIRST字符串递减处理后editable: " + editable.toString());
                    }
                } else if (overflowState == 1) {//2.字符串递增流程（处理首次异常流程）
                    // The character just appended back broke the limit, so it is removed and the
                    // state moves to 3. It is still the first character of overflowText, so the
                    // final report includes it with the rest.
                    overflowState = 3;
                    DebugLog.logVerbose(logTag + ", OUT_ADD字符串递增处理前editable: " + editable.toString());
                    editable.delete(editable.length() - 1, editable.length());//递减处理字符串
                    DebugLog.logVerbose(logTag + ", OUT_ADD字符串递增处理后editable: " + editable.toString());
                } else if (overflowState == 2) {

                    // Same trimming step as in state 0, repeated once per pass; the state stays 2
                    // until a pass finds the text fitting.
                    if (editable != null && editable.length() > 0) {
                        overflowText = editable.subSequence(editable.length() - 1, editable.length()) + overflowText;//递减拼接字符串
                        DebugLog.logVerbose(logTag + ",OUT_DEC 字符串递减处理outString: " + overflowText);
                        DebugLog.logVerbose(logTag + ", OUT_DEC 字符串递减处理前editable: " + editable.toString());
                        editable.delete(editable.length() - 1, editable.length());//递减处理字符串
                        DebugLog.logVerbose(logTag + ", OUT_DEC 字符串递减处理后editable: " + editable.toString());
                    }
                }
            } else {

                // This fires on every fitting pass, including intermediate ones in the middle of
                // moving characters, so the listener sees each step of the text.
                beforeString = (null != editable ? editable.toString() : "");
                if (null != stringChangeListener) {
                    stringChangeListener.onStatusDetail(0, beforeString);
                }

                if (overflowState == 0) {//刚好处理完越界，进行字符串递增消除空白区域（首次处理）
                    // The first cut fitted straight away, so there may be room left. The first
                    // surplus character is appended, and the resulting pass checks whether it
                    // still fits.
                    overflowState = 1;
                    DebugLog.logVerbose(logTag + ",11OUT_FIRST 字符串递减处理outString: " + overflowText);
                    DebugLog.logVerbose(logTag + ", 11OUT_FIRST字符串递减处理前editable: " + editable.toString());
                    if (overflowText != null && overflowText.length() > 0) {
                        editable.append(overflowText.charAt(0));//递增拼接字符串
                    } else {
                        editable.append("");//递增拼接字符串
                    }
                    DebugLog.logVerbose(logTag + ", 11OUT_FIRST字符串递减处理后editable: " + editable.toString());
                } else if (overflowState == 1) {//字符串递增流程
                    DebugLog.logVerbose(logTag + ",11 OUT_ADD 字符递增处理editable: " + editable.toString());
                    // The last appended character fitted, so it is dropped from overflowText and
                    // the next one is appended. Example: with overflowText "xy" after x was
                    // appended, a fitting pass leaves "y" and appends y. The next fitting pass
                    // leaves "" and appends '\0'. The pass after that finds nothing left, sets
                    // state 3 and appends one more '\0' to reach the finishing pass.
                    if (overflowText != null && overflowText.length() > 0) {
                        overflowText = overflowText.substring(1);
                        editable.append(overflowText.length() > 0 ? overflowText.charAt(0) : '\0');//递增拼接字符
                    } else {
                        overflowState = 3;
                        editable.append('\0');//递增拼接字符
                    }
                    DebugLog.logVerbose(logTag + ",11 OUT_ADD 字符递增处理后editable: " + editable.toString());
                } else if (overflowState == 2) {
                    DebugLog.logVerbose(logTag + ",11OUT_DEC 字符递减处理editable: " + editable.toString());
                    // Trimming has just made the text fit. Appending '\0' only forces one more
                    // pass, which lands in state 3 and finishes.
                    overflowState = 3;
                    editable.append('\0');

                } else if (overflowState == 3) {//处理完毕，清楚状态
                    DebugLog.logVerbose(logTag + ",11 OUT_FINISH 结束越界处理流程 outString: " + overflowText);
                    // Surplus is reported only when characters remain. A run that fitted
                    // everything back ends with just the code 0 updates.
                    if (overflowText != null && overflowText.length() > 0) {
                        if (null != stringChangeListener) {
                            stringChangeListener.onStatusDetail(1, overflowText);
                        }
                        overflowText = "";
                    }
                    // The reset happens before the deletions below, so the passes those deletions
                    // trigger see state -1 and only report the text.
                    overflowState = -1;
                    beforeOverflowText = "";
                    DebugLog.logVerbose(logTag + ",11 OUT_FINISH 结束越界处理流程 editable: " + editable.toString());
                    // Drops the '\0' chars that were appended only to force extra passes.
                    while (editable.length() > 0 && editable.charAt(editable.length() - 1) == '\0') {
                        editable.delete(editable.length() - 1, editable.length());
                    }
                }

            }
            // Checked after every pass, so an empty field reports onStatus in addition to any code
            // 0 update made above.
            if (TextUtils.isEmpty(editable)) {
                if (null != stringChangeListener) {
                    stringChangeListener.onStatus();
                }
            }
        }
    };

    public void setOnStringChangeListener(OnStatusListener stringChangeListener) {
        this.stringChangeListener = stringChangeListener;
    }

    public void setProportion(int proportion) {
        this.proportion = proportion;
    }
    private int textGravity;
    /**
     * Records the gravity for getDraftFromEdit as well as applying it. Gravity set through
     * setGravity directly is not recorded here.
     */
    public void setTextGravity(int gravity) {
        textGravity = gravity;
        DebugLog.logInfo("gravity  " + gravity);
        setGravity(gravity);
    }

    @Override
    public void setTextSize(float size) {
        super.setTextSize(size);

        // Posting runs one pass of the watcher's state machine later on the UI thread, after the
        // size change. Any edit that pass makes hands the rest of the process over to the watcher.
        post(new Runnable() {
            @Override
            public void run() {
                if (cursorUpdateFlag == 1) {
                    setCursorUpdateFlag(-1);
                    setSelection(length());
                }
                int lineCount = getLineCount();
                int maxlineCount = getMaxLines();
                String beforeString = "";
                // Read inside the runnable, so the pass sees the text as it is when the post runs
                // rather than when the size was set.
                Editable editable = getText();
                DebugLog.logVerbose(logTag + "当前行数：" + lineCount);
                DebugLog.logVerbose(logTag + "最大行数：" + maxlineCount);
                if (lineCount > maxlineCount) {
                    if (overflowState == -1) {//没有处理流程，处理第一次接收越界异常
                        overflowState = 0;//0首次出现越界，1为字符串递增，2为字符串递减,3为字符串处理完成
                        // Same even-spread estimate as the watcher: with maxLines 2, 4 lines and
                        // 60 characters, 3 * 60 / 4 = 45 characters stay.
                        int endIndex = (maxlineCount + 1) * editable.length() / lineCount;
                        if (endIndex > editable.length()) {
                            endIndex = editable.length();
                        }
                        beforeOverflowText = editable.subSequence(0, endIndex).toString();
                        overflowText = editable.subSequence(endIndex, editable.length()).toString();//保存越界语句
                        DebugLog.logVerbose(logTag + ",OUT_NULL 首次触发越界异常beforeString: " + beforeOverflowText);
                        DebugLog.logVerbose(logTag + ",OUT_NULL 首次触发越界异常outString: " + overflowText);
                        setText(beforeOverflowText);
                    } else if (overflowState == 0) {//1.字符串递减处理，（从末尾开始处理）
                        overflowState = 2;//0首次出现越界，1为字符串递增，2为字符串递减,3为字符串处理完成
                        if (editable != null && editable.length() > 0) {
                            overflowText = editable.subSequence(editable.length() - 1, editable.length()) + overflowText;//递减拼接字符串
                            DebugLog.logVerbose(logTag + ",OUT_FIRST 字符串递减处理outString: " + overflowText);
                            DebugLog.logVerbose(logTag + ", OUT_FIRST字符串递减处理前editable: " + editable.toString());
                            editable.delete(editable.length() - 1, editable.length());//递减处理字符串
                            DebugLog.logVerbose(logTag + ", OUT_FIRST字符串递减处理后editable: " + editable.toString());
                        }
                    } else if (overflowState == 1) {//2.字符串递增流程（处理首次异常流程）
                        overflowState = 3;//0首次出现越界，1为字符串递增，2为字符串递减,3为字符串处理完成
                        DebugLog.logVerbose(logTag + ", OUT_ADD字符串递增处理前editable: " + editable.toString());
                        editable.delete(editable.length() - 1, editable.length());//递减处理字符串
                        DebugLog.logVerbose(logTag + ", OUT_ADD字符串递增处理后editable: " + editable.toString());
                    } else if (overflowState == 2) {

                        if (editable != null && editable.length() > 0) {
                            overflowText = editable.subSequence(editable.length() - 1, editable.length()) + overflowText;//递减拼接字符串
                            DebugLog.logVerbose(logTag + ",OUT_DEC 字符串递减处理outString: " + overflowText);
                            DebugLog.logVerbose(logTag + ", OUT_DEC 字符串递减处理前editable: " + editable.toString());
                            editable.delete(editable.length() - 1, editable.length());//递减处理字符串
                            DebugLog.logVerbose(logTag + ", OUT_DEC 字符串递减处理后editable: " + editable.toString());
                        }

                    }
                } else if (lineCount <= maxlineCount) {
                    // This condition is the negation of the first test, so it holds whenever the
                    // first one does not.
                    beforeString = (null != editable ? editable.toString() : "");
                    if (null != stringChangeListener) {
                        stringChangeListener.onStatusDetail(0, beforeString);
                    }
                    if (overflowState == 0) {//刚好处理完越界，进行字符串递增消除空白区域（首次处理）
                        overflowState = 1;//0首次出现越界，1为字符串递增，2为字符串递减,3为字符串处理完成
                        DebugLog.logVerbose(logTag + ",11OUT_FIRST 字符串递减处理outString: " + overflowText);
                        DebugLog.logVerbose(logTag + ", 11OUT_FIRST字符串递减处理前editable: " + editable.toString());
                        if (overflowText != null && overflowText.length() > 0) {
                            editable.append(overflowText.charAt(0));//递增拼接字符串
                        } else {
                            editable.append("");//递增拼接字符串
                        }
                        DebugLog.logVerbose(logTag + ", 11OUT_FIRST字符串递减处理后editable: " + editable.toString());
                    } else if (overflowState == 1) {//字符串递增流程
                        DebugLog.logVerbose(logTag + ",11 OUT_ADD 字符递增处理editable: " + editable.toString());
                        if (overflowText != null && overflowText.length() > 0) {
                            overflowText = overflowText.substring(1, overflowText.length());
                            editable.append(overflowText.length() > 0 ? overflowText.charAt(0) : '\0');//递增拼接字符
                        } else {
                            overflowState = 3;
                            editable.append('\0');//递增拼接字符
                        }
                        DebugLog.logVerbose(logTag + ",11 OUT_ADD 字符递增处理后editable: " + editable.toString());
                    } else if (overflowState == 2) {
                        DebugLog.logVerbose(logTag + ",11OUT_DEC 字符递减处理editable: " + editable.toString());
                        overflowState = 3;
                        editable.append('\0');

                    } else if (overflowState == 3) {//处理完毕，清楚状态
                        DebugLog.logVerbose(logTag + ",11 OUT_FINISH 结束越界处理流程 outString: " + overflowText);
                        if (overflowText != null && overflowText.length() > 0) {
                            if (null != stringChangeListener) {
                                stringChangeListener.onStatusDetail(1, overflowText);
                            }
                            overflowText = "";
                        }
                        overflowState = -1;
                        beforeOverflowText = "";
                        DebugLog.logVerbose(logTag + ",11 OUT_FINISH 结束越界处理流程 editable: " + editable.toString());
                        while (editable.length() > 0 && editable.charAt(editable.length() - 1) == '\0') {
                            editable.delete(editable.length() - 1, editable.length());
                        }
                    }
                }
                if (TextUtils.isEmpty(editable)) {
                    if (null != stringChangeListener) {
                        stringChangeListener.onStatus();
                    }
                }
            }
        });

    }

    public String typefacePath;

    /**
     * Overloads TextView.setTypeface with a file path. The path is stored even when the file is
     * missing, in which case Typeface.DEFAULT is applied, and getDraftFromEdit exports the stored
     * path either way.
     */
    public void setTypeface(String typefacePath) {
        DebugLog.logMessage("字体路径setTypeface:" + typefacePath);
        this.typefacePath = typefacePath;
        Typeface typeface = Typeface.DEFAULT;
        if (null != typefacePath && typefacePath.length() > 0) {
            File file = new File(typefacePath);
            if (file.exists()) {
                typeface = Typeface.createFromFile(file);
            }
        }
        if (null != typeface) {
            setTypeface(typeface);
        }
    }

    /**
     * Clears the field now and defers the new text to the next pre-draw. The clearing setText runs
     * the watcher, which reports code 0 with an empty string and then onStatus.
     */
    public void setWaitInputText(String waitInputText) {
        DebugLog.logFatal(logTag + ", setWaitInputText = " + waitInputText);
        this.setText("");
        this.waitText = waitInputText;
        waitTextApplied = false;
    }


    public boolean touchEnabled = true;

    @Override
    protected void onDraw(Canvas canvas) {

        // Rotation is 90 degrees clockwise about the canvas origin (top-left); shifting by -height
        // after it brings the turned text back from negative x into the view.
        canvas.rotate(90);
        canvas.translate(0, -getHeight());
        super.onDraw(canvas);


    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When disabled, the event is not consumed and EditText's own touch handling, such as
        // focusing and placing the cursor, does not run.
        if (touchEnabled) {
            return super.onTouchEvent(event);
        } else {
            return false;
        }

    }

    /**
     * Plain setter shared with the pre-draw listener and the watcher; the meaning of -1, 0 and 1
     * is given at the field.
     */
    public void setCursorUpdateFlag(int cursorUpdateFlag) {
        this.cursorUpdateFlag = cursorUpdateFlag;
    }

    EditText getEditText() {
        return this;
    }

    /**
     * Exports the current plain text with the stored font path, gravity and proportion. It adds
     * one index entry, with start and end offsets, for each span it recognizes.
     */
    public cn.quavero.XGWangYi.entity.NotebookEditText.CustomEditTextData getDraftFromEdit() {
        cn.quavero.XGWangYi.entity.NotebookEditText.CustomEditTextData customEditTextData = new cn.quavero.XGWangYi.entity.NotebookEditText.CustomEditTextData(getText().toString(), typefacePath, textGravity, proportion);
        // With empty text no span is examined, so the draft carries only text and settings.
        if (!getText().toString().isEmpty()) {
            Editable editable = getText();
            int len = getText().length();
            // Each span over the text is classified once. Span types not matched below add no
            // entry.
            for (CharacterStyle characterStyle : editable.getSpans(0, len, CharacterStyle.class)) {
                if (characterStyle instanceof StyleSpan) {
                    StyleSpan styleSpan = (StyleSpan) characterStyle;
                    // Only exact BOLD or ITALIC styles are matched, so a StyleSpan with
                    // BOLD_ITALIC adds no entry.
                    if (styleSpan.getStyle() == Typeface.BOLD) {
                        int start = getText().getSpanStart(characterStyle);
                        int end = getText().getSpanEnd(characterStyle);
                        DebugLog.logFatal("bold start " + start + ", " + end);
                        // 1: bold
                        customEditTextData.addIndex(new cn.quavero.XGWangYi.entity.NotebookEditText.CustomEditIndex(1, start, end));
                    } else if (styleSpan.getStyle() == Typeface.ITALIC) {
                        int start = getText().getSpanStart(characterStyle);
                        int end = getText().getSpanEnd(characterStyle);
                        DebugLog.logFatal("italic start " + start + ", " + end);
                        // 3: italic
                        customEditTextData.addIndex(new cn.quavero.XGWangYi.entity.NotebookEditText.CustomEditIndex(3, start, end));
                    }
                } else if (characterStyle instanceof cn.quavero.XGWangYi.entity.NotebookEditText.AgsUnderlineSpan) {
                    int start = getText().getSpanStart(characterStyle);
                    int end = getText().getSpanEnd(characterStyle);
                    DebugLog.logFatal("underline start " + start + ", " + end);
                    // 2: underline
                    customEditTextData.addIndex(new cn.quavero.XGWangYi.entity.NotebookEditText.CustomEditIndex(2, start, end));
                } else if (characterStyle instanceof StrikethroughSpan) {
                    int start = getText().getSpanStart(characterStyle);
                    int end = getText().getSpanEnd(characterStyle);
                    // 4: strikethrough
                    customEditTextData.addIndex(new cn.quavero.XGWangYi.entity.NotebookEditText.CustomEditIndex(4, start, end));
                }
            }
        }
        return customEditTextData;
    }
}
