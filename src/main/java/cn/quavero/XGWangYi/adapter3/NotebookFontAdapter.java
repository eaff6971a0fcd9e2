/*
 * Binds notebook font choices into tiles of one fixed width, whose icon and download badges follow
 * the font's check flag and download state. A checked font shows its checked icon. An unchecked
 * font shows its normal icon plus a download marker or a progress percentage, depending on its
 * state. Icons load through Glide with one shared options object that keeps fetched data in the
 * disk cache.
 */
package cn.quavero.XGWangYi.adapter3;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.entity.NotebookEditText.NewFontInfo;
import cn.quavero.XGWangYi.utils.DebugLog;

import java.util.List;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class NotebookFontAdapter extends BaseQuickAdapter<NewFontInfo, BaseViewHolder> {

    RequestOptions requestOptions;
    private int itemWidth;

    public NotebookFontAdapter(List<NewFontInfo> data, int itemWidth) {
        super(R.layout.item_notebook_font_new, data);
        // DATA keeps the fetched original data in Glide's disk cache, so a rebound tile can read
        // its icon from disk.
        requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA);
        this.itemWidth = itemWidth;
    }

    @Override
    protected void convert(BaseViewHolder helper, NewFontInfo item) {
        LinearLayout linearLayout = helper.getView(R.id.layout_head);
        // The cast requires layout_head to be the item root placed directly in the RecyclerView.
        // Every bind applies itemWidth, so all tiles share the width given to the constructor.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) linearLayout.getLayoutParams();
        layoutParams.width = itemWidth;
        DebugLog.logInfo(" isCheck  " + item.isCheck());
        linearLayout.setLayoutParams(layoutParams);
        // The checked state takes priority over the download state, and its download badges stay
        // hidden.
        if (item.isCheck()) {
            DebugLog.logInfo("  url  icon  " + item.getIconUrlCheck());
            // setVisible(false) makes a view invisible but keeps its space, so the tile layout
            // does not shift between states.
            helper.setVisible(R.id.iv_font, true);
            helper.setVisible(R.id.iv_font_download, false);
            helper.setVisible(R.id.tv_font_download, false);
            RequestBuilder<Drawable> requestBuilder = Glide.with(mContext).load(item.getIconUrlCheck());
            requestBuilder.apply(requestOptions.placeholder(R.mipmap.pic_font_default_check).error(R.mipmap.pic_font_default_check));
            requestBuilder.into(helper.<ImageView>getView(R.id.iv_font));
        } else {
            // Unchecked fonts branch on their state: 3 is logged as already downloaded, 2 as
            // downloading and 1 as waiting. Any other value leaves the views as the recycled
            // holder had them.
            switch (item.getStateFont()) {
                case 3:
                    DebugLog.logInfo("STATE_ALREADY_DOWNLOAD");
                    helper.setVisible(R.id.iv_font, true);
                    helper.setVisible(R.id.iv_font_download, false);
                    helper.setVisible(R.id.tv_font_download, false);
                    RequestBuilder<Drawable> requestBuilder = Glide.with(mContext).load(item.getIconUrl());
                    requestBuilder.apply(requestOptions.placeholder(R.mipmap.pic_font_default_uncheck).error(R.mipmap.pic_font_default_uncheck));
                    requestBuilder.into(helper.<ImageView>getView(R.id.iv_font));
                    break;
                case 2:
                    DebugLog.logInfo("STATE_IN_DOWNLOAD");
                    helper.setVisible(R.id.iv_font, true);
                    helper.setVisible(R.id.iv_font_download, false);
                    helper.setVisible(R.id.tv_font_download, true);
                    // Progress shows as a plain percentage, so 45 reads "45%".
                    helper.setText(R.id.tv_font_download, item.getProgress() + "%");
                    // This reuses the variable declared under case 3. Switch cases share one
                    // scope, so each case assigns it before use.
                    requestBuilder = Glide.with(mContext).load(item.getIconUrl());
                    requestBuilder.apply(requestOptions.placeholder(R.mipmap.pic_font_default_check));
                    requestBuilder.into(helper.<ImageView>getView(R.id.iv_font));
                    break;
                case 1:
                    DebugLog.logInfo("STATE_WAIT_DOWNLOAD");
                    helper.setVisible(R.id.iv_font, true);
                    helper.setVisible(R.id.iv_font_download, true);
                    helper.setVisible(R.id.tv_font_download, false);
                    requestBuilder = Glide.with(mContext).load(item.getIconUrl());
                    requestBuilder.apply(requestOptions.placeholder(R.mipmap.pic_font_default_check).error(R.mipmap.pic_font_default_check));
                    requestBuilder.into(helper.<ImageView>getView(R.id.iv_font));
                    break;
                default:
                    break;
            }
        }

        helper.addOnClickListener(R.id.rl_font_background);
    }
}
