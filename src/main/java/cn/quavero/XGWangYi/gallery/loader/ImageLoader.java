package cn.quavero.XGWangYi.gallery.loader;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

/**
 * Loads an image file into a view for the image picker.
 */
public interface ImageLoader {
    void displayImage(Activity activity, Context context, String path, ImageView imageView, int width, int height);

    void clearMemoryCache();
}
