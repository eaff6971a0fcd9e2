package cn.quavero.XGWangYi;

import android.content.Intent;

import cn.quavero.XGWangYi.ui.login.SMSLoginActivity;
import cn.quavero.XGWangYi.ui.setting.SettingActivity;
import cn.quavero.XGWangYi.utils.PreferenceStore;
import cn.quavero.XGWangYi.view.SwitchMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Account settings (J04): the auto-print switch is saved at the backend; exit logs out to the SMS login. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    @Test
    public void autoPrintSwitchIsSavedAndExitLogsOut() throws Exception {
        Intent setting = MainShellTest.fromMine("10009", R.id.layout_mine_setting);
        try (ActivityController<SettingActivity> c = AppStart.open(SettingActivity.class, setting)) {
            SwitchMain autoPrint = c.get().findViewById(R.id.switch_auto_print);
            boolean was = autoPrint.isCheck();
            autoPrint.performClick();
            AppStart.settle();
            assertEquals(String.valueOf(!was), stub.server.Store.str(
                    StubServer.start().store().first("users", "userId", "10009"), "isAutoMsg"));
            assertEquals(!was, PreferenceStore.getRecentUser(c.get()).isAutoMsg());

            c.get().findViewById(R.id.tv_exit).performClick();
            AppStart.settle(); // lets ButterKnife's click debouncing re-enable clicks for later tests
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(SMSLoginActivity.class.getName(), next.getComponent().getClassName());
            assertNull(PreferenceStore.getRecentUser(c.get()));
        }
    }
}
