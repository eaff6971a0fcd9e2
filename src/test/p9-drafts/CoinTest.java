package cn.quavero.XGWangYi;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import cn.quavero.XGWangYi.entity.User;
import cn.quavero.XGWangYi.ui.coin.CoinActivity;
import cn.quavero.XGWangYi.utils.PreferenceStore;

import com.google.gson.JsonObject;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.Store;
import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Coins (J39): the coin page signs the user in for the day and a done task's reward is claimed. */
@RunWith(RobolectricTestRunner.class)
public class CoinTest {

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void signInAndClaimATaskReward() throws Exception {
        Store store = StubServer.start().store();
        JsonObject lin = store.first("users", "userId", "10001");
        int coins = Store.num(lin, "availableIntegral");
        User user = new User();
        user.setUserId("10001");
        user.setLoginToken("token-10001");
        PreferenceStore.saveRecentUser(RuntimeEnvironment.getApplication(), user);

        CoinActivity page = Robolectric.buildActivity(CoinActivity.class).setup().get();
        RecyclerView tasks = page.findViewById(R.id.rv);
        waitFor(() -> tasks.getAdapter() != null && tasks.getAdapter().getItemCount() == 2);
        // the first visit of the day is a day-1 sign-in: 5 coins
        assertEquals(coins + 5, Store.num(lin, "availableIntegral"));

        tasks.measure(0, 0);
        tasks.layout(0, 0, 480, 800);
        // "Print a note" was done twice: 2 x 5 coins to claim
        tasks.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_task_action).performClick();
        waitFor(() -> Store.num(lin, "availableIntegral") == coins + 15);
        assertEquals(2, store.find("coinIncomes", "userId", "10001").size());
    }
}
