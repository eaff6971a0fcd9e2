/*
 * Binds ImageFilterActivity's ivShow to the view with id iv_show. unbind nulls the field, and a
 * second unbind throws IllegalStateException because target is already cleared.
 */
package cn.quavero.study.ui.print;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.quavero.study.R;

public class ImageFilterActivity_ViewBinding implements Unbinder {
    private ImageFilterActivity target;

    @UiThread
    public ImageFilterActivity_ViewBinding(ImageFilterActivity target, View source) {
        this.target = target;

        target.ivShow = Utils.findRequiredViewAsType(source, R.id.iv_show, "field 'ivShow'", ImageView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        ImageFilterActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivShow = null;
    }
}
