/*
 * Loads each string in the list through Glide as a bitmap into the row's ImageView. Each bind
 * keeps its Glide target in the view's tag, so a later bind of the same recycled view can cancel
 * the earlier request before starting its own.
 */
package cn.quavero.XGWangYi.ui.wrongbook

import android.content.Context
import android.graphics.Bitmap
import android.widget.ImageView
import cn.quavero.XGWangYi.R
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class LandscapeTopicAdapter : BaseQuickAdapter<String, BaseViewHolder> {

    constructor(context:Context,mList:MutableList<String>?):super(R.layout.item_landscape_topic,mList){

    }

    override fun convert(helper: BaseViewHolder, item: String) {
        val iview = helper.getView<ImageView>(R.id.iv_content)
        // The old target is cleared first so that a slower earlier load cannot finish later and
        // paint the wrong picture into this reused row.
        val previous = iview.getTag(R.id.iv_content) as? BitmapTarget
        if (previous != null)
            Glide.with(mContext).clear(previous)
        val target = BitmapTarget(iview)
        iview.setTag(R.id.iv_content, target)

        Glide.with(mContext)
            .asBitmap()
            .load(item)
            .into(target)
    }

    class BitmapTarget(private var view: ImageView?) : SimpleTarget<Bitmap>() {

        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            if (view != null)
                view?.setImageBitmap(resource)
        }

        /**
         * Runs when Glide clears the request, for example from convert above, and shows the given
         * placeholder in place of the old bitmap.
         */
        override fun onLoadCleared(placeholder: android.graphics.drawable.Drawable?) {
            view?.setImageDrawable(placeholder)
        }

    }
}
