package cn.quavero.XGWangYi;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.widget.TextView;

import cn.quavero.XGWangYi.ui.MainActivity;
import cn.quavero.XGWangYi.ui.print.PreviewActivity;
import cn.quavero.XGWangYi.ui.table.activity.FormActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Form editor: a table of three rows is drawn and its picture goes to the preview. */
@RunWith(RobolectricTestRunner.class)
public class FormTest {

    @Test
    public void tableWithAnAddedRowReachesThePreview() throws Exception {
        ActivityController<MainActivity> main = ToolTab.open("10001");
        ActivityController<FormActivity> form = ToolTab.next(main.get(), main.get().findViewById(R.id.rl_form), FormActivity.class);
        form.get().findViewById(R.id.iv_row_add).performClick();
        assertEquals("3", ((TextView) form.get().findViewById(R.id.tv_row_count)).getText().toString());

        Intent preview = ToolTab.started(form.get(), form.get().findViewById(R.id.iv_preview), PreviewActivity.class);
        assertEquals(1, preview.getIntExtra("type", 0));
        File image = new File(preview.getStringExtra("value"));
        assertTrue(image.length() > 0);
        assertTrue(BitmapFactory.decodeFile(image.getPath()).getHeight() > 0);
    }

    @Test
    public void rowsStayBetweenOneAndEight() throws Exception {
        ActivityController<FormActivity> form = AppStart.open(FormActivity.class, new Intent(RuntimeEnvironment.getApplication(), FormActivity.class));
        TextView rows = form.get().findViewById(R.id.tv_row_count);
        for (int i = 0; i < 9; i++) form.get().findViewById(R.id.iv_row_add).performClick();
        assertEquals("8", rows.getText().toString());
        for (int i = 0; i < 9; i++) form.get().findViewById(R.id.iv_row_reduce).performClick();
        assertEquals("1", rows.getText().toString());
    }
}
