/*
 * Handles a cell tap that the throttle allows: it shows the handles, redraws, opens and highlights
 * the cell, then scrolls according to readOrientation(). If readBottomShown() is true, the scroll
 * is posted after only 200 ms as a ModeAwareDelayedScrollRunnable, which reads this listener's
 * public fields, and the flag is cleared. Otherwise it scrolls at once: the last column in
 * orientation 0, or the last row in orientation 1, goes toward the cell bottom, and any other cell
 * toward its top.
 */
package com.example.tableview.view

import android.view.View
import cn.quavero.XGWangYi.ui.table.view.AutoTextView
import app.ui.util.ClickThrottle

class ModeAwareDelayedClickListener(
    val tableView: TableView,
    val row: Int,
    val column: Int,
    val cellView: AutoTextView
) : View.OnClickListener {
    override fun onClick(view: View?) {
        // The click does nothing at all when ClickThrottle.isClickAllowed() returns false.
        if (ClickThrottle.isClickAllowed()) {
            tableView.applyHandlesVisible(true)
            tableView.invalidate()
            tableView.openCell(row, column)
            tableView.highlightCell(row, column)
            if (tableView.readBottomShown()) {
                tableView.readParentLayout()
                    .postDelayed(ModeAwareDelayedScrollRunnable(this), 200)
                // Cleared after posting, so the next click takes the immediate path unless the
                // flag is set again.
                tableView.setBottomShown(false)
            } else {
                // Integer division; parent top 600, scroll top 100 and cell height 100 give 5, so
                // the non-last target is cell top − 200.
                val offset =
                    (tableView.readParentLayout().top - tableView.readScrollView()!!.top) / cellView.height
                // Orientation 0 checks the last column, orientation 1 the last row
                if (tableView.readOrientation() == 0) {
                    if (column + 1 == tableView.readColumnCount()) {
                        // The target is cell bottom + scroll top − parent top + half the parent
                        // height, e.g. 900+100−600+200 = 600.
                        tableView.readScrollView()?.smoothScrollTo(
                            0,
                            cellView.bottom + tableView.readScrollView()!!.top - tableView.readParentLayout().top + tableView.readParentLayout().height / 2
                        )
                    } else {
                        tableView.readScrollView()?.smoothScrollTo(
                            0,
                            cellView.top - cellView.height * (offset - 1) / 2
                        )
                    }
                }
                // An independent check; any orientation other than 0 or 1 leaves the view
                // unscrolled.
                if (tableView.readOrientation() == 1) {
                    if (row + 1 == tableView.readRowCount()) {
                        tableView.readScrollView()?.smoothScrollTo(
                            0,
                            cellView.bottom + tableView.readScrollView()!!.top - tableView.readParentLayout().top + tableView.readParentLayout().height / 2
                        )
                    } else {
                        tableView.readScrollView()?.smoothScrollTo(
                            0,
                            cellView.top - cellView.height * (offset - 1) / 2
                        )
                    }
                }
            }
        }
    }
}
