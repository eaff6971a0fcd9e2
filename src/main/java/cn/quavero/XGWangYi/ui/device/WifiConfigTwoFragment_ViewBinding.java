/*
 * Assigns the password field, next button, current-network label and hint label of
 * WifiConfigTwoFragment from et_wifi_password, bt_next, tv_current_wifi and tv_hint, and nulls
 * them on unbind. Each lookup throws if its view is missing or of another type.
 */
package cn.quavero.XGWangYi.ui.device;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.view.ButtonMain;
import cn.quavero.XGWangYi.view.LineEditText;

public class WifiConfigTwoFragment_ViewBinding implements Unbinder {
  private WifiConfigTwoFragment target;

  public WifiConfigTwoFragment_ViewBinding(WifiConfigTwoFragment target, View source) {
    this.target = target;

    target.lineWifiPassword = Utils.findRequiredViewAsType(source, R.id.et_wifi_password, "field 'lineWifiPassword'", LineEditText.class);
    target.btNext = Utils.findRequiredViewAsType(source, R.id.bt_next, "field 'btNext'", ButtonMain.class);
    target.tvCurrentWifi = Utils.findRequiredViewAsType(source, R.id.tv_current_wifi, "field 'tvCurrentWifi'", TextView.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
  }

  @Override
  public void unbind() {
    WifiConfigTwoFragment target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lineWifiPassword = null;
    target.btNext = null;
    target.tvCurrentWifi = null;
    target.tvHint = null;
  }
}
