package cn.quavero.XGWangYi;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.view.View;

import cn.quavero.XGWangYi.ui.MainActivity;

import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Test helper of the tool extras: the print-tools tab reached from the program's start. */
final class ToolTab {

    private ToolTab() {
    }

    /** The start with a seed user on a phone whose Bluetooth is on (the printer SDK asks to turn it on otherwise). */
    static Intent logIn(String userId) throws InterruptedException {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        return AppStart.logIn(userId);
    }

    /** MainActivity of a logged-in seed user, switched to its print-tools tab. */
    static ActivityController<MainActivity> open(String userId) throws InterruptedException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        ActivityController<MainActivity> main = AppStart.open(MainActivity.class, logIn(userId));
        main.get().findViewById(R.id.tb_tools).performClick();
        AppStart.settle();
        return main;
    }

    /** Clicks the view and returns the screen it starts, which must be the given one. */
    static Intent started(Activity from, View clicked, Class<? extends Activity> screen) throws InterruptedException {
        clicked.performClick();
        Intent next = AppStart.nextScreen(from);
        assertNotNull("nothing started", next);
        assertEquals(screen.getName(), String.valueOf(next.getComponent() == null ? next : next.getComponent().getClassName()));
        return next;
    }

    /** Clicks the view and opens the screen it starts. */
    static <T extends Activity> ActivityController<T> next(Activity from, View clicked, Class<T> screen) throws InterruptedException {
        return AppStart.open(screen, started(from, clicked, screen));
    }

    /** Lets the main and io threads run until the condition holds (at most ~10 s). */
    static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) AppStart.settle();
        assertTrue("timed out", done.getAsBoolean());
    }
}
