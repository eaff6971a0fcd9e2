package cn.quavero.XGWangYi;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import cn.quavero.XGWangYi.entity.Device;
import cn.quavero.XGWangYi.entity.TemporaryPrint;
import cn.quavero.XGWangYi.base.JsonUtils;
import cn.quavero.XGWangYi.ui.dimen.DensityUtils;
import cn.quavero.XGWangYi.ui.noteScrip.NoteScripPreviewActivity;
import cn.quavero.XGWangYi.ui.noteScrip.NoteScripPrintActivity;
import cn.quavero.XGWangYi.ui.noteScrip.QrImag;
import cn.quavero.XGWangYi.ui.noteScrip.list.NoteScripPreviewActivityList;
import cn.quavero.XGWangYi.ui.noteScrip.list.NoteScripPrintActivityList;
import cn.quavero.XGWangYi.ui.tagPaper.TagPaperEditorActivity;
import cn.quavero.XGWangYi.view.CustomEditText;
import cn.quavero.gtx.GTX;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import stub.printer.PrinterStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Label paper: with the user's label printer connected, write a label and reach its print preview. */
@RunWith(RobolectricTestRunner.class)
public class LabelTest {

    /** The user's label printer, in range and connected. */
    static void labelPrinterConnected() throws Exception {
        PrintPreviewTest.phone();
        PrinterStandIn.add("T703-4440", "00:11:22:33:44:40");
        BluetoothDevice printer = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:40");
        int[] connected = {0};
        GTX.connectBluetoothDevice(code -> connected[0] = code, printer, null);
        PrintPreviewTest.waitFor(() -> connected[0] != 0);
        assertEquals(1, connected[0]);
    }

    @Test
    public void labelIsWrittenAndReachesItsPreview() throws Exception {
        labelPrinterConnected();

        Intent opened = PrintTabScreens.entry("10040", R.id.ll_note_scrip_print);
        assertEquals(TagPaperEditorActivity.class.getName(), opened.getComponent().getClassName());
        Activity editor = PrintTabScreens.open(opened);
        PrintTabScreens.find(editor.getWindow().getDecorView(), CustomEditText.class).setText("Pencils");
        PrintTabScreens.click(editor, R.id.iv_right_two);
        Intent preview = AppStart.screen(editor);
        assertEquals(NoteScripPreviewActivity.class.getName(), preview.getComponent().getClassName());
        Device device = (Device) JsonUtils.jsonStrToObject(preview.getStringExtra(NoteScripPreviewActivity.DEVICE_INFO_KEY), Device.class);
        assertEquals("001122334440", device.getBlueTooth());
        assertNotNull(BitmapFactory.decodeFile(preview.getStringExtra(NoteScripPreviewActivity.CONTENT_KEY)));
        PrintTabScreens.open(preview);
    }

    /** The label list's first page: its QR area is as tall as the page, less the page's 10 dp margins. */
    @Test
    public void firstLabelPageHasItsQrAreaAsTallAsThePage() throws Exception {
        labelPrinterConnected();
        AppStart.logIn("10040");
        NoteScripPrintActivityList labels = PrintTabScreens.open(new Intent(RuntimeEnvironment.getApplication(), NoteScripPrintActivityList.class));
        RecyclerView pages = labels.findViewById(R.id.rcv_scrips);
        PrintPreviewTest.waitFor(() -> pages.getAdapter() != null);
        View page = AppStart.row(pages, 0);
        int pageHeight = page.findViewById(R.id.layout_note_scrip).getLayoutParams().height;
        assertTrue(pageHeight > 0);
        assertEquals(pageHeight - DensityUtils.dp2px(20), page.findViewById(R.id.qr_layout).getLayoutParams().height);
    }

    /** The label pictures' preview list opens with one page a picture, also after the system ended the app's process; printing shows the loading indicator. */
    @Test
    public void labelPicturesPreviewListsThePages() throws Exception {
        AppStart.logIn("10002");
        DevicePictureTest.forgetSessionUser();
        TemporaryPrint pictures = new TemporaryPrint();
        pictures.setPicturesPath(Collections.singletonList(DevicePictureTest.picture().getPath()));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoteScripPreviewActivityList.class).putExtra("value", pictures.toJson());
        NoteScripPreviewActivityList preview = PrintTabScreens.open(intent);
        assertEquals(1, ((RecyclerView) preview.findViewById(R.id.rcv_preview)).getAdapter().getItemCount());
        PrintTabScreens.click(preview, R.id.iv_print);
        assertNotNull(ShadowDialog.getLatestDialog());
    }

    /** The label editor: the QR's left control moves the QR to the left. */
    @Test
    public void qrLeftControlMovesTheQrLeft() throws Exception {
        labelPrinterConnected();
        Intent opened = PrintTabScreens.entry("10040", R.id.ll_note_scrip_print);
        Activity editor = PrintTabScreens.open(opened.setClass(RuntimeEnvironment.getApplication(), NoteScripPrintActivity.class));
        editor.findViewById(R.id.iv_qr_center).findViewById(R.id.tv_left).performClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.iv_qr_left).getVisibility());
        assertEquals(View.GONE, editor.findViewById(R.id.iv_qr_center).getVisibility());
    }

    /** The label list: a touch on the delete corner of a page's QR hides that QR. */
    @Test
    public void listQrDeleteCornerHidesTheQr() throws Exception {
        labelPrinterConnected();
        AppStart.logIn("10040");
        NoteScripPrintActivityList labels = PrintTabScreens.open(new Intent(RuntimeEnvironment.getApplication(), NoteScripPrintActivityList.class));
        RecyclerView pages = labels.findViewById(R.id.rcv_scrips);
        PrintPreviewTest.waitFor(() -> pages.getAdapter() != null);
        PrintTabScreens.click(labels, R.id.layout_qr);
        ShadowDialog.getLatestDialog().findViewById(R.id.left).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edt_qr_content)).setText("pencils");
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_insert).performClick();
        AppStart.settle();
        QrImag qr = AppStart.row(pages, 0).findViewById(R.id.iv_qr_left);
        assertEquals(View.VISIBLE, qr.getVisibility());
        long now = SystemClock.uptimeMillis();
        qr.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, qr.findViewById(R.id.iv_qr).getWidth() - 1, 1, 0));
        assertEquals(View.GONE, qr.getVisibility());
    }
}
