/*
 * An EditText for a note canvas that applies bold, italic and underline spans to its whole text,
 * takes its text size from a fixed table, and exports text, typeface path, gravity, size index and
 * span ranges as a CustomEditTextData draft. A TextWatcher keeps the laid-out text within a set
 * available height. When the text is too tall, it cuts trailing characters into outString one
 * nested pass at a time, tries them back one by one, and reports the ones left over to the
 * OnStatusListener with code 1. Each pass where the text fits also reports the full text with code
 * 0, and empty text triggers onStatus(). setTextSize repeats the same steps in a posted task once
 * the new layout exists. Text given to setWaitInputText is applied in the next pre-draw callback.
 */
package cn.quavero.XGWangYi.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.Layout;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.CharacterStyle;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewTreeObserver;
import android.widget.EditText;

import cn.quavero.XGWangYi.entity.NotebookEditText.AgsUnderlineSpan;
import cn.quavero.XGWangYi.entity.NotebookEditText.CustomEditIndex;
import cn.quavero.XGWangYi.entity.NotebookEditText.CustomEditTextData;
import cn.quavero.XGWangYi.listener2.OnStatusListener;
import cn.quavero.XGWangYi.utils.DebugLog;

import java.io.File;

/**
 * Extends the platform EditText directly, so the lint check that prefers the AppCompat widget is
 * suppressed.
 */
@SuppressLint("AppCompatCustomView")
public class LandscapeEditText extends EditText {
    /**
     * Prefix put on the debug log lines written by this view.
     */
    final String logTag = LandscapeEditText.class.getSimpleName()+"hml:";
    /**
     * Path last given to setTypeface(String), kept even when no file exists there, and copied into
     * the draft by getDraftFromEdit.
     */
    public String typefacePath;
    /**
     * When false, onTouchEvent reports every event as not handled.
     */
    public boolean touchEnabled=true;//是否可点击
    /**
     * Updated only by setTextGravity, so a direct setGravity call leaves the draft with the older
     * value.
     */
    private int gravity;
    /**
     * Index into textSizes; it changes the size only when applyFormat(2) runs.
     */
    private int proportion = 0;

    /**
     * Every constructor ends in init, so the watcher and pre-draw listener are installed whether
     * the view is built in code or inflated.
     */
    public LandscapeEditText(final Context context) {
        super(context);
        init();
    }
    public LandscapeEditText(Context context,AttributeSet attrs) {
        super(context,attrs);
        init();
    }

    public LandscapeEditText(Context context,AttributeSet attrs,int defStyleAttr) {
        super(context,attrs,defStyleAttr);
        init();
    }

    /**
     * Returns this view itself, typed as EditText.
     */
    EditText getEditText(){

        return this;
    }

