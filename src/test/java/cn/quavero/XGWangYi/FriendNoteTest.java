package cn.quavero.XGWangYi;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.quavero.XGWangYi.ui.MainActivity;
import cn.quavero.XGWangYi.ui.friends.FriendsActivity;
import cn.quavero.XGWangYi.ui.print.NotebookActivity;
import cn.quavero.XGWangYi.ui.print.PreviewActivity;
import cn.quavero.XGWangYi.utils.UserSession;
import cn.quavero.XGWangYi.view.CustomEditText;

import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.printer.PrinterStandIn;
import stub.server.Store;
import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A note to a friend's printer: Ma writes a note in the notebook opened from his
 * conversation with Tang, sends it from the preview; it is in their conversation at the backend
 * and on Ma's screen, and Tang's printer prints it once the app has connected it (auto-print on).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the note is captured and printed as a picture
public class FriendNoteTest {

    @Test
    public void aNoteSentToAFriendIsInTheConversationAndOnTheirPrinter() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        ActivityController<FriendsActivity> friends = FriendsTest.fromMine("10080", R.id.layout_my_friend, FriendsActivity.class);
        FriendsTest.row(friends.get().findViewById(R.id.rv_subject_group_list), "Tang").findViewById(R.id.layout_friend_content).performClick();
        Activity chat = PrintTabScreens.open(AppStart.nextScreen(friends.get()));
        PrintTabScreens.click(chat, R.id.tv_send_msg);
        Intent toNotebook = AppStart.screen(chat);
        Activity notebook = PrintTabScreens.open(toNotebook);
        assertEquals(NotebookActivity.class, notebook.getClass());
        PrintTabScreens.find(notebook.getWindow().getDecorView(), CustomEditText.class).setText("See you at 8");
        PrintTabScreens.click(notebook, R.id.iv_right_two);
        Intent toPreview = AppStart.screen(notebook);
        Activity preview = PrintTabScreens.open(toPreview);
        assertEquals("To: Tang", ((TextView) preview.findViewById(R.id.tv_to)).getText().toString());
        PrintPreviewTest.waitFor(() -> ((ViewGroup) preview.findViewById(R.id.ll_content)).getChildCount() > 0);
        PrintTabScreens.click(preview, R.id.tv_right);
        PrintPreviewTest.waitFor(preview::isFinishing);
        shadowOf(notebook).receiveResult(toPreview, Activity.RESULT_OK, shadowOf(preview).getResultIntent());
        PrintTabScreens.click(notebook, R.id.iv_back); // the note was written since the last save: leave it unsaved
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_cancel).performClick();
        assertTrue(notebook.isFinishing());
        shadowOf(chat).receiveResult(toNotebook, Activity.RESULT_OK, shadowOf(notebook).getResultIntent());
        AppStart.settle();
        assertEquals(1, ((RecyclerView) chat.findViewById(R.id.rv_message)).getAdapter().getItemCount());

        JsonObject note = StubServer.start().store().find("msgs", "fromUserId", "10080").get(0);
        assertEquals("10081", Store.str(note, "toUserId"));
        assertEquals(3, Store.num(note, "msgType"));
        assertFalse(Store.str(note.getAsJsonObject("msgContent"), "msgImgUrl").isEmpty());

        PrintPreviewTest.phone();
        PrinterStandIn g4 = PrinterStandIn.add("QUAVERO G4", "11:22:33:44:55:DD");
        try (ActivityController<MainActivity> m = AppStart.open(MainActivity.class, AppStart.logIn("10081"))) {
            AutoPrintTest.waitFor(() -> note.get("printFlag").getAsBoolean());
        }
        // after the sender's and receiver's names and the print mode: the note's picture
        List<String> rows = g4.rows();
        assertTrue(rows.subList(rows.indexOf("ICON:43"), rows.size()).stream().anyMatch(row -> row.contains("#")));
    }

    /** A note the backend refuses (not friends) stays on the preview, with the backend's reason shown. */
    @Test
    public void aRefusedNoteShowsTheReason() throws Exception {
        AppStart.logIn("10080");
        UserSession.customPicPath = "Hello";
        Intent send = new Intent(RuntimeEnvironment.getApplication(), PreviewActivity.class).putExtra("type", 11)
                .putExtra("sub_type", 0).putExtra("friend_info", "{\"userId\":\"10003\",\"userName\":\"Wang\"}");
        try (ActivityController<PreviewActivity> c = AppStart.open(PreviewActivity.class, send)) {
            assertEquals("Hello", ((TextView) c.get().findViewById(R.id.tv_preview_content)).getText().toString());
            assertEquals(View.VISIBLE, c.get().findViewById(R.id.tv_right).getVisibility());
            PrintTabScreens.click(c.get(), R.id.tv_right);
            PrintPreviewTest.waitFor(() -> "not friends".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(c.get().isFinishing());
        }
    }
}
