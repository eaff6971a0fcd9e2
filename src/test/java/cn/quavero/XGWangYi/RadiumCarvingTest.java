package cn.quavero.XGWangYi;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import cn.quavero.XGWangYi.ui.gugumade.GuguMadeActivity;
import cn.quavero.XGWangYi.ui.print.NotebookTextActivity;
import cn.quavero.XGWangYi.ui.radiumcarving.RadiumCarvingActivity;
import cn.quavero.XGWangYi.ui.radiumcarving.RadiumCarvingPreviewActivity;
import cn.quavero.XGWangYi.utils.FileUtils;
import cn.quavero.XGWangYi.utils.StoragePaths;
import cn.quavero.XGWangYi.view.CustomEditText;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Laser engraving: the order screen (which nothing in the app opens) finds an unbound order,
 * binds it to the user by the orderer's phone at the server and opens the engraving design, whose
 * text, typed in place and added with the Text tool, goes to the engraving preview.
 */
@RunWith(RobolectricTestRunner.class)
public class RadiumCarvingTest {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void foundOrderIsBoundByPhoneAndOpensTheDesign() throws Exception {
        ToolTab.logIn("10001");
        ActivityController<GuguMadeActivity> orders = AppStart.open(GuguMadeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GuguMadeActivity.class));
        ((EditText) orders.get().findViewById(R.id.et_order)).setText("L20240001");
        orders.get().findViewById(R.id.tv_search).performClick();
        AppStart.settle();
        RecyclerView list = orders.get().findViewById(R.id.rv_order);
        assertEquals(1, list.getAdapter().getItemCount());

        AppStart.row(list, 0).findViewById(R.id.tv_gugu_status).performClick();
        Dialog phone = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing() && d.findViewById(R.id.edit_content) != null) phone = d;
        ((EditText) phone.findViewById(R.id.edit_content)).setText("13800000009");
        phone.findViewById(R.id.tv_yes).performClick();
        AppStart.settle();
        assertEquals(orders.get().getString(R.string.phone_number_error), ShadowToast.getTextOfLatestToast());
        assertEquals("", StubServer.start().store().first("laserOrders", "orderId", "L20240001").get("userId").getAsString());
        ((EditText) phone.findViewById(R.id.edit_content)).setText("13800000001");
        Intent design = ToolTab.started(orders.get(), phone.findViewById(R.id.tv_yes), RadiumCarvingActivity.class);
        assertEquals("10001", StubServer.start().store().first("laserOrders", "orderId", "L20240001").get("userId").getAsString());
        assertEquals(1, design.getIntExtra("OrderIdKey", 0));
        ActivityController<RadiumCarvingActivity> designer = AppStart.open(RadiumCarvingActivity.class, design);
        designer.windowFocusChanged(true); // the text layer is made on the first focus
        textLayer(designer.get().getWindow().getDecorView()).setText("Happy birthday");
        // the Text tool: words written on their own screen come back as a layer of the design
        Intent writing = ToolTab.started(designer.get(), AppStart.row(designer.get().findViewById(R.id.rv_tool_bar), 0).findViewById(R.id.ll_root), NotebookTextActivity.class);
        ActivityController<NotebookTextActivity> text = AppStart.open(NotebookTextActivity.class, writing);
        ((EditText) text.get().findViewById(R.id.custom_edit_text)).setText("For Mum");
        text.get().findViewById(R.id.tv_right).performClick();
        shadowOf(designer.get()).receiveResult(writing, shadowOf(text.get()).getResultCode(), shadowOf(text.get()).getResultIntent());
        AppStart.settle();
        File picture = new File(FileUtils.getStorageDir(StoragePaths.IMAGE_DIR) + "processImage");
        picture.delete();
        Intent preview = ToolTab.started(designer.get(), designer.get().findViewById(R.id.iv_right_two), RadiumCarvingPreviewActivity.class);
        assertEquals(1, preview.getIntExtra("OrderIdKey", 0));
        assertTrue(picture.length() > 0);
        // the words show on white: the text drawing kept its see-through ground, no black box
        Bitmap shown = BitmapFactory.decodeFile(picture.getPath());
        int dark = 0;
        for (int y = 0; y < shown.getHeight(); y++) for (int x = 0; x < shown.getWidth(); x++) if (Color.red(shown.getPixel(x, y)) < 128) dark++;
        assertTrue(dark > 0);
        assertTrue(dark < shown.getWidth() * shown.getHeight() / 20);
    }

    static CustomEditText textLayer(View view) {
        if (view instanceof CustomEditText) return (CustomEditText) view;
        if (!(view instanceof ViewGroup)) return null;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            CustomEditText found = textLayer(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void orderBoundToAnotherUserIsRefused() throws Exception {
        ToolTab.logIn("10001");
        ActivityController<GuguMadeActivity> orders = AppStart.open(GuguMadeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GuguMadeActivity.class));
        ((EditText) orders.get().findViewById(R.id.et_order)).setText("L20240002");
        orders.get().findViewById(R.id.tv_search).performClick();
        AppStart.settle();
        AppStart.row(orders.get().findViewById(R.id.rv_order), 0).findViewById(R.id.tv_gugu_status).performClick();
        assertEquals(orders.get().getString(R.string.the_order_is_bound), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(orders.get()).getNextStartedActivity());

        ((EditText) orders.get().findViewById(R.id.et_order)).setText("L20249999");
        orders.get().findViewById(R.id.tv_search).performClick();
        AppStart.settle();
        assertEquals(orders.get().getString(R.string.order_not_exist), ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((RecyclerView) orders.get().findViewById(R.id.rv_order)).getAdapter().getItemCount());
    }
}
