/*
 * Shows the signed-in user's followers as a paged list with pull-to-refresh and load-more, and
 * lets the user follow a follower back or open that follower's profile. loadFansPage sends a
 * request for the page held in page. Results come back through onDecryptionResult, which merges
 * the items into fansList. Failures come back through error, which can step the page counter back.
 * clickedPosition links a row tap to the later follow result in onProgressUpdated or the profile
 * result in onActivityResult, and both write the new follow state into that row.
 */
package cn.quavero.XGWangYi.ui.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import cn.quavero.XGWangYi.view.LoadingDialog;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class MyFansListActivity extends BaseActivity implements DecryptionEventListener, ProgressListener {
    /**
     * These view fields are filled by MyFansListActivity_ViewBinding and stay null until binding
     * has run in onCreate.
     */
    TextView tvTitle;
    RecyclerView rvMyFans;
    SmartRefreshLayout mSmartRefreshLayout;
    LinearLayout llDataEmpty;
    View viewLine;
    private AttentionPresenter attentionPresenter;
    private DataRequestPresenter fansListPresenter;
    /**
     * This is the 1-based number of the page last requested. onLoadMore raises it before a request
     * and onRefresh resets it to 1. error and onDecryptionResult can move it back.
     */
    private int page = 1;


    private FansAdapter fansAdapter;
    private List<FansUser> fansList;
    private LoadingDialog progressDialog;
    /**
     * This is the row index of the last tapped follow button or avatar, which the follow and
     * profile callbacks use later. Each of them first checks that it is still below
     * fansList.size(), because a refresh can shrink the list in between.
     */
    private int clickedPosition;

    @Override
    protected void findViewById() {
    }

    /**
     * When no rows are loaded, the empty-state layout replaces the refresh layout. Both the result
     * and the error paths call this, so a failed first load also shows the empty state.
     */
    private void updateEmptyView() {
        if (fansList.size() == 0) {
            mSmartRefreshLayout.setVisibility(View.GONE);
            llDataEmpty.setVisibility(View.VISIBLE);
        } else {
            llDataEmpty.setVisibility(View.GONE);
            mSmartRefreshLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDecryptionResult(HttpReturnData.DecryptionData decryptionData) {
        // Ends whichever refresh or load-more animation started this request, and clears any
        // no-more-data flag before the new page is applied.
        mSmartRefreshLayout.closeHeaderOrFooter();
        mSmartRefreshLayout.resetNoMoreData();
        mSmartRefreshLayout.finishRefresh();

        if (decryptionData != null) {
            DebugLog.logInfo("data  " + decryptionData.toJson());
            if (decryptionData.attentionList != null) {
                // The title shows the server's total item count, not the number of rows loaded so
                // far.
                tvTitle.setText(getResources().getString(R.string.my_fans) + " " + CommonUtils.formatCount(decryptionData.attentionList.getTotalItems()));


                int totalPage = decryptionData.attentionList.getTotalPages();
                int currentPage = decryptionData.attentionList.getCurrentPage();
                // A page-1 result replaces the list, so a pull-to-refresh does not append copies
                // of rows already shown.
                if (currentPage == 1) {
                    fansList.clear();
                }
                // do not page past the last page reported by the server
                if (currentPage > totalPage && totalPage >= 0) {
                    // For example, totalPage 3 with currentPage 5 sets page to 3, so the next
                    // load-more asks for page 4.
                    page = totalPage;
                }

                List<FansUser> newList = decryptionData.attentionList.getItems();
                // A null or empty page adds nothing and skips the adapter refresh.
                if (newList != null && newList.size() > 0) {
                    fansList.addAll(newList);
                    fansAdapter.notifyDataSetChanged();
                }
                // fansList holds every follower only after the last page has loaded, so its size
                // is stored as the session user's fans count at that point. For example, 23
                // followers at 10 per page give 3 pages and a count of 23 after page 3.
                if (currentPage == totalPage) {
                    UserSession.getInstance().getCurrentUser(this).setFansCount(fansList.size());
                }
                updateEmptyView();
            }
        }


        // The progress dialog is closed even when decryptionData is null.
        hideProgress();

    }

    @Override
    protected void init() {
        progressDialog = new LoadingDialog(this);
        // The list must exist before the adapter is built from it and before any result callback
        // adds to it.
        fansList = new ArrayList<>();


        // fansListPresenter carries the page requests and attentionPresenter the follow requests;
        // both are detached in onDestroy.
        fansListPresenter = new DataRequestPresenter();
        fansListPresenter.attachView(this);

        attentionPresenter = new AttentionPresenter(this);
        attentionPresenter.attachView(this);


        fansAdapter = new FansAdapter(this, fansList, 2);

        // rvMyFans is set only after view binding, which onCreate does before calling init.
        rvMyFans.setLayoutManager(new LinearLayoutManager(this));
        rvMyFans.setAdapter(fansAdapter);

    }


    @Override
    protected void setListener() {
        // Both child views record the row in clickedPosition first, so the later follow or profile
        // callback updates the right item.
        fansAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                clickedPosition = position;
                FansUser fansUser;
                switch (view.getId()) {
                    case R.id.tv_attention:
                        // Quick repeat taps are dropped, so one tap sends one follow request.
                        if (CommonUtils.isDoubleClick()) {
                            return;
                        }
                        fansUser = fansList.get(position);
                        addAttention(fansUser.getUserId(), fansUser.getAttentionId());
                        break;
                    case R.id.iv_head:
                        fansUser = fansList.get(position);
                        DebugLog.logInfo("  json fans " + fansUser.toJson());
                        // The row's fields are copied into a DailyUser, and its JSON is passed to
                        // the profile screen under the "value" extra.
                        JsonUtils jsonUtils = new DailyUser(fansUser.getUserId(), String.valueOf(fansUser.getGgNumber()), fansUser.getUserPhoto(), fansUser.getUserName(), fansUser.getUserSex(), fansUser.getUserSign(), fansUser.getAttentionCount(), fansUser.getFansCount(), fansUser.getBySubscriptionCount(), fansUser.getAttentionId(), fansUser.getLevelName(), fansUser.getLevelId(), fansUser.getUserPhone());

                        Intent intent = new Intent(MyFansListActivity.this, OtherUserActivity.class);
                        intent.putExtra("value", jsonUtils.toJson());
                        // Request code 38 is matched in onActivityResult to read back the follow
                        // state chosen on the profile screen.
                        startActivityForResult(intent, 38);
                        break;
                }

            }
        });

        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // page is raised before the request. If the request fails, error steps it back so
                // the next load-more retries the same page.
                page++;
                loadFansPage();

            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh restarts from page 1, and the page-1 result clears the list before
                // adding to it.
                page = 1;
                loadFansPage();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning without result data leaves the row unchanged.
        if (data == null) return;
        // returning from the user page: sync the follow state of the clicked item
        if (requestCode == 38) {
            if (clickedPosition < fansList.size()) {
                // A missing attention_id extra reads as 0 and marks the row as not followed (state
                // 0); any positive id marks it as followed (state 1).
                int attentionId = data.getIntExtra("attention_id", 0);
                DebugLog.logInfo("RQ_OTHER_USER attentionId " + attentionId);
                fansList.get(clickedPosition).setAttentionId(attentionId);
                if (attentionId > 0) {
                    fansList.get(clickedPosition).setState(1);
                } else {
                    fansList.get(clickedPosition).setState(0);
                }
                // Only the changed row is redrawn.
                fansAdapter.notifyItemChanged(clickedPosition);
            }


        }

    }

    @Override
    protected void reLayout() {
        // Sets the plain title label; the first result replaces it with the label plus the total
        // count.
        tvTitle.setText(R.string.my_fans);
        viewLine.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_fans);
        ButterKnife.bind(this);

        // The order matters. init needs the bound views, setListener needs fansAdapter from init,
        // and loadFansPage needs the presenter from init.
        init();
        setListener();
        reLayout();
        loadFansPage();
    }


    /**
     * This is the back-arrow handler, wired to iv_back by the binding class.
     */
    public void OnClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public void error(Throwable error) {
        CommonUtils.showRequestError(this, error);
        // Only a failed load-more steps page back; for example, a failed request for page 3 leaves
        // page at 2. A failed refresh keeps page at 1.
        if (mSmartRefreshLayout.isLoading() && page > 1) {
            page--;
        }
        // Ends both the refresh and the load-more animations as unsuccessful, whichever one was
        // running.
        mSmartRefreshLayout.finishRefresh(false);
        mSmartRefreshLayout.finishLoadMore(false);
        hideProgress();
        // The empty state is re-checked so that a failed first load with no rows shows it.
        updateEmptyView();
    }


    @Override
    public void hideProgress() {
        // Calling this while no dialog is showing does nothing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        hideProgress();
        // Both presenters are detached so no result is delivered to this activity after it is
        // destroyed.
        if (attentionPresenter != null) {
            attentionPresenter.detachView();
        }
        if (fansListPresenter != null) {
            fansListPresenter.detachView();
        }

    }


    @Override
    public void showProgress() {
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    private void loadFansPage() {
        // Each request reads the current session user for its id and login token.
        User user = UserSession.getInstance().getCurrentUser(this);
        HttpParameterData.InputParameter inputParameter = new HttpParameterData.InputParameter();
        inputParameter.datatype = "GetAttentionList";
        inputParameter.userId = user.getUserId();
        inputParameter.token = user.getLoginToken();
        // 2: list of fans
        inputParameter.type = 2;
        // page is read at call time, so onLoadMore and onRefresh set it before calling here.
        inputParameter.page = page;
        inputParameter.pageSize = 10;
        fansListPresenter.requestData(inputParameter);
    }

    private void addAttention(String attentionUserId, int attentionId) {
        User user = UserSession.getInstance().getCurrentUser(this);
        HttpParameterData.InputParameter inputParameter = new HttpParameterData.InputParameter();
        inputParameter.datatype = "AddAttention";
        inputParameter.userId = user.getUserId();
        inputParameter.token = user.getLoginToken();
        inputParameter.attentionUserId = attentionUserId;
        inputParameter.attentionId = attentionId;
        // The row's current attentionId is sent, and the resulting one comes back in
        // onProgressUpdated.
        attentionPresenter.follow(inputParameter, attentionId);
    }

    @Override
    public void onProgressUpdated(int resultCode, String msg, int attentionId) {
        DebugLog.logInfo("resultCode " + resultCode + " result " + msg + "attentionId ");
        // Only resultCode 1 updates the row; any other code just closes the progress dialog.
        if (resultCode == 1) {
            if (clickedPosition < fansList.size()) {
                fansList.get(clickedPosition).setAttentionId(attentionId);
                // A returned attentionId of 0 marks the row as not followed (state 0), and any
                // other value marks it as followed (state 1).
                if (attentionId == 0) {
                    fansList.get(clickedPosition).setState(0);
                } else {
                    fansList.get(clickedPosition).setState(1);
                }
                fansAdapter.notifyItemChanged(clickedPosition);
            }
        }

        hideProgress();
    }
}
