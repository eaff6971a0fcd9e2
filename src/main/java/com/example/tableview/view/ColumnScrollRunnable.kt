/*
 * Runs the deferred scroll for a ColumnClickListener and reads all layout values when it executes,
 * after the delay. It scrolls only when readEndY() and the cell bottom, each shifted by the scroll
 * view top, lie below the parent top.
 */
package com.example.tableview.view

class ColumnScrollRunnable(private val clickListener: ColumnClickListener) : Runnable {
    override fun run() {
        // Example: endY 550, scroll top 100 and parent top 600 give 650 > 600, so the first test
        // passes; if either test fails, nothing scrolls.
        if (clickListener.tableView.readEndY() + clickListener.tableView.readScrollView()!!.top > clickListener.tableView.readParentLayout().top && clickListener.cellView.bottom + clickListener.tableView.readScrollView()!!.top > clickListener.tableView.readParentLayout().top) {
            if (clickListener.column + 1 == clickListener.tableView.readColumnCount()) {
                clickListener.tableView.readScrollView()?.smoothScrollTo(
                    0,
                    clickListener.cellView.bottom + clickListener.tableView.readScrollView()!!.top - clickListener.tableView.readParentLayout().top + clickListener.tableView.readParentLayout().height / 2
                )
            } else {
                // An offset of 1 leaves the target at the cell top, and 0 puts it half a cell
                // height below.
                val offset =
                    (clickListener.tableView.readParentLayout().top - clickListener.tableView.readScrollView()!!.top) / clickListener.cellView.height
                clickListener.tableView.readScrollView()?.smoothScrollTo(
                    0,
                    clickListener.cellView.top - clickListener.cellView.height * (offset - 1) / 2
                )
            }
        }
    }
}
