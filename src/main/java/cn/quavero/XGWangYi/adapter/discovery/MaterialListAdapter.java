/*
 * Binds a feed of material posts, each with the author's avatar, name, grade badge and relative
 * time, a follow toggle, like, share and print counts, a label and a nine-grid of images. Taps on
 * the row, avatar, toggle, print area and the like, share and print-count areas are reported to
 * the host as child clicks. The inner PostViewHolder owns the nine-grid and its image loader:
 * convert fills the row's shared fields and then calls the holder's bind to pass the post's images
 * to the grid. Tapping a grid image opens MaterialImageShowActivity with the post's whole image
 * list as JSON and the tapped index.
 */
package cn.quavero.XGWangYi.adapter.discovery;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.entity.discovery.MaterialImgItem;
import cn.quavero.XGWangYi.entity.discovery.MaterialListItem;
import cn.quavero.XGWangYi.listener2.ImageItemBinder;
import cn.quavero.XGWangYi.listener2.ImageItemLongClickListener;
import cn.quavero.XGWangYi.ui.discovery.MaterialImageShowActivity;
import cn.quavero.XGWangYi.utils.CommonUtils;
import cn.quavero.XGWangYi.ui.dimen.DensityUtils;
import cn.quavero.XGWangYi.view.BaseImageLoader;
import cn.quavero.XGWangYi.view.CustomTextView;
import cn.quavero.XGWangYi.view.NiceImageView;
import cn.quavero.XGWangYi.view.NineGridImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;

import java.util.List;

public class MaterialListAdapter extends BaseQuickAdapter<MaterialListItem, MaterialListAdapter.PostViewHolder> {
    private Context context;
    private int viewMode;
    /**
     * Compared with each post's user id so the follow toggle is hidden on the current user's own
     * posts.
     */
    private String currentUserId;

    public MaterialListAdapter(List<MaterialListItem> list, Context context, String currentUserId) {
        super(R.layout.item_matrial_list, list);
        this.context = context;
        this.currentUserId = currentUserId;
    }

    @Override
    protected void convert(MaterialListAdapter.PostViewHolder postViewHolder, MaterialListItem materialListItem) {
        // Mode 5 hides rl_root and makes the time label visible.
        if (viewMode == 5) {
            RelativeLayout rlRoot = (RelativeLayout) postViewHolder.getView(R.id.rl_root);
            rlRoot.setVisibility(View.GONE);
            postViewHolder.setText(R.id.tv_label_time, CommonUtils.formatTimeAgo(materialListItem.getCreateTime(), context));
            postViewHolder.setVisible(R.id.tv_label_time, true);
        }
        if (materialListItem.getUserId().equals(currentUserId)) {
            postViewHolder.setVisible(R.id.tv_attention, false);
        } else {
            postViewHolder.setVisible(R.id.tv_attention, true);
        }
        // The toggle's labels, backgrounds, text colours and icon are set on every bind; its
        // checked state follows whether the post carries a non-zero attention id.
        CustomTextView customTextView = postViewHolder.itemView.findViewById(R.id.tv_attention);
        customTextView.setLabels(R.string.str_attentioned, R.string.str_attention);
        customTextView.setBackgrounds(R.drawable.background_corner_attention_select, R.drawable.background_corner_attention_unselect);
        customTextView.setTextColors(ContextCompat.getColor(mContext, R.color.tv_gary), ContextCompat.getColor(mContext, R.color.white));
        customTextView.setImage(ContextCompat.getDrawable(context, R.mipmap.icon_add_white));
        if (materialListItem.getAttentionId() != 0) {
            customTextView.setCheck(true);
        } else {
            customTextView.setCheck(false);
        }
        // A positive like id shows the liked icon and zero or below shows the unliked one.
        if (materialListItem.getLikeId() > 0) {
            postViewHolder.setImageResource(R.id.iv_like, R.mipmap.ico_like_check);
        } else {
            postViewHolder.setImageResource(R.id.iv_like, R.mipmap.ico_like_uncheck);
        }
        // Like, share and print counts go through CommonUtils.formatCount before display.
        postViewHolder.setText(R.id.tv_like_count, "" + CommonUtils.formatCount(materialListItem.getLikeCount()))
                .addOnClickListener(R.id.ll_like);
        postViewHolder.setText(R.id.tv_share_count, "" + CommonUtils.formatCount(materialListItem.getShareCount()))
                .addOnClickListener(R.id.ll_share);

        postViewHolder.setText(R.id.tv_print_count, "" + CommonUtils.formatCount(materialListItem.getPrinterCount()))
                .addOnClickListener(R.id.ll_print_count);
        // The user photo is loaded as given, without a host prefix, and cropped to a circle.
        RequestBuilder<Drawable> requestBuilder = Glide.with(context)
                .load(materialListItem.getUserPhoto());
        requestBuilder.apply(new RequestOptions()
                .circleCrop().placeholder(R.mipmap.icon_default_head)
                .error(R.mipmap.icon_default_head)).into((ImageView) postViewHolder.getView(R.id.iv_user_head));
        postViewHolder.setText(R.id.tv_user_name, materialListItem.getUserName());
        postViewHolder.setText(R.id.tv_label_time, CommonUtils.formatTimeAgo(materialListItem.getCreateTime(), context));
        // On every bind the material content container is hidden and the type row with its label
        // is shown.
        LinearLayout llMaterialContent = (LinearLayout) postViewHolder.getView(R.id.ll_material_content);
        llMaterialContent.setVisibility(View.GONE);
        postViewHolder.setVisible(R.id.ll_material_type, true);
        postViewHolder.setText(R.id.tv_label, materialListItem.getLableName());
        // tv_grand is written only when a level name exists; applyGradeStyle then styles the badge
        // from the level id.
        if (!TextUtils.isEmpty(materialListItem.getLevelName())) {
            postViewHolder.setText(R.id.tv_grand, materialListItem.getLevelName());
        }
        CommonUtils.applyGradeStyle((ImageView) postViewHolder.getView(R.id.iv_grand), (TextView) postViewHolder.getView(R.id.tv_grand), materialListItem.getLevelId(), context);
        postViewHolder.addOnClickListener(R.id.ll_item)
                .addOnClickListener(R.id.iv_user_head)
                .addOnClickListener(R.id.tv_attention)
                .addOnClickListener(R.id.ll_print);
        // Must come after the fields above, as it fills the image grid for this same item.
        postViewHolder.bind(materialListItem);
    }

