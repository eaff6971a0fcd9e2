/*
 * A variant of the vertical tab indicator built from the same view_indicator layout. setCheck and
 * setCheckView behave as in IndicatorView. setCheckInHome also enlarges the text and thickens its
 * glyphs when selected, and shrinks and thins them otherwise. The thickening works because
 * initView sets the text paint to FILL_AND_STROKE, so the paint's stroke width is drawn around
 * every glyph.
 */
package cn.quavero.XGWangYi.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.DimensionUtil;

public class IndicatorView1 extends LinearLayout {
	private TextView textView;
	private View lineView;

	public IndicatorView1(Context context) {
		super(context);
		initView(context);
	}

	public IndicatorView1(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public IndicatorView1(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	private void initView(Context context) {
		// Kept for the DimensionUtil lookups in setCheckInHome.
		this.context=context;
		View view = LayoutInflater.from(context).inflate(R.layout.view_indicator, this);
		textView = (TextView) view.findViewById(R.id.tv_indicator);
		lineView = view.findViewById(R.id.view_indicator);
		setOrientation(VERTICAL);
		textView.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);

	}

	public void setText(int id) {

		textView.setText(getResources().getString(id));
		DebugLog.logInfo(" text " + textView.getText());
	}

	public void setLineSize(int height, int width) {
		// Same cast rule: the underline's parent must be a LinearLayout.
		LayoutParams layoutParams = (LayoutParams) lineView.getLayoutParams();
		layoutParams.height = height;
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
			lineView.setVisibility(View.INVISIBLE);
			lineView.setBackgroundResource(R.drawable.background_indicator);
		}
	}

	private Context context;
	/**
	 * Selected uses the sp_15 dimension, a 0.8 px stroke and the ico_tab_selected mipmap
	 * underline; unselected uses sp_12 and a stroke width of 0.
	 */
	public void setCheckInHome(boolean isCheck) {
		if (isCheck) {
			setTextColor(getResources().getColor(R.color.text_default_color));
			lineView.setVisibility(View.VISIBLE);
			// The dimension value goes to TextView.setTextSize(float), which reads the number as
			// sp.
			setTextSize(DimensionUtil.instance.getResourceFloat(context,R.dimen.sp_15));
			setThickStroke();
			lineView.setBackgroundResource(R.mipmap.ico_tab_selected);
		} else {
			setTextColor(getResources().getColor(R.color.mainTextHint));
			setTextSize(DimensionUtil.instance.getResourceFloat(context,R.dimen.sp_12));
			resetStroke();
			lineView.setVisibility(View.INVISIBLE);
			lineView.setBackgroundResource(R.mipmap.ico_tab_selected);
		}
	}
	public void setCheckView(boolean isCheck) {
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

	private void setTextSize(float size) {
		DebugLog.logInfo("size " + size);
		textView.setTextSize(size);
	}
	private void resetStroke()
	{
		// Returns the stroke to 0, the Paint default.
		textView.getPaint().setStrokeWidth(0f);
	}
	private void setThickStroke() {

		// 0.8 px of stroke around each glyph in FILL_AND_STROKE style gives a bolder look without
		// changing the typeface.
		textView.getPaint().setStrokeWidth(0.8f);

	}
}
