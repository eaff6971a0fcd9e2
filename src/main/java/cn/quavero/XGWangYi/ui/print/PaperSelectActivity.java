/*
 * Lists the configured paper types, marks the one whose name came in the paper_name extra, and
 * returns the chosen index to the caller. onCreate binds views, sets the title, loads the list and
 * builds the adapter, then installs listeners; setListener depends on the adapter that init
 * creates. Tapping an item makes it the only selected paper, stores it for the current user and
 * finishes at once. The right text button, the back image and the back key finish with the current
 * selection unchanged.
 */
package cn.quavero.XGWangYi.ui.print;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.adapter.PaperAdapter;
import cn.quavero.XGWangYi.base.BaseActivity;
import cn.quavero.XGWangYi.entity.Paper;
import cn.quavero.XGWangYi.utils.CommonUtils;
import cn.quavero.XGWangYi.utils.PreferenceStore;
import cn.quavero.XGWangYi.utils.UserSession;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

public class PaperSelectActivity extends BaseActivity {

    RecyclerView mRecyclerView;

    TextView tvTitle;

    TextView tvRight;

    private List<Paper> paperList;

    private PaperAdapter adapter;

    private Paper selectedPaper;

    /**
     * Index reported as paper_checked; it stays 0 when nothing matches, but then selectedPaper is
     * null and the index is not sent.
     */
    private int selectedIndex;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paper_select);
        // Binding must come before reLayout and init, which use tvTitle and mRecyclerView.
        ButterKnife.bind(this);
        reLayout();
        init();
        setListener();
    }


    @Override
    protected void findViewById() {

    }

    @Override
    protected void reLayout() {
        tvTitle.setText(R.string.str_paper_select);
    }

    @Override
    protected void init() {
        // If the extra is missing, paperName is null, equals never matches, and the screen opens
        // with no paper selected.
        String paperName = getIntent().getStringExtra("paper_name");
        paperList = CommonUtils.loadPaperDeepConfig(this).getList();
        // There is no break: if two papers share the name, all are flagged selected and the last
        // becomes selectedPaper. For example, matches at 1 and 3 give selectedIndex 3.
        for (int i = 0; i < paperList.size(); i++) {
            if (paperList.get(i).getName().equals(paperName)) {
                paperList.get(i).setSelected(true);
                selectedPaper = paperList.get(i);
                selectedIndex = i;
            }
        }

        adapter = new PaperAdapter(paperList);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void setListener() {
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // One pass makes position the sole selected entry, so a paper preselected in init
                // loses its flag when another is tapped.
                for (int i = 0; i < paperList.size(); i++) {
                    if (i == position) {
                        paperList.get(i).setSelected(true);
                        selectedPaper = paperList.get(i);
                        selectedIndex = i;

                        //保存打印纸类型
                        PreferenceStore.savePaper(PaperSelectActivity.this,
                                UserSession.getInstance().getCurrentUser(PaperSelectActivity.this).getUserId(),
                                selectedPaper.toJson());
                    } else {
                        paperList.get(i).setSelected(false);
                    }
                }
                adapter.notifyDataSetChanged();
                finishWithResult(selectedIndex);
            }
        });

        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishWithResult(selectedIndex);
            }
        });
    }

    public void OnClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finishWithResult(selectedIndex);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key is consumed by returning true, so the default handling, which would finish
        // with no result set, is skipped.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult(selectedIndex);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    // Returns the chosen paper index to the caller when a paper is selected
    private void finishWithResult(int selectedIndex) {
        // Both branches report RESULT_OK, so callers must check for the paper_checked extra, which
        // is present only when a paper is selected.
        if (selectedPaper != null) {
            Intent intent = new Intent();
            intent.putExtra("paper_checked", selectedIndex);
            setResult(RESULT_OK, intent);
        } else {
            setResult(RESULT_OK, null);
        }
        finish();
    }
}
