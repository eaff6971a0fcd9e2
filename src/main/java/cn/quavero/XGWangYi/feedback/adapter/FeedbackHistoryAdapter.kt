/*
 * Binds each feedback history Item to an item_feedback_history row. The row shows its text and
 * creation time, a red point only when readState is 1, and up to three thumbnails split from the
 * comma-separated feedbackImg string. The shared pics field holds only the current row's list
 * while convert runs and is reset at the end. Image slots, the delete button and the whole row are
 * registered as child click targets, so the adapter's child click listener receives their taps.
 */
package cn.quavero.XGWangYi.feedback.adapter

import android.view.View
import android.widget.ImageView
import cn.quavero.XGWangYi.R
import cn.quavero.XGWangYi.entity.feedback.Item
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class FeedbackHistoryAdapter(fbHistoryList: MutableList<Item>) : BaseQuickAdapter<Item, BaseViewHolder>(R.layout.item_feedback_history, fbHistoryList) {
    lateinit var pics: List<String>
    override fun convert(helper: BaseViewHolder, item: Item?) {
        if (item == null) return
        helper.setText(R.id.tv_feedbackContent, item.feedbackContent)
        helper.setText(R.id.tv_feedbackTime, item.createTime)
        helper.getView<ImageView>(R.id.iv_red_point).visibility = if(item.readState == 1) View.VISIBLE else View.GONE
        if (item.feedbackImg.isNotEmpty()) {
            // For example "a.jpg,b.jpg" splits into two entries, so slots one and two are filled
            // and slot three is hidden.
            pics = item.feedbackImg.split(",")
            when (pics.size) {
                1 -> {
                    val iv_img1 = helper.getView<ImageView>(R.id.iv_into1)
                    loadImage(iv_img1, pics[0])
                    helper.getView<ImageView>(R.id.iv_into2).visibility = View.GONE
                    helper.getView<ImageView>(R.id.iv_into3).visibility = View.GONE
                }
                2 -> {
                    val iv_img1 = helper.getView<ImageView>(R.id.iv_into1)
                    loadImage(iv_img1, pics[0])
                    val iv_img2 = helper.getView<ImageView>(R.id.iv_into2)
                    loadImage(iv_img2, pics[1])
                    helper.getView<ImageView>(R.id.iv_into3).visibility = View.GONE
                }
                3 -> {
                    val iv_img1 = helper.getView<ImageView>(R.id.iv_into1)
                    loadImage(iv_img1, pics[0])
                    val iv_img2 = helper.getView<ImageView>(R.id.iv_into2)
                    loadImage(iv_img2, pics[1])
                    val iv_img3 = helper.getView<ImageView>(R.id.iv_into3)
                    loadImage(iv_img3, pics[2])
                }
            }
            // All three slots are registered even when some are GONE, and a GONE view never
            // receives taps.
            helper.addOnClickListener(R.id.iv_into1)
                    .addOnClickListener(R.id.iv_into2)
                    .addOnClickListener(R.id.iv_into3)
        }else{
            // With no images every slot is hidden, so a recycled row shows none of the thumbnails
            // from its previous binding.
            helper.getView<ImageView>(R.id.iv_into1).visibility = View.GONE
            helper.getView<ImageView>(R.id.iv_into2).visibility = View.GONE
            helper.getView<ImageView>(R.id.iv_into3).visibility = View.GONE
        }
        helper.addOnClickListener(R.id.tv_item_delete)
        helper.addOnClickListener(R.id.cl_layout)
        pics = emptyList()
    }

    /**
     * Forces the slot VISIBLE first, because a recycled row may have left it GONE, then has Glide
     * load the string as a bitmap into it.
     */
    private fun loadImage(view: ImageView, s: String) {
        view.visibility = View.VISIBLE
        Glide
                .with(mContext).asBitmap().load(s).into(view)
    }
}
