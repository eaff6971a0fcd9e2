package cn.quavero.XGWangYi;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.quavero.XGWangYi.http.RetrofitFactory;
import cn.quavero.XGWangYi.ui.MainActivity;
import cn.quavero.XGWangYi.ui.print.PreviewActivity;
import cn.quavero.XGWangYi.ui.studyprint.ChineseCharContentListActivity;
import cn.quavero.XGWangYi.ui.studyprint.ChineseCharDetailsActivity;
import cn.quavero.XGWangYi.ui.studyprint.ChineseContentListActivity;
import cn.quavero.XGWangYi.ui.studyprint.ChineseDetailsActivity;
import cn.quavero.XGWangYi.ui.studyprint.ChineseSearchResultFragment;
import cn.quavero.XGWangYi.ui.studyprint.CollectSubListActivity;
import cn.quavero.XGWangYi.ui.studyprint.ModuleListActivity;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import stub.printer.PrinterStandIn;
import stub.server.StubServer;

import static cn.quavero.XGWangYi.StudyPrintLibraryTest.fromHome;
import static cn.quavero.XGWangYi.AppStart.screen;
import static cn.quavero.XGWangYi.StudyPrintLibraryTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Chinese learning: the modules and poems of the backend, a poem's details and its print
 * preview; a character's details with its picture, printed and counted in the list; a collected poem is
 * all that the collected list of the module holds.
 */
@RunWith(RobolectricTestRunner.class)
public class ChineseLearningTest {

    @Test
    public void poemIsOpenedAndPrinted() throws Exception {
        try (ActivityController<MainActivity> main = AppStart.open(MainActivity.class, AppStart.logIn("10001"));
             ActivityController<ModuleListActivity> modules = fromHome(main, R.id.ll_chinese_study, ModuleListActivity.class)) {
            RecyclerView grid = modules.get().findViewById(R.id.rcv_list);
            assertEquals("古诗词", text(grid.getChildAt(0), R.id.tv_grade_name));
            grid.getChildAt(0).performClick();
            try (ActivityController<ChineseContentListActivity> poems = AppStart.open(ChineseContentListActivity.class, screen(modules.get()))) {
                RecyclerView list = poems.get().findViewById(R.id.rcv_data);
                assertEquals(2, list.getAdapter().getItemCount()); // the first dynasty's: 唐
                assertEquals("静夜思", text(list.getChildAt(0), R.id.tv_title_poem));
                list.getChildAt(0).performClick();
                try (ActivityController<ChineseDetailsActivity> details = AppStart.open(ChineseDetailsActivity.class, screen(poems.get()))) {
                    assertEquals("静夜思", text(details.get().getWindow().getDecorView(), R.id.tv_chinese_title));
                    details.get().findViewById(R.id.iv_right).performClick();
                    Intent preview = screen(details.get());
                    assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
                    assertEquals(5, preview.getIntExtra("type", 0));
                }
            }
        }
    }

