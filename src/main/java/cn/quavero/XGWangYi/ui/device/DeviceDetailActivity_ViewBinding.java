/*
 * Meets the Unbinder contract for DeviceDetailActivity without binding any view; the deprecated
 * constructor forwards only the view's context, and unbind does nothing.
 */
package cn.quavero.XGWangYi.ui.device;

import android.content.Context;
import android.view.View;

import butterknife.Unbinder;

public class DeviceDetailActivity_ViewBinding implements Unbinder {
    @Deprecated
    public DeviceDetailActivity_ViewBinding(DeviceDetailActivity target, View source) {
        this(target, source.getContext());
    }

    public DeviceDetailActivity_ViewBinding(DeviceDetailActivity target, Context context) {
    }

    @Override
    public void unbind() {
    }
}
