/*
 * An EditText that keeps rich-text styling as spans: bold and italic StyleSpans, AgsUnderlineSpan
 * underlines, strikethrough, plus a text size picked from a table. A button click or a toggleStyle
 * call routes to an apply method. That method strips overlapping spans of that kind, keeps the
 * parts outside the range, and adds a new span only if none was there, so every call is a toggle.
 * The bold, italic and underline switches, when bound, mirror the style under the cursor through
 * onSelectionChanged. The Active flags they set are read by SpanWatcher, which styles newly typed
 * characters. getDraftFromEdit and loadDraft turn the spans into typed index ranges and back.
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
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.entity.NotebookEditText.AgsUnderlineSpan;
import cn.quavero.XGWangYi.entity.NotebookEditText.CustomEditIndex;
import cn.quavero.XGWangYi.entity.NotebookEditText.CustomEditTextData;
import cn.quavero.XGWangYi.entity.TextStyle;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.PropertiesUtil;
import cn.quavero.XGWangYi.utils.UserSession;

import java.io.File;

/**
 * Extends the platform EditText directly; the annotation silences the lint check that asks for the
 * AppCompat variant.
 */
@SuppressLint("AppCompatCustomView")

public class CustomEditText extends EditText {
    /**
     * Each switch may be null; every On/Off helper and onSelectionChanged check for null before
     * touching it.
     */
    private SwitchMain boldToggle;
    private SwitchMain underlineToggle;
    private SwitchMain italicToggle;
    /**
     * Kept so getDraftFromEdit can save the gravity last passed to setTextGravity.
     */
    private int textGravity;
    /**
     * Set by setTypeface(String) even when the file is missing, and saved into drafts as given.
     */
    String fontPath;
    /**
     * Index into textSizes used by toggleStyle case 2; values at or past the table length fall
     * back to the last entry, e.g. 20 gives 200.
     */
    private int proportion = 0;
    /**
     * Sixteen sizes passed to setTextSize, which reads a plain float as scaled pixels; the
     * constructors may replace the table.
     */
    int[] textSizes = new int[]{16, 20, 25, 30, 35, 40, 50, 60, 70, 80, 100, 120, 140, 160, 180, 200};
    /**
     * Written by SpanWatcher.onTextChanged when an edit removes characters without adding any;
     * afterTextChanged then leaves spans alone.
     */
    boolean deleting = false;
    /**
     * These three flags change only in the On/Off helpers, which return early without a switch, so
     * a flag stays false until its switch is bound.
     */
    boolean boldActive = false;
    boolean underlineActive = false;
    boolean italicActive = false;
    /**
     * When false, onTouchEvent reports every touch as unhandled, so touches neither move the
     * cursor nor start selection.
     */
    public boolean touchEnabled = true;
    private Context context;

    public CustomEditText(Context context) {
        super(context);
        this.context = context;
        // Same table as the field initializer, assigned again here.
        textSizes = new int[]{16, 20, 25, 30, 35, 40, 50, 60, 70, 80, 100, 120, 140, 160, 180, 200};
        init();
    }

    /**
     * businessType 1 uses smaller first ten sizes, 12 to 39 in steps of 3, and keeps the same top
     * six; any other value uses the default table.
     */
    public CustomEditText(Context context, int businessType) {
        super(context);
        this.context = context;
        if (businessType == 1) {
            textSizes = new int[]{12, 15, 18, 21, 24, 27, 30, 33, 36, 39, 100, 120, 140, 160, 180, 200};
        } else {
            textSizes = new int[]{16, 20, 25, 30, 35, 40, 50, 60, 70, 80, 100, 120, 140, 160, 180, 200};
        }
        init();
    }

    /**
     * Layout-inflation constructors keep the default table from the field initializer.
     */
    public CustomEditText(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        init();
    }

    public CustomEditText(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        this.context = context;
        init();
    }

    /**
     * Lets the inner SpanWatcher reach this view explicitly.
     */
    EditText getEditText() {
        return this;
    }

    /**
     * Each constructor calls this once, so exactly one SpanWatcher is attached per instance; the
     * hint is the string resource wrapped as spanned text.
     */
    private void init() {
        addTextChangedListener(new SpanWatcher());
        SpannableString spannableString = new SpannableString(context.getString(R.string.please_input_script_content));
        setHint(new SpannedString(spannableString));
    }

