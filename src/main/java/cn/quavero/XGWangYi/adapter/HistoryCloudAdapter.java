/*
 * Binds cloud print-history records to list rows. Each row first shows the record's creation time
 * and device name, then parses the stored print content from JSON and, based on the first
 * element's print type, shows either a height-clipped image loaded through Glide or the decoded
 * text of all elements. Content and delete taps are forwarded to the base adapter's item-child
 * click listener with the holder's position at tap time. When a row is recycled, the Glide request
 * bound to its image view is cleared, so a late bitmap cannot land on a reused row.
 */
package cn.quavero.XGWangYi.adapter;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.base.JsonUtils;
import cn.quavero.XGWangYi.entity.HistoryScripCloud;
import cn.quavero.XGWangYi.entity.NotebookEditText.ScripContent;
import cn.quavero.XGWangYi.utils.CommonUtils;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.ui.dimen.DensityUtils;
import cn.quavero.gtx.GTXScripElement;
import cn.quavero.gtx.common.GTXKey;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

public class HistoryCloudAdapter extends BaseQuickAdapter<HistoryScripCloud, BaseViewHolder> {

    public HistoryCloudAdapter(List<HistoryScripCloud> data) {
        super(R.layout.item_history_content, data);
        RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA);
    }

    @Override
    protected void convert(final BaseViewHolder holder, HistoryScripCloud item) {
        // Time and device name are set before parsing, so they still show when the print content
        // cannot be parsed.
        holder.setText(R.id.tv_history_time, item.getCreateTime(mContext))
                .setText(R.id.tv_history_device_name, item.getSmartCoreName(mContext));

        ScripContent scripContent = JsonUtils.jsonStrToObject(item.getPrintContent(), ScripContent.class);
        // Returning here also skips the content views and the click listeners below, so a reused
        // row keeps whatever those views held from its previous binding.
        if (scripContent == null) {
            return;
        }
        // An empty or missing text list is treated the same way. Otherwise only the first
        // element's print type selects the layout.
        List<GTXScripElement> textList = scripContent.getTextList();
        if (textList == null || textList.isEmpty()) {
            return;
        }
        GTXScripElement gtxScripElement = textList.get(0);

        ImageView ivContent = holder.getView(R.id.iv_history_content);

        // Image records show the image view and hide the text view; both visibilities are set each
        // time because rows are reused.
        if (gtxScripElement.getPrintType() == GTXKey.PRINT.IMAGE) {
            holder.getView(R.id.iv_history_content).setVisibility(View.VISIBLE);
            holder.getView(R.id.tv_history_content).setVisibility(View.GONE);

            // With an empty image URL the image view is made visible but no load is started.
            if (!TextUtils.isEmpty(gtxScripElement.getOriginalImgUrl())) {

                RequestBuilder<Bitmap> requestBuilder = Glide.with(mContext).asBitmap();
                requestBuilder.load(gtxScripElement.getOriginalImgUrl());
                requestBuilder.into(new BitmapImageViewTarget(ivContent) {
                    @Override
                    protected void setResource(Bitmap resource) {

                        // Height limit in pixels, taken from DensityUtils.dpToPx(140); any bitmap
                        // taller than this is cropped.
                        int intHeight = DensityUtils.dpToPx(140);

                        Bitmap clipBitmap = resource;
                        // Taller bitmaps keep only their top rows at full width; e.g. a 600x1000
                        // bitmap with a 420 limit becomes 600x420. Null or shorter bitmaps pass
                        // through unchanged.
                        if (resource != null && resource.getHeight() > intHeight) {
                            clipBitmap = Bitmap.createBitmap(resource, 0, 0, resource.getWidth(), intHeight);
                        }

                        // The target is bound to the view, so clearing the view cancels the
                        // request.
                        super.setResource(clipBitmap);
                    }
                });
            }
        } else if (gtxScripElement.getPrintType() == GTXKey.PRINT.TEXT) {

            // Text records hide the image view and show the text view.
            holder.getView(R.id.iv_history_content).setVisibility(View.GONE);
            holder.getView(R.id.tv_history_content).setVisibility(View.VISIBLE);

            StringBuilder contentDecodeSb = new StringBuilder();
            StringBuilder contentSb = new StringBuilder();
            // Every element's base text is decoded and appended in list order, not just the first
            // element that chose this branch.
            for (int i = 0; i < scripContent.getTextList().size(); i++) {
                contentDecodeSb.append(decodeText(scripContent.getTextList().get(i).getBaseText()));
                contentSb.append(scripContent.getTextList().get(i).getBaseText());
            }

            holder.setText(R.id.tv_history_content, contentDecodeSb.toString());
        }

        // A new listener is attached on every bind; holder.getAdapterPosition() is read at tap
        // time, so it reflects rows moved since binding.
        holder.getView(R.id.rl_history_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getOnItemChildClickListener() != null) {
                    getOnItemChildClickListener().onItemChildClick(HistoryCloudAdapter.this, holder.getView(R.id.rl_history_content), holder.getAdapterPosition());
                }
            }
        });

        holder.getView(R.id.tv_history_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getOnItemChildClickListener() != null) {
                    getOnItemChildClickListener().onItemChildClick(HistoryCloudAdapter.this, holder.getView(R.id.tv_history_delete), holder.getAdapterPosition());
                }
            }
        });
    }

    /**
     * Clears any Glide load still targeting this row's image view before the holder is reused; the
     * null checks skip rows without that view or without a context.
     */
    @Override
    public void onViewRecycled(@NonNull BaseViewHolder holder) {
        super.onViewRecycled(holder);

        ImageView ivContent = holder.getView(R.id.iv_history_content);
        if (ivContent != null) {
            if (mContext != null) {
                DebugLog.logInfo("HistoryCloudAdapter onViewRecycled");
                Glide.with(mContext).clear(ivContent);
            }
        }
    }

    /**
     * URL-decodes the text, then Base64-decodes it through CommonUtils and reads the bytes as GBK.
     * If URL decoding yields an empty string, the raw text is Base64-decoded instead. The result
     * is capped at 2000 characters; if the GBK charset is unavailable, null is returned.
     */
    private String decodeText(String text) {
        String textDecode = null;
        try {
            // The single-argument URLDecoder.decode uses the platform default charset and turns
            // '+' into a space.
            String decode = URLDecoder.decode(text);
            if (!TextUtils.isEmpty(decode)) {
                textDecode = new String(CommonUtils.base64Decode(decode), "GBK");
            } else {
                textDecode = new String(CommonUtils.base64Decode(text), "GBK");
            }

            // e.g. a 2500-character result keeps only characters 0 to 1999.
            if (textDecode.length() > 2000) {
                textDecode = textDecode.substring(0, 2000);
            }

        } catch (UnsupportedEncodingException e) {
            // Only the encoding exception is caught; textDecode is then still null and is returned
            // as such.
            e.printStackTrace();
        }
        return textDecode;
    }
}
