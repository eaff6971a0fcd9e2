package cn.quavero.XGWangYi;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import cn.quavero.XGWangYi.greendao.DocumentDao2;
import cn.quavero.XGWangYi.ui.MainActivity;
import cn.quavero.XGWangYi.ui.device.ConnectDeviceActivity;
import cn.quavero.XGWangYi.ui.friends.FriendsActivity;
import cn.quavero.XGWangYi.ui.print.PreviewActivity;
import cn.quavero.XGWangYi.ui.studyprint.StudyContentListActivity;
import cn.quavero.XGWangYi.ui.studyprint.StudyPrintWrapActivity;
import cn.quavero.XGWangYi.ui.studyprint.SubjectListActivity;
import cn.quavero.XGWangYi.utils.UserSession;
import cn.quavero.gtx.GTX;
import cn.quavero.gtx.GTXScripElement;
import cn.quavero.gtx.util.Base64Helper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import stub.printer.PrinterStandIn;
import stub.server.Store;
import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The print preview that every print goes through, and the printer SDK under it: packets to
 * the printer stand-in, decoded to the rows it printed.
 */
@RunWith(RobolectricTestRunner.class)
public class PrintPreviewTest {
    /** The phone: no printer task left from before, Bluetooth on, no printer in range, the permissions and location the search needs. */
    @Before
    public void setUp() throws InterruptedException {
        phone();
    }

