/*
 * Binds material images for a two-column layout. Each image's width unit is half the screen width
 * minus 22 dp margins on each side, and its height follows the picture's aspect ratio. Items with
 * flag set load their picture. Other items show a placeholder view over the color_image_delete
 * background.
 */
package cn.quavero.XGWangYi.adapter.discovery;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.entity.discovery.MaterialImgItem;
import cn.quavero.XGWangYi.utils.CommonUtils;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.ui.dimen.DensityUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MaterialImageAdapter extends BaseQuickAdapter<MaterialImgItem, BaseViewHolder> {
    private Context context;
    private int itemSize;

    public MaterialImageAdapter(Context context, List<MaterialImgItem> data) {
        super(R.layout.item_material_collect, data);
        this.context = context;
        // Example: a 1080 px screen where 44 dp is 132 px gives (1080 - 132) / 2 = 474 px.
        itemSize = (CommonUtils.getScreenWidth(context) - DensityUtils.dip2px(context, 22 * 2)) / 2;
    }


    @Override
    protected void convert(BaseViewHolder helper, MaterialImgItem item) {
        DebugLog.logInfo(" item " + item.toJson());
        ImageView iv_show_image = (ImageView) helper.getView(R.id.img);
        ImageView iv_placeholder = (ImageView) helper.getView(R.id.iv_placeholder);
        RelativeLayout rl_root = (RelativeLayout) helper.getView(R.id.rl_root);
        ViewGroup.LayoutParams layoutParams = iv_show_image.getLayoutParams();

        // A zero width or height would break the ratio, including by dividing by zero, so those
        // items use a fixed 500 px height.
        if (item.getWidth() == 0 || item.getHeight() == 0) {
            layoutParams.height = 500;
        } else {
            // Integer math with the multiplication done first. Example: 474 × 900 / 600 = 711 px
            // for a 600×900 picture.
            int scaleHeight = (itemSize * item.getHeight()) / (item.getWidth());
            layoutParams.height = scaleHeight;
        }
        iv_show_image.setLayoutParams(layoutParams);

        // The picture view and the placeholder view swap visibility, and INVISIBLE keeps each
        // view's space in the layout.
        if (item.isFlag()) {
            RequestBuilder<Drawable> requestBuilder = Glide.with(context)
                    .load(item.getMaterialImg());
            requestBuilder.into(iv_show_image);

            iv_placeholder.setVisibility(View.INVISIBLE);
            iv_show_image.setVisibility(View.VISIBLE);
            rl_root.setBackgroundColor(context.getResources().getColor(R.color.white));
        } else {
            rl_root.setBackgroundColor(context.getResources().getColor(R.color.white));
            Glide.with(context).load(R.mipmap.ico_placeholder).into(iv_show_image);

            iv_placeholder.setVisibility(View.VISIBLE);
            iv_show_image.setVisibility(View.INVISIBLE);
            // This second background call overrides the white set at the start of this branch.
            rl_root.setBackgroundColor(context.getResources().getColor(R.color.color_image_delete));
        }


        // Both the image and the whole cell report through the host's child-click listener.
        helper.addOnClickListener(R.id.img)
                .addOnClickListener(R.id.rl_root);
    }


}
