/*
 * An AppCompatImageView that carries a public `checked` flag and a showCheck flag for callers.
 * Touch, detach and drawing all pass straight to the superclass, so it looks and behaves as a
 * plain image view.
 */
package cn.quavero.XGWangYi.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

public class GridImageView extends AppCompatImageView {
	public boolean checked = false;

	public GridImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GridImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	boolean showCheck = false;

	/**
	 * Stores the flag read in onDraw without calling invalidate.
	 */
	public void setIsShowCheck(boolean showCheck) {
		this.showCheck = showCheck;
	}


	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				break;
		}
		// Returns the superclass result, so clicks work as they do in ImageView.
		return super.onTouchEvent(event);
	}


	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (showCheck) {
		}

	}


	private ImageView imageView;

	public ImageView getImageView() {
		return imageView;
	}

}
