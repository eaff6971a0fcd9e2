/*
 * Binds daily Chinese content items to list rows, picking which entity fields fill the shared
 * title, author and content views from the item's module string. Every row also gets print and
 * collect count labels and registers the print icon for the adapter's child-click listener. A
 * filler view is shown only under the last row, judged against the list passed to the constructor.
 */
package cn.quavero.XGWangYi.adapter.daily

import android.content.Context
import android.view.View

import cn.quavero.XGWangYi.R
import cn.quavero.XGWangYi.entity.DailyChineseItem
import cn.quavero.XGWangYi.utils.CommonUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class DailyChineseAdapter(context: Context, items: List<DailyChineseItem>?) :
    BaseQuickAdapter<DailyChineseItem, BaseViewHolder>(
        R.layout.item_daily_chinese, items
    ) {
    /**
     * Held so convert can compare the row position with the list size; assigned in the init block
     * below.
     */
    private val items: List<DailyChineseItem>?
    private val context: Context
    override fun convert(helper: BaseViewHolder, item: DailyChineseItem) {
        // Module values outside these branches leave title, author and content untouched and only
        // get the count labels.
        if (item.module == "国学经典") {
            helper.setText(R.id.tv_title, item.titleName)
            // The author line is dynasty and author joined by a slash, e.g. "X" and "Y" give
            // "X/Y"; a null or blank author skips the author view entirely.
            if (!item.authorName.isNullOrBlank()) {
                helper.setText(R.id.tv_author, item.dynastyName + "/" + item.authorName)
            }
            helper.setText(R.id.tv_content, item.originalText)
        } else if (item.module == "古诗词" || item.module == "小学诗词文" || item.module == "初中诗词文" || item.module == "高中诗词文") {
            helper.setText(R.id.tv_title, item.titleName)
            if (!item.authorName.isNullOrBlank()) {
                helper.setText(R.id.tv_author, item.dynastyName + "/" + item.authorName)
            }
            helper.setText(R.id.tv_content, item.originalText)
        } else if (item.module == "名句") {
            helper.setText(R.id.tv_title, item.sentenceText)
            if (!item.authorName.isNullOrBlank()) {
                helper.setText(R.id.tv_author, item.dynastyName + "/" + item.authorName)
            }
            helper.setText(R.id.tv_content, item.originalText)
        } else if (item.module == "成语") {
            helper.setText(R.id.tv_title, item.idiom)
            helper.setText(R.id.tv_author, item.spelling)
            helper.setText(R.id.tv_content, item.annotationText)
        }
        // The label is the print string, a space, the formatted count, then the unit string
        // appended with no separator.
        helper.setText(
            R.id.tv_print_count,
            context.resources.getString(R.string.print) + " " + CommonUtils.formatCount(item.printCount) + context.resources
                .getString(
                    R.string.count_unit
                )
        )
        helper.setText(
            R.id.tv_collect_count,
            context.resources.getString(R.string.collect) + " " + CommonUtils.formatCount(item.collectCount) + context.resources
                .getString(
                    R.string.count_unit
                )
        )
        helper.addOnClickListener(R.id.iv_print)
        // adapterPosition equals size - 1 only on the final row, e.g. with 5 items only position 4
        // shows the filler; both branches set visibility because view holders are reused.
        if (helper.adapterPosition == items!!.size - 1) {
            helper.getView<View>(R.id.view_fill).visibility = View.VISIBLE
        } else {
            helper.getView<View>(R.id.view_fill).visibility = View.GONE
        }
    }

    init {
        this.context = context
        this.items = items
    }
}
