package cn.quavero.XGWangYi.swipe;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

/**
 * One column of a swipe-out menu. Its width is the icon's width, or 80dp when it has none.
 */
public class SwipeMenuItem {
    private final Context context;
    private Drawable icon;
    private String title;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public int getTitleSize() {
        return 16;
    }

    public int getTitleColor() {
        return Color.WHITE;
    }

    public int getWidth() {
        if (icon != null && icon.getIntrinsicWidth() > 0) {
            return icon.getIntrinsicWidth();
        }
        return (int) (80 * context.getResources().getDisplayMetrics().density);
    }
}
