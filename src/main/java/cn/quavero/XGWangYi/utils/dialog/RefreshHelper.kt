/*
 * Lets a SmartRefreshLayout allow pull-to-refresh only when a RecyclerView is scrolled to its top,
 * and load-more only at its bottom, judged from the list's own scroll metrics; it can also return
 * the layout to its idle state.
 */
package cn.quavero.XGWangYi.utils.dialog

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.listener.ScrollBoundaryDecider

object RefreshHelper {

    /**
     * A null list yields a decider that refuses both gestures.
     */
    fun bindScrollChecker(refreshLayout: SmartRefreshLayout, view: RecyclerView?) {
        refreshLayout.setScrollBoundaryDecider(RecyclerViewScrollChecker(view))
    }

    fun finishAll(refreshLayout: SmartRefreshLayout) {
        refreshLayout.finishRefresh()
        refreshLayout.closeHeaderOrFooter()
        refreshLayout.resetNoMoreData()
    }

    class RecyclerViewScrollChecker(private val recyclerView: RecyclerView?) : ScrollBoundaryDecider {

        // 列表位于顶部
        override fun canRefresh(view: View?): Boolean {
            if (recyclerView == null) return false
            return recyclerView.computeVerticalScrollOffset() == 0
        }

        // 列表内容不小于控件高度且已滚动到底部
        override fun canLoadMore(view: View?): Boolean {
            if (recyclerView == null) return false
            val totalItem = recyclerView.computeVerticalScrollRange()
            val position = recyclerView.computeVerticalScrollOffset()
            val screen = recyclerView.computeVerticalScrollExtent()
            // Example: range 2000, extent 800, offset 1200 gives 1200 + 800 >= 2000, so the list
            // is at the bottom; content shorter than the view never allows load-more.
            val isBottom = recyclerView.height <= totalItem && position + screen >= totalItem
            return isBottom
        }
    }
}
