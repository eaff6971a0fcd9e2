/*
 * Binds the fragment's views: it looks up each view by id in the inflated layout, casts it to its
 * field type and assigns it to the fragment. Seven of those views are wired so that clicks go to
 * the fragment's OnClicked. unbind clears every field and listener that the constructor set, and
 * may run only once.
 */
package cn.quavero.study.ui.device;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.quavero.XGWangYi.R;
import cn.quavero.study.view.SwitchMain;

/**
 * Holds the target and the clicked views so that unbind can detach exactly the listeners it added.
 */
public class DetailBluetoothFragment_ViewBinding implements Unbinder {
    private DetailBluetoothFragment target;

    /**
     * Each of these views has a click listener that calls target.OnClicked, and unbind removes it.
     */
    private View viewDeviceName;
    private View viewPrintDeep;
    private View viewDeleteDevice;
    private View viewAutoPower;
    private View viewDeviceId;
    private View viewNotePrint;
    private View viewDeviceBluetooth;

    @UiThread
    public DetailBluetoothFragment_ViewBinding(final DetailBluetoothFragment target, View source) {
        this.target = target;

        View view;
        // Each "required" lookup fails with an exception naming the field if the layout lacks that
        // id, so a layout change shows up as soon as the view is created.
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'ivBack'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, cn.smssdk.gui.R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvDeviceName = Utils.findRequiredViewAsType(source, cn.quavero.study.R.id.tv_device_name, "field 'tvDeviceName'", TextView.class);
        target.tvDeviceBluetooth = Utils.findRequiredViewAsType(source, cn.quavero.study.R.id.tv_device_bluetooth, "field 'tvDeviceBluetooth'", TextView.class);
        target.tvPrintDeep = Utils.findRequiredViewAsType(source, cn.quavero.study.R.id.tv_print_deep, "field 'tvPrintDeep'", TextView.class);
        target.tvAutoPower = Utils.findRequiredViewAsType(source, cn.quavero.study.R.id.tv_auto_power, "field 'tvAutoPower'", TextView.class);
        target.tvDeviceId = Utils.findRequiredViewAsType(source, cn.quavero.study.R.id.tv_device_id, "field 'tvDeviceId'", TextView.class);
        target.switchLed = Utils.findRequiredViewAsType(source, cn.quavero.study.R.id.switch_led, "field 'switchLed'", SwitchMain.class);
        target.tvDeviceElectricity = Utils.findRequiredViewAsType(source, cn.quavero.study.R.id.tv_device_electricity, "field 'tvDeviceElectricity'", TextView.class);
        target.tvDeviceVersion = Utils.findRequiredViewAsType(source, cn.quavero.study.R.id.tv_device_fw, "field 'tvDeviceVersion'", TextView.class);
        // Views that are both a field and a click target are looked up once, then cast to the
        // field type and wired.
        view = Utils.findRequiredView(source, cn.quavero.study.R.id.rl_auto_power, "field 'rlAutoPower' and method 'OnClicked'");
        target.rlAutoPower = Utils.castView(view, cn.quavero.study.R.id.rl_auto_power, "field 'rlAutoPower'", RelativeLayout.class);
        viewAutoPower = view;
        // ButterKnife's debouncing listener drops repeat clicks that arrive before the previous
        // one has been handled, so a double tap does not open a settings screen twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClicked(v);
            }
        });
        view = Utils.findRequiredView(source, cn.quavero.study.R.id.rl_note_print, "field 'rlNotePrint' and method 'OnClicked'");
        target.rlNotePrint = Utils.castView(view, cn.quavero.study.R.id.rl_note_print, "field 'rlNotePrint'", RelativeLayout.class);
        viewNotePrint = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClicked(v);
            }
        });
        // Only the field is bound here with no listener, because the fragment sets this row's
        // click handler itself in initListeners.
        target.rlDeviceFw = Utils.findRequiredViewAsType(source, cn.quavero.study.R.id.rl_device_fw, "field 'rlDeviceFw'", RelativeLayout.class);
        view = Utils.findRequiredView(source, cn.quavero.study.R.id.rl_device_id, "field 'rlDeviceGuid' and method 'OnClicked'");
        target.rlDeviceGuid = Utils.castView(view, cn.quavero.study.R.id.rl_device_id, "field 'rlDeviceGuid'", RelativeLayout.class);
        viewDeviceId = view;
        // This listener is wired, but the fragment's touch listener on the same row consumes every
        // event, so clicks here do not reach OnClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClicked(v);
            }
        });
        // Views that have only a click target are kept just in the local fields, so that unbind
        // can reach them.
        view = Utils.findRequiredView(source, cn.quavero.study.R.id.rl_device_name, "method 'OnClicked'");
        viewDeviceName = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClicked(v);
            }
        });
        view = Utils.findRequiredView(source, cn.quavero.study.R.id.rl_print_deep, "method 'OnClicked'");
        viewPrintDeep = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClicked(v);
            }
        });
        view = Utils.findRequiredView(source, cn.quavero.study.R.id.rl_device_bluetooth, "method 'OnClicked'");
        viewDeviceBluetooth = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClicked(v);
            }
        });
        view = Utils.findRequiredView(source, cn.quavero.study.R.id.tv_delete_device, "method 'OnClicked'");
        viewDeleteDevice = view;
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
        DetailBluetoothFragment target = this.target;
        // A second unbind throws, because the target has already been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields stops the fragment from holding views after its view is destroyed.
        // Any fragment code run after this that touches these fields gets null.
        target.ivBack = null;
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
        target.rlNotePrint = null;
        target.rlDeviceFw = null;
        target.rlDeviceGuid = null;

        // Listeners are detached before the references are dropped, so the views no longer call
        // back into the fragment.
        viewAutoPower.setOnClickListener(null);
        viewAutoPower = null;
        viewNotePrint.setOnClickListener(null);
        viewNotePrint = null;
        viewDeviceId.setOnClickListener(null);
        viewDeviceId = null;
        viewDeviceName.setOnClickListener(null);
        viewDeviceName = null;
        viewPrintDeep.setOnClickListener(null);
        viewPrintDeep = null;
        viewDeviceBluetooth.setOnClickListener(null);
        viewDeviceBluetooth = null;
        viewDeleteDevice.setOnClickListener(null);
        viewDeleteDevice = null;
    }
}
