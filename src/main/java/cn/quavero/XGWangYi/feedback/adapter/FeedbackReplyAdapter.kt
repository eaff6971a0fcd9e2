/*
 * Binds each ReplyiObj to an item_detail_feedback row, showing its text, creation time and up to
 * three thumbnails split from the comma-separated feedbackImg string. Every image slot is first
 * hidden, and loadImage re-shows only the slots it fills, so a recycled row starts clean. Image
 * slots are registered as child click targets only when the row has images.
 */
package cn.quavero.XGWangYi.feedback.adapter

import android.view.View
import android.widget.ImageView
import cn.quavero.XGWangYi.R
import cn.quavero.XGWangYi.entity.feedback.ReplyiObj
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class FeedbackReplyAdapter(replyiObjs: List<ReplyiObj>) : BaseQuickAdapter<ReplyiObj, BaseViewHolder>(R.layout.item_detail_feedback, replyiObjs) {

    lateinit var pics: List<String>
    override fun convert(helper: BaseViewHolder, item: ReplyiObj?) {
        if (item == null) return
        helper.setText(R.id.tv_feedbackContent, item.feedbackContent)
        helper.setText(R.id.tv_feedbackTime, item.createTime)
        // Resetting all three slots to GONE here means each when branch only has to load the slots
        // it uses.
        listOf(R.id.iv_into1, R.id.iv_into2, R.id.iv_into3).forEach { helper.getView<ImageView>(it).visibility = View.GONE }
        if (item.feedbackImg.isNotEmpty()) {
            pics = item.feedbackImg.split(",")
            // For example "x.png" gives size 1, so only slot one becomes visible.
            when (pics.size) {
                1 -> {
                    val iv_img = helper.getView<ImageView>(R.id.iv_into1)
                    loadImage(iv_img, pics[0])
                }
                2 -> {
                    val iv_img1 = helper.getView<ImageView>(R.id.iv_into1)
                    loadImage(iv_img1, pics[0])
                    val iv_img2 = helper.getView<ImageView>(R.id.iv_into2)
                    loadImage(iv_img2, pics[1])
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
            helper.addOnClickListener(R.id.iv_into1)
                    .addOnClickListener(R.id.iv_into2)
                    .addOnClickListener(R.id.iv_into3)

        }
    }

    /**
     * Sets the slot VISIBLE, undoing the reset in convert, then loads the string into it as a
     * bitmap with Glide.
     */
    private fun loadImage(view: ImageView, s: String) {
        view.visibility = View.VISIBLE
        Glide
                .with(mContext).asBitmap().load(s).into(view)
    }
}
