package cn.quavero.XGWangYi;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.quavero.XGWangYi.ui.MainActivity;
import cn.quavero.XGWangYi.ui.print.PreviewActivity;
import cn.quavero.XGWangYi.ui.wrongbook.CollectClassificationActivity;
import cn.quavero.XGWangYi.ui.wrongbook.PrintContentActivity;
import cn.quavero.XGWangYi.ui.wrongbook.WrongBookActivity;
import cn.quavero.XGWangYi.ui.wrongbook.WrongBookFilterActivity;
import cn.quavero.XGWangYi.ui.wrongbook.WrongBookTopicDetailActivity;

import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stub.printer.PrinterStandIn;

import stub.server.Store;
import stub.server.StubServer;

import static cn.quavero.XGWangYi.AppStart.follow;
import static cn.quavero.XGWangYi.AppStart.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The wrong-question book from the home screen: list, classify a question, filter by class. */
@RunWith(RobolectricTestRunner.class)
public class WrongBookTest {

    /** Clicks the view {@code id} (0: the row itself) of row {@code row} of a list, as a tap would. */
    static void tap(RecyclerView list, int row, int id) throws InterruptedException {
        View item = row(list, row);
        (id == 0 ? item : item.findViewById(id)).performClick();
    }

    /** Hands the result of {@code done} back to {@code to}, which started it. */
    static void back(Activity to, Activity done) throws InterruptedException {
        Intent started = done.getIntent();
        shadowOf(to).receiveResult(started, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        AppStart.settle();
    }

    @Test
    public void classifyAQuestionAndFilterTheBookByIt() throws Exception {
        Intent start = AppStart.logIn("10025");
        try (ActivityController<MainActivity> main = AppStart.open(MainActivity.class, start)) {
            Fragment home = main.get().getSupportFragmentManager().findFragmentById(R.id.layout_content);
            home.getView().findViewById(R.id.iv_wrong_book).performClick();
            try (ActivityController<WrongBookActivity> book = follow(main.get(), WrongBookActivity.class)) {
                RecyclerView list = book.get().findViewById(R.id.rv_content);
                assertEquals(2, ((RecyclerView) book.get().findViewById(R.id.rv_type)).getAdapter().getItemCount());
                int shown = list.getAdapter().getItemCount();
                Fragment page = book.get().getSupportFragmentManager().getFragments().get(0);
                tap(list, 0, R.id.layout_content);
                try (ActivityController<WrongBookTopicDetailActivity> detail = follow(page.getActivity(), WrongBookTopicDetailActivity.class)) {
                    detail.get().findViewById(R.id.tv_modify).performClick();
                    try (ActivityController<CollectClassificationActivity> classes = follow(detail.get(), CollectClassificationActivity.class)) {
                        tap(classes.get().findViewById(R.id.rv_level), 0, 0);
                        classes.get().findViewById(R.id.tv_save).performClick();
                        back(detail.get(), classes.get());
                    }
                }
                assertEquals("Not mastered", StubServer.start().store().first("examinations", "examinationId", "E25").get("masteryDegree").getAsString());

                book.get().findViewById(R.id.tv_right).performClick();
                try (ActivityController<WrongBookFilterActivity> filter = follow(book.get(), WrongBookFilterActivity.class)) {
                    tap(filter.get().findViewById(R.id.rv_level), 1, 0);
                    filter.get().findViewById(R.id.btn_confirm).performClick();
                    back(book.get(), filter.get());
                }
                assertEquals(1, list.getAdapter().getItemCount());
            }
        }
    }

    /** Back from the camera with a question added, the book reloads its subjects: one page each, not the old pages under the new. */
    @Test
    public void theBookReloadedAfterTheCameraShowsEachSubjectOnce() throws Exception {
        try (ActivityController<MainActivity> main = AppStart.open(MainActivity.class, AppStart.logIn("10025"))) {
            main.get().getSupportFragmentManager().findFragmentById(R.id.layout_content).getView().findViewById(R.id.iv_wrong_book).performClick();
            try (ActivityController<WrongBookActivity> book = follow(main.get(), WrongBookActivity.class)) {
                book.get().findViewById(R.id.iv_capture).performClick();
                Intent camera = AppStart.screen(book.get());
                shadowOf(book.get()).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("is_need_update", true));
                AppStart.settle();
                assertEquals(2, ((ViewGroup) book.get().findViewById(R.id.view_pager)).getChildCount());
            }
        }
    }

