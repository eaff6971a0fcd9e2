/*
 * Fills WifiConfigOneFragment's checkbox icon, animated hint image, checkbox row and Next button
 * from the fragment's root view. No click listeners are set here, since the fragment installs its
 * own. unbind clears the four fields once and throws if called again.
 */
package cn.quavero.study.ui.device;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.quavero.study.R;
import cn.quavero.study.view.ButtonMain;

public class WifiConfigOneFragment_ViewBinding implements Unbinder {
  private WifiConfigOneFragment target;

  @UiThread
  public WifiConfigOneFragment_ViewBinding(WifiConfigOneFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has a different type, so the layout must
    // supply all four views.
    target.ivHintCheck = Utils.findRequiredViewAsType(source, R.id.iv_check_paper, "field 'ivHintCheck'", ImageView.class);
    target.ivWifiHint = Utils.findRequiredViewAsType(source, R.id.iv_wifi_pager, "field 'ivWifiHint'", ImageView.class);
    target.llHintCheck = Utils.findRequiredViewAsType(source, R.id.ll_check_paper, "field 'llHintCheck'", LinearLayout.class);
    target.btNext = Utils.findRequiredViewAsType(source, R.id.bt_next, "field 'btNext'", ButtonMain.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WifiConfigOneFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind fail at the null check above.
    this.target = null;

    target.ivHintCheck = null;
    target.ivWifiHint = null;
    target.llHintCheck = null;
    target.btNext = null;
  }
}
