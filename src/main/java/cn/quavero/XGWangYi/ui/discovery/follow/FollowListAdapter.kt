/*
 * Binds each MaterialData of a feed to the item_follow_list row layout through BaseQuickAdapter.
 * convert fills in the author's head, name, grade, follow button, like, print and share counts and
 * the post time. It then calls bindSpannableContent for the collapsible text and bindImages for
 * the image grid. Taps on registered child views go through BaseQuickAdapter's child-click
 * mechanism, taps on text spans go to OnSpannableTextClickListener, and image taps go to
 * OnNiceItemClickListener, so those listeners should be set before the list is shown.
 */
package cn.quavero.XGWangYi.ui.discovery.follow

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.StyleSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cn.quavero.XGWangYi.R
import cn.quavero.XGWangYi.entity.discovery.MaterialData
import cn.quavero.XGWangYi.entity.discovery.MaterialImgItem
import cn.quavero.XGWangYi.entity.discovery.MaterialListItem
import cn.quavero.XGWangYi.listener2.ImageItemLongClickListener
import cn.quavero.XGWangYi.utils.CommonUtils
import cn.quavero.XGWangYi.ui.dimen.DensityUtils
import cn.quavero.XGWangYi.view.BaseImageLoader
import cn.quavero.XGWangYi.view.CustomTextView
import cn.quavero.XGWangYi.view.NineGridImageView
import cn.quavero.XGWangYi.view.NoUnderlineColorSpan
import cn.quavero.XGWangYi.view.ShowAllTextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * userId is compared with each item's author id to decide whether the follow button is shown.
 */
