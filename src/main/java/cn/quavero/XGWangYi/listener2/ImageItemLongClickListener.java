/*
 * Callback for a long press on an image item, given its index and list.
 */
package cn.quavero.XGWangYi.listener2;

import android.content.Context;
import android.widget.ImageView;

import java.util.List;

public interface ImageItemLongClickListener<T> {

    boolean onItemLongClick(Context context, ImageView imageView, int index, List<T> list);
}
