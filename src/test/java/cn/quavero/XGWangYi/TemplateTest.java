package cn.quavero.XGWangYi;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.quavero.XGWangYi.entity.CustomTemplate;
import cn.quavero.XGWangYi.ui.MainActivity;
import cn.quavero.XGWangYi.ui.print.PreviewActivity;
import cn.quavero.XGWangYi.ui.template.FaceTemplateActivity;
import cn.quavero.XGWangYi.ui.template.TeacherTemplateActivity;
import cn.quavero.XGWangYi.ui.template.TemplateCustomActivity;
import cn.quavero.XGWangYi.ui.template.TemplateLoveListActivity;
import cn.quavero.XGWangYi.ui.template.TicketTemplateActivity;
import cn.quavero.XGWangYi.ui.template.WifiTemplateActivity;
import cn.quavero.XGWangYi.utils.FileUtils;
import cn.quavero.XGWangYi.utils.TemplateCache;
import cn.quavero.XGWangYi.utils.StoragePaths;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stub.printer.PrinterStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Templates: pick the Wi-Fi card among the funny templates, fill it in and print it. */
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

    /** A description over two preview lines keeps its split when the key word is then typed. */
    @Test
    public void faceDescriptionStaysSplitAfterTheKeyWord() throws Exception {
        ActivityController<MainActivity> main = ToolTab.open("10001");
        ActivityController<TemplateCustomActivity> list = ToolTab.next(main.get(), main.get().findViewById(R.id.ll_funny), TemplateCustomActivity.class);
        ListView pics = list.get().findViewById(R.id.lv_pic);
        int face = 0;
        while (TemplateCache.getInstance().getFunnyTemplates(list.get()).get(face).getClassSecond() != 4) face++;
        pics.performItemClick(pics.getAdapter().getView(face, null, pics), face, face);
        ActivityController<FaceTemplateActivity> card = AppStart.open(FaceTemplateActivity.class, AppStart.nextScreen(list.get()));
        ((EditText) card.get().findViewById(R.id.edt_describe)).setText("Happy all day long");
        ((EditText) card.get().findViewById(R.id.edt_key_word)).setText("A");
        assertEquals("Happy all day", ((TextView) card.get().findViewById(R.id.tv_face_hint1)).getText().toString());
        assertEquals(" long", ((TextView) card.get().findViewById(R.id.tv_face_hint2)).getText().toString());
    }

    /** Teacher's Day and the love ticket, in the user's words, print through the preview on the user's G4: the template alone, its fields stopping at their limits. */
    @Test
    public void teachersDayAndLoveTicketPrintTheUsersWords() throws Exception {
        PrinterStandIn g4 = PrintPreviewTest.g4InRange();
        ActivityController<MainActivity> main = ToolTab.open("10030");
        PrintPreviewTest.linked(g4);
        ActivityController<TemplateCustomActivity> list = ToolTab.next(main.get(), main.get().findViewById(R.id.ll_festival), TemplateCustomActivity.class);
        ListView pics = list.get().findViewById(R.id.lv_pic);
        int teacher = 0;
        while (TemplateCache.getInstance().getHolidayTemplates(list.get()).get(teacher).getClassSecond() != 4) teacher++;
        pics.performItemClick(pics.getAdapter().getView(teacher, null, pics), teacher, teacher);
        ActivityController<TeacherTemplateActivity> card = AppStart.open(TeacherTemplateActivity.class, AppStart.nextScreen(list.get()));
        ((EditText) card.get().findViewById(R.id.edt_teacher)).setText("Mr Li");
        assertEquals("——Mr Li", ((TextView) card.get().findViewById(R.id.tv_teacher_hint3)).getText().toString());
        print(card.get(), card.get().findViewById(R.id.layout_scrip), false, g4);

        ActivityController<TemplateLoveListActivity> love = ToolTab.next(main.get(), main.get().findViewById(R.id.ll_confession), TemplateLoveListActivity.class);
        ActivityController<TicketTemplateActivity> ticket = ToolTab.next(love.get(), love.get().findViewById(R.id.layout_ticket), TicketTemplateActivity.class);
        ((EditText) ticket.get().findViewById(R.id.edt_start)).setText("Qingdao");
        assertEquals(ticket.get().getString(R.string.max_word), ShadowToast.getTextOfLatestToast());
        assertEquals("Qingd", ((EditText) ticket.get().findViewById(R.id.edt_start)).getText().toString());
        assertEquals("Qingd", ((TextView) ticket.get().findViewById(R.id.tv_start)).getText().toString());
        ((EditText) ticket.get().findViewById(R.id.edt_price)).setText("1314520.99");
        assertEquals("1314520.9", ((TextView) ticket.get().findViewById(R.id.tv_ticket_price)).getText().toString());
        print(ticket.get(), ticket.get().findViewById(R.id.rl_template), true, g4); // printed on its side
    }

    /** Outside Taiwan the envelope sticky note shows its plain picture, not the Taiwan one. */
    @Test
    public void envelopeNoteOutsideTaiwanShowsThePlainPicture() {
        List<CustomTemplate> notes = TemplateCache.getInstance().getPictureTemplates(RuntimeEnvironment.getApplication());
        int envelope = 0;
        while (notes.get(envelope).getName() != R.string.envelope) envelope++;
        assertEquals("005901.jpg", notes.get(envelope).getImagKey());
    }

    /**
     * Print on a template: the picture it saves now is the one the preview shows and prints, the
     * template area alone (turned: on its side), across the paper and as long as its shape gives.
     */
    private static void print(Activity template, View area, boolean turned, PrinterStandIn g4) throws InterruptedException {
        File image = new File(FileUtils.getStorageDir(StoragePaths.IMAGE_DIR) + "printImage");
        image.delete();
        Intent next = ToolTab.started(template, template.findViewById(R.id.tv_right), PreviewActivity.class);
        assertTrue(image.length() > 0);
        try (ActivityController<PreviewActivity> preview = AppStart.open(PreviewActivity.class, next)) {
            int rows = g4.rows().size();
            PrintPreviewTest.print(preview.get());
            int length = g4.paperWidth * (turned ? area.getWidth() : area.getHeight()) / (turned ? area.getHeight() : area.getWidth());
            assertEquals(length, g4.rows().size() - rows, 2);
        }
    }
}