class FollowListAdapter(data: MutableList<MaterialData>,
                        private val context: Context, private val userId: String)
    : BaseQuickAdapter<MaterialData, BaseViewHolder>(R.layout.item_follow_list, data) {
    /**
     * One loader instance is shared as the adapter of every row's NineGridImageView.
     */
    private val imageLoader: BaseImageLoader<MaterialImgItem>
    /**
     * Nullable: image taps are silently dropped while no listener is set.
     */
    private var niceItemClickListener: FollowListAdapter.OnNiceItemClickListener? = null
    /**
     * lateinit, so tapping a text span before setOnSpannableTextClickListener is called throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mOnSpannableTextClick: OnSpannableTextClickListener

    init {
        imageLoader = FollowListAdapter.GlideImageLoader();
    }

    fun setOnNiceItemClickListener(onNiceItemClickListener: FollowListAdapter.OnNiceItemClickListener) {
        this.niceItemClickListener = onNiceItemClickListener
    }

    fun setOnSpannableTextClickListener(onSpannableTextClick: OnSpannableTextClickListener) {
        this.mOnSpannableTextClick = onSpannableTextClick;
    }

    private fun bindSpannableContent(helper: BaseViewHolder, data: MaterialData) {
        val label = data.materialListItem.lableName;
        val iableType = data.materialListItem.materialIableType
        val materialContent = data.materialListItem.materialContent

        val tvContent = helper.itemView.findViewById(
                R.id.tv_show_content_follow) as ShowAllTextView
        tvContent.setMaxShowLines(2)
        tvContent.setEllipsizedText(object : ShowAllTextView.ClickableSpanFactory {
            // The view calls this factory with the text to display and isShowAll, and shows the
            // SpannableString it returns.
            override fun create(context: Context?, text: String, isShowAll: Boolean): SpannableString {
                val ss = SpannableString(text)
                if (isShowAll) {

                    // Bolds and links the last four characters as the expand tail, so the text
                    // must be at least four characters long here or setSpan throws.
                    ss.setSpan(StyleSpan(Typeface.BOLD), text.length - 4, text.length,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    ss.setSpan(object : NoUnderlineColorSpan(mContext, R.color.black_333333) {

                        override fun onClick(widget: View) {
                            // Code 2 marks a tap on the tail and code 1 a tap on the tag.
                            // adapterPosition is read at tap time, so it reflects the row's
                            // current position, not the one it had when bound.
                            mOnSpannableTextClick.onSpannableTextClick(
                                    2,helper.adapterPosition, label);
                        }
                    }, ss.length - 4, ss.length,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

                }
                // The range 0 to label.length + 2 equals the length of "#label#". For example,
                // label "Tea" gives 0..5, covering "#Tea#", so only the tag is coloured when the
                // text starts with it.
                ss.setSpan(object : NoUnderlineColorSpan(mContext, R.color.green_1BCFC8) {
                    override fun onClick(widget: View) {
                        mOnSpannableTextClick.onSpannableTextClick(
                                1,helper.adapterPosition, label);
                    }
                }, 0, label.length + 2,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                return ss
            }
        }, materialContent, "#$label#")
        // A zero highlight colour removes the tap highlight on spans. LinkMovementMethod is what
        // makes ClickableSpan.onClick fire at all.
        tvContent.highlightColor = 0
        tvContent.movementMethod = LinkMovementMethod.getInstance()
    }

    override fun convert(helper: BaseViewHolder?, data: MaterialData?) {

        // Both arguments are assumed non-null. The follow button is hidden on the user's own posts
        // and shown otherwise, and both branches are needed because holders are recycled.
        if (data!!.materialListItem.userId == userId) {
            helper!!.setVisible(
                    R.id.tv_attention_follow, false)
        } else {
            helper!!.setVisible(
                    R.id.tv_attention_follow, true)
        }

        if (!TextUtils.isEmpty(
                        data.materialListItem.levelName)) {
            helper.setText(
                    R.id.tv_grand_follow,data.materialListItem.levelName)
        }
        // Receives both grade views and levelId whether or not levelName was written above.
        CommonUtils.applyGradeStyle(helper.getView(
                R.id.iv_grand_follow) as ImageView,
                helper.getView(
                        R.id.tv_grand_follow) as TextView,
                data.materialListItem.levelId, context)

        val cusTomTv = helper.getView(
                R.id.tv_attention_follow) as CustomTextView

        // Colours, backgrounds and labels are passed as pairs in the same order each time, then
        // setCheck selects between them.
        cusTomTv.setTextColors(
                context.let { androidx.core.content.ContextCompat.getColor(it, R.color.color_gray) },
                context.let { androidx.core.content.ContextCompat.getColor(it, R.color.green_1BCFC8) })
        cusTomTv.setBackgrounds(R.drawable.background_coner_gray_select_12dp,
                R.drawable.background_corner_green_select_12dp)
        cusTomTv.setLabels(R.string.str_attentioned,
                R.string.str_attention)
        // A non-zero attentionId is treated as already followed.
        if (data.materialListItem.attentionId != 0) {
            cusTomTv.setCheck(true)
        } else {
            cusTomTv.setCheck(false)
        }
        val likeCount = data.materialListItem.likeCount

        // A positive likeId is treated as liked and picks the filled heart icon.
        if (data.materialListItem.likeId > 0) {
            helper.setImageResource(
                    R.id.iv_like_follow, R.mipmap.icon_select_hart)
        } else {
            helper.setImageResource(
                    R.id.iv_like_follow, R.mipmap.icon_unseclet_hart)
        }

        // Prefixing "" turns the formatted count into a String for setText.
        helper.setText(
                R.id.tv_like_count_follow, "" + CommonUtils.formatCount(likeCount))
        val printerCount = data.materialListItem.printerCount
        helper.setText(
                R.id.tv_print_count_follow, "" + CommonUtils.formatCount(printerCount))

        // Loads the author photo cropped to a circle, with the default head shown while loading
        // and on error.
        Glide.with(context)
                .load(data.materialListItem.userPhoto)
                .apply(RequestOptions()
                        .circleCrop()
                        .placeholder(R.mipmap.icon_default_head)
                        .error(R.mipmap.icon_default_head))
                .into(
                        helper.getView(R.id.iv_user_head_follow) as ImageView)
        // Falls back to the phone number when userName is null or empty.
        if (TextUtils.isEmpty(data.materialListItem.userName)) {
            helper.setText(
                    R.id.tv_user_name_follow, data.materialListItem.userPhone)
        } else {
            val userName = data.materialListItem.userName
            helper.setText(
                    R.id.tv_user_name_follow, userName)

        }

        val shareCount = data.materialListItem.shareCount
        helper.setText(
                R.id.tv_share_count_follow, "" + shareCount.toString())
        // createTime is rendered relative to now by CommonUtils.formatTimeAgo.
        helper.setText(
                R.id.tv_label_time_follow, CommonUtils.formatTimeAgo(data.materialListItem
                .createTime, context))

        bindSpannableContent(helper, data)



        // Child ids are registered on every bind so that BaseQuickAdapter reports clicks on them
        // to its item-child click listener.
        helper.addOnClickListener(
                R.id.ll_item_follow)
                .addOnClickListener(
                        R.id.iv_user_head_follow)
                .addOnClickListener(
                        R.id.tv_attention_follow)
                .addOnClickListener(
                        R.id.ll_print_follow)
                .addOnClickListener(
                        R.id.ll_like_follow)
                .addOnClickListener(
                        R.id.ll_share_follow)
        bindImages(helper, data.materialListItem)



    }

    private fun bindImages(helper: BaseViewHolder, item: MaterialListItem) {
        val nineGridImageView = helper
                .getView(R.id.ngl_images_follow) as NineGridImageView<MaterialImgItem>
        // A single image is half the screen width after a 17dp margin on each side. For example,
        // at 1080px width and 3x density, (1080 - 51 * 2) / 2 = 489px.
        nineGridImageView.setSingleImgSize((CommonUtils.getScreenWidth(mContext) - DensityUtils.dp2px(17) * 2) / 2)
        nineGridImageView.adapter = imageLoader
        nineGridImageView.setItemImageClickListener { context, imageView, index, list ->
            val SrcStr = list?.get(index)?.materialImg
            if (!TextUtils.isEmpty(SrcStr)) {
                if (niceItemClickListener != null) {
                    // Passes the grid view, the row's current adapter position and the tapped
                    // image index.
                    niceItemClickListener!!.onNiceItemClick(nineGridImageView, helper.adapterPosition, index)
                }
            }
        }

        // Every long press on a grid image goes to a listener that only returns true.
        nineGridImageView.setItemImageLongClickListener(
                FollowListAdapter.ImageLongClickConsumer())
        nineGridImageView.setImagesData(item.getImgItem(), 0, false)
    }

    // Consumes long presses on images without further action
    private class ImageLongClickConsumer : ImageItemLongClickListener<MaterialImgItem> {
        override fun onItemLongClick(context: Context?, imageView: ImageView?, index: Int,
                                     list: List<MaterialImgItem>?): Boolean {
            return true
        }
    }

    /**
     * Grid adapter that draws each MaterialImgItem by loading its materialImg with Glide.
     */
    private class GlideImageLoader : BaseImageLoader<MaterialImgItem>() {
        override fun tryLoadImages(context: Context?, imageView: ImageView?, index: Int,
                                   list: List<MaterialImgItem>?): Boolean {
            // Returns true for every call without loading anything itself.
            return true
        }

        override fun loadImage(context: Context?, imageView: ImageView?, item: MaterialImgItem?) {
            // Skips a null imageView, and throws if context is null because of the !! operator.
            if (imageView != null) {
                Glide.with(context!!)
                        .load(item?.materialImg)
                        .apply(RequestOptions()
                                .placeholder(R.mipmap.ico_placeloader)
                                .error(R.mipmap.ico_placeloader))
                        .into(imageView)
            }
        }
    }


    interface OnNiceItemClickListener {
        /**
         * clickPosition is the row's adapter position and imagePosition is the index within the
         * grid.
         */
        fun onNiceItemClick(nineGridImageView: View?, clickPosition: Int, imagePosition: Int);
    }

    interface OnSpannableTextClickListener {
        /**
         * position is 1 for the tag span and 2 for the expand tail, adapterPosition is the row,
         * and content is the item's label name.
         */
        fun onSpannableTextClick(position: Int,adapterPosition: Int, content: String);
    }


}
