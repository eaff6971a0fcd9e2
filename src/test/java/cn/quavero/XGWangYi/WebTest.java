package cn.quavero.XGWangYi;

import android.content.Intent;
import android.webkit.WebView;

import cn.quavero.XGWangYi.ui.WebActivity;
import cn.quavero.XGWangYi.ui.wrongbook.TopicDetailActivity;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * In-app web pages (J41): the guide page loads from the web host, its JS bridge shares through the
 * backend, and a wrong-question code link opens the question.
 */
@RunWith(RobolectricTestRunner.class)
public class WebTest {

    @Test
    public void guidePageWithItsBridge() throws Exception {
        try (ActivityController<WebActivity> c = AppStart.open(WebActivity.class,
                MainShellTest.fromMine("10001", R.id.constraint_normal_guide))) {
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
            Intent question = AppStart.nextScreen(c.get());
            assertEquals(TopicDetailActivity.class.getName(), question.getComponent().getClassName());
        }
    }
}
