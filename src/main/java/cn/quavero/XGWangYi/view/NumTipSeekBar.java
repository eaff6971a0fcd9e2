package cn.quavero.XGWangYi.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * A seek bar that shows its value above the thumb. The listener hears every change of the value,
 * from the finger or from setSelectProgress.
 */
public class NumTipSeekBar extends AppCompatSeekBar {

    public interface OnProgressChangeListener {
        void onProgressChanged(int progress);
    }

    private OnProgressChangeListener progressListener;
    private final Paint tipPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public NumTipSeekBar(Context context) {
        this(context, null);
    }

    public NumTipSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMax(10);
        tipPaint.setTextAlign(Paint.Align.CENTER);
        tipPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (progressListener != null) {
                    progressListener.onProgressChanged(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    public void setMaxProgress(int max) {
        setMax(max);
    }

    /** Kept between 0 and the maximum. */
    public void setSelectProgress(int progress) {
        setProgress(Math.max(0, Math.min(progress, getMax())));
    }

    /** With notify false the value is set without telling the listener. */
    public void setSelectProgress(int progress, boolean notify) {
        OnProgressChangeListener listener = progressListener;
        if (!notify) {
            progressListener = null;
        }
        setSelectProgress(progress);
        progressListener = listener;
    }

    public int getSelectProgress() {
        return getProgress();
    }

    public void setOnProgressChangeListener(OnProgressChangeListener listener) {
        progressListener = listener;
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getThumb() != null) {
            float x = getPaddingLeft() + getThumb().getBounds().centerX() - getThumbOffset();
            canvas.drawText(String.valueOf(getProgress()), x, tipPaint.getTextSize(), tipPaint);
        }
    }
}
