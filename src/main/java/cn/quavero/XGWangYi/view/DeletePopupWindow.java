/*
 * Shows a small fixed-size popup over a list item and passes any tap on it to an
 * OnDeleteClickListener. The constructor inflates window_delete and sizes the window from
 * dimension resources. The listener is read only when a tap arrives, so it can be set at any time.
 * showAboveAnchor works out a vertical offset from the anchor's screen position, the list
 * paddings, the item height and the window top, then shows the popup centred horizontally on the
 * anchor.
 */
package cn.quavero.XGWangYi.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.utils.CommonUtils;

public class DeletePopupWindow extends  PopupWindow{
    private View rootView;
    private OnDeleteClickListener listener;
    private Context context;
    public DeletePopupWindow(Context context){
        super(context);
        this.context=context;
        initRootView();
        initWindow();
    }

    private void initRootView() {
        rootView= LayoutInflater.from(context).inflate(R.layout.window_delete,null);
        // A tap is forwarded only while a listener is set; with none, the tap is ignored.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener!=null){
                    listener.onClick(v);
                }
            }
        });
    }

    private void initWindow() {
        setContentView(rootView);
        setWidth((int) context.getResources().getDimension(R.dimen.delete_window_width));
        setHeight((int)context.getResources().getDimension(R.dimen.delete_window_height));
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
    public void setOnClickListener(OnDeleteClickListener listener){
        this.listener=listener;
    }

    public void showAboveAnchor(View anchor, int listContentPaddingBottom, int listContentPadingTop, int itemHeight) {
        if (!isShowing()){
            //获取需要在其上方显示的控件的位置信息
            int[] location = new int[2];
            //获取在整个屏幕内的绝对坐标
            anchor.getLocationOnScreen(location);
            int windowHeight= CommonUtils.getWindowTop((Activity) context);
            // y is the anchor's bottom in screen coordinates, less both paddings, one item height
            // and the window top from CommonUtils.getWindowTop.
            int y = location[1] + anchor.getHeight() - listContentPaddingBottom - listContentPadingTop - itemHeight - windowHeight;
            int bottap=35;

            // upward offset that places the window above the anchor
            if (y>anchor.getHeight()){
                // For an anchor 120 px high and a popup 80 px high, y becomes 165. showAsDropDown
                // puts the popup's top 165 px above the anchor's bottom, so the popup's bottom
                // ends 35 px below the anchor's top.
                y=anchor.getHeight()+getHeight()-bottap;
            }else {
                if (y>100){
                    y=y-bottap;
                }else {
                    // A small y loses a third, so 90 becomes 60, and then gains the popup height,
                    // giving 140 for an 80 px popup.
                    y=y-(y/3);
                }
                y=y+getHeight();
            }
            // Centres the popup on the anchor: an anchor 600 px wide and a popup 200 px wide give
            // x = 200.
            int x= anchor.getWidth()/2-getWidth()/2;
            showAsDropDown(anchor,x,-y, Gravity.START);
        }
    }

    public void dismissIfShowing() {
        if(isShowing()){
            dismiss();
        }
    }


    public interface OnDeleteClickListener{
        void onClick(View view);
    }
}
