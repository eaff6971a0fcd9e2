/*
 * Wires the fragment's detail-screen views from the inflated layout into its fields and routes
 * taps on eight rows to the fragment's single OnClicked method, which switches on the view id. The
 * constructor does every lookup at once, so a missing id or a wrong view type fails right away
 * with ButterKnife's error naming the field. Each clickable view is also held in a field here so
 * that unbind can remove its listener. unbind then clears both the fragment's fields and these
 * references, and it may be called only once per binding.
 */
package cn.quavero.XGWangYi.ui.device;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.view.SwitchMain;

/**
 * View bindings for {@link DetailBluetoothFragment}.
 */
public class DetailBluetoothFragment_ViewBinding implements Unbinder {
  /**
   * This is the bound target. unbind sets it to null, which is how a second unbind call is
   * detected.
   */
  private DetailBluetoothFragment fragment;

  /**
   * These views are kept only so their click listeners can be detached in unbind. The fragment
   * itself holds field references for just the first three of them.
   */
  private View rlAutoPowerView;

  private View rlSetPicView;

  private View rlDeviceGuidView;

  private View deviceNameView;

  private View printDeepView;

  private View bluetoothView;

  private View deleteDeviceView;

  private View notePrintView;

  public DetailBluetoothFragment_ViewBinding(final DetailBluetoothFragment fragment, View view) {
    this.fragment = fragment;

    // Each lookup throws IllegalStateException with the quoted description if the id is absent
    // from the layout or the view is not of the requested class.
    fragment.ivBack = Utils.findRequiredViewAsType(view, R.id.iv_back, "field 'ivBack'",
        ImageView.class);
    fragment.ivQuestion = Utils.findRequiredViewAsType(view, R.id.iv_question, "field 'ivQuestion'",
        ImageView.class);
    fragment.tvTitle = Utils.findRequiredViewAsType(view, cn.quavero.XGWangYi.R.id.tv_title, "field 'tvTitle'",
        TextView.class);
    fragment.tvDeviceName = Utils.findRequiredViewAsType(view, R.id.tv_device_name,
        "field 'tvDeviceName'", TextView.class);
    fragment.tvDeviceBluetooth = Utils.findRequiredViewAsType(view, R.id.tv_device_bluetooth,
        "field 'tvDeviceBluetooth'", TextView.class);
    fragment.tvPrintDeep = Utils.findRequiredViewAsType(view, R.id.tv_print_deep,
        "field 'tvPrintDeep'", TextView.class);
    fragment.tvAutoPower = Utils.findRequiredViewAsType(view, R.id.tv_auto_power, "field 'tvAutoPower'",
        TextView.class);
    fragment.tvDeviceId = Utils
        .findRequiredViewAsType(view, R.id.tv_device_id, "field 'tvDeviceId'", TextView.class);
    fragment.switchLed = Utils.findRequiredViewAsType(view, R.id.switch_led,
        "field 'switchLed'", SwitchMain.class);
    fragment.tvDeviceElectricity = Utils.findRequiredViewAsType(view,
        R.id.tv_device_electricity, "field 'tvDeviceElectricity'", TextView.class);
    fragment.tvDeviceVersion = Utils.findRequiredViewAsType(view, R.id.tv_device_fw,
        "field 'tvDeviceVersion'", TextView.class);
    // A row that is both a field and a click target is looked up once untyped. It is cast to
    // RelativeLayout for the fragment field, and the untyped reference is kept here for unbind.
    View rl_auto_power = Utils.findRequiredView(view, R.id.rl_auto_power,
        "field 'rlAutoPower' and method 'OnClicked'");
    fragment.rlAutoPower = Utils.castView(rl_auto_power, R.id.rl_auto_power,
        "field 'rlAutoPower'", RelativeLayout.class);
    rlAutoPowerView = rl_auto_power;
    // ButterKnife's debouncing listener ignores further clicks until a re-enable posted after the
    // current click has run. A fast double tap therefore calls OnClicked only once, passing the
    // tapped view.
    rl_auto_power.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        fragment.OnClicked(view);
      }
    });

    View rl_set_pic = Utils.findRequiredView(view, R.id.rl_set_pic,
        "field 'rlSetPic' and method 'OnClicked'");
    fragment.rlSetPic = Utils.castView(rl_set_pic, R.id.rl_set_pic,
        "field 'rlSetPic'", RelativeLayout.class);
    rlSetPicView = rl_set_pic;
    rl_set_pic.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        fragment.OnClicked(view);
      }
    });

    fragment.rlDeviceFw = Utils.findRequiredViewAsType(view, R.id.rl_device_fw,
        "field 'rlDeviceFw'", RelativeLayout.class);
    // The rlDeviceGuid field is bound to the rl_device_id row, so OnClicked sees R.id.rl_device_id
    // when this row is tapped.
    View rl_device_guid = Utils.findRequiredView(view, R.id.rl_device_id,
        "field 'rlDeviceGuid' and method 'OnClicked'");
    fragment.rlDeviceGuid = Utils.castView(rl_device_guid, R.id.rl_device_id,
        "field 'rlDeviceGuid'", RelativeLayout.class);
    rlDeviceGuidView = rl_device_guid;
    rl_device_guid.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        fragment.OnClicked(view);
      }
    });

    fragment.llBattery = Utils.findRequiredViewAsType(view, R.id.ll_battery,
        "field 'llBattery'", LinearLayout.class);

    // The remaining click targets have no field in the fragment, so their description strings name
    // only the method.
    View rl_device_name = Utils.findRequiredView(view, R.id.rl_device_name,
        "method 'OnClicked'");
    deviceNameView = rl_device_name;
    rl_device_name.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        fragment.OnClicked(view);
      }
    });

    View rl_print_deep = Utils.findRequiredView(view, R.id.rl_print_deep,
        "method 'OnClicked'");
    printDeepView = rl_print_deep;
    rl_print_deep.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        fragment.OnClicked(view);
      }
    });

    View rl_device_bluetooth = Utils.findRequiredView(view, R.id.rl_device_bluetooth,
        "method 'OnClicked'");
    bluetoothView = rl_device_bluetooth;
    rl_device_bluetooth.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        fragment.OnClicked(view);
      }
    });

    View tv_delete_device = Utils.findRequiredView(view, R.id.tv_delete_device,
        "method 'OnClicked'");
    deleteDeviceView = tv_delete_device;
    tv_delete_device.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        fragment.OnClicked(view);
      }
    });

    View rlNotePrint = Utils.findRequiredView(view, R.id.rl_note_print,
        "method 'OnClicked'");
    notePrintView = rlNotePrint;
    rlNotePrint.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        fragment.OnClicked(view);
      }
    });
  }

  @Override
  public void unbind() {
    // Copying to a local lets the field be cleared first, so a repeat call hits the guard instead
    // of touching views that are already released.
    DetailBluetoothFragment target = this.fragment;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.fragment = null;

    // Nulling the fragment's view fields lets the destroyed view hierarchy be collected while the
    // fragment instance itself lives on.
    target.ivBack = null;
    target.ivQuestion = null;
    target.tvTitle = null;
    target.tvDeviceName = null;
    target.tvDeviceBluetooth = null;
    target.tvPrintDeep = null;
    target.tvAutoPower = null;
    target.tvDeviceId = null;
    target.switchLed = null;
    target.tvDeviceElectricity = null;
    target.tvDeviceVersion = null;
    target.rlAutoPower = null;
    target.rlSetPic = null;
    target.rlDeviceFw = null;
    target.rlDeviceGuid = null;
    target.llBattery = null;

    // Each listener is removed before its reference is dropped, so the views stop calling back
    // into the fragment.
    rlAutoPowerView.setOnClickListener(null);
    rlAutoPowerView = null;
    rlSetPicView.setOnClickListener(null);
    rlSetPicView = null;
    rlDeviceGuidView.setOnClickListener(null);
    rlDeviceGuidView = null;
    deviceNameView.setOnClickListener(null);
    deviceNameView = null;
    printDeepView.setOnClickListener(null);
    printDeepView = null;
    bluetoothView.setOnClickListener(null);
    bluetoothView = null;
    deleteDeviceView.setOnClickListener(null);
    deleteDeviceView = null;
    notePrintView.setOnClickListener(null);
    notePrintView = null;
  }
}
