/*
 * Binds each expenditure record into one row of the coin expenditure list. BaseQuickAdapter calls
 * convert for every row it shows. The product image is loaded through Glide from the item's image
 * URL. The coin count, creation time, name and order id are written into the row's text views,
 * with the count and the order id placed into formatted string resources.
 */
package cn.quavero.XGWangYi.coin.adapter

import android.content.Context
import android.widget.ImageView
import cn.quavero.XGWangYi.R
import cn.quavero.XGWangYi.entity.coin.ExpenditureDetailsItem
import cn.quavero.XGWangYi.utils.DateUtils
import cn.quavero.XGWangYi.utils.DebugLog
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class ExpenditureAdapter(list: MutableList<ExpenditureDetailsItem>?,private val context: Context): BaseQuickAdapter<ExpenditureDetailsItem, BaseViewHolder>(R.layout.item_coin_expenditure, list) {
    override fun convert(helper: BaseViewHolder, item: ExpenditureDetailsItem) {
        DebugLog.logInfo(" url ${item.commodityImg}")
        Glide.with(context)
                .load(item.commodityImg)
                .apply (RequestOptions().error(R.mipmap.ico_product))
                .into(helper.getView(R.id.iv_device_picture) as ImageView)


        helper.setText(R.id.tv_coin,context.getString(R.string.str_coin_expenditure,item.expenditureCount))
        helper.setText(R.id.tv_device_time,DateUtils.toMinuteString(item.createTime))
        helper.setText(R.id.tv_device_name,item.expenditureName)
        DebugLog.logInfo("  order id ${item.orderId}")
        helper.setText(R.id.tv_order_id,context.getString(R.string.order_id,item.orderId))

    }
}
