/*
 * Sets the fragment's btNext field from the bt_next view and nulls it on unbind.
 * findRequiredViewAsType throws if the view is missing or is not a ButtonMain.
 */
package cn.quavero.XGWangYi.ui.device;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.view.ButtonMain;

public class WifiConfigSuccessFragment_ViewBinding implements Unbinder {
  private WifiConfigSuccessFragment target;

  public WifiConfigSuccessFragment_ViewBinding(WifiConfigSuccessFragment target, View source) {
    this.target = target;

    target.btNext = Utils.findRequiredViewAsType(source, R.id.bt_next, "field 'btNext'", ButtonMain.class);
  }

  @Override
  public void unbind() {
    WifiConfigSuccessFragment target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btNext = null;
  }
}
