/*
 * Builds the print-history rows. Each HistoryScrip's JSON content is parsed into a ScripContent,
 * and the last element of its text list decides how the preview is made. For print type 5, an
 * existing original image file is shown with its height capped at 160 dp. If that file is missing,
 * the element's base text is decoded into an image, its bottom 500 rows are kept, and the result
 * is saved by record id and loaded. Print type 1 draws the decoded text into a bitmap and saves it
 * the same way. Content, delete and upload taps go to the listener from g(), and the upload action
 * appears only while the record has no cloud id.
 */
package cn.quavero.study.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.quavero.gtx.GTXScripElement;
import cn.quavero.study.R;
import cn.quavero.study.base.JsonUtils;
import cn.quavero.study.entity.HistoryScrip;
import cn.quavero.study.entity.NotebookEditText.ScripContent;
import cn.quavero.study.util.ActivityHelper;
import cn.quavero.study.util.DeviceUtils;
import cn.quavero.study.util.DimenUtils;
import cn.quavero.study.util.FileUtils;
import cn.quavero.study.util.ImageUtil.BitmapUtils;
import cn.quavero.study.util.Logger;
import cn.quavero.study.util.StoragePaths;
import cn.quavero.study.view.EasySwipeMenuLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.List;

public class HistoryAdapter extends BaseMultiItemQuickAdapter<HistoryScrip, BaseViewHolder> {

    public HistoryAdapter(List<HistoryScrip> data) {
        super(data);
        a(0, R.layout.item_history_content);
    }

