/*
 * An ImageView that acts as a two-state switch, showing onIconRes when checked and offIconRes when
 * not. Normally a click flips the state through setCheck and then reports the new state to the
 * listener. In touch auto mode the state follows the finger instead, and the click only reports
 * the current state. By the time a release produces a click, onTouchEvent has already set the
 * state to off.
 */
package cn.quavero.XGWangYi.view;

import android.annotation.SuppressLint;
import android.content.Context;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import cn.quavero.XGWangYi.R;

@SuppressLint("AppCompatCustomView")
public class SwitchMain extends ImageView {

    public interface OnCheckChangeListener {
        public void onCheckChanged(boolean check);
    }

    public SwitchMain(Context context) {
        super(context);
        this.initListeners();
    }

    public SwitchMain(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.initListeners();
    }

    public SwitchMain(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.initListeners();
    }

    private void initListeners() {
        // Field initialisers have already run here, so this shows the off icon at construction.
        this.setCheck(checked);

        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener hears only clicks; setCheck alone never notifies it.
                // In touch auto mode the icon follows the finger, so the state is not toggled here.
                if (!touchAutoTab)
                    SwitchMain.this.setCheck(!SwitchMain.this.checked);
                if (checkListener != null) {
                    checkListener.onCheckChanged(SwitchMain.this.checked);
                }
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (touchAutoTab) {
            // These are MotionEvent action codes: 0 is ACTION_DOWN and 2 is ACTION_MOVE, which
            // show on; 1 is ACTION_UP, which shows off. Any other code, such as a cancel, also
            // shows off.
            if (event.getAction() == 0)
                this.setCheck(true);
            else if (event.getAction() == 1)
                this.setCheck(false);
            else if (event.getAction() == 2)
                this.setCheck(true);
            else
                this.setCheck(false);
        }
        // Passing the event on keeps normal click handling, so the click listener still fires in
        // auto mode.
        return super.onTouchEvent(event);
    }

    public void setCheck(boolean check) {
        this.checked = check;
        if (this.checked) {
            this.setImageResource(onIconRes);
        } else {
            this.setImageResource(offIconRes);
        }
    }

    public boolean isChecked() {
        return checked;
    }

    public boolean isCheck() {
        return checked;
    }

    public void setOnCheckChangeListener(OnCheckChangeListener listener) {
        checkListener = listener;
    }

    /**
     * Switching the mode either way resets to unchecked, without notifying the listener.
     */
    public void setTouchAutoTab(boolean touchAutoTab) {
        this.touchAutoTab = touchAutoTab;
        this.setCheck(false);
    }

    /**
     * The new icons take effect only on the next setCheck call; the image currently shown is not
     * refreshed.
     */
    public void setIcons(int onR, int offR) {
        onIconRes = onR;
        offIconRes = offR;
    }

    OnCheckChangeListener checkListener;
    boolean checked = false;
    int onIconRes = R.drawable.icon_switch_on;
    int offIconRes = R.drawable.icon_switch_off;
    boolean touchAutoTab = false;
}
