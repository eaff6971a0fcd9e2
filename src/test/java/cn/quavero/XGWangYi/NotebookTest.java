package cn.quavero.XGWangYi;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.contrarywind.view.WheelView;

import cn.quavero.XGWangYi.entity.NotebookEditText.FontInfo;
import cn.quavero.XGWangYi.greendao.DocumentDao2;
import cn.quavero.XGWangYi.ui.print.DraftActivity;
import cn.quavero.XGWangYi.ui.print.NotebookActivity;
import cn.quavero.XGWangYi.ui.print.NotebookTextActivity;
import cn.quavero.XGWangYi.ui.print.PreviewActivity;
import cn.quavero.XGWangYi.utils.PreferenceStore;
import cn.quavero.XGWangYi.utils.UserSession;
import cn.quavero.XGWangYi.view.CustomEditText;
import cn.quavero.XGWangYi.view.Subview;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import stub.printer.PrinterStandIn;
import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Notebook: write a note, save it as a draft, reopen the draft in a new note, print it. */
@RunWith(RobolectricTestRunner.class)
public class NotebookTest {

    @Test
    public void noteIsSavedAsDraftReopenedAndPrinted() throws Exception {
        Intent opened = PrintTabScreens.entry("10002", R.id.ll_new_script);
        assertEquals(NotebookActivity.class.getName(), opened.getComponent().getClassName());
        int drafts = DocumentDao2.queryDrafts("10002").size();
        Activity note = PrintTabScreens.open(opened);
        PrintTabScreens.find(note.getWindow().getDecorView(), CustomEditText.class).setText("Homework: page 12");
        PrintTabScreens.click(note, R.id.iv_right_one);
        assertEquals(drafts + 1, DocumentDao2.queryDrafts("10002").size());

        // a new note; the drafts tool lists the saved one and choosing it fills the page again
        Activity second = PrintTabScreens.open(opened);
        CustomEditText text = PrintTabScreens.find(second.getWindow().getDecorView(), CustomEditText.class);
        assertEquals("", text.getText().toString());
        RecyclerView tools = second.findViewById(R.id.rv_tool_bar);
        tools.scrollToPosition(8);
        AppStart.settle();
        tools.findViewHolderForAdapterPosition(8).itemView.performClick();
        Intent toDrafts = AppStart.screen(second);
        assertEquals(DraftActivity.class.getName(), toDrafts.getComponent().getClassName());
        Activity draftList = PrintTabScreens.open(toDrafts);
        RecyclerView list = draftList.findViewById(R.id.rcv_draft);
        assertEquals(drafts + 1, list.getAdapter().getItemCount());
        list.getChildAt(0).findViewById(R.id.rl_history_content).performClick();
        assertTrue(draftList.isFinishing());
        shadowOf(second).receiveResult(toDrafts, Activity.RESULT_OK, shadowOf(draftList).getResultIntent());
        AppStart.settle();
        text = PrintTabScreens.find(second.getWindow().getDecorView(), CustomEditText.class);
        assertEquals("Homework: page 12", text.getText().toString());

        PrintTabScreens.click(second, R.id.iv_right_two);
        Intent preview = AppStart.screen(second);
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(1, preview.getIntExtra("type", -1));
        assertTrue(preview.getStringExtra("studyPrint").contains("\"datatype\":\"addprint\""));
    }

    /**
     * The label editor's size slider keeps its size (24) under the key the text screen reads as
     * its font's place in the list: past the three fonts kept from the first visit, the text
     * screen opens again on the default font.
     */
    @Test
    public void textScreenOpensOnTheDefaultFontPastTheList() throws Exception {
        UserSession.hasNewVersion = false; // the program's start: the first visit fetches the fonts
        Intent opened = PrintTabScreens.entry("10002", R.id.ll_conventional_text);
        assertEquals(NotebookTextActivity.class.getName(), opened.getComponent().getClassName());
        PrintTabScreens.open(opened).finish();
        PreferenceStore.setTextStyle(RuntimeEnvironment.getApplication(), 24);
        Activity text = PrintTabScreens.open(opened);
        RecyclerView fonts = text.findViewById(R.id.rcv_notebook_font);
        assertEquals(3, fonts.getAdapter().getItemCount());
        assertTrue(((BaseQuickAdapter<FontInfo, ?>) fonts.getAdapter()).getData().get(0).isCheck());
    }

