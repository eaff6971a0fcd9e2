package cn.quavero.XGWangYi;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import cn.quavero.XGWangYi.greendao.DocumentDao2;
import cn.quavero.XGWangYi.ui.print.DraftActivity;
import cn.quavero.XGWangYi.ui.print.NotebookActivity;
import cn.quavero.XGWangYi.ui.print.PreviewActivity;
import cn.quavero.XGWangYi.view.CustomEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Notebook (J13): write a note, save it as a draft, reopen the draft in a new note, print it. */
@RunWith(RobolectricTestRunner.class)
public class NotebookTest {

    @Test
    public void noteIsSavedAsDraftReopenedAndPrinted() throws Exception {
        Intent opened = P4Screens.entry("10002", R.id.ll_new_script);
        assertEquals(NotebookActivity.class.getName(), opened.getComponent().getClassName());
        int drafts = DocumentDao2.queryDrafts("10002").size();
        Activity note = P4Screens.open(opened);
        P4Screens.find(note.getWindow().getDecorView(), CustomEditText.class).setText("Homework: page 12");
        P4Screens.click(note, R.id.iv_right_one);
        assertEquals(drafts + 1, DocumentDao2.queryDrafts("10002").size());

        // a new note; the drafts tool lists the saved one and choosing it fills the page again
        Activity second = P4Screens.open(opened);
        CustomEditText text = P4Screens.find(second.getWindow().getDecorView(), CustomEditText.class);
        assertEquals("", text.getText().toString());
        RecyclerView tools = second.findViewById(R.id.rv_tool_bar);
        tools.scrollToPosition(8);
        AppStart.settle();
        tools.findViewHolderForAdapterPosition(8).itemView.performClick();
        Intent toDrafts = AppStart.screen(second);
        assertEquals(DraftActivity.class.getName(), toDrafts.getComponent().getClassName());
        Activity draftList = P4Screens.open(toDrafts);
        RecyclerView list = draftList.findViewById(R.id.rcv_draft);
        assertEquals(drafts + 1, list.getAdapter().getItemCount());
        list.getChildAt(0).findViewById(R.id.rl_history_content).performClick();
        assertTrue(draftList.isFinishing());
        shadowOf(second).receiveResult(toDrafts, Activity.RESULT_OK, shadowOf(draftList).getResultIntent());
        AppStart.settle();
        text = P4Screens.find(second.getWindow().getDecorView(), CustomEditText.class);
        assertEquals("Homework: page 12", text.getText().toString());

        P4Screens.click(second, R.id.iv_right_two);
        Intent preview = AppStart.screen(second);
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(1, preview.getIntExtra("type", -1));
        assertTrue(preview.getStringExtra("studyPrint").contains("\"datatype\":\"addprint\""));
    }
}
