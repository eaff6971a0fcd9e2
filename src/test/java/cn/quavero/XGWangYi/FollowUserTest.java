package cn.quavero.XGWangYi;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.quavero.XGWangYi.ui.MainActivity;
import cn.quavero.XGWangYi.ui.discovery.OtherUserActivity;
import cn.quavero.XGWangYi.ui.setting.MyAttentionListActivity;
import cn.quavero.XGWangYi.ui.setting.MyFansListActivity;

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
import static org.junit.Assert.assertNotNull;

/**
 * User pages and follows: from a material in the feed the user opens its author's page,
 * follows and reports them, and finds them in my follows; a user who gained a follower finds them in my fans.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class FollowUserTest {

    @Test
    public void followedAuthorIsInMyFollows() throws Exception {
        Intent main = AppStart.logIn("10003");
        try (ActivityController<MainActivity> c = AppStart.open(MainActivity.class, main)) {
            c.get().findViewById(R.id.tb_discovery).performClick();
            AppStart.settle();
            DiscoveryFeedTest.row(c.get().findViewById(android.R.id.content), "Weekly planner")
                    .findViewById(R.id.iv_user_head).performClick();
            try (ActivityController<OtherUserActivity> page = AppStart.open(OtherUserActivity.class, AppStart.nextScreen(c.get()))) {
                page.get().findViewById(R.id.tv_attention).performClick();
                AppStart.settle();
                // reporting the user, from the page's menu
                page.get().findViewById(R.id.iv_right).performClick();
                ShadowDialog.getLatestDialog().findViewById(R.id.ll_report).performClick();
                ShadowDialog.getLatestDialog().findViewById(R.id.tv_report1).performClick();
                AppStart.settle();
                assertEquals(page.get().getString(R.string.str_report_success), ShadowToast.getTextOfLatestToast());
            }
            assertNotNull(StubServer.start().store().first("attentions", "userId", "10003"));
            JsonObject report = StubServer.start().store().first("reports", "userId", "10003");
            assertEquals("10002", Store.str(report, "reportUserId"));

            c.get().findViewById(R.id.tb_mine).performClick();
            c.pause().resume();
            AppStart.settle();
            c.get().findViewById(R.id.ll_my_notice).performClick();
            try (ActivityController<MyAttentionListActivity> follows = AppStart.open(MyAttentionListActivity.class, AppStart.nextScreen(c.get()))) {
                RecyclerView list = follows.get().findViewById(R.id.rv_my_attention_list);
                assertEquals(1, list.getChildCount());
                assertEquals("Chen", ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
            }
        }
    }

    @Test
    public void newFollowerIsInMyFans() throws Exception {
        // Zhao follows Qin, on his own phone
        JsonObject follow = new JsonObject();
        follow.addProperty("userId", "10009");
        follow.addProperty("attentionUserId", "10017");
        follow.addProperty("createTime", Store.now());
        StubServer.start().store().insert("attentions", "attentionId", follow);
        try (ActivityController<MyFansListActivity> fans = AppStart.open(MyFansListActivity.class,
                MainShellTest.fromMine("10017", R.id.ll_my_fans, MyFansListActivity.class))) {
            RecyclerView list = fans.get().findViewById(R.id.rv_my_fans);
            assertEquals(Store.str(StubServer.start().store().first("users", "userId", "10009"), "userName"),
                    ((TextView) AppStart.row(list, 0).findViewById(R.id.tv_name)).getText().toString());
        }
    }
}
