/*
 * A button whose selected state shows as the background color of an inner layout, not as an icon
 * or text change. setup sets the label text, a fixed dark label color and the one icon, and stores
 * the two background colors. showSelected and showUnselected repaint that background and set the
 * flag that isActive returns. Touch handling and setSelect route through them. Only the
 * attribute-set constructor inflates the children and stores the context.
 */
package cn.quavero.study.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.quavero.study.R;

public class ToolButton3 extends LinearLayout {

	private TextView label;
	private ImageView icon;
	private int unselectedColor;
	private int selectedColor;
	private boolean touchAutoTab = true; //触屏自动切换选中 默认true
	private boolean selected = false; //是否被选中
	/**
	 * The inner layout whose background color marks selection.
	 */
	LinearLayout backgroundLayout;
	/**
	 * Set only in the attribute-set constructor; setup reads it, so it needs that constructor.
	 */
	private Context context;

	public ToolButton3(Context context) {
		super(context);
	}
	
	/**
	 * The color arguments are stored as resolved values. The label color comes from mainTextBlack,
	 * not from them, and the background is not painted until a show call.
	 */
	public void setup(int selectedIconRes, int labelRes,
                      int unselectedColorRes, int selectedColorRes, boolean autoSelect) {
        unselectedColor = unselectedColorRes;
        selectedColor = selectedColorRes;
		label.setText(getResources().getString(labelRes));
		label.setTextColor(context.getResources().getColor(R.color.mainTextBlack));
		icon.setImageResource(selectedIconRes);
		touchAutoTab = autoSelect;
	}
	
	/**
	 * Only the background changes; the icon and label keep what setup gave them.
	 */
	public void showSelected() {
        backgroundLayout.setBackgroundColor(selectedColor);
		selected = true;
	}
	
	public void showUnselected() {
        backgroundLayout.setBackgroundColor(unselectedColor);
		selected = false;
	}


	public void setSelectColor(int color){
        selectedColor = getResources().getColor(color);
    }

	/**
	 * Takes a color value, not a resource id, unlike setSelectColor and setUnSelectColor.
	 */
	public void setTextColor(int color){
		label.setTextColor(color);
	}

    public void setUnSelectColor(int color){
        unselectedColor = getResources().getColor(color);
    }

	public void setImageResource(int resid){
	    icon.setImageResource(resid);
    }

	public void setText(int label) {
		this.label.setText(label);
	}
	public void setText(String label) {
		this.label.setText(label);
	}
	
	/**
	 * With auto-tab on, the background shows the selected color on down and move and the
	 * unselected one on up, cancel or any other action. The event is then passed on to
	 * LinearLayout.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		if (touchAutoTab) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				showSelected();
			}else if (event.getAction() == MotionEvent.ACTION_UP) {
				showUnselected();
			}else if (event.getAction() == MotionEvent.ACTION_MOVE) {
				showSelected();
			}else {
				showUnselected();
			}
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Picks the show method, which sets the flag again to the same value.
	 */
	public void setSelect(boolean selectd){
	    selected = selectd;
        if (selected) {
            showSelected();
        }else {
            showUnselected();
        }
    }

    public void setTouchAutoTab( boolean autoTab){
        this.touchAutoTab = autoTab;
    }

	public ToolButton3(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.layout_tool_button3, this);
		icon = (ImageView) findViewById(R.id.iv_top);
		label = (TextView) findViewById(R.id.tv_button);
		backgroundLayout = (LinearLayout)findViewById(R.id.edit_bottom_ico_layout);
	}

	/**
	 * Reports the last show call, including ones driven by touch.
	 */
	public boolean isActive() {
		return this.selected;
	}
}
