package cn.quavero.XGWangYi;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.quavero.XGWangYi.entity.Translate.TranslateHistoryData;
import cn.quavero.XGWangYi.greendao.DocumentDao2;
import cn.quavero.XGWangYi.ui.MainActivity;
import cn.quavero.XGWangYi.ui.home.TranslationActivity;
import cn.quavero.XGWangYi.ui.print.PreviewActivity;

import com.youdao.sdk.ydonlinetranslate.Translator;

import cn.quavero.XGWangYi.ui.home.SelectLanguageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Translation: from the study tab, translate a text, find it in the history, print it. */
@RunWith(RobolectricTestRunner.class)
public class TranslationTest {

    @Test
    public void translatedTextIsKeptInHistoryAndReachesThePreview() throws Exception {
        ActivityController<MainActivity> main = AppStart.open(MainActivity.class, ToolTab.logIn("10001"));
        ActivityController<TranslationActivity> tr = ToolTab.next(main.get(), main.get().findViewById(R.id.ll_str_translate), TranslationActivity.class);
        int before = DocumentDao2.getTranslateHistory().size();
        Translator.know("good morning", "早上好");
        ((EditText) tr.get().findViewById(R.id.edt_translation)).setText("good morning");
        tr.get().findViewById(R.id.tv_start_translate).performClick();
        AppStart.settle();
        assertEquals("早上好", ((TextView) tr.get().findViewById(R.id.tv_translation)).getText().toString().trim());
        assertEquals(View.VISIBLE, tr.get().findViewById(R.id.layout_print).getVisibility());
        assertEquals(before + 1, DocumentDao2.getTranslateHistory().size());
        assertEquals("good morning", DocumentDao2.getTranslateHistory().get(before).getContentTranslateFrom());

        Intent preview = ToolTab.started(tr.get(), tr.get().findViewById(R.id.iv_print), PreviewActivity.class);
        assertTrue(preview.getBooleanExtra("textImage", false));
    }

    @Test
    public void unknownTextKeepsHistoryAndEmptyInputPrintsNothing() throws Exception {
        ActivityController<TranslationActivity> tr = AppStart.open(TranslationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TranslationActivity.class));
        int before = DocumentDao2.getTranslateHistory().size();
        ((EditText) tr.get().findViewById(R.id.edt_translation)).setText("no such phrase");
        tr.get().findViewById(R.id.tv_start_translate).performClick();
        AppStart.settle();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("查询错误"));
        assertEquals(before, DocumentDao2.getTranslateHistory().size());
        assertEquals(View.GONE, tr.get().findViewById(R.id.layout_print).getVisibility());

        tr.get().findViewById(R.id.iv_print).performClick();
        assertEquals(tr.get().getString(R.string.str_no_translation), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(tr.get()).getNextStartedActivity());
    }

    @Test
    public void historyRowIsRestoredAndClearingEmptiesTheHistory() throws Exception {
        DocumentDao2.insertTranslateHistory(new TranslateHistoryData("thank you", "谢谢", "英文", "中文", true));
        ActivityController<TranslationActivity> tr = AppStart.open(TranslationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TranslationActivity.class));
        RecyclerView history = tr.get().findViewById(R.id.rcv_translate);
        AppStart.row(history, history.getAdapter().getItemCount() - 1).findViewById(R.id.layout_history).performClick();
        assertEquals("thank you", ((EditText) tr.get().findViewById(R.id.edt_translation)).getText().toString());
        assertEquals("谢谢", ((TextView) tr.get().findViewById(R.id.tv_translation)).getText().toString());
        assertEquals(View.VISIBLE, tr.get().findViewById(R.id.tv_result_origin).getVisibility());

        tr.get().findViewById(R.id.tv_cancel_history).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_sure).performClick();
        assertEquals(0, DocumentDao2.getTranslateHistory().size());
    }

    /** A target language picked from the list is shown, and the next translation is kept under it. */
    @Test
    public void pickedTargetLanguageIsShownAndKeptWithTheTranslation() throws Exception {
        ActivityController<TranslationActivity> tr = AppStart.open(TranslationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TranslationActivity.class));
        Intent pick = ToolTab.started(tr.get(), tr.get().findViewById(R.id.layout_language_to), SelectLanguageActivity.class);
        try (ActivityController<SelectLanguageActivity> languages = AppStart.open(SelectLanguageActivity.class, pick)) {
            RecyclerView list = languages.get().findViewById(R.id.rcv_language);
            for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
                TextView name = AppStart.row(list, i).findViewById(R.id.tv_languag); // none on the initials' rows
                if (name != null && "日文".equals(name.getText().toString())) AppStart.row(list, i).findViewById(R.id.content_lang).performClick();
            }
            assertEquals(Activity.RESULT_OK, shadowOf(languages.get()).getResultCode());
            shadowOf(tr.get()).receiveResult(pick, Activity.RESULT_OK, shadowOf(languages.get()).getResultIntent());
        }
        assertEquals("日文", ((TextView) tr.get().findViewById(R.id.tv_languag_to)).getText().toString());
        int before = DocumentDao2.getTranslateHistory().size();
        Translator.know("good night", "おやすみ");
        ((EditText) tr.get().findViewById(R.id.edt_translation)).setText("good night");
        tr.get().findViewById(R.id.tv_start_translate).performClick();
        AppStart.settle();
        assertEquals("日文", DocumentDao2.getTranslateHistory().get(before).getLanguageTo());
    }
}
