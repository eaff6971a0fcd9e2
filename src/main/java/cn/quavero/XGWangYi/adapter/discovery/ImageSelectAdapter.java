/*
 * Binds a grid of picked image paths in which the last list entry acts as an add-picture cell
 * rather than a picture. Every cell's height is forced to the itemHeight given at construction.
 * Ordinary cells load their path with Glide and show a remove view, and taps on the image, remove
 * view and tv_attention are reported to the host.
 */
package cn.quavero.XGWangYi.adapter.discovery;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.view.NiceImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ImageSelectAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * The same list the base adapter binds; its size identifies which position is the add cell.
     */
    private List<String> images;
    private Context context;
    private int itemHeight;

    public ImageSelectAdapter(List<String> list, Context context, int itemHeight) {
        super(R.layout.item_img_select, list);
        this.context = context;
        this.images = list;
        this.itemHeight = itemHeight;
    }

    @Override
    protected void convert(BaseViewHolder helper, String data) {
        DebugLog.logInfo(" convert ");
        NiceImageView imageView = helper.getView(R.id.iv_icon);
        helper.addOnClickListener(R.id.iv_icon).addOnClickListener(R.id.view_right) ;
        helper.addOnClickListener(R.id.tv_attention);
        // The height is reapplied on every bind, so recycled cells always match itemHeight.
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.height = itemHeight;
        imageView.setLayoutParams(layoutParams);
        if (helper.getAdapterPosition() != images.size() - 1) {
            helper.setVisible(R.id.iv_icon,true);
            Glide.with(context).load(data).into(imageView);
            helper.getView(R.id.view_right).setVisibility(View.VISIBLE);
            imageView.setBorderColor(context.getResources().getColor(R.color.gray_line));
        } else {
            // last item is the "add picture" button
            if (images.size() > 9){
                // The add cell is itself a list entry, so it hides once there are nine pictures:
                // nine pictures plus the add entry make ten, which is more than nine, while eight
                // pictures make nine and it stays visible.
                helper.getView(R.id.iv_icon).setVisibility(View.GONE);
            } else {
                helper.getView(R.id.iv_icon).setVisibility(View.VISIBLE);
            }
            // The add cell uses a translucent border and a fixed add icon, and has no remove view.
            imageView.setBorderColor(context.getResources().getColor(R.color.trans_half));
            helper.getView(R.id.view_right).setVisibility(View.GONE);
            imageView.setImageResource(R.mipmap.ico_add_pic);
        }
    }

}
