package cn.quavero.XGWangYi;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;


import cn.quavero.XGWangYi.ui.MainActivity;
import cn.quavero.XGWangYi.ui.home.DiscoveryFragment;
import cn.quavero.XGWangYi.ui.home.MineFragment2;
import cn.quavero.XGWangYi.ui.home.NewHomeFragment;
import cn.quavero.XGWangYi.ui.home.PrintOptionsFragment;
import cn.quavero.XGWangYi.utils.FileUtils;
import cn.quavero.XGWangYi.utils.StoragePaths;
import cn.quavero.XGWangYi.utils.UserSession;
import cn.quavero.XGWangYi.view.UpgradeHintDialog;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.file.Files;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stub.server.Store;
import stub.server.StubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main shell: after the start each of the four tabs opens its page (print: with storage permission);
 * a newer release is offered at the start, and accepting it downloads it and opens the installer.
 */
@RunWith(RobolectricTestRunner.class)
public class MainShellTest {

    /**
     * Runs the main looper until a screen of the class is started; other intents (the permission
     * and Bluetooth requests of the main screen) pass. Null if none.
     */
    static Intent started(Activity from, Class<?> screen) throws Exception {
        for (Intent next; (next = AppStart.nextScreen(from)) != null; ) {
            if (next.getComponent() != null && screen.getName().equals(next.getComponent().getClassName())) return next;
        }
        return null;
    }

    /** Logs the user in (storage allowed), opens the mine tab and clicks the view that starts the screen. */
    static Intent fromMine(String userId, int viewId, Class<?> screen) throws Exception {
        AppStart.clicksOn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        try (ActivityController<MainActivity> main = AppStart.open(MainActivity.class, AppStart.logIn(userId))) {
            main.get().findViewById(R.id.tb_mine).performClick();
            AppStart.settle();
            main.get().findViewById(viewId).performClick();
            Intent next = started(main.get(), screen);
            assertNotNull(next);
            return next;
        }
    }

    private static Fragment tab(MainActivity main, int tabId) throws Exception {
        main.findViewById(tabId).performClick();
        AppStart.settle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isVisible() && f.getId() == R.id.layout_content) return f;
        }
        return null;
    }

    @Test
    public void eachTabOpensItsPage() throws Exception {
        AppStart.clicksOn();
        try (ActivityController<MainActivity> c = AppStart.open(MainActivity.class, AppStart.logIn("10001"))) {
            MainActivity main = c.get();
            // the print tab needs the storage permission: without it the study tab stays
            assertTrue(tab(main, R.id.tb_tools) instanceof NewHomeFragment);
            shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            assertTrue(tab(main, R.id.tb_tools) instanceof PrintOptionsFragment);
            assertTrue(tab(main, R.id.tb_discovery) instanceof DiscoveryFragment);
            assertTrue(tab(main, R.id.tb_mine) instanceof MineFragment2);
            assertTrue(tab(main, R.id.tb_home) instanceof NewHomeFragment);
        }
    }

    /** Opened with no user signed in (after a sign-out), the main screen closes instead of loading a user's data. */
    @Test
    public void withNoUserSignedInTheMainScreenCloses() throws Exception {
        AppStart.server();
        UserSession.getInstance().clearUser(RuntimeEnvironment.getApplication());
        try (ActivityController<MainActivity> c = AppStart.open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class))) {
            assertTrue(c.get().isFinishing());
        }
    }

    @Test
    public void acceptedUpdateIsDownloadedAndInstalled() throws Exception {
        Store store = StubServer.start().store();
        byte[] apk = "release 2.0".getBytes();
        store.putFile("app-2.0.apk", apk);
        JsonObject release = JsonParser.parseString("{\"AppType\":0,\"VersionCode\":\"2\",\"VersionName\":\"2.0\","
                + "\"DownUrl\":\"/files/app-2.0.apk\",\"ReleaseNote\":\"Faster printing\"}").getAsJsonObject();
        store.rows("appReleases").add(release);
        try (ActivityController<MainActivity> c = AppStart.open(MainActivity.class, AppStart.logIn("10001"))) {
            for (int i = 0; i < 30 && !(ShadowDialog.getLatestDialog() instanceof UpgradeHintDialog); i++) AppStart.settle();
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_update_local).performClick();
            Intent install = AppStart.nextScreen(c.get());
            while (install != null && !Intent.ACTION_VIEW.equals(install.getAction())) install = AppStart.nextScreen(c.get());
            assertEquals("application/vnd.android.package-archive", install.getType());
            assertArrayEquals(apk, Files.readAllBytes(new File(FileUtils.getStorageDir(StoragePaths.apkDir), "2.0.apk").toPath()));
        } finally {
            store.rows("appReleases").remove(release);
        }
    }
}
