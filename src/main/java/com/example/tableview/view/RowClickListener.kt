/*
 * Handles a cell tap that the throttle allows: it shows the handles, redraws, opens and highlights
 * the cell, then scrolls the scroll view toward it. If readBottomShown() is true, the scroll waits
 * 500 ms in a RowScrollRunnable and the flag is cleared. Otherwise the last row scrolls toward the
 * cell bottom and any other row toward the cell top.
 */
package com.example.tableview.view

import android.view.View
import cn.quavero.XGWangYi.ui.table.view.AutoTextView
import app.ui.util.ClickThrottle

class RowClickListener(val tableView: TableView, val row: Int, val column: Int,
        val cellView: AutoTextView) : View.OnClickListener {
        override fun onClick(view: View?) {
            // The click does nothing at all when ClickThrottle.isClickAllowed() returns false.
            if (ClickThrottle.isClickAllowed()) {
                tableView.applyHandlesVisible(true)
                tableView.invalidate()
                tableView.openCell(row, column)
                tableView.highlightCell(row, column)
                if (tableView.readBottomShown()) {
                    tableView.readParentLayout()
                        .postDelayed(RowScrollRunnable(this), 500)
                    tableView.setBottomShown(false)
                } else if (row + 1 == tableView.readRowCount()) {
                    tableView.readScrollView()?.smoothScrollTo(0, cellView.bottom + tableView.readScrollView()!!.top - tableView.readParentLayout().top + tableView.readParentLayout().height / 2)
                } else {
                    // Parent top 600, scroll top 100 and cell height 100 give 5, so the target is
                    // cell top − 200.
                    val offset = (tableView.readParentLayout().top - tableView.readScrollView()!!.top) / cellView.height
                    tableView.readScrollView()?.smoothScrollTo(0, cellView.top - cellView.height * (offset - 1) / 2)
                }
            }
        }
    }