    /**
     * Toggles one StyleSpan style over [selectionStart, selectionEnd). Example: bold covers 2..10
     * and the range is 4..6. The span sticks out on both sides, so oldStart becomes 2 and oldEnd
     * 10; it is removed and re-added as 2..4 and 6..10, leaving 4..6 plain and turning the bold
     * switch off. If no bold span overlaps, one new span covers the range and the switch turns on.
     */
    private void applyStyleSpan(int selectionStart, int selectionEnd, int styleType, boolean shouldSelect) {
        Spannable spannable = getText();
        StyleSpan[] oldFaces = spannable.getSpans(selectionStart, selectionEnd, StyleSpan.class);
        int oldStart = -1;
        int oldEnd = -1;
        boolean exists = false;
        // Only spans of exactly this style count; a BOLD_ITALIC span is neither removed nor split
        // here.
        for (StyleSpan face : oldFaces) {
            if (face.getStyle() == styleType) {
                // When several matching spans stick out on one side, the last one checked sets the
                // bound; spans lying wholly inside the range are just removed.
                if (spannable.getSpanStart(face) < selectionStart) {
                    oldStart = spannable.getSpanStart(face);
                }
                if (spannable.getSpanEnd(face) > selectionEnd) {
                    oldEnd = spannable.getSpanEnd(face);
                }
                spannable.removeSpan(face);
                exists = true;
            }
        }
        // The kept outer pieces are EXCLUSIVE_EXCLUSIVE so text typed at the cut edges does not
        // grow them back into the range.
        if (oldStart > -1) {
            spannable.setSpan(new StyleSpan(styleType), oldStart, selectionStart, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (oldEnd > -1) {
            spannable.setSpan(new StyleSpan(styleType), selectionEnd, oldEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (!exists) {
            DebugLog.logInfo(" exists false  " + selectionStart + "    " + selectionEnd);
            // INCLUSIVE_INCLUSIVE lets characters typed at either edge of the new span inherit the
            // style.
            spannable.setSpan(new StyleSpan(styleType), selectionStart, selectionEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            if (styleType == Typeface.BOLD) {
                boldOn();
                // Records a usage property each time bold is switched on through this path.
                PropertiesUtil.saveProperty(context, "GraphicPrint4", "Overstriking", "加粗");
            } else if (styleType == Typeface.ITALIC) {
                italicOn();
            }
        } else {
            if (styleType == Typeface.BOLD) {
                boldOff();
            } else if (styleType == Typeface.ITALIC) {
                italicOff();
            }
        }
        // Callers acting on a user selection pass true to reselect the same range; whole-text and
        // draft-loading callers pass false.
        if (shouldSelect) {
            setSelection(selectionStart, selectionEnd);
        }
    }

    /**
     * Same split-and-toggle logic as applyStyleSpan, but any AgsUnderlineSpan counts because
     * underline has no sub-style. It drives the underline switch.
     */
    private void applyUnderline(int selectionStart, int selectionEnd, boolean shouldSelect) {
        Spannable text = getText();
        AgsUnderlineSpan[] oldUnderlines = text.getSpans(selectionStart, selectionEnd, AgsUnderlineSpan.class);
        int oldStart = -1;
        int oldEnd = -1;
        boolean exists = false;
        for (AgsUnderlineSpan underline : oldUnderlines) {
            if (text.getSpanStart(underline) < selectionStart) {
                oldStart = text.getSpanStart(underline);
            }
            if (text.getSpanEnd(underline) > selectionEnd) {
                oldEnd = text.getSpanEnd(underline);
            }
            text.removeSpan(underline);
            exists = true;
        }
        if (oldStart > -1) {

            text.setSpan(new AgsUnderlineSpan(), oldStart, selectionStart, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (oldEnd > -1) {
            text.setSpan(new AgsUnderlineSpan(), selectionEnd, oldEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (!exists) {
            text.setSpan(new AgsUnderlineSpan(), selectionStart, selectionEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            underlineOn();
            PropertiesUtil.saveProperty(context, "GraphicPrint5", "Underline", "下划线");
        } else {
            underlineOff();
        }
        if (shouldSelect) {
            setSelection(selectionStart, selectionEnd);
        }
    }

    /**
     * Uses the same split as the other apply methods, but both kept outer pieces are given
     * targetTextSize instead of their old size, as an AbsoluteSizeSpan in dip units. The new span
     * over the range is EXCLUSIVE_EXCLUSIVE, so typing at its edges does not enlarge it.
     */
    private void applySizeSpan(int selectionStart, int selectionEnd, boolean shouldSelect, int targetTextSize) {
        Spannable text = getText();
        DebugLog.logInfo("size " + targetTextSize);

        AbsoluteSizeSpan[] oldUnderlines = text.getSpans(selectionStart, selectionEnd, AbsoluteSizeSpan.class);
        int oldStart = -1;
        int oldEnd = -1;
        boolean exists = false;
        for (AbsoluteSizeSpan underline : oldUnderlines) {
            if (text.getSpanStart(underline) < selectionStart) {
                oldStart = text.getSpanStart(underline);
            }
            if (text.getSpanEnd(underline) > selectionEnd) {
                oldEnd = text.getSpanEnd(underline);
            }
            text.removeSpan(underline);
            exists = true;

        }
        if (oldStart > -1) {
            text.setSpan(new AbsoluteSizeSpan(targetTextSize, true), oldStart, selectionStart, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (oldEnd > -1) {
            text.setSpan(new AbsoluteSizeSpan(targetTextSize, true), selectionEnd, oldEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        DebugLog.logInfo("exit " + String.valueOf(exists));
        if (!exists) {
            DebugLog.logInfo(" selectionStart " + selectionStart + "  selectionEnd " + selectionEnd);
            text.setSpan(new AbsoluteSizeSpan(targetTextSize, true), selectionStart, selectionEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            PropertiesUtil.saveProperty(context, "GraphicPrint5", "Underline", "下划线");
        }
        if (shouldSelect) {
            setSelection(selectionStart, selectionEnd);
        }
    }

    /**
     * Toggles StrikethroughSpan the same way as applyUnderline. It is bound to no switch, so it
     * sets no Active flag.
     */
    private void applyStrikethrough(int selectionStart, int selectionEnd, boolean shouldSelect) {
        Spannable text = getText();
        StrikethroughSpan[] oldUnderlines = text.getSpans(selectionStart, selectionEnd, StrikethroughSpan.class);
        int oldStart = -1;
        int oldEnd = -1;
        boolean exists = false;
        for (StrikethroughSpan underline : oldUnderlines) {
            if (text.getSpanStart(underline) < selectionStart) {
                oldStart = text.getSpanStart(underline);
            }
            if (text.getSpanEnd(underline) > selectionEnd) {
                oldEnd = text.getSpanEnd(underline);
            }
            text.removeSpan(underline);
            exists = true;
        }
        if (oldStart > -1) {
            text.setSpan(new StrikethroughSpan(), oldStart, selectionStart, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (oldEnd > -1) {
            text.setSpan(new StrikethroughSpan(), selectionEnd, oldEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (!exists) {
            text.setSpan(new StrikethroughSpan(), selectionStart, selectionEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            PropertiesUtil.saveProperty(context, "GraphicPrint5", "Underline", "下划线");
        }
        if (shouldSelect) {
            setSelection(selectionStart, selectionEnd);
        }
    }

    /**
     * Bold and italic from a selection always reselect the range afterwards.
     */
    private void applyBold(int selectionStart, int selectionEnd) {
        applyStyleSpan(selectionStart, selectionEnd, Typeface.BOLD, true);
    }

    private void applyItalic(int selectionStart, int selectionEnd) {
        applyStyleSpan(selectionStart, selectionEnd, Typeface.ITALIC, true);
    }

    /**
     * The public toggles map to toggleStyle codes: 0 bold, 1 italic, 3 underline, 4 strikethrough;
     * code 2 is text size.
     */
    public void toggleStrikethrough() {
        toggleStyle(4);
    }

    public void toggleBold() {
        toggleStyle(0);
    }

    public void toggleItalic() {
        toggleStyle(1);
    }

    public void toggleUnderline() {
        toggleStyle(3);
    }

    /**
     * Only stores the index; it takes effect on the next toggleStyle(2).
     */
    public void setProportion(int index) {
        this.proportion = index;
    }

    /**
     * Adds no extra pixels and uses the value as the line-height multiplier.
     */
    public void setLineSpacing(double lineSpacingTxt) {
        setLineSpacing(0.0f, (float) lineSpacingTxt);
    }

    /**
     * With a non-empty selection the chosen style is toggled on that range and the selection is
     * restored. With a collapsed cursor, including -1 when there is no selection, it is toggled
     * over the whole text, 0 to length(), without reselecting. Unknown codes do nothing.
     */
    public void toggleStyle(int styleType) {
        int selectionStart = getSelectionStart();
        int selectionEnd = getSelectionEnd();
        DebugLog.logInfo("toggleStyle  :" + selectionStart + "   " + selectionEnd);
        // A backward drag can leave start after end; swapping makes later range calls get start <=
        // end.
        if (selectionStart > selectionEnd) {
            int aux = selectionStart;
            selectionStart = selectionEnd;
            selectionEnd = aux;
        }
        DebugLog.logInfo(" 2-----  " + selectionStart + "   " + selectionEnd);
        if (selectionEnd > selectionStart) {
            DebugLog.logInfo(" enter1 ");
            switch (styleType) {
                case 0:
                    applyBold(selectionStart, selectionEnd);
                    break;
                case 1:
                    applyItalic(selectionStart, selectionEnd);
                    break;
                case 2:
                    // Example: proportion 3 with the default table sets the whole view to 25;
                    // proportion 16 or more clamps to 200 and also puts a 200 size span on the
                    // selected range.
                    if (proportion >= textSizes.length) {
                        applySizeSpan(selectionStart, selectionEnd, false, textSizes[textSizes.length - 1]);
                        setTextSize(textSizes[textSizes.length - 1]);
                    } else {
                        setTextSize(textSizes[proportion]);
                    }
                    // Clamped the same way as above so the log never indexes past the table.
                    DebugLog.logInfo(" size>>>>>  " + textSizes[Math.min(proportion, textSizes.length - 1)]);
                    break;
                case 3:
                    applyUnderline(selectionStart, selectionEnd, true);
                    break;
                case 4:
                    applyStrikethrough(selectionStart, selectionEnd, true);
                    break;
            }
        } else if (selectionStart == selectionEnd) {
            int length = length();
            switch (styleType) {
                case 0:
                    applyStyleSpan(0, length, Typeface.BOLD, false);
                    break;
                case 1:
                    applyStyleSpan(0, length, Typeface.ITALIC, false);
                    break;
                case 2:
                    DebugLog.logInfo("stype size ");
                    if (proportion >= textSizes.length) {
                        setTextSize(textSizes[textSizes.length - 1]);
                    } else {
                        setTextSize(textSizes[proportion]);
                    }
                    DebugLog.logInfo(" size>>>>> 111111 " + textSizes[Math.min(proportion, textSizes.length - 1)]);
                    break;
                case 3:
                    applyUnderline(0, length, false);
                    break;
                case 4:
                    applyStrikethrough(0, length, false);
                    break;
            }
        }
    }

    /**
     * Saves the plain text, font path, gravity and size index, then one CustomEditIndex per span.
     * The codes are 0x01 bold, 0x02 underline, 0x03 italic and 0x04 strikethrough, the same ones
     * loadDraft switches on. Size, colour and BOLD_ITALIC spans are not saved, and empty text
     * yields no indices.
     */
    public CustomEditTextData getDraftFromEdit() {
        CustomEditTextData mData = new CustomEditTextData(getText().toString(), fontPath, textGravity, proportion);
        Spannable spannable;
        int length;
        if (!getText().toString().isEmpty()) {
            spannable = getText();
            length = getText().length();
            // CharacterStyle is the common base, so one query returns every styling span;
            // instanceof then sorts them.
            for (CharacterStyle span : spannable.getSpans(0, length, CharacterStyle.class)) {
                if (span instanceof StyleSpan) {
                    StyleSpan styleSpan = (StyleSpan) span;
                    if (styleSpan.getStyle() == Typeface.BOLD) {
                        int beginIndex = getText().getSpanStart(span);
                        int endIndex = getText().getSpanEnd(span);
                        DebugLog.logFatal("bold start " + beginIndex + ", " + endIndex);

                        mData.addIndex(new CustomEditIndex(0x01, beginIndex, endIndex));
                    } else if (styleSpan.getStyle() == Typeface.ITALIC) {
                        int beginIndex = getText().getSpanStart(span);
                        int endIndex = getText().getSpanEnd(span);
                        DebugLog.logFatal("italic start " + beginIndex + ", " + endIndex);

                        mData.addIndex(new CustomEditIndex(0x03, beginIndex, endIndex));
                    }
                } else if (span instanceof AgsUnderlineSpan) {
                    int beginIndex = getText().getSpanStart(span);
                    int endIndex = getText().getSpanEnd(span);
                    DebugLog.logFatal("underline start " + beginIndex + ", " + endIndex);
                    mData.addIndex(new CustomEditIndex(0x02, beginIndex, endIndex));
                } else if (span instanceof StrikethroughSpan) {
                    int beginIndex = getText().getSpanStart(span);
                    int endIndex = getText().getSpanEnd(span);
                    mData.addIndex(new CustomEditIndex(0x04, beginIndex, endIndex));
                }
            }
        }

        return mData;
    }

    /**
     * Null data returns null and leaves the view unchanged. Otherwise the text is replaced first
     * so the saved offsets refer to it, then font, gravity and size are applied and each saved
     * range is restyled. The returned TextStyle has a flag set for each style type that appears at
     * least once.
     */
    public TextStyle loadDraft(CustomEditTextData data) {
        if (data == null) {
            return null;
        }
        setText(data.getTextContent());
        TextStyle textStyle = new TextStyle();
        textStyle.setAlign(data.getTextGravity());
        textStyle.setFontSize(data.getTxtSizeIndex());
        if (!TextUtils.isEmpty(data.getFontPath())) {

            DebugLog.logMessage("FrontPath:" + data.getFontPath());
            // The path must contain "Font/" with text after it, or index 1 does not exist and an
            // exception is thrown. The name is what follows the first "Font/" with its last three
            // characters dropped.
            String fontPathName = data.getFontPath().split("Font/")[1];
            if (!TextUtils.isEmpty(fontPathName) && fontPathName.length() > 3) {
                textStyle.setFontName(fontPathName.substring(0, fontPathName.length() - 3));
                DebugLog.logMessage("FrontName:" + textStyle.getFontName());
            }
            // Loads the font file if it exists and remembers the path for the next
            // getDraftFromEdit.
            setTypeface(data.getFontPath());
        }
        setTextGravity(data.getTextGravity());
        // The saved index must lie within the current textSizes table, 0 to 15.
        setTextSize(textSizes[data.getTxtSizeIndex()]);
        // Each range goes through the same toggle method, so it adds a span only where no span of
        // that kind overlaps yet; a range overlapping an earlier one of the same type would cut
        // style instead.
        for (CustomEditIndex index : data.getEditIndexList()) {
            DebugLog.logInfo("start " + index.getStart() + "   end  " + index.getEnd());
            switch (index.getType()) {
                case 0x01:
                    textStyle.setBold(true);
                    applyStyleSpan(index.getStart(), index.getEnd(), Typeface.BOLD, false);
                    break;
                case 0x02:
                    textStyle.setUnderLine(true);
                    applyUnderline(index.getStart(), index.getEnd(), false);
                    break;
                case 0x03:
                    textStyle.setItalic(true);
                    applyStyleSpan(index.getStart(), index.getEnd(), Typeface.ITALIC, false);
                    break;
                case 0x04:
                    textStyle.setDeleteLine(true);
                    applyStrikethrough(index.getStart(), index.getEnd(), false);
                    break;
            }
        }
        // Puts the cursor after the last character of the restored text.
        if (data.getTextContent() != null) {
            setSelection(data.getTextContent().length());
        }
        return textStyle;
    }

    /**
     * Elements 1, 2 and 3 are read as flags for bold, underline and italic, and a value of 1 turns
     * the style on. The array needs at least four numeric entries or parsing and indexing throw. A
     * 0..0 range adds a zero-width INCLUSIVE_INCLUSIVE span that grows over text typed at the
     * start, and turns the matching switch on.
     */
    public void restoreStyles(Context context, String[] styleStrArray) {
        if (Integer.valueOf(styleStrArray[1]) == 1) {
            applyStyleSpan(0, 0, Typeface.BOLD, false);
        }
        if (Integer.valueOf(styleStrArray[2]) == 1) {
            applyUnderline(0, 0, false);
        }
        if (Integer.valueOf(styleStrArray[3]) == 1) {
            applyStyleSpan(0, 0, Typeface.ITALIC, false);
        }
    }

    /**
     * Sets each switch to the style in effect at the new selection; through the On/Off helpers
     * this also sets the Active flags SpanWatcher reads on the next keystroke.
     */
    @Override
    public void onSelectionChanged(int selectionStart, int selectionEnd) {
        boolean bold = false;
        boolean italic = false;
        boolean underline = false;
        // For a cursor after the first character, only the character just before it decides, since
        // that is the style typing would continue.
        if (selectionStart > 0 && selectionStart == selectionEnd) {
            CharacterStyle[] styles = getText().getSpans(selectionStart - 1, selectionStart, CharacterStyle.class);
            for (int i = 0; i < styles.length; i++) {
                if (styles[i] instanceof StyleSpan) {
                    if (((StyleSpan) styles[i]).getStyle() == Typeface.BOLD) {
                        bold = true;
                    } else if (((StyleSpan) styles[i]).getStyle() == Typeface.ITALIC) {
                        italic = true;
                    } else if (((StyleSpan) styles[i]).getStyle() == Typeface.BOLD_ITALIC) {
                        // A combined BOLD_ITALIC span turns on both switches even though the apply
                        // methods never create one.
                        bold = true;
                        italic = true;
                    }
                } else if (styles[i] instanceof AgsUnderlineSpan) {
                    underline = true;
                }
            }
        } else if (!TextUtils.isEmpty(getText())) {
            CharacterStyle[] styles = getText().getSpans(selectionStart, selectionEnd, CharacterStyle.class);
            for (int i = 0; i < styles.length; i++) {
                if (styles[i] instanceof StyleSpan) {
                    if (((StyleSpan) styles[i]).getStyle() == Typeface.BOLD) {
                        if (getText().getSpanStart(styles[i]) <= selectionStart && getText().getSpanEnd(styles[i]) >= selectionEnd) {
                            bold = true;
                        }
                    } else if (((StyleSpan) styles[i]).getStyle() == Typeface.ITALIC) {
                        if (getText().getSpanStart(styles[i]) <= selectionStart && getText().getSpanEnd(styles[i]) >= selectionEnd) {
                            italic = true;
                        }
                    } else if (((StyleSpan) styles[i]).getStyle() == Typeface.BOLD_ITALIC) {
                        if (getText().getSpanStart(styles[i]) <= selectionStart && getText().getSpanEnd(styles[i]) >= selectionEnd) {
                            bold = true;
                            italic = true;
                        }
                    }
                } else if (styles[i] instanceof AgsUnderlineSpan) {
                    if (getText().getSpanStart(styles[i]) <= selectionStart && getText().getSpanEnd(styles[i]) >= selectionEnd) {
                        underline = true;
                    }
                }
            }
        }
        // Without a bound switch that style's state and Active flag are left untouched.
        if (boldToggle != null) {
            if (bold) {
                boldOn();
            } else {
                boldOff();
            }
        }
        if (italicToggle != null) {
            if (italic) {
                italicOn();
            } else {
                italicOff();
            }
        }
        if (underlineToggle != null) {
            if (underline) {
                underlineOn();
            } else {
                underlineOff();
            }
        }

    }

    /**
     * Switch and flag are changed together so the watcher and the visible switch stay in step.
     */
    private void boldOn() {
        if (boldToggle == null) {
            return;
        }
        boldToggle.setCheck(true);
        boldActive = true;
    }

    private void boldOff() {
        if (boldToggle == null) {
            return;
        }
        boldToggle.setCheck(false);
        boldActive = false;
    }

    private void italicOn() {
        if (italicToggle == null) {
            return;
        }
        italicToggle.setCheck(true);
        italicActive = true;
    }

    private void italicOff() {
        if (italicToggle == null) {
            return;
        }
        italicToggle.setCheck(false);
        italicActive = false;
    }

    private void underlineOn() {
        if (underlineToggle == null) {
            return;
        }
        underlineToggle.setCheck(true);
        underlineActive = true;
    }

    private void underlineOff() {
        if (underlineToggle == null) {
            return;
        }
        underlineToggle.setCheck(false);
        underlineActive = false;
    }

    /**
     * Returning false reports the event as unhandled instead of passing it to EditText handling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (touchEnabled) {
            return super.onTouchEvent(event);
        } else {
            return false;
        }
    }

    // Extends or splits the bold, italic and underline spans around newly typed text according to the toggle states.
    private class SpanWatcher implements TextWatcher {
        /**
         * changeStart is the edit offset from beforeTextChanged; changeCount is recomputed in
         * afterTextChanged as the distance from there to the cursor, e.g. typing "ab" at 5 leaves
         * the cursor at 7, so 2.
         */
        private int changeStart = 0;
        private int changeCount = 0;

        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // count 0 means characters were removed and none inserted, so the next
            // afterTextChanged skips styling.
            deleting = count == 0;
        }

        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            int selectionStart = Selection.getSelectionStart(getText());
            getEditText().getText().toString().length();
            // Selection.getSelectionStart returns -1 when the text has no selection; the value is
            // clamped to 0.
            if (selectionStart < 0) {
                selectionStart = 0;
            }
            changeStart = start;

            if (count - after == 1 || s.length() == 0 && selectionStart > 0) {
                getText();
            }
        }

        /**
         * If underline is on and no underline touches the character before the cursor, the
         * inserted characters get a new span. If underline is off but a span covers them, the span
         * is cut around them. Example: underline 0..10, switch off, "x" typed at 5. The span has
         * grown to 0..11 and the cursor is at 6 with changeCount 1, so it becomes 0..5 and 6..11.
         */
        private void updateUnderline(Editable s, int selectionStart, AgsUnderlineSpan oldUnderline) {
            if (underlineToggle != null && underlineActive && oldUnderline == null) {
                s.setSpan(new AgsUnderlineSpan(), selectionStart - changeCount, selectionStart, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            } else if (underlineToggle != null && !underlineActive && oldUnderline != null) {
                int start = s.getSpanStart(oldUnderline);
                int end = s.getSpanEnd(oldUnderline);
                s.removeSpan(oldUnderline);
                if (start <= selectionStart - changeCount) {
                    s.setSpan(new AgsUnderlineSpan(), start, selectionStart - changeCount, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if (end > selectionStart) {
                    s.setSpan(new AgsUnderlineSpan(), selectionStart, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }

        /**
         * Same add-or-cut rule as updateUnderline, for the italic flag and an ITALIC StyleSpan.
         */
        private void updateItalic(Editable s, int selectionStart, StyleSpan oldItalic) {
            if (italicToggle != null && italicActive && oldItalic == null) {
                s.setSpan(new StyleSpan(Typeface.ITALIC), selectionStart - changeCount, selectionStart, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            } else if (italicToggle != null && !italicActive && oldItalic != null) {
                int start = s.getSpanStart(oldItalic);
                int end = s.getSpanEnd(oldItalic);
                s.removeSpan(oldItalic);
                if (start <= selectionStart - changeCount) {
                    s.setSpan(new StyleSpan(Typeface.ITALIC), start, selectionStart - changeCount, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if (end > selectionStart) {
                    s.setSpan(new StyleSpan(Typeface.ITALIC), selectionStart, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }

        /**
         * Same add-or-cut rule as updateUnderline, for the bold flag and a BOLD StyleSpan.
         */
        private void updateBold(Editable s, int selectionStart, StyleSpan oldBold) {
            if (boldToggle != null && boldActive && oldBold == null) {
                s.setSpan(new StyleSpan(Typeface.BOLD), selectionStart - changeCount, selectionStart, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            } else if (boldToggle != null && !boldActive && oldBold != null) {
                int start = s.getSpanStart(oldBold);
                int end = s.getSpanEnd(oldBold);
                s.removeSpan(oldBold);
                if (start <= selectionStart - changeCount) {
                    s.setSpan(new StyleSpan(Typeface.BOLD), start, selectionStart - changeCount, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if (end > selectionStart) {
                    s.setSpan(new StyleSpan(Typeface.BOLD), selectionStart, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }

        /**
         * Runs after every text change and applies the Active flags to the characters just
         * inserted before the cursor. Deletions, edits that leave the cursor at the change start,
         * and a cursor at 0 leave spans as they are.
         */
        public void afterTextChanged(Editable s) {
            // Marks unsaved changes on every edit, including setText from loadDraft.
            UserSession.hasPendingUpdate = true;
            try {
                int selectionStart = Selection.getSelectionStart(getText());
                changeCount = Math.abs(selectionStart - changeStart);
                if (changeCount == 0 || deleting) {
                    getEditText().getText().toString().length();
                    return;
                }
                if (selectionStart < 0) {
                    selectionStart = 0;
                }
                if (selectionStart > 0) {
                    StyleSpan oldBold = null;
                    StyleSpan oldItalic = null;
                    AgsUnderlineSpan oldUnderline = null;
                    ForegroundColorSpan oldForegroundColor = null;
                    // Spans touching the character before the cursor tell whether the inserted
                    // text already carries each style.
                    CharacterStyle[] styles = s.getSpans(selectionStart - 1, selectionStart, CharacterStyle.class);
                    for (int i = 0; i < styles.length; i++) {
                        if (styles[i] instanceof StyleSpan) {
                            if (((StyleSpan) styles[i]).getStyle() == Typeface.BOLD) {
                                oldBold = (StyleSpan) styles[i];
                            } else if (((StyleSpan) styles[i]).getStyle() == Typeface.ITALIC) {
                                oldItalic = (StyleSpan) styles[i];
                            }
                        } else if (styles[i] instanceof AgsUnderlineSpan) {
                            oldUnderline = (AgsUnderlineSpan) styles[i];
                        } else if (styles[i] instanceof ForegroundColorSpan) {
                            if (oldForegroundColor == null) {
                                oldForegroundColor = (ForegroundColorSpan) styles[i];
                            }
                        }
                    }
                    updateBold(s, selectionStart, oldBold);
                    updateItalic(s, selectionStart, oldItalic);
                    updateUnderline(s, selectionStart, oldUnderline);
                }
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Binds the bold switch, forces it and boldActive off, and makes each click mark unsaved
     * changes and toggle bold. Passing null unbinds the switch and attaches no listener.
     */
    public void setBoldToggleButton(SwitchMain boldToggle) {
        this.boldToggle = boldToggle;
        boldOff();
        if (boldToggle == null) {
            return;
        }
        boldToggle.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                UserSession.hasPendingUpdate = true;
                toggleStyle(0);
            }
        });
    }

    /**
     * Same as setBoldToggleButton, but each click also records a usage property through the given
     * context.
     */
    public void bindBoldToggle(SwitchMain boldToggle, final Context context) {
        this.boldToggle = boldToggle;
        boldOff();
        if (boldToggle == null) {
            return;
        }
        boldToggle.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                UserSession.hasPendingUpdate = true;
                toggleStyle(0);
                PropertiesUtil.saveProperty(context, "常规文字_加粗", "", "");
            }
        });
    }

    /**
     * The switch must not be null. It is not reset to off, and each click toggles underline and
     * records a usage property.
     */
    public void bindUnderlineToggle(SwitchMain switchMain, final Context context) {
        this.underlineToggle = switchMain;
        this.underlineToggle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                DebugLog.logInfo(" >>>>>>  " + UserSession.hasPendingUpdate);
                UserSession.hasPendingUpdate = true;
                toggleStyle(3);
                PropertiesUtil.saveProperty(context, "常规文字_下划线", "", "");
            }
        });
    }

    /**
     * The switch must not be null; it keeps its current checked state until the next selection
     * change or toggle.
     */
    public void setItalicsToggleButton(SwitchMain italicToggle) {
        this.italicToggle = italicToggle;
        italicToggle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                UserSession.hasPendingUpdate = true;
                toggleStyle(1);
            }
        });
    }

    /**
     * The switch must not be null; clicks toggle underline through toggleStyle(3).
     */
    public void setUnderlineToggleButton(SwitchMain underlineButton) {
        underlineToggle = underlineButton;
        underlineToggle.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                DebugLog.logInfo(" >>>>>>  " + UserSession.hasPendingUpdate);
                UserSession.hasPendingUpdate = true;
                toggleStyle(3);
            }
        });
    }

    /**
     * A null, empty or missing path falls back to the default typeface; the path is stored in
     * every case and ends up in drafts.
     */
    public void setTypeface(String fontPath) {
        DebugLog.logMessage("字体路径setTypeface:" + fontPath);
        this.fontPath = fontPath;
        Typeface typeface = Typeface.DEFAULT;
        if (fontPath != null && fontPath.length() > 0) {
            File file = new File(fontPath);
            if (file.exists()) {
                typeface = Typeface.createFromFile(file);
            }
        }
        if (typeface != null) {
            this.setTypeface(typeface);
        }
    }

    /**
     * Stored for getDraftFromEdit and applied at once as the view's Gravity value.
     */
    public void setTextGravity(int textGravity) {
        this.textGravity = textGravity;

        DebugLog.logInfo("gravity  " + textGravity);
        setGravity(textGravity);

    }
}
