package cn.quavero.XGWangYi;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.quavero.XGWangYi.entity.Document;
import cn.quavero.XGWangYi.greendao.DocumentDao2;
import cn.quavero.XGWangYi.ui.MainActivity;
import cn.quavero.XGWangYi.ui.documentprint.DocumentSelectActivity;
import cn.quavero.XGWangYi.ui.documentprint.DocumentTestActivity;
import cn.quavero.XGWangYi.ui.print.NotebookTextActivity;
import cn.quavero.XGWangYi.ui.print.PreviewActivity;
import cn.quavero.XGWangYi.utils.FileUtils;

import com.flyco.tablayout.SlidingTabLayout;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Document print (J17): a TXT file from storage is imported, listed under TXT, opened as text and previewed. */
@RunWith(RobolectricTestRunner.class)
public class DocumentTest {

    @Test
    public void importedTxtFileIsListedAndOpened() throws Exception {
        // FileUtils fixed its download folders under the external storage of the JVM's first test;
        // the WeiXin one is pointed at this test's storage
        Field folders = FileUtils.class.getDeclaredField("downloadDirs");
        folders.setAccessible(true);
        File dir = new File(Environment.getExternalStorageDirectory(), "Download/WeiXin");
        ((String[]) folders.get(null))[4] = dir.getPath();
        dir.mkdirs();
        Files.write(new File(dir, "shopping.txt").toPath(), "eggs and tea".getBytes(StandardCharsets.UTF_8));
        ActivityController<MainActivity> main = ToolTab.open("10002");
        ActivityController<DocumentTestActivity> docs = ToolTab.next(main.get(), main.get().findViewById(R.id.ll_document_print), DocumentTestActivity.class);
        Intent importing = ToolTab.started(docs.get(), docs.get().findViewById(R.id.tv_import), DocumentSelectActivity.class);
        ActivityController<DocumentSelectActivity> select = AppStart.open(DocumentSelectActivity.class, importing);
        RecyclerView found = select.get().findViewById(R.id.recycler_view_doc_import);
        ToolTab.until(() -> found.getAdapter().getItemCount() > 0);
        select.get().findViewById(R.id.tv_right).performClick(); // select all
        select.get().findViewById(R.id.tv_import).performClick();
        ToolTab.until(() -> select.get().isFinishing());
        assertEquals(1, DocumentDao2.queryDocuments("10002", 1).size());

        shadowOf(docs.get()).receiveResult(importing, Activity.RESULT_OK, null);
        ((View) ((SlidingTabLayout) docs.get().findViewById(R.id.stl_main)).getTitleView(1).getParent()).performClick(); // the TXT tab
        RecyclerView[] txt = {null};
        for (Fragment f : docs.get().getSupportFragmentManager().getFragments()) {
            if (f.getArguments() != null && f.getArguments().getInt("type") == 1) txt[0] = f.requireView().findViewById(R.id.rv_document_list);
        }
        ToolTab.until(() -> txt[0].getAdapter().getItemCount() == 1);
        Intent open = ToolTab.started(docs.get(), AppStart.row(txt[0], 0).findViewById(R.id.main), NotebookTextActivity.class);
        ActivityController<NotebookTextActivity> text = AppStart.open(NotebookTextActivity.class, open);
        assertTrue(((EditText) text.get().findViewById(R.id.custom_edit_text)).getText().toString().contains("eggs and tea"));
        Intent print = ToolTab.started(text.get(), text.get().findViewById(R.id.iv_print), PreviewActivity.class);
        assertEquals(7, print.getIntExtra("type", 0));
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
}
