package cn.quavero.XGWangYi;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.quavero.XGWangYi.adapter.DeviceCustomPicAdapter;
import cn.quavero.XGWangYi.base.JsonUtils;
import cn.quavero.XGWangYi.entity.Device;
import cn.quavero.XGWangYi.gallery.config.PickerActivity;
import cn.quavero.XGWangYi.ui.device.ConnectDeviceActivity;
import cn.quavero.XGWangYi.ui.device.G5SEPicListActivity;
import cn.quavero.XGWangYi.ui.device.G5SEPicUpLoadActivity;
import cn.quavero.XGWangYi.ui.video.MediaPlayerActivity;
import cn.quavero.XGWangYi.utils.DeviceUtils;
import cn.quavero.XGWangYi.utils.UserSession;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stub.printer.PrinterStandIn;
import stub.server.Store;
import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A G5SE's pictures: its help video plays; the user uploads one, sets it on the printer and the backend records it. */
@RunWith(RobolectricTestRunner.class)
public class DevicePictureTest {

    @Test
    public void anUploadedPictureIsSetOnThePrinter() throws Exception {
        PrintPreviewTest.phone();
        PrinterStandIn g5 = PrinterStandIn.add("QUAVERO G5SE", "11:22:33:44:55:77");
        AppStart.logIn("10034");
        Application app = RuntimeEnvironment.getApplication();
        Store store = StubServer.start().store();
        // the printer detail opens the gallery for a G5SE of the user's list (which keeps other models only)
        DeviceUtils.saveDevice(app, (Device) JsonUtils.jsonStrToObject(store.first("devices", "smartGuid", "G5S000000001").toString(), Device.class));
        Intent gallery = new Intent(app, G5SEPicListActivity.class).putExtra("device_id", "G5S000000001");
        try (ActivityController<G5SEPicListActivity> l = AppStart.open(G5SEPicListActivity.class, gallery)) {
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_kown).performClick();
            RecyclerView pics = l.get().findViewById(R.id.rcv_pic);
            PrintPreviewTest.waitFor(() -> pics.getAdapter().getItemCount() > 0);
            // the help video the backend answers with the list plays from the backend
            l.get().findViewById(R.id.iv_guid).performClick();
            Intent video = AppStart.nextScreen(l.get());
            assertEquals(MediaPlayerActivity.class.getName(), video.getComponent().getClassName());
            try (InputStream played = new URL(video.getStringExtra("data")).openStream()) {
                assertTrue(played.readAllBytes().length > 0);
            }
            int before = pics.getAdapter().getItemCount();
            l.get().findViewById(R.id.btn_add_pic).performClick();
            Intent upload = AppStart.nextScreen(l.get());
            try (ActivityController<G5SEPicUpLoadActivity> u = AppStart.open(G5SEPicUpLoadActivity.class, upload)) {
                u.get().findViewById(R.id.iv_pic_add_fram).performClick();
                AppStart.forgetFileRoots();
                Activity picker = AppStart.open(PickerActivity.class, AppStart.nextScreen(u.get())).get();
                shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivity(), Activity.RESULT_OK,
                        new Intent().setData(Uri.fromFile(picture())));
                AppStart.settle();
                ((EditText) u.get().findViewById(R.id.edt_title)).setText("Stars");
                PrintPreviewTest.waitFor(() -> u.get().findViewById(R.id.btn_sent).isEnabled());
                u.get().findViewById(R.id.btn_sent).performClick();
                PrintPreviewTest.waitFor(() -> u.get().isFinishing());
                shadowOf(l.get()).receiveResult(upload, Activity.RESULT_OK, null);
            }
            PrintPreviewTest.waitFor(() -> pics.getAdapter().getItemCount() == before + 1);
            JsonObject stars = store.first("printPreviews", "imageName", "Stars");
            assertEquals("10034", Store.str(stars, "userId"));
            // the new picture is set on the printer: the app connects it first
            AppStart.row(pics, before).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_h_cancel).performClick();
            Intent connect = AppStart.nextScreen(l.get());
            try (ActivityController<ConnectDeviceActivity> c = AppStart.open(ConnectDeviceActivity.class, connect)) {
                PrintPreviewTest.waitFor(() -> c.get().isFinishing());
                AppStart.settle(); // the printer's answer to the user id that the connect screen saved comes in first
                shadowOf(l.get()).receiveResult(connect, Activity.RESULT_OK, shadowOf(c.get()).getResultIntent());
            }
            PrintPreviewTest.waitFor(() -> Store.num(stars, "sort") == 1);
            assertEquals("G5S000000001", Store.str(stars, "smartGuid"));
            assertTrue(g5.connected() && !g5.pictures.isEmpty());
            // deleting it clears it on the printer first, then at the backend
            PrintPreviewTest.waitFor(() -> ((DeviceCustomPicAdapter) pics.getAdapter()).getData().get(before).getSort() == 1);
            AppStart.row(pics, before).performLongClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_h_cancel).performClick();
            PrintPreviewTest.waitFor(() -> store.first("printPreviews", "imageName", "Stars") == null);
        }
    }

    /** The upload screen, brought back after the system ended the app's process, reads the signed-in user from storage. */
    @Test
    public void theUploadScreenOpensAfterTheProcessWasEnded() throws Exception {
        AppStart.logIn("10034");
        forgetSessionUser();
        Intent upload = new Intent(RuntimeEnvironment.getApplication(), G5SEPicUpLoadActivity.class);
        try (ActivityController<G5SEPicUpLoadActivity> u = AppStart.open(G5SEPicUpLoadActivity.class, upload)) {
            assertEquals("新增设备自定义图片", ((TextView) u.get().findViewById(R.id.tv_title)).getText().toString());
        }
    }

    /** As after the system ended the app's process: the signed-in user is kept in storage only, no longer in memory. */
    static void forgetSessionUser() throws ReflectiveOperationException {
        Field user = UserSession.class.getDeclaredField("currentUser");
        user.setAccessible(true);
        user.set(UserSession.getInstance(), null);
    }

    static File picture() throws Exception {
        Bitmap b = Bitmap.createBitmap(200, 120, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.WHITE);
        b.setPixel(50, 50, Color.BLACK);
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "stars.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }
}
