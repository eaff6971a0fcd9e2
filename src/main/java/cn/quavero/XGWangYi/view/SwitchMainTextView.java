/*
 * Shows a text view as a two-state switch, changing a background drawable and a text color
 * together on each state change. Every constructor calls init, which stores the context, paints
 * the starting state and installs a click listener that toggles the state and then reports it.
 * With touch auto mode on, onTouchEvent shows the checked look while a finger is down or moving
 * and the unchecked look on release or any other action. A click in that mode reports false,
 * because ACTION_UP resets the state before the superclass handles the click.
 */
package cn.quavero.XGWangYi.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import cn.quavero.XGWangYi.R;

@SuppressLint("AppCompatCustomView")
public class SwitchMainTextView extends TextView {

    /**
     * Set by init before its first setCheck, which needs it to resolve color resources.
     */
    private Context context;

    boolean checked = false;
    /**
     * Drawable resource IDs; a change through setBackgrounds shows only at the next setCheck.
     */
    int checkedBackground = R.drawable.background_corner_main_solid;
    int uncheckedBackground = R.drawable.background_corner_main_shape;
    /**
     * Color resource IDs, resolved through the context each time setCheck runs.
     */
    int checkedTextColor = R.color.white;
    int uncheckedTextColor = R.color.color_banner_btn_select;
    OnCheckChangeListener checkListener;
    boolean touchAutoTab = false;

    private void init(Context context) {

        this.context = context;
        setCheck(this.checked);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new state is applied first, so the listener receives the value that is
                // already shown.
                // In touch auto mode the look follows the finger, so the state is not toggled here.
                if (!touchAutoTab)
                    setCheck(!checked);
                if (checkListener != null)
                    checkListener.onCheckChanged(checked);
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (touchAutoTab) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                setCheck(true);
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                setCheck(false);
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                setCheck(true);
            } else {
                setCheck(false);
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Repaints from the stored IDs but never calls the listener, so a state set from code raises
     * no event.
     */
    public void setCheck(boolean isCheck) {
        this.checked = isCheck;
        if (checked) {
            this.setBackgroundResource(checkedBackground);
            this.setTextColor(context.getResources().getColor(checkedTextColor));
        } else {
            this.setBackgroundResource(uncheckedBackground);
            this.setTextColor(context.getResources().getColor(uncheckedTextColor));
        }

    }

    public void setOnCheckChangeListener(OnCheckChangeListener listener) {
        this.checkListener = listener;
    }

    public void setTouchAutoTab(boolean touchAutoTab) {
        this.touchAutoTab = touchAutoTab;
        // Whichever way the mode is switched, the view returns to unchecked.
        this.setCheck(false);
    }

    public void setBackgrounds(int checkedBackground, int uncheckedBackground) {
        this.checkedBackground = checkedBackground;
        this.uncheckedBackground = uncheckedBackground;
    }

    public boolean isChecked() {
        return checked;
    }


    public interface OnCheckChangeListener {
        void onCheckChanged(boolean isCheck);
    }

    public SwitchMainTextView(Context context) {
        super(context);
        init(context);
    }

    public SwitchMainTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public SwitchMainTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


}
