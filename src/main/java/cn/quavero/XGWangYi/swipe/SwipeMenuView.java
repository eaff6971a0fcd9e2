/*
 * Builds a horizontal row of swipe-menu buttons, one column per SwipeMenuItem, and reports which
 * one was tapped. The constructor walks the menu's items with a running index that addItem stores
 * as each column's view id. onClick reads that id back as the item index and passes it, with the
 * row position and the menu, to the listener, then asks the SwipeMenuLayout to close. setLayout
 * must be called before any click arrives while a listener is set, because onClick reads
 * menuLayout.
 */
package cn.quavero.XGWangYi.swipe;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Iterator;

public class SwipeMenuView extends LinearLayout implements View.OnClickListener {
    private SwipeMenuLayout menuLayout;
    private SwipeMenu menu;
    private OnMenuItemClickListener listener;
    /**
     * Row position set by the owner and passed unchanged to the listener on every click.
     */
    private int position;

    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    public int getPosition() {
        return this.position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Items are added in list order, so each column index matches the item's place in
     * getMenuItems; an empty list gives an empty row.
     */
    public SwipeMenuView(SwipeMenu menu) {
        super(menu.getContext());
        setOrientation(LinearLayout.HORIZONTAL);
        this.menu = menu;
        int i = 0;
        Iterator it = this.menu.getMenuItems().iterator();
        while (true) {
            if (it.hasNext()) {
                addItem((SwipeMenuItem) it.next(), i);
                i = i + 1;
            } else {
                return;
            }
        }
    }

    // Each item gets a clickable column whose id is its index in the menu
    private void addItem(SwipeMenuItem swipeMenuItem, int i) {
        // Width comes from the item; height fills the row.
        LayoutParams layoutParams = new LayoutParams(swipeMenuItem.getWidth(), LayoutParams.MATCH_PARENT);
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setId(i);
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setLayoutParams(layoutParams);
        linearLayout.setOnClickListener(this);
        addView(linearLayout);
        // The icon is added before the title, so it sits above it in the vertical column; an item
        // with neither still gets an empty clickable column.
        if (swipeMenuItem.getIcon() != null) {
            linearLayout.addView(createIcon(swipeMenuItem));
        }
        if (!TextUtils.isEmpty(swipeMenuItem.getTitle())) {
            linearLayout.addView(createTitle(swipeMenuItem));
        }
    }

    private ImageView createIcon(SwipeMenuItem swipeMenuItem) {
        ImageView imageView = new ImageView(getContext());
        // LayoutParams sizes are pixels, so the icon is 80 px tall whatever the screen density.
        imageView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, 80));
        imageView.setImageDrawable(swipeMenuItem.getIcon());
        return imageView;
    }

    private TextView createTitle(SwipeMenuItem swipeMenuItem) {
        TextView textView = new TextView(getContext());
        textView.setText(swipeMenuItem.getTitle());
        textView.setGravity(Gravity.CENTER);
        // setTextSize(float) reads the value as scaled pixels (sp).
        textView.setTextSize(swipeMenuItem.getTitleSize());
        textView.setTextColor(swipeMenuItem.getTitleColor());
        return textView;
    }

    @Override
    public void onClick(View view) {
        // Taps do nothing unless a listener is set and the layout reports the menu open; the menu
        // closes only after the listener has run.
        if (this.listener != null && this.menuLayout.isOpen()) {
            this.listener.onMenuItemClick(this.position, this.menu, view.getId());
            this.menuLayout.smoothCloseMenu();
        }
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        this.listener = onMenuItemClickListener;
    }

    public void setLayout(SwipeMenuLayout swipeMenuLayout) {
        this.menuLayout = swipeMenuLayout;
    }
}
