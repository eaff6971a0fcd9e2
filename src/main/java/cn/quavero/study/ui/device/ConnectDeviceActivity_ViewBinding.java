/*
 * Wires ConnectDeviceActivity's title, five status layouts, back image and two progress bars to
 * its fields. Clicks on the back view and the retry view are routed to OnClicked through debounced
 * listeners. unbind may run only once: it nulls each field that was set and removes both
 * listeners.
 */
package cn.quavero.study.ui.device;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.smssdk.gui.R;

/**
 * Binds ConnectDeviceActivity's views and click handlers. Unqualified R ids come from the imported
 * cn.smssdk.gui.R; the others are qualified with cn.quavero.study.R or cn.quavero.XGWangYi.R.
 */
public class ConnectDeviceActivity_ViewBinding implements Unbinder {
  /**
   * Cleared first in unbind, so a second call is detected and throws.
   */
  private ConnectDeviceActivity target;

  private View viewBack;

  private View viewFindDeviceRetry;

  @UiThread
  public ConnectDeviceActivity_ViewBinding(final ConnectDeviceActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.llIntoFind = Utils.findRequiredViewAsType(source, cn.quavero.study.R.id.ll_device_into_find_hint, "field 'llIntoFind'", LinearLayout.class);
    target.llIntoConnect = Utils.findRequiredViewAsType(source, cn.quavero.study.R.id.ll_device_into_connect, "field 'llIntoConnect'", LinearLayout.class);
    target.llNullDevice = Utils.findRequiredViewAsType(source, cn.quavero.study.R.id.ll_device_find_null_hint, "field 'llNullDevice'", LinearLayout.class);
    target.llConnectSuccess = Utils.findRequiredViewAsType(source, cn.quavero.study.R.id.ll_device_connect_success, "field 'llConnectSuccess'", LinearLayout.class);
    target.llConnectFail = Utils.findRequiredViewAsType(source, cn.quavero.study.R.id.ll_device_connect_fail, "field 'llConnectFail'", LinearLayout.class);
    // One lookup serves both the ivBack field and the click handler. castView checks that the view
    // is an ImageView.
    view = Utils.findRequiredView(source, cn.quavero.XGWangYi.R.id.iv_left, "field 'ivBack' and method 'OnClicked'");
    target.ivBack = Utils.castView(view, cn.quavero.XGWangYi.R.id.iv_left, "field 'ivBack'", ImageView.class);
    viewBack = view;
    // bindListeners later sets its own listener on ivBack, which is this same view, so this one is
    // replaced after onCreate.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClicked(v);
      }
    });
    target.progressBarFind = Utils.findRequiredViewAsType(source, cn.quavero.study.R.id.progess_find, "field 'progressBarFind'", ProgressBar.class);
    target.progressBarConnecting = Utils.findRequiredViewAsType(source, cn.quavero.study.R.id.progess_connecting, "field 'progressBarConnecting'", ProgressBar.class);
    // The retry view is bound only for its click; no activity field holds it.
    view = Utils.findRequiredView(source, cn.quavero.study.R.id.tv_find_device_retry, "method 'OnClicked'");
    viewFindDeviceRetry = view;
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
    ConnectDeviceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.llIntoFind = null;
    target.llIntoConnect = null;
    target.llNullDevice = null;
    target.llConnectSuccess = null;
    target.llConnectFail = null;
    target.ivBack = null;
    target.progressBarFind = null;
    target.progressBarConnecting = null;

    // Removing the listeners drops the anonymous classes' captured reference to the activity.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewFindDeviceRetry.setOnClickListener(null);
    viewFindDeviceRetry = null;
  }
}
