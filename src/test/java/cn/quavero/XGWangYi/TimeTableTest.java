package cn.quavero.XGWangYi;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import cn.quavero.XGWangYi.entity.curriculumTable.Curriculum;
import cn.quavero.XGWangYi.timetable.TimeTableActivity;
import cn.quavero.XGWangYi.ui.MainActivity;
import cn.quavero.XGWangYi.ui.print.PreviewActivity;
import cn.quavero.XGWangYi.utils.AppPreferences;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.Store;
import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Timetable: pick a table, add a course at the server, delete it again, preview the table. */
@RunWith(RobolectricTestRunner.class)
public class TimeTableTest {

    static int position(RecyclerView courses, String name) {
        List<?> data = ((BaseQuickAdapter<?, ?>) courses.getAdapter()).getData();
        for (int i = 0; i < data.size(); i++) {
            if (name.equals(((Curriculum) data.get(i)).getCourseName())) return i;
        }
        return -1;
    }

    @Test
    public void addAndDeleteACourseThenPreviewTheTable() throws Exception {
        ActivityController<MainActivity> main = ToolTab.open("10003");
        ActivityController<TimeTableActivity> table = ToolTab.next(main.get(), main.get().findViewById(R.id.ll_table), TimeTableActivity.class);
        AppPreferences.INSTANCE.setShowGuideFlag(table.get(), true); // the guide was seen before
        AppStart.row(table.get().findViewById(R.id.rv_table), 0).performClick();
        AppStart.settle();
        RecyclerView courses = table.get().findViewById(R.id.rv_course);
        AppStart.row(courses, 0).performClick();
        Dialog name = ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.edit_content)).setText("Robotics");
        name.findViewById(R.id.tv_yes).performClick();
        AppStart.settle();
        JsonObject added = StubServer.start().store().first("timetableCourses", "courseName", "Robotics");
        assertEquals("10003", added.get("userId").getAsString());
        int at = position(courses, "Robotics");
        assertTrue(at > 0);

        AppStart.row(courses, at).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(2131298286).performClick();
        AppStart.settle();
        assertNull(StubServer.start().store().first("timetableCourses", "courseName", "Robotics"));
        assertEquals(-1, position(courses, "Robotics"));

        table.get().findViewById(R.id.iv_pre).performClick();
        Dialog orientation = ShadowDialog.getLatestDialog();
        orientation.findViewById(R.id.iv_vertical).performClick();
        orientation.findViewById(R.id.tv_sure).performClick();
        Intent preview = AppStart.nextScreen(table.get());
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(19, preview.getIntExtra("type", 0));
    }

    @Test
    public void aFullSectionAndABlankNameAddNoCourse() throws Exception {
        Store store = StubServer.start().store();
        for (int i = 0; i < 30; i++) {
            JsonObject course = new JsonObject();
            course.addProperty("userId", "10002");
            course.addProperty("list", "juniorhigh");
            course.addProperty("courseName", "Course " + i);
            store.insert("timetableCourses", "courseId", course);
        }
        ToolTab.logIn("10002");
        ActivityController<TimeTableActivity> table = AppStart.open(TimeTableActivity.class, new Intent(RuntimeEnvironment.getApplication(), TimeTableActivity.class));
        AppPreferences.INSTANCE.setShowGuideFlag(table.get(), true);
        AppStart.row(table.get().findViewById(R.id.rv_table), 0).performClick();
        AppStart.settle();
        RecyclerView courses = table.get().findViewById(R.id.rv_course);
        int shown = courses.getAdapter().getItemCount();
        for (String name : new String[]{"Chess", "  "}) {
            AppStart.row(courses, 0).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.edit_content)).setText(name);
            dialog.findViewById(R.id.tv_yes).performClick();
            AppStart.settle();
        }
        assertEquals(table.get().getString(R.string.most_30_subject), ShadowToast.getTextOfLatestToast());
        assertEquals(30, store.find("timetableCourses", "userId", "10002").size());
        assertEquals(shown, courses.getAdapter().getItemCount());
    }
}
