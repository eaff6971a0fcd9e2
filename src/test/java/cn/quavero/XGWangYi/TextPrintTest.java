package cn.quavero.XGWangYi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.view.View;
import android.graphics.Typeface;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.quavero.XGWangYi.entity.NotebookEditText.AgsUnderlineSpan;
import cn.quavero.XGWangYi.entity.NotebookEditText.LandscapeText;
import cn.quavero.XGWangYi.ui.banner.activity.BannerActivity;
import cn.quavero.XGWangYi.ui.print.LandscapeTextActivity;
import cn.quavero.XGWangYi.ui.print.PreviewActivity;
import cn.quavero.XGWangYi.ui.print.TextPrintActivity;
import cn.quavero.XGWangYi.utils.UserSession;
import cn.quavero.XGWangYi.view.LandscapeEditText;
import cn.quavero.XGWangYi.view.ShowView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import stub.printer.PrinterStandIn;

import stub.server.StubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Text print: plain text and a banner in a downloaded font, from the print tab to the print preview; a font downloaded for landscape text. */
@RunWith(RobolectricTestRunner.class)
public class TextPrintTest {

    /** Plain text printed on the user's G4; the print history shows it and resends the same words. */
    @Test
    public void plainTextIsPrintedAndResentFromTheHistory() throws Exception {
        PrinterStandIn g4 = PrintPreviewTest.g4InRange();
        Intent opened = PrintTabScreens.entry("10030", R.id.ll_text);
        PrintPreviewTest.linked(g4);
        assertEquals(TextPrintActivity.class.getName(), opened.getComponent().getClassName());
        Activity text = PrintTabScreens.open(opened);
        ((EditText) text.findViewById(R.id.et_content)).setText("Buy milk\nand bread");
        PrintTabScreens.click(text, R.id.iv_print);
        Intent preview = AppStart.screen(text);
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(0, preview.getIntExtra("type", -1));
        assertEquals("Buy milk\nand bread", UserSession.customPicPath);
        PrintPreviewTest.print(PrintTabScreens.open(preview));
        assertEquals(Arrays.asList("Buy milk", "and bread"), g4.rows());

        PrintTabScreens.click(PrintTabScreens.main, R.id.ll_history_script);
        Activity history = PrintTabScreens.open(AppStart.screen(PrintTabScreens.main));
        View row = AppStart.row(history.findViewById(R.id.rcv_history), 0);
        assertEquals("Buy milk\nand bread", ((TextView) row.findViewById(R.id.tv_history_content)).getText().toString());
        row.findViewById(R.id.rl_history_content).performClick();
        PrintPreviewTest.print(PrintTabScreens.open(AppStart.screen(history)));
        assertEquals(Arrays.asList("Buy milk", "and bread", "Buy milk", "and bread"), g4.rows());
    }

