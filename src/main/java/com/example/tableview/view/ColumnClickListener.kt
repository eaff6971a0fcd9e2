/*
 * Handles a cell tap that the throttle allows: it shows the handles, redraws, opens and highlights
 * the cell, then scrolls the scroll view toward it. If readBottomShown() is true, the scroll waits
 * 500 ms in a ColumnScrollRunnable that reads this listener's public fields, and the flag is
 * cleared.
 */
package com.example.tableview.view

import android.view.View
import cn.quavero.XGWangYi.ui.table.view.AutoTextView
import app.ui.util.ClickThrottle

class ColumnClickListener(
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
                    .postDelayed(ColumnScrollRunnable(this), 500)
                // Cleared after posting, so the next click takes the immediate path unless
                // something sets the flag again.
                tableView.setBottomShown(false)
            } else if (column + 1 == tableView.readColumnCount()) {
                // Last column: the target is cell bottom + scroll top − parent top + half the
                // parent height, e.g. 900+100−600+200 = 600.
                tableView.readScrollView()?.smoothScrollTo(
                    0,
                    cellView.bottom + tableView.readScrollView()!!.top - tableView.readParentLayout().top + tableView.readParentLayout().height / 2
                )
            } else {
                // Integer division: parent top 600, scroll top 100 and cell height 100 give 5, so
                // the target is cell top − 100*4/2, which is cell top − 200.
                val offset =
                    (tableView.readParentLayout().top - tableView.readScrollView()!!.top) / cellView.height
                tableView.readScrollView()?.smoothScrollTo(
                    0,
                    cellView.top - cellView.height * (offset - 1) / 2
                )
            }
        }
    }
}
