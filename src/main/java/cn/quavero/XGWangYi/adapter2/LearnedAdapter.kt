/*
 * Lists pushed learning items, each with a title, question HTML in a WebView, push time, day
 * progress and print status. A touch listener on the WebView times each press and reports short
 * ones as item child clicks on the WebView.
 */
package cn.quavero.XGWangYi.adapter2

import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import cn.quavero.XGWangYi.R
import cn.quavero.XGWangYi.entity.ItemsBean
import cn.quavero.XGWangYi.utils.QuestionHtmlBuilder
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class LearnedAdapter(learnedList: List<ItemsBean>) : BaseQuickAdapter<ItemsBean, BaseViewHolder>(R.layout.item_learned, learnedList) {

    /**
     * Shared by all rows: holds the ACTION_DOWN timestamp, then is overwritten with the press
     * duration on ACTION_UP.
     */
    private var touchTime : Long = 0L
    private var clickThreshold: Int  = 1000

    override fun convert(helper: BaseViewHolder, item: ItemsBean) {
        helper.setText(R.id.tv_learn_title, item.learnName)
        val webSubject = helper.getView<WebView>(R.id.web_subject)
        val subjects: Array<String> = QuestionHtmlBuilder.buildQuestionBodyHtml(mContext, item.dataContent, false)
        // Only the first element of the built array is shown, loaded without a base URL.
        webSubject.loadDataWithBaseURL(null, subjects[0], "text/html", "UTF-8", null)
        helper.setText(R.id.tv_join_time,  mContext.getString(R.string.push_time)   + "：" + item.pushTime)
        helper.setText(R.id.tv_learn_day, mContext.getString(R.string.learned)  + " " + item.learnedDayCount.toString()
                + "/" + item.learnDayCount + " " + mContext.getString(R.string.day_))
        helper.setText(R.id.tv_print_state, getPrintStateText(item.printState))
        // A touch shorter than the threshold on the web view is reported as a child click
        helper.getView<WebView>(R.id.web_subject).setOnTouchListener (object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                if (event!!.action == MotionEvent.ACTION_DOWN) {
                    touchTime = System.currentTimeMillis()
                }
                if (event.action == MotionEvent.ACTION_UP) {
                    touchTime = System.currentTimeMillis() - touchTime
                    // E.g. down at 5000 ms and up at 5300 gives 300, under 1000, so the click
                    // fires; a 1200 ms hold does not.
                    if (touchTime < clickThreshold) {
                        onItemChildClickListener?.onItemChildClick(this@LearnedAdapter,v,helper.adapterPosition)
                    }
                }
                return false
            }
        })
    }

    /**
     * 获取打印状态文字
     */
    private fun getPrintStateText(printState: Int): String {
        // Print state 1 shows auto-printed; every other value shows auto-print.
        return if (printState == 1) {
            mContext.getString(R.string.auto_printed)
        } else {
            mContext.getString(R.string.auto_print)
        }
    }
}
