/*
 * Stacks every child over the whole area. onMeasure measures each child against exact specs of the
 * incoming sizes, and onLayout gives every child the full bounds from the top-left corner, so
 * later children draw over earlier ones.
 */
package cn.quavero.XGWangYi.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class OCRFrameLayout extends ViewGroup {
    public OCRFrameLayout(Context context) {
        super(context);
    }

    public OCRFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs);
    }

    public OCRFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyAttributes(attrs);

    }

    private void applyAttributes(AttributeSet attributeSet) {

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            // r - l and b - t are this view's own width and height, and child coordinates are
            // relative to it. For bounds 0,0,1080,1920 each child gets 0,0,1080,1920.
            child.layout(0, 0, r - l, b - t);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {


        // This sets default dimensions that setMeasuredDimension replaces at the end.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int count = getChildCount();
        final int frameWidth = MeasureSpec.getSize(widthMeasureSpec);
        final int frameHeight = MeasureSpec.getSize(heightMeasureSpec);

        for (int index = 0; index < count; index++) {
            final View child = getChildAt(index);
            int childWidthSpec = MeasureSpec.makeMeasureSpec(frameWidth, MeasureSpec.EXACTLY);
            int childHeightSpec = MeasureSpec.makeMeasureSpec(frameHeight, MeasureSpec.EXACTLY);
            // measureChild combines these exact specs with each child's layout params and this
            // view's padding.
            measureChild(child, childWidthSpec, childHeightSpec);
        }

        // frameWidth is the spec's own size, so resolveSize returns that size in every spec mode.
        int widthSize = resolveSize(frameWidth, widthMeasureSpec);
        int heightSize = resolveSize(frameHeight, heightMeasureSpec);

        setMeasuredDimension(widthSize, heightSize);
    }

}
