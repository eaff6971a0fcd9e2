package cn.quavero.XGWangYi;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.quavero.XGWangYi.ui.MainActivity;
import cn.quavero.XGWangYi.ui.friends.AddFriendsActivity;
import cn.quavero.XGWangYi.ui.friends.FriendsActivity;
import cn.quavero.XGWangYi.ui.friends.FriendsMessageActivity;
import cn.quavero.XGWangYi.ui.friends.NewFriendMsgListActivity;
import cn.quavero.XGWangYi.ui.friends.ScriptMessageActivity;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import stub.server.Store;
import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Friends: Wang finds Chen by number (with Chen's photo) and asks to be friends; Chen, whose mine
 * page shows the photo, accepts the request in the messages' new friends; Wang then has Chen in the
 * friends list, with the photo, and opens their notes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class FriendsTest {

    /** The row of the list whose name is this. */
    static View row(RecyclerView list, String name) {
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.tv_friend_name);
            if (text != null && name.contentEquals(text.getText())) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + name);
    }

    /** Logs the user in and opens the mine tab. */
    static ActivityController<MainActivity> mine(String userId) throws Exception {
        ActivityController<MainActivity> c = AppStart.open(MainActivity.class, AppStart.logIn(userId));
        c.get().findViewById(R.id.tb_mine).performClick();
        AppStart.settle();
        return c;
    }

    /** Logs the user in, opens the mine tab and clicks one of its entries; the screen it opens. */
    static <T extends Activity> ActivityController<T> fromMine(String userId, int entry, Class<T> screen) throws Exception {
        ActivityController<MainActivity> c = mine(userId);
        c.get().findViewById(entry).performClick();
        return AppStart.open(screen, AppStart.nextScreen(c.get()));
    }

    /** The user searches the number on the friends list's add screen; that screen. */
    static ActivityController<AddFriendsActivity> search(String userId, String number) throws Exception {
        ActivityController<FriendsActivity> friends = fromMine(userId, R.id.layout_my_friend, FriendsActivity.class);
        ((RecyclerView) friends.get().findViewById(R.id.rv_subject_group_list)).getChildAt(0).findViewById(R.id.layout_friend_content).performClick();
        ActivityController<AddFriendsActivity> add = AppStart.open(AddFriendsActivity.class, AppStart.nextScreen(friends.get()));
        ((EditText) add.get().findViewById(R.id.edt_number)).setText(number);
        add.get().findViewById(R.id.tv_search_friend).performClick();
        AppStart.settle();
        return add;
    }

    /** Waits until the view shows a picture loaded from the stand-in server (none of the app's own). */
    static void showsPhoto(View view) throws InterruptedException {
        PrintPreviewTest.waitFor(() -> {
            Drawable shown = ((ImageView) view).getDrawable();
            return shown instanceof BitmapDrawable && shadowOf(shown).getCreatedFromResId() == -1;
        });
    }

    @Test
    public void friendRequestAcceptedShowsTheFriend() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        BluetoothAdapter.getDefaultAdapter().enable();
        ActivityController<AddFriendsActivity> add = search("10003", "100002");
        assertEquals("Chen", ((TextView) add.get().findViewById(R.id.tv_name)).getText().toString());
        showsPhoto(add.get().findViewById(R.id.iv_user));
        add.get().findViewById(R.id.tv_add).performClick();
        AppStart.settle();
        // The form's back arrow shows and closes the form, back to the search.
        View back = add.get().findViewById(R.id.iv_back);
        assertTrue(back.isShown() && back.getWidth() > 0);
        back.performClick();
        AppStart.settle();
        assertNull(add.get().findViewById(R.id.edt_verification));
        add.get().findViewById(R.id.tv_search_friend).performClick();
        AppStart.settle();
        add.get().findViewById(R.id.tv_add).performClick();
        AppStart.settle();
        ((EditText) add.get().findViewById(R.id.edt_verification)).setText("I am Wang, from class three");
        add.get().findViewById(R.id.tv_right).performClick();
        AppStart.settle();
        JsonObject request = null;
        for (JsonObject msg : StubServer.start().store().find("msgs", "fromUserId", "10003")) {
            if ("10002".equals(Store.str(msg, "toUserId")) && Store.num(msg, "msgType") == 2) request = msg;
        }
        assertNotNull(request);
        assertEquals("I am Wang, from", Store.str(request.getAsJsonObject("msgContent"), "msgContent"));

        ActivityController<MainActivity> chen = mine("10002");
        showsPhoto(chen.get().findViewById(R.id.iv_mine_head));
        chen.get().findViewById(R.id.constrain_message).performClick();
        ActivityController<FriendsMessageActivity> messages = AppStart.open(FriendsMessageActivity.class, AppStart.nextScreen(chen.get()));
        row(messages.get().findViewById(R.id.rv_subject_group_list), messages.get().getString(R.string.new_friends)).findViewById(R.id.layout_msg_content).performClick();
        ActivityController<NewFriendMsgListActivity> requests = AppStart.open(NewFriendMsgListActivity.class, AppStart.nextScreen(messages.get()));
        row(requests.get().findViewById(R.id.rcv_msg_friend), "Wang").findViewById(R.id.tv_agree).performClick();
        AppStart.settle();

        ActivityController<FriendsActivity> friends = fromMine("10003", R.id.layout_my_friend, FriendsActivity.class);
        showsPhoto(row(friends.get().findViewById(R.id.rv_subject_group_list), "Chen").findViewById(R.id.iv_friend_head));
        row(friends.get().findViewById(R.id.rv_subject_group_list), "Chen").findViewById(R.id.layout_friend_content).performClick();
        Intent chat = AppStart.nextScreen(friends.get());
        assertEquals(ScriptMessageActivity.class.getName(), chat.getComponent().getClassName());
        AppStart.open(ScriptMessageActivity.class, chat);
    }

    /** Opened without a friend to talk to, the notes screen closes instead of crashing. */
    @Test
    public void notesWithoutAFriendClose() throws Exception {
        AppStart.logIn("10003");
        try (ActivityController<ScriptMessageActivity> c = AppStart.open(ScriptMessageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ScriptMessageActivity.class))) {
            assertTrue(c.get().isFinishing());
        }
    }
}