    /** A question printed in landscape, at the paper length the user set, reaches the user's G4 at that length. */
    @Test
    public void aQuestionPrintsInLandscapeAtThePaperLengthSet() throws Exception {
        PrinterStandIn g4 = PrintPreviewTest.g4InRange();
        try (ActivityController<MainActivity> main = AppStart.open(MainActivity.class, AppStart.logIn("10030"))) {
            PrintPreviewTest.linked(g4);
            main.get().getSupportFragmentManager().findFragmentById(R.id.layout_content).getView().findViewById(R.id.iv_wrong_book).performClick();
            try (ActivityController<WrongBookActivity> book = follow(main.get(), WrongBookActivity.class)) {
                tap(book.get().findViewById(R.id.rv_content), 0, R.id.layout_content);
                try (ActivityController<WrongBookTopicDetailActivity> detail = follow(book.get(), WrongBookTopicDetailActivity.class)) {
                    detail.get().findViewById(R.id.iv_print).performClick();
                    try (ActivityController<PrintContentActivity> settings = follow(detail.get(), PrintContentActivity.class)) {
                        settings.get().findViewById(R.id.tb_landscape).performClick();
                        AppStart.settle();
                        settings.get().findViewById(R.id.tb_length).performClick();
                        Dialog length = ShadowDialog.getLatestDialog();
                        ((SeekBar) length.findViewById(R.id.ntb_width)).setProgress(10);
                        length.findViewById(R.id.btn_confirm).performClick();
                        AppStart.settle();
                        settings.get().findViewById(R.id.iv_right).performClick();
                        try (ActivityController<PreviewActivity> preview = follow(settings.get(), PreviewActivity.class)) {
                            PrintPreviewTest.print(preview.get());
                        }
                    }
                }
            }
        }
        // set to 15 cm (from the 11 cm it starts at), the question's picture prints 15 cm long, 8 dot rows a mm
        assertEquals(150 * 8, g4.rows().stream().filter(row -> row.matches("[# ]*")).count());
    }

    /** Live threads named {@code name}, after giving ending ones a moment to end. */
    static long threads(String name) throws InterruptedException {
        Thread.sleep(200);
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.isAlive() && name.equals(t.getName())).count();
    }

    /** The print settings of a question, opened and closed again, leave no worker thread behind. */
    @Test
    public void leavingThePrintSettingsEndsTheirWorkerThread() throws Exception {
        try (ActivityController<MainActivity> main = AppStart.open(MainActivity.class, AppStart.logIn("10025"))) {
            main.get().getSupportFragmentManager().findFragmentById(R.id.layout_content).getView().findViewById(R.id.iv_wrong_book).performClick();
            try (ActivityController<WrongBookActivity> book = follow(main.get(), WrongBookActivity.class)) {
                tap(book.get().findViewById(R.id.rv_content), 0, R.id.layout_content);
                try (ActivityController<WrongBookTopicDetailActivity> detail = follow(book.get(), WrongBookTopicDetailActivity.class)) {
                    long before = threads("work");
                    detail.get().findViewById(R.id.iv_print).performClick();
                    try (ActivityController<PrintContentActivity> settings = follow(detail.get(), PrintContentActivity.class)) {
                        settings.get().findViewById(R.id.iv_left).performClick();
                    }
                    assertEquals(before, threads("work"));
                }
            }
        }
    }

    /** Twelve questions in a subject, one deleted from the first page: loading more brings up all the other eleven. */
    @Test
    public void aQuestionDeletedBeforeLoadingMoreLeavesNoneUnseen() throws Exception {
        Store store = StubServer.start().store();
        for (int i = 1; i <= 12; i++) {
            JsonObject exam = store.first("examinations", "examinationId", "E25").deepCopy();
            exam.addProperty("examinationId", "E31-" + i);
            exam.addProperty("userId", "10031");
            exam.addProperty("remark", "Q" + i);
            store.insert("examinations", "exId", exam);
        }
        try (ActivityController<MainActivity> main = AppStart.open(MainActivity.class, AppStart.logIn("10031"))) {
            main.get().getSupportFragmentManager().findFragmentById(R.id.layout_content).getView().findViewById(R.id.iv_wrong_book).performClick();
            try (ActivityController<WrongBookActivity> book = follow(main.get(), WrongBookActivity.class)) {
                View page = book.get().getSupportFragmentManager().getFragments().get(0).getView();
                RecyclerView list = page.findViewById(R.id.rv_content);
                row(list, 9);
                tap(list, 0, R.id.layout_delete);
                ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete).performClick();
                for (int i = 0; i < 30 && list.getAdapter().getItemCount() == 10; i++) AppStart.settle();
                assertEquals(9, list.getAdapter().getItemCount());

                SmartRefreshLayout more = page.findViewById(R.id.refreshLayout);
                for (int pull = 0; pull < 2; pull++) {
                    assertTrue(more.autoLoadMore());
                    AppStart.settle(); // the page's answer
                    for (int i = 0; i < 50 && more.getState() != RefreshState.None; i++) {
                        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the footer closes
                    }
                }
                Set<String> shown = new HashSet<>();
                for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
                    shown.add(((TextView) row(list, i).findViewById(R.id.tv_remark)).getText().toString());
                }
                assertEquals(11, shown.size());
            }
        }
    }
}
