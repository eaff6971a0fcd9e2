/*
 * Runs the deferred scroll posted 500 ms later by ModeAwareClickListener, reading that listener's
 * fields and the current layout when it executes. It scrolls only if readEndY() and the cell
 * bottom, each offset by the scroll view top, lie below the parent top. Orientation 0 then
 * special-cases the last column and orientation 1 the last row; other orientations do not scroll.
 */
package com.example.tableview.view

class ModeAwareScrollRunnable(private val clickListener: ModeAwareClickListener) : Runnable {
    override fun run() {
        // Integer division; 600, 100 and a cell height of 100 give 5, so the non-last target is
        // cell top − 200.
        val offset = (clickListener.tableView.readParentLayout().top - clickListener.tableView.readScrollView()!!.top) / clickListener.cellView.height
        // Example: endY 550, scroll top 100 and parent top 600 give 650 > 600; if either test
        // fails, nothing scrolls.
        if (clickListener.tableView.readEndY() + clickListener.tableView.readScrollView()!!.top > clickListener.tableView.readParentLayout().top && clickListener.cellView.bottom + clickListener.tableView.readScrollView()!!.top > clickListener.tableView.readParentLayout().top) {
            if (clickListener.tableView.readOrientation() == 0 && clickListener.column + 1 == clickListener.tableView.readColumnCount()) {
                clickListener.tableView.readScrollView()?.smoothScrollTo(0, clickListener.cellView.bottom + clickListener.tableView.readScrollView()!!.top - clickListener.tableView.readParentLayout().top + clickListener.tableView.readParentLayout().height / 2)
            } else if (clickListener.tableView.readOrientation() == 0) {
                clickListener.tableView.readScrollView()?.smoothScrollTo(0, clickListener.cellView.top - clickListener.cellView.height * (offset - 1) / 2)
            }
            // A separate chain from orientation 0, so at most one chain matches a given
            // orientation.
            if (clickListener.tableView.readOrientation() == 1 && clickListener.row + 1 == clickListener.tableView.readRowCount()) {
                clickListener.tableView.readScrollView()?.smoothScrollTo(0, clickListener.cellView.bottom + clickListener.tableView.readScrollView()!!.top - clickListener.tableView.readParentLayout().top + clickListener.tableView.readParentLayout().height / 2)
            } else if (clickListener.tableView.readOrientation() == 1) {
                clickListener.tableView.readScrollView()?.smoothScrollTo(0, clickListener.cellView.top - clickListener.cellView.height * (offset - 1) / 2)
            }
        }
    }
}
