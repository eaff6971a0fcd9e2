package cn.quavero.XGWangYi;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import cn.quavero.XGWangYi.ui.MainActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

/** Test helper of the print tools' tests: the print tab's entries as the user reaches them. */
final class PrintTabScreens {
    static MainActivity main;

    private PrintTabScreens() {
    }

    /** The screen a click has just opened, if any (system requests passed over). */
    static Intent started(Activity from) {
        Intent n;
        do {
            n = shadowOf(from).getNextStartedActivity();
        } while (n != null && n.getComponent() == null);
        return n;
    }

    /** Opens a screen as the program would, with the window focus a shown screen gets. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Intent intent) throws Exception {
        Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
        ActivityController<T> c = AppStart.open(screen, intent);
        c.windowFocusChanged(true);
        AppStart.settle();
        return c.get();
    }

    /** From the start with the user's login: the print tab, a click on the entry, the screen it opens. */
    static Intent entry(String user, int entryId) throws Exception {
        Intent start = AppStart.logIn(user);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        main = AppStart.open(MainActivity.class, start).get();
        main.findViewById(R.id.tb_tools).performClick();
        AppStart.settle();
        main.findViewById(entryId).performClick();
        return AppStart.screen(main);
    }

    /** A click as the user makes it (ButterKnife drops a click that follows another at once). */
    static void click(Activity screen, int id) throws InterruptedException {
        screen.findViewById(id).performClick();
        AppStart.settle();
    }

    static <V extends View> V find(View v, Class<V> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                V found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
