package cn.quavero.XGWangYi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import cn.quavero.XGWangYi.gallery.config.ImagePicker;
import cn.quavero.XGWangYi.ui.MainActivity;
import cn.quavero.XGWangYi.ui.discovery.MaterialReleaseActivity;
import cn.quavero.XGWangYi.ui.discovery.MyMaterialActivity;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.Collections;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stub.server.Store;
import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Publishing a material: from my materials, a text with a picture from the gallery is released;
 * the picture is uploaded and read back from this machine, the server keeps the material and my
 * materials list it.
 */
@RunWith(RobolectricTestRunner.class)
public class PublishMaterialTest {

    @Test
    public void publishedMaterialWithAPictureIsInMyMaterials() throws Exception {
        Intent main = AppStart.logIn("10003");
        try (ActivityController<MainActivity> c = AppStart.open(MainActivity.class, main)) {
            c.get().findViewById(R.id.tb_mine).performClick();
            AppStart.settle();
            c.get().findViewById(R.id.layout_my_materal).performClick();
            ActivityController<MyMaterialActivity> mine = AppStart.open(MyMaterialActivity.class, AppStart.nextScreen(c.get()));
            RecyclerView list = mine.get().findViewById(R.id.rv_user_material);
            int before = list.getAdapter().getItemCount();

            mine.get().findViewById(R.id.tv_release).performClick();
            Intent releaseIntent = AppStart.nextScreen(mine.get());
            ActivityController<MaterialReleaseActivity> release = AppStart.open(MaterialReleaseActivity.class, releaseIntent);
            ((EditText) release.get().findViewById(R.id.voice_paper_edit_text)).setText("My star chart");
            RecyclerView images = release.get().findViewById(R.id.rv_image_select);
            images.getChildAt(0).findViewById(R.id.iv_icon).performClick();   // the "add picture" cell
            File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "stars.png");
            try (FileOutputStream out = new FileOutputStream(picture)) {
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // the gallery hands the chosen picture back
            ImagePicker.getInstance().getConfig().getCallback().onSuccess(Collections.singletonList(picture.getPath()));
            release.get().findViewById(R.id.tv_right).performClick();
            for (int i = 0; i < 50 && !release.get().isFinishing(); i++) AppStart.settle();

            JsonObject material = null;
            for (JsonObject m : StubServer.start().store().find("materials", "userId", "10003")) {
                if ("My star chart".equals(Store.str(m, "materialContent"))) material = m;
            }
            assertNotNull(material);
            assertEquals(1, material.getAsJsonArray("imgItem").size());
            // the picture is read back from this machine
            String url = Store.str(material.getAsJsonArray("imgItem").get(0).getAsJsonObject(), "materialImg");
            assertEquals(40, ImageIO.read(new URL(url)).getWidth());
            assertEquals(Activity.RESULT_OK, shadowOf(release.get()).getResultCode());
            shadowOf(mine.get()).receiveResult(releaseIntent, Activity.RESULT_OK, shadowOf(release.get()).getResultIntent());
            AppStart.settle();
            assertEquals(before + 1, list.getAdapter().getItemCount());
        }
    }
}
