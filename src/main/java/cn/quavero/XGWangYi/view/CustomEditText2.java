/*
 * Rich-text editor that keeps bold, italic and underline as spans on its text and stays in step
 * with optional external toggle switches. A switch click goes through applyStyle, which flips that
 * style over the selection, or over the whole text when nothing is selected, and checks or
 * unchecks the switch. onSelectionChanged reads the spans at the cursor or selection and sets the
 * switches along with the boldActive, italicsActive and underlineActive flags. StyleWatcher then
 * uses those flags after each insertion to style or unstyle the new characters, and it removes
 * insertions that would take the text past 1500 characters. getDraftFromEdit exports the text with
 * its style ranges.
 */
package cn.quavero.XGWangYi.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.entity.NotebookEditText.AgsUnderlineSpan;
import cn.quavero.XGWangYi.entity.NotebookEditText.CustomEditIndex;
import cn.quavero.XGWangYi.entity.NotebookEditText.CustomEditTextData;
import cn.quavero.XGWangYi.utils.CommonUtils;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.PropertiesUtil;
import cn.quavero.XGWangYi.utils.UserSession;

import java.io.File;

@SuppressLint("AppCompatCustomView")
public class CustomEditText2 extends EditText {

    // StyleSpan.style = BOLD or ITALIC
    // isBold,行编辑框加粗
    private SwitchMain boldToggle;
    // isUnderlined,行编辑框下划线
    private SwitchMain underlineToggle;
    // italics style,行编辑框斜体
    private SwitchMain italicsToggle;
    /**
     * Font file path given to setTypeface(String); it is kept even when the file is missing, so it
     * is still exported with the draft, and it is null until set.
     */
    String typefacePath;
    /**
     * Last gravity passed to setTextGravity, exported with the draft; 0 until set.
     */
    private int gravity;
    private Context context;
     /**
      * Text sizes used by applyStyle(2), indexed by proportion and clamped to the last entry, so
      * proportion 3 gives 30 and any value from 15 up gives 200.
      */
     final int[] fontSizes = new int[] { 16,20, 25,30,35,40,50, 60,70,80,100,120,140,160,180, 200 };
    // 字号
    private int proportion = 0;
    /**
     * Set by StyleWatcher.onTextChanged when a change inserts no characters, and read in
     * afterTextChanged to skip styling for deletions.
     */
    boolean emptyChange = false;
    /**
     * Mirrors the bold switch and is changed only through turnBoldOn and turnBoldOff, which do
     * nothing without a switch, so it stays false when no bold switch is attached; the underline
     * and italics flags below follow the same rule. StyleWatcher reads these flags to decide how
     * typed text is styled.
     */
    boolean boldActive = false;
    boolean underlineActive = false;
    boolean italicsActive = false;
    // EditText touch status
    public boolean touchEnabled = true;

