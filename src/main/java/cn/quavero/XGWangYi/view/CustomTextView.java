/*
 * Subscribe-style label whose look is set by setCheck. Checked uses the on colour, on background
 * and checked string with no icon. Unchecked uses the off colour, off background, unchecked string
 * and a leading icon padded by 4 dp. Defaults come from resources when the fields initialise;
 * setLabels, setBackgrounds, setTextColors and setImage only store values, which take effect on
 * the next setCheck call.
 */
package cn.quavero.XGWangYi.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.ui.dimen.DensityUtils;

public class CustomTextView extends AppCompatTextView {

    /**
     * Colours hold resolved colour values, while backgrounds and labels hold resource ids passed
     * to setBackgroundResource and setText.
     */
    int textColorOn = getResources().getColor(R.color.tv_gary);
    int textColorOff = getResources().getColor(R.color.white);
    int backgroundOn = R.drawable.background_corner_attention_select;
    int backgroundOff = R.drawable.background_corner_attention_unselect;
    int checkedText = R.string.subscribed;
    int uncheckedText = R.string.str_subscrib;
    Drawable iconDrawable = ContextCompat.getDrawable(getContext(), R.mipmap.icon_add_pic);

    public CustomTextView(Context context) {
        super(context);

    }

    public void setLabels(int checkedText, int uncheckedText) {
        this.checkedText = checkedText;
        this.uncheckedText = uncheckedText;
    }

    public void setBackgrounds(int backgroundOn, int backgroundOff) {
        this.backgroundOn = backgroundOn;
        this.backgroundOff = backgroundOff;
    }

    public void setTextColors(int textColorOn, int textColorOff) {
        this.textColorOn = textColorOn;
        this.textColorOff = textColorOff;
    }

    public void setCheck(boolean set) {
        if (set) {
            setTextColor(textColorOn);
            setBackgroundResource(backgroundOn);
            // Passing nulls removes the icon that the unchecked state adds.
            setCompoundDrawables(null, null, null, null);
            setText(checkedText);

        } else {
            setTextColor(textColorOff);
            setCompoundDrawablesWithIntrinsicBounds(iconDrawable, null, null, null);
            setCompoundDrawablePadding(DensityUtils.dpToPx(getContext(), 4.0F));
            setBackgroundResource(backgroundOff);
            setText(uncheckedText);

        }
    }

    public void setImage(Drawable iconDrawable) {
        this.iconDrawable = iconDrawable;
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);

    }
}