    /**
     * Used as the adapter's holder type; as an inner class it reaches the adapter's mContext to
     * size the grid from the screen width.
     */
    public class PostViewHolder extends BaseViewHolder {
        /**
         * Built once per holder in the constructor and reused for every post bound to this holder.
         */
        private NineGridImageView<MaterialImgItem> mNglContent;

        /**
         * Image loader for the grid: each image URL loads with the placeholder image shown while
         * loading and if loading fails; createImageView defers to the base class and onBindImages
         * does nothing.
         */
        private BaseImageLoader<MaterialImgItem> mAdapter = new BaseImageLoader<MaterialImgItem>() {
            @Override
            protected void loadImage(Context context, ImageView imageView, MaterialImgItem data) {
                RequestBuilder<Drawable> requestBuilder = Glide.with(context)
                        .load(data.getMaterialImg());
                requestBuilder.apply(new RequestOptions()
                        .placeholder(R.mipmap.ico_placeloader)
                        .error(R.mipmap.ico_placeloader)).into(imageView);
            }

            @Override
            protected NiceImageView createImageView(Context context, boolean isSingleImage) {
                return super.createImageView(context, isSingleImage);
            }

            @Override
            protected void onBindImages(Context context, ImageView imageView, int index, List<MaterialImgItem> list) {
            }

            @Override
            protected boolean tryLoadImages(Context context, ImageView imageView, int index, List<MaterialImgItem> list) {
                return true;
            }
        };

        public PostViewHolder(View itemView) {
            super(itemView);
            mNglContent = itemView.findViewById(R.id.ngl_images);
            // A single image gets half of the screen width left after 17dp on each side; with a
            // 1080-pixel screen and 17dp equal to 51 pixels, that is (1080 - 102) / 2 = 489
            // pixels.
            mNglContent.setSingleImgSize((CommonUtils.getScreenWidth(mContext) - DensityUtils.dp2px(17) * 2)/2);
            mNglContent.setAdapter(mAdapter);
            mNglContent.setItemImageClickListener(new ImageItemBinder<MaterialImgItem>() {
                @Override
                public void bind(Context binderContext, NiceImageView imageView, int position, List<MaterialImgItem> list) {
                    // A tap on an image with an empty URL does nothing; otherwise the whole list
                    // is sent as JSON so the viewer can move through every image, starting at the
                    // tapped position.
                    String url = list.get(position).getMaterialImg();
                    if (!TextUtils.isEmpty(url)) {
                        Intent intent = new Intent(binderContext, MaterialImageShowActivity.class);
                        intent.putExtra("content", new Gson().toJson(list));
                        intent.putExtra("position", position);
                        binderContext.startActivity(intent);
                    }
                }
            });
            mNglContent.setItemImageLongClickListener(new ImageItemLongClickListener<MaterialImgItem>() {
                @Override
                public boolean onItemLongClick(Context context, ImageView imageView, int index, List<MaterialImgItem> list) {
                    // Returning true takes the long press without any further action.
                    return true;
                }
            });
        }


        /**
         * Called at the end of convert, so the grid is refreshed with each bound post's image
         * list.
         */
        public void bind(MaterialListItem item) {
            mNglContent.setImagesData(item.getImgItem(), 0, false);
        }
    }
}
