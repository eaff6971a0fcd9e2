package cn.quavero.XGWangYi;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.quavero.XGWangYi.coin.adapter.IncomeAdapter;
import cn.quavero.XGWangYi.entity.coin.IncomeDetailsItem;
import cn.quavero.XGWangYi.ui.coin.AddressActivity;
import cn.quavero.XGWangYi.ui.coin.CoinActivity;
import cn.quavero.XGWangYi.ui.coin.CoinDetailActivity;
import cn.quavero.XGWangYi.ui.coin.EditReceiverInfoActivity;
import cn.quavero.XGWangYi.ui.coin.WebMallActivity;

import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.Store;
import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Coins: the coin page signs the user in for the day, a done task's reward is claimed, the detail lists both;
 * in the mall a user without an address gives one and exchanges goods for coins.
 */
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
            assertEquals(3, tasks.getAdapter().getItemCount());
            tasks.measure(0, 0);
            tasks.layout(0, 0, 480, 800);
            // "Practise wrong questions" was done twice: 2 x 5 coins to claim
            tasks.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_task_action).performClick();
            AppStart.settle();
            assertEquals(coins + 15, Store.num(zhao, "availableIntegral"));
            assertEquals(incomes + 2, store.find("coinIncomes", "userId", "10009").size());

            // the coin detail lists both incomes, newest first
            c.get().findViewById(R.id.ll_coin_detail).performClick();
            try (ActivityController<CoinDetailActivity> detail = AppStart.open(CoinDetailActivity.class, MainShellTest.started(c.get(), CoinDetailActivity.class))) {
                RecyclerView list = detail.get().findViewById(R.id.rv_details);
                List<IncomeDetailsItem> shown = ((IncomeAdapter) list.getAdapter()).getData();
                assertEquals("Practise wrong questions", shown.get(0).getIncomeName());
                assertEquals("Daily sign-in", shown.get(1).getIncomeName());
            }
        }
    }

    /** The coin detail asks the backend for both lists with the user's login token. */
    @Test
    @SuppressWarnings("unchecked")
    public void theCoinDetailIsAskedForWithTheLoginToken() throws Exception {
        Field field = StubServer.class.getDeclaredField("ops");
        field.setAccessible(true);
        Map<String, StubServer.Op> ops = (Map<String, StubServer.Op>) field.get(StubServer.start());
        StubServer.Op detail = ops.get("GetIntegralDetail");
        List<String> tokens = new ArrayList<>();
        ops.put("GetIntegralDetail", (in, store) -> {
            tokens.add(Store.str(in, "token"));
            return detail.answer(in, store);
        });
        try (ActivityController<CoinActivity> c = AppStart.open(CoinActivity.class,
                MainShellTest.fromMine("10002", R.id.constraint_coin, CoinActivity.class))) {
            c.get().findViewById(R.id.ll_coin_detail).performClick();
            try (ActivityController<CoinDetailActivity> d = AppStart.open(CoinDetailActivity.class, MainShellTest.started(c.get(), CoinDetailActivity.class))) {
                assertEquals(2, tokens.size());
                assertEquals("token-10002", tokens.get(0));
                assertEquals("token-10002", tokens.get(1));
            }
        } finally {
            ops.put("GetIntegralDetail", detail);
        }
    }

    /** On a phone whose language writes decimals with a comma, the task list shows the mileage task's progress. */
    @Test
    public void theMileageTaskOnACommaDecimalPhone() throws Exception {
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try (ActivityController<CoinActivity> c = AppStart.open(CoinActivity.class,
                MainShellTest.fromMine("10001", R.id.constraint_coin, CoinActivity.class))) {
            RecyclerView tasks = c.get().findViewById(R.id.rv);
            tasks.measure(0, 0);
            tasks.layout(0, 0, 480, 800);
            // "Record your mileage" (task 19), not yet done
            TextView mileage = tasks.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_action_count);
            assertEquals("At 0.00/1 km", mileage.getText().toString());
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void firstExchangeAfterANewAddress() throws Exception {
        JsonObject qin = StubServer.start().store().first("users", "userId", "10017");
        try (ActivityController<WebMallActivity> c = AppStart.open(WebMallActivity.class,
                MainShellTest.fromMine("10017", R.id.layout_coin_mall, WebMallActivity.class))) {
            WebMallActivity mall = c.get();
            askExchange(mall);
            saveAddress(mall, "1 Lake Road");
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_exchange).performClick();
            AppStart.settle();
            assertEquals("兑换成功，请注意查收哦", ShadowToast.getTextOfLatestToast());
            assertEquals(20, Store.num(qin, "availableIntegral"));
        }
    }

    /** The goods page tells the app its goods on the WebView's bridge thread; the button then offers the exchange. */
    @Test
    public void goodsToldOnTheBridgeThreadOfferTheExchange() throws Exception {
        try (ActivityController<WebMallActivity> c = AppStart.open(WebMallActivity.class,
                MainShellTest.fromMine("10001", R.id.layout_coin_mall, WebMallActivity.class))) {
            WebMallActivity mall = c.get();
            WebView web = mall.findViewById(R.id.web_browser);
            shadowOf(web).getWebViewClient().onPageFinished(web, StubServer.start().url() + "/study/ShoppingDetails.html?id=1");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the goods page is drawn
            Throwable[] thrown = new Throwable[1];
            Thread bridge = new Thread(() -> {
                try {
                    mall.getCommodityInfo(1, 30, 5, "Paper roll");
                } catch (Throwable e) {
                    thrown[0] = e;
                }
            });
            bridge.start();
            bridge.join();
            AppStart.settle();
            assertNull(thrown[0]);
            assertEquals("立即兑换", ((TextView) mall.findViewById(R.id.btn_submit)).getText().toString());
        }
    }

    /** An address changed in the exchange dialog is the one its change link opens next. */
    @Test
    public void theChangedAddressIsTheOneChangedAgain() throws Exception {
        try (ActivityController<WebMallActivity> c = AppStart.open(WebMallActivity.class,
                MainShellTest.fromMine("10001", R.id.layout_coin_mall, WebMallActivity.class))) {
            WebMallActivity mall = c.get();
            askExchange(mall);
            saveAddress(mall, "1 Lake Road");
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_change).performClick();
            saveAddress(mall, "2 Hill Road");
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_change).performClick();
            try (ActivityController<EditReceiverInfoActivity> e = AppStart.open(EditReceiverInfoActivity.class,
                    MainShellTest.started(mall, EditReceiverInfoActivity.class))) {
                assertEquals("2 Hill Road", ((EditText) e.get().findViewById(R.id.edt_details_area)).getText().toString());
            }
        }
    }

    /** In the address editor the mall opened: an address on the given street, saved and handed back. */
    /** The goods page tells the app its goods, and the user asks to exchange them. */
    static void askExchange(WebMallActivity mall) throws Exception {
        ((WebMallActivity) shadowOf((WebView) mall.findViewById(R.id.web_browser)).getJavascriptInterface("quavero"))
                .getCommodityInfo(1, 30, 5, "Paper roll");
        mall.findViewById(R.id.btn_submit).performClick();
        AppStart.settle();
    }

    static void saveAddress(Activity mall, String street) throws Exception {
        Intent edit = MainShellTest.started(mall, EditReceiverInfoActivity.class);
        try (ActivityController<EditReceiverInfoActivity> e = AppStart.open(EditReceiverInfoActivity.class, edit)) {
            Activity editor = e.get();
            ((EditText) editor.findViewById(R.id.edt_name)).setText("Lin");
            ((EditText) editor.findViewById(R.id.edt_number)).setText("13800000001");
            ((EditText) editor.findViewById(R.id.edt_details_area)).setText(street);
            editor.findViewById(R.id.edt_area).performClick();
            shadowOf(editor).receiveResult(MainShellTest.started(editor, AddressActivity.class), Activity.RESULT_OK,
                    new Intent().putExtra("selectArea", "浙江省 杭州市 西湖区"));
            editor.findViewById(R.id.btn_create_subscription).performClick();
            AppStart.settle();
            shadowOf(mall).receiveResult(edit, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        }
    }
}
