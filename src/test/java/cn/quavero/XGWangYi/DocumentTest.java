package cn.quavero.XGWangYi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.quavero.XGWangYi.entity.Document;
import cn.quavero.XGWangYi.greendao.DocumentDao2;
import cn.quavero.XGWangYi.ui.MainActivity;
import cn.quavero.XGWangYi.ui.documentprint.DocumentListActivity1;
import cn.quavero.XGWangYi.ui.documentprint.DocumentSelectActivity;
import cn.quavero.XGWangYi.ui.documentprint.DocumentTestActivity;
import cn.quavero.XGWangYi.ui.pdf.PdfActivity;
import cn.quavero.XGWangYi.ui.print.NotebookActivity;
import cn.quavero.XGWangYi.ui.print.NotebookTextActivity;
import cn.quavero.XGWangYi.ui.print.PreviewActivity;
import cn.quavero.XGWangYi.utils.FileUtils;
import cn.quavero.XGWangYi.utils.UserSession;

import com.flyco.tablayout.SlidingTabLayout;
import com.github.barteksc.pdfviewer.PDFView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import stub.printer.PrinterStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Document print: TXT and Word files from storage are imported, listed under their tab, opened as text and previewed; a PDF's page is printed from the viewer. */
@RunWith(RobolectricTestRunner.class)
public class DocumentTest {

    /** The download folder of this test's storage that the import screen lists. */
    static File downloads() throws Exception {
        // FileUtils fixed its download folders under the external storage of the JVM's first test;
        // the WeiXin one is pointed at this test's storage
        Field folders = FileUtils.class.getDeclaredField("downloadDirs");
        folders.setAccessible(true);
        File dir = new File(Environment.getExternalStorageDirectory(), "Download/WeiXin");
        ((String[]) folders.get(null))[4] = dir.getPath();
        dir.mkdirs();
        return dir;
    }

    /** The user opens the document screen and imports every file found in storage. */
    static ActivityController<DocumentTestActivity> importAll(String userId) throws Exception {
        ActivityController<MainActivity> main = ToolTab.open(userId);
        ActivityController<DocumentTestActivity> docs = ToolTab.next(main.get(), main.get().findViewById(R.id.ll_document_print), DocumentTestActivity.class);
        Intent importing = ToolTab.started(docs.get(), docs.get().findViewById(R.id.tv_import), DocumentSelectActivity.class);
        ActivityController<DocumentSelectActivity> select = AppStart.open(DocumentSelectActivity.class, importing);
        RecyclerView found = select.get().findViewById(R.id.recycler_view_doc_import);
        ToolTab.until(() -> found.getAdapter().getItemCount() > 0);
        select.get().findViewById(R.id.tv_right).performClick(); // select all
        select.get().findViewById(R.id.tv_import).performClick();
        ToolTab.until(() -> select.get().isFinishing());
        shadowOf(docs.get()).receiveResult(importing, Activity.RESULT_OK, null);
        return docs;
    }

    /** Clicks the one row under the tab (0 Word, 1 TXT, 2 PDF) and returns the screen it starts. */
    static Intent openRow(DocumentTestActivity docs, String userId, int type, Class<? extends Activity> screen) throws Exception {
        assertEquals(1, DocumentDao2.queryDocuments(userId, type).size());
        ((View) ((SlidingTabLayout) docs.findViewById(R.id.stl_main)).getTitleView(type).getParent()).performClick();
        RecyclerView[] list = {null};
        for (Fragment f : docs.getSupportFragmentManager().getFragments()) {
            if (f.getArguments() != null && f.getArguments().getInt("type") == type) list[0] = f.requireView().findViewById(R.id.rv_document_list);
        }
        ToolTab.until(() -> list[0].getAdapter().getItemCount() == 1);
        return ToolTab.started(docs, AppStart.row(list[0], 0).findViewById(R.id.main), screen);
    }

    static void preview(NotebookTextActivity text, String expected) throws Exception {
        assertTrue(((EditText) text.findViewById(R.id.custom_edit_text)).getText().toString().contains(expected));
        Intent print = ToolTab.started(text, text.findViewById(R.id.iv_print), PreviewActivity.class);
        assertEquals(7, print.getIntExtra("type", 0));
    }