    /**
     * Adds one StyleSpan over [0, length) with SPAN_INCLUSIVE_INCLUSIVE, so text typed at either
     * end or in between is also covered. A second call adds another span instead of replacing the
     * first.
     */
    private void applyStyle( int stype){
        final Spannable spannableString = getText();
        spannableString.setSpan(
                new StyleSpan(stype),
                0,
                spannableString.length(),
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
    }
    /**
     * Removes every StyleSpan with exactly this style, even one covering only part of the text; a
     * BOLD_ITALIC span matches neither BOLD nor ITALIC and stays.
     */
    private void removeStyle(int styleType) {
        // 获取spannable对象
        Spannable spannableStringBuilder = getText();
        // 获取并遍历所有 StyleSpan
        StyleSpan[] spans = spannableStringBuilder.getSpans(0,
                spannableStringBuilder.length(), StyleSpan.class);
        for (StyleSpan removeSpan : spans) {
            // 检查风格
            if (removeSpan.getStyle() == styleType) {
                // 删除该风格
                spannableStringBuilder.removeSpan(removeSpan);
            }
        }

    }
    /**
     * Same whole-text, inclusive-inclusive range as applyStyle, but with an AgsUnderlineSpan.
     */
    private void addUnderlineSpan() {
        final Spannable spannableString = getText();

        spannableString.setSpan(new AgsUnderlineSpan(),0,
                spannableString.length(),
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
    }
    /**
     * Removes every AgsUnderlineSpan in the text, whatever range it covers.
     */
    private void removeUnderlineSpan() {
        // 获取spannable对象
        Spannable spannableStringBuilder = getText();
        // 获取并遍历所有 AgsUnderlineSpan
        AgsUnderlineSpan[] spans = spannableStringBuilder.getSpans(0,
                spannableStringBuilder.length(), AgsUnderlineSpan.class);
        for (AgsUnderlineSpan removeSpan : spans) {
                // 删除下划线
                spannableStringBuilder.removeSpan(removeSpan);
        }

    }
    /**
     * Codes match applyFormat: 0 bold, 1 italic, 3 underline. Code 2 (size) and any other value do
     * nothing, since size is not stored as a span.
     */
    public void removeSpanByType(int styleType) {
        switch (styleType) {
            case 0:
                //加粗
                removeStyle(Typeface.BOLD);
                break;
            case 1:
                //倾斜
                removeStyle(Typeface.ITALIC);
                break;
            case 3:
                //下划线
                removeUnderlineSpan();
                break;
            default:
        }
    }
    //移除下划线
    public void removeUnderline() {
        removeSpanByType(3);
    }
    //增加下划线
    public void addUnderline() {
        applyFormat(3);
    }
    /**
     * Codes: 0 bold, 1 italic, 2 size from textSizes by proportion, 3 underline; other values do
     * nothing. These differ from the type codes getDraftFromEdit writes.
     */
    public void applyFormat(int styleType) {
        switch (styleType) {
            case 0:
                //加粗
                applyStyle(Typeface.BOLD);
                break;
            case 1:
                //倾斜
                applyStyle(Typeface.ITALIC);
                break;
            case 2:
              //设置大小
              if(proportion>=textSizes.length){
                  // Goes through the overridden setTextSize, so the height check runs again once
                  // the new layout is ready.
                  setTextSize(textSizes[textSizes.length-1]);
              }else {
                  setTextSize(textSizes[proportion]);
              }
                // Logs the same clamped size that was just applied.
                DebugLog.logInfo(" size>>>>>  " + textSizes[Math.min(proportion, textSizes.length-1)]);
                break;
            case 3:
                //加下划线
                addUnderlineSpan();
                break;
            default:
        }
    }

    /**
     * Keeps the value for the draft as well as applying it to the view.
     */
    public void setTextGravity(int gravity){
        this.gravity = gravity;
        DebugLog.logInfo("gravity  "+gravity);
        setGravity(gravity);
    }

    /**
     * Only stores the index; call applyFormat(2) to resize the text.
     */
    public void setProportion(int proportion){
        this.proportion = proportion;
    }
    //加粗
    public void applyBold() {
        applyFormat(0);
    }

    //移除加粗
    public void removeBold() {
        removeSpanByType(0);
    }

    //斜体
    public void applyItalic() {
        applyFormat(1);
    }

    //移除斜体
    public void removeItalic() {

        removeSpanByType(1);
    }

    /**
     * Builds the draft from the plain text, typeface path, gravity and size index, then adds one
     * CustomEditIndex per matching span with its start and end. Type codes here are bold 1,
     * underline 2, italic 3, strikethrough 4. For example, "hello" after applyBold gives one index
     * (1, 0, 5). Empty text gives a draft with no indexes.
     */
    public CustomEditTextData getDraftFromEdit() {
        CustomEditTextData data = new CustomEditTextData(this.getText().toString(),typefacePath,gravity,proportion);
        if (!this.getText().toString().isEmpty()){
            Editable spanned = this.getText();
            CharacterStyle[] characterList = spanned.getSpans(0, this.getText().length(), CharacterStyle.class);
            for (CharacterStyle characterStyle : characterList) {
                // CharacterStyle spans of other kinds, and StyleSpans with styles other than plain
                // BOLD or ITALIC, add no index.
                if (characterStyle instanceof StyleSpan) {
                    StyleSpan styleSpan = (StyleSpan) characterStyle;   //判断粗体、斜体的核心代码
                    if (styleSpan.getStyle() == Typeface.BOLD) {               //粗体
                        int begin = getText().getSpanStart(characterStyle);
                        int end = getText().getSpanEnd(characterStyle);

                        DebugLog.logFatal("bold start " + begin + ", " + end);
                        CustomEditIndex index = new CustomEditIndex(1,begin,end);
                        data.addIndex(index);

                    } else if (styleSpan.getStyle() == Typeface.ITALIC) {       //斜体
                        int begin = getText().getSpanStart(characterStyle);
                        int end = getText().getSpanEnd(characterStyle);
                        DebugLog.logFatal("italic start " + begin + ", " + end);
                        CustomEditIndex index = new CustomEditIndex(3,begin,end);
                        data.addIndex(index);

                    }
                }else if(characterStyle instanceof AgsUnderlineSpan){//下划线
                    int begin = getText().getSpanStart(characterStyle);
                    int end = getText().getSpanEnd(characterStyle);
                    DebugLog.logFatal("underline start " + begin + ", " + end);
                    CustomEditIndex index = new CustomEditIndex(2,begin,end);
                    data.addIndex(index);
                }else if(characterStyle instanceof StrikethroughSpan){//删除线
                    int begin = getText().getSpanStart(characterStyle);
                    int end = getText().getSpanEnd(characterStyle);
                    CustomEditIndex index = new CustomEditIndex(4,begin,end);
                    data.addIndex(index);

                }
            }
        }
        return data;

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false without calling super keeps EditText from handling the touch, so it does
        // not move the caret or change the selection.
        if (touchEnabled) {
            return super.onTouchEvent(event);
        }else {
            return false;
        }

    }
    //为1时，下一次文字变化后把光标移到末尾
    int cursorUpdateFlag=-1;
    //设置 光标的位置
    public void setCursorUpdateFlag(int cursorUpdateFlag){
        // 1 makes the next watcher pass or posted size task move the caret to the end and reset
        // the flag to -1. The pre-draw listener turns 0 into 1 when it applies pending text. Other
        // values are left alone.
        this.cursorUpdateFlag=cursorUpdateFlag;
    }
    /**
     * Sizes in scaled pixels, the unit TextView.setTextSize(float) uses; nine entries indexed by
     * proportion.
     */
    int[] textSizes = {14,17,22,27,32,40,48,60,70};
    //编辑框可用的高度
    private int etHeight = 576;
    /**
     * etHeight is the total height isContentOverflow measures against, after subtracting compound
     * paddings; default 576. Setting it does not recheck the current text. That happens on the
     * next edit or size change.
     */
    public void setEtHeight(int etHeight){
        this.etHeight = etHeight;
    }

    @Override
    public void setTextSize(float size) {
        // The posted task below runs the watcher's state steps against the updated layout. Each
        // delete or append it makes fires the watcher, which carries the steps on.
        super.setTextSize(size);
        /**字体改变后的布局要稍后才生效，所以延后处理*/
        post(new Runnable() {
            @Override
            public void run() {
                // Moves the caret to the end once, then clears the flag so later tasks leave the
                // caret alone.
                if (LandscapeEditText.this.cursorUpdateFlag==1){
                    LandscapeEditText.this.setCursorUpdateFlag(-1);
                    LandscapeEditText.this.setSelection(LandscapeEditText.this.length());
                }

                //处理字体变化时，输入框越界的异常
                final Editable editable = LandscapeEditText.this.getText();
                if(LandscapeEditText.this.isContentOverflow()){
                    // First overflow: state becomes 0 before the watcher is called directly, so
                    // that pass starts trimming.
                    if(LandscapeEditText.this.boundaryState ==-1){
                        LandscapeEditText.this.boundaryState =0;
                        int length = editable.length();
                        LandscapeEditText.this.beforeString=editable.subSequence(0,length).toString();
                        // This range is empty, since it starts at the text's own length, so
                        // outString begins as "".
                        LandscapeEditText.this.outString= editable.subSequence(length, editable.length()).toString();
                        DebugLog.logVerbose(LandscapeEditText.this.logTag +",OUT_NULL 首次触发越界异常beforeString: "+ LandscapeEditText.this.beforeString);
                        DebugLog.logVerbose(LandscapeEditText.this.logTag +",OUT_NULL 首次触发越界异常outString: "+ LandscapeEditText.this.outString);
                        LandscapeEditText.this.textWatcher.afterTextChanged(editable);
                    }else if(LandscapeEditText.this.boundaryState ==0){
                        // Moves the last character to the front of outString and deletes it; that
                        // delete fires the watcher, which keeps trimming while the text is still
                        // too tall.
                        LandscapeEditText.this.boundaryState =2;
                        if (editable!=null && editable.length()>0){
                            LandscapeEditText.this.outString=editable.subSequence(editable.length()-1,editable.length())+ LandscapeEditText.this.outString;
                            DebugLog.logVerbose(LandscapeEditText.this.logTag +",OUT_FIRST 字符串递减处理outString: "+ LandscapeEditText.this.outString);
                            DebugLog.logVerbose(LandscapeEditText.this.logTag +", OUT_FIRST字符串递减处理前editable: "+ editable.toString());
                            editable.delete(editable.length()-1,editable.length());
                            DebugLog.logVerbose(LandscapeEditText.this.logTag +", OUT_FIRST字符串递减处理后editable: "+ editable.toString());
                        }
                    }else if(LandscapeEditText.this.boundaryState ==1){
                        // The character just appended back did not fit. It is deleted with state
                        // 3, so the watcher pass that follows reports what remains in outString.
                        LandscapeEditText.this.boundaryState =3;
                        DebugLog.logVerbose(LandscapeEditText.this.logTag +", OUT_ADD字符串递增处理前editable: "+ editable.toString());
                        editable.delete(editable.length()-1,editable.length());
                        DebugLog.logVerbose(LandscapeEditText.this.logTag +", OUT_ADD字符串递增处理后editable: "+ editable.toString());
                    }else if(LandscapeEditText.this.boundaryState ==2){
                        if (editable!=null && editable.length()>0){
                            LandscapeEditText.this.outString=editable.subSequence(editable.length()-1,editable.length())+ LandscapeEditText.this.outString;
                            DebugLog.logVerbose(LandscapeEditText.this.logTag +",OUT_DEC 字符串递减处理outString: "+ LandscapeEditText.this.outString);
                            DebugLog.logVerbose(LandscapeEditText.this.logTag +", OUT_DEC 字符串递减处理前editable: "+ editable.toString());
                            editable.delete(editable.length()-1,editable.length());
                            DebugLog.logVerbose(LandscapeEditText.this.logTag +", OUT_DEC 字符串递减处理后editable: "+ editable.toString());
                        }
                    }
                }else {
                    // Text fits: the listener gets the full text with code 0 on every such pass.
                    String htmlString=null;
                    if(editable!=null){
                        htmlString=editable.toString();
                    }else {
                        htmlString="";
                    }
                    if (LandscapeEditText.this.stringChangeListener != null) {
                        LandscapeEditText.this.stringChangeListener.onStatusDetail(0, htmlString);
                    }
                    // Starts trying cut characters back by appending outString's first character.
                    // It stays in outString until a later pass sees that it fit.
                    if (LandscapeEditText.this.boundaryState ==0){
                        LandscapeEditText.this.boundaryState =1;
                        DebugLog.logVerbose(LandscapeEditText.this.logTag +",11OUT_FIRST 字符串递减处理outString: "+ LandscapeEditText.this.outString);
                        DebugLog.logVerbose(LandscapeEditText.this.logTag +", 11OUT_FIRST字符串递减处理前editable: "+ editable.toString());
                        if(LandscapeEditText.this.outString!=null && LandscapeEditText.this.outString.length()>0){
                            editable.append(LandscapeEditText.this.outString.charAt(0));
                        }else {
                            editable.append("");
                        }
                        DebugLog.logVerbose(LandscapeEditText.this.logTag +", 11OUT_FIRST字符串递减处理后editable: "+ editable.toString());
                    }else if (LandscapeEditText.this.boundaryState ==1){
                        DebugLog.logVerbose(LandscapeEditText.this.logTag +",11 OUT_ADD 字符递增处理editable: "+ editable.toString());
                        if(LandscapeEditText.this.outString!=null && LandscapeEditText.this.outString.length()>0){
                            LandscapeEditText.this.outString= LandscapeEditText.this.outString.substring(1, LandscapeEditText.this.outString.length());
                            editable.append(LandscapeEditText.this.outString.length()>0? LandscapeEditText.this.outString.charAt(0):'\0');
                        }else{
                            LandscapeEditText.this.boundaryState =3;
                            editable.append('\0');
                        }
                        DebugLog.logVerbose(LandscapeEditText.this.logTag +",11 OUT_ADD 字符递增处理后editable: "+ editable.toString());
                    }else if(LandscapeEditText.this.boundaryState ==2){
                        DebugLog.logVerbose(LandscapeEditText.this.logTag +",11OUT_DEC 字符递减处理editable: "+ editable.toString());
                        LandscapeEditText.this.boundaryState =3;
                        LandscapeEditText.this.textWatcher.afterTextChanged(editable);
                    } else if(LandscapeEditText.this.boundaryState ==3){
                        DebugLog.logVerbose(LandscapeEditText.this.logTag +",11 OUT_FINISH 结束越界处理流程 outString: "+ LandscapeEditText.this.outString);
                        if(LandscapeEditText.this.outString!=null && LandscapeEditText.this.outString.length()>0 ){
                            if (LandscapeEditText.this.stringChangeListener != null) {
                                LandscapeEditText.this.stringChangeListener.onStatusDetail(1,  LandscapeEditText.this.outString);
                            }
                            LandscapeEditText.this.outString="";
                        }
                        LandscapeEditText.this.boundaryState =-1;
                        LandscapeEditText.this.beforeString="";
                        DebugLog.logVerbose(LandscapeEditText.this.logTag +",11 OUT_FINISH 结束越界处理流程 editable: "+ editable.toString());
                    }

                }
                // Runs after either branch, so emptied text always reaches onStatus() whether or
                // not trimming happened.
                if (TextUtils.isEmpty(editable)) {
                    if (LandscapeEditText.this.stringChangeListener != null) {
                        LandscapeEditText.this.stringChangeListener.onStatus();
                    }
                }
            }
        });
    }
    private void init() {
        DebugLog.logFatal(logTag+"init = "+waitTextApplied);

        //1.先移除之前记录在 tag 中的 textChangeListener
        // 2.更新监听Listener 的tag 记录
        if (getTag() instanceof TextWatcher) {
            // The tag holds the watcher installed last, so calling init again replaces that
            // listener instead of adding a second one.
            removeTextChangedListener((TextWatcher) getTag());
        }
        addTextChangedListener(textWatcher);
        setTag(textWatcher);
        //在该 EditText 绘制前，设置待输入的文字
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Runs before every draw but acts only while pending text is waiting; returning
                // true lets the frame draw.
                if (!waitTextApplied) {
                    DebugLog.logVerbose(logTag + ", createWaitText = " + waitInputText);
                    // Turns 0 into 1 so the watcher pass fired by the setText below moves the
                    // caret to the end.
                    if (cursorUpdateFlag==0){
                        setCursorUpdateFlag(1);
                    }
                    // setText fires the watcher, so pending text that is too tall is trimmed and
                    // its tail reported like typed text.
                    setText(waitInputText);
                    //光标移到末尾
                    LandscapeEditText.this.setSelection(getText().length());
                    // Marked after setText, so later draws do not replace what the user types
                    // afterwards.
                    waitTextApplied = true;
                }

                return true;
            }
        });
    }
    /**
     * Text waiting to be shown; used only while waitTextApplied is false.
     */
    String waitInputText = "";
    /**
     * False only between setWaitInputText and the next pre-draw callback.
     */
    boolean waitTextApplied = true;

    /**
     * Overload taking a path. The path is stored first, and Typeface.DEFAULT is used when it is
     * null, empty or names no existing file.
     */
    public void setTypeface(String typefacePath) {
        DebugLog.logMessage("字体路径setTypeface:" + typefacePath);
        this.typefacePath = typefacePath;
        Typeface currentFont = Typeface.DEFAULT;
        if (typefacePath != null && typefacePath.length() > 0) {
            File fontFile = new File(typefacePath);
            if (fontFile.exists()) {
                currentFont = Typeface.createFromFile(fontFile);
            }
        }
        if (currentFont != null) {
            setTypeface(currentFont);
        }
    }

    /**
     * Clears the text at once, which runs the watcher on empty text (code 0 with "" and
     * onStatus()). The new text is applied at the next pre-draw.
     */
    public void setWaitInputText(String text) {
        DebugLog.logFatal(logTag + ", setWaitInputText = " + text);
        setText("");
        waitInputText = text;
        waitTextApplied = false;

    }

    /**
     * Receives onStatusDetail(0, full text) on passes where the text fits, onStatusDetail(1, cut
     * characters) when trimming ends, and onStatus() for empty text. When null, nothing is
     * reported.
     */
    OnStatusListener stringChangeListener;


    public void setOnStringChangeListener(OnStatusListener onStringChangeListener) {
        stringChangeListener = onStringChangeListener;
    }

    /**
     * Compares the bottom of the last line, which is the full text height, with etHeight minus the
     * compound paddings. For example, with 576 and paddings of 10 and 10, text 556 or taller
     * overflows, since equality counts. Before the first layout, getLayout() is null and this
     * returns false.
     */
    private boolean isContentOverflow() {

        final Layout layout = getLayout();
        if (layout != null) {
            //最后一行底部的位置，即文字的总高度
            int line = layout.getLineTop(getLineCount());
            DebugLog.logError(line + "'");
            DebugLog.logError("lineHet: " + layout.getLineTop(getLineCount()) + ";lines : " + (getLineCount()));
            if (etHeight - getCompoundPaddingTop() - getCompoundPaddingBottom() <= layout.getLineTop(this.getLineCount())) {
                return true;
            }
        }
        return false;
    }

    // 越界处理状态：-1 未越界，0 首次越界，1 递增，2 递减，3 结束
    int boundaryState = -1;
    /**
     * Full text as it stood when overflow was first seen; cleared when the state returns to -1.
     */
    String beforeString = "";
    /**
     * Characters cut from the end, in their original order; its first character is the one being
     * tried back while the state is 1.
     */
    String outString = "";

    /**
     * Every edit made inside afterTextChanged (setText, delete, append) calls afterTextChanged
     * again before the outer call returns. So each pass moves boundaryState one step and then
     * edits the text, or calls afterTextChanged directly, to trigger the next pass. For "abcd"
     * when only "ab" fits: the first overflow sets state 0 and runs the next pass on the same
     * text. That pass cuts 'd' (outString "d", state 2), and the next cuts 'c' (outString "cd").
     * Once the text fits, state becomes 3 and one more pass runs directly. That pass reports "cd"
     * through onStatusDetail(1, ...) and returns to -1.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Same single caret move as in the posted task, driven by cursorUpdateFlag.
            if (cursorUpdateFlag == 1){

                setCursorUpdateFlag(-1);
                LandscapeEditText.this.setSelection(LandscapeEditText.this.length());
            }

            //处理长度超出编辑框的情况
            if (LandscapeEditText.this.isContentOverflow()) {

                if (LandscapeEditText.this.boundaryState == -1) {

                    // The state must change before the nested pass below, which has to see
                    // state 0, not -1.
                    LandscapeEditText.this.boundaryState = 0;
                    int length = s.length();

                    beforeString = s.subSequence(0, length).toString();
                    // Empty for the same reason as in the posted task: the range starts at the
                    // text's length.
                    outString = s.subSequence(length, s.length()).toString();
                    DebugLog.logVerbose(logTag + ",OUT_NULL 首次触发越界异常beforeString: " + beforeString);

                    DebugLog.logVerbose(logTag + ",OUT_NULL 首次触发越界异常outString: " + outString);
                    afterTextChanged(s);
                } else if (LandscapeEditText.this.boundaryState == 0) {
                    // Cuts the last character into outString; the delete fires the next pass,
                    // which lands in the final else branch while the text is still too tall.
                    boundaryState = 2;
                    if (s!=null && s.length()>0){
                        DebugLog.logVerbose(logTag + ",OUT_FIRST 字符串递减处理前outString: " + outString);
                        outString=s.subSequence(s.length()-1,s.length())+outString;
                        DebugLog.logVerbose(logTag + ",OUT_FIRST 字符串递减处理outString: " + outString);
                        DebugLog.logVerbose(logTag + ", OUT_FIRST字符串递减处理前editable: " + s.toString());
                        s.delete(s.length()-1,s.length());
                        DebugLog.logVerbose(logTag + ", OUT_FIRST字符串递减处理后editable: " + s.toString());
                    }
                } else if (LandscapeEditText.this.boundaryState == 1) {
                    // The character appended back in state 1 does not fit. Deleting it with state
                    // 3 set makes the next pass, which fits, report the rest of outString.
                    boundaryState = 3;
                    DebugLog.logVerbose(logTag + ", OUT_ADD字符串递增处理前editable: " + s.toString());
                    s.delete(s.length()-1,s.length());
                    DebugLog.logVerbose(logTag + ", OUT_ADD字符串递增处理后editable: " + s.toString());

                } else if (s!=null && s.length()>0) {
                    outString=s.subSequence(s.length()-1,s.length())+outString;
                    DebugLog.logVerbose(logTag + ",OUT_DEC 字符串递减处理outString: " + outString);
                    DebugLog.logVerbose(logTag + ", OUT_DEC 字符串递减处理前editable: " + s.toString());
                    s.delete(s.length()-1,s.length());
                    DebugLog.logVerbose(logTag + ", OUT_DEC 字符串递减处理后editable: " + s.toString());
                }

            } else {
                        // Runs on every pass where the text fits, including passes inside the
                        // trimming steps, so the listener can receive several code 0 reports for
                        // one edit.
                        String htmlString=null;
                        if(s!=null){
                            htmlString=s.toString();
                        }else {
                            htmlString="";
                        }
                        if (stringChangeListener != null) {
                            stringChangeListener.onStatusDetail(0, htmlString);
                        }

                // Example: text "ab", outString "cd", state 0 and fitting: 'c' is appended (state
                // 1); that pass fits, so outString becomes "d" and 'd' is appended; that pass
                // overflows, so 'd' is deleted with state 3; the next pass reports "d".
                if (LandscapeEditText.this.boundaryState == 0) {

                    boundaryState = 1;
                    DebugLog.logVerbose(logTag + ",11OUT_FIRST 字符串递减处理outString: " + outString);
                    DebugLog.logVerbose(logTag + ", 11OUT_FIRST字符串递减处理前editable: " + s.toString());
                    if(outString!=null && outString.length()>0){
                        s.append(outString.charAt(0));
                    }else {
                        s.append("");
                    }
                    DebugLog.logVerbose(logTag + ", 11OUT_FIRST字符串递减处理后editable: " + s.toString());

                } else if (LandscapeEditText.this.boundaryState == 1) {
                    // The character appended on the previous step fitted, so it leaves outString
                    // and the next one is tried.
                    DebugLog.logVerbose(logTag + ",11 OUT_ADD 字符递增处理editable: " + s.toString());
                    if(outString!=null && outString.length()>0){
                        outString = outString.substring(1, outString.length());
                        s.append(outString.length() > 0 ? outString.charAt(0) : '\0');
                    }else{
                        boundaryState = 3;
                        s.append('\0');
                    }
                    DebugLog.logVerbose(logTag + ",11 OUT_ADD 字符递增处理后editable: " + s.toString());

                } else if (LandscapeEditText.this.boundaryState == 2) {
                    DebugLog.logVerbose(logTag + ",11OUT_DEC 字符递减处理editable: " + s.toString());
                    // One more pass is run directly, which runs the state 3 branch below.
                    boundaryState = 3;
                    afterTextChanged(s);
                } else if (LandscapeEditText.this.boundaryState == 3) {
                    // Ends the cycle: leftover characters go to the listener with code 1, and
                    // outString and beforeString are cleared for the next overflow.
                    DebugLog.logVerbose(logTag + ",11 OUT_FINISH 结束越界处理流程 outString: " + outString);
                    if(outString!=null && outString.length()>0 ){
                        if (stringChangeListener != null) {
                            stringChangeListener.onStatusDetail(1, outString);
                        }
                        outString="";
                    }
                    boundaryState = -1;
                    beforeString="";
                    DebugLog.logVerbose(logTag + ",11 OUT_FINISH 结束越界处理流程 editable: " + s.toString());

                }
            }
            // Checked after the branches, so text emptied by an edit reports onStatus() in
            // addition to code 0 with "".
            if (TextUtils.isEmpty(s)) {
                if (stringChangeListener != null) {
                    stringChangeListener.onStatus();
                }
            }

        }

    };

}
