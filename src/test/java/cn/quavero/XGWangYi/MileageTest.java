package cn.quavero.XGWangYi;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.quavero.XGWangYi.entity.mileage.UserMileages;
import cn.quavero.XGWangYi.ui.mileage.MileageActivity;
import cn.quavero.XGWangYi.view.SmartTabLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stub.server.Store;
import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** Mileage ranking: the all-time tab ranks every printer, the monthly tab only this month's prints. */
@RunWith(RobolectricTestRunner.class)
public class MileageTest {

    private static List<String> ranked(Activity screen, int listId) {
        List<String> ids = new ArrayList<>();
        for (Object item : ((BaseQuickAdapter<?, ?>) ((RecyclerView) screen.findViewById(listId)).getAdapter()).getData()) {
            ids.add(((UserMileages.UserMileageItem) item).getUserId());
        }
        return ids;
    }

    @Test
    public void rankingTabs() throws Exception {
        try (ActivityController<MileageActivity> c = AppStart.open(MileageActivity.class,
                MainShellTest.fromMine("10009", R.id.ll_my_mileage_mine, MileageActivity.class))) {
            List<String> general = ranked(c.get(), R.id.recyclerview_general);
            // Lin printed 12.5 m, Zhao 1 m (both in an earlier year)
            assertTrue(general.indexOf("10001") >= 0 && general.indexOf("10001") < general.indexOf("10009"));

            ((SmartTabLayout) c.get().findViewById(R.id.smart_tab_layout)).getTabLayout().getTabAt(1).select();
            AppStart.settle();
            assertEquals(1, ((ViewPager) c.get().findViewById(R.id.viewPager_mileage)).getCurrentItem());
            assertFalse(ranked(c.get(), R.id.recyclerview_month).contains("10009"));
        }
    }

    /** A weekly ranking of one page: at its end the weekly list loads no further page. */
    @Test
    public void weeklyRankingEndsAtItsLastPage() throws Exception {
        JsonObject row = new JsonObject();
        row.addProperty("userId", "10001");
        row.addProperty("mileage", 0.5);
        row.addProperty("createTime", Store.now());
        StubServer.start().store().rows("mileages").add(row);
        try (ActivityController<MileageActivity> c = AppStart.open(MileageActivity.class,
                MainShellTest.fromMine("10009", R.id.ll_my_mileage_mine, MileageActivity.class))) {
            assertEquals(Arrays.asList("10001"), ranked(c.get(), R.id.recyclerview_week));
            assertFalse(((SmartRefreshLayout) c.get().findViewById(R.id.recyclerview_week).getParent()).autoLoadMore());
        }
    }

    /** A total ranking of two pages: the load of the second ends, so the list can be pulled to refresh again. */
    @Test
    public void totalRankingLoadsItsSecondPage() throws Exception {
        for (JsonObject user : new ArrayList<>(StubServer.start().store().rows("users"))) {
            if (user.get("userId").getAsString().matches("10009|10033")) continue;
            JsonObject row = new JsonObject();
            row.addProperty("userId", user.get("userId").getAsString());
            row.addProperty("mileage", 0.1);
            row.addProperty("createTime", "2022-01-01 00:00:00");
            StubServer.start().store().rows("mileages").add(row);
        }
        try (ActivityController<MileageActivity> c = AppStart.open(MileageActivity.class,
                MainShellTest.fromMine("10009", R.id.ll_my_mileage_mine, MileageActivity.class))) {
            SmartRefreshLayout general = (SmartRefreshLayout) c.get().findViewById(R.id.recyclerview_general).getParent();
            assertTrue(general.autoLoadMore());
            AppStart.settle();
            assertTrue(ranked(c.get(), R.id.recyclerview_general).size() > 10);
            assertNotEquals(RefreshState.Loading, general.getState());
        }
    }
}
