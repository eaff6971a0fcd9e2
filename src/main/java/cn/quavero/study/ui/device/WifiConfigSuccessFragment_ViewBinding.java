/*
 * Binds the `bt_next` view from a layout into `WifiConfigSuccessFragment.btNext`, and clears it
 * again in `unbind`.
 */
package cn.quavero.study.ui.device;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.quavero.study.R;
import cn.quavero.study.view.ButtonMain;

public class WifiConfigSuccessFragment_ViewBinding implements Unbinder {
    private WifiConfigSuccessFragment target;

    @UiThread
    public WifiConfigSuccessFragment_ViewBinding(WifiConfigSuccessFragment target, View source) {
        this.target = target;

        // The lookup throws if `bt_next` is missing or is not a `ButtonMain`, so a layout mismatch
        // fails at bind time.
        target.btNext = Utils.findRequiredViewAsType(source, R.id.bt_next, "field 'btNext'", ButtonMain.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WifiConfigSuccessFragment target = this.target;
        // A second `unbind` throws, because the first call nulls `target`.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btNext = null;
    }
}
