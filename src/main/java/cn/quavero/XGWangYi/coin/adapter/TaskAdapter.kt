/*
 * Binds coin tasks into rows that show a reward, a progress line and an action button. The
 * button's taps go to the adapter's child-click listener. Task id 19 is handled apart from the
 * others: its reward and progress use mileage string resources, and its decimal progress is cut to
 * two places by formatSchedule. Other tasks show an integer done count. The button then shows one
 * of three states in priority order: reward can be claimed, finished for today, or action still
 * open.
 */
package cn.quavero.XGWangYi.coin.adapter

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import cn.quavero.XGWangYi.R
import cn.quavero.XGWangYi.entity.coin.CoinTask
import cn.quavero.XGWangYi.utils.DebugLog
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import java.util.Locale

class TaskAdapter(private val context: Context,list: MutableList<CoinTask>?): BaseQuickAdapter<CoinTask, BaseViewHolder>(R.layout.item_coin_task,list) {
    override fun convert(helper: BaseViewHolder, item: CoinTask) {
        // This registers the button so that a tap reaches OnItemChildClickListener and not the
        // row's item click.
        helper.addOnClickListener(R.id.tv_task_action)
        val llFinish=helper.getView<LinearLayout>(R.id.ll_finish)
        helper.setText(R.id.tv_task_name,item.taskName)
        if(item.taskId==19){
            // The gravity is set in both branches, because a recycled row keeps the alignment left
            // by its previous task.
            llFinish.gravity = Gravity.RIGHT
            val doneTaskCount=item.doneTaskSchedule
            helper.setText(R.id.tv_coin_count, context.getString(R.string.str_rewardIntegral_mileage, item.rewardIntegral))//奖励金币
            DebugLog.logInfo("ENTER ------  "+item.doneTaskSchedule)
            val doneTaskCountString=formatSchedule(item.doneTaskSchedule) //已完成次数
            val resCountString=context.getString(R.string.str_finish_mileage,doneTaskCountString,item.taskCount)
            val ssb = SpannableString(resCountString)
            // The colour covers the fixed character offsets 3 up to 7, four characters in all.
            // setSpan throws if the formatted text is shorter than 7 characters.
            ssb.setSpan(ForegroundColorSpan(ContextCompat.getColor(context ,R.color.color_FFAB26)),3,7, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
            helper.setText(R.id.tv_action_count,ssb)
        }else{
            llFinish.gravity = Gravity.CENTER
            helper.setText(R.id.tv_coin_count, context.getString(R.string.str_rewardIntegral, item.rewardIntegral))//奖励金币
            val doneTaskCount=item.doneTaskCount //已完成次数
            val resCountString=context.getString(R.string.str_finish,doneTaskCount,item.taskCount)
            val ssb = SpannableString(resCountString)
            // Only the single character at index 3 is coloured.
            ssb.setSpan(ForegroundColorSpan(ContextCompat.getColor(context ,R.color.color_FFAB26)),3,4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
            helper.setText(R.id.tv_action_count,ssb)
        }

        val textAction= helper.getView<TextView>(R.id.tv_task_action)

        // The checks run in order, so a task that is both claimable and fulfilled shows the claim
        // state.
        when {
            item.isReceive -> {//可领取
                textAction.setText(context.getString(R.string.receive))
                textAction.setBackgroundResource(R.mipmap.ico_receive)
                textAction.setTextColor(context.resources.getColor(R.color.white))
                textAction.setTextSize(TypedValue.COMPLEX_UNIT_SP,12f)
            }
            item.isFulfill -> {//完成进度

                // The text size is set in every branch, because a recycled view keeps the size of
                // its previous task.
                textAction.setTextSize(TypedValue.COMPLEX_UNIT_SP,10f)
                helper.setText(R.id.tv_task_action,context.getString(R.string.come_back_tomorrow))
                helper.setBackgroundRes(R.id.tv_task_action,R.mipmap.ico_task_finish)
                helper.setTextColor(R.id.tv_task_action,context.resources.getColor(R.color.tv_gary))
            }
            else -> {
                textAction.setTextSize(TypedValue.COMPLEX_UNIT_SP,12f)
                textAction.setText(item.actionName)
                textAction.setBackgroundResource(R.mipmap.ico_action)
                textAction.setTextColor(context.resources.getColor(R.color.white))
            }
        }

    }

    //截取为两位小数，不做四舍五入进位
    private fun formatSchedule(con:Double):String{
        // The value is first formatted to three decimals and then cut to two. For example, 1.2341
        // becomes "1.234", which is not above the input, so the result is "1.23".
        val completeSchedule= String.format(Locale.US, "%.3f", con)

        // When rounding to three places has pushed the value up, the method cuts the plain
        // toString form two places after the dot instead. For example, 1.2376 becomes "1.238",
        // which is above the input, so the result is "1.2376" cut to "1.23".
        if (completeSchedule.toDouble() > con) {
            val array = con.toString()
           val index= array.indexOf(".")//获取字符串中指定字符的下标
             return array.substring(0, index + 3)//subString：截取指定下标内的字符串
        }
        // Dropping the last of the three decimals leaves two, so 2.5 goes to "2.500" and then to
        // "2.50".
        return  completeSchedule.substring(0, completeSchedule.length - 1)
    }
}
