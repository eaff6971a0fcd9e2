package cn.quavero.XGWangYi;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import cn.quavero.XGWangYi.ui.user.UserInfoActivity;
import cn.quavero.XGWangYi.ui.user.UserModifyActivity;
import cn.quavero.XGWangYi.utils.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stub.server.Store;
import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Own profile, from the mine tab: a picked avatar is uploaded, and shows where others find the
 * user by number; the edited nickname is saved at the backend and kept locally.
 */
@RunWith(RobolectricTestRunner.class)
public class UserInfoTest {

    @Test
    public void avatarAndNicknameAreEdited() throws Exception {
        Intent modify;
        try (ActivityController<UserInfoActivity> c = AppStart.open(UserInfoActivity.class,
                MainShellTest.fromMine("10009", R.id.rl_user_info, UserInfoActivity.class))) {
            // a new avatar is uploaded and becomes the user's photo
            c.get().findViewById(R.id.rl_user_head).performClick();
            FeedbackTest.pickPicture(c.get());
            assertNotNull(StubServer.start().store().file("10009.jpg"));
            assertTrue(Store.str(StubServer.start().store().first("users", "userId", "10009"), "userPhoto").endsWith("/10009.jpg"));

            c.get().findViewById(R.id.rl_user_name).performClick();
            modify = MainShellTest.started(c.get(), UserModifyActivity.class);
        }
        try (ActivityController<UserModifyActivity> c = AppStart.open(UserModifyActivity.class, modify)) {
            EditText name = c.get().findViewById(R.id.et_user_name);
            assertEquals(Store.str(StubServer.start().store().first("users", "userId", "10009"), "userName"),
                    name.getText().toString());
            name.setText("Zhao Yi");
            ((TextView) c.get().findViewById(R.id.tv_right)).performClick();
            AppStart.settle();
            assertEquals("Zhao Yi", Store.str(StubServer.start().store().first("users", "userId", "10009"), "userName"));
            assertEquals("Zhao Yi", PreferenceStore.getRecentUser(c.get()).getUserName());
            assertTrue(c.get().isFinishing());
        }
        // others who find the user by number see the uploaded photo
        FriendsTest.showsPhoto(FriendsTest.search("10003", "100009").get().findViewById(R.id.iv_user));
    }
}
