/*
 * Binds each wrong-book entry to one list row. Depending on examinationType, the row either shows
 * a title image loaded through Glide or renders generated question HTML in a WebView. It then
 * fills a row of tag labels, an optional remark, the wrong and print counts, and the collect time.
 * Taps on the row content, on the WebView in the HTML branches, and on the delete area all go to
 * one optional OnChildItemClickListener, along with the adapter position and examinationType.
 * Images go through loadImage, which keeps the current Glide target in the ImageView's tag so a
 * recycled row cancels its earlier request.
 */
package cn.quavero.XGWangYi.ui.wrongbook

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import android.widget.ImageView

import cn.quavero.XGWangYi.R
import cn.quavero.XGWangYi.base.JsonUtils
import cn.quavero.XGWangYi.entity.UnstructuredTopic
import cn.quavero.XGWangYi.entity.wrongBook.Items
import cn.quavero.XGWangYi.utils.DebugLog
import cn.quavero.XGWangYi.utils.QuestionHtmlBuilder
import cn.quavero.XGWangYi.ui.dimen.DensityUtils
import cn.quavero.XGWangYi.utils.ApiUrls
import cn.quavero.XGWangYi.utils.CommonUtils
import cn.quavero.androidlibrary.flowlayout.FlowLabel
import cn.quavero.androidlibrary.flowlayout.FlowLayout

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class WrongBookContentAdapter(
    private val context: Context,
    private val items: List<Items>?
) : BaseQuickAdapter<Items, BaseViewHolder>(R.layout.item_wrong_book_content, items) {
    /**
     * Stays null until setOnChildItemClickListener is called. Every click path checks it first, so
     * taps before that call do nothing.
     */
    private var childItemClickListener: OnChildItemClickListener? = null

    /**
     * 设置 ChildItem点击监听
     *
     * @param listener [.childItemClickListener]
     */
    fun setOnChildItemClickListener(listener: OnChildItemClickListener) {
        this.childItemClickListener = listener
    }

    /**
     * view is layout_content for content and WebView taps, and the clicked delete view otherwise,
     * so the host can tell delete from open by comparing views.
     */
    interface OnChildItemClickListener {
        fun onChildItemClick(view: View, position: Int, examinationType: Int)
    }

    /**
     * Rows are recycled, so each examinationType branch sets both the WebView and image
     * visibilities itself. A value outside 1 to 7 touches neither view and keeps whatever the
     * reused row last showed.
     */
    override fun convert(helper: BaseViewHolder, item: Items) {
        DebugLog.logDebug("WrongBookContentAdapter: ${item.toJson()}")
        val webView = helper.getView<WebView>(R.id.webView)
        val setting = webView.settings
        // JavaScript is switched on before any branch loads generated HTML into this WebView.
        setting.javaScriptEnabled = true
        val ivTitle = helper.getView<ImageView>(R.id.iv_title)
        when (item.examinationType) {
            1 -> {
                DebugLog.logInfo("afanti " + item.titleImage)
                ivTitle.visibility = View.VISIBLE
                webView.visibility = View.GONE
                // The stored titleImage is appended to whatever ApiUrls.host returns, unlike type
                // 7, which uses titleImage as the whole URL.
                val url = ApiUrls.host("https://images.example/wrongbook/") + item.titleImage
                loadImage(url, ivTitle)
            }
            2 -> {
                ivTitle.visibility = View.GONE
                webView.visibility = View.VISIBLE
                // The listener acts only on ACTION_UP, so a tap reports once rather than on down
                // and move. It returns false so the WebView still handles the touch itself,
                // including scrolling. It passes layout_content, so the host receives the same
                // view as for a plain row click.
                webView.setOnTouchListener { v, event ->
                    if (event.action == MotionEvent.ACTION_UP) {
                        if (childItemClickListener != null) {
                            val layoutContent = helper.getView<View>(R.id.layout_content)
                            childItemClickListener!!.onChildItemClick(
                                layoutContent,
                                helper.adapterPosition,
                                item.examinationType
                            )
                        }
                    }
                    false
                }
                // If photoSearchResponse is null, no HTML is loaded in this bind.
                if (item.photoSearchResponse != null) {
                    // The builder returns an indexed result, and only element 1 is used as the
                    // page markup.
                    webView.loadDataWithBaseURL(
                        null,
                        QuestionHtmlBuilder.buildPhotoSearchHtml(
                            context,
                            item.photoSearchResponse,
                            false
                        )[1],
                        "text/html",
                        "utf-8",
                        null
                    )
                }
            }
            3 -> {
                webView.visibility = View.GONE
                ivTitle.visibility = View.VISIBLE
                val url = ApiUrls.host("https://images.example/wrongbook/") + item.titleImage
                val titleImage = helper.getView<View>(R.id.iv_title) as ImageView
                loadImage(url, titleImage)
            }
            4 -> {
                ivTitle.visibility = View.GONE
                webView.visibility = View.VISIBLE
                DebugLog.logInfo(" option  $item")
                // Type 4 renders questionResponse, using the same indexed builder result as the
                // photo-search branch.
                webView.loadDataWithBaseURL(
                    null,
                    QuestionHtmlBuilder.buildQuestionHtml(context, item.questionResponse, false)[1],
                    "text/html",
                    "utf-8",
                    null
                )
                webView.setOnTouchListener { _, event ->
                    if (event.action == MotionEvent.ACTION_UP) {
                        if (childItemClickListener != null) {
                            val layoutContent = helper.getView<View>(R.id.layout_content)
                            childItemClickListener!!.onChildItemClick(
                                layoutContent,
                                helper.adapterPosition,
                                item.examinationType
                            )
                        }
                    }
                    false
                }
            }
            5 -> {
                webView.visibility = View.GONE
                ivTitle.visibility = View.VISIBLE
                val url = ApiUrls.host("https://images.example/wrongbook/") + item.titleImage
                loadImage(url, ivTitle)
            }
            6 -> {
                ivTitle.visibility = View.GONE
                webView.visibility = View.VISIBLE
                DebugLog.logInfo(" content  ${item.toJson()}")
                // Type 6 keeps its question as a JSON string in dataContent, which is parsed here
                // before its HTML is built.
                val unstructuredTopic = JsonUtils.jsonStrToObject(
                    item.dataContent, UnstructuredTopic::class.java
                ) as UnstructuredTopic
                webView.loadDataWithBaseURL(
                    null,
                    QuestionHtmlBuilder.buildUnstructuredHtml(unstructuredTopic),
                    "text/html",
                    "utf-8",
                    null
                )
                webView.setOnTouchListener { _, event ->
                    if (event.action == MotionEvent.ACTION_UP) {
                        if (childItemClickListener != null) {
                            val layoutContent = helper.getView<View>(R.id.layout_content)
                            childItemClickListener!!.onChildItemClick(
                                layoutContent,
                                helper.adapterPosition,
                                item.examinationType
                            )
                        }
                    }
                    false
                }
            }
            7 -> {
                DebugLog.logInfo("  TYPE_FROM_DEVICE ")
                webView.visibility = View.GONE
                ivTitle.visibility = View.VISIBLE
                // This is the only image branch that passes titleImage to Glide unchanged, with no
                // host prefix.
                val url = item.titleImage
                loadImage(url, ivTitle)
            }
        }
        val labelFlow = helper.getView<FlowLayout>(R.id.label_flow)
        // Labels are added in a fixed order: mastery degree, difficulty, wrong cause, knowledge,
        // exam source. Null or blank values are skipped, and every label gets id "0". For example,
        // if only diffName "Hard" and knowledge "Fractions" are set, the row shows two labels in
        // that order.
        val mLabelList: MutableList<FlowLabel> = mutableListOf<FlowLabel>()
        if (!item.masteryDegree.isNullOrBlank()) {
            mLabelList.add(FlowLabel("0", item.masteryDegree))
        }
        if (!item.diffName.isNullOrBlank()) {
            mLabelList.add(FlowLabel("0", item.diffName))
        }
        if (!item.wrongCause.isNullOrBlank()) {
            mLabelList.add(FlowLabel("0", item.wrongCause))
        }
        if (!item.knowledge.isNullOrBlank()) {
            mLabelList.add(FlowLabel("0", item.knowledge))
        }
        if (!item.examSource.isNullOrBlank()) {
            mLabelList.add(FlowLabel("0", item.examSource))
        }
        DebugLog.logInfo("  toJson  ${item.remark}  ${item.collectTime}")

        // Assigning the list replaces the recycled row's old tags, so an entry with no labels
        // clears them.
        labelFlow.tags = mLabelList
        DebugLog.logInfo("mLabelList  ${mLabelList.size}")

        // The remark text is prefixed with the str_remark1 resource. Its view is hidden again when
        // the remark is blank, so a reused row does not keep another entry's remark.
        if (!item.remark.isNullOrBlank()) {
            helper.getView<View>(R.id.tv_remark).visibility = View.VISIBLE
            helper.setText(
                R.id.tv_remark,
                context!!.resources.getString(R.string.str_remark1) + item.remark
            )
        } else helper.getView<View>(R.id.tv_remark).visibility = View.GONE
        // This listener passes the clicked view itself, layout_delete, instead of layout_content.
        // That difference is how the host separates delete taps from open taps.
        val deleteClickListener = View.OnClickListener {
            if (childItemClickListener != null) {
                childItemClickListener!!.onChildItemClick(
                    it,
                    helper.adapterPosition,
                    item.examinationType
                )
            }
        }
        // Non-WebView rows report clicks here. The view lookup runs at click time through the
        // holder.
        helper.getView<View>(R.id.layout_content).setOnClickListener {
            DebugLog.logInfo("click  ${item.examinationId}")
            if (childItemClickListener != null) {
                val layoutContent = helper.getView<View>(R.id.layout_content)
                childItemClickListener!!.onChildItemClick(
                    layoutContent,
                    helper.adapterPosition,
                    item.examinationType
                )
            }
        }
        helper.getView<View>(R.id.layout_delete).setOnClickListener(deleteClickListener)
        // Each count is built as prefix resource, then CommonUtils.formatCount of the number, then
        // the count_unit resource.
        helper.setText(
            R.id.tv_error_count,
            context.resources.getString(R.string.wrong) + CommonUtils.formatCount(item.wrongCount) + context.resources.getString(
                R.string.count_unit
            )
        )
        helper.setText(
            R.id.tv_print_count,
            context.resources.getString(R.string.print) + CommonUtils.formatCount(item.printCount) + context.resources.getString(
                R.string.count_unit
            )
        )
        helper.setText(R.id.tv_collect_time, item.collectTime)
        // Only the row whose adapter position equals the last list index shows view_fill. For
        // example, with 5 items, position 4 shows it and positions 0 to 3 hide it.
        if (helper.adapterPosition == items!!.size - 1) {
            DebugLog.logInfo("  visibility ")
            helper.getView<View>(R.id.view_fill).visibility = View.VISIBLE
        } else {
            helper.getView<View>(R.id.view_fill).visibility = View.GONE
            DebugLog.logInfo("  gone ")
        }
    }


    /**
     * Binding the same ImageView again first clears the target stored under the R.id.iv_title tag
     * key. This stops an earlier, slower load from overwriting this row's new image.
     */
    private fun loadImage(url: String, imageView: ImageView) {
        DebugLog.logInfo("showImage")
        (imageView.getTag(R.id.iv_title) as? ImageViewTarget)?.let { Glide.with(mContext).clear(it) }
        // The target is stored on the view before the load starts, so the next bind can find and
        // clear it.
        val target = ImageViewTarget(imageView)
        imageView.setTag(R.id.iv_title, target)
        Glide.with(mContext).asBitmap().load(url).into(target)
    }

    // 图片高度超过 100dp 时只显示顶部部分
    internal class ImageViewTarget(private val imageView: ImageView) : SimpleTarget<Bitmap>() {
        /**
         * maxH is 100dp converted by DensityUtils.dpToPx. A taller bitmap is cut from its top-left
         * corner to the full width and maxH rows. For example, if dpToPx(100) gives 300, a
         * 1080×900 image is shown as 1080×300, and shorter images are shown unchanged.
         */
        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            var tempResource = resource
            val maxH = DensityUtils.dpToPx(100)
            if (tempResource.height > maxH) {
                tempResource = Bitmap.createBitmap(tempResource, 0, 0, tempResource.width, maxH)
            }
            imageView.setImageBitmap(tempResource)
        }

        /**
         * When Glide clears this target, the placeholder, which may be null, replaces the old
         * bitmap so a recycled view stops showing it.
         */
        override fun onLoadCleared(placeholder: Drawable?) {
            imageView.setImageDrawable(placeholder)
        }
    }
}
