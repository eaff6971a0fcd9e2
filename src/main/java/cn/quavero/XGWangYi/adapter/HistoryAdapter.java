/*
 * Shows print history rows built from each HistoryScrip's JSON content, with print time, device
 * name and either an upload button or a cloud icon. The first element of the content's text list
 * decides between an image preview and a decoded text preview. Taps on the row, delete and upload
 * views are forwarded by hand to the base adapter's item child click listener with the holder's
 * current position. Glide loads started while binding are cleared when a row is recycled.
 */
package cn.quavero.XGWangYi.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.base.JsonUtils;
import cn.quavero.XGWangYi.entity.HistoryScrip;
import cn.quavero.XGWangYi.entity.NotebookEditText.ScripContent;
import cn.quavero.XGWangYi.utils.CommonUtils;
import cn.quavero.XGWangYi.ui.dimen.DensityUtils;
import cn.quavero.XGWangYi.utils.DeviceUtils;
import cn.quavero.XGWangYi.utils.dialog.BitmapUtils;
import cn.quavero.gtx.GTXScripElement;
import cn.quavero.gtx.common.GTXKey;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.List;

public class HistoryAdapter extends BaseMultiItemQuickAdapter<HistoryScrip, BaseViewHolder> {

    public HistoryAdapter(List<HistoryScrip> data) {
        super(data);
        // Only view type 0 is registered, so every row uses item_history_content.
        addItemType(0, R.layout.item_history_content);
    }

    @Override
    protected void convert(final BaseViewHolder holder, HistoryScrip item) {
        ScripContent origin_content = JsonUtils.jsonStrToObject(item.getScripContent(), ScripContent.class);

        holder.setText(R.id.tv_history_time, item.getPrintTimeOther(mContext))
                .setText(R.id.tv_history_device_name, DeviceUtils.getDeviceNameByGuid(mContext,item.getDeviceId()));

        // With null content or an empty text list, neither preview view is changed here. Only the
        // first element is shown, and types other than image and text leave the views unchanged
        // too.
        if (origin_content!=null &&origin_content.getTextList().size()>0){
            GTXScripElement e = origin_content.getTextList().get(0);
            if (e.getPrintType() == GTXKey.PRINT.IMAGE) {
                holder.getView(R.id.iv_history_content).setVisibility(View.VISIBLE);
                holder.getView(R.id.tv_history_content).setVisibility(View.GONE);
                final String filePath = e.getOriginalImgPath();
                // With no stored path only the preview is skipped; the row's buttons are still bound.
                if (filePath != null) {

                    File f = new File(filePath);
                    // A missing image file is first rebuilt from the element's base64 text at the
                    // same path, so that Glide has a file to read.
                    if (!f.exists()) {
                        BitmapUtils.saveBase64Image(e.getBaseText(),e.getOriginalImgPath());
                    }

                    com.bumptech.glide.RequestBuilder<Bitmap> load = com.bumptech.glide.Glide.with(mContext)
                            .asBitmap();
                    load.load(filePath);
                    load.into(new com.bumptech.glide.request.target.BitmapImageViewTarget((ImageView) holder.getView(R.id.iv_history_content)) {
                        @Override
                        public void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                            // Tall images are cut to their top 160dp. For example, where 160dp is
                            // 480px, a 1200px tall bitmap keeps rows 0 to 479 at full width.
                            int maxHeight = DensityUtils.dp2px(160);
                            if (resource.getHeight() > maxHeight) {
                                resource = Bitmap.createBitmap(resource, 0, 0, resource.getWidth(), maxHeight);
                            }
                            super.onResourceReady(resource, transition);
                        }
                    });
                }
            } else if (e.getPrintType() == GTXKey.PRINT.TEXT) {
                holder.getView(R.id.iv_history_content).setVisibility(View.GONE);
                holder.getView(R.id.tv_history_content).setVisibility(View.VISIBLE);
                // The text is base64 decoded as GBK and cut to 500 characters by decodeBaseText.
                holder.setText(R.id.tv_history_content, decodeBaseText(e.getBaseText()));
            }
        }
        // The position is read at tap time, so it reflects moves made after binding.
        holder.getView(R.id.rl_history_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getOnItemChildClickListener() != null)
                    getOnItemChildClickListener().onItemChildClick(HistoryAdapter.this, holder.getView(R.id.rl_history_content), holder.getAdapterPosition());
            }
        });

        holder.getView(R.id.tv_history_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getOnItemChildClickListener() != null)
                    getOnItemChildClickListener().onItemChildClick(HistoryAdapter.this, holder.getView(R.id.tv_history_delete), holder.getAdapterPosition());
            }
        });

        // The upload button appears only when cloudId is null or empty. Otherwise the cloud icon
        // is shown instead.
        if (item.getCloudId() == null || item.getCloudId().length() == 0) {
            holder.getView(R.id.tv_history_upload).setVisibility(View.VISIBLE);
            holder.getView(R.id.iv_history_cloud).setVisibility(View.GONE);
            holder.getView(R.id.tv_history_upload).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getOnItemChildClickListener() != null)
                        getOnItemChildClickListener().onItemChildClick(HistoryAdapter.this, holder.getView(R.id.tv_history_upload), holder.getAdapterPosition());
                }
            });

        } else {
            holder.getView(R.id.tv_history_upload).setVisibility(View.GONE);
            holder.getView(R.id.iv_history_cloud).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clearing the Glide request on recycle stops a pending image load from landing in the reused
     * row. The method returns early without an image view or a context.
     */
    @Override
    public void onViewRecycled(BaseViewHolder holder) {
        super.onViewRecycled(holder);
        ImageView iv = holder.getView(R.id.iv_history_content);
        if (iv == null) return;
        if (mContext==null) return;

        com.bumptech.glide.Glide.with(mContext).clear(iv);
    }

    /**
     * Returns at most 500 characters; for example, 620 decoded characters become the first 500. It
     * returns null when GBK decoding is unsupported.
     */
    private String decodeBaseText(String text) {
        String printText = null;
        try {
            printText = new String(CommonUtils.base64Decode(text), "GBK");
            if (printText.length() > 500) {
                printText = printText.substring(0, 500);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return printText;
    }


}
