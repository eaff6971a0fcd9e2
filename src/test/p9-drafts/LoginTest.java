package cn.quavero.XGWangYi;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import cn.quavero.XGWangYi.entity.User;
import cn.quavero.XGWangYi.ui.MainActivity;
import cn.quavero.XGWangYi.ui.login.SMSLoginActivity;
import cn.quavero.XGWangYi.ui.login.StartupPageActivity;
import cn.quavero.XGWangYi.utils.PreferenceStore;
import cn.smssdk.SMSSDK;

import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start and logging in (J01 start test of issue 2, J02): no stored user leads to the SMS login,
 * a stored user to MainActivity with its first tab; a phone and the SMS code log in, a wrong code
 * does not.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    static Intent started(Activity from) throws InterruptedException {
        Intent[] next = {null};
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void startWithoutUserOpensSmsLoginAndWithUserTheMainScreen() throws Exception {
        Activity start = Robolectric.buildActivity(StartupPageActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertEquals(SMSLoginActivity.class.getName(), started(start).getComponent().getClassName());

        User user = new User();
        user.setUserId("10001");
        user.setLoginToken("token-10001");
        PreferenceStore.saveRecentUser(RuntimeEnvironment.getApplication(), user);
        start = Robolectric.buildActivity(StartupPageActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        Intent main = started(start);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        MainActivity shell = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        assertNotNull(shell.getSupportFragmentManager().findFragmentById(R.id.layout_content));
    }

    @Test
    public void phoneAndSmsCodeLogIn() throws Exception {
        PreferenceStore.setUserPrivate(RuntimeEnvironment.getApplication(), true);
        SMSLoginActivity login = Robolectric.buildActivity(SMSLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText("13800000001");
        login.findViewById(R.id.bt_send_sms).performClick();
        waitFor(() -> SMSSDK.codeFor("86", "13800000001") != null);

        ((EditText) login.findViewById(R.id.et_verification_code)).setText("0000".equals(SMSSDK.codeFor("86", "13800000001")) ? "1111" : "0000");
        login.findViewById(R.id.bt_login).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertNull(shadowOf(login).getNextStartedActivity());

        ((EditText) login.findViewById(R.id.et_verification_code)).setText(SMSSDK.codeFor("86", "13800000001"));
        login.findViewById(R.id.bt_login).performClick();
        assertEquals(StartupPageActivity.class.getName(), started(login).getComponent().getClassName());
        assertEquals("10001", PreferenceStore.getRecentUser(RuntimeEnvironment.getApplication()).getUserId());
    }
}