    @Test
    public void importedTxtFileIsListedAndOpened() throws Exception {
        Files.write(new File(downloads(), "shopping.txt").toPath(), "eggs and tea".getBytes(StandardCharsets.UTF_8));
        ActivityController<DocumentTestActivity> docs = importAll("10002");
        preview(AppStart.open(NotebookTextActivity.class, openRow(docs.get(), "10002", 1, NotebookTextActivity.class)).get(), "eggs and tea");
    }

    @Test
    public void importedWordFileIsConvertedAndOpened() throws Exception {
        ByteArrayOutputStream docx = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(docx)) {
            zip.putNextEntry(new ZipEntry("word/document.xml"));
            zip.write(("<w:document xmlns:w=\"http://schemas.openxmlformats.org/wordprocessingml/2006/main\"><w:body>"
                    + "<w:p><w:r><w:t>milk &amp; bread</w:t></w:r></w:p></w:body></w:document>").getBytes(StandardCharsets.UTF_8));
        }
        Files.write(new File(downloads(), "list.docx").toPath(), docx.toByteArray());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the page is written there
        ActivityController<DocumentTestActivity> docs = importAll("10002");
        // a .docx is kept with the Word type, apart from the PDFs
        assertEquals(1, DocumentDao2.queryDocuments("10002", Document.TYPE_DOCX).size());
        assertTrue(DocumentDao2.queryDocuments("10002", Document.TYPE_PDF).isEmpty());
        ActivityController<NotebookTextActivity> text = AppStart.open(NotebookTextActivity.class, openRow(docs.get(), "10002", 0, NotebookTextActivity.class));
        // the page the document became is loaded in the hidden WebView; the test plays the browser and hands back its text
        WebView web = text.get().findViewById(R.id.hint_web_view);
        ShadowWebView page = shadowOf(web);
        String html = new String(Files.readAllBytes(new File(new URI(page.getLastLoadedUrl())).toPath()), StandardCharsets.UTF_8);
        page.getWebViewClient().onPageFinished(web, page.getLastLoadedUrl());
        page.getLastEvaluatedJavascriptCallback().onReceiveValue("\"" + Html.fromHtml(html).toString().trim() + "\"");
        preview(text.get(), "milk & bread");
    }

    /**
     * An imported two-page PDF opens in the viewer at its first page, "1/2"; dragged to the second,
     * "2/2", the print button previews that page, printed on the user's printer, and the "Insert in
     * note" button takes the page into a note.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void importedPdfPageIsPrinted() throws Exception {
        try (PDDocument doc = new PDDocument()) {
            for (int half = 0; half < 2; half++) {
                PDPage page = new PDPage(new PDRectangle(200, 100));
                doc.addPage(page);
                try (PDPageContentStream ink = new PDPageContentStream(doc, page)) {
                    ink.addRect(100 * half, 0, 100, 100); // page 1 black on the left half, page 2 on the right
                    ink.fill();
                }
            }
            doc.save(new File(downloads(), "menu.pdf"));
        }
        PrintPreviewTest.phone();
        PrinterStandIn g4 = PrinterStandIn.add("QUAVERO G4", "11:22:33:44:55:AA");
        UserSession.connectedDevice = null;
        ActivityController<DocumentTestActivity> docs = importAll("10030");
        PrintPreviewTest.waitFor(() -> g4.connected() && UserSession.connectedDevice != null);
        ActivityController<PdfActivity> viewer = AppStart.open(PdfActivity.class, openRow(docs.get(), "10030", 2, PdfActivity.class));
        TextView pageNum = viewer.get().findViewById(R.id.tv_page_num);
        ToolTab.until(() -> "1/2".equals(pageNum.getText().toString()));
        PDFView pdf = viewer.get().findViewById(R.id.v_pdf);
        ToolTab.until(() -> blackAt(pdf, 0.25)); // the first page drawn
        assertFalse(blackAt(pdf, 0.75));
        // the user drags the page to the left across the screen, to the second one
        long t = SystemClock.uptimeMillis();
        float y = pdf.getHeight() / 2f, x = pdf.getWidth();
        pdf.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) pdf.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x - x * i / 10, y, 0));
        pdf.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 0, y, 0));
        ToolTab.until(() -> "2/2".equals(pageNum.getText().toString()) && blackAt(pdf, 0.75));
        assertFalse(blackAt(pdf, 0.25));
        Intent print = ToolTab.started(viewer.get(), viewer.get().findViewById(R.id.iv_right), PreviewActivity.class);
        assertEquals(18, print.getIntExtra("type", 0));
        try (ActivityController<PreviewActivity> preview = AppStart.open(PreviewActivity.class, print)) {
            preview.get().findViewById(R.id.iv_print).performClick();
            PrintPreviewTest.waitFor(() -> preview.get().getString(R.string.print_success).equals(ShadowToast.getTextOfLatestToast()));
        }
        // page 2's black right half, across the right half of the paper, and nothing of page 1's
        assertTrue(g4.rows().stream().anyMatch(row -> row.matches(" {180,200}#{180,200}")));
        assertFalse(g4.rows().stream().anyMatch(row -> row.matches("#{180,200}")));

        ViewGroup insert = viewer.get().findViewById(R.id.ll_insert);
        assertEquals(viewer.get().getString(R.string.insert_note), ((TextView) insert.getChildAt(0)).getText().toString());
        Intent note = ToolTab.started(viewer.get(), insert, NotebookActivity.class);
        assertTrue(new File(note.getStringExtra("image_path")).length() > 0);
    }

    /** Whether the view draws black at the given fraction of its width, halfway down. */
    static boolean blackAt(View view, double across) {
        Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        return shot.getPixel((int) (view.getWidth() * across), view.getHeight() / 2) == Color.BLACK;
    }

    static void save(String userId, int type) {
        Document d = new Document();
        d.setUserId(userId);
        d.setType(type);
        d.setName("notes" + type);
        d.setPath("/sdcard/notes" + type);
        DocumentDao2.save(d);
    }

    @Test
    public void clearingEmptiesOnlyTheShownTypeOfTheUser() throws Exception {
        ToolTab.logIn("10003");
        save("10003", 0);
        save("10003", 1);
        save("10001", 0);
        int others = DocumentDao2.queryDocuments("10001", 0).size();
        ActivityController<DocumentTestActivity> docs = AppStart.open(DocumentTestActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DocumentTestActivity.class));
        docs.get().findViewById(R.id.tv_right).performClick(); // on the Word tab
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_sure).performClick();
        assertEquals(0, DocumentDao2.queryDocuments("10003", 0).size());
        assertEquals(1, DocumentDao2.queryDocuments("10003", 1).size());
        assertEquals(others, DocumentDao2.queryDocuments("10001", 0).size());
    }

    /**
     * Back from the import screen, the Word tab of the document list reloads on its query thread;
     * the rows its list shows change only with the refresh on the main thread, never while that
     * refresh still waits, and then the imported one is there too.
     */
    @Test
    public void reloadedDocumentsReachTheListWithItsRefresh() throws Exception {
        ToolTab.logIn("10003");
        save("10003", 0);
        ActivityController<DocumentListActivity1> docs = AppStart.open(DocumentListActivity1.class,
                new Intent(RuntimeEnvironment.getApplication(), DocumentListActivity1.class));
        RecyclerView list = docs.get().findViewById(R.id.recycler_view_doc_print);
        int shown = DocumentDao2.queryDocuments("10003", 0).size();
        ToolTab.until(() -> list.getAdapter().getItemCount() == shown);
        Intent importing = ToolTab.started(docs.get(), docs.get().findViewById(R.id.tv_import), DocumentSelectActivity.class);
        save("10003", 0); // imported
        shadowOf(docs.get()).receiveResult(importing, Activity.RESULT_OK, null);
        // the query has answered once the loading dialog's dismiss waits for the main thread
        Field handler = DocumentListActivity1.class.getDeclaredField("uiHandler");
        handler.setAccessible(true);
        Handler ui = (Handler) handler.get(docs.get());
        for (int i = 0; i < 500 && !ui.hasMessages(1); i++) Thread.sleep(10);
        assertTrue(ui.hasMessages(1));
        assertEquals(shown, list.getAdapter().getItemCount());
        AppStart.settle();
        assertEquals(shown + 1, list.getAdapter().getItemCount());
    }
}
