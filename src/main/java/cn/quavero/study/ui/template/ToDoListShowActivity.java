package cn.quavero.study.ui.template;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import cn.quavero.study.R;
import cn.quavero.study.adapter.ToDoListRcvAdapter;
import cn.quavero.study.base.BaseActivity;
import cn.quavero.study.ui.home.TemplateListActivity;
import cn.quavero.study.util.TemplateManager;
import cn.quavero.study.view.MyTextView;

import java.util.ArrayList;
import java.util.List;

public class ToDoListShowActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Package-private so the generated binding class can assign them; they stay null until
     * ButterKnife.bind runs.
     */
    MyTextView tvBack;
    MyTextView tvTitle;
    MyTextView tvSure;
    ImageView ivBack;
    RecyclerView rcvTemplate;

    /**
     * Passed to the adapter and recycled in onDestroy; initBitmaps creates it empty.
     */
    private List<Bitmap> bitmaps;
    private ToDoListRcvAdapter adapter;
    private String fromActivity = "";
    private boolean openTodolist = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_todolist_show);
        ButterKnife.bind(this);
        setupViews();

        initExtra();
        setupList();

    }

    /**
     * Creates the empty bitmap list that the adapter and onDestroy share.
     */
    private void initBitmaps() {
        bitmaps = new ArrayList<>();
        TemplateManager.getInstance();
    }

    protected void initExtra() {

    }

    protected void setupViews() {
        tvBack.setVisibility(View.GONE);
        ivBack.setVisibility(View.VISIBLE);
        tvTitle.setText(getResources().getString(R.string.list));
        tvSure.setVisibility(View.GONE);

    }

    protected void setupList() {
        initBitmaps();
        Intent intent = this.getIntent();
        if (intent != null) {
            // fromActivity decides what a tap does; a value matching neither known screen makes
            // taps do nothing.
            fromActivity = intent.getStringExtra("fromActivity");
            openTodolist=intent.getBooleanExtra("open_todolist",true);
        }

        if (openTodolist){
            tvTitle.setText(getResources().getString(R.string.list));
            adapter = new ToDoListRcvAdapter(this, bitmaps, TemplateManager.getInstance().getToDoListPreviewData(context));
        }else{
            tvTitle.setText(getResources().getString(R.string.memo));
            adapter = new ToDoListRcvAdapter(this, bitmaps, TemplateManager.getInstance().getMemoPreviewData());
        }

        rcvTemplate.setLayoutManager(new GridLayoutManager(this, 3));
        adapter.setOnItemClickListener(new ToDoListRcvAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (fromActivity.equals(TemplateListActivity.class.getSimpleName())) {
                    Intent intent = new Intent(ToDoListShowActivity.this, ToDoListEditActivity.class);
                    // Naming this screen as the source makes the editor's initData load
                    // template_edit_class as a list index.
                    intent.putExtra("fromActivity", ToDoListShowActivity.class.getSimpleName());
                    intent.putExtra("template_edit_class", position);
                    intent.putExtra("open_todolist",openTodolist);
                    startActivity(intent);
                } else if (fromActivity.equals(ToDoListEditActivity.class.getSimpleName())) {
                    Intent intent = new Intent(ToDoListShowActivity.this, ToDoListEditActivity.class);
                    intent.putExtra("fromActivity", ToDoListShowActivity.class.getSimpleName());
                    intent.putExtra("template_edit_class", position);
                    intent.putExtra("open_todolist",openTodolist);
                    // The same extras come back as the result; the editor handles them under
                    // request code 25 and reads template_edit_class.
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }
        });
        rcvTemplate.setAdapter(adapter);


    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Recycles every collected bitmap and then empties the list, so a bitmap is not recycled
        // twice through this list.
        if (!bitmaps.isEmpty()) {
            for (Bitmap b : bitmaps) {
                b.recycle();
            }
            bitmaps.clear();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes directly and returns false instead of running the default key handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ToDoListShowActivity.this.finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
