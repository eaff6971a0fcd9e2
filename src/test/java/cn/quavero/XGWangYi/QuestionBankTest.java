package cn.quavero.XGWangYi;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.quavero.XGWangYi.ui.MainActivity;
import cn.quavero.XGWangYi.ui.questions.CatalogNodesActivity;
import cn.quavero.XGWangYi.ui.questions.QuestionCollectActivity;
import cn.quavero.XGWangYi.ui.questions.QuestionListActivity;
import cn.quavero.XGWangYi.ui.questions.SubjectListActivity;
import cn.quavero.XGWangYi.ui.wrongbook.TopicDetailActivity;

import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import java.io.InputStream;
import java.time.Duration;
import java.util.Properties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stub.server.Store;
import stub.server.StubServer;

import static cn.quavero.XGWangYi.AppStart.follow;
import static cn.quavero.XGWangYi.WrongBookTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The question bank from the home screen: subject, textbook catalog, question list, collect one, find it in the collects. */
@RunWith(RobolectricTestRunner.class)
public class QuestionBankTest {

    @Test
    public void browseToAQuestionAndCollectIt() throws Exception {
        Intent start = AppStart.logIn("10002");
        try (ActivityController<MainActivity> main = AppStart.open(MainActivity.class, start)) {
            try (ActivityController<SubjectListActivity> subjects = mathSubjects(main)) {
                try (ActivityController<CatalogNodesActivity> catalog = follow(subjects.get(), CatalogNodesActivity.class)) {
                    tap(catalog.get().findViewById(R.id.rv_catalogs), 0, R.id.group);
                    try (ActivityController<QuestionListActivity> questions = follow(catalog.get(), QuestionListActivity.class)) {
                        tap(questions.get().findViewById(R.id.rv_questions), 0, R.id.tv_detail);
                        try (ActivityController<TopicDetailActivity> detail = follow(questions.get(), TopicDetailActivity.class)) {
                            detail.get().findViewById(R.id.ll_collect).performClick();
                            AppStart.settle();
                            assertEquals(1, StubServer.start().store().find("questionCollects", "userId", "10002").size());
                            // the subject list's collects show it under its section
                            subjects.get().findViewById(R.id.tv_right).performClick();
                            try (ActivityController<QuestionCollectActivity> collects = follow(subjects.get(), QuestionCollectActivity.class)) {
                                assertEquals(1, ((RecyclerView) collects.get().findViewById(R.id.rcv_list)).getAdapter().getItemCount());
                            }
                            detail.get().findViewById(R.id.ll_collect).performClick(); // a second tap takes it back
                            AppStart.settle();
                            assertEquals(0, StubServer.start().store().find("questionCollects", "userId", "10002").size());
                        }
                    }
                }
            }
        }
    }

    /** A page loaded by scrolling to the end leaves the list ready to load the next one. */
    @Test
    public void loadMoreEndsSoTheNextPageCanLoad() throws Exception {
        Intent start = AppStart.logIn("10002");
        try (ActivityController<MainActivity> main = AppStart.open(MainActivity.class, start)) {
            try (ActivityController<SubjectListActivity> subjects = mathSubjects(main)) {
                try (ActivityController<CatalogNodesActivity> catalog = follow(subjects.get(), CatalogNodesActivity.class)) {
                    tap(catalog.get().findViewById(R.id.rv_catalogs), 0, R.id.group);
                    try (ActivityController<QuestionListActivity> questions = follow(catalog.get(), QuestionListActivity.class)) {
                        SmartRefreshLayout list = questions.get().findViewById(R.id.refreshLayout);
                        assertTrue(list.autoLoadMore());
                        AppStart.settle(); // the page's answer
                        for (int i = 0; i < 50 && list.getState() != RefreshState.None; i++) {
                            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the footer closes
                        }
                        assertEquals(RefreshState.None, list.getState());
                        assertTrue(list.autoLoadMore());
                    }
                }
            }
        }
    }

    /** A collected question's delete, touched where the screen shows it, takes it out of the collects. */
    @Test
    public void collectedQuestionAnswersATouch() throws Exception {
        AppStart.logIn("10002");
        Store store = StubServer.start().store();
        JsonObject collect = new JsonObject();
        collect.addProperty("userId", "10002");
        collect.addProperty("sectionName", "初中");
        collect.addProperty("courseName", "数学");
        collect.add("dataContent", store.first("questions", "quesId", 9001));
        store.insert("questionCollects", "collectId", collect);
        try (ActivityController<QuestionCollectActivity> collects = AppStart.open(QuestionCollectActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), QuestionCollectActivity.class))) {
            RecyclerView list = collects.get().findViewById(R.id.rcv_list);
            View delete = list.getChildAt(0).findViewById(R.id.layout_delete);
            int[] at = new int[2];
            delete.getLocationInWindow(at);
            float x = at[0] + delete.getWidth() / 2f, y = at[1] + delete.getHeight() / 2f;
            long t = SystemClock.uptimeMillis();
            View window = collects.get().getWindow().getDecorView();
            window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            window.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
            AppStart.settle();
            assertEquals(0, store.find("questionCollects", "userId", "10002").size());
        }
    }

    /** Two filters picked in the question list are both kept in the filter record the app saves. */
    @Test
    public void bothPickedFiltersAreKeptInTheRecord() throws Exception {
        Intent start = AppStart.logIn("10002");
        try (ActivityController<MainActivity> main = AppStart.open(MainActivity.class, start)) {
            try (ActivityController<SubjectListActivity> subjects = mathSubjects(main)) {
                try (ActivityController<CatalogNodesActivity> catalog = follow(subjects.get(), CatalogNodesActivity.class)) {
                    tap(catalog.get().findViewById(R.id.rv_catalogs), 0, R.id.group);
                    try (ActivityController<QuestionListActivity> questions = follow(catalog.get(), QuestionListActivity.class)) {
                        for (int filter : new int[]{R.id.select_view_diff, R.id.select_view_year}) {
                            Thread.sleep(400); // not a double click: the app times taps by the wall clock
                            questions.get().findViewById(filter).performClick();
                            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
                            tap(popup.getContentView().findViewById(R.id.rv_params_set), 1, R.id.tv_book_name);
                            popup.dismiss();
                        }
                        Properties record = new Properties();
                        try (InputStream in = questions.get().openFileInput("真题测试_题型选择.properties")) {
                            record.load(in);
                        }
                        assertTrue(record.containsKey("题型"));
                        assertTrue(record.containsKey("试卷类型"));
                    }
                }
            }
        }
    }

    /** From the home screen: the question bank's subject list, with the middle grade's Math tapped. */
    static ActivityController<SubjectListActivity> mathSubjects(ActivityController<MainActivity> main) throws InterruptedException {
        Fragment home = main.get().getSupportFragmentManager().findFragmentById(R.id.layout_content);
        home.getView().findViewById(R.id.rl_question_lib).performClick();
        ActivityController<SubjectListActivity> subjects = follow(main.get(), SubjectListActivity.class);
        Fragment middle = subjects.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getArguments() != null && f.getArguments().getInt("grade") == 3).findFirst().get();
        tap(middle.getView().findViewById(R.id.rv_subject), 1, R.id.layout_sub_book); // Math
        return subjects;
    }
}
