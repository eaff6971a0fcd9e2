/*
 * Lists the current user's saved drafts and lets the user reopen one, delete one or delete them
 * all. initViews loads the drafts from HistoryDao into a list that the adapter shows directly, so
 * each removal edits that same list and then calls notifyDataSetChanged and updateEmptyHint.
 * Choosing a draft hands its notebook JSON back to the calling screen as the result and closes
 * this one.
 */
package cn.quavero.study.ui.print;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.quavero.study.R;
import cn.quavero.study.adapter.DraftAdapter;
import cn.quavero.study.base.BaseActivity;
import cn.quavero.study.listener.OnDialogClickListener;
import cn.quavero.study.entity.Draft;
import cn.quavero.study.util.ImageUtil.DialogUtils;
import cn.quavero.study.util.ImageUtil.DraftManager;
import cn.quavero.study.util.AppState;
import cn.quavero.study.util.Analytics;
import cn.quavero.study.greendao.HistoryDao;
import cn.quavero.study.view.ConfirmDialog2;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

public class DraftActivity extends BaseActivity {
    TextView tvTitle;
    ImageView ivBack;
    TextView tvClearAll;
    RecyclerView rcvDraft;
    LinearLayout llNullHint;

    DraftManager draftManager;
    List<Draft> drafts;
    DraftAdapter adapter;

    /**
     * Shows the empty hint in place of the list when no drafts remain; drafts must already be
     * loaded, which initViews does.
     */
    private void updateEmptyHint() {
        if (drafts.size() > 0) {
            llNullHint.setVisibility(View.GONE);
            rcvDraft.setVisibility(View.VISIBLE);
        }else {
            llNullHint.setVisibility(View.VISIBLE);
            rcvDraft.setVisibility(View.GONE);
        }
    }

    /**
     * The view binding wires this to the clear-all text. Only type 0 from the confirmation dialog
     * deletes anything, and any other type leaves the drafts unchanged.
     */
    public void OnClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_right:
                ConfirmDialog2 dialog = new ConfirmDialog2(this, getString(R.string.clear_all), 0);
                dialog.setOnDialogClickListener(new OnDialogClickListener() {
                    @Override
                    public void onDialogClick(int type) {
                        if (type == 0) {
                            // Storage is cleared before the shared list, so the list passed in
                            // still holds every draft when deleteAll runs.
                            draftManager.deleteAll(drafts);
                            drafts.clear();
                            adapter.notifyDataSetChanged();
                            showMessageRes(R.string.delete_success);
                            updateEmptyHint();
                            Analytics.onEvent(DraftActivity.this, "GraphicPrint35", "EmptyDraftBox", "清空草稿箱");
                        }
                    }
                });
                dialog.show();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_draft);
        ButterKnife.bind(this);
        // initViews must come first, because it creates the adapter that setListeners attaches to
        // and the list that loadData checks.
        initViews();
        setListeners();
        loadData();
    }

    protected void initViews() {
        tvTitle.setText(R.string.draft);
        tvClearAll.setVisibility(View.VISIBLE);
        DialogUtils.createLoadingDialog(context);
        draftManager = new DraftManager(context);
        // Only the signed-in user's drafts are loaded; the adapter below is given this same list
        // object, not a copy.
        drafts = HistoryDao.queryDrafts(AppState.getInstance().getUser(context).getUserId());
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        rcvDraft.setLayoutManager(layoutManager);
        adapter = new DraftAdapter(drafts);
        rcvDraft.setAdapter(adapter);
    }

    protected void loadData() {
        updateEmptyHint();
    }

    protected void setListeners() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    // Tapping a row returns its notebook JSON under the extra json with RESULT_OK
                    // and closes the screen.
                    case R.id.rl_history_content:
                        Intent intent = new Intent();
                        intent.putExtra("json", drafts.get(position).getNotebookDataJson());
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                        break;
                    case R.id.tv_history_delete:
                        // The draft is deleted from storage before it leaves the list, because
                        // position points into the list as it was before the removal.
                        draftManager.delete(drafts.get(position));
                        drafts.remove(position);
                        DraftActivity.this.adapter.notifyDataSetChanged();
                        showMessageRes(R.string.delete_success);
                        updateEmptyHint();
                        break;
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) { //监控/拦截/屏蔽返回键
            finish();
            // Returning false after finish reports the key as not handled; this path sets no
            // result, unlike a row tap.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
