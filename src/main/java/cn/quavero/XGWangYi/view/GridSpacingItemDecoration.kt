/*
 * Computes per-item offsets so a RecyclerView grid gets even gaps between its columns and rows,
 * and optionally around the outer edges too. Each side's offset comes from the item's column
 * alone, so every column keeps the same total width.
 */
package cn.quavero.XGWangYi.view

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class GridSpacingItemDecoration(private val spanCount: Int, private val spacing: Int, private val includeEdge: Boolean) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view) // item position
        val column = position % spanCount // item column

        if (includeEdge) {
            // With includeEdge, 3 columns and spacing 30, the left/right pairs are 30/10, 20/20
            // and 10/30, so each gap between columns adds up to 30. The first row also gets a top
            // offset.
            outRect.left = spacing - column * spacing / spanCount
            outRect.right = (column + 1) * spacing / spanCount

            if (position < spanCount) { // top edge
                outRect.top = spacing
            }
            outRect.bottom = spacing // item bottom
        } else {
            // Without edges the pairs are 0/20, 10/10 and 20/0, so the outer edges stay flush.
            // Every row except the first gets a top offset.
            outRect.left = column * spacing / spanCount
            outRect.right = spacing - (column + 1) * spacing / spanCount
            if (position >= spanCount) {
                outRect.top = spacing // item top
            }
        }
    }
}
