/*
 * Binds each user mileage ranking item into an item_mileage_layout row of a BaseQuickAdapter list.
 * The constructor's rankType chooses the mileage label shown on every row. convert fills the rank
 * badge, grade, friend button, photo, name and distance from the item. Rows for the current
 * session user hide the friend controls. Clicks on the friend button and the photo go to the host
 * through the adapter's child-click listener.
 */
package cn.quavero.XGWangYi.ui.rank

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.quavero.XGWangYi.R
import cn.quavero.XGWangYi.entity.mileage.UserMileages
import cn.quavero.XGWangYi.utils.CommonUtils
import cn.quavero.XGWangYi.utils.UserSession

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class MileageRankAdapter(userRankList: MutableList<UserMileages.UserMileageItem>, private val rankType: Int) : BaseQuickAdapter<UserMileages.UserMileageItem, BaseViewHolder>(R.layout.item_mileage_layout, userRankList) {

    override fun convert(helper: BaseViewHolder, item: UserMileages.UserMileageItem?) {
        // rankType 1, 2 and 3 select the total, month and week labels; any other value, such as 0,
        // falls back to the total label.
        when (rankType) {
            1 -> helper.setText(R.id.tv_mileage_type, mContext.getString(R.string.total_mileage))

            2 -> helper.setText(R.id.tv_mileage_type, mContext.getString(R.string.month_mileage))

            3 -> helper.setText(R.id.tv_mileage_type, mContext.getString(R.string.week_mileage))

            else -> helper.setText(R.id.tv_mileage_type, mContext.getString(R.string.total_mileage))
        }

        val rankImageView = helper.getView<ImageView>(R.id.iv_rank_mileage)
        val rankTextView = helper.getView<TextView>(R.id.tv_rank_mileage)
        // A null item throws here before any field is read, so later lines can use item as
        // non-null.
        if (item != null) updateRankBadge(rankImageView, rankTextView, item.rank) else throw NullPointerException()

        helper.setText(R.id.tv_grade, item.levelName)
        CommonUtils.applyGradeStyle(helper.getView<ImageView>(R.id.iv_grade), helper.getView<TextView>(R.id.tv_grade), item.levelId, mContext)
        val friendButton = helper.getView<TextView>(R.id.tv_mileage_user_type)
        updateFriendButton(friendButton, item.isFriend)
        // 判断是否是自己
        val userType = helper.getView<LinearLayout>(R.id.ll_userType)
        // Both branches set visibility because rows are recycled, and a row keeps whatever an
        // earlier item left.
        if (item.userId == UserSession.getInstance().getCurrentUser(mContext).userId) {
            userType.visibility = View.GONE
        } else {
            userType.visibility = View.VISIBLE
        }
        loadUserPhoto(helper.getView<ImageView>(R.id.civ_mileage_photo), item.userPhoto)

        // A blank name, including one that is only whitespace, shows a masked form of the phone
        // number.
        if (item.userName.isBlank()) {
            helper.setText(R.id.tv_mileage_name, CommonUtils.maskPhone(item.userPhone))
        } else {
            helper.setText(R.id.tv_mileage_name, item.userName)
        }
        helper.setText(R.id.tv_all_mileage, CommonUtils.formatDistance(item.mileage, mContext))
        // Taps on these two views are reported as child clicks rather than whole-row clicks.
        helper.addOnClickListener(R.id.tv_mileage_user_type)
        helper.addOnClickListener(R.id.civ_mileage_photo)
    }

    private fun updateRankBadge(ivRank: ImageView, tvRank: TextView, rank: Int) {
        // Clearing the text first stops a recycled row from keeping an old number under a medal.
        // For example, rank 5 shows the text "5" and hides the image, while rank 2 shows the
        // second-place image.
        tvRank.text = ""
        when (rank) {
            1 -> {
                ivRank.setImageResource(R.mipmap.ico_first)
                ivRank.visibility = View.VISIBLE
            }
            2 -> {
                ivRank.setImageResource(R.mipmap.ioc_second)
                ivRank.visibility = View.VISIBLE
            }
            3 -> {
                ivRank.setImageResource(R.mipmap.ioc_three)
                ivRank.visibility = View.VISIBLE
            }
            else -> {
                tvRank.text = rank.toString()
                ivRank.visibility = View.GONE
            }
        }
    }

    private fun updateFriendButton(button: TextView, isFriend: Boolean) {
        if (isFriend) {
            button.setBackgroundResource(R.mipmap.ioc_send_note)
            // findViewById on the button with its own id returns the button itself, so the label
            // goes on the same view whose background changed.
            mContext.getString(R.string.send_a_note).also { button.findViewById<TextView>(R.id.tv_mileage_user_type).text = it }
        } else {
            button.setBackgroundResource(R.mipmap.ioc_green_friend)
            mContext.getString(R.string.add_new_friend).also { button.findViewById<TextView>(R.id.tv_mileage_user_type).text = it }
        }
    }

    /**
     * Loads the photo as a circle-cropped bitmap, using the default head image while loading, for
     * a null model and after a failed load.
     */
    private fun loadUserPhoto(imageView: ImageView, photoUrl: String) {
        Glide.with(mContext)
                .asBitmap()
                .load(photoUrl)
                .apply(RequestOptions.circleCropTransform()
                        .placeholder(R.mipmap.icon_default_head)
                        .fallback(R.mipmap.icon_default_head)
                        .error(R.mipmap.icon_default_head))
                .into(imageView)
    }

    companion object
}
