/*
 * Connects AddDeviceActivity's layout to its fields and clicks through ButterKnife. The
 * constructor looks up four image and text views plus the title in the source view and fills the
 * matching fields. It also wires three clickable views so that each one calls target.OnClicked.
 * Each lookup is a required one, so a missing id makes the constructor fail. unbind() may run only
 * once; it nulls the fields and removes the listeners.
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

import cn.quavero.study.R;

public class AddDeviceActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind. Null afterwards marks the binding as already cleared.
   */
  private AddDeviceActivity target;

  /**
   * Together with the next two fields, this keeps the clickable views only so that unbind can
   * remove their listeners later.
   */
  private View viewFindDevice;

  private View viewScanAddDevice;

  private View viewBack;

  @UiThread
  public AddDeviceActivity_ViewBinding(final AddDeviceActivity target, View source) {
    this.target = target;

    View view;
    target.ivFindDevice = Utils.findRequiredViewAsType(source, R.id.iv_find_device, "field 'ivFindDevice'", ImageView.class);
    target.ivScanAddDevice = Utils.findRequiredViewAsType(source, R.id.iv_scan_add_device, "field 'ivScanAddDevice'", ImageView.class);
    target.tvFindDevice = Utils.findRequiredViewAsType(source, R.id.tv_find_device, "field 'tvFindDevice'", TextView.class);
    target.tvScanAddDevice = Utils.findRequiredViewAsType(source, R.id.tv_scan_add_device, "field 'tvScanAddDevice'", TextView.class);
    // The title id comes from cn.smssdk.gui.R rather than the app's own R. The back view further
    // down uses cn.quavero.XGWangYi.R.
    target.tvTitle = Utils.findRequiredViewAsType(source, cn.smssdk.gui.R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_find_device, "method 'OnClicked'");
    viewFindDevice = view;
    // All three views share target.OnClicked, which tells them apart by view id. The debouncing
    // wrapper drops a repeat tap that arrives before the previous one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_scan_add_device, "method 'OnClicked'");
    viewScanAddDevice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClicked(v);
      }
    });
    view = Utils.findRequiredView(source, cn.quavero.XGWangYi.R.id.iv_left, "method 'OnClicked'");
    viewBack = view;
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
    AddDeviceActivity target = this.target;
    // A second call throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivFindDevice = null;
    target.ivScanAddDevice = null;
    target.tvFindDevice = null;
    target.tvScanAddDevice = null;
    target.tvTitle = null;

    // Removing the listeners drops the anonymous classes' captured reference to the activity.
    viewFindDevice.setOnClickListener(null);
    viewFindDevice = null;
    viewScanAddDevice.setOnClickListener(null);
    viewScanAddDevice = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
