/*
 * Binds daily English entries to list rows, showing content and note plus a print count label, and
 * registers both the print icon and the whole row for child-click callbacks. The row at the last
 * position of the constructor list also shows a filler view.
 */
package cn.quavero.XGWangYi.adapter.daily

import android.content.Context
import android.view.View

import cn.quavero.XGWangYi.R
import cn.quavero.XGWangYi.entity.DailyEnglish
import cn.quavero.XGWangYi.utils.CommonUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class DailyEnglishAdapter(private val context: Context, private var items: List<DailyEnglish>?) :
    BaseQuickAdapter<DailyEnglish, BaseViewHolder>(
        R.layout.item_dailyenglish, items
    ) {
    override fun convert(helper: BaseViewHolder, item: DailyEnglish) {
        helper.setText(R.id.tv_content, item.content)
        helper.setText(R.id.tv_note, item.note)
        helper.setText(
            R.id.tv_print_count,
            context.resources.getString(R.string.print) + " " + CommonUtils.formatCount(item.printCount) + context.getString(R.string.count_unit)
        )
        // Registering itemView.id routes a tap anywhere on the row through the same child-click
        // listener as the print icon.
        helper.addOnClickListener(R.id.iv_print).addOnClickListener(helper.itemView.id)
        if (helper.adapterPosition == items!!.size - 1) {
            helper.getView<View>(R.id.view_fill).visibility = View.VISIBLE
        } else {
            helper.getView<View>(R.id.view_fill).visibility = View.GONE
        }
    }


}
