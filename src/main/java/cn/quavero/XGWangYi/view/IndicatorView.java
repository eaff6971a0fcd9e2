/*
 * A vertical tab indicator that inflates view_indicator into itself and keeps its text and
 * underline views. setCheck switches the text colour and shows or hides the underline.
 * setCheckView toggles only the underline and keeps the text dark, and setLineWidth and
 * setTextSize adjust the pieces.
 */
package cn.quavero.XGWangYi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.utils.DebugLog;

public class IndicatorView extends LinearLayout {
	private TextView textView;
	private View lineView;

	public IndicatorView(Context context) {
		super(context);
		initView(context);
	}

	public IndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public IndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	private void initView(Context context) {

		View view = LayoutInflater.from(context).inflate(R.layout.view_indicator, this);
		textView = (TextView) view.findViewById(R.id.tv_indicator);
		lineView = view.findViewById(R.id.view_indicator);
		setOrientation(VERTICAL);

	}

	/**
	 * Takes a string resource id, not the text itself.
	 */
	public void setText(int id) {

		textView.setText(getResources().getString(id));
		DebugLog.logInfo(" text " + textView.getText());
	}

	public void setLineWidth(int width) {
		// The cast needs the underline to sit directly in a LinearLayout, so that its params are
		// LinearLayout.LayoutParams.
		LayoutParams layoutParams = (LayoutParams) lineView.getLayoutParams();

		layoutParams.width = width;
		lineView.setLayoutParams(layoutParams);
	}

	public void setCheck(boolean isCheck) {
		if (isCheck) {
			setTextColor(getResources().getColor(R.color.mainText));
			lineView.setVisibility(View.VISIBLE);
			lineView.setBackgroundResource(R.drawable.background_indicator);
		} else {
			setTextColor(getResources().getColor(R.color.mainTextBlack));
			// INVISIBLE rather than GONE keeps the underline's space, so switching tabs does not
			// shift the layout.
			lineView.setVisibility(View.INVISIBLE);
			lineView.setBackgroundResource(R.drawable.background_indicator);
		}
	}
	public void setCheckView(boolean isCheck) {
		// The text colour is the same in both states; only the underline marks the selection.
		setTextColor(getResources().getColor(R.color.mainTextBlack));
		if (isCheck) {
			lineView.setVisibility(View.VISIBLE);
			lineView.setBackgroundResource(R.drawable.background_indicator);
		} else {
			lineView.setVisibility(View.INVISIBLE);
			lineView.setBackgroundResource(R.drawable.background_indicator);
		}
	}

	public void setTextColor(int color) {
		textView.setTextColor(color);
	}

	public void setTextSize(float size) {
		DebugLog.logInfo("size " + size);
		textView.setTextSize(size);
	}
}
