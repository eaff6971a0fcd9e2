/*
 * Shows timetable theme images in a list, sizing each row's image view by its TableInfo's
 * ThemeType before Glide loads the tableImage resource into it. Each height comes from a per-theme
 * dimen resource that applyItemHeight converts from dp to pixels.
 */
package cn.quavero.XGWangYi.adapter.curriculum

import android.content.Context
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import cn.quavero.XGWangYi.R
import cn.quavero.XGWangYi.entity.curriculumTable.TableInfo
import cn.quavero.XGWangYi.utils.DimensionUtil
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import cn.quavero.XGWangYi.ui.timetable.ThemeType

class TimetableAdapter(private val context: Context,tableList: List<TableInfo>) : BaseQuickAdapter<TableInfo, BaseViewHolder>(R.layout.item_timetable,tableList) {

    override fun convert(helper: BaseViewHolder, info: TableInfo?) {
        val type = info?.tableType
        val imageView = helper.itemView.findViewById(R.id.iv_timetable) as View
        // CONTINUE and VICTORY share one height, and a null item or any other type falls through
        // to dp_173.
        when(type){
            ThemeType.NORMAL -> {
                applyItemHeight(imageView, R.dimen.dp_264)
            }
            ThemeType.DAY -> {
                applyItemHeight(imageView, R.dimen.dp_263)
            }
            ThemeType.DREAM -> {
                applyItemHeight(imageView, R.dimen.dp_300)
            }
            ThemeType.CONTINUE -> {
                applyItemHeight(imageView, R.dimen.dp_360)
            }
            ThemeType.VICTORY -> {
                applyItemHeight(imageView, R.dimen.dp_360)
            }
            ThemeType.ROAD -> {
                applyItemHeight(imageView, R.dimen.dp_323)
            }
            else ->{
                applyItemHeight(imageView, R.dimen.dp_173)
            }
        }
        val tableImage :Int= info?.tableImage as Int
        // Glide loads by resource id into the same view that was just resized.
        Glide.with(context).load(tableImage).into(helper.getView(R.id.iv_timetable) as ImageView)
    }

    // The dimension resource value is applied as dp
    private fun applyItemHeight(view: View, dimenId :Int){
        // Changes the existing params and assigns them back, so the view requests a new layout.
        val layoutParams = view.layoutParams
        // The float read from the resource is scaled by display density and truncated, e.g. 264 at
        // density 2.0 gives 528 px.
        layoutParams.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,DimensionUtil.getResourceFloat(context,dimenId),context.resources.displayMetrics).toInt()
        view.layoutParams = layoutParams
    }
}
