/*
 * Draws a tool button as an icon and a label from an inflated layout, and swaps the icon and the
 * label color between a selected and an unselected pair. setup sets the label, stores both icon
 * resources and shows the unselected icon and color. select and deselect apply a pair and record
 * the state; setSelect picks one of them. With touch auto mode on, the default, the look follows
 * the finger: selected while down or moving, unselected on release or any other action.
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

public class ToolButton2 extends LinearLayout {

    private boolean selected = false;
    private ImageView icon;
    private TextView title;
    private boolean touchAutoTab = true;
    /**
     * Field initializers run after the superclass constructor, so getResources already works here;
     * both colors start as resolved values, which the setters replace from resource IDs.
     */
    private int selectedTextColor = getResources().getColor(R.color.bg_me_page2), unselectedTextColor = getResources().getColor(R.color.tool_button_unselect);
    private int selectedIcon, unselectedIcon;

    /**
     * Only this constructor inflates the layout, so the other one leaves icon and title null for
     * setup and the state methods.
     */
    public ToolButton2(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_tool_button2, this);
        icon = (ImageView) findViewById(R.id.iv_home_icon);
        title = (TextView) findViewById(R.id.tv_button);
    }

    public ToolButton2(Context context) {
        super(context);
    }

    public void setup(int selectIcon, int unSelectIcon, int text, boolean autoTab) {
        title.setText(getResources().getString(text));
        title.setTextColor(unselectedTextColor);
        icon.setImageResource(unSelectIcon);
        this.touchAutoTab = autoTab;

        this.selectedIcon = selectIcon;
        this.unselectedIcon = unSelectIcon;
    }


    /**
     * Does not change the stored icons, so the next select or deselect overrides it.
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

    public void setUnselectColor(int color) {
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
        return super.onTouchEvent(event);
    }
}
