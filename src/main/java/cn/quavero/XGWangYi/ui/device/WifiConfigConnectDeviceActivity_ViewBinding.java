/*
 * Connects WifiConfigConnectDeviceActivity to its layout. It finds the back icon, title, next
 * button, current-Wi-Fi label and hint label by id and stores them in the activity's fields. It
 * routes debounced clicks on the back icon and the next button to OnClicked. unbind undoes all of
 * it and may run only once.
 */
package cn.quavero.XGWangYi.ui.device;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.quavero.XGWangYi.view.ButtonMain;
import cn.quavero.XGWangYi.R;

public class WifiConfigConnectDeviceActivity_ViewBinding implements Unbinder {
  private WifiConfigConnectDeviceActivity target;

  private View ivBackView;

  private View btNextView;

  /**
   * Each required lookup fails if the id is missing from source or the view has another type, so
   * all five views must be in the layout.
   */
  public WifiConfigConnectDeviceActivity_ViewBinding(WifiConfigConnectDeviceActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'OnClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClicked(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, cn.quavero.XGWangYi.R.id.bt_next, "field 'btNext' and method 'OnClicked'");
    target.btNext = Utils.castView(view, cn.quavero.XGWangYi.R.id.bt_next, "field 'btNext'", ButtonMain.class);
    btNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClicked(v);
      }
    });
    target.tvCurrentWifi = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.tv_current_wifi, "field 'tvCurrentWifi'", TextView.class);
    target.tvHint = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.tv_hint, "field 'tvHint'", TextView.class);
  }

  @Override
  public void unbind() {
    WifiConfigConnectDeviceActivity target = this.target;
    // target is cleared on the first unbind, so any second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.btNext = null;
    target.tvCurrentWifi = null;
    target.tvHint = null;

    // Only the two clickable views carry listeners, so only they are detached here.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    btNextView.setOnClickListener(null);
    btNextView = null;
  }
}
