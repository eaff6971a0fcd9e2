/*
 * Runs the deferred scroll posted by ModeAwareDelayedClickListener and reads the listener's fields
 * and layout when it executes, so the values reflect the state after the delay. It scrolls only
 * when readEndY() and the cell bottom, each shifted by the scroll view top, lie below the parent
 * top. It then applies the orientation rule: orientation 0 special-cases the last column,
 * orientation 1 the last row.
 */
package com.example.tableview.view

class ModeAwareDelayedScrollRunnable(
    private val clickListener: ModeAwareDelayedClickListener
) : Runnable {
    override fun run() {
        // Computed before the visibility test; e.g. parent top 600, scroll top 100 and cell height
        // 100 give 5, making the non-last target cell top − 200.
        val offset =
            (clickListener.tableView.readParentLayout().top - clickListener.tableView.readScrollView()!!.top) / clickListener.cellView.height
        // If either test fails nothing scrolls; e.g. endY 550 with scroll top 100 and parent top
        // 600 passes, since 650 > 600.
        if (clickListener.tableView.readEndY() + clickListener.tableView.readScrollView()!!.top > clickListener.tableView.readParentLayout().top && clickListener.cellView.bottom + clickListener.tableView.readScrollView()!!.top > clickListener.tableView.readParentLayout().top) {
            // Last column: cell bottom + scroll top − parent top + half the parent height.
            if (clickListener.tableView.readOrientation() == 0 && clickListener.column + 1 == clickListener.tableView.readColumnCount()) {
                clickListener.tableView.readScrollView()?.smoothScrollTo(
                    0,
                    clickListener.cellView.bottom + clickListener.tableView.readScrollView()!!.top - clickListener.tableView.readParentLayout().top + clickListener.tableView.readParentLayout().height / 2
                )
            } else if (clickListener.tableView.readOrientation() == 0) {
                clickListener.tableView.readScrollView()?.smoothScrollTo(
                    0,
                    clickListener.cellView.top - clickListener.cellView.height * (offset - 1) / 2
                )
            }
            // Kept apart from the orientation-0 chain; for an orientation other than 0 or 1,
            // neither chain scrolls.
            if (clickListener.tableView.readOrientation() == 1 && clickListener.row + 1 == clickListener.tableView.readRowCount()) {
                clickListener.tableView.readScrollView()?.smoothScrollTo(
                    0,
                    clickListener.cellView.bottom + clickListener.tableView.readScrollView()!!.top - clickListener.tableView.readParentLayout().top + clickListener.tableView.readParentLayout().height / 2
                )
            } else if (clickListener.tableView.readOrientation() == 1) {
                clickListener.tableView.readScrollView()?.smoothScrollTo(
                    0,
                    clickListener.cellView.top - clickListener.cellView.height * (offset - 1) / 2
                )
            }
        }
    }
}
