/*
 * Binds image entries to grid cells with two layouts passed to the superclass. When
 * takePhotoEnabled is set, position 0 reports view type 1 and is bound as a take-photo button;
 * every other cell loads its image through the config's o loader and, when checkable, shows a
 * checked or unchecked mark depending on whether item.a is in the shared collection
 * com.yuyh.library.imgsel.f.b.b. All taps go to the single listener set with
 * setOnItemClickListener. The flags are read at bind time, so changing them affects only cells
 * bound afterwards.
 */
package cn.quavero.XGWangYi.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import cn.quavero.XGWangYi.R;

import java.util.List;

public class ImageSelectAdapter extends e.k.a.c.a_2<com.yuyh.library.imgsel.e.b> {

    private Context context;
    private com.yuyh.library.imgsel.b config;
    private boolean checkable;
    private com.yuyh.library.imgsel.f.d_2 itemClickListener;
    private boolean takePhotoEnabled;

    /**
     * Context and config are kept for image loading; checkable and takePhotoEnabled start false.
     */
    public ImageSelectAdapter(Context context, List<com.yuyh.library.imgsel.e.b> data, com.yuyh.library.imgsel.b config) {
        super(context, data, R.layout.item_image_select, R.layout.item_image_select_take_photo);
        this.context = context;
        this.config = config;
    }

    public void setTakePhotoEnabled(boolean takePhotoEnabled) {
        this.takePhotoEnabled = takePhotoEnabled;
    }

    @Override
    public int getItemViewType(int position) {
        // e.g. with take-photo off, position 0 is type 0 like every other cell; the binding method
        // repeats the same test, so the two must stay in step.
        return (position == 0 && takePhotoEnabled) ? 1 : 0;
    }

    public void setOnItemClickListener(com.yuyh.library.imgsel.f.d_2 itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    protected void a(e.k.a.c.b viewHolder, final int position, final com.yuyh.library.imgsel.e.b item) {

        // 显示拍照按钮
        if (position == 0 && takePhotoEnabled) {

            // Take-photo cell: only the camera icon and its tap are set up; no image or mark is
            // loaded.
            ImageView ivTakePhoto = (ImageView) viewHolder.getView(R.id.ivTakePhoto);
            ivTakePhoto.setImageResource(R.mipmap.icon_take_photo);
            ivTakePhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        // The take-photo tap calls the listener's a with position and item, the
                        // same call a normal cell tap makes, so the listener tells them apart by
                        // position.
                        itemClickListener.a(position, item);
                    }
                }
            });

        } else {

            if (checkable) {
                // The mark tap listener is attached only in checkable mode.
                viewHolder.getView(R.id.ivPhotoCheaked).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemClickListener != null) {
                            // The mark is redrawn only when the listener's b returns 1, reading
                            // the shared collection as it stands after that call.
                            if (itemClickListener.b(position, item) == 1) {
                                if (com.yuyh.library.imgsel.f.b.b.contains(item.a)) {
                                    viewHolder.setImageResource(R.id.ivPhotoCheaked, R.drawable.ic_checked);
                                } else {
                                    viewHolder.setImageResource(R.id.ivPhotoCheaked, R.drawable.ic_uncheck);
                                }
                            }
                        }
                    }
                });
            }

            viewHolder.a(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.a(position, item);
                    }
                }
            });

            ImageView ivImage = (ImageView) viewHolder.getView(R.id.ivImage);
            config.o.displayImage(context, item.a, ivImage);

            // Mark visibility and image are set on every bind because cells are reused; e.g. a
            // cell last bound as checked would otherwise keep its checked mark.
            if (checkable) {
                viewHolder.setVisible(R.id.ivPhotoCheaked, true);
                if (com.yuyh.library.imgsel.f.b.b.contains(item.a)) {
                    viewHolder.setImageResource(R.id.ivPhotoCheaked, R.drawable.ic_checked);
                } else {
                    viewHolder.setImageResource(R.id.ivPhotoCheaked, R.drawable.ic_uncheck);
                }

            } else {
                viewHolder.setVisible(R.id.ivPhotoCheaked, false);
            }
        }
    }

    public void setCheckable(boolean checkable) {
        this.checkable = checkable;
    }

}
