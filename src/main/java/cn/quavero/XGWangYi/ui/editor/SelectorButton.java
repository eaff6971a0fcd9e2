/*
 * A layout holding a title label whose text color follows the selected state. Only the
 * two-argument constructor inflates the layout and finds the title. After the one-argument
 * constructor, titleView stays null and every setter throws a NullPointerException.
 */
package cn.quavero.XGWangYi.ui.editor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.quavero.XGWangYi.R;

public class SelectorButton extends LinearLayout {

    private TextView titleView;

    /**
     * Package-visible and 0 until it is assigned. 0 is a fully transparent color.
     */
    int unselectedColor;

    int selectedColor;

    public SelectorButton(Context context) {
        super(context);
    }

    public SelectorButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.selector_button_layout, this);
        titleView = (TextView) findViewById(R.id.menu_title);
    }

    /**
     * Only the title color changes. super.setSelected is not called, so the layout's own selected
     * state stays as it was.
     */
    @Override
    public void setSelected(boolean selected) {
        if (selected) {
            titleView.setTextColor(selectedColor);
        } else {
            titleView.setTextColor(unselectedColor);
        }
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * A color set here is replaced the next time setSelected runs.
     */
    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }
}
