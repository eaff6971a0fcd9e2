/*
 * Shows the pages of users the current user follows in a pull-to-refresh list, and lets the user
 * send a follow request from a row or open that user's profile. currentPage drives
 * requestAttentionList; DataRequestPresenter answers through onDecryptionResult, which replaces or
 * appends rows. AttentionPresenter answers follow requests through onProgressUpdated.
 * clickedPosition, set on each row click, is read by onProgressUpdated and onActivityResult to
 * find the row to update or remove, so both depend on the rows not shifting between the click and
 * the answer. The activity finishes itself when the list ends up empty.
 */
package cn.quavero.XGWangYi.ui.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.adapter.discovery.FansAdapter;
import cn.quavero.XGWangYi.base.BaseActivity;
import cn.quavero.XGWangYi.base.JsonUtils;
import cn.quavero.XGWangYi.entity.DailyUser;
import cn.quavero.XGWangYi.entity.HttpParameterData;
import cn.quavero.XGWangYi.entity.HttpReturnData;
import cn.quavero.XGWangYi.entity.User;
import cn.quavero.XGWangYi.entity.discovery.FansUser;
import cn.quavero.XGWangYi.callback.DecryptionEventListener;
import cn.quavero.XGWangYi.callback.ProgressListener;
import cn.quavero.XGWangYi.presenter.AttentionPresenter;
import cn.quavero.XGWangYi.presenter.DataRequestPresenter;
import cn.quavero.XGWangYi.ui.discovery.OtherUserActivity;
import cn.quavero.XGWangYi.utils.CommonUtils;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.UserSession;
import cn.quavero.XGWangYi.utils.PropertiesUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class MyAttentionListActivity extends BaseActivity implements DecryptionEventListener, ProgressListener {
    TextView tvTitle;
    RecyclerView rvMyAttention;
    SmartRefreshLayout mSmartRefreshLayout;
    View viewLine;
    LinearLayout llDataEmpty;
    private DataRequestPresenter attentionListPresenter;
    private FansAdapter attentionAdapter;
    private AttentionPresenter addAttentionPresenter;
    private List<FansUser> attentionList;
    /**
     * Starts at 1; load-more increments it, refresh resets it to 1, and error rolls back a failed
     * load-more.
     */
    private int currentPage = 1;
    /**
     * Taken from the server's total, then decremented locally when a row is removed.
     */
    private int totalCount = 0;
    /**
     * Index of the row last clicked; read later by the asynchronous callbacks.
     */
    private int clickedPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_attention_list);
        ButterKnife.bind(this);
        // init creates the adapter before setListener attaches listeners to it, so this order is
        // required.
        init();
        setListener();
        reLayout();
        requestAttentionList();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 38 is the request code used when OtherUserActivity is opened from a head click.
        if (data != null && requestCode == 38) {
            // An id of 0 means the user is no longer followed
            int attentionId = data.getIntExtra("attention_id", 0);
            if (attentionId == 0) {
                // The bounds check guards against the list having shrunk since the click, for
                // example after a refresh.
                if (clickedPosition < attentionList.size()) {
                    attentionList.remove(clickedPosition);
                    attentionAdapter.notifyItemRemoved(clickedPosition);
                }

            } else {
                if (clickedPosition < attentionList.size()) {
                    // A nonzero id is stored on the row, so a later tv_attention click sends that
                    // id.
                    attentionList.get(clickedPosition).setID(attentionId);
                }

            }
        }
    }

    @Override
    protected void init() {
        attentionList = new ArrayList<>();
        attentionListPresenter = new DataRequestPresenter();
        attentionListPresenter.attachView(this);
        addAttentionPresenter = new AttentionPresenter(this);
        addAttentionPresenter.attachView(this);
        // The adapter holds the same list instance, so changing attentionList and then calling a
        // notify method updates the display.
        attentionAdapter = new FansAdapter(this, attentionList, 1);
        rvMyAttention.setLayoutManager(new LinearLayoutManager(this));
        rvMyAttention.setAdapter(attentionAdapter);
    }

    @Override
    protected void findViewById() {

    }

    @Override
    protected void reLayout() {
        tvTitle.setText(R.string.my_attention);
        viewLine.setVisibility(View.GONE);

    }

    @Override
    protected void setListener() {
        attentionAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                clickedPosition = position;

                switch (view.getId()) {
                    case R.id.tv_attention:
                        // Drops a rapid repeat tap so one tap sends one request.
                        if (CommonUtils.isDoubleClick()) {
                            return;
                        }
                        addAttention(attentionList.get(position).getAttentionuser(), attentionList.get(position).getID());
                        break;
                    case R.id.iv_head:
                        FansUser data = attentionList.get(position);
                        DebugLog.logInfo("  json " + data.toJson());
                        // Copies the row's fields into a DailyUser, which is passed to the profile
                        // screen as JSON in the "value" extra.
                        JsonUtils user = new DailyUser(data.getAttentionuser(), String.valueOf(data.getGgNumber()), data.getUserPhoto(), data.getUserName(), data.getUserSex(), data.getUserSign(), data.getAttentionCount(),
                                data.getFansCount(), data.getBySubscriptionCount(), data.getID(), data.getLevelName(), data.getLevelId(), data.getUserPhone());
                        Intent other = new Intent(MyAttentionListActivity.this, OtherUserActivity.class);
                        other.putExtra("value", user.toJson());
                        MyAttentionListActivity.this.startActivityForResult(other, 38);
                        PropertiesUtil.saveProperty(MyAttentionListActivity.this, "个人主页_素材列表", "", "");
                        break;
                }
            }
        });
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The page is incremented before the request; error decrements it again if the
                // load fails.
                currentPage++;
                requestAttentionList();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                currentPage = 1;
                requestAttentionList();
            }
        });

    }

    @Override
    public void onDecryptionResult(HttpReturnData.DecryptionData result) {
        // Ends the header or footer animation for both refresh and load-more answers.
        finishRefresh();
        if (result != null) {
            if (result.attentionList != null) {
                totalCount = result.attentionList.getTotalItems();
                tvTitle.setText(getResources().getString(R.string.my_attention) + " " + CommonUtils.formatCount(totalCount));
                UserSession.getInstance().getCurrentUser(this).setAttentionCount(totalCount);
                int totalPage = result.attentionList.getTotalPages();
                int page = result.attentionList.getCurrentPage();
                // A page-1 answer replaces the list; any later page is appended.
                if (page == 1) {
                    attentionList.clear();
                }
                // Keep the page counter from running past the last page
                if (page > totalPage && totalPage >= 0) {
                    // For example, if the server reports page 4 but only 3 pages in total,
                    // currentPage drops to 3, so the next load-more asks for page 4 again.
                    currentPage = totalPage;
                }
                List<FansUser> items = result.attentionList.getItems();
                if (items != null) {
                    if (items.size() > 0) {

                        attentionList.addAll(items);
                        attentionAdapter.notifyDataSetChanged();
                    }
                }
                if (attentionList.size() == 0) {
                    // An empty result ends the screen with RESULT_OK so the caller can react.
                    setResult(RESULT_OK);
                    finish();
                }
            }
        }
        hideProgress();
    }

    @Override
    public void onProgressUpdated(int resultCode, String message, int attentionId) {
        // Only resultCode 1 with attentionId 0 removes the row.
        if (resultCode==1&&attentionId == 0) {
            DebugLog.logInfo("  attentionResult ");
            if (clickedPosition < attentionList.size()) {
                // The broadcast is sent before removal, because it needs the row's user id.
                sendRefreshBroadcast(attentionList.get(clickedPosition).getAttentionuser(), attentionId);
                attentionList.remove(clickedPosition);
                attentionAdapter.notifyItemRemoved(clickedPosition);
            }
            if (attentionList.size() == 0) {
                finish();
            }
            // The count is updated locally without a refetch; for example, 12 becomes 11.
            totalCount--;
            tvTitle.setText(getResources().getString(R.string.my_attention) + totalCount);
        }
        hideProgress();
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void error(Throwable throwable) {
        // Only a failed load-more rolls back the page, which isLoading distinguishes from a
        // refresh. For example, a failed page 3 returns currentPage to 2, so the next load-more
        // retries page 3.
        if (mSmartRefreshLayout.isLoading() && currentPage > 1) {
            currentPage--;
        }
        finishRefresh();
        hideProgress();
        CommonUtils.showRequestError(this, throwable);
        // Only the error path toggles the empty view; success with rows never calls this.
        updateEmptyView();
    }

    public void OnClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                MyAttentionListActivity.this.finish();
                break;
        }


    }

    private void sendRefreshBroadcast(String attentionUser, int attentionId) {
        Intent intent = new Intent("com.quavero.study.ACTION_REFRESH_DATA");
        intent.putExtra("userId", attentionUser);
        intent.putExtra("id", attentionId);
        // LocalBroadcastManager delivers only to receivers registered in this process.
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        DebugLog.logInfo(" sendBroadCast ");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        hideProgress();
        // The null checks cover the case where init never ran.
        if (addAttentionPresenter != null) {
            addAttentionPresenter.detachView();
        }
        if (attentionListPresenter != null) {
            attentionListPresenter.detachView();
        }
    }


    private void addAttention(String userId, int id) {
        User user = UserSession.getInstance().getCurrentUser(this);
        HttpParameterData.InputParameter parameter = new HttpParameterData.InputParameter();
        parameter.datatype = "AddAttention";
        parameter.userId = user.getUserId();
        parameter.token = user.getLoginToken();
        parameter.attentionUserId = userId;
        parameter.attentionId = id;
        addAttentionPresenter.follow(parameter, id);
    }

    private void requestAttentionList() {
        User user = UserSession.getInstance().getCurrentUser(this);
        HttpParameterData.InputParameter parameter = new HttpParameterData.InputParameter();
        parameter.datatype = "GetAttentionList";
        parameter.userId = user.getUserId();
        parameter.token = user.getLoginToken();
        parameter.type = 1;
        parameter.page = currentPage;
        // Ten rows per page; together with page, this decides which slice the server returns.
        parameter.pageSize = 10;
        attentionListPresenter.requestData(parameter);
    }

    private void updateEmptyView() {
        if (attentionList.size() == 0) {
            mSmartRefreshLayout.setVisibility(View.GONE);
            llDataEmpty.setVisibility(View.VISIBLE);
        } else {
            llDataEmpty.setVisibility(View.GONE);
            mSmartRefreshLayout.setVisibility(View.VISIBLE);
        }
    }

    private void finishRefresh() {
        mSmartRefreshLayout.finishRefresh();
        // resetNoMoreData clears any no-more-data state, so load-more can run again after any
        // answer.
        mSmartRefreshLayout.resetNoMoreData();
        mSmartRefreshLayout.closeHeaderOrFooter();
    }
}
