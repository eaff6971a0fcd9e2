package cn.quavero.XGWangYi;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.quavero.XGWangYi.entity.CustomTemplate;
import cn.quavero.XGWangYi.ui.MainActivity;
import cn.quavero.XGWangYi.ui.print.PreviewActivity;
import cn.quavero.XGWangYi.ui.template.TemplateCustomActivity;
import cn.quavero.XGWangYi.ui.template.WifiTemplateActivity;
import cn.quavero.XGWangYi.utils.FileUtils;
import cn.quavero.XGWangYi.utils.TemplateCache;
import cn.quavero.XGWangYi.utils.StoragePaths;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Templates (J18): pick the Wi-Fi card among the funny templates, fill it in and print it. */
@RunWith(RobolectricTestRunner.class)
public class TemplateTest {

    @Test
    public void filledWifiTemplateReachesThePreview() throws Exception {
        ActivityController<MainActivity> main = ToolTab.open("10001");
        ActivityController<TemplateCustomActivity> list = ToolTab.next(main.get(), main.get().findViewById(R.id.ll_funny), TemplateCustomActivity.class);
        ListView pics = list.get().findViewById(R.id.lv_pic);
        int wifi = 0;
        List<CustomTemplate> funny = TemplateCache.getInstance().getFunnyTemplates(list.get());
        while (funny.get(wifi).getClassSecond() != 1) wifi++;
        pics.performItemClick(pics.getAdapter().getView(wifi, null, pics), wifi, wifi);
        Intent next = AppStart.nextScreen(list.get());
        assertEquals(WifiTemplateActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<WifiTemplateActivity> card = AppStart.open(WifiTemplateActivity.class, next);

        ((EditText) card.get().findViewById(R.id.edt_goods)).setText("Home");
        assertEquals("Home", ((TextView) card.get().findViewById(R.id.tv_goods)).getText().toString());
        File image = new File(FileUtils.getStorageDir(StoragePaths.IMAGE_DIR) + "printImage");
        image.delete();
        Intent preview = ToolTab.started(card.get(), card.get().findViewById(R.id.tv_right), PreviewActivity.class);
        assertEquals(1, preview.getIntExtra("type", 0));
        assertTrue(image.length() > 0);
    }
}
