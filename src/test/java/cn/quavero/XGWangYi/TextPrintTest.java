package cn.quavero.XGWangYi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.quavero.XGWangYi.ui.banner.activity.BannerActivity;
import cn.quavero.XGWangYi.ui.print.PreviewActivity;
import cn.quavero.XGWangYi.ui.print.TextPrintActivity;
import cn.quavero.XGWangYi.utils.UserSession;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.printer.PrinterStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** Text print (J14): plain text and a banner, from the print tab to the print preview. */
@RunWith(RobolectricTestRunner.class)
public class TextPrintTest {

    /** Plain text printed on the user's G4; the print history (J13) shows it and resends the same words. */
    @Test
    public void plainTextIsPrintedAndResentFromTheHistory() throws Exception {
        PrinterStandIn g4 = PrintPreviewTest.g4InRange();
        Intent opened = P4Screens.entry("10030", R.id.ll_text);
        PrintPreviewTest.linked(g4);
        assertEquals(TextPrintActivity.class.getName(), opened.getComponent().getClassName());
        Activity text = P4Screens.open(opened);
        ((EditText) text.findViewById(R.id.et_content)).setText("Buy milk\nand bread");
        P4Screens.click(text, R.id.iv_print);
        Intent preview = AppStart.screen(text);
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(0, preview.getIntExtra("type", -1));
        assertEquals("Buy milk\nand bread", UserSession.customPicPath);
        PrintPreviewTest.print(P4Screens.open(preview));
        assertEquals(Arrays.asList("Buy milk", "and bread"), g4.rows());

        P4Screens.click(P4Screens.main, R.id.ll_history_script);
        Activity history = P4Screens.open(AppStart.screen(P4Screens.main));
        View row = AppStart.row(history.findViewById(R.id.rcv_history), 0);
        assertEquals("Buy milk\nand bread", ((TextView) row.findViewById(R.id.tv_history_content)).getText().toString());
        row.findViewById(R.id.rl_history_content).performClick();
        PrintPreviewTest.print(P4Screens.open(AppStart.screen(history)));
        assertEquals(Arrays.asList("Buy milk", "and bread", "Buy milk", "and bread"), g4.rows());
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
