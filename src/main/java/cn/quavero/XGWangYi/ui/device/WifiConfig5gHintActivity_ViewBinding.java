/*
 * Connects WifiConfig5gHintActivity to its layout. The constructor looks up the back icon, the
 * title, the two name labels and the next button by id and stores them in the activity's fields.
 * It routes clicks on the back icon and the next button to OnClicked through debouncing listeners.
 * unbind reverses all of this and may run only once.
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

public class WifiConfig5gHintActivity_ViewBinding implements Unbinder {
  private WifiConfig5gHintActivity target;

  private View ivBackView;

  private View btNextView;

  /**
   * findRequiredView and findRequiredViewAsType fail when an id is missing from source or the view
   * has the wrong type, so the layout must contain all five views.
   */
  public WifiConfig5gHintActivity_ViewBinding(WifiConfig5gHintActivity target, View source) {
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
    target.tvWifiName5G = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.tv_hint_2_2, "field 'tvWifiName5G'", TextView.class);
    target.tvWifiName = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.tv_hint_4_2, "field 'tvWifiName'", TextView.class);
    view = Utils.findRequiredView(source, cn.quavero.XGWangYi.R.id.bt_next, "field 'btNext' and method 'OnClicked'");
    target.btNext = Utils.castView(view, cn.quavero.XGWangYi.R.id.bt_next, "field 'btNext'", ButtonMain.class);
    btNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    WifiConfig5gHintActivity target = this.target;
    // target is cleared on the first call, so a second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.tvWifiName5G = null;
    target.tvWifiName = null;
    target.btNext = null;

    // Listeners are detached so the views stop referencing the activity after unbinding.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    btNextView.setOnClickListener(null);
    btNextView = null;
  }
}