    static void phone() throws InterruptedException {
        PrinterStandIn.reset();
        AppStart.oneSdkTimer();
        GTX.init(RuntimeEnvironment.getApplication(), "");
        AppStart.oneSdkTimer();
        GTX.stopAllTask();
        waitFor(cn.quavero.gtx.task.TaskControl.getTaskControl()::allTaskLeisure);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 40000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** The phone, with user 10030's G4 in range for the start that connects it ({@link #linked}). */
    static PrinterStandIn g4InRange() throws InterruptedException {
        phone();
        UserSession.connectedDevice = null;
        return PrinterStandIn.add("QUAVERO G4", "11:22:33:44:55:AA");
    }

    static void linked(PrinterStandIn g4) throws InterruptedException {
        waitFor(() -> g4.connected() && UserSession.connectedDevice != null);
    }

    /** Print on a preview, until it says the print succeeded. */
    static void print(Activity preview) throws InterruptedException {
        ShadowToast.reset();
        preview.findViewById(R.id.iv_print).performClick();
        waitFor(() -> preview.getString(R.string.print_success).equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The start with user 10030, whose bound G4 is in range: the app connects it and reads its state. */
    static PrinterStandIn startWithPrinter() throws InterruptedException {
        PrinterStandIn g4 = PrinterStandIn.add("QUAVERO G4", "11:22:33:44:55:AA");
        Intent main = AppStart.logIn("10030");
        UserSession.connectedDevice = null;
        try (ActivityController<MainActivity> m = AppStart.open(MainActivity.class, main)) {
            waitFor(() -> g4.connected() && UserSession.connectedDevice != null && "1122334455AA".equals(UserSession.connectedDevice.getMac()));
            AppStart.settle();
        }
        return g4;
    }

    /** A note's text as its callers hand it over (type 0) prints on the connected printer and is kept in the history. */
    @Test
    public void previewPrintsTheTextOnTheUsersPrinter() throws Exception {
        PrinterStandIn g4 = startWithPrinter();
        UserSession.customPicPath = "Buy milk\nand bread";
        Intent print = new Intent(RuntimeEnvironment.getApplication(), PreviewActivity.class).putExtra("type", 0);
        try (ActivityController<PreviewActivity> c = AppStart.open(PreviewActivity.class, print)) {
            assertEquals("Buy milk\nand bread", ((TextView) c.get().findViewById(R.id.tv_preview_content)).getText().toString());
            c.get().findViewById(R.id.iv_print).performClick();
            waitFor(() -> g4.rows().size() == 2);
            assertEquals(Arrays.asList("Buy milk", "and bread"), g4.rows());
            waitFor(() -> c.get().getString(R.string.print_success).equals(ShadowToast.getTextOfLatestToast()));
        }
        assertTrue(DocumentDao2.queryByUserId("10030").get(0).getScripContent().contains(Base64Helper.encodeText("Buy milk\nand bread", "GBK")));
    }

    /**
     * A printer that lost its link: print opens the connect screen, whose link lets the print go
     * out; a printer out of paper prints nothing and its code is shown.
     */
    @Test
    public void aLostPrinterIsConnectedFirstAndOneOutOfPaperShowsItsCode() throws Exception {
        PrinterStandIn g4 = startWithPrinter();
        g4.switchOff();
        waitFor(() -> GTX.getConnectDevice() == null);
        g4.on = true;
        int before = g4.rows().size();
        UserSession.customPicPath = "Call back";
        Intent print = new Intent(RuntimeEnvironment.getApplication(), PreviewActivity.class).putExtra("type", 0);
        try (ActivityController<PreviewActivity> c = AppStart.open(PreviewActivity.class, print)) {
            PreviewActivity preview = c.get();
            while (shadowOf(preview).getNextStartedActivity() != null) {
                // screens asked for before (the start's permission request) are not this one's
            }
            preview.findViewById(R.id.iv_print).performClick();
            Intent connect = AppStart.nextScreen(preview);
            assertEquals(ConnectDeviceActivity.class.getName(), connect.getComponent().getClassName());
            ActivityController<ConnectDeviceActivity> link = AppStart.open(ConnectDeviceActivity.class, connect);
            waitFor(() -> link.get().isFinishing());
            shadowOf(preview).receiveResult(connect, Activity.RESULT_OK, shadowOf(link.get()).getResultIntent());
            waitFor(() -> g4.rows().size() == before + 1);
            assertEquals("Call back", g4.rows().get(before));
            waitFor(() -> preview.getString(R.string.print_success).equals(ShadowToast.getTextOfLatestToast()));

            g4.setPaper(false);
            int toasts = ShadowToast.shownToastCount();
            preview.findViewById(R.id.iv_print).performClick();
            waitFor(() -> ShadowToast.shownToastCount() > toasts);
            assertEquals("-1000", ShadowToast.getTextOfLatestToast());
            assertEquals(before + 1, g4.rows().size());
        }
    }

    /**
     * A formula of the study print library printed from its wrap screen: the preview posts the
     * caller's "addprint" once for the print, and the count goes back through the wrap screen.
     */
    @Test
    public void aStudyPrintIsAddedAtTheBackendAndItsCountHandedBack() throws Exception {
        PrinterStandIn g4 = PrinterStandIn.add("QUAVERO G4", "11:22:33:44:55:AA");
        UserSession.connectedDevice = null;
        Store store = StubServer.start().store();
        int prints = store.find("prints", "userId", "10030").size();
        try (ActivityController<MainActivity> main = AppStart.open(MainActivity.class, AppStart.logIn("10030"));
             ActivityController<SubjectListActivity> subjects = StudyPrintLibraryTest.fromHome(main, R.id.ll_formula_print, SubjectListActivity.class)) {
            waitFor(() -> g4.connected() && UserSession.connectedDevice != null);
            ((RecyclerView) subjects.get().findViewById(R.id.rcv_search_list)).getChildAt(0).performClick();
            try (ActivityController<StudyContentListActivity> list = AppStart.open(StudyContentListActivity.class, AppStart.screen(subjects.get()))) {
                AppStart.row(list.get().findViewById(R.id.rcv_search_list), 0).performClick();
                try (ActivityController<StudyPrintWrapActivity> wrap = AppStart.open(StudyPrintWrapActivity.class, AppStart.screen(list.get()))) {
                    wrap.get().findViewById(R.id.iv_right).performClick();
                    try (ActivityController<PreviewActivity> preview = AppStart.open(PreviewActivity.class, AppStart.screen(wrap.get()))) {
                        int rows = g4.rows().size();
                        preview.get().findViewById(R.id.iv_print).performClick();
                        waitFor(() -> store.find("prints", "userId", "10030").size() == prints + 1);
                        assertTrue(g4.rows().size() > rows);
                        preview.get().findViewById(R.id.iv_back).performClick();
                        WrongBookTest.back(wrap.get(), preview.get());
                    }
                    wrap.get().findViewById(R.id.iv_back).performClick();
                    assertEquals(1, shadowOf(wrap.get()).getResultIntent().getIntExtra("updatePrintCount", 0));
                }
            }
        }
        assertEquals("1", Store.str(store.find("prints", "userId", "10030").get(prints), "questionsId"));
    }

    /**
     * A friend's note received as a picture, printed from the conversation (type 1 with msg_id):
     * it reaches the printer and the backend marks the note printed.
     */
    @Test
    @Config(qualifiers = "h2000dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aFriendsNotePrintedFromTheConversationIsMarkedPrinted() throws Exception {
        StubServer server = StubServer.start();
        Store store = server.store();
        store.rows("friends").add(JsonParser.parseString("{\"userId\":\"10030\",\"friendUserId\":\"10081\",\"remark\":\"\"}").getAsJsonObject());
        store.rows("friends").add(JsonParser.parseString("{\"userId\":\"10081\",\"friendUserId\":\"10030\",\"remark\":\"\"}").getAsJsonObject());
        android.graphics.Bitmap black = android.graphics.Bitmap.createBitmap(384, 8, android.graphics.Bitmap.Config.ARGB_8888);
        black.eraseColor(android.graphics.Color.BLACK);
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        black.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
        store.putFile("note30.png", png.toByteArray());
        JsonObject msg = store.insert("msgs", "msgId", JsonParser.parseString("{\"fromUserId\":\"10081\",\"toUserId\":\"10030\","
                + "\"userId\":\"10081\",\"msgType\":3,\"msgTitle\":\"\",\"msgTime\":\"2024-07-01 08:00:00\",\"isLook\":false,\"printFlag\":false,"
                + "\"msgContent\":{\"fromName\":\"Tang\",\"fromUserId\":\"10081\",\"msgImgUrl\":\"" + server.url() + "/files/note30.png\","
                + "\"imgWidth\":384,\"imgHeight\":8,\"size\":384}}").getAsJsonObject());
        PrinterStandIn g4 = PrinterStandIn.add("QUAVERO G4", "11:22:33:44:55:AA");
        UserSession.connectedDevice = null;
        ActivityController<FriendsActivity> friends = FriendsTest.fromMine("10030", R.id.layout_my_friend, FriendsActivity.class);
        waitFor(() -> g4.connected() && UserSession.connectedDevice != null);
        FriendsTest.row(friends.get().findViewById(R.id.rv_subject_group_list), "Tang").findViewById(R.id.layout_friend_content).performClick();
        Activity chat = PrintTabScreens.open(AppStart.nextScreen(friends.get()));
        AppStart.row(chat.findViewById(R.id.rv_message), 0).findViewById(R.id.tv_print).performClick();
        try (ActivityController<PreviewActivity> preview = AppStart.open(PreviewActivity.class, AppStart.screen(chat))) {
            preview.get().findViewById(R.id.iv_print).performClick();
            waitFor(() -> msg.get("printFlag").getAsBoolean());
        }
        assertTrue(g4.rows().contains("#".repeat(384)));
    }

    @Test
    @Config(application = Application.class)
    public void searchConnectAndPrintText() throws Exception {
        PrinterStandIn printer = PrinterStandIn.add("QUAVERO G4", "11:22:33:44:55:66");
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
