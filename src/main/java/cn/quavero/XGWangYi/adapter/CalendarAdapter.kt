/*
 * Shows calendar images, one item_calendar row per CalendarResource, with each row's image set
 * from its calendarImage id.
 */
package cn.quavero.XGWangYi.adapter

import cn.quavero.XGWangYi.R
import cn.quavero.XGWangYi.entity.CalendarResource
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class CalendarAdapter(calendarResources: List<CalendarResource>) : BaseQuickAdapter<CalendarResource, BaseViewHolder>(R.layout.item_calendar, calendarResources) {

    override fun convert(helper: BaseViewHolder, resource: CalendarResource?) {

        // A null item skips the update, so a recycled row keeps its previous image.
        if (resource != null) {
            helper.setImageResource(R.id.iv_calendar, resource.calendarImage)
        }
    }
}
