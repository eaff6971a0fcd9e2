package cn.quavero.XGWangYi;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.quavero.XGWangYi.base.JsonUtils;
import cn.quavero.XGWangYi.entity.User;
import cn.quavero.XGWangYi.ui.MainActivity;
import cn.quavero.XGWangYi.ui.login.StartupPageActivity;
import cn.quavero.XGWangYi.utils.PreferenceStore;
import cn.quavero.gtx.task.TaskControl;

import androidx.core.content.FileProvider;

import butterknife.internal.DebouncingOnClickListener;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.Timer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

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

    /** FileProvider keeps its roots in a static cache: drops an earlier test's storage folders. */
    public static void forgetFileRoots() throws ReflectiveOperationException {
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }
}
