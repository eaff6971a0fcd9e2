/*
 * A TextView styled as a button whose background drawable follows a boolean flag. Every
 * constructor and setBtnEnable call updateBackground, so the drawable matches the flag after
 * construction and after each change. The flag only picks the drawable and does not block clicks.
 */
package cn.quavero.XGWangYi.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import cn.quavero.XGWangYi.R;

@SuppressLint("AppCompatCustomView")
public class ButtonMain extends TextView {

	/**
	 * Starts true, so a new button shows the enabled drawable.
	 */
	boolean enabled = true;
	
	public ButtonMain(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		updateBackground();
	}

	private void updateBackground() {
		if (enabled) {
			setBackgroundResource(R.drawable.button_main);
		} else {
			setBackgroundResource(R.drawable.button_main_unable);
		}
	}
	
	public ButtonMain(Context context, AttributeSet attrs) {
		super(context, attrs);
		updateBackground();
	}

	public ButtonMain(Context context) {
		super(context);
		updateBackground();
	}

	public boolean isBtnEnabled() {
		return enabled;
	}

	public void setBtnEnable(boolean enable) {
		this.enabled = enable;
		updateBackground();
	}

	public void setLogin(boolean isLogin) {
	}
}
