package cn.quavero.XGWangYi;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import cn.quavero.XGWangYi.ui.MainActivity;
import cn.quavero.XGWangYi.ui.home.NewHomeFragment;
import cn.quavero.XGWangYi.ui.login.SMSLoginActivity;
import cn.quavero.XGWangYi.ui.login.StartupPageActivity;
import cn.quavero.XGWangYi.utils.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The start: no stored user opens the SMS login; a stored user is logged in again with its
 * token at the backend (the stand-in server) and reaches MainActivity, whose first tab is the study home.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void withoutStoredUserTheStartOpensSmsLogin() throws Exception {
        AppStart.server();
        try (ActivityController<StartupPageActivity> c = Robolectric.buildActivity(StartupPageActivity.class).setup()) {
            Intent next = AppStart.nextScreen(c.get());
            assertNotNull(next);
            assertEquals(SMSLoginActivity.class.getName(), next.getComponent().getClassName());
        }
    }

    @Test
    public void storedUserIsLoggedInAgainAndReachesTheFirstTab() throws Exception {
        Intent next = AppStart.logIn("10001");
        // the login answer replaced the stored user with the server's account
        assertEquals("Lin", PreferenceStore.getRecentUser(RuntimeEnvironment.getApplication()).getUserName());
        try (ActivityController<MainActivity> main = AppStart.open(MainActivity.class, next)) {
            Fragment shown = main.get().getSupportFragmentManager().findFragmentById(R.id.layout_content);
            assertTrue(shown instanceof NewHomeFragment);
            assertTrue(shown.isVisible());
        }
    }
}
