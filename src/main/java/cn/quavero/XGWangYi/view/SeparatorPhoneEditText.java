/*
 * A phone-number field that inserts a space after the 3rd and 7th digits as the user types, giving
 * at most eleven digits in a 3-4-4 pattern of 13 characters. The view watches its own text.
 * onTextChanged records whether characters were added, and afterTextChanged rebuilds the text only
 * in that case, so deletions stay as typed. After a rebuild the cursor is shifted by the spaces
 * gained or lost before it. A clear icon sits on the right while text exists, and lifting a finger
 * on it empties the field.
 */
package cn.quavero.XGWangYi.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import cn.quavero.XGWangYi.R;

/**
 * 自动添加间隔符的手机号输入框
 */
@SuppressLint("AppCompatCustomView")
public class SeparatorPhoneEditText extends EditText implements TextWatcher {
    private OnTextListener textListener;
    /**
     * New length minus old length for the latest change.
     */
    private int changeCount;
    private StringBuilder formattedText;
    private Drawable clearIcon;
    int verticalPadding;
    int rightPadding = 0;
    boolean clearShow = true;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Positive only when characters were added. A deletion gives zero or less and skips
        // reformatting, so backspacing over a space does not bring the space back.
        changeCount = count - before;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (changeCount > 0) {
            // setText below runs this watcher again. The new text then equals formattedText, so
            // the nested call skips the rebuild instead of recursing.
            if (!TextUtils.equals(s, formattedText.toString())) {
                formattedText.delete(0, formattedText.length());
                // Read before setText, which moves the cursor.
                int selectionStart = getSelectionStart();
                final int count = s.length();
                for (int i = 0; i < count; i++) {
                    char currentChar = s.charAt(i);
                    if (currentChar != ' ') {
                        formattedText.append(currentChar);
                    }
                    // A space follows whenever the built text reaches length 3 or 8, so typing
                    // "138" gives "138 " with a trailing space.
                    if (isSeparatorPosition(formattedText.length())) {
                        formattedText.append(' ');
                    }
                }
                // Caps the text at 13 characters: eleven digits and two spaces.
                if (formattedText.length() > 13) {
                    formattedText.delete(13, formattedText.length());
                }
                int offset = calcCursorOffset(s, selectionStart);
                setText(formattedText.toString());
                // Clamped to the new length, because the cap may have cut text after the cursor.
                setSelection(Math.min(selectionStart + offset, formattedText.length()));
            }
        }

        // Runs on every change, including deletions and the nested call made by setText.
        updateClearIcon(s);

        if(textListener != null){
            textListener.afterTextChanged(s);
        }
    }

    public SeparatorPhoneEditText(Context context) {
        super(context);
        formattedText = new StringBuilder();
        init();
    }

    private void init() {
        // Each constructor creates formattedText before calling init, which matters because the
        // watcher added here reads it.
        requestFocus();
        setInputType(InputType.TYPE_CLASS_PHONE);
        // LengthFilter stops input beyond 13 characters before the watcher sees it.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(13)});
        addTextChangedListener(this);
        int bitmapSize = (int) getResources().getDimension(R.dimen.dp_11);
        setHintTextColor(getResources().getColor(R.color.editTextHint));
        verticalPadding = (int) getResources().getDimension(R.dimen.dp_10);
        rightPadding = verticalPadding;
        clearIcon = getResources().getDrawable(R.drawable.icon_clear);
        // Bounds must be set here because setCompoundDrawables, unlike its WithIntrinsicBounds
        // variant, draws with the drawable's own bounds.
        clearIcon.setBounds(0, 0, bitmapSize, bitmapSize);
        // Right padding matches the vertical padding until setPaddingRight changes it.
        setPadding(0, verticalPadding, verticalPadding, verticalPadding);
    }

    public SeparatorPhoneEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        formattedText = new StringBuilder();
        init();
    }

    public SeparatorPhoneEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        formattedText = new StringBuilder();
        init();
    }

    public void updateClearIcon(Editable s){
        if(clearShow && clearIcon != null){
            if(s.length()>0){
                setCompoundDrawables(null, null,clearIcon,null);
            }else{
                setCompoundDrawables(null,null,null,null);
            }
        }
    }

    // 点击清除按钮
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Index 2 is the right drawable. Any touch within the icon's width plus rightPadding of
        // the right edge is consumed, and only the lift clears the text. The down is consumed as
        // well, so the lift still arrives here.
        Drawable drawable = getCompoundDrawables()[2];
        if (drawable != null  && event.getX() >= (getWidth() - drawable.getBounds().width() - rightPadding)) {
            if(event.getAction() == MotionEvent.ACTION_UP) {
                setText("");
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Walks raw and formatted text side by side up to the cursor. Each place where the formatted
     * text has a space and the raw text does not adds one, and the reverse subtracts one. For
     * example, raw "1381" with the cursor at 4 becomes "138 1", giving an offset of 1 and a cursor
     * of 5.
     */
    private int calcCursorOffset(Editable s, int cursorPoi) {
        int valueLen = s.length();
        int formattedLen = formattedText.length();
        int count = formattedLen > valueLen ? valueLen : formattedLen;
        int oset = 0;
        for (int idex = 0; idex < count && idex <= cursorPoi - 1; idex++) {
            char valueChar = s.charAt(idex);
            char formattedChar = formattedText.charAt(idex);
            if (valueChar == ' ' && formattedChar != ' ') {
                oset--;
            } else if (valueChar != ' ' && formattedChar == ' ') {
                oset++;
            }
        }
        return oset;
    }

    /**
     * numLen counts the characters already built, spaces included: 3 after the first three digits,
     * 8 after the next four.
     */
    private boolean isSeparatorPosition(int numLen) {
        return numLen == 3 || numLen == 8;
    }

    /**
     * Reapplies the current clearShow state so the new right padding takes effect at once.
     */
    public void setPaddingRight(int padding){
        rightPadding = padding;
        setClearShow(clearShow);
    }

    /**
     * Hiding also drops the right padding, the cursor and focusability. It does not remove an icon
     * already shown, since updateClearIcon then does nothing.
     */
    public void setClearShow(boolean show){
        clearShow = show;
        if(!show){
            setPadding(0,verticalPadding,0,verticalPadding);
            setCursorVisible(false);
            setFocusable(false);
        }else{
            setPadding(0, verticalPadding, rightPadding, verticalPadding);
            setCursorVisible(true);
            setFocusable(true);
        }
    }

    /**
     * Returns the text with every space removed, so "138 1234 5678" gives "13812345678".
     */
    public String getPhoneCode(){
        Editable s = getText();
        return s == null ? null : s.toString().replace(String.valueOf(' '),"");
    }

    public interface OnTextListener{
        void afterTextChanged(Editable s);
    }
    public void setListener(OnTextListener listener){
        textListener = listener;
    }

}
