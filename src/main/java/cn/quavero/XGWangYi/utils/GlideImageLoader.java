/*
 * Implements the gallery ImageLoader with Glide, loading each path into its ImageView with
 * center-crop scaling.
 */
package cn.quavero.XGWangYi.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import cn.quavero.XGWangYi.gallery.loader.ImageLoader;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class GlideImageLoader implements ImageLoader   {

    @Override
    public void displayImage( Activity activity, Context context, String path, ImageView  imageView, int width, int height) {         //这里用的是Glide
        // width and height are not passed on; Glide sizes the request from the ImageView itself.
        Glide.with( context ).load( path ).apply(new RequestOptions().centerCrop()).into(imageView);
    }

    @Override
    public void clearMemoryCache(  ) {
    }
}
