package cn.quavero.XGWangYi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.widget.EditText;

import cn.quavero.XGWangYi.ui.banner.activity.BannerActivity;
import cn.quavero.XGWangYi.ui.print.PreviewActivity;
import cn.quavero.XGWangYi.ui.print.TextPrintActivity;
import cn.quavero.XGWangYi.utils.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** Text print (J14): plain text and a banner, from the print tab to the print preview. */
@RunWith(RobolectricTestRunner.class)
public class TextPrintTest {

    @Test
    public void plainTextReachesThePreview() throws Exception {
        Intent opened = P4Screens.entry("10001", R.id.ll_text);
        assertEquals(TextPrintActivity.class.getName(), opened.getComponent().getClassName());
        Activity text = P4Screens.open(opened);
        ((EditText) text.findViewById(R.id.et_content)).setText("Buy milk\nand bread");
        P4Screens.click(text, R.id.iv_print);
        Intent preview = AppStart.screen(text);
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(0, preview.getIntExtra("type", -1));
        assertEquals("Buy milk\nand bread", UserSession.customPicPath);
    }

    @Test
    public void bannerIsPrintedAsAnImageAndEmptyInputStaysPut() throws Exception {
        Intent opened = P4Screens.entry("10001", R.id.ll_banner);
        assertEquals(BannerActivity.class.getName(), opened.getComponent().getClassName());
        Activity banner = P4Screens.open(opened);
        P4Screens.click(banner, R.id.iv_right);
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        assertNull(P4Screens.started(banner));

        ((EditText) banner.findViewById(R.id.banner_edit_text)).setText("Happy birthday");
        AppStart.settle();
        P4Screens.click(banner, R.id.iv_right);
        Intent preview = AppStart.screen(banner);
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(1, preview.getIntExtra("type", -1));
        // the banner's picture, saved for the preview to print
        assertNotNull(BitmapFactory.decodeFile(preview.getStringExtra("value")));
    }
}