    /** A collect that fails on the way leaves the poem's screen working: the next tap collects it. */
    @Test
    public void poemIsCollectedAfterAFailedCollect() throws Exception {
        try (ActivityController<MainActivity> main = AppStart.open(MainActivity.class, AppStart.logIn("10002"));
             ActivityController<ModuleListActivity> modules = fromHome(main, R.id.ll_chinese_study, ModuleListActivity.class)) {
            ((RecyclerView) modules.get().findViewById(R.id.rcv_list)).getChildAt(0).performClick();
            try (ActivityController<ChineseContentListActivity> poems = AppStart.open(ChineseContentListActivity.class, screen(modules.get()))) {
                ((RecyclerView) poems.get().findViewById(R.id.rcv_data)).getChildAt(0).performClick();
                try (ActivityController<ChineseDetailsActivity> details = AppStart.open(ChineseDetailsActivity.class, screen(poems.get()))) {
                    System.setProperty("app.host", StubServer.start().url() + "/gone"); // the backend answers 404
                    RetrofitFactory.destroy();
                    try {
                        details.get().findViewById(R.id.ll_collect).performClick();
                        AppStart.settle();
                    } finally {
                        StubServer.start();
                        RetrofitFactory.destroy();
                    }
                    details.get().findViewById(R.id.ll_collect).performClick();
                    AppStart.settle();
                    assertEquals(details.get().getString(R.string.collected), text(details.get().getWindow().getDecorView(), R.id.tv_collect));
                }
            }
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the character's details are captured and printed as a picture
    public void characterIsOpenedAndPrinted() throws Exception {
        PrinterStandIn g4 = PrintPreviewTest.g4InRange();
        try (ActivityController<MainActivity> main = AppStart.open(MainActivity.class, AppStart.logIn("10030"));
             ActivityController<ModuleListActivity> modules = fromHome(main, R.id.ll_chinese_study, ModuleListActivity.class)) {
            PrintPreviewTest.linked(g4);
            RecyclerView grid = modules.get().findViewById(R.id.rcv_list);
            assertEquals("汉字", text(grid.getChildAt(1), R.id.tv_grade_name));
            grid.getChildAt(1).performClick();
            try (ActivityController<ChineseCharContentListActivity> chars = AppStart.open(ChineseCharContentListActivity.class, screen(modules.get()))) {
                RecyclerView list = chars.get().findViewById(R.id.rcv_data);
                assertEquals(1, list.getAdapter().getItemCount()); // the first conditions': radical of 2 strokes, R
                assertEquals("打印0次", text(AppStart.row(list, 0), R.id.tv_print_num));
                AppStart.row(list, 0).performClick();
                try (ActivityController<ChineseCharDetailsActivity> details = AppStart.open(ChineseCharDetailsActivity.class, screen(chars.get()))) {
                    assertEquals("person", text(details.get().getWindow().getDecorView(), R.id.tv_annotation));
                    PrintPreviewTest.waitFor(() -> ((ImageView) details.get().findViewById(R.id.iv_pic)).getDrawable() != null); // the character's picture
                    details.get().findViewById(R.id.iv_right).performClick();
                    Intent preview = screen(details.get());
                    assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
                    assertEquals(1, preview.getIntExtra("type", 0));
                    try (ActivityController<PreviewActivity> print = AppStart.open(PreviewActivity.class, preview)) {
                        PrintPreviewTest.print(print.get());
                    }
                }
            }
            // the list opened again counts the print
            grid.getChildAt(1).performClick();
            try (ActivityController<ChineseCharContentListActivity> chars = AppStart.open(ChineseCharContentListActivity.class, screen(modules.get()))) {
                assertEquals("打印1次", text(AppStart.row(chars.get().findViewById(R.id.rcv_data), 0), R.id.tv_print_num));
            }
        }
    }

    @Test
    public void collectedPoemIsAllTheCollectedListHolds() throws Exception {
        try (ActivityController<MainActivity> main = AppStart.open(MainActivity.class, AppStart.logIn("10003"));
             ActivityController<ModuleListActivity> modules = fromHome(main, R.id.ll_chinese_study, ModuleListActivity.class)) {
            ((RecyclerView) modules.get().findViewById(R.id.rcv_list)).getChildAt(0).performClick();
            try (ActivityController<ChineseContentListActivity> poems = AppStart.open(ChineseContentListActivity.class, screen(modules.get()))) {
                RecyclerView list = poems.get().findViewById(R.id.rcv_data);
                list.getChildAt(1).findViewById(R.id.iv_collection).performClick();
                AppStart.settle();
            }
            modules.get().findViewById(R.id.tv_right).performClick();
            Intent collected = screen(modules.get());
            assertEquals(203, collected.getIntExtra("StudyModuleKey", 0));
            try (ActivityController<CollectSubListActivity> c = AppStart.open(CollectSubListActivity.class, collected)) {
                RecyclerView grid = c.get().findViewById(R.id.rcv_list);
                assertTrue(text(grid.getChildAt(0), R.id.tv_num_collect).contains("1"));
                grid.getChildAt(0).performClick();
                try (ActivityController<ChineseContentListActivity> mine = AppStart.open(ChineseContentListActivity.class, screen(c.get()))) {
                    RecyclerView list = mine.get().findViewById(R.id.rcv_data);
                    assertEquals(1, list.getAdapter().getItemCount());
                    assertEquals("春晓", text(list.getChildAt(0), R.id.tv_title_poem));
                }
            }
        }
    }

    @Test
    public void searchFindsThePoemsOfTheModule() throws Exception {
        try (ActivityController<MainActivity> main = AppStart.open(MainActivity.class, AppStart.logIn("10002"));
             ActivityController<ModuleListActivity> modules = fromHome(main, R.id.ll_chinese_study, ModuleListActivity.class)) {
            search(modules, "春");
            Fragment results = null;
            for (Fragment f : modules.get().getSupportFragmentManager().getFragments()) {
                if (f instanceof ChineseSearchResultFragment && results == null) results = f; // the first module's page
            }
            RecyclerView list = results.getView().findViewById(R.id.rcv_list);
            assertEquals(1, list.getAdapter().getItemCount());
            assertEquals("春晓", text(AppStart.row(list, 0), R.id.tv_content));
        }
    }

    /** A second search shows its results on the page that the pager shows. */
    @Test
    public void secondSearchIsShownOnTheCurrentPage() throws Exception {
        try (ActivityController<MainActivity> main = AppStart.open(MainActivity.class, AppStart.logIn("10002"));
             ActivityController<ModuleListActivity> modules = fromHome(main, R.id.ll_chinese_study, ModuleListActivity.class)) {
            search(modules, "春");
            search(modules, "静");
            RecyclerView list = shownPage(modules).getView().findViewById(R.id.rcv_list);
            assertEquals(1, list.getAdapter().getItemCount());
            assertEquals("静夜思", text(AppStart.row(list, 0), R.id.tv_content));
        }
    }

    /** A search after more results were loaded for the one before shows the new keyword's first page. */
    @Test
    public void searchAfterLoadingMoreStartsAtTheFirstPage() throws Exception {
        try (ActivityController<MainActivity> main = AppStart.open(MainActivity.class, AppStart.logIn("10002"));
             ActivityController<ModuleListActivity> modules = fromHome(main, R.id.ll_chinese_study, ModuleListActivity.class)) {
            search(modules, "春");
            Fragment shown = shownPage(modules);
            assertTrue(((SmartRefreshLayout) shown.getView().findViewById(R.id.refresh_layout)).autoLoadMore());
            AppStart.settle();
            search(modules, "静");
            RecyclerView list = shown.getView().findViewById(R.id.rcv_list);
            assertEquals(1, list.getAdapter().getItemCount());
            assertEquals("静夜思", text(AppStart.row(list, 0), R.id.tv_content));
        }
    }

    /** Searches the word in the module list's search box. */
    static void search(ActivityController<ModuleListActivity> modules, String word) throws InterruptedException {
        EditText search = modules.get().findViewById(R.id.edt_search);
        search.performClick();
        AppStart.settle();
        search.setText(word);
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppStart.settle();
    }

    /** The result page that the pager shows. */
    static Fragment shownPage(ActivityController<ModuleListActivity> modules) {
        Fragment shown = null;
        for (Fragment f : modules.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof ChineseSearchResultFragment && f.getUserVisibleHint()) shown = f;
        }
        return shown;
    }
}
