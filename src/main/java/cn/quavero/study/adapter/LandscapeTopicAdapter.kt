/*
 * Loads each string item into its row's ImageView as a bitmap through Glide. Each view keeps its
 * current target as a tag, so a recycled row's earlier load is cleared before the new one starts.
 */
package cn.quavero.study.adapter

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import cn.quavero.study.R
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class LandscapeTopicAdapter(context: Context, data: List<String>) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_landscape_topic, data) {
    override fun convert(helper: BaseViewHolder, item: String) {
        val img = helper.getView<ImageView>(R.id.iv_content)
        // A recycled row may still have a pending load; clearing it stops a late bitmap from
        // overwriting this item's image.
        val previous = img.getTag(R.id.iv_content) as? ImageViewTarget
        if (previous != null) Glide.with(mContext).clear(previous)
        val target = ImageViewTarget(img)
        // Keyed by the view's own id so the next bind can find this target.
        img.setTag(R.id.iv_content, target)
        Glide.with(mContext)
            .asBitmap()
            .load(item)
            .into(target)
    }

    class ImageViewTarget(private val view: ImageView?) : SimpleTarget<Bitmap>() {
        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            view?.setImageBitmap(resource)
        }

        /**
         * Runs when Glide clears the request; shows the placeholder, which may be null, in place
         * of the released bitmap.
         */
        override fun onLoadCleared(placeholder: Drawable?) {
            view?.setImageDrawable(placeholder)
        }

    }
}
