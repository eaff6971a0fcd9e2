package cn.quavero.XGWangYi;

import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.quavero.XGWangYi.ui.MainActivity;
import cn.quavero.XGWangYi.ui.device.DeviceDetailActivity;
import cn.quavero.XGWangYi.ui.device.DeviceListActivity;
import cn.quavero.XGWangYi.ui.device.DeviceSettingActivity;
import cn.quavero.XGWangYi.utils.UserSession;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import stub.printer.PrinterStandIn;
import stub.server.Store;
import stub.server.StubServer;

import static org.junit.Assert.assertEquals;

/** Managing printers: the user's printer list from the "mine" tab, its detail, renaming and unbinding it, a firmware update. */
@RunWith(RobolectricTestRunner.class)
public class DeviceListTest {

    @Test
    public void aBoundPrinterIsRenamedAndUnbound() throws Exception {
        Store store = StubServer.start().store();
        try (ActivityController<DeviceDetailActivity> d = detail("10032", () -> true)) {
            d.get().findViewById(R.id.rl_device_name).performClick();
            try (ActivityController<DeviceSettingActivity> s = AppStart.open(DeviceSettingActivity.class, AppStart.nextScreen(d.get()))) {
                ((EditText) s.get().findViewById(R.id.et_device_name)).setText("Kitchen printer");
                s.get().findViewById(R.id.tv_right).performClick();
                PrintPreviewTest.waitFor(() -> s.get().isFinishing());
            }
            assertEquals("Kitchen printer", Store.str(store.first("devices", "smartGuid", "G4P000000002"), "smartCoreName"));
            d.get().findViewById(R.id.tv_delete_device).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_sure).performClick();
            PrintPreviewTest.waitFor(() -> store.find("devices", "userId", "10032").isEmpty());
        }
    }

    /** A GT1 at firmware 25 is offered the backend's 26; the update is sent to it and it reports V2.6. */
    @Test
    public void aPrinterIsOfferedNewFirmwareAndUpdated() throws Exception {
        PrintPreviewTest.phone();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the SDK downloads the firmware there
        PrinterStandIn gt1 = PrinterStandIn.add("QUAVERO GT1", "11:22:33:44:55:FF");
        UserSession.connectedDevice = null;
        // the start connects the user's GT1 in range and reads its state
        try (ActivityController<DeviceDetailActivity> d = detail("10036",
                () -> UserSession.connectedDevice != null && "1122334455FF".equals(UserSession.connectedDevice.getMac()))) {
            PrintPreviewTest.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_sure) != null);
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_sure).performClick();
            PrintPreviewTest.waitFor(() -> gt1.version == 26);
            d.get().findViewById(R.id.rl_device_fw).performClick();
            PrintPreviewTest.waitFor(() -> "V2.6".contentEquals(((TextView) d.get().findViewById(R.id.tv_device_fw)).getText()));
        }
    }

    /** The user's printer list from the "mine" tab once the start is {@code started}, and the detail of its first printer. */
    private static ActivityController<DeviceDetailActivity> detail(String userId, BooleanSupplier started) throws Exception {
        Intent main = AppStart.logIn(userId);
        Intent list;
        try (ActivityController<MainActivity> m = AppStart.open(MainActivity.class, main)) {
            PrintPreviewTest.waitFor(started);
            m.get().findViewById(R.id.tb_mine).performClick();
            AppStart.settle();
            m.get().findViewById(R.id.ll_my_device).performClick();
            list = AppStart.nextScreen(m.get());
        }
        try (ActivityController<DeviceListActivity> l = AppStart.open(DeviceListActivity.class, list)) {
            RecyclerView printers = l.get().findViewById(R.id.rcv_device_list);
            PrintPreviewTest.waitFor(() -> printers.getAdapter() != null && printers.getAdapter().getItemCount() == 1);
            printers.measure(1080, 1920);
            printers.layout(0, 0, 1080, 1920);
            printers.getChildAt(0).performClick();
            return AppStart.open(DeviceDetailActivity.class, AppStart.nextScreen(l.get()));
        }
    }
}
