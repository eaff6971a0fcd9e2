package cn.quavero.XGWangYi;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.quavero.XGWangYi.ui.MainActivity;
import cn.quavero.XGWangYi.ui.device.ConnectDeviceActivity;
import cn.quavero.XGWangYi.view.CustomEditText;
import cn.quavero.app.draftbottle.DraftReportActivity;
import cn.quavero.app.draftbottle.GameActivity;
import cn.quavero.app.draftbottle.MyDraftScripActivity;

import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.printer.PrinterStandIn;
import stub.render.ShadowCallC;
import stub.server.Store;
import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The drift-bottle game: the game, opened from the mine tab, picks a slip from the sea when a
 * bird is shot (the engine's call); the slip prints on the user's printer, connected on the way, and
 * shows in my slips with its sender, where the user reports it (a reason must be chosen).
 */
@RunWith(RobolectricTestRunner.class)
public class DriftBottleTest {

    /** The start of the user, whose printer, if any, is in range. */
    static ActivityController<MainActivity> main(String userId, PrinterStandIn printer) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        ActivityController<MainActivity> c = AppStart.open(MainActivity.class, AppStart.logIn(userId));
        if (printer != null) {
            // the app's own search on start finds the printer, not yet known, and offers it; the user closes that
            PrintPreviewTest.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            ShadowDialog.getLatestDialog().findViewById(R.id.iv_close).performClick();
            SubscriptionTest.printerKnown(userId);
        }
        return c;
    }

    /** The game, opened from the mine tab. */
    static ActivityController<GameActivity> game(ActivityController<MainActivity> c) throws Exception {
        c.get().findViewById(R.id.tb_mine).performClick();
        AppStart.settle();
        c.get().findViewById(R.id.ll_game).performClick();
        return AppStart.open(GameActivity.class, AppStart.nextScreen(c.get()));
    }

    /** A bird shot: the picked slip prints once the printer is connected on the way. */
    static void shoot(ActivityController<GameActivity> game) throws Exception {
        GameActivity.PrintScrip(1);
        Intent connect = AppStart.nextScreen(game.get());
        assertEquals(ConnectDeviceActivity.class.getName(), connect.getComponent().getClassName());
        ActivityController<ConnectDeviceActivity> cd = AppStart.open(ConnectDeviceActivity.class, connect);
        PrintPreviewTest.waitFor(() -> cd.get().isFinishing());
        shadowOf(game.get()).receiveResult(connect, shadowOf(cd.get()).getResultCode(), shadowOf(cd.get()).getResultIntent());
    }

    @Test
    public void shotBirdPrintsASlipFromTheSea() throws Exception {
        PrinterStandIn.reset();
        PrinterStandIn printer = PrinterStandIn.add("QUAVERO GO", "11:22:33:44:55:88");
        try (ActivityController<MainActivity> c = main("10003", printer)) {
            ActivityController<GameActivity> game = game(c);
            shoot(game);
            PrintPreviewTest.waitFor(() -> printer.rows().contains("Hello from the sea"));
            assertNotNull(StubServer.start().store().first("picks", "userId", "10003"));

            GameActivity.startNewActivity(2);
            try (ActivityController<MyDraftScripActivity> slips = AppStart.open(MyDraftScripActivity.class, AppStart.nextScreen(game.get()))) {
                RecyclerView list = slips.get().findViewById(R.id.rcv_my_draft_scrip);
                assertEquals("Chen", ((TextView) list.getChildAt(0).findViewById(R.id.tv_user_name)).getText().toString());
                // reporting the slip: a long press, then a reason
                list.getChildAt(0).performLongClick();
                ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
                ActivityController<DraftReportActivity> report = AppStart.open(DraftReportActivity.class, AppStart.nextScreen(slips.get()));
                report.get().findViewById(R.id.submit_btn).performClick();
                assertEquals(report.get().getString(R.string.report_hint), ShadowToast.getTextOfLatestToast());
                RecyclerView reasons = report.get().findViewById(R.id.lv_report);
                reasons.measure(1080, 1920);
                reasons.layout(0, 0, 1080, 1920);
                reasons.getChildAt(0).findViewById(R.id.rl_item).performClick();
                ((EditText) report.get().findViewById(R.id.edt_report_content)).setText("Not nice");
                report.get().findViewById(R.id.submit_btn).performClick();
                AppStart.settle();
                JsonObject accusation = StubServer.start().store().first("accusations", "userId", "10003");
                assertEquals(1, Store.num(accusation, "slipId"));
                assertEquals("10002", Store.str(accusation, "toUserId"));
                assertTrue(report.get().isFinishing());
            }
        }
    }

    /** Xu has eleven slips: after the second page, pulling my slips down lists the first page again, no slip twice. */
    @Test
    public void refreshingMySlipsStartsAgainFromTheFirstPage() throws Exception {
        for (int i = 0; i < 10; i++) {
            JsonObject pick = new JsonObject();
            pick.addProperty("userId", "10039");
            pick.addProperty("bottleId", 1);
            pick.addProperty("getSlipTime", "2024-03-02 10:00:00");
            StubServer.start().store().insert("picks", "ID", pick);
        }
        ActivityController<GameActivity> game = game(main("10039", null));
        GameActivity.startNewActivity(2);
        try (ActivityController<MyDraftScripActivity> slips = AppStart.open(MyDraftScripActivity.class, AppStart.nextScreen(game.get()))) {
            SmartRefreshLayout refresh = slips.get().findViewById(R.id.refreshLayout);
            RecyclerView list = slips.get().findViewById(R.id.rcv_my_draft_scrip);
            assertTrue(refresh.autoLoadMore());
            AppStart.settle();
            assertEquals(11, list.getAdapter().getItemCount());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // the footer closes
            assertTrue(refresh.autoRefresh());
            AppStart.settle();
            assertEquals(10, list.getAdapter().getItemCount());
        }
    }

    /** Chen, who has no printer, plays after Zhou on the same phone: her shot picks nothing and the game goes on. */
    @Test
    public void aShotWithNoPrinterPicksNothing() throws Exception {
        PrinterStandIn.reset();
        ActivityController<GameActivity> zhou = game(main("10030", null));
        GameActivity.PrintScrip(1);
        // his slip waits for his printer, which is not in range
        assertEquals(ConnectDeviceActivity.class.getName(), AppStart.nextScreen(zhou.get()).getComponent().getClassName());

        ActivityController<GameActivity> chen = game(main("10002", null));
        GameActivity.PrintScrip(1);
        AppStart.settle();
        assertNull(StubServer.start().store().first("picks", "userId", "10002"));
        assertNull(shadowOf(chen.get()).getNextStartedActivity());
    }

    /** A note written in the game's notebook is thrown into the sea (Chen); another player (Xu) picks it and it prints as a picture. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aThrownNoteIsPickedAndPrinted() throws Exception {
        PrinterStandIn.reset();
        ActivityController<GameActivity> game = game(main("10002", null));
        GameActivity.startNewActivity(1);
        Activity note = PrintTabScreens.open(AppStart.nextScreen(game.get()));
        PrintTabScreens.find(note.getWindow().getDecorView(), CustomEditText.class).setText("Anyone out there?");
        note.findViewById(R.id.tv_fly).performClick();
        PrintPreviewTest.waitFor(note::isFinishing);
        assertEquals(GameActivity.class.getName(), shadowOf(note).getNextStartedActivity().getComponent().getClassName());
        assertTrue(ShadowCallC.flyScripEffect);
        List<JsonObject> sea = StubServer.start().store().rows("bottles");
        assertEquals("10002", Store.str(sea.get(sea.size() - 1), "userId"));

        PrinterStandIn printer = PrinterStandIn.add("QUAVERO GO", "11:22:33:44:55:39");
        shoot(game(main("10039", printer)));
        PrintPreviewTest.waitFor(() -> printer.rows().contains("QR:AF#10002"));
        // the sender's note, drawn as a picture, between the slip's header and its friend invite
        List<String> rows = printer.rows();
        assertTrue(rows.subList(rows.indexOf("ICON:42"), rows.indexOf("QR:AF#10002")).stream().anyMatch(row -> row.contains("#")));
    }
}