    /** A banner typed, drawn in a font picked from the list (downloaded from the server), previewed and printed. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void bannerIsPrintedInThePickedFontAndEmptyInputStaysPut() throws Exception {
        UserSession.hasNewVersion = false; // a new process asks the server for its fonts
        PrinterStandIn g4 = PrintPreviewTest.g4InRange();
        Intent opened = PrintTabScreens.entry("10030", R.id.ll_banner);
        PrintPreviewTest.linked(g4);
        assertEquals(BannerActivity.class.getName(), opened.getComponent().getClassName());
        Activity banner = PrintTabScreens.open(opened);
        PrintTabScreens.click(banner, R.id.iv_right);
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        assertNull(PrintTabScreens.started(banner));

        // the input row and the tool row are on the screen, below the banner
        for (int id : new int[] {R.id.banner_edit_text, R.id.img_type_size, R.id.img_italic}) {
            assertTrue(banner.findViewById(id).getGlobalVisibleRect(new Rect()));
        }
        ((EditText) banner.findViewById(R.id.banner_edit_text)).setText("Happy birthday");
        AppStart.settle();
        ShowView shown = banner.findViewById(R.id.show_view);
        assertEquals("Happy birthday", shown.getmShowText());
        assertTrue(shown.isShown() && shown.getWidth() > 0 && shown.getHeight() > 0);
        PrintTabScreens.click(banner, R.id.iv_right);
        Bitmap inDefaultFont = BitmapFactory.decodeFile(AppStart.screen(banner).getStringExtra("value"));

        PrintTabScreens.click(banner, R.id.img_type_size);
        assertTrue(banner.findViewById(R.id.img_type_size).isSelected());
        assertTrue(banner.findViewById(R.id.rv_font).isShown());
        AppStart.row(banner.findViewById(R.id.rv_font), 1).findViewById(R.id.rl_font_background).performClick();
        for (int i = 0; i < 30 && !String.valueOf(shown.getmTypeface()).endsWith("RoundHand_OK"); i++) AppStart.settle();
        assertArrayEquals(StubServer.start().store().file("RoundHand.ttf"), Files.readAllBytes(new File(shown.getmTypeface()).toPath()));
        AppStart.settle();
        PrintTabScreens.click(banner, R.id.iv_right);
        Intent preview = AppStart.screen(banner);
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(1, preview.getIntExtra("type", -1));
        // the banner's picture, saved for the preview to print, now drawn in the downloaded font
        Bitmap inPickedFont = BitmapFactory.decodeFile(preview.getStringExtra("value"));
        assertFalse(inPickedFont.sameAs(inDefaultFont));
        PrintPreviewTest.print(PrintTabScreens.open(preview));
        assertTrue(g4.rows().stream().anyMatch(row -> row.contains("#")));
    }

    /** A banner switched to upright letters before anything is typed shows the typed words and is previewed. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void bannerSwitchedToUprightLettersBeforeTypingIsPreviewed() throws Exception {
        Activity banner = PrintTabScreens.open(PrintTabScreens.entry("10030", R.id.ll_banner));
        PrintTabScreens.click(banner, R.id.img_vertical);
        ((EditText) banner.findViewById(R.id.banner_edit_text)).setText("Hi");
        AppStart.settle();
        assertTrue(banner.findViewById(R.id.show_view).getWidth() > 0);
        PrintTabScreens.click(banner, R.id.iv_right);
        Intent preview = AppStart.screen(banner);
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertTrue(BitmapFactory.decodeFile(preview.getStringExtra("value")).getWidth() > 0);
    }

    @Test
    public void downloadedFontIsAppliedToLandscapeText() throws Exception {
        UserSession.hasNewVersion = false; // a new process asks the server for its fonts
        Intent opened = PrintTabScreens.entry("10001", R.id.ll_landscape);
        assertEquals(LandscapeTextActivity.class.getName(), opened.getComponent().getClassName());
        Activity text = PrintTabScreens.open(opened);
        PrintTabScreens.click(text, R.id.sm_font);
        AppStart.row(text.findViewById(R.id.rv_font), 1).findViewById(R.id.rl_font_background).performClick();
        LandscapeEditText page = AppStart.row(text.findViewById(R.id.rv_landscape), 0).findViewById(R.id.et_text_print_content);
        for (int i = 0; i < 30 && !page.typefacePath.endsWith("RoundHand_OK"); i++) {
            AppStart.settle();
            page = AppStart.row(text.findViewById(R.id.rv_landscape), 0).findViewById(R.id.et_text_print_content);
        }
        assertArrayEquals(StubServer.start().store().file("RoundHand.ttf"), Files.readAllBytes(new File(page.typefacePath).toPath()));
        assertNotSame(Typeface.DEFAULT, page.getTypeface());
    }

    /** Text too long for a landscape page goes on to the next page; the first page keeps what fits, as typed. */
    @Test
    public void landscapeTextTooLongForAPageGoesOnToTheNext() throws Exception {
        LandscapeTextActivity text = PrintTabScreens.open(PrintTabScreens.entry("10001", R.id.ll_landscape));
        LandscapeEditText page = AppStart.row(text.findViewById(R.id.rv_landscape), 0).findViewById(R.id.et_text_print_content);
        page.requestFocus();
        StringBuilder lines = new StringBuilder();
        for (int i = 1; i <= 30; i++) lines.append("line ").append(i).append('\n');
        page.setText(lines.toString());
        AppStart.settle();
        List<LandscapeText> pages = text.getLandscapeTextAdapter().getData();
        assertEquals(2, pages.size());
        assertEquals(pages.get(0).getContent(), page.getText().toString());
        assertEquals(lines.toString(), pages.get(0).getContent() + pages.get(1).getContent());
    }

