/*
 * EditText whose right-hand compound drawable acts as a clear button: a tap released in that area
 * empties the text. Hint color and padding come from resources. updateClearIcon shows the icon
 * only while the given text is non-empty. setClearShow switches between an editable mode with room
 * for the icon and a non-focusable mode without it.
 */
package cn.quavero.study.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import cn.quavero.study.R;

@SuppressLint("AppCompatCustomView")
public class LineEditText extends EditText {

    int padding = 0;

    private Drawable clearIcon;
    int clearPadding;
    boolean clearShow = true;

    public LineEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LineEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public LineEditText(Context context) {
        super(context);
        init();
    }

    private void init() {
        this.setHintTextColor(getResources().getColor(R.color.mainTextHint));

        padding = (int) getResources().getDimension(R.dimen.dp_10);
        clearPadding = padding;
        clearIcon = getResources().getDrawable(R.drawable.icon_clear);

        // setCompoundDrawables uses the bounds already on the drawable, so they are set here once.
        clearIcon.setBounds(0, 0, clearIcon.getMinimumWidth(), clearIcon.getMinimumHeight()); //设置删除图标为原图大小

        setPadding(0, padding, padding, padding);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Index 2 is the right drawable; without one, touches go to the base class.
        Drawable drawableRight = getCompoundDrawables()[2];

        if (drawableRight == null)
            return super.onTouchEvent(event);

        // Hit zone example: width 300, icon 40 and clearPadding 20 give x >= 240. Every event
        // there is consumed, but only ACTION_UP clears the text.
        if (event.getX() >= (getWidth() - drawableRight.getBounds().width() - clearPadding)) {
            if (event.getAction() == MotionEvent.ACTION_UP)
                setText("");

            return true;
        }
        return super.onTouchEvent(event);
    }

    public void setClearShow(boolean limit) {
        this.clearShow = limit;

        if (!limit) {
            setPadding(0, padding, 0, padding);
            setCursorVisible(false);
            setFocusable(false);
        } else {
            setPadding(0, padding, clearPadding, padding);
            setCursorVisible(true);
            setFocusable(true);
        }
    }

    public void setPaddingRight(int padding) {
        // Reapplies the current mode so the new right padding takes effect at once.
        clearPadding = padding;
        setClearShow(clearShow);
    }

    public void updateClearIcon(Editable editable) {
        // While clearShow is false this returns early, so whatever drawable is set stays as it is.
        if (!clearShow || clearIcon == null)
            return;

        if (editable.length() > 0) {
            setCompoundDrawables(null, null, clearIcon, null);
        } else {
            setCompoundDrawables(null, null, null, null);
        }
    }

}
