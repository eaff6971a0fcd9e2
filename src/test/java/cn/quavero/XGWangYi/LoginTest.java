package cn.quavero.XGWangYi;

import android.content.Intent;
import android.widget.EditText;

import cn.quavero.XGWangYi.ui.login.LoginActivity;
import cn.quavero.XGWangYi.ui.login.SMSLoginActivity;
import cn.quavero.XGWangYi.ui.login.StartupPageActivity;
import cn.quavero.XGWangYi.utils.PreferenceStore;
import cn.smssdk.SMSSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Logging in (J02) from the start with no stored user: a phone and its SMS code log in, a wrong code
 * does not, a third-party sign-in fails; the password login takes the right password and refuses a
 * wrong one.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private static Intent fromStart() throws Exception {
        AppStart.server();
        PreferenceStore.setUserPrivate(RuntimeEnvironment.getApplication(), true);
        try (ActivityController<StartupPageActivity> c = Robolectric.buildActivity(StartupPageActivity.class).setup()) {
            return AppStart.nextScreen(c.get());
        }
    }

    private static void type(android.app.Activity screen, int id, String text) {
        type(screen.getWindow().getDecorView(), id, text);
    }

    private static void type(android.view.View in, int id, String text) {
        ((EditText) in.findViewById(id)).setText(text);
    }

    private static Intent click(android.app.Activity screen, int id) throws Exception {
        ShadowToast.reset();
        screen.findViewById(id).performClick();
        return AppStart.nextScreen(screen);
    }

    @Test
    public void phoneAndSmsCodeLogIn() throws Exception {
        try (ActivityController<SMSLoginActivity> c = AppStart.open(SMSLoginActivity.class, fromStart())) {
            SMSLoginActivity login = c.get();
            // third-party sign-in is not available: the app says the authorization failed
            assertNull(click(login, R.id.iv_wx));
            assertEquals(login.getString(R.string.authorization_fail), ShadowToast.getTextOfLatestToast());

            type(login, R.id.et_phone, "13800000001");
            login.findViewById(R.id.bt_send_sms).performClick();
            AppStart.settle();
            String code = SMSSDK.codeFor("86", "13800000001");
            assertNotNull(code);

            type(login, R.id.et_verification_code, "0000".equals(code) ? "1111" : "0000");
            assertNull(click(login, R.id.bt_login));
            assertNotNull(ShadowToast.getLatestToast());

            type(login, R.id.et_verification_code, code);
            assertEquals(StartupPageActivity.class.getName(), click(login, R.id.bt_login).getComponent().getClassName());
            assertEquals("10001", PreferenceStore.getRecentUser(login).getUserId());
        }
    }

    @Test
    public void passwordLoginTakesTheRightPasswordOnly() throws Exception {
        Intent toPassword;
        try (ActivityController<SMSLoginActivity> c = AppStart.open(SMSLoginActivity.class, fromStart())) {
            toPassword = click(c.get(), R.id.tv_phone_login);
        }
        try (ActivityController<LoginActivity> c = AppStart.open(LoginActivity.class, toPassword)) {
            LoginActivity login = c.get();
            type(login, R.id.et_phone, "13800000001");
            type(login.findViewById(R.id.et_pwd), R.id.edit_password, "pass12345");
            assertNull(click(login, R.id.bt_login));
            assertNull(PreferenceStore.getRecentUser(login));

            type(login.findViewById(R.id.et_pwd), R.id.edit_password, "pass1234");
            assertEquals(StartupPageActivity.class.getName(), click(login, R.id.bt_login).getComponent().getClassName());
            assertEquals("token-10001", PreferenceStore.getRecentUser(login).getLoginToken());
        }
    }
}
