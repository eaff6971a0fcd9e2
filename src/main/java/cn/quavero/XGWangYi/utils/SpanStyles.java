package cn.quavero.XGWangYi.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

import cn.quavero.XGWangYi.base.BaseApplication;

/**
 * Spans for the figures in count texts: create() gives a span that draws its range in the app's
 * number font (BaseApplication's typeface), as CustomFontTextView does for whole views.
 */
public class SpanStyles {
    private final Typeface typeface;

    private SpanStyles(Typeface typeface) {
        this.typeface = typeface;
    }

    public static SpanStyles of(Context context) {
        return new SpanStyles(((BaseApplication) context.getApplicationContext()).getTypeface());
    }

    public MetricAffectingSpan create() {
        final Typeface face = typeface;
        return new MetricAffectingSpan() {
            @Override
            public void updateMeasureState(TextPaint paint) {
                paint.setTypeface(face);
            }

            @Override
            public void updateDrawState(TextPaint paint) {
                paint.setTypeface(face);
            }
        };
    }
}
