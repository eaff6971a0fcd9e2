/*
 * Renders a tab header from an inflated layout with a title text and an underline view, and
 * switches between a selected and an unselected look. select and deselect change text size, text
 * color and underline background together, and record the state that isActive returns.
 */
package cn.quavero.XGWangYi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.quavero.XGWangYi.R;

public class TabViewTitle extends LinearLayout {

    TextView titleView;
    View lineView;
    int selectedTextColor = R.color.mainText;
    int unselectedTextColor = R.color.mainTextBlack;
    int selectedBackground = R.drawable.bkg_blue_corn_line;
    /**
     * A color resource, which getDrawable turns into a plain color drawable for the underline.
     */
    int unselectedBackground = R.color.white;

    boolean selected = false;


    /**
     * Only this constructor inflates the layout and finds the child views that select, deselect
     * and setText use.
     */
    public TabViewTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_tab_view, this);
        titleView = findViewById(R.id.tv_tab_view);
        lineView = findViewById(R.id.v_tab_line);
    }

    public TabViewTitle(Context context) {
        super(context);
    }


    public boolean isActive() {
        return selected;
    }

    public void select() {
        this.selected = true;
        // Size is in scaled pixels: 16 when selected, 14 after deselect.
        titleView.setTextSize(16);
        titleView.setTextColor(getResources().getColor(selectedTextColor));
        lineView.setBackground(getResources().getDrawable(selectedBackground));
    }

    public void deselect() {
        this.selected = false;
        titleView.setTextSize(14);
        titleView.setTextColor(getResources().getColor(unselectedTextColor));
        lineView.setBackground(getResources().getDrawable(unselectedBackground));
    }

    public void setText(String  string) {
        titleView.setText(string);
    }
}
