package cn.quavero.XGWangYi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import cn.quavero.XGWangYi.base.JsonUtils;
import cn.quavero.XGWangYi.entity.User;
import cn.quavero.XGWangYi.ui.MainActivity;
import cn.quavero.XGWangYi.ui.login.StartupPageActivity;
import cn.quavero.XGWangYi.utils.PreferenceStore;
import cn.quavero.XGWangYi.utils.dialog.BitmapUtils;
import cn.quavero.gtx.task.TaskControl;

import androidx.core.content.FileProvider;

import butterknife.internal.DebouncingOnClickListener;

import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DefaultDecoderFactory;
import com.journeyapps.barcodescanner.SourceData;
import com.xuexiang.xqrcode.ui.CaptureFragment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowStatFs;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: the program's start as the jobs' tests begin it. {@link #logIn} stores a seed user
 * and runs the start page, whose auto-login at the stand-in server fills the session the screens read.
 */
public final class AppStart {

    private AppStart() {
    }

    /** Starts the stand-in server once per test JVM (hosts point at it from then on). */
    public static void server() {
        StubServer.start();
        clicksOn();
        oneSdkTimer();
        providers();
        // the phone's storage has room (Robolectric's has none); okdownload checks it before it writes
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 25600, 25600, 25600);
    }

    /**
     * The system creates the manifest's content providers as the program starts (okdownload keeps its
     * context from its provider); Robolectric creates one only when a resolver asks for it.
     */
    static void providers() {
        try {
            forgetFileRoots();
            PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
            for (ProviderInfo p : pm.getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_PROVIDERS).providers) {
                Robolectric.buildContentProvider(Class.forName(p.name).asSubclass(android.content.ContentProvider.class)).create(p);
            }
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object sdkTasks;

    /**
     * Each test's application starts the printer SDK's task timer (GTX.init, once per process in
     * the app) and nothing stops it: stops the one of the test before, so two timers never start
     * the same task or run two at once. {@link #open} calls it too, for tests that open a screen
     * without the start.
     */
    static void oneSdkTimer() {
        try {
            Field handler = TaskControl.class.getDeclaredField("handler");
            handler.setAccessible(true);
            Object h = handler.get(TaskControl.getTaskControl());
            if (h == null) return; // GTX.init has not run yet
            Field outer = h.getClass().getDeclaredField("this$0");
            outer.setAccessible(true);
            Object newest = outer.get(h);
            if (sdkTasks != null && sdkTasks != newest) {
                Field timer = sdkTasks.getClass().getDeclaredField("timer");
                timer.setAccessible(true);
                ((Timer) timer.get(sdkTasks)).cancel();
            }
            sdkTasks = newest;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * ButterKnife's clicks turn themselves on again by a post to the main looper; a test that ended
     * before that post ran (each test starts with an empty looper) leaves them off for the next.
     */
    public static void clicksOn() {
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper until the activity starts another screen; null if none within ~5 s. */
    public static Intent nextScreen(Activity from) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(from).getNextStartedActivity();
            if (next != null) return next;
            Thread.sleep(10);
        }
        return null;
    }

    /** Lets the io threads' replies reach the main thread. */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * The start with a stored seed user ("10001" Lin, "10002" Chen, "10003" Wang): the start page logs
     * it in again with its token and opens MainActivity. Returns that intent.
     */
    public static Intent logIn(String userId) throws InterruptedException {
        server();
        User stored = (User) JsonUtils.jsonStrToObject(
                "{\"userId\":\"" + userId + "\",\"loginToken\":\"token-" + userId + "\",\"userPhone\":\"\"}", User.class);
        PreferenceStore.saveRecentUser(RuntimeEnvironment.getApplication(), stored);
        // screens of an earlier start in this test may have left started intents unread
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        try (ActivityController<StartupPageActivity> c = Robolectric.buildActivity(StartupPageActivity.class).setup()) {
            Intent next = nextScreen(c.get());
            if (next == null || !MainActivity.class.getName().equals(next.getComponent().getClassName())) {
                throw new IllegalStateException("the start did not reach MainActivity: " + next);
            }
            return next;
        }
    }

    /** Opens a screen as the program would (created, started, resumed, visible) and lets its requests answer. */
    public static <T extends Activity> ActivityController<T> open(Class<T> screen, Intent intent) throws InterruptedException {
        oneSdkTimer();
        ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup();
        settle();
        return c;
    }

    /** The next screen the activity starts, past the system requests (permissions, turning Bluetooth on). */
    public static Intent screen(Activity from) throws InterruptedException {
        Intent next = nextScreen(from);
        while (next != null && next.getComponent() == null) next = nextScreen(from);
        return next;
    }

    /** Opens the screen that {@code from} started, checking that it is {@code screen}. */
    public static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> screen) throws InterruptedException {
        Intent next = screen(from);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return open(screen, next);
    }

    /** Row {@code row} of a list laid out as on a phone screen, once the list holds it (its data may still be on its way). */
    public static View row(RecyclerView list, int row) throws InterruptedException {
        for (int i = 0; i < 30 && list.getAdapter().getItemCount() <= row; i++) settle();
        list.scrollToPosition(row);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(row).itemView;
    }

    /**
     * Shows the screen's scanner a QR code of the text: the camera is a device, so the code (made as
     * the app makes one) is handed to the scanner as a preview frame (NV21), decoded and reported.
     */
    public static void scan(FragmentActivity screen, String text) throws ReflectiveOperationException {
        Bitmap code = BitmapUtils.createQrBitmap(576, text, RuntimeEnvironment.getApplication());
        int w = code.getWidth(), h = code.getHeight();
        byte[] frame = new byte[w * h * 3 / 2];
        Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) frame[y * w + x] = (byte) (code.getPixel(x, y) & 0xFF);
        }
        SourceData preview = new SourceData(frame, w, h, ImageFormat.NV21, 0);
        preview.setCropRect(new Rect(0, 0, w, h));
        Result read = new DefaultDecoderFactory().createDecoder(new HashMap<>()).decode(preview.createSource());
        Field scanned = CaptureFragment.class.getDeclaredField("scanned");
        scanned.setAccessible(true);
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof CaptureFragment) ((BarcodeCallback) scanned.get(f)).barcodeResult(new BarcodeResult(read, preview));
        }
    }

    /** FileProvider keeps its roots in a static cache: drops an earlier test's storage folders. */
    public static void forgetFileRoots() throws ReflectiveOperationException {
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }
}
