/*
 * Binds WifiConfigActivity's back icon and title view. The constructor fills both fields from the
 * layout and sends debounced back-icon clicks to OnClicked. unbind clears the fields and the
 * listener and may run only once, throwing IllegalStateException on a second call.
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

public class WifiConfigActivity_ViewBinding implements Unbinder {
  private WifiConfigActivity target;

  /**
   * Held only so unbind can remove the click listener from the back icon.
   */
  private View viewIvLeft;

  @UiThread
  public WifiConfigActivity_ViewBinding(final WifiConfigActivity target, View source) {
    this.target = target;

    View view;
    // Throws if iv_left is absent, so the layout must contain it for the activity to start.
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
  }

  @Override
  @CallSuper
  public void unbind() {
    WifiConfigActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;

    viewIvLeft.setOnClickListener(null);
    viewIvLeft = null;
  }
}
