/*
 * Shows the signed-in user's saved drafts in a list, and lets the user delete one draft, clear
 * them all after a confirmation dialog, or pick one to hand back to the calling screen. onCreate
 * binds the views and exits at once when there is no current user. Otherwise it runs findViewById,
 * which loads the drafts and builds the adapter, then setListener, which needs that adapter, then
 * init, which sets the empty hint. The adapter is built on the same drafts list the activity
 * edits. So each deletion goes to draftStore first, then to the list, then to an adapter notify
 * call, and ends by refreshing the empty hint and the clear-all color.
 */
package cn.quavero.XGWangYi.ui.print;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.adapter4.DraftHistoryAdapter;
import cn.quavero.XGWangYi.base.BaseActivity;
import cn.quavero.XGWangYi.entity.Draft;
import cn.quavero.XGWangYi.greendao.DocumentDao2;
import cn.quavero.XGWangYi.utils.dialog.DialogFactory;
import cn.quavero.XGWangYi.utils.dialog.SubviewLayoutHelper;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.PropertiesUtil;
import cn.quavero.XGWangYi.utils.UserSession;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

/**
 * 草稿
 */
public class DraftActivity extends BaseActivity {
    DraftHistoryAdapter adapter;
    List<Draft> drafts;
    SubviewLayoutHelper draftStore;
    ImageView ivBack;
    LinearLayout llNullHint;
    RecyclerView rcvDraft;
    TextView tvClearAll;
    TextView tvTitle;

    /**
     * Turns the clear-all label black when at least one draft is listed, and gray when the list is
     * null or empty. It runs after the load and after every deletion, so the color always follows
     * the list.
     */
    private void updateClearAllColor() {
        if (drafts != null && drafts.size() > 0) {
            tvClearAll.setTextColor(getResources().getColor(R.color.black));
        } else {
            tvClearAll.setTextColor(getResources().getColor(R.color.mainTextGray));
        }
    }

    /**
     * A null list counts as empty here. With no items it shows the empty hint in place of the list.
     */
    private void updateEmptyState() {
        if (drafts != null && drafts.size() > 0) {
            llNullHint.setVisibility(View.GONE);
            rcvDraft.setVisibility(View.VISIBLE);
            return;
        }
        llNullHint.setVisibility(View.VISIBLE);
        rcvDraft.setVisibility(View.GONE);
    }

    /**
     * Tied to tv_right, the clear-all label. When there are no drafts it does nothing, so the
     * confirmation dialog never opens over an empty list.
     */
    public void OnClicked(View v) {
        if (v.getId() == cn.quavero.XGWangYi.R.id.tv_right) {
            if (drafts != null && drafts.size() > 0) {
                View contentView = getLayoutInflater().inflate(R.layout.dialog_two_button, null);
                final Dialog dialog = DialogFactory.createCenteredDialogWithMargin(this, contentView, true, 100);
                // In the two-button layout, tv_dialog_one is the confirm button and tv_dialog_two
                // is cancel; the v_dialog_one view is hidden.
                contentView.findViewById(R.id.v_dialog_one).setVisibility(View.GONE);
                TextView tvCancelBtn = contentView.findViewById(R.id.tv_dialog_two);
                TextView tvSure = contentView.findViewById(R.id.tv_dialog_one);
                // This local tvTitle hides the activity's tvTitle field, so the text set next goes
                // to the dialog's hint line and not to the screen title.
                TextView tvTitle = contentView.findViewById(cn.quavero.XGWangYi.R.id.tv_dialog_hint);
                TextView tv_Title = contentView.findViewById(R.id.tv_dialog_title);
                tvTitle.setText("清空后内容不能恢复");
                tvCancelBtn.setText(getString(R.string.cancel));
                tvSure.setText(getString(R.string.sure2));
                tv_Title.setVisibility(View.VISIBLE);
                tv_Title.setText("清空草稿箱");
                tvSure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Drafts are deleted in the store first, then the shared list is cleared
                        // so the adapter sees no rows. The empty hint and label color are
                        // refreshed only after that, while drafts is empty.
                        draftStore.deleteDrafts(drafts);
                        drafts.clear();
                        adapter.notifyDataSetChanged();
                        showShortToast(R.string.delete_success);
                        updateEmptyState();
                        updateClearAllColor();
                        dialog.cancel();

                        // Records the clear-all click through PropertiesUtil after the dialog is
                        // closed.
                        PropertiesUtil.saveProperty(DraftActivity.this,
                                "GraphicPrint35",
                                "EmptyDraftBox",
                                "清空草稿箱");  //在草稿箱里面点击清空
                    }
                });
                tvCancelBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.cancel();
                    }
                });
                dialog.show();
            }
        }
    }

    /**
     * In spite of its name, this does the loading: it sets the title, shows the clear-all label,
     * creates the store helper, queries drafts by the current user's id and attaches the adapter.
     * onCreate has already checked that the user is not null, and this must run before
     * setListener, which uses the adapter.
     */
    @Override
    protected void findViewById() {
        tvTitle.setText(R.string.draft);
        tvClearAll.setVisibility(View.VISIBLE);
        DialogFactory.createLoadingDialog(mContext); //加载菊花
        draftStore = new SubviewLayoutHelper(mContext);
        // The query result may be null; updateEmptyState and updateClearAllColor treat null the
        // same as an empty list.
        drafts = DocumentDao2.queryDrafts(UserSession.getInstance().getCurrentUser(mContext).getUserId());
        DebugLog.logInfo("draft  " + drafts);
        if (drafts != null) {
            DebugLog.logInfo("draft size " + drafts.size());
        }
        LinearLayoutManager llManager = new LinearLayoutManager(mContext);
        rcvDraft.setLayoutManager(llManager);
        adapter = new DraftHistoryAdapter(drafts);
        rcvDraft.setAdapter(adapter);
        updateClearAllColor();
    }

    /**
     * Runs last in onCreate, so the drafts are already loaded when the hint visibility is chosen.
     */
    @Override
    protected void init() {
        updateEmptyState();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_draft);
        ButterKnife.bind(this);
        // With no signed-in user the screen closes before findViewById, which would otherwise read
        // the user's id.
        if (UserSession.getInstance().getCurrentUser(this) == null) {
            finish();
            return;
        }
        findViewById();
        setListener();
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key closes the screen here and reports the event as not consumed. Every
        // other key goes to the default handling.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        finish();
        return false;
    }

    @Override
    protected void reLayout() {
        //do nothing
    }

    @Override
    protected void setListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Each row has two click targets: the delete button removes that draft, and the content
        // area returns it to the caller.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter quickAdapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.tv_history_delete:
                        // position indexes drafts directly because the adapter holds this same
                        // list. notifyItemRemoved updates only that row, and the following refresh
                        // shows the hint once the last draft is gone.
                        draftStore.deleteDraft(drafts.get(position));
                        drafts.remove(position);
                        adapter.notifyItemRemoved(position);
                        showShortToast(R.string.delete_success);
                        updateEmptyState();
                        updateClearAllColor();
                        break;
                    case R.id.rl_history_content:
                        Intent intent = new Intent();
                        // Picking a draft puts its notebook JSON in the "json" extra, sets
                        // RESULT_OK and closes the screen.
                        intent.putExtra("json", drafts.get(position).getNotebookDataJson());
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                        break;
                }
            }
        });
    }
}
