package cn.quavero.XGWangYi;

import android.app.Application;
import android.bluetooth.BluetoothDevice;
import android.os.Looper;

import cn.quavero.gtx.GTX;
import cn.quavero.gtx.GTXScripElement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stub.printer.PrinterStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PrintPreviewTest {
    PrinterStandIn printer;

    @Before
    public void setUp() {
        PrinterStandIn.reset();
        printer = PrinterStandIn.add("QUAVERO G4", "11:22:33:44:55:66");
        GTX.init(RuntimeEnvironment.getApplication(), "");
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void searchConnectAndPrintText() throws Exception {
        List<BluetoothDevice> found = new ArrayList<>();
        GTX.searchBluetoothDevices((code, device, rssi) -> {
            if (code == 2) found.add(device);
        }, null);
        waitFor(() -> !found.isEmpty());
        int[] connected = {0};
        GTX.connectBluetoothDevice(code -> connected[0] = code, found.get(0), null);
        waitFor(() -> connected[0] != 0);
        assertEquals(1, connected[0]);
        int[] printed = {0};
        GTX.printMixing(code -> printed[0] = code,
                new ArrayList<>(Arrays.asList(new GTXScripElement(1, "2024-01-01 10:00"), new GTXScripElement(1, "你好 printer"),
                        new GTXScripElement(42, 4))), null);
        waitFor(() -> printed[0] != 0);
        assertEquals(1, printed[0]);
        assertEquals(Arrays.asList("2024-01-01 10:00", "你好 printer", "ICON:42"), printer.rows());

        android.graphics.Bitmap bmp = android.graphics.Bitmap.createBitmap(40, 3, android.graphics.Bitmap.Config.ARGB_8888);
        bmp.eraseColor(android.graphics.Color.WHITE);
        for (int x = 0; x < 10; x++) bmp.setPixel(x, 1, android.graphics.Color.BLACK);
        cn.quavero.gtx.data.ImageData dithered = GTX.doImageToDither(bmp, null, 40, true);
        assertEquals(1, dithered.resultCode);
        printed[0] = 0;
        GTX.printMixing(code -> printed[0] = code,
                new ArrayList<>(Arrays.asList(new GTXScripElement(5, dithered.imageString), new GTXScripElement(3, "https://q.example/x"))), null);
        waitFor(() -> printed[0] != 0);
        assertEquals(1, printed[0]);
        assertEquals(Arrays.asList("", "##########", "", "QR:https://q.example/x"), printer.rows().subList(3, 7));

        cn.quavero.gtx.GTXDeviceInfo[] info = {null};
        GTX.getDeviceInfo((code, i) -> info[0] = i);
        waitFor(() -> info[0] != null);
        assertEquals(7, info[0].getPrintDeep());
        int[] set = {0};
        GTX.setPrintDeep(code -> set[0] = code, 9, null);
        waitFor(() -> set[0] != 0);
        assertEquals(1, set[0]);
        assertEquals(9, printer.density);

        printer.setPaper(false);
        printed[0] = 0;
        GTX.printMixing(code -> printed[0] = code, new ArrayList<>(Arrays.asList(new GTXScripElement(1, "lost"))), null);
        waitFor(() -> printed[0] != 0);
        assertEquals(7, printer.rows().size());
        assertEquals(-1000, printed[0]);
    }
}
