package cn.quavero.XGWangYi;

import android.webkit.WebView;
import android.widget.TextView;

import cn.quavero.XGWangYi.ui.WebActivity;
import cn.quavero.XGWangYi.ui.coin.EditReceiverInfoActivity;
import cn.quavero.XGWangYi.ui.coin.WebMallActivity;
import cn.quavero.XGWangYi.ui.wrongbook.TopicDetailActivity;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * In-app web pages: the guide page loads from the web host, its JS bridge shares through the
 * backend, and a wrong-question code link opens the question; the coin mall loads the user's
 * shop page, whose goods come through the bridge, and refuses an exchange beyond the user's coins.
 */
@RunWith(RobolectricTestRunner.class)
public class WebTest {

    @Test
    public void guidePageWithItsBridge() throws Exception {
        try (ActivityController<WebActivity> c = AppStart.open(WebActivity.class,
                MainShellTest.fromMine("10001", R.id.constraint_normal_guide, WebActivity.class))) {
            WebView web = c.get().findViewById(R.id.web_browser);
            ShadowWebView shadow = shadowOf(web);
            String url = shadow.getLastLoadedUrl();
            assertTrue(url, url.startsWith(StubServer.start().url()) && url.endsWith("faq.html"));
            assertEquals(200, ((HttpURLConnection) new URL(url).openConnection()).getResponseCode());

            int shares = StubServer.start().store().find("shares", "userId", "10001").size();
            ((WebActivity) shadow.getJavascriptInterface("quavero")).sharingChannels("1");
            AppStart.settle();
            assertEquals(shares + 1, StubServer.start().store().find("shares", "userId", "10001").size());

            String code = URLEncoder.encode("{\"examinationId\":\"E1\",\"wrongcodeId\":\"E1\"}", "utf-8");
            assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, "https://exam.service.example/" + code));
            assertNotNull(MainShellTest.started(c.get(), TopicDetailActivity.class));
        }
    }

    @Test
    public void coinMallWithTooFewCoinsAsksNoAddress() throws Exception {
        try (ActivityController<WebMallActivity> c = AppStart.open(WebMallActivity.class,
                MainShellTest.fromMine("10009", R.id.layout_coin_mall, WebMallActivity.class))) {
            WebMallActivity mall = c.get();
            ShadowWebView shadow = shadowOf((WebView) mall.findViewById(R.id.web_browser));
            assertEquals(StubServer.start().url() + "/study/ShoppingIndex.html?userId=10009", shadow.getLastLoadedUrl());
            // the goods page tells the app its goods; 30 coins are more than Zhao has
            ((WebMallActivity) shadow.getJavascriptInterface("quavero")).getCommodityInfo(1, 30, 5, "Paper roll");
            mall.findViewById(R.id.btn_submit).performClick();
            AppStart.settle();
            assertEquals("咕咕币不足无法兑换哦，先去赚咕咕币吧",
                    ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_hint)).getText().toString());
            assertNull(MainShellTest.started(mall, EditReceiverInfoActivity.class));
        }
    }
}
