package cn.quavero.XGWangYi;

import androidx.recyclerview.widget.RecyclerView;

import cn.quavero.XGWangYi.coin.adapter.IncomeAdapter;
import cn.quavero.XGWangYi.entity.coin.IncomeDetailsItem;
import cn.quavero.XGWangYi.ui.coin.CoinActivity;
import cn.quavero.XGWangYi.ui.coin.CoinDetailActivity;

import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stub.server.Store;
import stub.server.StubServer;

import static org.junit.Assert.assertEquals;

/** Coins (J39): the coin page signs the user in for the day, a done task's reward is claimed, the detail lists both. */
@RunWith(RobolectricTestRunner.class)
public class CoinTest {

    @Test
    public void signInAndClaimATaskReward() throws Exception {
        Store store = StubServer.start().store();
        JsonObject zhao = store.first("users", "userId", "10009");
        int coins = Store.num(zhao, "availableIntegral");
        int incomes = store.find("coinIncomes", "userId", "10009").size();
        try (ActivityController<CoinActivity> c = AppStart.open(CoinActivity.class,
                MainShellTest.fromMine("10009", R.id.constraint_coin, CoinActivity.class))) {
            // the first visit of the day is a day-1 sign-in: 5 coins
            assertEquals(coins + 5, Store.num(zhao, "availableIntegral"));
            RecyclerView tasks = c.get().findViewById(R.id.rv);
            assertEquals(2, tasks.getAdapter().getItemCount());
            tasks.measure(0, 0);
            tasks.layout(0, 0, 480, 800);
            // "Print a note" was done twice: 2 x 5 coins to claim
            tasks.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_task_action).performClick();
            AppStart.settle();
            assertEquals(coins + 15, Store.num(zhao, "availableIntegral"));
            assertEquals(incomes + 2, store.find("coinIncomes", "userId", "10009").size());

            // the coin detail lists both incomes, newest first
            c.get().findViewById(R.id.ll_coin_detail).performClick();
            try (ActivityController<CoinDetailActivity> detail = AppStart.open(CoinDetailActivity.class, MainShellTest.started(c.get(), CoinDetailActivity.class))) {
                RecyclerView list = detail.get().findViewById(R.id.rv_details);
                List<IncomeDetailsItem> shown = ((IncomeAdapter) list.getAdapter()).getData();
                assertEquals("Print a note", shown.get(0).getIncomeName());
                assertEquals("Daily sign-in", shown.get(1).getIncomeName());
            }
        }
    }
}
