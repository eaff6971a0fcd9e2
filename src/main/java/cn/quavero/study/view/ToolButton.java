/*
 * An icon-and-label button that switches between a selected and an unselected icon and label
 * color. setup must run first: it stores both icon ids and both colors and draws the unselected
 * look. showSelected and showUnselected are the only methods that repaint and write the selected
 * flag. setSelect calls them, and so does touch handling while touchAutoTab is on. The children
 * exist only after the attribute-set constructor inflates the layout.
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

public class ToolButton extends LinearLayout {

	private TextView label;
	private ImageView icon;
	private int selectedIconResource;
	private int unselectedIconResource;
	private int unselectedColor;
	private int selectedColor;
	private boolean touchAutoTab = true; //触屏自动切换选中 默认true
	private boolean selected = false; //是否被选中
	
	public ToolButton(Context context) {
		super(context);
	}
	
	/**
	 * The two color arguments are stored as resolved color values, unlike setSelectColor and
	 * setUnSelectColor, which take resource ids. The selected flag is left unchanged here even
	 * though the unselected look is drawn.
	 */
	public void setup(int selectedIconRes, int unselectedIconRes, int labelRes,
                      int unselectedColorRes, int selectedColorRes, boolean autoSelect) {
        unselectedColor = unselectedColorRes;
        selectedColor = selectedColorRes;
		label.setText(getResources().getString(labelRes));
		label.setTextColor(unselectedColor);
		icon.setImageResource(unselectedIconRes);
		touchAutoTab = autoSelect;
		selectedIconResource = selectedIconRes;
		unselectedIconResource = unselectedIconRes;
	}
	
	public void showSelected() {
		label.setTextColor(selectedColor);
		icon.setImageResource(selectedIconResource);
		selected = true;
	}
	
	public void showUnselected() {
		label.setTextColor(unselectedColor);
		icon.setImageResource(unselectedIconResource);
		selected = false;
	}

	/**
	 * Resolves a color resource id into a value; it shows up only at the next show call.
	 */
	public void setSelectColor(int color){
        selectedColor = getResources().getColor(color);
    }

    public void setUnSelectColor(int color){
        unselectedColor = getResources().getColor(color);
    }

	public void setImageResource(int resid){
	    icon.setImageResource(resid);
    }

    public void setColors(int selectColor, int unSelectColor){
        setSelectColor(selectColor);
        setUnSelectColor(unSelectColor);
    }
	
	
	/**
	 * While the finger is down or moving, the button looks selected; up or any other action, such
	 * as cancel, returns it to unselected. The event still goes on to LinearLayout for click
	 * handling.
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
	 * The show method writes the flag again with the same value, so the result matches the
	 * argument.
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

	/**
	 * The one-argument constructor leaves label and icon null, so setup and the show methods work
	 * only on views built through this one.
	 */
	public ToolButton(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.layout_tool_button, this);
		icon = (ImageView) findViewById(R.id.iv_home_icon);
		label = (TextView) findViewById(R.id.tv_home_name);
	}
	
}
