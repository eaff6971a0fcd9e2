package cn.quavero.XGWangYi;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.quavero.XGWangYi.ui.MainActivity;
import cn.quavero.XGWangYi.ui.wrongbook.CollectClassificationActivity;
import cn.quavero.XGWangYi.ui.wrongbook.SimilarActivity;
import cn.quavero.XGWangYi.ui.wrongbook.TopicDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stub.server.StubServer;

import static cn.quavero.XGWangYi.WrongBookTest.back;
import static cn.quavero.XGWangYi.AppStart.follow;
import static cn.quavero.XGWangYi.AppStart.row;
import static cn.quavero.XGWangYi.WrongBookTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A home recommendation: its similar questions, then the recommended question added to the wrong-question book. */
@RunWith(RobolectricTestRunner.class)
public class SimilarQuestionsTest {

    static long inBook(String userId) {
        return StubServer.start().store().find("examinations", "userId", userId).stream()
                .filter(e -> e.get("inWrongBook").getAsBoolean()).count();
    }

    @Test
    public void similarQuestionsOfARecommendationAndItsWayIntoTheBook() throws Exception {
        Intent start = AppStart.logIn("10026");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        try (ActivityController<MainActivity> main = AppStart.open(MainActivity.class, start)) {
            Fragment home = main.get().getSupportFragmentManager().findFragmentById(R.id.layout_content);
            AppStart.settle();
            RecyclerView recommended = home.getView().findViewById(R.id.rv_wrong_book);
            assertTrue(recommended.getAdapter().getItemCount() >= 2);
            tap(recommended, 1, R.id.tv_similar);
            try (ActivityController<SimilarActivity> similar = follow(main.get(), SimilarActivity.class)) {
                // the recommendation's similar question is the book's own question
                TextView add = row(similar.get().findViewById(R.id.rv_similar), 0).findViewById(R.id.tv_add_to_wrong);
                assertEquals(similar.get().getString(R.string.already_add_wrong_book), add.getText().toString());
            }
            long before = inBook("10026");
            tap(recommended, 1, 0);
            try (ActivityController<TopicDetailActivity> detail = follow(main.get(), TopicDetailActivity.class)) {
                detail.get().findViewById(R.id.ll_add_to_wrong_book).performClick();
                try (ActivityController<CollectClassificationActivity> classes = follow(detail.get(), CollectClassificationActivity.class)) {
                    for (int list : new int[]{R.id.rv_level, R.id.rv_diff, R.id.rv_reason}) tap(classes.get().findViewById(list), 1, 0);
                    classes.get().findViewById(R.id.tv_save).performClick();
                    View page = detail.get().findViewById(R.id.wv_temp); // the question as the page draws it
                    page.setRight(1000);
                    page.setBottom(400);
                    back(detail.get(), classes.get());
                }
                for (int i = 0; i < 50 && inBook("10026") == before; i++) AppStart.settle();
                assertEquals(before + 1, inBook("10026"));
            }
        }
    }
}
