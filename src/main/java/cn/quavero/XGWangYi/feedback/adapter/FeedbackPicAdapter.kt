package cn.quavero.XGWangYi.feedback.adapter

import android.graphics.BitmapFactory
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import cn.quavero.XGWangYi.R
import cn.quavero.XGWangYi.utils.DebugLog
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * Shows picked image file paths. A blank entry shows an empty slot with no delete button.
 */
class FeedbackPicAdapter(pics: MutableList<String>) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_feedback_pic, pics) {

    // Size of the picture slot before it was collapsed
    private var picWidth = 0
    private var picHeight = 0

    override fun convert(helper: BaseViewHolder, s: String?) {

        if (s == null) return
        DebugLog.logError("position: ${data.indexOf(s)}")
        showView(helper.getView<FrameLayout>(R.id.layout_pic))
        // Items from the fourth on are collapsed
        if (data.indexOf(s) >= 3) {
            val view = helper.getView<FrameLayout>(R.id.layout_pic)
            hideView(view)
            DebugLog.logError("indexOf" + data.indexOf(s))
        } else if (s.isNullOrBlank()) {
            helper.getView<ImageView>(R.id.iv_delete).visibility = View.GONE
            helper.setImageDrawable(R.id.iv_into, null)
        } else if (!s.isNullOrBlank()) {
            helper.getView<ImageView>(R.id.iv_delete).visibility = View.VISIBLE
            // decodeFile reads the local file at full size on the binding thread and yields null
            // if it can't decode it.
            helper.setImageBitmap(R.id.iv_into, BitmapFactory.decodeFile(s))
        }
        helper.addOnClickListener(R.id.iv_delete)
        helper.addOnClickListener(R.id.layout_pic)
    }

    // Hides the view and shrinks it to zero size so it takes no space in the list
    fun hideView(view: View) {
        // The cast requires layout_pic to be the item root inside a RecyclerView. Otherwise it
        // throws.
        val params: RecyclerView.LayoutParams = view.getLayoutParams() as RecyclerView.LayoutParams
        if (view.visibility != View.GONE) {
            picWidth = params.width
            picHeight = params.height
        }
        view.setVisibility(View.GONE)
        params.height = 0
        params.width = 0
        view.layoutParams = params
    }

    // Restores a collapsed view to its size and visibility from before hideView
    private fun showView(view: View) {
        if (view.visibility != View.GONE) return
        val params = view.layoutParams
        params.width = picWidth
        params.height = picHeight
        view.visibility = View.VISIBLE
        view.layoutParams = params
    }


}
