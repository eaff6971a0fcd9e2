package cn.quavero.XGWangYi;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import cn.quavero.XGWangYi.ui.MainActivity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import stub.printer.PrinterStandIn;
import stub.server.Store;
import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Auto-print of received notes: once the app has connected the user's printer, the notes friends sent
 * are fetched, printed without a click, marked printed at the backend, and their length is added to
 * the user's mileage.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the sender's and receiver's names are drawn as text
public class AutoPrintTest {

    @Test
    public void aReceivedNoteIsPrintedWhenThePrinterConnects() throws Exception {
        StubServer server = StubServer.start();
        Store store = server.store();
        PrintPreviewTest.phone();
        PrinterStandIn g4 = PrinterStandIn.add("QUAVERO G4", "11:22:33:44:55:CC");
        // a friend's note: a picture on the file host
        putNote(store, "note33.png");
        JsonObject msg = store.insert("msgs", "msgId", JsonParser.parseString("{\"fromUserId\":\"10001\",\"toUserId\":\"10033\","
                + "\"userId\":\"10001\",\"msgType\":3,\"msgTitle\":\"\",\"msgTime\":\"2024-02-01 08:00:00\",\"isLook\":false,\"printFlag\":false,"
                + "\"msgContent\":{\"fromName\":\"Lin\",\"fromUserId\":\"10001\",\"msgImgUrl\":\"" + server.url() + "/files/note33.png\","
                + "\"imgWidth\":384,\"imgHeight\":40,\"size\":384}}").getAsJsonObject());

        Intent main = AppStart.logIn("10033");
        try (ActivityController<MainActivity> m = AppStart.open(MainActivity.class, main)) {
            waitFor(() -> msg.get("printFlag").getAsBoolean());
        }
        assertTrue(g4.rows().contains("ICON:43"));
        assertTrue(g4.rows().contains("#".repeat(384)));
        waitFor(() -> !store.find("mileages", "userId", "10033").isEmpty());
        assertEquals(1, store.find("mileages", "userId", "10033").size());
    }

    /** A note whose picture is not on the file host yet at a poll is printed at a later poll, once it is there. */
    @Test
    public void aNoteWhosePictureCameLateIsPrintedAtALaterPoll() throws Exception {
        StubServer server = StubServer.start();
        Store store = server.store();
        PrintPreviewTest.phone();
        PrinterStandIn g4 = PrinterStandIn.add("QUAVERO G4", "11:22:33:44:55:DD");
        putNote(store, "late81.png");
        // the picture's upload is late: the file host has it only from "uploaded" on
        AtomicBoolean uploaded = new AtomicBoolean();
        AtomicInteger tries = new AtomicInteger();
        server.route("/late/", call -> {
            if (uploaded.get()) return null;
            tries.incrementAndGet();
            return StubServer.Reply.status(404, "not yet");
        });
        JsonObject msg = store.insert("msgs", "msgId", JsonParser.parseString("{\"fromUserId\":\"10080\",\"toUserId\":\"10081\","
                + "\"userId\":\"10080\",\"msgType\":3,\"msgTitle\":\"\",\"msgTime\":\"2024-07-02 08:00:00\",\"isLook\":false,\"printFlag\":false,"
                + "\"msgContent\":{\"fromName\":\"Ma\",\"fromUserId\":\"10080\",\"msgImgUrl\":\"" + server.url() + "/late/late81.png\","
                + "\"imgWidth\":384,\"imgHeight\":40,\"size\":384}}").getAsJsonObject());

        Intent main = AppStart.logIn("10081");
        try (ActivityController<MainActivity> m = AppStart.open(MainActivity.class, main)) {
            waitFor(() -> tries.get() > 0);
            uploaded.set(true);
            waitFor(() -> msg.get("printFlag").getAsBoolean());
        }
        assertTrue(g4.rows().contains("#".repeat(384)));
    }

    /** Puts a black 384×40 note picture on the file host under the name. */
    static void putNote(Store store, String name) {
        Bitmap note = Bitmap.createBitmap(384, 40, Bitmap.Config.ARGB_8888);
        note.eraseColor(Color.BLACK);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        note.compress(Bitmap.CompressFormat.PNG, 100, png);
        store.putFile(name, png.toByteArray());
    }

    /** Runs the main looper on (its clock too: the poll comes 3 s after the link) until done. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; !done.getAsBoolean(); i++) {
            if (i > 1000) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }
}
