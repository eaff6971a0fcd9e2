/*
 * A TextView that works as a two-state toggle. Each click flips the checked flag, repaints the
 * view through setCheck, and then tells the registered OnCheckChangeListener. setCheck is the one
 * method that writes both the flag and the background and text color, and the constructors, the
 * click handler, touch handling and setTouchAutoTab all go through it. With touch auto-tab on,
 * touch events also drive the checked look directly while a press lasts.
 */
package cn.quavero.study.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import cn.quavero.study.R;

@SuppressLint("AppCompatCustomView")
public class SwitchMainTextView extends TextView {

    /**
     * Stays in step with the visuals only because every change goes through setCheck.
     */
    boolean checked = false;
    /**
     * These four fields hold resource ids, not resolved values; setCheck resolves the colors
     * through the stored context on each call.
     */
    int checkedBackground = R.drawable.background_corner_main_solid;
    int uncheckedBackground = R.drawable.background_corner_main_shape;
    int checkedTextColor = R.color.white;
    int uncheckedTextColor = R.color.color_banner_btn_select;
    private Context context;
    boolean touchAutoTab = false;
    OnCheckChangeListener listener;

    public SwitchMainTextView(Context context) {
        super(context);
        init(context);
    }

    public SwitchMainTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SwitchMainTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // Applies the unchecked resources at construction, so the view starts in a known look
        // before any click.
        setCheck(checked);
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips, repaints, then notifies, so the listener sees the new state with the view
                // already redrawn.
                checked = !checked;
                setCheck(checked);
                if (listener != null) {
                    listener.onCheckChanged(checked);
                }
            }
        });
    }

    /**
     * With auto-tab on, down and move show the checked look and up or any other action, such as
     * cancel, show the unchecked one; each call also writes the flag. The event still reaches
     * TextView, so the click listener runs after this.
     */
    public boolean onTouchEvent(MotionEvent event) {
        if (touchAutoTab) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                setCheck(true);
            }else if (event.getAction() == MotionEvent.ACTION_UP) {
                setCheck(false);
            }else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                setCheck(true);
            }else {
                setCheck(false);
            }

        }
        return super.onTouchEvent(event);
    }

    /**
     * Touch handling calls this too, so it changes the state without notifying the listener.
     */
    public void setCheck(boolean checked){
        this.checked = checked;
        if (checked) {
            this.setBackgroundResource(checkedBackground);
            this.setTextColor(context.getResources().getColor(checkedTextColor));
        }else {
            this.setBackgroundResource(uncheckedBackground);
            this.setTextColor(context.getResources().getColor(uncheckedTextColor));
        }
    }
    public interface OnCheckChangeListener {
        void onCheckChanged(boolean check);
    }
    public void setOnCheckChangeListener(OnCheckChangeListener checkedChange){
          listener = checkedChange;
    }

    /**
     * Any change of mode also resets the view to unchecked.
     */
    public void setTouchAutoTab( boolean autoTab){
        touchAutoTab = autoTab;
        setCheck(false);
    }

    /**
     * Only stores the ids; the new drawables appear at the next setCheck call.
     */
    public void setBackgroundResources(int checked, int unChecked){
        checkedBackground = checked;
        uncheckedBackground = unChecked;
    }

    public boolean isChecked() {
        return checked;
    }
}
