// Stand-in for the yuyh ImageSelector's ImageLoader (com.yuyh.imgsel, not served).
package com.yuyh.library.imgsel;

import android.content.Context;
import android.widget.ImageView;

import java.io.Serializable;

public interface ImageLoader extends Serializable {
    void displayImage(Context context, String path, ImageView imageView);
}
