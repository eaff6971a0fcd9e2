package cn.quavero.XGWangYi;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import cn.quavero.XGWangYi.ui.MainActivity;
import cn.quavero.XGWangYi.ui.editor.VoiceHelper;
import cn.quavero.XGWangYi.ui.editor.VoicePaperEditActivity;
import cn.quavero.XGWangYi.ui.wrongbook.WrongBookActivity;
import cn.quavero.XGWangYi.ui.wrongbook.WrongBookQrCodeShowActivity;
import cn.quavero.XGWangYi.ui.wrongbook.WrongBookTopicDetailActivity;

import com.google.gson.JsonObject;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import stub.server.StubServer;

import static cn.quavero.XGWangYi.AppStart.follow;
import static cn.quavero.XGWangYi.AppStart.screen;
import static cn.quavero.XGWangYi.StudyPrintLibraryTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Voice paper: a voice analysis recorded for a question of the wrong-question book is
 * uploaded with its file, its QR code is shown, and it is listed under the question.
 */
@RunWith(RobolectricTestRunner.class)
public class VoicePaperTest {

    /** Records a take: the microphone stand-in writes the recorder's output file, five seconds long. */
    static void record(VoicePaperEditActivity editor) throws Exception {
        View button = editor.findViewById(R.id.voice_edit_record_btn);
        button.performClick(); // asks for the microphone (granted) and starts
        if (VoiceHelper.recorder == null) button.performClick();
        Files.write(Paths.get(shadowOf(VoiceHelper.recorder).getOutputPath()), new byte[]{1, 2, 3, 4});
        button.performClick(); // stops
    }

    @Test
    public void voiceAnalysisIsUploadedShownAsQrCodeAndListed() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
        try (ActivityController<MainActivity> main = AppStart.open(MainActivity.class, AppStart.logIn("10001"))) {
            main.get().getSupportFragmentManager().findFragmentById(R.id.layout_content).getView().findViewById(R.id.iv_wrong_book).performClick();
            try (ActivityController<WrongBookActivity> book = follow(main.get(), WrongBookActivity.class)) {
                RecyclerView list = book.get().findViewById(R.id.rv_content);
                list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.layout_content).performClick();
                Activity page = book.get().getSupportFragmentManager().getFragments().get(0).getActivity();
                try (ActivityController<WrongBookTopicDetailActivity> detail = follow(page, WrongBookTopicDetailActivity.class)) {
                    detail.get().findViewById(R.id.ll_analysis).performClick();
                    try (ActivityController<VoicePaperEditActivity> editor = follow(detail.get(), VoicePaperEditActivity.class)) {
                        record(editor.get());
                        ((EditText) editor.get().findViewById(R.id.edit_describe)).setText("Why x is 3");
                        editor.get().findViewById(R.id.tv_right).performClick();
                        Intent qr = screen(editor.get());
                        assertEquals(WrongBookQrCodeShowActivity.class.getName(), qr.getComponent().getClassName());
                        List<JsonObject> voices = StubServer.start().store().find("wrongVoices", "voiceTitle", "Why x is 3");
                        assertEquals(1, voices.size());
                        assertNotNull(StubServer.start().store().file(voices.get(0).get("alySourcesName").getAsString()));
                        AppStart.open(WrongBookQrCodeShowActivity.class, qr).close();
                        shadowOf(editor.get()).receiveResult(qr, Activity.RESULT_OK, null);
                        AppStart.settle();
                        RecyclerView voiceList = editor.get().findViewById(R.id.rv_voice_history);
                        assertEquals("Why x is 3 · 5S", text(voiceList.getChildAt(voiceList.getChildCount() - 1), R.id.tv_name));
                    }
                }
            }
        }
    }

    @Test
    public void aTakeOfOneSecondIsNotSentAndAListedVoiceIsDeleted() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        AppStart.logIn("10001");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), VoicePaperEditActivity.class)
                .putExtra("type", 1).putExtra("examinationId", "E2").putExtra("id", "E2").putExtra("url", "http://127.0.0.1/wrongcode/E2");
        try (ActivityController<VoicePaperEditActivity> editor = AppStart.open(VoicePaperEditActivity.class, open)) {
            RecyclerView voices = editor.get().findViewById(R.id.rv_voice_history);
            assertEquals("Tenses · 4S", text(AppStart.row(voices, 0), R.id.tv_name));
            record(editor.get());
            editor.get().findViewById(R.id.tv_right).performClick();
            AppStart.settle();
            assertEquals(1, StubServer.start().store().find("wrongVoices", "wrongCodeId", "E2").size()); // nothing sent

            AppStart.row(voices, 0).findViewById(R.id.tv_delete).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_h_cancel).performClick(); // the delete button
            AppStart.settle();
            assertEquals(0, StubServer.start().store().find("wrongVoices", "wrongCodeId", "E2").size());
            assertEquals(0, voices.getAdapter().getItemCount());
        }
    }
}
