package cn.quavero.XGWangYi;

import android.Manifest;
import android.content.Intent;
import android.widget.EditText;

import cn.quavero.XGWangYi.ui.MainActivity;
import cn.quavero.XGWangYi.ui.home.SpeechRecognizActivity;
import cn.quavero.XGWangYi.ui.print.PreviewActivity;
import cn.quavero.XGWangYi.utils.UserSession;

import com.iflytek.cloud.SpeechRecognizer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Voice dictation: what the recognizer hears lands in the text field and goes to the preview. */
@RunWith(RobolectricTestRunner.class)
public class SpeechRecognizTest {

    @Test
    public void dictatedTextReachesThePreview() throws Exception {
        ActivityController<MainActivity> main = ToolTab.open("10001");
        ActivityController<SpeechRecognizActivity> speech = ToolTab.next(main.get(), main.get().findViewById(R.id.ll_voice), SpeechRecognizActivity.class);
        SpeechRecognizer.hear("buy stamps");
        speech.get().findViewById(R.id.iv_voice).performClick();
        AppStart.settle();
        assertEquals("buy stamps", ((EditText) speech.get().findViewById(R.id.edt_voice_recg)).getText().toString());

        Intent preview = ToolTab.started(speech.get(), speech.get().findViewById(R.id.iv_print), PreviewActivity.class);
        assertEquals(0, preview.getIntExtra("type", -1));
        assertEquals("buy stamps", UserSession.customPicPath);
    }

    @Test
    public void nothingRecognizedLeavesNothingToPrint() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ActivityController<SpeechRecognizActivity> speech = AppStart.open(SpeechRecognizActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SpeechRecognizActivity.class));
        speech.get().findViewById(R.id.iv_voice).performClick();
        AppStart.settle();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("出错了"));
        assertEquals("", ((EditText) speech.get().findViewById(R.id.edt_voice_recg)).getText().toString());

        speech.get().findViewById(R.id.iv_print).performClick();
        assertEquals(speech.get().getString(R.string.no_content_print), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(speech.get()).getNextStartedActivity());
    }
}
