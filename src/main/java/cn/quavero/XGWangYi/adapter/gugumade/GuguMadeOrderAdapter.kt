/*
 * Renders made-to-order device orders. Each row shows a product title, package text and picture
 * chosen from colorType, the order id, and a status button whose text and styling come from where
 * productedStatus sits in a fixed list of production states. convert first resets the status area
 * to its default look; the status branch may then grey it out, hide the arrow and show a queue
 * tip, so recycled rows never keep a previous order's styling. Taps on the status text go to the
 * adapter's child-click listener.
 */
package cn.quavero.XGWangYi.adapter.gugumade

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat

import cn.quavero.XGWangYi.R
import cn.quavero.XGWangYi.entity.guguMade.GuguMadeOrder
import cn.quavero.XGWangYi.utils.DateUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class GuguMadeOrderAdapter(data: MutableList<GuguMadeOrder>) :
    BaseQuickAdapter<GuguMadeOrder, BaseViewHolder>(R.layout.item_gugu_made_order, data) {


    // Production states in order; the index of an order's state picks its status text
    private val statusNames= arrayListOf("UnCheck", "Queue", "Ready", "ChargeIn", "LaserCarve", "ChargeOut",
        "UploadVideo", "Done")

    override fun convert(helper: BaseViewHolder, item: GuguMadeOrder) {
        // colorType 1 and 2 pick two fixed colour variants; any other value, including unexpected
        // ones, falls to the third variant.
        when (item.colorType) {

            1 -> {
                helper.setText(
                    R.id.tv_gugu_color,
                    mContext.getString(R.string.app_name_) + "G4" + mContext.getString(R.string.pink) + mContext.getString(R.string.of) + mContext.getString(R.string.custom)
                )
                helper.setText(
                    R.id.tv_gugu_meal,
                    mContext.getString(R.string.fourth) + mContext.getString(R.string.pink) + mContext.getString(R.string.color) + "；" + mContext.getString(R.string.standard_configuration)
                )
                helper.setImageResource(R.id.iv_gugu_pic, R.mipmap.ico_custom_red)
            }
            2 -> {
                helper.setText(
                    R.id.tv_gugu_color,
                    mContext.getString(R.string.app_name_) + "G4" + mContext.getString(R.string.white) + mContext.getString(R.string.of) + mContext.getString(R.string.custom)
                )
                helper.setText(
                    R.id.tv_gugu_meal,
                    mContext.getString(R.string.fourth) + mContext.getString(R.string.white) + mContext.getString(R.string.color) + "；" + mContext.getString(R.string.standard_configuration)
                )
                helper.setImageResource(R.id.iv_gugu_pic, R.mipmap.ico_custom_white)
            }
            else -> {
                helper.setText(
                    R.id.tv_gugu_color,
                    mContext.getString(R.string.app_name_) + "G4" + mContext.getString(R.string.green) + mContext.getString(R.string.of) + mContext.getString(R.string.custom)
                )
                helper.setText(
                    R.id.tv_gugu_meal,
                    mContext.getString(R.string.fourth) + mContext.getString(R.string.green) + mContext.getString(R.string.color) + "；" + mContext.getString(R.string.standard_configuration)
                )
                helper.setImageResource(R.id.iv_gugu_pic, R.mipmap.ico_custom_green)
            }
        }

        (helper.getView(R.id.ll_status) as LinearLayout).setBackgroundResource(R.drawable.background_corner_shape_13dp)
        // The default look is restored here before the status branch runs, because branch 6 and
        // the fallback change background, text colour and visibility on a holder that may be
        // recycled.
        helper.setTextColor(R.id.tv_gugu_status,ContextCompat.getColor(mContext,R.color.white))
        (helper.getView(R.id.iv_gugu_arraw) as ImageView).visibility=View.VISIBLE
        (helper.getView(R.id.tv_live_radium_tip) as TextView).visibility=View.GONE
        // indexOf gives -1 for a state not in the list, so unknown states and index 1 ("Queue")
        // both reach the fallback; e.g. "Queue" gives 1 and shows the waiting text with the queue
        // tip, while "Done" gives 7.
        val s= when(statusNames.indexOf(item.productedStatus)){
            0 -> mContext.getString(R.string.make_pic)
            // Indices 2 to 5 share one text and keep the default styling.
            2,3,4,5 -> mContext.getString(R.string.laser_carving)
            6 ->{
                (helper.getView(R.id.ll_status) as LinearLayout).setBackgroundResource(R.drawable.shape_corner_20_gray)
                helper.setTextColor(R.id.tv_gugu_status,ContextCompat.getColor(mContext,R.color.tv_gary))
                (helper.getView(R.id.iv_gugu_arraw) as ImageView).visibility=View.GONE
                 mContext.getString(R.string.video_uploading)
            }
            7 -> mContext.getString(R.string.watch_laser_video)
            else ->{
                (helper.getView(R.id.ll_status) as LinearLayout).setBackgroundResource(R.drawable.shape_corner_20_gray)
                helper.setTextColor(R.id.tv_gugu_status,ContextCompat.getColor(mContext,R.color.tv_gary))
                (helper.getView(R.id.iv_gugu_arraw) as ImageView).visibility=View.GONE
                (helper.getView(R.id.tv_live_radium_tip) as TextView).visibility=View.VISIBLE
                // The tip is formatted from queueCount and from estimateTime converted to Long and
                // passed through DateUtils.formatMillis, so estimateTime is treated as
                // milliseconds.
                helper.setText(R.id.tv_live_radium_tip,mContext.getString(R.string.tip_radium_live,item.queueCount,DateUtils.formatMillis(item.estimateTime.toLong())))
                mContext.getString(R.string.wait_laser_device)
            }
        }
        // Each when branch ends with the string to show, so any styling a branch applies happens
        // before this text is set.
        helper.setText(R.id.tv_gugu_status,s)
        helper.setText(R.id.tv_gugu_order, item.orderId)
        helper.addOnClickListener(R.id.tv_gugu_status)
    }
}