    /**
     * A doodle added to a new note prints with it on the user's G4; the print history
     * resends the same picture and uploads it to the cloud history.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void doodleIsAddedToANotePrintedResentAndUploaded() throws Exception {
        PrinterStandIn g4 = PrintPreviewTest.g4InRange();
        Activity note = PrintTabScreens.open(PrintTabScreens.entry("10030", R.id.ll_new_script));
        PrintPreviewTest.linked(g4);
        RecyclerView tools = note.findViewById(R.id.rv_tool_bar);
        tools.scrollToPosition(7);
        AppStart.settle();
        tools.findViewHolderForAdapterPosition(7).itemView.performClick();
        Intent toDoodle = AppStart.screen(note);
        Activity doodle = PrintTabScreens.open(toDoodle);
        View canvas = doodle.findViewById(R.id.graffiti_view);
        for (int x = 0, action = MotionEvent.ACTION_DOWN; x <= 200; x += 10, action = x < 200 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP) {
            canvas.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 40 + x, 60, 0));
        }
        PrintTabScreens.click(doodle, R.id.tv_insert);
        shadowOf(note).receiveResult(toDoodle, Activity.RESULT_OK, shadowOf(doodle).getResultIntent());
        AppStart.settle();
        PrintTabScreens.click(note, R.id.iv_right_two);
        PrintPreviewTest.print(PrintTabScreens.open(AppStart.screen(note)));
        List<String> printed = g4.rows();
        assertTrue(printed.stream().anyMatch(row -> row.contains("#")));

        PrintTabScreens.click(PrintTabScreens.main, R.id.ll_history_script);
        Activity history = PrintTabScreens.open(AppStart.screen(PrintTabScreens.main));
        View row = AppStart.row(history.findViewById(R.id.rcv_history), 0);
        row.findViewById(R.id.rl_history_content).performClick();
        PrintPreviewTest.print(PrintTabScreens.open(AppStart.screen(history)));
        // the same picture, dithered again: its dots fall on the same rows
        assertEquals(printed.stream().map(String::isEmpty).collect(Collectors.toList()),
                g4.rows().stream().skip(printed.size()).map(String::isEmpty).collect(Collectors.toList()));
        int before = StubServer.start().store().find("printRecords", "fromUserId", "10030").size();
        row.findViewById(R.id.tv_history_upload).performClick();
        PrintPreviewTest.waitFor(() -> StubServer.start().store().find("printRecords", "fromUserId", "10030").size() > before);
        PrintTabScreens.click(history, R.id.tab_cloud);
        RecyclerView cloud = history.findViewById(R.id.layout_content).findViewById(R.id.rcv_history);
        AppStart.row(cloud, before);
        assertEquals(before + 1, cloud.getAdapter().getItemCount());
        // the uploaded record stays one record in the local history
        PrintTabScreens.click(PrintTabScreens.main, R.id.ll_history_script);
        assertEquals(1, ((RecyclerView) PrintTabScreens.open(AppStart.screen(PrintTabScreens.main)).findViewById(R.id.rcv_history)).getAdapter().getItemCount());
    }

    /** A date sticker: double-tapped, its picker rolled to 2030 and submitted, the sticker shows 2030. */
    @Test
    public void dateStickerTakesTheSubmittedDate() throws Exception {
        Activity note = PrintTabScreens.open(PrintTabScreens.entry("10002", R.id.ll_new_script));
        RecyclerView tools = note.findViewById(R.id.rv_tool_bar);
        tools.findViewHolderForAdapterPosition(6).itemView.performClick();
        AppStart.settle();
        AppStart.row(note.findViewById(R.id.rv_calendar), 0).performClick();
        AppStart.settle();
        Subview sticker = PrintTabScreens.find(note.getWindow().getDecorView(), Subview.class);
        float[] at = sticker.getData().getDstPs();
        CustomEditText text = PrintTabScreens.find(note.getWindow().getDecorView(), CustomEditText.class);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            text.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[8], at[9], 0));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        View picker = ShadowDialog.getLatestDialog().findViewById(R.id.timepicker);
        ((WheelView) ((ViewGroup) picker).getChildAt(0)).setCurrentItem(2030 - 1950);
        TextView submit = ShadowDialog.getLatestDialog().findViewById(R.id.tv_submit);
        assertEquals("OK", submit.getText().toString());
        submit.performClick();
        assertEquals("2030", ((TextView) sticker.findViewById(R.id.tv_year)).getText().toString());
    }
}
