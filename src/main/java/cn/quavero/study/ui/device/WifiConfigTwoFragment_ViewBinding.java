/*
 * Copies the password field, `bt_next` button, current-network label and hint label of
 * `WifiConfigTwoFragment`'s layout into its fields, and nulls them in `unbind`.
 */
package cn.quavero.study.ui.device;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.quavero.study.R;
import cn.quavero.study.view.ButtonMain;
import cn.quavero.study.view.LineEditText;

public class WifiConfigTwoFragment_ViewBinding implements Unbinder {
    private WifiConfigTwoFragment target;

    @UiThread
    public WifiConfigTwoFragment_ViewBinding(WifiConfigTwoFragment target, View source) {
        this.target = target;

        // Each lookup throws if its id is missing or the view has another type; the fragment's
        // text watcher and Wi-Fi handler rely on all four being set.
        target.lineWifiPassword = Utils.findRequiredViewAsType(source, R.id.et_wifi_password, "field 'lineWifiPassword'", LineEditText.class);
        target.btNext = Utils.findRequiredViewAsType(source, R.id.bt_next, "field 'btNext'", ButtonMain.class);
        target.tvCurrentWifi = Utils.findRequiredViewAsType(source, R.id.tv_current_wifi, "field 'tvCurrentWifi'", TextView.class);
        target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WifiConfigTwoFragment target = this.target;
        // Unbinding twice throws because the first call clears `target`.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lineWifiPassword = null;
        target.btNext = null;
        target.tvCurrentWifi = null;
        target.tvHint = null;
    }
}
