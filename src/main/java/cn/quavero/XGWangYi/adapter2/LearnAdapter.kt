/*
 * Lists the user's learning plans: each row shows the plan name, join time, learned-day progress
 * and a state label styled from the item's flag. Taps on the label and on the whole row are both
 * reported as item child clicks, so the listener tells them apart by view id.
 */
package cn.quavero.XGWangYi.adapter2

import android.widget.TextView
import cn.quavero.XGWangYi.R
import cn.quavero.XGWangYi.entity.LearnItem
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class LearnAdapter(learns: List<LearnItem>) : BaseQuickAdapter<LearnItem, BaseViewHolder>(R.layout.item_learn, learns){
    override fun convert(helper: BaseViewHolder, item: LearnItem) {
        helper.setText(R.id.tv_learn_title, item.learnName)
        helper.setText(R.id.tv_join_time, mContext.getString(R.string.join_time)   + "：" + item.createTime)
        // Progress reads as learned over total, e.g. 3 of 10 days shows "3/10" between the
        // localized words.
        helper.setText(R.id.tv_learn_day, mContext.getString(R.string.learned)  + " " + item.learnedDayCount.toString() + "/"
                + item.learnDayCount + " " + mContext.getString(R.string.day_))
        val tvState = helper.getView<TextView>(R.id.tv_learn_state)
        setStateStyle(tvState, item.flag)
        helper.addOnClickListener(R.id.tv_learn_state)
        helper.addOnClickListener(R.id.layout_learn)
    }

    /**
     * 设置状态显示样式
     */
    private fun setStateStyle(view: TextView, flag: Int) {
        // Flag 1 shows the cancel-learn text on the filled background; 2 shows finished and any
        // other value shows cancelled, both on the outlined background.
        when (flag) {
            1 -> {
                view.text = view.context.getString(R.string.cancel_learn)
                view.background = mContext.getDrawable(R.drawable.background_corner_shape_17dp)
            }
            2 // 完成学习
            -> {
                view.text = view.context.getString(R.string.finished)
                view.background = mContext.getDrawable(R.drawable.background_corner_shape_17dp_stroke)
            }
            else -> {
                view.text = view.context.getString(R.string.cancelled)
                view.background = mContext.getDrawable(R.drawable.background_corner_shape_17dp_stroke)
            }
        }
    }

}
