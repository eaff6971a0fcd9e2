package cn.quavero.XGWangYi;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import cn.quavero.XGWangYi.ui.user.UserInfoActivity;
import cn.quavero.XGWangYi.ui.user.UserModifyActivity;
import cn.quavero.XGWangYi.utils.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.Store;
import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

    /**
     * The class picker: a class withdrawn at the backend after the list showed is refused; the class
     * then tapped is saved, and only that one is shown chosen.
     */
    @Test
    public void onlyTheLastTappedClassIsShownChosen() throws Exception {
        JsonObject withdrawn = JsonParser.parseString(
                "{\"ID\":90,\"groupId\":\"19\",\"groupName\":\"Grade 3\",\"labelId\":1,\"remark\":\"\"}").getAsJsonObject();
        Store store = StubServer.start().store();
        String grade = Store.str(store.first("users", "userId", "10009"), "userGrad");
        store.rows("classGroups").add(2, withdrawn);
        try {
            Intent modify;
            try (ActivityController<UserInfoActivity> c = AppStart.open(UserInfoActivity.class,
                    MainShellTest.fromMine("10009", R.id.rl_user_info, UserInfoActivity.class))) {
                c.get().findViewById(R.id.rl_user_class).performClick();
                ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_sure).performClick();
                modify = MainShellTest.started(c.get(), UserModifyActivity.class);
            }
            try (ActivityController<UserModifyActivity> c = AppStart.open(UserModifyActivity.class, modify)) {
                RecyclerView classes = c.get().findViewById(R.id.rcv_user_class);
                // rows: header, Grade 1, Grade 2, Grade 3, header, Grade 7, header, Grade 10
                assertEquals("Grade 3", className(classes, 3).getText().toString());
                store.rows("classGroups").remove(withdrawn);
                className(classes, 3).performClick();
                AppStart.settle();
                assertEquals(c.get().getString(R.string.modify_class_hint), ShadowToast.getTextOfLatestToast());
                assertFalse(c.get().isFinishing());

                className(classes, 2).performClick();
                AppStart.settle();
                assertEquals("Grade 2", Store.str(store.first("users", "userId", "10009"), "userGrad"));
                int chosen = c.get().getResources().getColor(R.color.white);
                assertEquals(chosen, className(classes, 2).getCurrentTextColor());
                for (int row : new int[] {1, 3, 5, 7}) {
                    assertFalse(className(classes, row).getText() + " shown chosen", chosen == className(classes, row).getCurrentTextColor());
                }
            }
        } finally {
            store.rows("classGroups").remove(withdrawn);
            store.first("users", "userId", "10009").addProperty("userGrad", grade);
        }
    }

    static TextView className(RecyclerView classes, int row) throws InterruptedException {
        return AppStart.row(classes, row).findViewById(R.id.tv_user_class_content);
    }
}
