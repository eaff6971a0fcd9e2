/*
 * A horizontal LinearLayout that holds a text label and an indicator image, inflated from a layout
 * resource. setCheck marks the item by showing the indicator and recolouring the label.
 * setCheckView toggles only the indicator and always uses one label colour. Hidden indicators are
 * made INVISIBLE, so they keep their space and the label does not shift.
 */
package cn.quavero.XGWangYi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.utils.DebugLog;

public class SelectView extends LinearLayout {
    private TextView textView;
    private ImageView indicatorView;

    /**
     * Both branches set the same indicator background; only visibility and text colour differ.
     */
    public void setCheck(boolean isCheck) {
        if (isCheck) {
            setTextColor(getResources().getColor(R.color.mainText));
            this.indicatorView.setVisibility(View.VISIBLE);
            this.indicatorView.setBackgroundResource(R.drawable.background_indicator);
            return;
        }
        setTextColor(getResources().getColor(R.color.mainTextBlack));
        this.indicatorView.setVisibility(View.INVISIBLE);
        this.indicatorView.setBackgroundResource(R.drawable.background_indicator);
    }

    /**
     * The label always takes mainTextBlack, whatever isCheck is.
     */
    public void setCheckView(boolean isCheck){
        setTextColor(getResources().getColor(R.color.mainTextBlack));
        if (isCheck) {
            this.indicatorView.setVisibility(View.VISIBLE);
            this.indicatorView.setBackgroundResource(R.drawable.background_indicator);
        } else {
            this.indicatorView.setVisibility(View.INVISIBLE);
            this.indicatorView.setBackgroundResource(R.drawable.background_indicator);
        }
    }

    /**
     * Sets the indicator's image source, which is drawn over the background that setCheck assigns.
     */
    public void setImageResource(int resourceID) {
        this.indicatorView.setImageResource(resourceID);
    }

    public void setTextColor(int color) {
        this.textView.setTextColor(color);
    }

    /**
     * TextView.setTextSize(float) treats the value as scaled pixels.
     */
    public void setTextSize(float sp) {
        DebugLog.logInfo("size " + sp);
        this.textView.setTextSize(sp);
    }

    public void setText(int resourceID) {
        this.textView.setText(getResources().getString(resourceID));
        DebugLog.logInfo(" text " + this.textView.getText());
    }

    public void setText(String name) {
        this.textView.setText(name);
        DebugLog.logInfo(" text " + this.textView.getText());
    }

    public SelectView(Context context) {
        super(context);
        init(context);
    }

    public SelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SelectView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // Inflating with this view as root attaches the children directly, so the label and
        // indicator are found inside this view.
        View view = LayoutInflater.from(context).inflate(R.layout.view_select, this);
        this.textView =  view.findViewById(R.id.tv_indicator);
        this.indicatorView =  view.findViewById(R.id.view_indicator);
        setOrientation(HORIZONTAL);
    }
}
