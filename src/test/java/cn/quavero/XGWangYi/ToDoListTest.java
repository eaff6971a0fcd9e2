package cn.quavero.XGWangYi;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import cn.quavero.XGWangYi.adapter.DragSwipeAdapter;
import cn.quavero.XGWangYi.todolist.HeaderItem;
import cn.quavero.XGWangYi.todolist.ToDoItem;
import cn.quavero.XGWangYi.ui.MainActivity;
import cn.quavero.XGWangYi.ui.print.PreviewActivity;
import cn.quavero.XGWangYi.ui.template.ToDoListEditActivity;
import cn.quavero.XGWangYi.ui.template.ToDoListShowActivity;
import cn.quavero.XGWangYi.utils.FileUtils;
import cn.quavero.XGWangYi.utils.StoragePaths;
import cn.quavero.XGWangYi.utils.TemplateCache;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** To-do list: pick a checklist template on the print tab, write two items, print the list. */
@RunWith(RobolectricTestRunner.class)
public class ToDoListTest {

    @Test
    public void checklistWithItemsReachesThePreview() throws Exception {
        ActivityController<MainActivity> main = ToolTab.open("10001");
        ActivityController<ToDoListShowActivity> show = ToolTab.next(main.get(), main.get().findViewById(R.id.ll_list), ToDoListShowActivity.class);
        ActivityController<ToDoListEditActivity> edit = ToolTab.next(show.get(),
                AppStart.row(show.get().findViewById(R.id.rcv_todolist_template), 0), ToDoListEditActivity.class);
        edit.windowFocusChanged(true);
        edit.get().findViewById(R.id.tb_add_item).performClick();
        AppStart.settle();
        RecyclerView list = edit.get().findViewById(R.id.rcv_todolist);
        DragSwipeAdapter adapter = (DragSwipeAdapter) list.getAdapter();
        assertEquals(4, adapter.getItemCount()); // header, two items, footer
        ((EditText) AppStart.row(list, 1).findViewById(R.id.et_todolist)).setText("milk");
        ((EditText) AppStart.row(list, 2).findViewById(R.id.et_todolist)).setText("bread");
        assertEquals("bread", ((ToDoItem) adapter.getItems().get(2)).getText());

        File image = new File(FileUtils.getStorageDir(StoragePaths.cacheDir) + "printImage");
        image.delete();
        Intent preview = ToolTab.started(edit.get(), edit.get().findViewById(R.id.tv_right), PreviewActivity.class);
        assertEquals(1, preview.getIntExtra("type", 0));
        assertTrue(image.length() > 0);
    }

    /** On a phone set to Taiwan, the last template in the picker (the first one made) opens in the editor. */
    @Test
    @Config(qualifiers = "zh-rTW")
    public void aTaiwanPhoneOpensThePickedTemplate() throws Exception {
        Field todo = TemplateCache.class.getDeclaredField("todoItems"); // kept for the process, built for the phone's region
        todo.setAccessible(true);
        todo.set(TemplateCache.getInstance(), null);
        ActivityController<MainActivity> main = ToolTab.open("10001");
        ActivityController<ToDoListShowActivity> show = ToolTab.next(main.get(), main.get().findViewById(R.id.ll_list), ToDoListShowActivity.class);
        RecyclerView templates = show.get().findViewById(R.id.rcv_todolist_template);
        ActivityController<ToDoListEditActivity> edit = ToolTab.next(show.get(),
                AppStart.row(templates, templates.getAdapter().getItemCount() - 1), ToDoListEditActivity.class);
        edit.windowFocusChanged(true);
        List<?> items = ((DragSwipeAdapter) ((RecyclerView) edit.get().findViewById(R.id.rcv_todolist)).getAdapter()).getItems();
        assertEquals(R.drawable.todolist_03_top, ((HeaderItem) items.get(0)).getResId());
        todo.set(TemplateCache.getInstance(), null);
    }

    @Test
    public void switchingTheTemplateKeepsTheItems() throws Exception {
        ActivityController<ToDoListEditActivity> edit = AppStart.open(ToDoListEditActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ToDoListEditActivity.class)
                        .putExtra("fromActivity", ToDoListShowActivity.class.getSimpleName()).putExtra("template_edit_class", 0));
        edit.windowFocusChanged(true);
        RecyclerView list = edit.get().findViewById(R.id.rcv_todolist);
        ((EditText) AppStart.row(list, 1).findViewById(R.id.et_todolist)).setText("milk");
        Intent choose = ToolTab.started(edit.get(), edit.get().findViewById(R.id.tb_switch_template), ToDoListShowActivity.class);
        ActivityController<ToDoListShowActivity> show = AppStart.open(ToDoListShowActivity.class, choose);
        AppStart.row(show.get().findViewById(R.id.rcv_todolist_template), 1).performClick();
        assertTrue(show.get().isFinishing());

        shadowOf(edit.get()).receiveResult(choose, Activity.RESULT_OK, shadowOf(show.get()).getResultIntent());
        List<?> items = ((DragSwipeAdapter) list.getAdapter()).getItems();
        assertEquals(TemplateCache.getInstance().getTodoItems(edit.get()).get(1).getViewHeader(), ((HeaderItem) items.get(0)).getResId());
        assertEquals("milk", ((ToDoItem) items.get(1)).getText());
    }
}