    /**
     * Every constructor stores the context before initView, which needs it for the hint string.
     */
    public CustomEditText2(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    /**
     * Unchecks the italics switch and clears the flag; with no switch attached, both stay as they
     * are.
     */
    private void turnItalicsOff() {
        if (italicsToggle == null) return;
        italicsToggle.setCheck(false);
        italicsActive = false;
    }

    private void turnUnderlineOn() {
        if (underlineToggle == null) return;

        underlineToggle.setCheck(true);
        underlineActive = true;
    }

    private void turnUnderlineOff() {
        if (underlineToggle == null) return;

        underlineToggle.setCheck(false);
        underlineActive = false;
    }

    // collects the text together with its bold, italic and underline ranges
    public CustomEditTextData getDraftFromEdit() {
        // The draft always carries the plain text, font path, gravity and proportion; style ranges
        // are added only for non-empty text.
        CustomEditTextData customEditTextData = new CustomEditTextData(getText().toString(), typefacePath, gravity, proportion);
        if (!getText().toString().isEmpty()) {
            Editable s = this.getText();
            // Every CharacterStyle over the whole text is inspected, but only BOLD and ITALIC
            // StyleSpans and AgsUnderlineSpans are exported, with code 1 for bold, 3 for italic
            // and 2 for underline; BOLD_ITALIC spans and colour spans are left out.
            CharacterStyle[] styledText =
                    s.getSpans(0, getText().length(), CharacterStyle.class);
            for (CharacterStyle c  : styledText) {
                if (c instanceof StyleSpan) {
                    if (((StyleSpan)c).getStyle() == Typeface.BOLD) {
                        int boldStart = getText().getSpanStart(c);
                        int boldEnd = getText().getSpanEnd(c);
                        DebugLog.logFatal("bold start " + boldStart+", "+ boldEnd);
                        customEditTextData.addIndex(new CustomEditIndex(1, boldStart, boldEnd));

                    } else if (((StyleSpan)c).getStyle() == Typeface.ITALIC) {
                        int italicsStart = getText().getSpanStart(c);
                        int italicsEnd = getText().getSpanEnd(c);
                        DebugLog.logFatal("italic start " + italicsStart+", "+ italicsEnd);
                        customEditTextData.addIndex(new CustomEditIndex(3, italicsStart, italicsEnd));

                    }
                } else if (c instanceof AgsUnderlineSpan) {
                    int underlineStart = getText().getSpanStart(c);
                    int underlineEnd = getText().getSpanEnd(c);
                    DebugLog.logFatal("underline start " + underlineStart+", "+ underlineEnd);
                    customEditTextData.addIndex(new CustomEditIndex(2, underlineStart, underlineEnd));
                }
            }
        }
        return customEditTextData;
    }

    // updates bold, italics, underline toggle values based on
    // current cursor position/selection
    @Override
    public void onSelectionChanged(int selStart, int selEnd) {
        // Works out which styles the cursor or selection has, then checks or unchecks each
        // attached switch. With a caret after the first character, a style counts if any span
        // touches the character just before the caret, so the switches show the style that typing
        // there would continue. Otherwise (a range, or the caret at 0 in non-empty text), a style
        // counts only when one span covers the whole selection: with bold over 2..8, selecting
        // 3..6 turns bold on and selecting 0..6 turns it off. Empty text leaves every style off.
        int styledBold = 0 ;
        int styledItalics = 0;
        int styledUnderline = 0;
        if (selStart > 0 && selStart == selEnd) {
            CharacterStyle[] styledText =
                    getText().getSpans(selStart-1, selStart, CharacterStyle.class);
            for (int i = 0 ; i < styledText.length; i++) {
                if (styledText[i] instanceof StyleSpan) {
                    if (((StyleSpan)styledText[i]).getStyle() == Typeface.BOLD) {
                        styledBold = 1;
                    } else if (((StyleSpan)styledText[i]).getStyle() == Typeface.ITALIC) {
                        styledItalics = 1;
                    } else if (((StyleSpan)styledText[i]).getStyle() == Typeface.BOLD_ITALIC) {
                        styledBold = 1;
                        styledItalics = 1;
                    }
                }
                else if (styledText[i] instanceof AgsUnderlineSpan) {
                    styledUnderline = 1;
                }
            }
        } else if (!TextUtils.isEmpty(getText())) {
            CharacterStyle[] styledText = getText().getSpans(selStart, selEnd, CharacterStyle.class);
            for (int i = 0 ; i < styledText.length; i++) {
                if (styledText[i] instanceof StyleSpan) {
                    if (((StyleSpan) styledText[i]).getStyle() == Typeface.BOLD) {
                        // only show bold if whole selection styled
                        if (getText().getSpanStart(styledText[i]) <= selStart &&
                                getText().getSpanEnd(styledText[i]) >= selEnd) {
                            styledBold = 1;
                        }
                    } else if (((StyleSpan) styledText[i]).getStyle() == Typeface.ITALIC) {
                        // only show italics if whole selection styled
                        if (getText().getSpanStart(styledText[i]) <= selStart &&
                                getText().getSpanEnd(styledText[i]) >= selEnd) {
                            styledItalics = 1;
                        }
                    } else if (((StyleSpan) styledText[i]).getStyle() == Typeface.BOLD_ITALIC) {
                        // only show bold and italics if whole selection styled
                        if (getText().getSpanStart(styledText[i]) <= selStart &&
                                getText().getSpanEnd(styledText[i]) >= selEnd) {
                            styledBold = 1;
                            styledItalics = 1;
                        }
                    }
                }
                else if (styledText[i] instanceof AgsUnderlineSpan) {
                    // only show underline if whole selection styled
                    if (getText().getSpanStart(styledText[i]) <= selStart &&
                            getText().getSpanEnd(styledText[i]) >= selEnd) {
                        styledUnderline = 1;
                    }
                }
            }
        }
        // Each switch is updated only if attached; the turn helpers also set the flags that
        // StyleWatcher uses for the next insertion.
        if (boldToggle != null) {
            if (styledBold != 0) {
                turnBoldOn();
            } else {
                turnBoldOff();
            }
        }
        if (italicsToggle != null) {
            if (styledItalics != 0) {
                turnItalicsOn();
            } else {
                turnItalicsOff();
            }
        }
        if (underlineToggle != null) {
            if (styledUnderline != 0) {
                turnUnderlineOn();
            } else {
                turnUnderlineOff();
            }
        }
    }

    /**
     * Returns this view; StyleWatcher uses it to read the current text length.
     */
    EditText getEditText() {return this;}
    /**
     * With touchEnabled false, the event is reported as unhandled and EditText's own touch
     * handling, such as placing the cursor, is skipped.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (touchEnabled) {
          return super.onTouchEvent(event);
        } else {
            return false;
        }
    }

    /**
     * Text watcher that gives newly inserted characters the styles whose switches are on and
     * strips the styles whose switches are off. It also undoes insertions that would push the text
     * past 1500 characters. beforeTextChanged records the change start and the limit check,
     * onTextChanged records whether anything was inserted, and afterTextChanged acts on both.
     */
    private class StyleWatcher implements TextWatcher {
        /**
         * Start offset of the current change, recorded in beforeTextChanged.
         */
        private int previousStart = 0;
        private int textLength;
        /**
         * Inserted length, estimated in afterTextChanged as the distance from previousStart to the
         * cursor; the apply methods treat start - changeLength..start as the new text.
         */
        private int changeLength = 0;
        /**
         * Set in beforeTextChanged when the incoming text would exceed 1500 characters, and
         * cleared once afterTextChanged has deleted that text.
         */
        private boolean exceedsLimit = false;

        @Override
        public void afterTextChanged(Editable s) {
          // Any edit marks pending changes, including the edits that are skipped below.
          UserSession.hasPendingUpdate = true;
          try {
            // Typing "abc" as one insertion at offset 5 leaves the cursor at 8, so changeLength is
            // 3 and the new text spans 5..8.
            int start = Selection.getSelectionStart(getText());
            changeLength = Math.abs(start - previousStart);
            // don't style if no change in text length
            if(changeLength == 0 || emptyChange) {
                textLength = getEditText().getText().toString().length();
              return;
            }
            if (start < 0) {
              start = 0;
            }
            // removes any extra text copied over max length
            if (exceedsLimit) {
                CommonUtils.showToast(context, context.getString(R.string.error_copy_too_much)  );
                getEditableText().delete(start - changeLength, start);
              exceedsLimit = false;
              return;
            }
            // style the newly inserted text
            if(start > 0) {
              // Spans touching the last inserted character. An INCLUSIVE_INCLUSIVE span ending at
              // the insertion point grows over inserted text, so finding one here means the new
              // text already carries that style.
              CharacterStyle[] styledText = s.getSpans(start-1, start, CharacterStyle.class);
              StyleSpan boldSpan = null;
              StyleSpan italicsSpan = null;
              AgsUnderlineSpan underlineSpan = null;
              ForegroundColorSpan foreColorSpan =null;
              for (int i = 0 ; i < styledText.length; i++) {
                if(styledText[i] instanceof  ForegroundColorSpan ){
                    if(foreColorSpan==null){
                        foreColorSpan = (ForegroundColorSpan) styledText[i];
                    }
                }
                else if(styledText[i] instanceof  StyleSpan ){
                  if (((StyleSpan)styledText[i]).getStyle() == Typeface.BOLD) {
                    boldSpan = (StyleSpan) styledText[i];
                  } else if (((StyleSpan)styledText[i]).getStyle() == Typeface.ITALIC) {
                    italicsSpan = (StyleSpan) styledText[i];
                  }
                } else if (styledText[i] instanceof  AgsUnderlineSpan ){
                  underlineSpan = (AgsUnderlineSpan) styledText[i];
                }
              }

              // Each apply method does nothing when its switch is not attached.
              applyBold(s, start, boldSpan);
              applyItalic(s, start, italicsSpan);
              applyUnderline(s, start, underlineSpan);

            }
          } catch (IndexOutOfBoundsException e ) { e.printStackTrace(); }

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            int end = Selection.getSelectionStart(getText());
            textLength = getEditText().getText().toString().length();
            // after is the number of incoming characters; for example, 1490 existing characters
            // plus a 20-character paste gives 1510, which marks the change for removal.
            if (textLength + after > 1500) {
              exceedsLimit = true;
            }
            if (end < 0) { end = 0; }
            // Saved for afterTextChanged, which measures the inserted length from here to the new
            // cursor.
            previousStart = start;
            if (count - after == 1 || (s.length() == 0 && end > 0)) {
              getText();
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
          // true when the change inserted no characters
          emptyChange = (count == 0);
        }

        /**
         * With bold on and no bold span reaching the new text, the inserted range gets its own
         * INCLUSIVE bold span. With bold off and a bold span covering it, the span is split around
         * the inserted text. For example, bold over 0..10 with two characters typed at 4 has grown
         * to 0..12 and is replaced by 0..4 and 6..12. The replacement pieces are
         * EXCLUSIVE_EXCLUSIVE, so they do not grow when typing happens at their edges.
         */
        private void applyBold(Editable s, int start, StyleSpan boldSpan) {
            if (boldToggle == null) return;

            if (boldActive && boldSpan == null) {
                s.setSpan(new StyleSpan(android.graphics.Typeface.BOLD),
                        start - changeLength, start, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            } else if (!boldActive && boldSpan != null) {
                int styleStart = s.getSpanStart(boldSpan);
                int styleEnd = s.getSpanEnd(boldSpan);
                s.removeSpan(boldSpan);
                if (styleStart <= start - changeLength) {
                    s.setSpan(new StyleSpan(android.graphics.Typeface.BOLD),
                            styleStart, start - changeLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if (styleEnd > start) {
                    s.setSpan(new StyleSpan(android.graphics.Typeface.BOLD),
                            start, styleEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }

        /**
         * Same split-or-add rule as applyBold, using ITALIC and italicsActive.
         */
        private void applyItalic(Editable s, int start, StyleSpan italicsSpan) {
            if (italicsToggle == null) return;

            if (italicsActive && italicsSpan == null) {
                s.setSpan(new StyleSpan(android.graphics.Typeface.ITALIC),
                        start - changeLength, start, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            } else if (!italicsActive && italicsSpan != null) {
                int styleStart = s.getSpanStart(italicsSpan);
                int styleEnd = s.getSpanEnd(italicsSpan);
                s.removeSpan(italicsSpan);
                if (styleStart <= start - changeLength) {
                    s.setSpan(new StyleSpan(android.graphics.Typeface.ITALIC),
                            styleStart, start - changeLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if (styleEnd > start) {
                    s.setSpan(new StyleSpan(android.graphics.Typeface.ITALIC),
                            start, styleEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }

        /**
         * Same split-or-add rule as applyBold, using AgsUnderlineSpan and underlineActive.
         */
        private void applyUnderline(Editable s, int start, AgsUnderlineSpan underlineSpan) {


                if (underlineToggle == null) return;

                    if (underlineActive && underlineSpan == null) {
                        s.setSpan(new AgsUnderlineSpan(), start - changeLength, start, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    } else if (!underlineActive && underlineSpan != null) {
                        int styleStart = s.getSpanStart(underlineSpan);
                        int styleEnd = s.getSpanEnd(underlineSpan);
                        s.removeSpan(underlineSpan);
                        if (styleStart <= start - changeLength) {
                            s.setSpan(new AgsUnderlineSpan(), styleStart, start - changeLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        if (styleEnd > start) {
                            s.setSpan(new AgsUnderlineSpan(), start, styleEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }


        }

    }

    public CustomEditText2(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    /**
     * Type 0 toggles bold, 1 toggles italics, 3 toggles underline and 2 sets the text size. A
     * backwards selection is swapped into an ascending range. With a range selected, the style is
     * toggled on that range and the selection is restored; with only a caret, it is toggled over
     * the whole text and the cursor is left alone.
     */
    public void applyStyle(int type) {
        boolean selection = true;

        int selectionStart = getSelectionStart();
        int selectionEnd = getSelectionEnd();
        if (selectionStart > selectionEnd) {
            int temp = selectionEnd;
            selectionEnd = selectionStart;
            selectionStart = temp;
        }
        if (selectionEnd > selectionStart) {
            selection = true;
        } else if (selectionEnd == selectionStart) {
            selection = false;
        }

        if (selection) {
            switch (type) {
                case 0:
                    applyBold(selectionStart, selectionEnd);
                    break;
                case 1:
                    applyItalic(selectionStart, selectionEnd);
                    break;
                case 2:
                    // The size applies to the whole view whatever is selected; proportion is
                    // clamped to the last index, so 20 gives 200.
                    setTextSize(fontSizes[Math.min(proportion, fontSizes.length - 1)]);
                    break;
                case 3:
                    toggleUnderline(selectionStart, selectionEnd, true);
                    break;
            }
        } else {
            int length = length();
            switch (type) {
                case 0:
                    toggleStyle(0, length, Typeface.BOLD, false);
                    break;
                case 1:
                    toggleStyle(0, length, Typeface.ITALIC, false);
                    break;
                case 2:
                    // Same clamp as in the selection branch, done on a local copy so the stored
                    // proportion is not changed.
                    int proportion = this.proportion;
                    if(proportion>=fontSizes.length){
                        proportion = fontSizes.length-1;
                        setTextSize(fontSizes[proportion]);
                    }else{
                        setTextSize(fontSizes[proportion]);
                    }

                    break;
                case 3:
                    toggleUnderline(0, length, false);
                    break;
            }
        }
    }

    private void applyBold(int start, int end) {
        toggleStyle(start, end, android.graphics.Typeface.BOLD, true);
    }

    private void turnBoldOff() {
        if (boldToggle == null) return;
        boldToggle.setCheck(false);
        boldActive = false;
    }

    private void turnItalicsOn() {
        if (italicsToggle == null) return;
        italicsToggle.setCheck(true);
        italicsActive = true;
    }

    private void turnBoldOn() {
        if (boldToggle == null) return;
        boldToggle.setCheck(true);
        boldActive = true;
    }
    /**
     * The path is stored before loading, so the draft keeps it even if the file is missing; a
     * null, empty or missing path falls back to Typeface.DEFAULT.
     */
    public void setTypeface(String path) {

        DebugLog.logMessage("字体路径setTypeface:"+path);
        typefacePath = path;

        Typeface font = Typeface.DEFAULT;
        if (path != null && path.length() > 0) {
            File fontFile = new File(path);
            if (fontFile.exists()) {
                font = Typeface.createFromFile(fontFile);
            }
        }
        this.setTypeface(font);
    }

    public void setTextGravity(int gravity) {

            this.gravity = gravity;
            DebugLog.logInfo("gravity  " + gravity);
            setGravity(gravity);

    }

    /**
     * Only stores the index; the size changes on the next applyStyle(2).
     */
    public void setProportion(int proportion) {
        this.proportion=proportion;
    }

    /**
     * Unchecks the new switch and clears boldActive before wiring the click; passing null leaves
     * boldActive false and turns the bold switch updates into no-ops.
     */
    public void setBoldToggleButton(SwitchMain boldToggle) {
        this.boldToggle = boldToggle;
        turnBoldOff();
        if (boldToggle == null) return;

        boldToggle.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                UserSession.hasPendingUpdate = true;
                applyStyle(0);
            }
        });
    }

    /**
     * Clicks mark pending changes and toggle italics through applyStyle(1).
     */
    public void setItalicsToggleButton(SwitchMain italicsToggle) {
        this.italicsToggle = italicsToggle;
        italicsToggle.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                UserSession.hasPendingUpdate = true;
                applyStyle(1);
            }
        });
    }

    public void setUnderlineToggleButton(SwitchMain underlineToggle) {
        this.underlineToggle = underlineToggle;
        underlineToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserSession.hasPendingUpdate = true;
                applyStyle(3);
            }
        });
    }

    /**
     * The watcher is attached once per construction; the hint is the input-prompt string, sized to
     * 20 dip by an AbsoluteSizeSpan over its full length.
     */
    private void initView(){
        addTextChangedListener(new StyleWatcher());

        SpannableString ss = new SpannableString(context.getString(R.string.please_input_script_content));
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(20,true);
        ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.setHint(new SpannedString(ss));
    }

    public CustomEditText2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void applyItalic(int start, int end) {
        toggleStyle(start, end, Typeface.ITALIC, true);
    }

    // custom styled EditText underline
    private void toggleUnderline(int start, int end, boolean setCursor) {
        // Every underline span overlapping start..end is removed. Parts that stick out before
        // start or after end are re-added as EXCLUSIVE spans. When the range had no underline, it
        // becomes underlined and the switch is checked. For example, underline 0..10 toggled over
        // 3..6 leaves 0..3 and 6..10 and unchecks the switch, while toggling a plain 3..6 adds an
        // INCLUSIVE span over 3..6. Only the last span reaching past each edge is kept as an outer
        // piece.
        Spannable text = getText();
        AgsUnderlineSpan[] spans = text.getSpans(start, end, AgsUnderlineSpan.class);
        int beforeStart = -1;
        int afterEnd = -1;
        boolean exists = false;
        //remove overlapping
        for (AgsUnderlineSpan span : spans) {
            if (text.getSpanStart(span) < start) {
                beforeStart = text.getSpanStart(span);
            }
            if (text.getSpanEnd(span) > end) {
                afterEnd = text.getSpanEnd(span);
            }
            text.removeSpan(span);
            exists = true;
        }
        if (beforeStart > -1) {
            text.setSpan(new AgsUnderlineSpan(), beforeStart, start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (afterEnd > -1) {
            text.setSpan(new AgsUnderlineSpan(), end, afterEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (!exists) {
            text.setSpan(new AgsUnderlineSpan(), start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            turnUnderlineOn();
            // A property is saved only when underline is turned on, not when it is removed.
            PropertiesUtil.saveProperty(context,"GraphicPrint5","Underline","下划线");
        } else {
            turnUnderlineOff();
        }
        if (setCursor) {
            setSelection(start, end);
        }
    }

    // custom styled EditText style
    private void toggleStyle(int start, int end, int styleToSet, boolean setCursor) {
        // Same toggle as toggleUnderline, but it acts only on StyleSpans whose style equals
        // styleToSet, so toggling bold leaves italic and BOLD_ITALIC spans untouched. A property
        // is saved only when bold is turned on.
        Spannable text = getText();
        StyleSpan[] spans = text.getSpans(start, end, StyleSpan.class);
        int beforeStart = -1;
        int afterEnd = -1;
        boolean exists = false;
        //remove overlapping
        for (StyleSpan span : spans) {
            if (span.getStyle() == styleToSet) {
                if (text.getSpanStart(span) < start) {
                    beforeStart = text.getSpanStart(span);
                }
                if (text.getSpanEnd(span) > end) {
                    afterEnd = text.getSpanEnd(span);
                }
                text.removeSpan(span);
                exists = true;
            }
        }
        if (beforeStart > -1) {
            text.setSpan(new StyleSpan(styleToSet), beforeStart, start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (afterEnd > -1) {
            text.setSpan(new StyleSpan(styleToSet), end, afterEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (!exists) {
            DebugLog.logInfo(" exists false ");
            text.setSpan(new StyleSpan(styleToSet), start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            switch (styleToSet) {
                case Typeface.BOLD:
                    turnBoldOn();
                    PropertiesUtil.saveProperty(context,"GraphicPrint4","Overstriking","加粗");
                break;
                case Typeface.ITALIC:
                    turnItalicsOn();
                    break;
            }
        } else {
            switch (styleToSet) {
                case Typeface.BOLD:
                    turnBoldOff();
                    break;
                case Typeface.ITALIC:
                    turnItalicsOff();
                    break;
            }
        }
        if (setCursor) {
            setSelection(start, end);
        }
    }
}
