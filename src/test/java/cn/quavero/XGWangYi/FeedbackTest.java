package cn.quavero.XGWangYi;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.quavero.XGWangYi.gallery.config.PickerActivity;
import cn.quavero.XGWangYi.ui.setting.feedback.FeedBackActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stub.server.Store;
import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Feedback: sent with a picture from the mine tab, seen in the history and deleted there.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        return list.findViewHolderForAdapterPosition(position);
    }

    /** In the image picker the screen started, the user picks a small PNG from the system's chooser. */
    static void pickPicture(Activity screen) throws Exception {
        AppStart.forgetFileRoots();
        File picture = new File(screen.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        try (ActivityController<PickerActivity> p = AppStart.open(PickerActivity.class, MainShellTest.started(screen, PickerActivity.class))) {
            shadowOf(p.get()).receiveResult(shadowOf(p.get()).getNextStartedActivityForResult().intent,
                    Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        }
        AppStart.settle();
    }

    @Test
    public void sendWithAPictureThenDeleteFromHistory() throws Exception {
        List<JsonObject> sent = StubServer.start().store().find("feedback", "userId", "10009");
        assertEquals(0, sent.size());
        try (ActivityController<FeedBackActivity> c = AppStart.open(FeedBackActivity.class,
                MainShellTest.fromMine("10009", R.id.constraint_feedback, FeedBackActivity.class))) {
            Activity screen = c.get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            AppStart.settle();
            ((EditText) screen.findViewById(R.id.et_feedback_content)).setText("The paper feeds twice");
            screen.findViewById(R.id.sn_feedback_type).performClick();
            Dialog types = ShadowDialog.getLatestDialog();
            row(types.findViewById(R.id.rcv), 0).itemView.performClick();

            row(screen.findViewById(R.id.rv_feedback), 0).itemView.findViewById(R.id.layout_pic).performClick();
            pickPicture(screen);
            screen.findViewById(R.id.bt_submit).performClick();
            for (int i = 0; i < 20 && sent.isEmpty(); i++) {
                AppStart.settle();
                sent = StubServer.start().store().find("feedback", "userId", "10009");
            }
            assertEquals(1, sent.size());
            assertEquals(1, Store.num(sent.get(0), "feedbackType"));
            String image = Store.str(sent.get(0), "feedbackImg");
            assertNotNull(StubServer.start().store().file(image.substring(image.lastIndexOf('/') + 1)));

            screen.findViewById(R.id.tv_right).performClick();
            AppStart.settle();
            RecyclerView history = screen.findViewById(R.id.rv_fb_history);
            row(history, 0).itemView.findViewById(R.id.tv_item_delete).performClick();
            AppStart.settle();
            assertTrue(StubServer.start().store().find("feedback", "userId", "10009").isEmpty());
        }
    }

    @Test
    public void afterADeleteOpeningAnotherItemKeepsTheRest() throws Exception {
        for (String text : new String[]{"Paper jams", "Faint print", "App is slow"}) {
            JsonObject item = new JsonObject();
            for (String field : new String[]{"feedbackImg", "feedbackVideo", "contactWay", "platform", "lableObj"}) item.addProperty(field, "");
            item.addProperty("userId", "10001");
            item.addProperty("feedbackContent", text);
            item.addProperty("feedbackType", 1);
            item.addProperty("feedbackTypeName", "Printing");
            item.addProperty("createTime", Store.now());
            item.addProperty("readState", 2);
            item.add("replyiObj", new JsonArray());
            StubServer.start().store().insert("feedback", "feedbackId", item);
        }
        try (ActivityController<FeedBackActivity> c = AppStart.open(FeedBackActivity.class,
                MainShellTest.fromMine("10001", R.id.constraint_feedback, FeedBackActivity.class))) {
            Activity screen = c.get();
            AppStart.settle();
            screen.findViewById(R.id.tv_right).performClick();
            AppStart.settle();
            RecyclerView history = screen.findViewById(R.id.rv_fb_history);
            row(history, 0).itemView.findViewById(R.id.tv_item_delete).performClick(); // the newest, "App is slow"
            AppStart.settle();
            row(history, 0).itemView.findViewById(R.id.cl_layout).performClick(); // "Faint print" in detail
            AppStart.settle();
            screen.findViewById(R.id.top_back).performClick();
            AppStart.settle();
            history = screen.findViewById(R.id.rv_fb_history);
            assertEquals(2, history.getAdapter().getItemCount());
            assertEquals("Faint print", ((TextView) row(history, 0).itemView.findViewById(R.id.tv_feedbackContent)).getText().toString());
        }
    }
}
