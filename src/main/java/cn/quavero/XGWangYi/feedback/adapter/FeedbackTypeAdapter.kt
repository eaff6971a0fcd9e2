/*
 * Lists feedback types by typeName, colouring an entry home_tab_select when isCheck is true and
 * mainTextBlack otherwise.
 */
package cn.quavero.XGWangYi.feedback.adapter

import androidx.core.content.ContextCompat
import cn.quavero.XGWangYi.R
import cn.quavero.XGWangYi.entity.feedback.FeedbackItem
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class FeedbackTypeAdapter(feedbackTypeList: MutableList<FeedbackItem>) : BaseQuickAdapter<FeedbackItem, BaseViewHolder>(R.layout.item_subscrib_type_dialog, feedbackTypeList) {
    override fun convert(helper: BaseViewHolder, item: FeedbackItem?) {
        // The !! makes a null item throw here instead of being skipped.
        helper.setText(R.id.tv_history, item!!.typeName)
        // Both branches set a colour, so a recycled row never keeps the previous item's colour.
        if (item.isCheck) {
            helper.setTextColor(R.id.tv_history, ContextCompat.getColor(mContext, R.color.home_tab_select))
        } else {
            helper.setTextColor(R.id.tv_history, ContextCompat.getColor(mContext, R.color.mainTextBlack))
        }
    }

}
