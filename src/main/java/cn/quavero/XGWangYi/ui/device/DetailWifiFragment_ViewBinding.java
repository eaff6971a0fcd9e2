/*
 * Wires a DetailWifiFragment's layout to its fields and its click handler. The constructor looks
 * up each required view in the given root, casts it into the matching fragment field, and attaches
 * debounced click listeners. Every listener forwards to the fragment's single OnClicked(View), so
 * that method must tell the rows apart by view id. The clickable views are also kept in private
 * fields so that unbind can detach their listeners later. unbind must be called once, after the
 * constructor, and it nulls every fragment field the constructor set, so the fragment stops
 * holding the views.
 */
package cn.quavero.XGWangYi.ui.device;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.quavero.XGWangYi.view.SwitchMain;
import cn.quavero.XGWangYi.R;

public class DetailWifiFragment_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared in unbind; a null here is how unbind detects a second
     * call.
     */
    private DetailWifiFragment target;
    /**
     * Each View field below holds one clickable view so unbind can remove its listener; these
     * private fields are read nowhere else in this class.
     */
    private View viewBtConnect;
    private View viewPrintDeep;
    private View viewDeviceName;
    private View viewWifiConfig;
    private View viewBlueAddr;
    private View viewDeleteDevice;
    private View viewDeviceId;

    public DetailWifiFragment_ViewBinding(final DetailWifiFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws IllegalStateException if the id is absent from the layout
        // or the view has another type, and the quoted field name goes into that message, so a
        // layout change fails at bind time rather than later through a null field.
        target.ivBack = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.iv_back, "field 'ivBack'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvDeviceName = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.tv_device_name, "field 'tvDeviceName'", TextView.class);
        target.tvPrintDeep = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.tv_print_deep, "field 'tvPrintDeep'", TextView.class);
        target.switchBuzzer = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.switch_buzzer, "field 'switchBuzzer'", SwitchMain.class);
        target.switchLed = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.switch_led, "field 'switchLed'", SwitchMain.class);
        target.tvDeviceFw = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.tv_device_fw, "field 'tvDeviceFw'", TextView.class);
        target.tvBlueConState = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.blue_connect_state, "field 'tvBlueConState'", TextView.class);
        target.tvWifiState = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.tv_wifi_state, "field 'tvWifiState'", TextView.class);
        target.tvDeviceId = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.tv_device_id, "field 'tvDeviceId'", TextView.class);
        target.tvBlueAddr = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.tv_blue_addr, "field 'tvBlueAddr'", TextView.class);
        target.ledLayout = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.rl_set_led, "field 'ledLayout'", RelativeLayout.class);
        // For views that are both a field and a click target, the lookup and the cast are split:
        // the plain view is kept for the listener and also cast into the field.
        view = Utils.findRequiredView(source, cn.quavero.XGWangYi.R.id.rl_bt_connect, "field 'blueConnectLayout' and method 'OnClicked'");
        target.blueConnectLayout = Utils.castView(view, cn.quavero.XGWangYi.R.id.rl_bt_connect, "field 'blueConnectLayout'", RelativeLayout.class);
        viewBtConnect = view;
        // The debouncing listener drops any click that arrives before the re-enable step queued by
        // the last accepted click has run on the main thread, so a fast double tap reaches
        // OnClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClicked(v);
            }
        });
        view = Utils.findRequiredView(source, cn.quavero.XGWangYi.R.id.rl_blue_addr, "field 'blueAddrLayout' and method 'OnClicked'");
        target.blueAddrLayout = Utils.castView(view, cn.quavero.XGWangYi.R.id.rl_blue_addr, "field 'blueAddrLayout'", RelativeLayout.class);
        viewBlueAddr = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClicked(v);
            }
        });
        target.rlNotePrint = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.rl_note_print, "field 'rlNotePrint'", RelativeLayout.class);
        // rl_wifi_config, rl_device_name, rl_print_deep, rl_device_id and tv_delete_device are
        // click targets only, with no fragment field, so this class is the only place that keeps
        // them.
        view = Utils.findRequiredView(source, cn.quavero.XGWangYi.R.id.rl_wifi_config, "method 'OnClicked'");
        viewWifiConfig = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClicked(v);
            }
        });
        view = Utils.findRequiredView(source, cn.quavero.XGWangYi.R.id.rl_device_name, "method 'OnClicked'");
        viewDeviceName = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClicked(v);
            }
        });
        view = Utils.findRequiredView(source, cn.quavero.XGWangYi.R.id.rl_print_deep, "method 'OnClicked'");
        viewPrintDeep = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClicked(v);
            }
        });
        view = Utils.findRequiredView(source, cn.quavero.XGWangYi.R.id.rl_device_id, "method 'OnClicked'");
        viewDeviceId = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClicked(v);
            }
        });
        view = Utils.findRequiredView(source, cn.quavero.XGWangYi.R.id.tv_delete_device, "method 'OnClicked'");
        viewDeleteDevice = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        // Copying target to a local and nulling this.target before clearing anything means a
        // second unbind call throws instead of clearing the views twice.
        DetailWifiFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.ivBack = null;
        target.tvTitle = null;
        target.tvDeviceName = null;
        target.tvPrintDeep = null;
        target.switchBuzzer = null;
        target.switchLed = null;
        target.tvDeviceFw = null;
        target.tvBlueConState = null;
        target.tvWifiState = null;
        target.tvDeviceId = null;
        target.tvBlueAddr = null;
        target.ledLayout = null;
        target.blueConnectLayout = null;
        target.blueAddrLayout = null;
        target.rlNotePrint = null;

        // The listeners are removed from the kept views; otherwise each anonymous listener would
        // still reach the fragment through target after unbind.
        viewBtConnect.setOnClickListener(null);
        viewBtConnect = null;
        viewBlueAddr.setOnClickListener(null);
        viewBlueAddr = null;
        viewWifiConfig.setOnClickListener(null);
        viewWifiConfig = null;
        viewDeviceName.setOnClickListener(null);
        viewDeviceName = null;
        viewPrintDeep.setOnClickListener(null);
        viewPrintDeep = null;
        viewDeviceId.setOnClickListener(null);
        viewDeviceId = null;
        viewDeleteDevice.setOnClickListener(null);
        viewDeleteDevice = null;
    }
}
