/*
 * Fills WifiConfigOneFragment's four view fields from the inflated layout by id. No click
 * listeners are set here, because the fragment attaches its own. unbind nulls the fields and
 * throws on a second run.
 */
package cn.quavero.XGWangYi.ui.device;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.view.ButtonMain;

public class WifiConfigOneFragment_ViewBinding implements Unbinder {
  private WifiConfigOneFragment target;

  /**
   * Each lookup fails if the layout lacks the id or the view has a different type.
   */
  public WifiConfigOneFragment_ViewBinding(WifiConfigOneFragment target, View source) {
    this.target = target;

    target.ivHintCheck = Utils.findRequiredViewAsType(source, R.id.iv_check_paper, "field 'ivHintCheck'", ImageView.class);
    target.ivWifiHint = Utils.findRequiredViewAsType(source, R.id.iv_wifi_pager, "field 'ivWifiHint'", ImageView.class);
    target.llHintCheck = Utils.findRequiredViewAsType(source, R.id.ll_check_paper, "field 'llHintCheck'", LinearLayout.class);
    target.btNext = Utils.findRequiredViewAsType(source, R.id.bt_next, "field 'btNext'", ButtonMain.class);
  }

  @Override
  public void unbind() {
    WifiConfigOneFragment target = this.target;
    // Clearing target on the first call is what lets a repeat call be detected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHintCheck = null;
    target.ivWifiHint = null;
    target.llHintCheck = null;
    target.btNext = null;
  }
}
