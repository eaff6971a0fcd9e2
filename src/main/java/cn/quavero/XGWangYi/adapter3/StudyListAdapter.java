/*
 * Binds study content items into item_study_list rows. Each row shows either the item's title and
 * content text or, when both are empty, a picture fetched with Glide, plus print and collect
 * counts and a collect icon. Downloaded pictures are scaled to the screen width less margins,
 * saved as JPEG under a per-item cache path, then cropped to a height that depends on the module
 * number set in the constructor. The detail and collect icons are registered as child-click
 * targets.
 */
package cn.quavero.XGWangYi.adapter3;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.entity.study.StudyDataContent;
import cn.quavero.XGWangYi.utils.CommonUtils;
import cn.quavero.XGWangYi.ui.dimen.DensityUtils;
import cn.quavero.XGWangYi.utils.FileUtils;
import cn.quavero.XGWangYi.utils.StoragePaths;
import cn.quavero.XGWangYi.utils.dialog.BitmapUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class StudyListAdapter extends BaseQuickAdapter<StudyDataContent, BaseViewHolder> {

    /**
     * Shows the default picture both while loading and on failure.
     */
    private RequestOptions requestOptions;

    int moduleType;

    public StudyListAdapter(List<StudyDataContent> dataList, int module) {
        super(R.layout.item_study_list, dataList);
        moduleType = module;
        requestOptions = new RequestOptions()
                .placeholder(R.mipmap.pic_default)
                .error(R.mipmap.pic_default);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final StudyDataContent item) {

        helper.getView(R.id.item_study_content);
        int adUrl;
        // Modules 100, 103, 200 and 203 get the group icon; every other module gets the preview
        // icon and text capped at five lines.
        if (moduleType == 100 || moduleType == 103 ||
                moduleType == 200 || moduleType == 203) {
            adUrl = R.drawable.group;
            helper.setImageResource(R.id.iv_detail, adUrl);
        } else {
            TextView tv = ((TextView) helper.getView(R.id.tv_content_item));
            tv.setMaxLines(5);
            adUrl = R.drawable.preview_details;
            helper.setImageResource(R.id.iv_detail, adUrl);
        }


        // Title and content are joined with a newline: an empty title leaves just the content, and
        // an empty content leaves the title with a trailing newline.
        String text = "";
        if (!TextUtils.isEmpty(item.getTitleText())) {
            text += item.getTitleText() + "\n";
        }

        if (!TextUtils.isEmpty(item.getContentText())) {
            text += item.getContentText();
        }

        // With no text at all the row falls back to an image: the title picture if it has a URL,
        // otherwise the content picture, each cached under the data id with its own suffix.
        if (TextUtils.isEmpty(text)) {
            if (!TextUtils.isEmpty(item.getTitlePic())) {
                String title_image_path = FileUtils.getStorageDir(StoragePaths.studyImageCache) + item.getDataId() + "Title";
                loadImage(helper.getView(R.id.iv_content_item), item.getTitlePic(), title_image_path);
                helper.getView(R.id.tv_content_item).setVisibility(View.GONE);
                helper.setVisible(R.id.iv_content_item, true);
            } else {
                helper.getView(R.id.tv_content_item).setVisibility(View.GONE);
                helper.setVisible(R.id.iv_content_item, true);
                String contentpath = FileUtils.getStorageDir(StoragePaths.studyImageCache) + item.getDataId() + "ContentPic";
                loadImage(helper.getView(R.id.iv_content_item), item.getContentPic(), contentpath);
            }


        } else {

            TextView tv = ((TextView) helper.getView(R.id.tv_content_item));
            tv.setText(text);
            // On screens with a density above 2.9 the text is set to 17 sp.
            if (mContext.getResources().getDisplayMetrics().density > 2.9) {
                tv.setTextSize(17);
            }
            helper.setVisible(R.id.tv_content_item, true);
            helper.getView(R.id.iv_content_item).setVisibility(View.GONE);
        }

        // A non-zero collect id marks the item as already collected.
        if (item.getCollectId() != 0) {
            helper.setImageResource(R.id.iv_collection, R.drawable.collectioned);
        } else {
            helper.setImageResource(R.id.iv_collection, R.drawable.collection);
        }

        helper.setText(R.id.tv_print_num, "打印" + CommonUtils.formatCount(item.getPrintCount()) + "次");
        helper.setText(R.id.tv_collect_num, "收藏" + CommonUtils.formatCount(item.getCollectCount()) + "次");

        helper.addOnClickListener(R.id.iv_detail);
        helper.addOnClickListener(R.id.iv_collection);
    }


    public void loadImage(final ImageView imageView, String url, final String cachePath) {
        // The cache path is stored as a tag on the view before loading, and the callback sets the
        // bitmap only if the tag still matches, so a view rebound to another item in the meantime
        // is not overwritten by a late result.
        imageView.setTag(R.id.iv_content_item, cachePath);
        imageView.setImageResource(R.mipmap.pic_default);
        RequestBuilder<Bitmap> tRequestBuilder = Glide.with(mContext).asBitmap();
        tRequestBuilder.load(url);
        tRequestBuilder.apply(requestOptions);
        tRequestBuilder.into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(final Bitmap resource, Transition<? super Bitmap> transition) {
                // scale to the screen width minus margins, cache it, then crop to the module's max height
                int cropW = DensityUtils.getScreenWidth(mContext) - DensityUtils.dpToPx(40);
                // Height keeps the aspect ratio: for a cropW of 1000 and a 500 by 800 source, h2 =
                // 800 * 1000 / 500 = 1600.
                int w1 = resource.getWidth();
                int h1 = resource.getHeight();
                int h2 = (h1 * cropW) / w1;
                final Bitmap scaleBmp = Bitmap.createScaledBitmap(resource, cropW, h2, true);
                // The file saved here is the full scaled image, taken before any crop.
                BitmapUtils.saveJpegPath(scaleBmp, cachePath);
                int maxHeight = DensityUtils.dpToPx(120);
                if (moduleType == 101
                        || moduleType == 201) {
                    maxHeight = DensityUtils.dpToPx(500);
                }

                Bitmap bmp = scaleBmp;
                if (bmp.getHeight() > maxHeight) {
                    // Keeps the top maxHeight pixels at full width; images no taller than
                    // maxHeight are shown as scaled.
                    bmp = Bitmap.createBitmap(bmp, 0, 0, cropW, maxHeight);
                }

                if (cachePath.equals(imageView.getTag(R.id.iv_content_item))) {
                    imageView.setImageBitmap(bmp);
                }
            }
        });
    }

}
