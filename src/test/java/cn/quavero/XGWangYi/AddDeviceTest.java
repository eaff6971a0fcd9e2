package cn.quavero.XGWangYi;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.quavero.XGWangYi.ui.MainActivity;
import cn.quavero.XGWangYi.ui.device.AddDeviceActivity;
import cn.quavero.XGWangYi.ui.device.ConnectDeviceActivity;
import cn.quavero.XGWangYi.utils.UserSession;

import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.printer.PrinterStandIn;
import stub.server.Store;
import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Adding a printer: found by a Bluetooth search from the print tab or scanned, connected, bound at the backend. */
@RunWith(RobolectricTestRunner.class)
public class AddDeviceTest {

    @Test
    public void aPrinterFoundOverBluetoothIsBoundAndListed() throws Exception {
        PrintPreviewTest.phone();
        PrinterStandIn gt1 = PrinterStandIn.add("QUAVERO GT1", "11:22:33:44:55:66");
        Intent main = AppStart.logIn("10031");
        Intent add;
        try (ActivityController<MainActivity> m = AppStart.open(MainActivity.class, main)) {
            // the app's own search on start finds the printer and offers it; the user closes that
            PrintPreviewTest.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            ShadowDialog.getLatestDialog().findViewById(R.id.iv_close).performClick();
            m.get().findViewById(R.id.tb_tools).performClick();
            AppStart.settle();
            m.get().findViewById(R.id.layout_device_state).performClick();
            add = AppStart.nextScreen(m.get());
        }
        assertEquals(AddDeviceActivity.class.getName(), add.getComponent().getClassName());
        try (ActivityController<AddDeviceActivity> a = AppStart.open(AddDeviceActivity.class, add)) {
            RecyclerView found = a.get().findViewById(R.id.rcv_device_list);
            PrintPreviewTest.waitFor(() -> found.getVisibility() == View.VISIBLE && found.getAdapter().getItemCount() == 1);
            found.measure(1080, 1920);
            found.layout(0, 0, 1080, 1920);
            found.getChildAt(0).performClick();
            Intent connect = AppStart.nextScreen(a.get());
            assertEquals(ConnectDeviceActivity.class.getName(), connect.getComponent().getClassName());
            // the list's search is stopped before the connect screen comes up
            PrintPreviewTest.waitFor(cn.quavero.gtx.task.TaskControl.getTaskControl()::allTaskLeisure);
            ActivityController<ConnectDeviceActivity> c = AppStart.open(ConnectDeviceActivity.class, connect);
            PrintPreviewTest.waitFor(() -> c.get().isFinishing());
            assertEquals(1, shadowOf(c.get()).getResultIntent().getIntExtra("result", -1));
        }
        assertEquals(true, gt1.connected());
        List<JsonObject> bound = StubServer.start().store().find("devices", "userId", "10031");
        assertEquals("GT10000000000001", bound.get(0).get("smartGuid").getAsString());
        assertEquals("GT10000000000001", UserSession.deviceList.get(0).getSmartGuid());
    }

    /** The printer's QR code, scanned from the home tab's scan entry, binds it; it is connected and listed. */
    @Test
    public void aScannedPrinterCodeBindsThePrinter() throws Exception {
        PrintPreviewTest.phone();
        Intent main = AppStart.logIn("10035");
        Intent add;
        try (ActivityController<MainActivity> m = AppStart.open(MainActivity.class, main)) {
            m.get().findViewById(R.id.ll_scan).performClick();
            add = AppStart.nextScreen(m.get());
        }
        PrinterStandIn gt1 = PrinterStandIn.add("QUAVERO GT1", "11:22:33:44:55:EE");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        try (ActivityController<AddDeviceActivity> a = AppStart.open(AddDeviceActivity.class, add)) {
            AppStart.scan(a.get(), "http://www.vendor.example/download?GT10000000000035");
            ActivityController<ConnectDeviceActivity> c = AppStart.follow(a.get(), ConnectDeviceActivity.class);
            PrintPreviewTest.waitFor(() -> c.get().isFinishing());
            assertEquals(1, shadowOf(c.get()).getResultIntent().getIntExtra("result", -1));
        }
        assertEquals(true, gt1.connected());
        assertEquals("GT10000000000035", Store.str(StubServer.start().store().find("devices", "userId", "10035").get(0), "smartGuid"));
        assertEquals("GT10000000000035", UserSession.deviceList.get(0).getSmartGuid());
    }

    /** A printer bound to another user is refused: the bind fails and the binding stays. */
    @Test
    public void aPrinterBoundToAnotherUserIsRefused() throws Exception {
        PrintPreviewTest.phone();
        PrinterStandIn zhous = PrinterStandIn.add("QUAVERO G4", "11:22:33:44:55:AA");
        AppStart.logIn("10031");
        Intent connect = new Intent(RuntimeEnvironment.getApplication(), ConnectDeviceActivity.class).putExtra("type", 0)
                .putExtra("object", BluetoothAdapter.getDefaultAdapter().getRemoteDevice(zhous.mac));
        try (ActivityController<ConnectDeviceActivity> c = AppStart.open(ConnectDeviceActivity.class, connect)) {
            PrintPreviewTest.waitFor(() -> c.get().isFinishing());
            assertEquals(-1, shadowOf(c.get()).getResultIntent().getIntExtra("result", 0));
            assertEquals(c.get().getString(R.string.bind_device_fail), ShadowToast.getTextOfLatestToast());
        }
        assertEquals("10030", StubServer.start().store().first("devices", "smartGuid", "G4P000000001").get("userId").getAsString());
    }

    /** A Cubinote printer binds right after connecting; when the backend refuses it, the screen reports the failure. */
    @Test
    public void aCubinoteTheBackendRefusesIsReportedAsFailed() throws Exception {
        PrintPreviewTest.phone();
        PrinterStandIn cubinote = PrinterStandIn.add("Cubinote-0C01", "11:22:33:44:0C:01");
        AppStart.logIn("10031");
        Intent connect = new Intent(RuntimeEnvironment.getApplication(), ConnectDeviceActivity.class).putExtra("type", 0)
                .putExtra("object", BluetoothAdapter.getDefaultAdapter().getRemoteDevice(cubinote.mac));
        try (ActivityController<ConnectDeviceActivity> c = AppStart.open(ConnectDeviceActivity.class, connect)) {
            PrintPreviewTest.waitFor(() -> c.get().isFinishing());
            assertEquals(-1, shadowOf(c.get()).getResultIntent().getIntExtra("result", 0));
            assertEquals(c.get().getString(R.string.bind_device_fail), ShadowToast.getTextOfLatestToast());
        }
    }

    /** The back arrow leaves the add screen and tells the caller to refresh its printers. */
    @Test
    public void theBackArrowLeavesTheScreen() throws Exception {
        PrintPreviewTest.phone();
        AppStart.logIn("10031");
        try (ActivityController<AddDeviceActivity> a = AppStart.open(AddDeviceActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddDeviceActivity.class))) {
            a.get().findViewById(R.id.iv_back).performClick();
            assertTrue(a.get().isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(a.get()).getResultCode());
        }
    }
}
