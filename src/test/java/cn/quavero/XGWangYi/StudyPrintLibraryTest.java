package cn.quavero.XGWangYi;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.quavero.XGWangYi.ui.MainActivity;
import cn.quavero.XGWangYi.ui.print.PreviewActivity;
import cn.quavero.XGWangYi.ui.studyprint.CollectSubListActivity;
import cn.quavero.XGWangYi.ui.studyprint.StudyContentListActivity;
import cn.quavero.XGWangYi.ui.studyprint.StudyPrintWrapActivity;
import cn.quavero.XGWangYi.ui.studyprint.SubjectListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stub.server.StubServer;

import static cn.quavero.XGWangYi.AppStart.row;
import static cn.quavero.XGWangYi.AppStart.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The study print library: the formula module lists the backend's subjects and formulas;
 * a formula is collected and printed through the wrap screen to the print preview; search and the
 * collected list rest on the same rows.
 */
@RunWith(RobolectricTestRunner.class)
public class StudyPrintLibraryTest {

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Clicks the home tab's entry and opens the screen it starts. */
    static <T extends Activity> ActivityController<T> fromHome(ActivityController<MainActivity> main, int entry, Class<T> screen) throws InterruptedException {
        main.get().getSupportFragmentManager().findFragmentById(R.id.layout_content).getView().findViewById(entry).performClick();
        return AppStart.follow(main.get(), screen);
    }

    @Test
    public void formulaIsCollectedAndPrinted() throws Exception {
        try (ActivityController<MainActivity> main = AppStart.open(MainActivity.class, AppStart.logIn("10001"));
             ActivityController<SubjectListActivity> subjects = fromHome(main, R.id.ll_formula_print, SubjectListActivity.class)) {
            RecyclerView grid = subjects.get().findViewById(R.id.rcv_search_list);
            assertEquals("初中数学", text(grid.getChildAt(0), R.id.tv_grade_name));
            grid.getChildAt(0).performClick();
            try (ActivityController<StudyContentListActivity> list = AppStart.open(StudyContentListActivity.class, screen(subjects.get()))) {
                RecyclerView formulas = list.get().findViewById(R.id.rcv_search_list);
                assertEquals(2, formulas.getAdapter().getItemCount());
                row(formulas, 0).findViewById(R.id.iv_collection).performClick();
                AppStart.settle();
                assertEquals(1, StubServer.start().store().find("studyCollects", "userId", "10001").size());
                assertEquals("收藏1次", text(row(formulas, 0), R.id.tv_collect_num));

                row(formulas, 0).performClick();
                try (ActivityController<StudyPrintWrapActivity> wrap = AppStart.open(StudyPrintWrapActivity.class, screen(list.get()))) {
                    assertTrue(text(wrap.get().getWindow().getDecorView(), R.id.tv_content).contains("(a+b)^2"));
                    wrap.get().findViewById(R.id.iv_right).performClick();
                    Intent preview = screen(wrap.get());
                    assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
                    assertTrue(preview.getStringExtra("studyPrint").contains("\"questionsId\":1"));
                }
            }
        }
    }

    @Test
    public void searchFindsFormulasAndTheCollectedListHoldsOnlyCollectedOnes() throws Exception {
        try (ActivityController<MainActivity> main = AppStart.open(MainActivity.class, AppStart.logIn("10002"));
             ActivityController<SubjectListActivity> subjects = fromHome(main, R.id.ll_formula_print, SubjectListActivity.class)) {
            EditText search = subjects.get().findViewById(R.id.edt_search);
            search.performClick();
            AppStart.settle();
            search.setText("density");
            AppStart.settle();
            RecyclerView results = subjects.get().findViewById(R.id.rv_search_content);
            assertEquals(1, results.getAdapter().getItemCount());
            assertEquals("初中物理", text(row(results, 0), R.id.tv_section_name));

            subjects.get().findViewById(R.id.tv_right).performClick(); // cancel the search
            AppStart.settle();
            subjects.get().findViewById(R.id.tv_right).performClick(); // the collected list
            Intent collected = screen(subjects.get());
            assertEquals(201, collected.getIntExtra("StudyModuleKey", 0));
            try (ActivityController<CollectSubListActivity> c = AppStart.open(CollectSubListActivity.class, collected)) {
                RecyclerView grid = c.get().findViewById(R.id.rcv_search_list);
                row(grid, 0).performClick(); // nothing of 10002's is collected: a tip, no screen
                assertEquals(null, screen(c.get()));
            }
        }
    }
}
