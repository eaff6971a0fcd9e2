/*
 * A LinearLayout that inflates a layout holding an icon and a title, and swaps the icon between a
 * selected and an unselected image to show a checked flag. Each constructor inflates first, so
 * setCheck and setTitle can use the child views afterwards.
 */
package cn.quavero.XGWangYi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.quavero.XGWangYi.R;

public class CheckedView extends LinearLayout {

	private ImageView checkIcon;
	private TextView titleView;

	/**
	 * Starts false, but the icon keeps the layout's image until setCheck is first called.
	 */
	private boolean checked;

	public CheckedView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		initView(context);
	}

	public CheckedView(Context context, AttributeSet attrs) {
		super(context, attrs);

		initView(context);
	}

	public CheckedView(Context context) {
		super(context);

		initView(context);
	}

	public boolean isChecked(){
		return checked;
	}
	
	public void setCheck(boolean checked){
		this.checked = checked;
		if (checked) {
			checkIcon.setImageResource(R.mipmap.ico_qr_code_select);
		}else{
			checkIcon.setImageResource(R.mipmap.ico_qr_code_unselect);
		}
	}
	
	private void initView(Context context) {
		View view = LayoutInflater.from(context).inflate(R.layout.layout_checked, this);
		
		checkIcon = (ImageView) view.findViewById(R.id.iv_check);
		titleView = (TextView) view.findViewById(cn.quavero.XGWangYi.R.id.tv_title);
	}
	
	public void setTitle(String title){
		titleView.setText(title);
	}
}
