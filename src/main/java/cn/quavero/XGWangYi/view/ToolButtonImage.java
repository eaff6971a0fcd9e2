/*
 * Draws a button as an icon and a label from an inflated layout, and swaps both between a selected
 * and an unselected pair. setup sets the label and stores the two icon resources, showing the
 * unselected icon with the selected label color. select and deselect apply one pair and record the
 * state that isChecked returns; setSelect picks one of them. With touch auto mode on, the default,
 * the look is selected while pressed or moving and unselected on release or any other action.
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

public class ToolButtonImage extends LinearLayout {

    private boolean selected = false;
    private ImageView icon;
    private TextView title;
    private boolean touchAutoTab = true;
    /**
     * Resolved at construction, after the superclass constructor has run, from two default color
     * resources; the setters below replace them.
     */
    private int selectedTextColor = getResources().getColor(R.color.homeTabSelect), unselectedTextColor = getResources().getColor(R.color.homeTabUnSelect);
    private int selectedIcon, unselectedIcon;

    public ToolButtonImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_tool_button_image, this);
        icon = (ImageView) findViewById(R.id.iv_home_icon);
        title = (TextView) findViewById(R.id.tv_home_name);
    }

    public ToolButtonImage(Context context) {
        super(context);
    }


    public void setup(int selectIcon, int unSelectIcon, int text, boolean autoTab) {
        title.setText(getResources().getString(text));
        title.setTextColor(selectedTextColor);
        icon.setImageResource(unSelectIcon);
        this.touchAutoTab = autoTab;

        this.selectedIcon = selectIcon;
        this.unselectedIcon = unSelectIcon;
    }


    public void setImageResource(int resId) {
        icon.setImageResource(resId);
    }

    public void setTouchAutoTab(boolean touchAutoTab) {
        this.touchAutoTab = touchAutoTab;
    }

    public void setSelectColor(int color) {
        this.selectedTextColor = getResources().getColor(color);
    }

    /**
     * Both arguments are color resource IDs; the new colors show at the next select or deselect.
     */
    public void setColors(int selectColor, int unselectedColor) {
        setSelectColor(selectColor);
        setUnSelectColor(unselectedColor);
    }

    public void setUnSelectColor(int color) {
        this.unselectedTextColor = getResources().getColor(color);
    }

    /**
     * The stored icon IDs come only from setup, so call it before selecting.
     */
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
        // Returns the superclass result, so click handling still runs after the look is set.
        return super.onTouchEvent(event);
    }
}
