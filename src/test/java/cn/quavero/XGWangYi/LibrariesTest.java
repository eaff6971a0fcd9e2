package cn.quavero.XGWangYi;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.quavero.XGWangYi.ui.MainActivity;
import cn.quavero.XGWangYi.ui.device.AddDeviceActivity;
import cn.quavero.XGWangYi.ui.friends.AddFriendsActivity;
import cn.quavero.XGWangYi.ui.login.CountryListActivity;
import cn.quavero.XGWangYi.ui.setting.feedback.FeedBackActivity;

import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stub.server.Store;
import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The library replacements the jobs rest on, through the app's classes that use them: the
 * adapter base's multi-item types, item and child clicks; SmartRefreshLayout's refresh and load-more
 * callbacks; the QR code made by XQRCode and read back by the scanner (the SMS code check is
 * LoginTest's). The own user 10090 (seed.txt) keeps the other tests' users untouched.
 */
@RunWith(RobolectricTestRunner.class)
public class LibrariesTest {

    private static void advance() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    @Test
    public void countryListShowsHeaderAndCountryTypesAndAnItemClickPicksTheCode() throws Exception {
        AppStart.server();
        try (ActivityController<CountryListActivity> c = AppStart.open(CountryListActivity.class, new Intent())) {
            RecyclerView list = c.get().findViewById(R.id.rcv_country);
            RecyclerView.Adapter<?> adapter = list.getAdapter();
            assertEquals(1, adapter.getItemViewType(0));
            assertEquals(0, adapter.getItemViewType(1));
            list.findViewHolderForAdapterPosition(0).itemView.performClick();
            assertFalse(c.get().isFinishing());
            View country = list.findViewHolderForAdapterPosition(1).itemView;
            String code = ((android.widget.TextView) country.findViewById(R.id.tv_country_code)).getText().toString();
            assertFalse(code.isEmpty());
            country.performClick();
            assertTrue(c.get().isFinishing());
            assertEquals(code, shadowOf(c.get()).getResultIntent().getStringExtra("result"));
        }
    }

    @Test
    public void feedbackHistoryLoadsMoreRefreshesAndDeletesByChildClick() throws Exception {
        Intent main = AppStart.logIn("10090");
        Store store = StubServer.start().store();
        for (int i = 0; i < 12; i++) {
            JsonObject item = new JsonObject();
            item.addProperty("userId", "10090");
            for (String field : new String[]{"feedbackImg", "feedbackVideo", "contactWay", "platform", "lableObj"}) {
                item.addProperty(field, "");
            }
            item.addProperty("feedbackContent", "note " + i);
            item.addProperty("feedbackType", 1);
            item.addProperty("feedbackTypeName", "Printing");
            item.add("replyiObj", new com.google.gson.JsonArray());
            item.addProperty("createTime", Store.now());
            item.addProperty("readState", 2);
            store.insert("feedback", "feedbackId", item);
        }
        Intent feedback;
        try (ActivityController<MainActivity> c = AppStart.open(MainActivity.class, main)) {
            c.get().findViewById(R.id.tb_mine).performClick();
            AppStart.settle();
            c.get().findViewById(R.id.constraint_feedback).performClick();
            feedback = AppStart.nextScreen(c.get());
        }
        assertEquals(FeedBackActivity.class.getName(), feedback.getComponent().getClassName());
        try (ActivityController<FeedBackActivity> c = AppStart.open(FeedBackActivity.class, feedback)) {
            c.get().findViewById(R.id.tv_right).performClick();
            advance();
            RecyclerView list = c.get().findViewById(R.id.rv_fb_history);
            SmartRefreshLayout refresh = c.get().findViewById(R.id.refreshLayout);
            assertEquals(10, list.getAdapter().getItemCount());
            refresh.autoLoadMore();
            advance();
            assertEquals(12, list.getAdapter().getItemCount());
            list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_item_delete).performClick();
            advance();
            assertEquals(11, list.getAdapter().getItemCount());
            assertEquals(11, store.find("feedback", "userId", "10090").size());
            refresh.autoRefresh();
            advance();
            assertEquals(10, list.getAdapter().getItemCount());
        }
    }

    @Test
    public void qrCodeMadeByTheAppIsReadBackByTheScanner() throws Exception {
        AppStart.logIn("10090");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        try (ActivityController<AddDeviceActivity> c = AppStart.open(AddDeviceActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddDeviceActivity.class))) {
            c.get().findViewById(R.id.ll_scan_add_device).performClick();
            advance();
            AppStart.scan(c.get(), "AF#10003#Wang");
            Intent next = AppStart.nextScreen(c.get());
            assertEquals(AddFriendsActivity.class.getName(), next.getComponent().getClassName());
            assertTrue(next.getStringExtra("friend_info").contains("10003"));
        }
    }
}
