/*
 * Provides an Unbinder for DeviceSettingActivity that binds no views; the deprecated constructor
 * passes on only the view's context, and unbind has nothing to clear.
 */
package cn.quavero.XGWangYi.ui.device;

import android.content.Context;
import android.view.View;

import butterknife.Unbinder;

public class DeviceSettingActivity_ViewBinding implements Unbinder {
    @Deprecated
    public DeviceSettingActivity_ViewBinding(DeviceSettingActivity target, View source) {
        this(target, source.getContext());
    }

    public DeviceSettingActivity_ViewBinding(DeviceSettingActivity target, Context context) {
    }

    @Override
    public void unbind() {
    }
}
