/*
 * Draws a tool button as an icon and a label, where selection shows only as the background color
 * of the layout around the icon. setup sets the icon, the label, a fixed label color from
 * mainTextBlack and the two selection colors. select and deselect paint one of those colors and
 * record the state. With touch auto mode on, the default, the background follows the finger: the
 * selected color while down or moving, the unselected color on release or any other action.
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

public class ToolButton3 extends LinearLayout {

    private boolean selected = false;
    private ImageView icon;
    private TextView title;
    LinearLayout iconLayout;
    private boolean touchAutoTab = true;
    /**
     * Color values painted by select and deselect; setup stores its arguments as given, while
     * setSelectColor and setUnSelectColor resolve a resource ID first. Both stay zero until one of
     * these runs.
     */
    private int selectedColor, unselectedColor;
    /**
     * Set only by the two-argument constructor; setup needs it to look up the label color.
     */
    private Context context;

    public ToolButton3(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_tool_button3, this);
        icon = (ImageView) findViewById(R.id.iv_home_icon);
        title = (TextView) findViewById(R.id.tv_button);
        iconLayout = (LinearLayout) findViewById(R.id.edit_bottom_ico_layout);
        this.context = context;
    }


    public ToolButton3(Context context) {
        super(context);
    }


    public void setup(int icon, int text, int unSelectColorId, int selectColorId, boolean autoTab) {
        this.selectedColor = selectColorId;
        this.unselectedColor = unSelectColorId;
        title.setText(getResources().getString(text));
        title.setTextColor(context.getResources().getColor(R.color.mainTextBlack));
        this.icon.setImageResource(icon);
        this.touchAutoTab = autoTab;
    }

    public void setImageResource(int resId) {
        icon.setImageResource(resId);
    }

    public void setText(int resId) {
        title.setText(resId);
    }

    public void  setText(String  resId) {
        title.setText(resId);
    }

    /**
     * Takes a color value, not a resource ID. select and deselect do not restore it, since they
     * touch only the icon background.
     */
    public void setTextColor(int color) {
        title.setTextColor(color);
    }

    public void setTouchAutoTab(boolean touchAutoTab) {
        this.touchAutoTab = touchAutoTab;
    }

    public void setSelectColor(int color) {
        this.selectedColor = getResources().getColor(color);
    }

    public void setUnSelectColor(int color) {
        this.unselectedColor = getResources().getColor(color);
    }

    public void select() {
        iconLayout.setBackgroundColor(selectedColor);
        selected = true;
    }

    public void deselect() {
        iconLayout.setBackgroundColor(unselectedColor);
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
        return super.onTouchEvent(event);
    }
}
