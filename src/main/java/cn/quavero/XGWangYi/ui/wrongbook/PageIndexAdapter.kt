/*
 * Shows each PageIndex as a labelled tab whose look depends on its isCheck flag. Taps on the label
 * go through the base adapter's child-click mechanism.
 */
package cn.quavero.XGWangYi.ui.wrongbook

import android.content.Context
import cn.quavero.XGWangYi.R
import cn.quavero.XGWangYi.entity.PageIndex
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class PageIndexAdapter(context: Context, list: List<PageIndex>?) :
    BaseQuickAdapter<PageIndex, BaseViewHolder>(
        R.layout.item_page_index, list
    ) {
    private val context: Context
    override fun convert(helper: BaseViewHolder, item: PageIndex) {
        helper.setText(R.id.tv_index, item.indexName)
        // A checked entry gets the highlighted background with white text. Every other entry gets
        // the plain background with the main text color.
        if (item.isCheck) {
            helper.setBackgroundRes(R.id.tv_index, R.drawable.background_corner_shape_index_check)
                .setTextColor(R.id.tv_index, context.resources.getColor(R.color.white))
        } else {
            helper.setBackgroundRes(R.id.tv_index, R.drawable.background_corner_shape_index)
                .setTextColor(R.id.tv_index, context.resources.getColor(R.color.mainText))
        }
        helper.addOnClickListener(R.id.tv_index)
    }

    init {
        this.context = context
    }
}
