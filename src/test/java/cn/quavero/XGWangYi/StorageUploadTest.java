package cn.quavero.XGWangYi;

import android.app.Application;

import cn.quavero.XGWangYi.utils.ApiUrls;
import cn.quavero.XGWangYi.utils.AzureUploader;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stub.server.StubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Uploads (feedback and device pictures, J06, J10): the app's AzureUploader stores a picture in the
 * storage that the host setting names, and the storage URL the app builds for it reads it back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StorageUploadTest {

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @Test
    public void uploadedPictureIsReadBackFromItsUrl() throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "note.jpg");
        byte[] bytes = {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, 0x11, 0x22, 0x33};
        Files.write(picture.toPath(), bytes);

        assertTrue(AzureUploader.uploadImage(picture.getPath(), "android_100011.jpg"));
        try (InputStream in = new URL(ApiUrls.host("https://storage.example/uploads/android_100011.jpg")).openStream()) {
            assertArrayEquals(bytes, in.readAllBytes());
        }
        assertFalse(AzureUploader.uploadImage(new File(picture.getParent(), "missing.jpg").getPath(), "missing.jpg"));
    }
}
