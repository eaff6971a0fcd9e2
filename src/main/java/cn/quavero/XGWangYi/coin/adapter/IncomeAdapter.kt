/*
 * Binds income records into rows that switch between two groups held in the same item layout: a
 * task group and a product group. convert chooses the group from incomeType, shows that group,
 * hides the other and fills only the chosen group's text views.
 */
package cn.quavero.XGWangYi.coin.adapter

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import cn.quavero.XGWangYi.R
import cn.quavero.XGWangYi.entity.coin.IncomeDetailsItem
import cn.quavero.XGWangYi.utils.DateUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class IncomeAdapter(list: MutableList<IncomeDetailsItem>?, private val context: Context) : BaseQuickAdapter<IncomeDetailsItem, BaseViewHolder>(R.layout.item_coin_income, list) {
    override fun convert(helper: BaseViewHolder, item: IncomeDetailsItem) {
        // Types 1 and 2 share the task group and type 3 uses the product group. For any other
        // value this method changes nothing in the row.
        when (item.incomeType) {
            1, 2 -> {
                val ivTask = helper.getView<RelativeLayout>(R.id.rl_task)
                ivTask.visibility = View.VISIBLE
                val llProduct = helper.getView<LinearLayout>(R.id.ll_product)
                llProduct.visibility = View.GONE
                helper.setText(R.id.tv_task_name, item.incomeName)//任务名
                helper.setText(R.id.tv_task_time, DateUtils.toMinuteString(item.createTime))//时间
                helper.setText(R.id.tv_coin_count, context.getString(R.string.str_coin, item.incomeCount))//金币数量

            }
            3 -> {
                val ivTask = helper.getView<RelativeLayout>(R.id.rl_task)
                ivTask.visibility = View.GONE
                val llProduct = helper.getView<LinearLayout>(R.id.ll_product)
                llProduct.visibility = View.VISIBLE
                helper.setText(R.id.tv_device_time, DateUtils.toMinuteString(item.createTime))//时间
                helper.setText(R.id.tv_device_name, item.incomeName)//商品名称

                // A null or empty remark is replaced in the item itself, so the reason string gets
                // an empty value instead of null. The item stays changed after binding.
                if (item.remark.isNullOrEmpty()) {
                    item.remark = ""
                }
                helper.setText(R.id.tv_reason, context.getString(R.string.reason, item.remark))//原因
                helper.setText(R.id.tv_order_id, context.getString(R.string.order_id, item.orderId))//订单号

                // The coin amount uses the same str_coin format in both branches.
                helper.setText(R.id.tv_coin, context.getString(R.string.str_coin, item.incomeCount))//金币

            }
        }
    }

}
