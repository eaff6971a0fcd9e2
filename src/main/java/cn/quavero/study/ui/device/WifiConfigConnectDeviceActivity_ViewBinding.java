/*
 * Connects WifiConfigConnectDeviceActivity to its layout. The constructor looks up the back icon,
 * title, Next button, current-Wi-Fi label and hint label, fails if any is missing, and routes
 * debounced clicks on the back icon and Next to OnClicked. unbind nulls all five fields, removes
 * both listeners and throws if it is called a second time.
 */
package cn.quavero.study.ui.device;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.quavero.XGWangYi.R;
import cn.quavero.study.view.ButtonMain;

public class WifiConfigConnectDeviceActivity_ViewBinding implements Unbinder {
  private WifiConfigConnectDeviceActivity target;

  /**
   * Held only so unbind can detach the listeners; the activity's fields are cleared separately.
   */
  private View viewIvLeft;

  private View viewBtNext;

  @UiThread
  public WifiConfigConnectDeviceActivity_ViewBinding(final WifiConfigConnectDeviceActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_left, "field 'ivBack' and method 'OnClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_left, "field 'ivBack'", ImageView.class);
    viewIvLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClicked(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, cn.smssdk.gui.R.id.tv_title, "field 'tvTitle'", TextView.class);
    // Next is looked up as a plain View and then cast, because the same View reference is needed
    // for its click listener.
    view = Utils.findRequiredView(source, cn.quavero.study.R.id.bt_next, "field 'btNext' and method 'OnClicked'");
    target.btNext = Utils.castView(view, cn.quavero.study.R.id.bt_next, "field 'btNext'", ButtonMain.class);
    viewBtNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClicked(v);
      }
    });
    // The two labels get no listeners, so a typed lookup is enough and no View reference is kept
    // for them.
    target.tvCurrentWifi = Utils.findRequiredViewAsType(source, cn.quavero.study.R.id.tv_current_wifi, "field 'tvCurrentWifi'", TextView.class);
    target.tvHint = Utils.findRequiredViewAsType(source, cn.quavero.study.R.id.tv_hint, "field 'tvHint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WifiConfigConnectDeviceActivity target = this.target;
    // A null target marks bindings that are already cleared, so a repeated unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.btNext = null;
    target.tvCurrentWifi = null;
    target.tvHint = null;

    // Removing the listeners drops the anonymous handlers that refer to the activity.
    viewIvLeft.setOnClickListener(null);
    viewIvLeft = null;
    viewBtNext.setOnClickListener(null);
    viewBtNext = null;
  }
}
