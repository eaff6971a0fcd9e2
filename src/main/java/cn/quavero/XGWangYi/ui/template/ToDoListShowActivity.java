package cn.quavero.XGWangYi.ui.template;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.adapter.TodoPreviewAdapter;
import cn.quavero.XGWangYi.base.BaseActivity;
import cn.quavero.XGWangYi.entity.CustomTemplate;
import cn.quavero.XGWangYi.ui.home.TemplateListActivity;
import cn.quavero.XGWangYi.utils.PropertiesUtil;
import cn.quavero.XGWangYi.utils.TemplateCache;

import java.util.ArrayList;
import java.util.List;

public class ToDoListShowActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Not private, so the binding class can assign these fields.
     */
    TextView tvBack;
    TextView tvTitle;
    TextView tvSure;
    ImageView ivBack;

    RecyclerView rcvTemplate;

    private TodoPreviewAdapter templateAdapter;
    /**
     * Starts empty and is given to the adapter; onDestroy recycles whatever bitmaps it holds.
     */
    private List<Bitmap> bitmaps;
    private String fromActivity = "";
    private boolean openTodolist = true;

    /**
     * 初始化模板预览图列表
     */
    private void initBitmapList() {
        bitmaps = new ArrayList<>();
        TemplateCache.getInstance();
    }

    /**
     * Uses the same position and the same list as the grid to find the template's name resource,
     * then saves it under a to-do or memo key.
     */
    private void reportTemplateClick(int position) {
        int templateNameId = 0;
        if (openTodolist) {
            templateNameId = (TemplateCache.getInstance().getListTemplates(this.mContext).get(position)).getName();
            PropertiesUtil.saveProperty(this, "清单_清单列表详情", getResources().getString(templateNameId), getResources().getString(templateNameId));
        } else {
            templateNameId = (TemplateCache.getInstance().getPictureTemplates(this.mContext).get(position)).getName();
            PropertiesUtil.saveProperty(this, "便签_便签列表详情", getResources().getString(templateNameId), getResources().getString(templateNameId));
        }
    }

    @Override
    protected void findViewById() {
        // The fields are already bound by ButterKnife at this point; this only adjusts visibility
        // and the default title.
        tvBack.setVisibility(View.GONE);
        ivBack.setVisibility(View.VISIBLE);
        tvTitle.setText(getResources().getString(R.string.list));
        tvSure.setVisibility(View.GONE);
    }

    @Override
    protected void init() {
        initBitmapList();
        Intent intent = getIntent();
        if (intent != null) {
            fromActivity = intent.getStringExtra("fromActivity");
            openTodolist = intent.getBooleanExtra("open_todolist", true);
        }

        // The flag picks both the title and which template list backs the grid.
        if (openTodolist) {
            tvTitle.setText(getResources().getString(R.string.list));
            templateAdapter = new TodoPreviewAdapter(this, bitmaps, TemplateCache.getInstance().getListTemplates(this.mContext));
        } else {
            tvTitle.setText(getResources().getString(R.string.memo));
            List<CustomTemplate> list = TemplateCache.getInstance().getPictureTemplates(this.mContext);
            templateAdapter = new TodoPreviewAdapter(this, bitmaps, list);
        }

        rcvTemplate.setLayoutManager(new GridLayoutManager(this, 3));
        rcvTemplate.setAdapter(templateAdapter);
        templateAdapter.setOnItemClickListener(new TodoPreviewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Opened from the template list, a tap starts a fresh editor on the chosen
                // template.
                if (fromActivity.equals(TemplateListActivity.class.getSimpleName())) {
                    Intent intent = new Intent(ToDoListShowActivity.this, ToDoListEditActivity.class);
                    intent.putExtra("fromActivity", ToDoListShowActivity.class.getSimpleName());
                    intent.putExtra("template_edit_class", position);
                    intent.putExtra("open_todolist", openTodolist);
                    startActivity(intent);
                    reportTemplateClick(position);
                } else if (fromActivity.equals(ToDoListEditActivity.class.getSimpleName())) {
                    Intent intent = new Intent(ToDoListShowActivity.this, ToDoListEditActivity.class);
                    intent.putExtra("fromActivity", ToDoListShowActivity.class.getSimpleName());
                    intent.putExtra("template_edit_class", position);
                    intent.putExtra("open_todolist", openTodolist);
                    // Opened from the editor, the position goes back as RESULT_OK for its request
                    // 25 handler, which reads template_edit_class.
                    setResult(RESULT_OK,intent);
                    finish();
                    reportTemplateClick(position);
                }
            }
        });
    }

    @Override
    protected void reLayout() {

    }

    @Override
    protected void setListener() {


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_todolist_show);
        ButterKnife.bind(this);

        findViewById();
        setListener();
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Every bitmap is recycled to free its pixel memory, then the list is emptied.
        if (!bitmaps.isEmpty()) {
            for (Bitmap bitmap : bitmaps) {
                bitmap.recycle();
            }
            bitmaps.clear();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, keyEvent);
    }
}
