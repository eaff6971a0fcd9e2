/*
 * Draws a tool button as an icon and a label inflated from a layout, and switches both between a
 * selected and an unselected look. setup has to run first: it sets the label, stores the two icon
 * resources and the two colors, and shows the unselected icon. select and deselect apply one pair
 * and record the state, and setSelect chooses between them. While touch auto mode is on, which is
 * the default, the button looks selected while pressed or moving and reverts on release or any
 * other action.
 */
package cn.quavero.XGWangYi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.quavero.XGWangYi.R;

public class ToolButton extends LinearLayout {

    private boolean selected = false;
    private ImageView icon;
    private TextView title;
    private boolean touchAutoTab = true;
    /**
     * Ready color values, not resource IDs: setup stores its color arguments as given, while
     * setSelectColor and setUnSelectColor resolve a resource ID first.
     */
    private int selectedTextColor, unselectedTextColor;
    /**
     * Drawable resource IDs, set only by setup.
     */
    private int selectedIcon, unselectedIcon;

    public ToolButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_tool_button, this);
        icon = (ImageView) findViewById(R.id.iv_home_icon);
        title = (TextView) findViewById(R.id.tv_home_name);
    }

    public ToolButton(Context context) {
        super(context);
    }


    public void setup(int selectIcon, int unSelectIcon, int text, int unSelectColorId, int selectColorId, boolean autoTab) {
        this.selectedTextColor = selectColorId;
        this.unselectedTextColor = unSelectColorId;
        title.setText(getResources().getString(text));
        title.setTextColor(selectColorId);
        icon.setImageResource(unSelectIcon);
        this.touchAutoTab = autoTab;

        this.selectedIcon = selectIcon;
        this.unselectedIcon = unSelectIcon;
    }

    /**
     * Replaces only the shown icon; the next select or deselect puts a stored icon back.
     */
    public void setImageResource(int resId) {
        icon.setImageResource(resId);
    }

    public void setTouchAutoTab(boolean touchAutoTab) {
        this.touchAutoTab = touchAutoTab;
    }

    public void setSelectColor(int color) {
        this.selectedTextColor = getResources().getColor(color);
    }

    public void setUnSelectColor(int color) {
        this.unselectedTextColor = getResources().getColor(color);
    }

    public void select() {
        title.setTextColor(selectedTextColor);
        icon.setImageResource(selectedIcon);
        selected = true;
    }

    public void deselect() {
        title.setTextColor(unselectedTextColor);
        icon.setImageResource(unselectedIcon);
        selected = false;
    }

    public void setSelect(boolean isSelect) {
        this.selected = isSelect;
        if (selected) {
            select();
        } else {
            deselect();
        }
    }

    public boolean isChecked() {
        return selected;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (touchAutoTab) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                select();
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                deselect();
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                select();
            } else {
                deselect();
            }
        }
        // The superclass still handles the event, so clicks fire as usual after the look changes.
        return super.onTouchEvent(event);
    }
}
