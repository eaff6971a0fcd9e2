/*
 * Fills each wrong-book row with a WebView rendering of the question, its difficulty, print count,
 * error count and collected state. examinationType picks the HTML source. Taps are forwarded to
 * the ItemClickListener set through setOnClick. Listeners are attached anew on every bind and read
 * helper.adapterPosition when the event fires, so they report the row's position at tap time.
 */
package cn.quavero.XGWangYi.ui.wrongbook

import android.content.Context
import android.graphics.Bitmap
import android.view.MotionEvent
import android.view.View
import android.view.View.OnTouchListener
import android.webkit.WebView
import cn.quavero.XGWangYi.R
import cn.quavero.XGWangYi.entity.wrongBook.Items
import cn.quavero.XGWangYi.utils.CommonUtils
import cn.quavero.XGWangYi.utils.DebugLog
import cn.quavero.XGWangYi.utils.QuestionHtmlBuilder
import cn.quavero.XGWangYi.utils.dialog.BitmapUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class WrongBookAdapter(private val context: Context, list: List<Items>?) :
    BaseQuickAdapter<Items, BaseViewHolder>(
        R.layout.item_more_wrong_book_, list
    ) {
    /**
     * Each handler checks this for null, so taps before setOnClick do nothing.
     */
    private var listener: ItemClickListener? = null
    /**
     * This is the same list given to the base adapter, and here it is used only to detect the last
     * row.
     */
    private val items: List<Items>? = list

    fun setOnClick(mOnClickListener: ItemClickListener) {
        listener = mOnClickListener
    }

    override fun convert(helper: BaseViewHolder, item: Items) {
        val view = helper.getView<WebView>(R.id.wv_content)
        // The listener returns false for every event, so the WebView still handles the touch
        // itself. Each ACTION_UP, including the one that ends a drag, reports the row position as
        // a click.
        view.setOnTouchListener(object : OnTouchListener{
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                var props = false
                when (event!!.action) {
                    MotionEvent.ACTION_DOWN -> {
                        props = false
                    }
                    MotionEvent.ACTION_MOVE -> {
                        props = false
                    }
                    MotionEvent.ACTION_UP -> if (listener != null) {
                        listener!!.onPositionClick(helper.adapterPosition)
                    }
                }
                return props
            }
        })
        DebugLog.logInfo(" examinationType  " + item.examinationType)
        // Type 2 renders the photo-search response and type 4 renders the question response, each
        // using element 1 of the builder's result as the HTML. Any other type loads no HTML and
        // leaves tv_diff unchanged.
        if (item.examinationType == 2) {
            view.loadDataWithBaseURL(
                null,
                QuestionHtmlBuilder.buildPhotoSearchHtml(context, item.photoSearchResponse, false).get(1),
                "text/html",
                "utf-8",
                null
            )
            val photo = item.photoSearchResponse
            helper.setText(R.id.tv_diff, "|" + CommonUtils.getDifficultyText(context, photo!!.diff))
        } else if (item.examinationType == 4) {
            view.loadDataWithBaseURL(
                null,
                QuestionHtmlBuilder.buildQuestionHtml(context, item.questionResponse, false).get(1),
                "text/html",
                "utf-8",
                null
            )
            val question = item.questionResponse
            helper.setText(R.id.tv_diff, "|" + CommonUtils.getDifficultyText(context, question!!.diff))
        }
        helper.setText(
            R.id.tv_print_count,
            context.resources.getString(R.string.print) + CommonUtils.formatCount(item.printCount) + context.resources.getString(
                R.string.count_unit
            )
        )
        helper.setText(
            R.id.tv_error_count,
            CommonUtils.formatCount(item.wrongCount) + context.resources.getString(R.string.collect_unit)
        )
        // The filler view shows only under the final row. With three items, position 2 shows it,
        // and positions 0 and 1 hide it.
        if (helper.adapterPosition == items!!.size - 1) {
            helper.getView<View>(R.id.view_fill).visibility = View.VISIBLE
        } else {
            helper.getView<View>(R.id.view_fill).visibility = View.GONE
        }
        DebugLog.logInfo("  convert  ")
        // When isCollct is 1, the row shows the already-added label with grey text on the muted
        // background. Any other value shows the add label on the print-style background with white
        // text.
        if (item.isCollct == 1) {
            helper.setText(
                R.id.tv_similar,
                context.resources.getString(R.string.already_add_wrong_book)
            )
                .setBackgroundRes(R.id.tv_similar, R.drawable.background_corner_already)
                .setTextColor(R.id.tv_similar, context.resources.getColor(R.color.tv_gary))
        } else {
            helper.setText(R.id.tv_similar, context.resources.getString(R.string.add_to_wrong_book))
                .setBackgroundRes(R.id.tv_similar, R.drawable.background_corner_print)
                .setTextColor(R.id.tv_similar, context.resources.getColor(R.color.white))
        }
        // The add button hands over a bitmap captured from this row's WebView together with the
        // current position.
        helper.getView<View>(R.id.tv_similar).setOnClickListener { if (listener != null) listener!!.onAddClick(BitmapUtils.captureView(
            view
        ), helper.adapterPosition) }
        helper.getView<View>(R.id.iv_delete).setOnClickListener { if (listener != null) listener!!.onPositionClick(helper.adapterPosition) }
    }

    interface ItemClickListener {
        fun onPositionClick(position: Int)
        fun onAddClick(selectBitmap: Bitmap?, index: Int)
    }
}
