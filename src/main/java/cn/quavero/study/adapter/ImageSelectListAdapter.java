/*
 * Shows pickable images with an optional take-photo cell at position 0 and, when checkable, a
 * check mark on each image. Taps on the take-photo cell and on any image row go to the listener's
 * b method. Taps on the check mark go to its a method, whose result decides whether the mark is
 * redrawn. The drawn check state always comes from whether imageInfo.a is in the static collection
 * com.yuyh.library.imgsel.d.b_2.b, so it is shared across adapters rather than stored per item.
 */
package cn.quavero.study.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import cn.quavero.study.R;

import com.yuyh.easyadapter.recyclerview.EasyRVAdapter;
import com.yuyh.easyadapter.recyclerview.EasyRVHolder;

import java.util.List;

public class ImageSelectListAdapter extends EasyRVAdapter<com.yuyh.library.imgsel.c.b_2> {

    /**
     * Defaults to false; when true, position 0 is the take-photo cell instead of an image.
     */
    private boolean takePhotoEnabled;
    private Context context;

    private com.yuyh.library.imgsel.b_2 imageSelectConfig;

    private com.yuyh.library.imgsel.d.d_2 itemClickListener;

    private boolean checkable;

    public ImageSelectListAdapter(Context context, List<com.yuyh.library.imgsel.c.b_2> list,
                                  com.yuyh.library.imgsel.b_2 config) {
        super(context, list, R.layout.item_image_select,
                R.layout.item_image_select_take_photo);
        this.context = context;
        imageSelectConfig = config;
    }

    public void setTakePhotoEnabled(boolean takePhotoEnabled) {
        this.takePhotoEnabled = takePhotoEnabled;
    }

    @Override
    public int getItemViewType(int position) {
        // View type 1 is returned only for the take-photo cell, and every image row is type 0, so
        // the two kinds of cell come from the two layouts given to the constructor.
        return position == 0 && takePhotoEnabled ? 1 : 0;
    }

    public void setOnItemClickListener(com.yuyh.library.imgsel.d.d_2 itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    protected void a(EasyRVHolder holder, int position, final com.yuyh.library.imgsel.c.b_2 imageInfo) {
        // The early return gives the take-photo cell no row click, check mark or image; it still
        // passes position 0's data item to the listener.
        if (position == 0 && takePhotoEnabled) {
            ImageView ivTakePhoto = (ImageView) holder.a(R.id.ivTakePhoto);
            ivTakePhoto.setImageResource(R.mipmap.icon_take_photo);
            ivTakePhoto.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    if (itemClickListener != null) {
                        itemClickListener.b(position, imageInfo);
                    }
                }
            });

            return;
        }

        // The check listener is only attached in checkable mode; on a non-checkable bind any
        // listener a recycled view carries stays, but the mark is hidden further down.
        if (checkable) {
            holder.a(R.id.ivPhotoCheaked).setOnClickListener(
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (itemClickListener != null) {
                                // 使用监听器回调在外部处理选择/取消事件
                                int select =
                                        itemClickListener.a(position, imageInfo);
                                // Only a result of 1 redraws the mark, and it then reads
                                // membership again after the callback, so the listener must update
                                // the shared collection before it returns.
                                if (select == 1) {
                                    // 选中
                                    if (com.yuyh.library.imgsel.d.b_2.b.contains(imageInfo.a)) {
                                        holder.a(R.id.ivPhotoCheaked,
                                                R.drawable.ic_checked);
                                    } else {
                                        holder.a(R.id.ivPhotoCheaked,
                                                R.drawable.ic_uncheck);
                                    }
                                }
                            }
                        }
                    });
        }

        // The whole-row click uses the same b callback as the take-photo cell, with this row's
        // position and item.
        holder.a(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.b(position, imageInfo);
                }
            }
        });
        ImageView ivImage = (ImageView) holder.a(R.id.ivImage);
        imageSelectConfig.o.displayImage(context, imageInfo.a, ivImage);

        // Visibility and state of the check mark are set again on every bind because views are
        // recycled between images.
        if (checkable) {
            holder.a(R.id.ivPhotoCheaked, true);

            if (com.yuyh.library.imgsel.d.b_2.b.contains(imageInfo.a)) {
                holder.a(R.id.ivPhotoCheaked, R.drawable.ic_checked);
            } else {
                holder.a(R.id.ivPhotoCheaked, R.drawable.ic_uncheck);
            }

        } else {
            holder.a(R.id.ivPhotoCheaked, false);
        }
    }

    /**
     * Does not request a redraw; the change shows on rows bound afterwards.
     */
    public void setCheckable(boolean b) {
        checkable = b;
    }

}
