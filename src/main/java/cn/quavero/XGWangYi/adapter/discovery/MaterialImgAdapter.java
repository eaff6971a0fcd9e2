/*
 * Shows material images as a square grid whose cell side is fixed in pixels at construction. Mode
 * 0 draws a selection checkbox driven by each item's show-check and check flags. Mode 1 turns the
 * same corner view into a clickable delete icon, and any other mode leaves that view as laid out.
 * Image taps, and in mode 1 delete-icon taps, go to the adapter's item-child click listener.
 */
package cn.quavero.XGWangYi.adapter.discovery;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.entity.discovery.MaterialImgItem;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 素材网格图片
 */
public class MaterialImgAdapter extends BaseQuickAdapter<MaterialImgItem, BaseViewHolder> {
    /**
     * 0 for selection and 1 for deletion, read on every bind.
     */
    private int mode;
    private Context context;
    private int imageSize;

    public MaterialImgAdapter(List<MaterialImgItem> data, Context context, int mode, int imageSize) {
        super(R.layout.item_img_second, data);
        this.context = context;
        this.imageSize = imageSize;
        this.mode = mode;
    }

    @Override
    protected void convert(BaseViewHolder helper, MaterialImgItem item) {
        // In mode 0 both the visibility and the icon are set on every bind, so a recycled cell
        // never keeps another item's check state.
        if (mode == 0) {
            if (item.isShowCheck()) {
                helper.setVisible(R.id.iv_checkbox, true);
            } else {
                helper.setVisible(R.id.iv_checkbox, false);
            }

            if (item.isCheck()) {
                helper.setImageResource(R.id.iv_checkbox, R.mipmap.ico_picture_check);
            } else {
                helper.setImageResource(R.id.iv_checkbox, R.mipmap.ico_picture_uncheck);
            }
        } else if (mode == 1) {
            helper.setImageResource(R.id.iv_checkbox, R.mipmap.ico_delete_pic);
            helper.addOnClickListener(R.id.iv_checkbox);
        }

        RequestBuilder<Drawable> requestBuilder = Glide.with(context).load(item.getMaterialImg());
        requestBuilder.apply(new RequestOptions().placeholder(R.mipmap.ico_placeloader).error(R.mipmap.ico_placeloader));
        requestBuilder.into((ImageView) helper.getView(R.id.iv));
        RelativeLayout relativeLayout = helper.getView(R.id.rl_root);
        ViewGroup.LayoutParams layoutParams = relativeLayout.getLayoutParams();
        // Worked example: an imageSize of 240 makes rl_root 240 by 240 px. The value is applied as
        // given, with no dp conversion.
        layoutParams.width = imageSize;
        layoutParams.height = imageSize;
        relativeLayout.setLayoutParams(layoutParams);
        helper.addOnClickListener(R.id.iv);
    }
}