    /** Underline turned on for landscape text underlines the page's words and leaves them unbolded; bold turned on then bolds them. */
    @Test
    public void landscapeUnderlineAndBoldApplyTheirOwnStyle() throws Exception {
        LandscapeTextActivity text = PrintTabScreens.open(PrintTabScreens.entry("10001", R.id.ll_landscape));
        LandscapeEditText page = AppStart.row(text.findViewById(R.id.rv_landscape), 0).findViewById(R.id.et_text_print_content);
        page.requestFocus();
        page.setText("Buy milk");
        AppStart.settle();
        PrintTabScreens.click(text, R.id.sm_underline);
        AppStart.settle();
        page = AppStart.row(text.findViewById(R.id.rv_landscape), 0).findViewById(R.id.et_text_print_content);
        assertTrue(page.getText().getSpans(0, page.length(), AgsUnderlineSpan.class).length > 0);
        assertFalse(hasStyle(page.getText(), Typeface.BOLD));
        PrintTabScreens.click(text, R.id.sm_bold);
        AppStart.settle();
        page = AppStart.row(text.findViewById(R.id.rv_landscape), 0).findViewById(R.id.et_text_print_content);
        assertTrue(hasStyle(page.getText(), Typeface.BOLD));
        assertTrue(page.getText().getSpans(0, page.length(), AgsUnderlineSpan.class).length > 0);
    }

    static boolean hasStyle(Spanned text, int style) {
        for (StyleSpan span : text.getSpans(0, text.length(), StyleSpan.class)) {
            if (span.getStyle() == style) return true;
        }
        return false;
    }

    /** Text written on a page of the horizontal text and deleted again is not printed. */
    @Test
    public void deletedTextOfAPageIsNotPrinted() throws Exception {
        Activity text = PrintTabScreens.open(PrintTabScreens.entry("10001", R.id.ll_text));
        PrintTabScreens.click(text, R.id.ll_text_print_h);
        EditText page = AppStart.row(text.findViewById(R.id.rcv_text_print_h), 0).findViewById(R.id.et_text_print_content);
        page.requestFocus();
        page.setText("Buy milk");
        page.setText("");
        PrintTabScreens.click(text, R.id.iv_print);
        ToolTab.until(() -> ShadowToast.getTextOfLatestToast() != null || shadowOf(text).peekNextStartedActivity() != null);
        assertNull(PrintTabScreens.started(text));
        assertEquals(text.getString(R.string.please_input), ShadowToast.getTextOfLatestToast());
    }

    /** The first of two horizontal pages deleted: the list shows the page that is left at once, not only after its refresh. */
    @Test
    public void deletedFirstPageLeavesTheListAtOnce() throws Exception {
        Activity text = PrintTabScreens.open(PrintTabScreens.entry("10001", R.id.ll_text));
        PrintTabScreens.click(text, R.id.ll_text_print_h);
        RecyclerView list = text.findViewById(R.id.rcv_text_print_h);
        EditText page = AppStart.row(list, 0).findViewById(R.id.et_text_print_content);
        page.requestFocus();
        page.setText("Buy milk");
        AppStart.row(list, 0).findViewById(R.id.tv_text_print_add).performClick();
        AppStart.settle();
        page = AppStart.row(list, 1).findViewById(R.id.et_text_print_content);
        page.requestFocus();
        page.setText("and bread");
        AppStart.settle();
        AppStart.row(list, 0).findViewById(R.id.tv_text_print_delete).performClick();
        // a frame drawn before the list's delayed refresh
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        page = AppStart.row(list, 0).findViewById(R.id.et_text_print_content);
        assertEquals("and bread", page.getText().toString());
    }
}
