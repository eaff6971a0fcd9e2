/*
 * Lists saved study items with their creation time. Text items show the title and body joined by a
 * newline. Picture items load the title image with Glide, scale it to the row width, save that
 * copy as a JPEG in the image cache and show at most its top 120 dp. Taps on the content area and
 * on the delete area are both reported through the adapter's item-child click listener.
 */
package cn.quavero.XGWangYi.adapter2;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.entity.study.StudyDataContent;
import cn.quavero.XGWangYi.ui.dimen.DensityUtils;
import cn.quavero.XGWangYi.utils.FileUtils;
import cn.quavero.XGWangYi.utils.StoragePaths;
import cn.quavero.XGWangYi.utils.dialog.BitmapUtils;

import java.util.List;

public class StudyDataAdapter extends BaseQuickAdapter<StudyDataContent, BaseViewHolder> {

    /**
     * One options object shared by every load, using pic_default for both the placeholder and the
     * error image.
     */
    private RequestOptions requestOptions = new RequestOptions()
            .placeholder(R.mipmap.pic_default)
            .error(R.mipmap.pic_default);

    public StudyDataAdapter(List<StudyDataContent> dataList) {
        super(R.layout.item_question_collect_old, dataList);
    }

    @Override
    protected void convert(BaseViewHolder helper, StudyDataContent item) {
        // The title gets a trailing newline only when present. Title "A" with body "B" gives
        // "A\nB", a body alone gives "B", and both empty leaves the string empty so the image
        // branch is tried.
        String content = "";
        if(!TextUtils.isEmpty(item.getTitleText())){
            content = item.getTitleText()+"\n";
        }

        if(!TextUtils.isEmpty(item.getContentText())){
            content = content+item.getContentText();
        }
        if(!TextUtils.isEmpty(content)){
            TextView tvTitle = helper.getView(R.id.tv_content_item);
            tvTitle.setText(content);

            DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
            // Displays with density above 2.9 get 17 sp text.
            if (dm.density > 2.9) {
                tvTitle.setTextSize(17);
            }
            helper.setVisible(R.id.tv_content_item,true);
            // Clearing the tag makes any image load still pending for this recycled view fail the
            // tag check in onResourceReady, so it cannot draw over a text row.
            helper.getView(R.id.iv_content_item).setTag(R.id.iv_content_item, null);
            helper.getView(R.id.iv_content_item).setVisibility(View.GONE);
        }else if(!TextUtils.isEmpty(item.getTitlePic())){
            String StoragePath = FileUtils.getStorageDir(StoragePaths.imageCacheDir);
            // The cache path is the image-cache directory plus dataId plus "Title", giving one
            // file name per item.
            String filePath = StoragePath + item.getDataId() + "Title";
            loadImage(helper.getView(R.id.iv_content_item), item.getTitlePic(),filePath);
            helper.getView(R.id.tv_content_item).setVisibility(View.GONE);
            helper.setVisible(R.id.iv_content_item,true);
        }

        helper.setText(R.id.tv_collect_time,item.getCreateTime())
                .addOnClickListener(R.id.layout_content);
        // The delete area gets its own listener that forwards to the same item-child click
        // callback with the holder's current adapter position, so the caller tells delete from
        // open by the view passed in.
        View.OnClickListener mOnClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (getOnItemChildClickListener() != null)
                    getOnItemChildClickListener().onItemChildClick(StudyDataAdapter.this, view, helper.getAdapterPosition());
            }
        };

        helper.getView(R.id.layout_delete).setOnClickListener(mOnClickListener);
    }



    /**
     * 异步加载图片
     *
     * @param path
     */
    public void loadImage(final ImageView imageView, String path, final String cacheName) {
        RequestBuilder<Bitmap> builder = Glide.with(mContext).asBitmap();
        builder.load(path);
        builder.apply(requestOptions);
        // The tag records which file this view is waiting for. A later bind of the recycled view
        // replaces it, which is how stale results are detected.
        imageView.setTag(R.id.iv_content_item, cacheName);
        builder.into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                int widthScreen = DensityUtils.getScreenWidth(mContext) - DensityUtils.dpToPx(40);
                int width = resource.getWidth();
                int height = resource.getHeight();
                int widthNew = widthScreen;
                // The height keeps the aspect ratio at the target width: a 480×640 image scaled to
                // 960 px wide becomes 640*960/480 = 1280 px tall.
                int heightNew = height * widthNew / width;

                Bitmap bitmapScale = Bitmap.createScaledBitmap(resource, widthNew, heightNew, true);
                // The full scaled bitmap is written before the tag check, so the cache file is
                // saved even when the view has moved on to another item.
                BitmapUtils.saveJpegPath(bitmapScale,cacheName);

                int maxHeight = DensityUtils.dpToPx(120);
                Bitmap bitmapShow = bitmapScale;
                // Taller images are cropped to their top maxHeight pixels, which is 360 px at
                // density 3.
                if(bitmapScale.getHeight()>maxHeight){
                    bitmapShow = bitmapScale.createBitmap(bitmapScale,0,0,widthScreen,maxHeight);
                }
                if (!cacheName.equals(imageView.getTag(R.id.iv_content_item))) {
                    return;
                }
                imageView.setImageBitmap(bitmapShow);
            }
        });
    }
}
