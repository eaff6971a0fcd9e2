/*
 * Previews the image paths held by a TemporaryPrint, one item_note_preview row per path, each with
 * a page label, loading the file through Glide.
 */
package cn.quavero.XGWangYi.adapter;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.entity.TemporaryPrint;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class PicturePreviewAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public PicturePreviewAdapter(TemporaryPrint temporaryPrint) {
        super(R.layout.item_note_preview, temporaryPrint.getPicturesPath());
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // getPosition is zero-based, so the label counts from 1: position 2 reads curr_page_head,
        // then 3, then curr_page_end.
        helper.setText(R.id.tv_text_print_page, mContext.getString(R.string.curr_page_head) + (helper.getPosition() + 1) + mContext.getString(R.string.curr_page_end));
        ImageView imageView = helper.getView(R.id.iv_item_preview);
        RequestBuilder<Drawable> load = Glide.with(mContext).load(item);
        RequestOptions options = new RequestOptions();
        options.skipMemoryCache(false);
        // Disk caching is off while the memory cache stays on, so a file is decoded again unless
        // memory still holds it; pic_default shows until the image arrives.
        options.diskCacheStrategy(DiskCacheStrategy.NONE);
        options.placeholder(R.mipmap.pic_default);
        load.apply(options);
        load.into(imageView);
    }
}
