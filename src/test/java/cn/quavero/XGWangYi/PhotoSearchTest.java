package cn.quavero.XGWangYi;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.view.KeyEvent;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.quavero.XGWangYi.camera.CameraActivity;
import cn.quavero.XGWangYi.camera.crop.CropView;
import cn.quavero.XGWangYi.ui.MainActivity;
import cn.quavero.XGWangYi.ui.wrongbook.PhotoSearchResultShowActivity;
import cn.quavero.XGWangYi.ui.wrongbook.SearchTopImgProActivity;
import cn.quavero.XGWangYi.ui.wrongbook.SearchTopOcrActivity;
import cn.quavero.XGWangYi.utils.FileUtils;
import cn.quavero.XGWangYi.view.DrawingView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import stub.server.QuestionBankOps;
import stub.server.StubServer;

import static cn.quavero.XGWangYi.AppStart.follow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Photograph a question from the home screen, remove its red ink, search it and see the results. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoSearchTest {

    @Test
    public void photographAQuestionAndFindIt() throws Exception {
        Intent start = AppStart.logIn("10003");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        try (ActivityController<MainActivity> main = AppStart.open(MainActivity.class, start)) {
            Fragment home = main.get().getSupportFragmentManager().findFragmentById(R.id.layout_content);
            home.getView().findViewById(R.id.rl_photo_search).performClick();
            Intent camera = AppStart.nextScreen(main.get());
            assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
            assertEquals("search", camera.getStringExtra("contentType"));
            // the shot as the camera saves it before it opens the marking screen: question 9104 on paper,
            // red ink on the paper of its left half
            BufferedImage page = QuestionBankOps.picture(StubServer.start().store().first("bankQuestions", "quesId", 9104));
            for (int x = 0; x < page.getWidth() / 2; x++) {
                for (int y = 0; y < page.getHeight(); y++) if (page.getRGB(x, y) == 0xFFFFFFFF) page.setRGB(x, y, 0xFFDC1E1E);
            }
            Files.write(new File(app.getFilesDir(), "pic.jpg").toPath(), QuestionBankOps.png(page));
            Intent mark = new Intent(app, SearchTopImgProActivity.class).putExtra("fromActivity", CameraActivity.class.getSimpleName());
            try (ActivityController<SearchTopImgProActivity> pro = AppStart.open(SearchTopImgProActivity.class, mark)) {
                DrawingView photo = pro.get().findViewById(R.id.drawing_view);
                photo.draw(new Canvas(Bitmap.createBitmap(photo.getWidth(), photo.getHeight(), Bitmap.Config.ARGB_8888))); // the screen's first frame
                pro.get().findViewById(R.id.tb_remove_red).performClick();
                PrintPreviewTest.waitFor(() -> photo.getImageBitmap().getPixel(0, 0) == Color.rgb(250, 250, 250));
                pro.get().findViewById(R.id.tv_sure).performClick();
                try (ActivityController<SearchTopOcrActivity> ocr = follow(pro.get(), SearchTopOcrActivity.class)) {
                    ocr.get().findViewById(R.id.btn_search).performClick();
                    try (ActivityController<PhotoSearchResultShowActivity> found = follow(ocr.get(), PhotoSearchResultShowActivity.class)) {
                        assertTrue(((ViewPager) found.get().findViewById(R.id.vp_search_result)).getAdapter().getCount() > 0);
                        assertEquals(9104, StubServer.start().store().find("examinations", "userId", "10003").get(0).get("questionId").getAsInt());
                        assertEquals(1, StubServer.start().store().find("searchRecords", "userId", "10003").get(0).get("searchResult").getAsInt());
                    }
                }
            }
        }
    }

    /** A picture picked from the album through an address with no file path behind it (a file provider's) is shown for cropping. */
    @Test
    public void aPictureFromTheAlbumIsShownForCropping() throws Exception {
        AppStart.logIn("10003");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        Intent camera = new Intent(app, CameraActivity.class).putExtra("contentType", "search");
        File picture = new File(app.getCacheDir(), "album.png");
        Files.write(picture.toPath(), QuestionBankOps.png(QuestionBankOps.picture(StubServer.start().store().first("bankQuestions", "quesId", 9104))));
        Uri picked = FileProvider.getUriForFile(app, "cn.quavero.XGWangYi.fileprovider", picture);
        try (ActivityController<CameraActivity> c = AppStart.open(CameraActivity.class, camera)) {
            c.get().findViewById(R.id.album_button).performClick();
            Intent album = AppStart.nextScreen(c.get());
            shadowOf(c.get()).receiveResult(album, Activity.RESULT_OK, new Intent().setData(picked));
            assertNotNull(((CropView) c.get().findViewById(R.id.crop_view)).crop(new Rect(0, 0, 10, 10)));
        }
    }

    /** A key other than Back (the volume key) leaves the search results open. */
    @Test
    public void theVolumeKeyLeavesTheResultsOpen() throws Exception {
        AppStart.logIn("10003");
        byte[] shot = QuestionBankOps.png(QuestionBankOps.picture(StubServer.start().store().first("bankQuestions", "quesId", 9104)));
        FileUtils.saveBitmap(BitmapFactory.decodeByteArray(shot, 0, shot.length));
        try (ActivityController<SearchTopOcrActivity> ocr = AppStart.open(SearchTopOcrActivity.class, new Intent())) {
            ocr.get().findViewById(R.id.btn_search).performClick();
            try (ActivityController<PhotoSearchResultShowActivity> found = follow(ocr.get(), PhotoSearchResultShowActivity.class)) {
                found.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
                assertFalse(found.get().isFinishing());
            }
        }
    }

    @Test
    public void aPhotoOfNoQuestionIsRecordedAsNotFound() throws Exception {
        AppStart.logIn("10003");
        Bitmap blank = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        blank.eraseColor(android.graphics.Color.WHITE);
        FileUtils.saveBitmap(blank);
        long notFound = StubServer.start().store().find("searchRecords", "userId", "10003").stream().filter(r -> r.get("searchResult").getAsInt() == 0).count();
        try (ActivityController<SearchTopOcrActivity> ocr = AppStart.open(SearchTopOcrActivity.class, new Intent())) {
            ocr.get().findViewById(R.id.btn_search).performClick();
            assertEquals(null, AppStart.nextScreen(ocr.get()));
            assertEquals(notFound + 1, StubServer.start().store().find("searchRecords", "userId", "10003").stream().filter(r -> r.get("searchResult").getAsInt() == 0).count());
        }
    }
}
