package cn.quavero.XGWangYi;

import android.content.Intent;
import android.widget.EditText;

import cn.quavero.XGWangYi.ui.login.SMSLoginActivity;
import cn.quavero.XGWangYi.ui.setting.SettingActivity;
import cn.quavero.XGWangYi.ui.setting.SettingModifyActivity;
import cn.quavero.XGWangYi.utils.PreferenceStore;
import cn.quavero.XGWangYi.view.SwitchMain;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stub.server.Store;
import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Account settings: the auto-print switch is saved at the backend; exit logs out to the SMS
 * login; a password change needs the right old password, and then signs the user out.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    @Test
    public void autoPrintSwitchIsSavedAndExitLogsOut() throws Exception {
        Intent setting = MainShellTest.fromMine("10009", R.id.layout_mine_setting, SettingActivity.class);
        try (ActivityController<SettingActivity> c = AppStart.open(SettingActivity.class, setting)) {
            SwitchMain autoPrint = c.get().findViewById(R.id.switch_auto_print);
            boolean was = autoPrint.isCheck();
            autoPrint.performClick();
            AppStart.settle();
            assertEquals(String.valueOf(!was), Store.str(
                    StubServer.start().store().first("users", "userId", "10009"), "isAutoMsg"));
            assertEquals(!was, PreferenceStore.getRecentUser(c.get()).isAutoMsg());

            c.get().findViewById(R.id.tv_exit).performClick();
            AppStart.settle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(SMSLoginActivity.class.getName(), next.getComponent().getClassName());
            assertNull(PreferenceStore.getRecentUser(c.get()));
        }
    }

    private static void type(android.app.Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field).findViewById(R.id.edit_password)).setText(text);
    }

    @Test
    public void passwordChangeNeedsTheOldPassword() throws Exception {
        Intent security;
        try (ActivityController<SettingActivity> c = AppStart.open(SettingActivity.class,
                MainShellTest.fromMine("10009", R.id.layout_mine_setting, SettingActivity.class))) {
            c.get().findViewById(R.id.rl_setting_safe).performClick();
            security = MainShellTest.started(c.get(), SettingModifyActivity.class);
        }
        try (ActivityController<SettingModifyActivity> c = AppStart.open(SettingModifyActivity.class, security)) {
            SettingModifyActivity screen = c.get();
            screen.findViewById(R.id.rl_setting_password).performClick();
            AppStart.settle();
            type(screen, R.id.edit_old_password, "wrong123");
            type(screen, R.id.edit_new_password, "zhao5678");
            type(screen, R.id.edit_new_password_confirm, "zhao5678");
            screen.findViewById(R.id.bt_login).performClick();
            AppStart.settle();
            assertEquals(screen.getString(R.string.str_old_password_error), ShadowToast.getTextOfLatestToast());
            JsonObject zhao = StubServer.start().store().first("users", "userId", "10009");
            assertEquals("zhao1234", Store.str(zhao, "userPassWord"));

            type(screen, R.id.edit_old_password, "zhao1234");
            screen.findViewById(R.id.bt_login).performClick();
            AppStart.settle();
            assertEquals("zhao5678", Store.str(zhao, "userPassWord"));
            // a changed password signs the user out
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(SMSLoginActivity.class.getName(), next.getComponent().getClassName());
        }
    }
}
