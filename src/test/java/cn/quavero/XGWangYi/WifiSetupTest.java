package cn.quavero.XGWangYi;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import cn.quavero.XGWangYi.base.JsonUtils;
import cn.quavero.XGWangYi.entity.Device;
import cn.quavero.XGWangYi.ui.device.WifiConfigActivity;
import cn.quavero.XGWangYi.ui.device.WifiConfigConnectDeviceActivity;
import cn.quavero.XGWangYi.ui.device.WifiConfigSuccessFragment;
import cn.quavero.XGWangYi.utils.DeviceUtils;
import cn.quavero.XGWangYi.utils.NetworkUtil;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stub.printer.ShadowPhoneWifi;
import stub.printer.WifiPrinter;
import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Setting up a Wi-Fi printer: the phone joins its hotspot and hands it the home network's name and password. */
@RunWith(RobolectricTestRunner.class)
public class WifiSetupTest {

    @Test
    public void thePrinterJoinsTheHomeNetwork() throws Exception {
        ActivityController<WifiConfigActivity> w = setUp("Home", "quavero-1234");
        ((EditText) w.get().findViewById(R.id.et_wifi_password)).setText("home-pass");
        w.get().findViewById(R.id.bt_next).performClick();
        PrintPreviewTest.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_sure).performClick();
        AppStart.settle();
        Fragment done = w.get().getSupportFragmentManager().findFragmentById(R.id.layout_content);
        assertTrue(done instanceof WifiConfigSuccessFragment);
        done.getView().findViewById(R.id.bt_next).performClick();
        assertTrue(w.get().isFinishing());
        w.close();
        assertEquals("Home", WifiPrinter.current.ssid);
        assertEquals("home-pass", WifiPrinter.current.password);
    }

    /** A printer whose hotspot the phone does not find: the user joins it by hand, then the setup goes on. */
    @Test
    public void aHotspotOutOfReachIsJoinedByHand() throws Exception {
        ActivityController<WifiConfigActivity> w = setUp("Home");
        ((EditText) w.get().findViewById(R.id.et_wifi_password)).setText("by-hand");
        w.get().findViewById(R.id.bt_next).performClick();
        Intent byHand = AppStart.nextScreen(w.get());
        assertEquals("quavero-1234", byHand.getStringExtra("deviceWifiName"));
        w.pause().stop();
        try (ActivityController<WifiConfigConnectDeviceActivity> c = AppStart.open(WifiConfigConnectDeviceActivity.class, byHand)) {
            ShadowPhoneWifi.join("quavero-1234");
            wifiChanged();
            assertTrue(c.get().isFinishing());
        }
        w.restart().start().resume();
        PrintPreviewTest.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        w.close();
        assertEquals("by-hand", WifiPrinter.current.password);
    }

    /** The start with user 10034, the phone on "Home" with these networks in range, the setup of the G2 up to the password step. */
    private static ActivityController<WifiConfigActivity> setUp(String... inRange) throws Exception {
        AppStart.logIn("10034");
        Application app = RuntimeEnvironment.getApplication();
        // the printer detail opens the setup for a Wi-Fi printer of the user's list (which keeps Bluetooth printers only)
        DeviceUtils.saveDevice(app, (Device) JsonUtils.jsonStrToObject(
                StubServer.start().store().first("devices", "smartGuid", "G2W000000001").toString(), Device.class));
        // the app keeps the Wi-Fi manager of its first start; an earlier test's start is not this phone's
        Field kept = NetworkUtil.class.getDeclaredField("instance");
        kept.setAccessible(true);
        kept.set(null, null);
        ShadowPhoneWifi.inRange(inRange);
        ShadowPhoneWifi.join("Home");
        Intent setup = new Intent(app, WifiConfigActivity.class).putExtra("device_id", "G2W000000001");
        ActivityController<WifiConfigActivity> w = AppStart.open(WifiConfigActivity.class, setup);
        w.get().findViewById(R.id.ll_check_paper).performClick();
        w.get().findViewById(R.id.bt_next).performClick();
        AppStart.settle();
        wifiChanged();
        return w;
    }

    /** The broadcasts of the phone's Wi-Fi on and connected. */
    private static void wifiChanged() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_ENABLED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppStart.settle();
    }
}
