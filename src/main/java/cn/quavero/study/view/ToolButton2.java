/*
 * An icon-and-label button like ToolButton, but its two label colors start from fixed color
 * resources and setup takes no colors. setup stores the two icon ids and draws the unselected
 * look. showSelected and showUnselected are the only methods that repaint and set the flag, and
 * setSelect and touch handling go through them. The children exist only when the attribute-set
 * constructor inflates the layout.
 */
package cn.quavero.study.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.quavero.study.R;

public class ToolButton2 extends LinearLayout {

	private MyTextView label;
	private ImageView icon;
	private int selectedIconResource;
	private int unselectedIconResource;
	/**
	 * Field initializers run after the LinearLayout constructor returns, so getResources is ready
	 * here. These defaults stay until setSelectColor or setUnselectColor replace them.
	 */
	private int unselectedColor = getResources().getColor(R.color.tool_button_unselect);
	private int selectedColor = getResources().getColor(R.color.bg_me_page2);
	private boolean touchAutoTab = true; //触屏自动切换选中 默认true
	private boolean selected = false; //是否被选中
	
	public ToolButton2(Context context) {
		super(context);
	}
	
	/**
	 * Uses whichever unselected color is current, so a setUnselectColor call made before setup
	 * already affects the first drawing.
	 */
	public void setup(int selectedIconRes, int unselectedIconRes, int labelRes, boolean autoSelect) {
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
	 * Takes a resource id and stores the resolved value for the next showSelected.
	 */
	public void setSelectColor(int color){
		selectedColor = getResources().getColor(color);
	}
	
	public void setUnselectColor(int color){
		unselectedColor = getResources().getColor(color);
	}
	
	public void setImageResource(int resid){
		icon.setImageResource(resid);
	}
	
	
	/**
	 * With auto-tab on, the button looks selected on down and move and unselected on up, cancel or
	 * any other action. The event then goes on to LinearLayout.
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
	 * Assigns the flag and picks the show method, which writes the same flag again.
	 */
	public void setSelect(boolean b){
		selected = b;
		if (selected) {
			showSelected();
		}else {
			showUnselected();
		}
	}
	
	public void setTouchAutoTab( boolean b){
		this.touchAutoTab = b;
	}

	public ToolButton2(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.layout_tool_button2, this);
		icon = (ImageView) findViewById(R.id.iv_top);
		// The cast needs tv_button in the layout to be a MyTextView, or it throws
		// ClassCastException.
		label = (MyTextView) findViewById(R.id.tv_button);
	}
	
}
