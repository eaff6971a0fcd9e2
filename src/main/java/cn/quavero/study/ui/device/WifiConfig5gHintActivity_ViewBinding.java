/*
 * Connects WifiConfig5gHintActivity to its layout. The constructor finds each required view by id,
 * casts it into the activity's fields, and routes clicks on the back icon and the Next button
 * through a debouncing listener to OnClicked. unbind reverses this once, clearing the five fields
 * and both listeners, and throws if it is called again.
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

public class WifiConfig5gHintActivity_ViewBinding implements Unbinder {
  private WifiConfig5gHintActivity target;

  /**
   * Kept only so unbind can detach the click listener from the back icon; viewBtNext plays the
   * same role for Next.
   */
  private View viewIvLeft;

  private View viewBtNext;

  @UiThread
  public WifiConfig5gHintActivity_ViewBinding(final WifiConfig5gHintActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout; the description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.iv_left, "field 'ivBack' and method 'OnClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_left, "field 'ivBack'", ImageView.class);
    viewIvLeft = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap opens the exit dialog or
    // the settings screen only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClicked(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, cn.smssdk.gui.R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvWifiName5G = Utils.findRequiredViewAsType(source, cn.quavero.study.R.id.tv_hint_2_2, "field 'tvWifiName5G'", TextView.class);
    target.tvWifiName = Utils.findRequiredViewAsType(source, cn.quavero.study.R.id.tv_hint_4_2, "field 'tvWifiName'", TextView.class);
    view = Utils.findRequiredView(source, cn.quavero.study.R.id.bt_next, "field 'btNext' and method 'OnClicked'");
    target.btNext = Utils.castView(view, cn.quavero.study.R.id.bt_next, "field 'btNext'", ButtonMain.class);
    viewBtNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WifiConfig5gHintActivity target = this.target;
    // A null target means unbind already ran, so a second call fails instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.tvWifiName5G = null;
    target.tvWifiName = null;
    target.btNext = null;

    // Removing the listeners stops the views from holding the activity through the anonymous click
    // handlers.
    viewIvLeft.setOnClickListener(null);
    viewIvLeft = null;
    viewBtNext.setOnClickListener(null);
    viewBtNext = null;
  }
}
