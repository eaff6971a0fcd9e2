/*
 * Text view that applies the application-wide typeface from BaseApplication in each constructor,
 * so every instance uses the same shared font. The application context must be a BaseApplication,
 * or the cast throws.
 */
package cn.quavero.XGWangYi.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import cn.quavero.XGWangYi.base.BaseApplication;

public class CustomFontTextView extends AppCompatTextView {
    public CustomFontTextView(Context context) {
        super(context);
        applyFont(context);
    }

    public void applyFont(Context context) {
        setTypeface(((BaseApplication)context.getApplicationContext()).getTypeface());
    }

    public CustomFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont(context);

    }

    public CustomFontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyFont(context);

    }
}
