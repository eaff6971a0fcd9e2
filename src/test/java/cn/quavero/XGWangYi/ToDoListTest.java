package cn.quavero.XGWangYi;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import cn.quavero.XGWangYi.adapter.DragSwipeAdapter;
import cn.quavero.XGWangYi.todolist.ToDoItem;
import cn.quavero.XGWangYi.ui.MainActivity;
import cn.quavero.XGWangYi.ui.print.PreviewActivity;
import cn.quavero.XGWangYi.ui.template.ToDoListEditActivity;
import cn.quavero.XGWangYi.ui.template.ToDoListShowActivity;
import cn.quavero.XGWangYi.utils.FileUtils;
import cn.quavero.XGWangYi.utils.StoragePaths;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** To-do list (J19): pick a checklist template on the print tab, write two items, print the list. */
@RunWith(RobolectricTestRunner.class)
public class ToDoListTest {

    @Test
    public void checklistWithItemsReachesThePreview() throws Exception {
        ActivityController<MainActivity> main = ToolTab.open("10001");
        ActivityController<ToDoListShowActivity> show = ToolTab.next(main.get(), main.get().findViewById(R.id.ll_list), ToDoListShowActivity.class);
        ActivityController<ToDoListEditActivity> edit = ToolTab.next(show.get(),
                ToolTab.row(show.get().findViewById(R.id.rcv_todolist_template), 0), ToDoListEditActivity.class);
        edit.windowFocusChanged(true);
        edit.get().findViewById(R.id.tb_add_item).performClick();
        AppStart.settle();
        RecyclerView list = edit.get().findViewById(R.id.rcv_todolist);
        DragSwipeAdapter adapter = (DragSwipeAdapter) list.getAdapter();
        assertEquals(4, adapter.getItemCount()); // header, two items, footer
        ((EditText) ToolTab.row(list, 1).findViewById(R.id.et_todolist)).setText("milk");
        ((EditText) ToolTab.row(list, 2).findViewById(R.id.et_todolist)).setText("bread");
        assertEquals("bread", ((ToDoItem) adapter.getItems().get(2)).getText());

        File image = new File(FileUtils.getStorageDir(StoragePaths.cacheDir) + "printImage");
        image.delete();
        Intent preview = ToolTab.started(edit.get(), edit.get().findViewById(R.id.tv_right), PreviewActivity.class);
        assertEquals(1, preview.getIntExtra("type", 0));
        assertTrue(image.length() > 0);
    }
}
