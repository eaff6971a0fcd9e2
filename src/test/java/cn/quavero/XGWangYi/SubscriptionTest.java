package cn.quavero.XGWangYi;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.quavero.XGWangYi.base.JsonUtils;
import cn.quavero.XGWangYi.entity.Device;
import cn.quavero.XGWangYi.gallery.config.ImagePicker;
import cn.quavero.XGWangYi.ui.MainActivity;
import cn.quavero.XGWangYi.ui.discovery.CreateSubscribAccountActivity;
import cn.quavero.XGWangYi.ui.discovery.MySubscribAccountActivity;
import cn.quavero.XGWangYi.ui.discovery.PersonSubscribActivity;
import cn.quavero.XGWangYi.ui.discovery.SubscribArticleDetailsActivity;
import cn.quavero.XGWangYi.ui.discovery.SubscriptionReleaseActivity;
import cn.quavero.XGWangYi.utils.DeviceUtils;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stub.server.Store;
import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Subscriptions: in the discovery tab's subscriptions, the user subscribes an account's
 * articles on their connected printer and opens an article to read it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class SubscriptionTest {

    /** The user's printer (its server row) was connected on this phone once, which keeps it in the session's device list. */
    static Device printerKnown(String userId) {
        Device printer = (Device) JsonUtils.jsonStrToObject(
                StubServer.start().store().first("devices", "userId", userId).toString(), Device.class);
        DeviceUtils.saveDevice(RuntimeEnvironment.getApplication(), printer);
        return printer;
    }

    /** The Discover tab's subscriptions, and the row of the article "Five ways to revise". */
    static View articleRow(MainActivity main) throws InterruptedException {
        main.findViewById(R.id.tb_discovery).performClick();
        AppStart.settle();
        main.findViewById(R.id.tab_my_subscrib).performClick();
        AppStart.settle();
        RecyclerView list = main.findViewById(R.id.rcv_list_subscribe);
        View row = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.tv_intimacy_name);
            if ("Five ways to revise".contentEquals(title.getText())) row = list.getChildAt(i);
        }
        assertNotNull(row);
        return row;
    }

    @Test
    public void subscribeAnAccountAndReadItsArticle() throws Exception {
        Intent main = AppStart.logIn("10003");
        try (ActivityController<MainActivity> c = AppStart.open(MainActivity.class, main)) {
            printerKnown("10003");
            View row = articleRow(c.get());
            row.findViewById(R.id.tv_subscrib).performClick();
            AppStart.settle();
            JsonObject subscription = null;
            for (JsonObject s : StubServer.start().store().find("msSubscriptions", "userId", "10003")) {
                if (Store.num(s, "msID") == 1) subscription = s;
            }
            assertEquals("G3W000000003", Store.str(subscription, "smartGuid"));

            row.performClick();
            Intent read = AppStart.nextScreen(c.get());
            try (ActivityController<SubscribArticleDetailsActivity> article = AppStart.open(SubscribArticleDetailsActivity.class, read)) {
                assertEquals("Five ways to revise", ((TextView) article.get().findViewById(R.id.tv_article_title)).getText().toString());
            }
        }
    }

    @Test
    public void subscribeFromTheArticle() throws Exception {
        Intent main = AppStart.logIn("10039");
        try (ActivityController<MainActivity> c = AppStart.open(MainActivity.class, main)) {
            printerKnown("10039");
            View row = articleRow(c.get());
            row.performClick();
            try (ActivityController<SubscribArticleDetailsActivity> article = AppStart.open(SubscribArticleDetailsActivity.class, AppStart.nextScreen(c.get()))) {
                View subscribe = article.get().findViewById(R.id.tv_subscrib);
                assertEquals(View.VISIBLE, subscribe.getVisibility());
                subscribe.performClick();
                AppStart.settle();
            }
            JsonObject subscription = null;
            for (JsonObject s : StubServer.start().store().find("msSubscriptions", "userId", "10039")) {
                if (Store.num(s, "msID") == 1) subscription = s;
            }
            assertNotNull(subscription);
            assertEquals("G3W000000039", Store.str(subscription, "smartGuid"));
        }
    }

    /** The create-channel screen, brought back after the system ended the app's process, reads the signed-in user from storage. */
    @Test
    public void theCreateScreenOpensAfterTheProcessWasEnded() throws Exception {
        AppStart.logIn("10002");
        DevicePictureTest.forgetSessionUser();
        Intent create = new Intent(RuntimeEnvironment.getApplication(), CreateSubscribAccountActivity.class);
        try (ActivityController<CreateSubscribAccountActivity> c = AppStart.open(CreateSubscribAccountActivity.class, create)) {
            assertEquals(c.get().getString(R.string.create_subscription), ((TextView) c.get().findViewById(R.id.tv_title)).getText().toString());
        }
    }

    /** The owner edits their channel's synopsis and saves: a loading indicator shows while the backend records it. */
    @Test
    public void savingAnEditedChannelShowsLoading() throws Exception {
        AppStart.logIn("10002");
        Store store = StubServer.start().store();
        JsonObject account = store.first("msAccounts", "msID", 1).deepCopy();
        account.addProperty("msLogo", StubServer.start().url() + "logo.png");
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), CreateSubscribAccountActivity.class)
                .putExtra(CreateSubscribAccountActivity.SUBSCRIPTION_ACCOUNT_EXTRA, account.toString());
        try (ActivityController<CreateSubscribAccountActivity> c = AppStart.open(CreateSubscribAccountActivity.class, edit)) {
            ((EditText) c.get().findViewById(R.id.edt_subscription_info)).setText("Tips for revising, weekly");
            c.get().findViewById(R.id.btn_create).performClick();
            AppStart.settle();
            boolean loading = false;
            for (Dialog shown : ShadowDialog.getShownDialogs()) {
                if (shown.findViewById(R.id.iv_loading) != null) loading = true;
            }
            assertTrue(loading);
            assertTrue(c.get().isFinishing());
        }
        assertEquals("Tips for revising, weekly", Store.str(store.first("msAccounts", "msID", 1), "msSynopsis"));
    }

    /** The owner puts a picture into a new article: once the picture is in, no loading is left showing. */
    @Test
    public void aPictureInANewArticleLeavesNoLoadingShowing() throws Exception {
        try (ActivityController<MySubscribAccountActivity> mine = AppStart.open(MySubscribAccountActivity.class,
                MainShellTest.fromMine("10002", R.id.layout_my_subscribe, MySubscribAccountActivity.class))) {
            AppStart.row(mine.get().findViewById(R.id.rcv_my_subscrib_account), 0).performClick();
            try (ActivityController<PersonSubscribActivity> account = AppStart.follow(mine.get(), PersonSubscribActivity.class)) {
                account.get().findViewById(R.id.tv_action).performClick();
                try (ActivityController<SubscriptionReleaseActivity> release = AppStart.follow(account.get(), SubscriptionReleaseActivity.class)) {
                    release.get().findViewById(R.id.ll_insert_img).performClick();
                    File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "chart.png");
                    try (FileOutputStream out = new FileOutputStream(picture)) {
                        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
                    }
                    // the gallery hands the chosen picture back; the screen's worker uploads it
                    ImagePicker.getInstance().getConfig().getCallback().onSuccess(Collections.singletonList(picture.getPath()));
                    HandlerThread worker = null; // the newest "work" thread, the release screen's
                    for (Thread t : Thread.getAllStackTraces().keySet()) {
                        if (t instanceof HandlerThread && "work".equals(t.getName()) && (worker == null || t.getId() > worker.getId())) worker = (HandlerThread) t;
                    }
                    CountDownLatch done = new CountDownLatch(1);
                    new Handler(worker.getLooper()).post(done::countDown);
                    assertTrue(done.await(10, TimeUnit.SECONDS));
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                    assertTrue(shadowOf((WebView) release.get().findViewById(R.id.rich_edit)).getLastEvaluatedJavascript().startsWith("insertImage("));
                    for (Dialog shown : ShadowDialog.getShownDialogs()) {
                        if (shown.findViewById(R.id.iv_loading) != null) assertFalse(shown.isShowing());
                    }
                }
            }
        }
    }
}
