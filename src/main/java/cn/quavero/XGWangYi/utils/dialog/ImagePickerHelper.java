package cn.quavero.XGWangYi.utils.dialog;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;

import cn.quavero.XGWangYi.R;

import com.bumptech.glide.Glide;

public class ImagePickerHelper {

    /**
     * 构建图片选择器
     *
     * @param context      上下文
     * @param needCamera   是否显示拍照按钮
     * @return com.yuyh.library.imgsel.ImgSelConfig
     */
    public static com.yuyh.library.imgsel.ImgSelConfig buildImagePicker(Context context, boolean needCamera) {
        // The picker calls this loader for each image it displays, and the path is passed straight
        // to Glide.
        com.yuyh.library.imgsel.ImageLoader imgLoader = new com.yuyh.library.imgsel.ImageLoader() {
            @Override
            public void displayImage(Context context, String path, ImageView imageView) {
                Glide.with(context).load(path).into(imageView);
            }
        };

        // multiSelect(false) and maxNum(1) together limit the result to a single image.
        return new com.yuyh.library.imgsel.ImgSelConfig.Builder(context, imgLoader)
                .multiSelect(false)
                .btnBgColor(Color.TRANSPARENT)
                .btnTextColor(Color.WHITE)
                .statusBarColor(R.color.gray_title)
                .backResId(R.drawable.icon_back_new)
                .title(context.getString(R.string.image))
                .titleColor(R.color.mainTextBlack)
                .titleBgColor(Color.WHITE)
                .needCamera(needCamera)
                .maxNum(1)
                .build();
    }

}
