/*
 * A text view with two looks: setSelect swaps the text colour and the rounded background drawable,
 * and isSelectedState returns the last value set. Each constructor loads both colours from
 * resources and starts unselected.
 */
package cn.quavero.XGWangYi.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import cn.quavero.XGWangYi.R;

public class SelectTextView extends AppCompatTextView {
    /**
     * Kept apart from View's own selected state; setSelect does not call setSelected.
     */
    private boolean selected = false;
    private int unselectedTextColor = 0;
    private int selectedTextColor = 0;

    public boolean isSelectedState() {
        return this.selected;
    }

    public void setSelect(boolean selected) {
        this.selected = selected;
        if (selected) {
            setTextColor(this.selectedTextColor);
            setBackgroundResource(R.drawable.background_cornor_selet_textview);
            return;
        }
        setTextColor(this.unselectedTextColor);
        setBackgroundResource(R.drawable.background_cornor_unselet_textview);
    }

    public SelectTextView(Context context) {
        super(context);
        // The colours must be loaded before setSelect(false), which applies the unselected one.
        this.selectedTextColor = getResources().getColor(R.color.bg_me_page2);
        this.unselectedTextColor = getResources().getColor(R.color.homeTabSelect);
        setSelect(false);
    }

    public SelectTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.selectedTextColor = getResources().getColor(R.color.bg_me_page2);
        this.unselectedTextColor = getResources().getColor(R.color.homeTabSelect);
        setSelect(false);
    }

    public SelectTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.selectedTextColor = getResources().getColor(R.color.bg_me_page2);
        this.unselectedTextColor = getResources().getColor(R.color.homeTabSelect);
        setSelect(false);
    }
}
