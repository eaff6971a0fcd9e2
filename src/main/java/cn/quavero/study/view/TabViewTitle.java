/*
 * A LinearLayout tab header: a title text above an underline view, both inflated from a layout.
 * select and deselect swap the text color and the line background between two resource pairs and
 * record the state that isActive returns. Only the attribute-set constructor inflates the
 * children. With the one-argument constructor, titleText and tabLine stay null, and select,
 * deselect and setText would throw NullPointerException.
 */
package cn.quavero.study.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.quavero.study.R;

public class TabViewTitle extends LinearLayout {


    TextView titleText;
    View tabLine;
    int selectedTextColor = R.color.mainText;
    int unselectedTextColor = R.color.mainTextBlack;
    int selectedBackground = R.color.mainText;
    int unselectedBackground = R.color.white;
    boolean selected = false;

    public TabViewTitle(Context context) {
        super(context);
    }

    public boolean isActive(){
        return selected;
    }

    public void select(){
        this.selected = true;
        titleText.setTextColor(getResources().getColor(selectedTextColor));
        // selectedBackground is a color id loaded through getDrawable, so the line gets a solid
        // color fill.
        tabLine.setBackground(getResources().getDrawable(selectedBackground));
    }

    public void deselect(){
        this.selected = false;
        titleText.setTextColor(getResources().getColor(unselectedTextColor));
        tabLine.setBackground(getResources().getDrawable(unselectedBackground));
    }

    public void setText(String text){
        titleText.setText(text);
    }

    public TabViewTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates into this view itself, so the layout's views become its direct children.
        inflater.inflate(R.layout.layout_tab_view, this);
        titleText = (TextView) findViewById(R.id.tv_tab_view);
        tabLine = findViewById(R.id.v_tab_line);
    }
}
