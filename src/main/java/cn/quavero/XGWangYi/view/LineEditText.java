/*
 * An EditText that shows a clear icon at its right edge while it holds text, and empties itself
 * when that icon is tapped. The owner must call updateClearIcon with the current text to show or
 * hide the icon; onTouchEvent then treats touches over the icon as a clear. setClearShow switches
 * between an editable mode with right padding and a read-only mode with no right padding, cursor
 * or focus.
 */
package cn.quavero.XGWangYi.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import cn.quavero.XGWangYi.R;

/**
 * 带清空按钮的 EdiText
 */
@SuppressLint("AppCompatCustomView")
public class LineEditText extends EditText {
    private Drawable clearIcon;
    int verticalPadding = 0;
    int paddingRight;
    boolean clearShow = true;

    public LineEditText(Context context) {
        super(context);
        initView();
    }

    public LineEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LineEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setHintTextColor(getResources().getColor(R.color.search_item));
        // The same dimension serves as top and bottom padding and as the initial right padding.
        verticalPadding = (int) getResources().getDimension(R.dimen.dp_10);
        int clearIconSize = (int) getResources().getDimension(R.dimen.dp_11);
        paddingRight = verticalPadding;
        clearIcon = getResources().getDrawable(R.drawable.icon_clear);
        // Bounds must be set here because setCompoundDrawables draws the drawable at its own
        // bounds rather than its intrinsic size.
        clearIcon.setBounds(0, 0, clearIconSize, clearIconSize);
        setPadding(0, verticalPadding, verticalPadding, verticalPadding);
    }

    /**
     * 刷新清空按钮图标
     *
     * @param s 文本编辑器的输入内容
     */
    public void updateClearIcon(Editable s) {
        // With clearing disabled the icon is left as it is; empty text removes it, so no touch
        // area remains.
        if (!clearShow || clearIcon == null)
            return;
        if (s.length() > 0) {
            setCompoundDrawables(null, null, clearIcon, null);
        } else {
            setCompoundDrawables(null, null, null, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable drawable = this.getCompoundDrawables()[2];
        // Touches at or right of the icon's left edge are consumed. With width 1000, icon width 33
        // and padding 30, that is x ≥ 937. Text clears only on release.
        if (drawable != null && event.getX() >= (this.getWidth() - drawable.getBounds().width() - paddingRight)) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                this.setText("");
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    public void setClearShow(boolean clearShow) {
        this.clearShow = clearShow;
        if (!clearShow) {
            setPadding(0, verticalPadding, 0, verticalPadding);
            setCursorVisible(false);
            setFocusable(false);
        } else {
            setPadding(0, verticalPadding, paddingRight, verticalPadding);
            setCursorVisible(true);
            setFocusable(true);
        }
    }

    /**
     * Padding is reapplied through setClearShow so the new value takes effect at once; this also
     * resets cursor visibility and focusability to the current mode.
     */
    public void setPaddingRight(int paddingRight) {
        this.paddingRight = paddingRight;
        setClearShow(clearShow);
    }
}
