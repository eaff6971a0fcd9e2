/*
 * Handles a cell tap and picks its scroll rule by readOrientation(): orientation 0 treats the last
 * column specially, orientation 1 the last row. An allowed click first shows the handles, redraws,
 * opens and highlights the cell. If readBottomShown() is true, the scroll is posted 500 ms later
 * as a ModeAwareScrollRunnable and the flag is cleared.
 */
package com.example.tableview.view

import android.view.View
import cn.quavero.XGWangYi.ui.table.view.AutoTextView
import app.ui.util.ClickThrottle

class ModeAwareClickListener(
    val tableView: TableView, val row: Int, val column: Int, val cellView: AutoTextView
) : View.OnClickListener {
    override fun onClick(view: View?) {
        // A throttled click returns without opening or highlighting anything.
        if (ClickThrottle.isClickAllowed()) {
            tableView.applyHandlesVisible(true)
            tableView.invalidate()
            tableView.openCell(row, column)
            tableView.highlightCell(row, column)
            if (tableView.readBottomShown()) {
                tableView.readParentLayout()
                    .postDelayed(ModeAwareScrollRunnable(this), 500)
                // Cleared after posting, so the next click scrolls at once unless the flag is set
                // again.
                tableView.setBottomShown(false)
            } else {
                // Shared by both non-last branches; parent top 600, scroll top 100 and cell height
                // 100 give 5, so that target is cell top − 200.
                val offset = (tableView.readParentLayout().top - tableView.readScrollView()!!.top) / cellView.height
                // Orientation 0 checks the last column, orientation 1 the last row
                if (tableView.readOrientation() == 0) {
                    if (column + 1 == tableView.readColumnCount()) {
                        // Last-column target: cell bottom + scroll top − parent top + half the
                        // parent height, e.g. 900+100−600+200 = 600.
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
                // A separate if, not an else; any orientation other than 0 or 1 skips scrolling
                // entirely.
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
