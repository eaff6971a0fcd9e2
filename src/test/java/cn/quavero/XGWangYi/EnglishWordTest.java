package cn.quavero.XGWangYi;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import cn.quavero.XGWangYi.ui.MainActivity;
import cn.quavero.XGWangYi.ui.englishword.EnglishLearnActivity;
import cn.quavero.XGWangYi.ui.englishword.WordDetailsLearnActivity;
import cn.quavero.XGWangYi.ui.englishword.WordListActivity;
import cn.quavero.XGWangYi.ui.print.PreviewActivity;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stub.server.StubServer;

import static cn.quavero.XGWangYi.StudyPrintLibraryTest.fromHome;
import static cn.quavero.XGWangYi.AppStart.screen;
import static cn.quavero.XGWangYi.StudyPrintLibraryTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * English words: the current word book's counts, today's words to recite, a word's details
 * (which mark it read at the backend) and the print of the selected words; collecting a word and
 * taking it out of the collected list.
 */
@RunWith(RobolectricTestRunner.class)
public class EnglishWordTest {

    static String state(String userId, String wordId, String field) {
        for (JsonObject s : StubServer.start().store().find("wordStates", "userId", userId)) {
            if (s.get("wordId").getAsString().equals(wordId)) return s.get(field).getAsString();
        }
        return "";
    }

    @Test
    public void wordIsRecitedAndPrinted() throws Exception {
        try (ActivityController<MainActivity> main = AppStart.open(MainActivity.class, AppStart.logIn("10001"));
             ActivityController<EnglishLearnActivity> learn = fromHome(main, R.id.ll_english_study, EnglishLearnActivity.class)) {
            assertEquals("Grade 7 vocabulary", text(learn.get().getWindow().getDecorView(), R.id.tv_book_name));
            assertEquals("3", text(learn.get().getWindow().getDecorView(), R.id.tv_no_learn_num));
            learn.get().findViewById(R.id.btn_start_remember_word).performClick();
            try (ActivityController<WordListActivity> words = AppStart.open(WordListActivity.class, screen(learn.get()))) {
                RecyclerView list = words.get().findViewById(R.id.rcv_wordlist);
                assertEquals("apple", text(list.getChildAt(0), R.id.tv_word));
                list.getChildAt(0).findViewById(R.id.layout_word_item).performClick();
                try (ActivityController<WordDetailsLearnActivity> details = AppStart.open(WordDetailsLearnActivity.class, screen(words.get()))) {
                    assertTrue(!state("10001", "101", "readDay").isEmpty());
                }
                words.get().findViewById(R.id.iv_preview).performClick();
                AppStart.settle();
                words.get().findViewById(R.id.tv_finish).performClick();
                Intent preview = screen(words.get());
                assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
                assertTrue(preview.getStringExtra("value").contains("apple"));
            }
        }
    }

    @Test
    public void collectedWordIsListedAndTakenOut() throws Exception {
        try (ActivityController<MainActivity> main = AppStart.open(MainActivity.class, AppStart.logIn("10003"));
             ActivityController<EnglishLearnActivity> learn = fromHome(main, R.id.ll_english_study, EnglishLearnActivity.class)) {
            tapCollectOnFirstWord(learn, 1);
            assertEquals("1", state("10003", "101", "collectionflag"));
            learn.get().findViewById(R.id.tv_collection).performClick();
            try (ActivityController<WordListActivity> collected = AppStart.open(WordListActivity.class, screen(learn.get()))) {
                RecyclerView list = collected.get().findViewById(R.id.rcv_wordlist);
                assertEquals(1, list.getAdapter().getItemCount());
                list.getChildAt(0).findViewById(R.id.layout_delete).performClick();
                AppStart.settle();
                assertEquals("0", state("10003", "101", "collectionflag"));
                assertEquals(0, list.getAdapter().getItemCount());
            }
        }
    }

    @Test
    public void wordTakenOutIsCollectedAgain() throws Exception {
        try (ActivityController<MainActivity> main = AppStart.open(MainActivity.class, AppStart.logIn("10002"));
             ActivityController<EnglishLearnActivity> learn = fromHome(main, R.id.ll_english_study, EnglishLearnActivity.class)) {
            // collect, take out, collect again
            String button = tapCollectOnFirstWord(learn, 3);
            assertEquals("1", state("10002", "101", "collectionflag"));
            assertEquals(learn.get().getString(R.string.collected), button);
        }
    }

    @Test
    public void wordTakenOutOnItsPageLeavesTheListAfterAPreview() throws Exception {
        try (ActivityController<MainActivity> main = AppStart.open(MainActivity.class, AppStart.logIn("10002"));
             ActivityController<EnglishLearnActivity> learn = fromHome(main, R.id.ll_english_study, EnglishLearnActivity.class)) {
            tapCollectOnFirstWord(learn, 1);
            learn.get().findViewById(R.id.tv_collection).performClick();
            try (ActivityController<WordListActivity> collected = AppStart.open(WordListActivity.class, screen(learn.get()))) {
                RecyclerView list = collected.get().findViewById(R.id.rcv_wordlist);
                assertEquals(1, list.getAdapter().getItemCount());
                list.getChildAt(0).findViewById(R.id.layout_word_item).performClick();
                try (ActivityController<WordDetailsLearnActivity> details = AppStart.open(WordDetailsLearnActivity.class, screen(collected.get()))) {
                    // taken out on its page, then a look at the print preview and back
                    details.get().findViewById(R.id.btn_collect).performClick();
                    AppStart.settle();
                    assertEquals("0", state("10002", "101", "collectionflag"));
                    details.get().findViewById(R.id.iv_preview).performClick();
                    assertEquals(PreviewActivity.class.getName(), screen(details.get()).getComponent().getClassName());
                    details.pause().stop().restart().start().resume();
                    details.get().findViewById(R.id.iv_back).performClick();
                    WrongBookTest.back(collected.get(), details.get());
                }
                for (int i = 0; i < 30 && list.getAdapter().getItemCount() > 0; i++) AppStart.settle();
                assertEquals(0, list.getAdapter().getItemCount());
            }
        }
    }

    /** From the learn screen: the plan's word list, its first word's page, and that page's collect button tapped the given times; returns the button's words. */
    static String tapCollectOnFirstWord(ActivityController<EnglishLearnActivity> learn, int taps) throws InterruptedException {
        learn.get().findViewById(R.id.layout_no_learn).performClick();
        try (ActivityController<WordListActivity> words = AppStart.open(WordListActivity.class, screen(learn.get()))) {
            ((RecyclerView) words.get().findViewById(R.id.rcv_wordlist)).getChildAt(0).findViewById(R.id.layout_word_item).performClick();
            try (ActivityController<WordDetailsLearnActivity> details = AppStart.open(WordDetailsLearnActivity.class, screen(words.get()))) {
                for (int i = 0; i < taps; i++) {
                    details.get().findViewById(R.id.btn_collect).performClick();
                    AppStart.settle();
                }
                return text(details.get().getWindow().getDecorView(), R.id.btn_collect);
            }
        }
    }
}
