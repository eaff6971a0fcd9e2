/*
 * Binds each ItemsBean to a list row: the item's content is turned into HTML and loaded into the
 * row's WebView, and the push time and print state fill two text views. A touch listener on the
 * WebView measures how long each press lasts and reports short presses through the adapter's
 * item-child-click listener, passing the row's current adapter position. The press timing lives in
 * one adapter field, so every row reads and writes the same value.
 */
package app.learn.detail

import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import cn.quavero.XGWangYi.R
import cn.quavero.XGWangYi.entity.ItemsBean
import cn.quavero.XGWangYi.utils.QuestionHtmlBuilder
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * 详情页 适配器
 */
class MyLearnDetailAdapter(learnDetailList: List<ItemsBean>) : BaseQuickAdapter<ItemsBean, BaseViewHolder>(R.layout.item_learn_detail, learnDetailList) {

    /**
     * Holds the press-down timestamp in milliseconds, then holds the press duration once the
     * finger lifts.
     */
    private var clickTime: Long = 0

    /**
     * Longest press, in milliseconds, that still counts as a click.
     */
    private var threshold = 1000

    override fun convert(helper: BaseViewHolder, item: ItemsBean) {
        val web = helper.getView<WebView>(R.id.web_subject)
        // Loads the first string from the builder as HTML, with no base URL, encoded as UTF-8.
        web.loadDataWithBaseURL(null, QuestionHtmlBuilder.buildQuestionHtml(mContext, item.dataContent, false)[0], "text/html", "UTF-8", null)
        helper.setText(R.id.tv_push_time, mContext.getString(R.string.push_time) + "：" + item.pushTime)
        helper.setText(R.id.tv_print_state, getPrintStateText(item.printState))

        // 按下到抬起的时间短于阈值时视为点击
        web.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(view: View, event: MotionEvent): Boolean {
                if (event.action == MotionEvent.ACTION_DOWN) {
                    clickTime = System.currentTimeMillis()
                }
                if (event.action == MotionEvent.ACTION_UP) {
                    // Turns the stored timestamp into the elapsed time, e.g. down at 5000 and up
                    // at 5300 gives 300.
                    clickTime = System.currentTimeMillis() - clickTime
                    if (clickTime < threshold) {
                        // With 300 < 1000 the listener fires for this row; a 1200 ms press does
                        // not.
                        onItemChildClickListener?.onItemChildClick(this@MyLearnDetailAdapter, view, helper.adapterPosition)
                    }
                }
                // Returning false leaves the event to the WebView, so it can still scroll.
                return false
            }

        })
    }

    /**
     * 打印状态
     */
    private fun getPrintStateText(state: Int): String {
        // Only state 1 reads as printed; every other value, including 0, shows the not-yet-printed
        // text.
        return if (state == 1) {
            mContext.getString(R.string.auto_printed)
        } else {
            mContext.getString(R.string.auto_print)
        }
    }
}
