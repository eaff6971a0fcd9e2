package cn.quavero.XGWangYi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;

import cn.quavero.XGWangYi.gallery.config.PickerActivity;
import cn.quavero.XGWangYi.ui.TestImageProcessActivity;
import cn.quavero.XGWangYi.ui.imageselect.ImageCropActivity;
import cn.quavero.XGWangYi.ui.print.ImageProcessActivity;
import cn.quavero.XGWangYi.ui.print.PreviewActivity;
import cn.quavero.XGWangYi.utils.FileUtils;
import cn.quavero.XGWangYi.utils.StoragePaths;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Photo print: pick a photo, crop, dither and turn it, and reach the preview with the printed image. */
@RunWith(RobolectricTestRunner.class)
public class PrintPhotoTest {

    @Test
    public void pickedPhotoIsProcessedAndReachesThePreview() throws Exception {
        Intent opened = PrintTabScreens.entry("10001", R.id.ll_photo_print);
        assertEquals(PickerActivity.class.getName(), opened.getComponent().getClassName());
        pick(opened, Color.rgb(40, 90, 160));
        Intent process = AppStart.screen(PrintTabScreens.main);
        assertEquals(ImageProcessActivity.class.getName(), process.getComponent().getClassName());
        Activity editor = PrintTabScreens.open(process);
        PrintTabScreens.click(editor, R.id.ll_crop);
        Intent toCrop = AppStart.screen(editor);
        assertEquals(ImageCropActivity.class.getName(), toCrop.getComponent().getClassName());
        Activity crop = PrintTabScreens.open(toCrop);
        PrintTabScreens.click(crop, R.id.tv_crop_ok);
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        shadowOf(editor).receiveResult(toCrop, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
        AppStart.settle();
        PrintTabScreens.click(editor, R.id.iv_roate);
        PrintTabScreens.click(editor, R.id.iv_right_two);

        Intent preview = AppStart.screen(editor);
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(1, preview.getIntExtra("type", -1));
        Bitmap printed = BitmapFactory.decodeFile(FileUtils.getStorageDir(StoragePaths.IMAGE_DIR) + "printImage");
        // turned a quarter and dithered to black and white
        assertTrue(printed.getHeight() > printed.getWidth());
        int p = printed.getPixel(printed.getWidth() / 2, printed.getHeight() / 2);
        assertTrue(Color.red(p) < 60 || Color.red(p) > 200);
    }

    /** The picker opened: the system's gallery answers it with a photo, its left half of the given colour, its right half dark blue. */
    static void pick(Intent picker, int colour) throws Exception {
        AppStart.forgetFileRoots();
        Activity screen = PrintTabScreens.open(picker);
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        Bitmap colours = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        colours.eraseColor(Color.rgb(40, 90, 160));
        int[] left = new int[30 * 40];
        Arrays.fill(left, colour);
        colours.setPixels(left, 0, 30, 0, 0, 30, 40);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            colours.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo)));
    }

    /** The print tools' image processing: a picked photo's text enhanced with OpenCV goes to the preview. */
    @Test
    public void pickedPhotoIsTextEnhancedAndReachesThePreview() throws Exception {
        Intent opened = PrintTabScreens.entry("10001", R.id.ll_images_);
        assertEquals(TestImageProcessActivity.class.getName(), opened.getComponent().getClassName());
        Activity editor = PrintTabScreens.open(opened);
        PrintTabScreens.click(editor, R.id.iv_right1);
        pick(AppStart.screen(editor), Color.rgb(230, 230, 230));
        AppStart.settle();
        PrintTabScreens.click(editor, R.id.tv_text_enhance);
        PrintTabScreens.click(editor, R.id.iv_right);
        Intent preview = AppStart.screen(editor);
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(1, preview.getIntExtra("type", -1));
        // light grey paper above the threshold turns white, the dark half black
        Bitmap printed = BitmapFactory.decodeFile(preview.getStringExtra("value"));
        assertEquals(Color.WHITE, printed.getPixel(5, 20));
        assertEquals(Color.BLACK, printed.getPixel(55, 20));
    }
}
