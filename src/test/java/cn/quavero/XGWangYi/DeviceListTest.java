package cn.quavero.XGWangYi;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import cn.quavero.XGWangYi.ui.MainActivity;
import cn.quavero.XGWangYi.ui.device.DeviceDetailActivity;
import cn.quavero.XGWangYi.ui.device.DeviceListActivity;
import cn.quavero.XGWangYi.ui.device.DeviceSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stub.server.Store;
import stub.server.StubServer;

import static org.junit.Assert.assertEquals;

/** Managing printers (J08): the user's printer list from the "mine" tab, its detail, renaming and unbinding it. */
@RunWith(RobolectricTestRunner.class)
public class DeviceListTest {

    @Test
    public void aBoundPrinterIsRenamedAndUnbound() throws Exception {
        Store store = StubServer.start().store();
        Intent main = AppStart.logIn("10032");
        Intent list;
        try (ActivityController<MainActivity> m = AppStart.open(MainActivity.class, main)) {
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
            try (ActivityController<DeviceDetailActivity> d = AppStart.open(DeviceDetailActivity.class, AppStart.nextScreen(l.get()))) {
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
    }
}
