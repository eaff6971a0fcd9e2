/*
 * Builds a two-item popup menu from popwindow_menu that reports the tapped item's view id to an
 * OnMenuItemClickListener. The constructor inflates the layout and gives both text items the same
 * click handler. setupPopup then sizes the window from dimension resources and makes it focusable
 * with a transparent background. The handlers read the listener field at click time, so
 * setOnClickListener works at any point after construction.
 */
package cn.quavero.XGWangYi.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.quavero.XGWangYi.R;

public class MenuPopupWindow extends PopupWindow {

    private OnMenuItemClickListener listener;

    public MenuPopupWindow(Context activity) {
        super(activity);
        View contentView = LayoutInflater.from(activity).inflate(R.layout.popwindow_menu, null);

        TextView metrial = (TextView) contentView.findViewById(R.id.tv_material);
        TextView subscription = (TextView) contentView.findViewById(R.id.tv_subscription);

        metrial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != listener) {
                    // Passes the view id rather than a position, so the listener tells the items
                    // apart by comparing it with R.id.tv_material or R.id.tv_subscription.
                    listener.onItemSelected(view.getId());
                }
            }
        });
        subscription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != listener) {
                    listener.onItemSelected(view.getId());
                }
            }
        });
        setupPopup(contentView, activity);
    }

    public void setOnClickListener(OnMenuItemClickListener onclickListener) {
        listener = onclickListener;
    }

    private void setupPopup(View content, Context context) {
        setContentView(content);
        // Dimension resources are converted to whole pixels here; the cast drops any fraction.
        int wight = (int) context.getResources().getDimension(R.dimen.dp_80);
        int height = (int) context.getResources().getDimension(R.dimen.dp_90);
        setWidth(wight);
        setHeight(height);
        // Focusable lets the popup take key and touch focus, so an outside touch or back press can
        // dismiss it.
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public interface OnMenuItemClickListener {
        void onItemSelected(int id);
    }
}
