/*
 * Sets ImageFilterActivity's ivShow field from the layout by id and sets it back to null on
 * unbind.
 */
package cn.quavero.XGWangYi.ui.print;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.quavero.XGWangYi.R;

public class ImageFilterActivity_ViewBinding implements Unbinder {
    private ImageFilterActivity target;

    public ImageFilterActivity_ViewBinding(ImageFilterActivity target, View source) {
        this.target = target;

        target.ivShow = Utils.findRequiredViewAsType(source, R.id.iv_show, "field 'ivShow'", ImageView.class);
    }

    @Override
    public void unbind() {
        ImageFilterActivity target = this.target;
        // A second unbind throws rather than failing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivShow = null;
    }
}
