package cn.quavero.XGWangYi;

import android.content.Intent;
import android.widget.EditText;

import cn.quavero.XGWangYi.ui.MainActivity;
import cn.quavero.XGWangYi.ui.login.LoginActivity;
import cn.quavero.XGWangYi.ui.login.SMSLoginActivity;
import cn.quavero.XGWangYi.ui.login.SMSVerificationActivity;
import cn.quavero.XGWangYi.ui.login.StartupPageActivity;
import cn.quavero.XGWangYi.utils.PreferenceStore;
import cn.smssdk.SMSSDK;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stub.server.Store;
import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Logging in from the start with no stored user: a phone and its SMS code log in, a wrong code
 * does not, a third-party sign-in fails; the password login takes the right password and refuses a
 * wrong one; a new phone registers with its SMS code.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private static Intent fromStart() throws Exception {
        AppStart.clicksOn();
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
            assertEquals(login.getString(R.string.verification_error), ShadowToast.getTextOfLatestToast());

            type(login, R.id.et_verification_code, code);
            assertEquals(StartupPageActivity.class.getName(), click(login, R.id.bt_login).getComponent().getClassName());
            assertEquals("10001", PreferenceStore.getRecentUser(login).getUserId());
        }
    }

    /** A number the SMS service refuses gets no code: the screen says so and stays open. */
    @Test
    public void aRefusedNumberIsReported() throws Exception {
        try (ActivityController<SMSLoginActivity> c = AppStart.open(SMSLoginActivity.class, fromStart())) {
            type(c.get(), R.id.et_phone, "123");
            assertNull(click(c.get(), R.id.bt_send_sms));
            AppStart.settle();
            assertNull(SMSSDK.codeFor("86", "123"));
            assertEquals("获取验证码失败，请检查网络是否可用", ShadowToast.getTextOfLatestToast());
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

    @Test
    public void aNewPhoneRegistersWithItsCode() throws Exception {
        Intent verify;
        try (ActivityController<SMSLoginActivity> c = AppStart.open(SMSLoginActivity.class, fromStart())) {
            SMSLoginActivity login = c.get();
            type(login, R.id.et_phone, "13800000077");
            login.findViewById(R.id.bt_send_sms).performClick();
            AppStart.settle();
            type(login, R.id.et_verification_code, SMSSDK.codeFor("86", "13800000077"));
            verify = click(login, R.id.bt_login);
            assertEquals(SMSVerificationActivity.class.getName(), verify.getComponent().getClassName());
        }
        try (ActivityController<SMSVerificationActivity> c = AppStart.open(SMSVerificationActivity.class, verify)) {
            SMSVerificationActivity register = c.get();
            type(register, R.id.et_phone, "13800000077");
            register.findViewById(R.id.bt_send_sms).performClick();
            AppStart.settle();
            type(register, R.id.et_verification_code, SMSSDK.codeFor("86", "13800000077"));
            assertEquals(MainActivity.class.getName(), click(register, R.id.bt_login).getComponent().getClassName());
            JsonObject made = StubServer.start().store().first("users", "userPhone", "13800000077");
            assertEquals(Store.str(made, "userId"), PreferenceStore.getRecentUser(register).getUserId());
        }
    }
}
