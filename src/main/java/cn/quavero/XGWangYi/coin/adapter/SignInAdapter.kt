/*
 * Shows one sign-in day per cell, with its coin reward, a day label and a claimed or unclaimed
 * look. convert uses item.isCheck to pick one of two styling sets. Each branch sets the
 * background, both text colours and the visibility of both status icons, so a recycled cell
 * doesn't keep the other state's styling.
 */
package cn.quavero.XGWangYi.coin.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import cn.quavero.XGWangYi.R
import cn.quavero.XGWangYi.entity.coin.SignIn
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * 签到展示 与 点击领取
 */
class SignInAdapter(list: MutableList<out SignIn>?, private val context: Context) : BaseQuickAdapter<SignIn, BaseViewHolder>(R.layout.item_sign, list){
    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, item: SignIn) {
        helper.setText(R.id.tv_coin_count,context.getString(R.string.str_coin_count,item.coinCount))

        // The day number picks the resource. Day 7 and later use str_days, and days below 7 use
        // str_day, so day 3 is formatted with str_day and day 7 with str_days.
        if(item.day>=7){
            helper.setText(R.id.tv_day, context.getString(R.string.str_days,item.day))
        }else helper.setText(R.id.tv_day, context.getString(R.string.str_day,item.day))

        if(item.isCheck){
            //已点击领取
            helper.setBackgroundRes(R.id.rl_bg,R.drawable.background_corner_shape_sign)
            helper.setTextColor(R.id.tv_day,ContextCompat.getColor(context,R.color.white))
            helper.setTextColor(R.id.tv_coin_count,ContextCompat.getColor(context,R.color.white))
            helper.setImageResource(R.id.iv_state_check, R.mipmap.ico_coin_check)//选中对号备注
            val checked=helper.getView<ImageView>(R.id.iv_state_check)
            checked.visibility=View.VISIBLE
            val unCheck=helper.getView<ImageView>(R.id.iv_state)//头像备注
            unCheck.visibility=View.GONE

        }else{
            helper.setBackgroundRes(R.id.rl_bg,R.drawable.background_corner_coin_unchck)
            helper.setTextColor(R.id.tv_day,ContextCompat.getColor(context,R.color.homeTabSelect))
            helper.setTextColor(R.id.tv_coin_count,ContextCompat.getColor(context,R.color.color_B5B9C8))

            val checked=helper.getView<ImageView>(R.id.iv_state_check)//选中对号备注
            checked.visibility=View.GONE
            val unCheck=helper.getView<ImageView>(R.id.iv_state)//头像备注
            unCheck.visibility=View.VISIBLE
            // The head icon's image is set on every unclaimed bind. The check icon's image is set
            // only in the claimed branch.
            helper.setImageResource(R.id.iv_state, R.mipmap.ico_coin_head)



        }


    }
}
