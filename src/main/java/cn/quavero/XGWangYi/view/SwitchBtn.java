package cn.quavero.XGWangYi.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import cn.quavero.XGWangYi.R;

/**
 * An on/off icon button: a click flips it and tells the listener which view changed.
 */
@SuppressLint("AppCompatCustomView")
public class SwitchBtn extends ImageView {

    public interface OnCheckChangeListener {
        void onSwitchCheckChanged(View v, boolean isChecked);
    }

    OnCheckChangeListener checkListener;
    boolean checked = false;
    int onIconRes = R.drawable.icon_switch_on;
    int offIconRes = R.drawable.icon_switch_off;

    public SwitchBtn(Context context) {
        this(context, null);
    }

    public SwitchBtn(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setCheck(false);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                setCheck(!checked);
                if (checkListener != null) {
                    checkListener.onSwitchCheckChanged(SwitchBtn.this, checked);
                }
            }
        });
    }

    public void setCheck(boolean check) {
        checked = check;
        setImageResource(checked ? onIconRes : offIconRes);
    }

    public boolean isChecked() {
        return checked;
    }

    /** The icons show from the next setCheck. */
    public void setIcons(int onRes, int offRes) {
        onIconRes = onRes;
        offIconRes = offRes;
    }

    public void setOnCheckChangeListener(OnCheckChangeListener listener) {
        checkListener = listener;
    }
}
