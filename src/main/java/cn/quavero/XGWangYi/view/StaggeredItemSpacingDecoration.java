/*
 * Adds gaps between items of a two-column staggered grid. Every item gets a bottom gap, and items
 * with an odd span index also get a left gap, so the horizontal gap appears only between the
 * columns. The spacing is given in dp and converted to pixels for the current display.
 */
package cn.quavero.XGWangYi.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class StaggeredItemSpacingDecoration extends RecyclerView.ItemDecoration {

    private int spacing;

    private Context context;

    public StaggeredItemSpacingDecoration(Context context,int spacing) {
        this.context = context;
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The cast requires the RecyclerView to use StaggeredGridLayoutManager; any other layout
        // params would throw ClassCastException.
        StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
        int column = layoutParams.getSpanIndex();
        // Example: spacing 8 on a screen with density 2 gives 16 px.
        int spacingPx = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, spacing, context.getResources().getDisplayMetrics());
        if (column % 2 == 0) {
            outRect.left = 0;
        } else {
            outRect.left = spacingPx;
        }
        outRect.bottom = spacingPx;
    }
}
