/*
 * A selectable item with a text and an underline: setSelect shows selectedColor text over the
 * bkg_blue_corn_line background, or default-coloured text over a white line. Only the XML
 * constructor inflates view_item and finds the views, so setText and setSelect need an item built
 * that way.
 */
package cn.quavero.XGWangYi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.quavero.XGWangYi.R;

public class ItemView extends LinearLayout {

	private View lineView;
	private TextView textView;
	Context context;
	/**
	 * Read once from main_color_blue at construction.
	 */
	int selectedColor;
	public ItemView(Context context) {
		super(context);
		this.context=context;
	}

	public void setText(String text) {
		textView.setText(text);
	}

	public void setSelect(boolean isSelect) {
		if (isSelect) {
			textView.setTextColor(selectedColor);
			lineView.setBackgroundResource(R.drawable.bkg_blue_corn_line);
		} else {
			textView.setTextColor(context.getResources().getColor(R.color.text_default_color));
			// Unselected paints the line white instead of hiding it, so the line keeps its place
			// in the layout.
			lineView.setBackgroundColor(context.getResources().getColor(R.color.white));
		}
	}

	public ItemView(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.context=context;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_item, this);
		textView = (TextView) findViewById(R.id.tv_type_name);
		lineView = findViewById(R.id.line);
		selectedColor=this.context.getResources().getColor(R.color.main_color_blue);
	}
}
