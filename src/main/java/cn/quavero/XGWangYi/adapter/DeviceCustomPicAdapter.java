/*
 * Lays out device pictures in two columns, each cell sized to its image's aspect ratio. Glide
 * first decodes the picture into a Bitmap through a SimpleTarget. When it arrives, the cell width
 * is computed from the screen width, the height is scaled to match, and the bitmap is then set on
 * the ImageView. The pending target is kept in the row layout's tag so that a recycled row can
 * cancel the load it started earlier.
 */
package cn.quavero.XGWangYi.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.entity.DeviceCustomPic;
import cn.quavero.XGWangYi.utils.CommonUtils;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.ui.dimen.DensityUtils;

import java.util.List;

public class DeviceCustomPicAdapter extends BaseQuickAdapter<DeviceCustomPic, BaseViewHolder> {
    /**
     * Same list object passed to the superclass; getData returns it.
     */
    List<DeviceCustomPic> pics;

    public DeviceCustomPicAdapter(List<DeviceCustomPic> pics) {
        super(R.layout.item_custome_pic, pics);

        this.pics = pics;
    }

    @Override
    public List<DeviceCustomPic> getData() {
        return pics;
    }

    @Override
    protected void convert(BaseViewHolder helper, DeviceCustomPic item) {
        // A sort value of exactly 1 shows the set marker; any other value hides it, and the extra
        // height below depends on that same value.
        if (item.getSort() == 1) {
            helper.setVisible(R.id.tv_setted, true);
        }
        else {
            helper.setVisible(R.id.tv_setted, false);
        }

        helper.setText(R.id.tv_img_name, item.getImageName());
        final ImageView picView = helper.getView(R.id.iv_pic);
        final RelativeLayout picLayout = helper.getView(R.id.rl_pic);

        RequestOptions requestOptions = new RequestOptions().placeholder(R.mipmap.pic_default);
        RequestBuilder<Bitmap> builder = Glide.with(mContext).asBitmap().load(item.getImageUrl()).apply(requestOptions);

        // A recycled row may still have a load running for its previous item; that target and the
        // image view are cleared first, so a late bitmap cannot resize or fill this row with the
        // wrong picture.
        Object previous = picLayout.getTag(R.id.rl_pic);
        if (previous instanceof SimpleTarget) {
            Glide.with(mContext).clear((SimpleTarget<?>) previous);
        }
        Glide.with(mContext).clear(picView);

        SimpleTarget<Bitmap> target = new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                // Two columns share the screen width minus 48dp of margins; for example, a 1080px
                // screen at density 3 gives (1080 - 144) / 2 = 468px, and a 600x400 bitmap then
                // gets 468 * 400 / 600 = 312px of height.
                int imgW = (CommonUtils.getScreenWidth(mContext) - DensityUtils.dpToPx(48))/2;
                int ih = imgW * bitmap.getHeight() / bitmap.getWidth() ;
                RelativeLayout.LayoutParams paramsIV = new RelativeLayout.LayoutParams(imgW, ih);
                picView.setLayoutParams(paramsIV);
                DebugLog.logInfo("tarimgW  " + imgW + "  h " + ih);

                // A picture marked as set that is shorter than 80dp gets 30dp of extra height on
                // its container, leaving room for the marker; the image view keeps the scaled
                // height.
                if(ih < DensityUtils.dpToPx(80) && item.getSort() == 1){
                    ih += DensityUtils.dpToPx(30);
                }

                LinearLayout.LayoutParams paramsLL = new LinearLayout.LayoutParams(imgW, ih);
                picLayout.setLayoutParams(paramsLL);

                //设置图片
                RequestBuilder<Drawable> requestBuilder = Glide.with(mContext).load(bitmap);
                requestBuilder.apply(requestOptions);
                requestBuilder.into(picView);
            }
        };
        // Stored only after the old target has been cleared, so the tag always names the load that
        // belongs to the current item.
        picLayout.setTag(R.id.rl_pic, target);
        builder.into(target);
    }
}