    @Override
    protected void convert(final BaseViewHolder holder, HistoryScrip item) {

        // When the parsed content is null or its list is empty, no preview is loaded, but the taps
        // and the cloud state below are still bound.
        ScripContent scripContent = (ScripContent) JsonUtils.jsonStrToObject(item.getScripContent(), ScripContent.class);

        holder.setText(R.id.tv_history_time, item.getPrintTimeOther(mContext))
                .setText(R.id.tv_history_device_name, DeviceUtils.getDeviceName(mContext, item.getDeviceId()));

        // Only the last element's print type matters. Types other than 5 and 1 load nothing, so
        // the image view keeps whatever it last showed.
        if (scripContent != null && scripContent.getTextList().size() > 0) {
            GTXScripElement sc = (GTXScripElement) scripContent.getTextList().get(scripContent.getTextList().size() - 1);
            Logger.debug("  enter1 " + sc.getPrintType());
            if (sc.getPrintType() == 5) {
                Logger.debug(" image " + scripContent.getTextList().size());
                GTXScripElement sc1 = (GTXScripElement) scripContent.getTextList().get(0);
                Logger.debug(" image 1111");

                String oriPath = item.getOriginImag();
                Logger.debug(" oriPath  " + oriPath);
                // An empty path names no existing file, so the preview is rebuilt below and the
                // click, delete and upload bindings are still set.
                if (TextUtils.isEmpty(oriPath)) {
                    oriPath = "";
                }

                File file = new File(oriPath);
                Logger.debug("  file>>>>>   " + file.getAbsolutePath() + "   " + file.exists());
                if (file.exists()) {
                    Logger.debug(" showImage " + oriPath);
                    RequestBuilder<Bitmap> builder = Glide.with(mContext).d();
                    builder.load(oriPath);
                    // This path hands the bitmap straight to the view from a SimpleTarget and
                    // never applies requestOptions.
                    builder.into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            Logger.debug(" onResourceReady   " + resource);
                            // A taller image keeps only its top 160 dp at full width. For example,
                            // if dpToPx(160) gives 480, a 384x1200 image becomes 384x480. A
                            // shorter image is shown whole.
                            int height = DimenUtils.dpToPx(160);
                            Bitmap bitmap = resource;
                            if (resource.getHeight() > height) {
                                bitmap = Bitmap.createBitmap(resource, 0, 0, resource.getWidth(), height);
                            }
                            ((ImageView) holder.b(R.id.iv_history_content)).setImageBitmap(bitmap);
                        }

                        @Override
                        public void a(@Nullable Drawable errorDrawable) {
                            super.a(errorDrawable);
                            Logger.debug("loadFial");
                        }
                    });
                } else {
                    // With no original file, the preview is rebuilt from the base text on every
                    // bind, and the file named by the record id is written again each time.
                    RequestBuilder<Drawable> builder = Glide.with(mContext).load(createImageUri(sc.getBaseText(), item.getId()));
                    builder.apply(requestOptions);
                    builder.into((ImageView) holder.b(R.id.iv_history_content));
                }
            } else if (sc.getPrintType() == 1) {
                RequestBuilder<Drawable> builder = Glide.with(mContext).load(createTextImageUri(sc.getBaseText(), item.getId()));
                builder.apply(requestOptions);
                builder.into((ImageView) holder.b(R.id.iv_history_content));
            }
        }

        holder.b(R.id.rl_history_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (g() != null) {
                    g().a(HistoryAdapter.this, holder.b(R.id.rl_history_content), holder.getAdapterPosition());
                    ((EasySwipeMenuLayout) holder.b(R.id.es)).collapse();//收起
                }
            }
        });
        holder.b(R.id.tv_history_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (g() != null) {
                    g().a(HistoryAdapter.this, holder.b(R.id.tv_history_delete), holder.getAdapterPosition());
                    ((EasySwipeMenuLayout) holder.b(R.id.es)).collapse();//收起
                }
            }
        });
        // A null or empty cloud id shows the upload action and hides the cloud icon. Any other
        // value does the reverse and sets no upload listener.
        if (item.getCloudId() == null || item.getCloudId().length() == 0) {
            holder.b(R.id.tv_history_upload).setVisibility(View.VISIBLE);
            holder.b(R.id.iv_history_cloud).setVisibility(View.GONE);

            holder.b(R.id.tv_history_upload).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (g() != null) {
                        g().a(HistoryAdapter.this, holder.b(R.id.tv_history_upload), holder.getAdapterPosition());
                        ((EasySwipeMenuLayout) holder.b(R.id.es)).collapse();//收起
                    }
                }
            });
        } else {
            holder.b(R.id.tv_history_upload).setVisibility(View.GONE);
            holder.b(R.id.iv_history_cloud).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Decodes the text with ActivityHelper.decode and reads the bytes as GBK.
     * BitmapUtils.textToBitmap draws it with 384 and 32, and the result is saved under the history
     * image directory named by the record id. On UnsupportedEncodingException, the trace is
     * printed and null is returned, and that null becomes Glide's model.
     */
    private Uri createTextImageUri(String text, long uId) {
        Uri uri = null;
        try {
            Bitmap logoBitmap = BitmapUtils.textToBitmap(new String(ActivityHelper.decode(text), "GBK"), 384, 32);
            uri = BitmapUtils.saveBitmap(logoBitmap, FileUtils.getDirPath(StoragePaths.HISTORY_IMAGE_DIR) + uId);
            // The bitmap is recycled right after saving, since only the saved file is used
            // afterwards.
            logoBitmap.recycle();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return uri;
    }

    /**
     * Decodes the bytes once as RGB_565. inJustDecodeBounds ends up false, so the call returns
     * full pixel data. If decoding fails or the width is 0, nothing is saved and null is returned.
     */
    private Uri createImageUri(String path, long uId) {
        byte[] imageByte = ActivityHelper.decode(path);

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;

        options.inJustDecodeBounds = true;
        options.inJustDecodeBounds = false;
        Bitmap bMap = BitmapFactory.decodeByteArray(imageByte, 0, imageByte.length, options);
        Uri uri = null;
        if (bMap != null && bMap.getWidth() > 0) {

            int width = bMap.getWidth();
            int height = bMap.getHeight();
            // At most the bottom 500 rows are kept. A 384x1800 image gives startY 1300 and a
            // 384x500 crop, while a 384x300 image keeps all 300 rows from startY 0.
            int ccHeight = 500;
            if (height <= ccHeight) {
                ccHeight = height;
            }

            // keep only the bottom part of the image
            int startY = height - ccHeight;

            // The crop goes through processBitmap before saving. The path is the history image
            // directory plus the record id, the same path createTextImageUri writes.
            bMap = BitmapUtils.processBitmap(Bitmap.createBitmap(bMap, 0, startY, width, ccHeight));

            uri = BitmapUtils.saveBitmap(bMap, FileUtils.getDirPath(StoragePaths.HISTORY_IMAGE_DIR) + uId);
            bMap.recycle();
        }
        return uri;
    }

    /**
     * Applied only to the loads of rebuilt previews.
     */
    RequestOptions requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.c);
}
