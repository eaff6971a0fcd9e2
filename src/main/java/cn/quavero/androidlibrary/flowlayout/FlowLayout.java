package cn.quavero.androidlibrary.flowlayout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows tags as rounded labels, left to right, wrapping to a new row when a label does not fit.
 * setTags replaces the labels shown; the tag whose id was given to setSelectTagId is drawn
 * selected. Sizes are given for a 360dp wide screen and scaled by ScreenUtil.
 */
public class FlowLayout extends ViewGroup {
    private List<FlowLabel> tags = new ArrayList<>();
    private String selectTagId;
    private OnTagClickListener onTagClickListener;
    private final int spacing;
    private final int padH;
    private final int padV;

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = ScreenUtil.getAdaptedPx(context, 8);
        padH = ScreenUtil.getAdaptedPx(context, 10);
        padV = ScreenUtil.getAdaptedPx(context, 4);
    }

    public List<FlowLabel> getTags() {
        return tags;
    }

    public void setTags(List<FlowLabel> tags) {
        this.tags = tags;
        removeAllViews();
        for (final FlowLabel label : tags) {
            TextView view = new TextView(getContext());
            view.setText(label.text);
            view.setPadding(padH, padV, padH, padV);
            boolean selected = label.id != null && label.id.equals(selectTagId);
            GradientDrawable background = new GradientDrawable();
            background.setCornerRadius(padH);
            background.setColor(selected ? Color.rgb(0x33, 0x99, 0xff) : Color.rgb(0xee, 0xee, 0xee));
            view.setBackground(background);
            view.setTextColor(selected ? Color.WHITE : Color.rgb(0x33, 0x33, 0x33));
            view.setOnClickListener(v -> {
                if (onTagClickListener != null) onTagClickListener.onTagClick(label);
            });
            view.setOnLongClickListener(v -> {
                if (onTagClickListener != null) onTagClickListener.onTagLongClick(label);
                return true;
            });
            addView(view);
            if (selected && onTagClickListener != null) onTagClickListener.onTagSelected(label);
        }
    }

    public void setSelectTagId(String selectTagId) {
        this.selectTagId = selectTagId;
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        boolean unbounded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED;
        int x = 0, rowHeight = 0, height = 0, widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            if (!unbounded && x > 0 && x + w > maxWidth) {
                height += rowHeight + spacing;
                x = 0;
                rowHeight = 0;
            }
            x += w + spacing;
            widest = Math.max(widest, x - spacing);
            rowHeight = Math.max(rowHeight, h);
        }
        height += rowHeight;
        setMeasuredDimension(resolveSize(widest + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0, y = 0, rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            if (x > 0 && x + w > maxWidth) {
                y += rowHeight + spacing;
                x = 0;
                rowHeight = 0;
            }
            child.layout(getPaddingLeft() + x, getPaddingTop() + y, getPaddingLeft() + x + w, getPaddingTop() + y + h);
            x += w + spacing;
            rowHeight = Math.max(rowHeight, h);
        }
    }
}
