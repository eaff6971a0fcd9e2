package cn.quavero.XGWangYi;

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
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;

/** Voice dictation (J22): what the recognizer hears lands in the text field and goes to the preview. */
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
}
