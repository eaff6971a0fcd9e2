/*
 * Connects AddDeviceActivity's seven view fields and routes clicks from three views (find,
 * scan-add and back) to its OnClicked method. Each click goes through ButterKnife's
 * DebouncingOnClickListener, which drops rapid repeat clicks. The three click views are kept in
 * fields only so unbind can remove their listeners; unbind then sets every reference to null and
 * throws IllegalStateException if it runs a second time.
 */
package cn.quavero.XGWangYi.ui.device;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.quavero.XGWangYi.R;

public class AddDeviceActivity_ViewBinding implements Unbinder {
  private AddDeviceActivity target;

  private View llFindDeviceView;

  private View llScanAddDeviceView;

  private View ivBackView;

  public AddDeviceActivity_ViewBinding(final AddDeviceActivity target, View source) {
    this.target = target;

    View view;
    target.ivFindDevice = Utils.findRequiredViewAsType(source, R.id.iv_find_device, "field 'ivFindDevice'", ImageView.class);
    target.ivScanAddDevice = Utils.findRequiredViewAsType(source, R.id.iv_scan_add_device, "field 'ivScanAddDevice'", ImageView.class);
    target.tvFindDevice = Utils.findRequiredViewAsType(source, R.id.tv_find_device, "field 'tvFindDevice'", TextView.class);
    target.tvScanAddDevice = Utils.findRequiredViewAsType(source, R.id.tv_scan_add_device, "field 'tvScanAddDevice'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.llTop = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'llTop'", LinearLayout.class);
    target.llTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'llTitle'", LinearLayout.class);
    // All three click views share the single OnClicked handler, which receives the clicked view,
    // so that method must tell the three apart.
    view = Utils.findRequiredView(source, R.id.ll_find_device, "method 'OnClicked'");
    llFindDeviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_scan_add_device, "method 'OnClicked'");
    llScanAddDeviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'OnClicked'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    AddDeviceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivFindDevice = null;
    target.ivScanAddDevice = null;
    target.tvFindDevice = null;
    target.tvScanAddDevice = null;
    target.tvTitle = null;
    target.llTop = null;
    target.llTitle = null;

    // Removing the listeners breaks the link from the views back to target, so a view that
    // outlives the activity does not keep it in memory.
    llFindDeviceView.setOnClickListener(null);
    llFindDeviceView = null;
    llScanAddDeviceView.setOnClickListener(null);
    llScanAddDeviceView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
