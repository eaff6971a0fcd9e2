/*
 * Runs the deferred scroll for a RowClickListener after the delay, reading layout values at that
 * moment. It scrolls only when readEndY() and the cell bottom, shifted by the scroll view top, lie
 * below the parent top.
 */
package com.example.tableview.view

class RowScrollRunnable(val clickListener: RowClickListener) : Runnable {
    override fun run() {
        // Example: endY 550, scroll top 100 and parent top 600 give 650 > 600; if either test
        // fails, nothing happens.
        if (clickListener.tableView.readEndY() + clickListener.tableView.readScrollView()!!.top > clickListener.tableView.readParentLayout().top && clickListener.cellView.bottom + clickListener.tableView.readScrollView()!!.top > clickListener.tableView.readParentLayout().top) {
            if (clickListener.row + 1 == clickListener.tableView.readRowCount()) {
                clickListener.tableView.readScrollView()?.smoothScrollTo(0, clickListener.cellView.bottom + clickListener.tableView.readScrollView()!!.top - clickListener.tableView.readParentLayout().top + clickListener.tableView.readParentLayout().height / 2)
            } else {
                // An offset of 1 targets the cell top exactly, and 5 targets it two cell heights
                // higher.
                val offset = (clickListener.tableView.readParentLayout().top - clickListener.tableView.readScrollView()!!.top) / clickListener.cellView.height
                clickListener.tableView.readScrollView()?.smoothScrollTo(0, clickListener.cellView.top - clickListener.cellView.height * (offset - 1) / 2)
            }
        }
    }
}
