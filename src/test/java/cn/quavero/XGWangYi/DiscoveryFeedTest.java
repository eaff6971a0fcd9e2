package cn.quavero.XGWangYi;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.quavero.XGWangYi.ui.MainActivity;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.Store;
import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Discovery feed (J33): the discovery tab lists the newest materials; liking one is stored by the
 * server and shows in the row's count, a second click takes it back; a share needs the app it goes
 * through and is counted by the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class DiscoveryFeedTest {

    /** Finds the on-screen row of the material with this text. */
    static View row(View root, String content) {
        RecyclerView list = root.findViewById(R.id.rcv_list_material);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView text = row.findViewById(R.id.tv_show_content);
            if (text != null && text.getText().toString().contains(content)) return row;
        }
        throw new AssertionError("no row " + content);
    }

    @Test
    public void likingAMaterialCountsOnTheServerAndOnScreen() throws Exception {
        Intent main = AppStart.logIn("10003");
        try (ActivityController<MainActivity> c = AppStart.open(MainActivity.class, main)) {
            c.get().findViewById(R.id.tb_discovery).performClick();
            AppStart.settle();
            View root = c.get().findViewById(android.R.id.content);
            View planner = row(root, "Weekly planner");
            JsonObject material = StubServer.start().store().first("materials", "materialRecordId", 1);
            int before = Store.num(material, "likeCount");
            planner.findViewById(R.id.ll_like).performClick();
            AppStart.settle();
            assertEquals(before + 1, Store.num(material, "likeCount"));
            assertEquals(String.valueOf(before + 1),
                    ((TextView) row(root, "Weekly planner").findViewById(R.id.tv_like_count)).getText().toString());
            // a second click takes the like back
            row(root, "Weekly planner").findViewById(R.id.ll_like).performClick();
            AppStart.settle();
            assertEquals(before, Store.num(material, "likeCount"));
            assertEquals(String.valueOf(before),
                    ((TextView) row(root, "Weekly planner").findViewById(R.id.tv_like_count)).getText().toString());
        }
    }

    @Test
    public void aShareGoesOnlyThroughAnInstalledApp() throws Exception {
        Intent main = AppStart.logIn("10003");
        try (ActivityController<MainActivity> c = AppStart.open(MainActivity.class, main)) {
            c.get().findViewById(R.id.tb_discovery).performClick();
            AppStart.settle();
            View root = c.get().findViewById(android.R.id.content);
            JsonObject material = StubServer.start().store().first("materials", "materialRecordId", 1);
            int before = Store.num(material, "shareCount");
            row(root, "Weekly planner").findViewById(R.id.ll_share).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.ll_wx).performClick();
            AppStart.settle();
            assertEquals("应用未安装", ShadowToast.getTextOfLatestToast());
            assertEquals(before, Store.num(material, "shareCount"));

            PackageInfo weChat = new PackageInfo();
            weChat.packageName = "com.tencent.mm";
            shadowOf(c.get().getPackageManager()).installPackage(weChat);
            row(root, "Weekly planner").findViewById(R.id.ll_share).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.ll_wx).performClick();
            AppStart.settle();
            assertEquals(before + 1, Store.num(material, "shareCount"));
        }
    }
}
