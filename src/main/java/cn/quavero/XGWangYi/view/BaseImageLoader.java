/*
 * Defines the image-loading contract over a path type T: subclasses load one path into an
 * ImageView and try to load a list into a container. By default they get a center-cropped
 * NiceImageView and an empty bind hook.
 */
package cn.quavero.XGWangYi.view;

import android.content.Context;
import android.widget.ImageView;

import java.util.List;

public abstract class BaseImageLoader<T> {

        protected abstract void loadImage(Context context, ImageView imageView, T path);

        protected NiceImageView createImageView(Context context, boolean isVideo) {
            NiceImageView imageView = new NiceImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return imageView;
        }


        protected abstract boolean tryLoadImages(Context context, ImageView container, int size, List<T> images);

        protected void onBindImages(Context context, ImageView container, int size, List<T> images) {

        }

    }
