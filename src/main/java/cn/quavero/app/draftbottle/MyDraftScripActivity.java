/*
 * Lists the current user's drift-bottle slips page by page and lets the user open a sender's
 * profile or report a slip. init builds the adapter over draftScripList and loads the first page.
 * The refresh and load-more handlers request page 1 or currentPage + 1 through UserInfoPresenter.
 * myDraftResult merges each returned page into that shared list, clearing it when page 1 arrives.
 * onCreate binds the views with ButterKnife before init and setListener, since both use them.
 */
package cn.quavero.app.draftbottle;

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
import butterknife.Unbinder;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.base.BaseActivity;
import cn.quavero.XGWangYi.entity.DailyUser;
import cn.quavero.XGWangYi.entity.DraftScrip;
import cn.quavero.XGWangYi.entity.EnglishWord.ListDataPager;
import cn.quavero.XGWangYi.entity.HttpParameterData;
import cn.quavero.XGWangYi.entity.HttpReturnData;
import cn.quavero.XGWangYi.entity.User;
import cn.quavero.XGWangYi.user.UserInfoPresenter;
import cn.quavero.XGWangYi.callback.DraftListener;
import cn.quavero.XGWangYi.ui.discovery.OtherUserActivity;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.UserSession;
import cn.quavero.XGWangYi.utils.dialog.DialogFactory;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MyDraftScripActivity extends BaseActivity implements DraftListener {

    /**
     * Page size sent with every request; load-more also uses it to tell whether the last page
     * shown was partial.
     */
    public static int pageSize = 10;

    ImageView ivBack;
    TextView tvTitle;
    TextView tvSure;
    LinearLayout layoutEmpty;
    RecyclerView rcv;
    RefreshLayout refreshLayout;

    Unbinder unbinder;

    MyDraftScripAdapter adapter;
    /**
     * Backing list shared with the adapter; myDraftResult changes it in place and then notifies
     * the adapter, so it must not be swapped for a new list.
     */
    List<DraftScrip> draftScripList;
    UserInfoPresenter presenter;
    /**
     * Session user read in init; its id and token go into every request sent from this screen.
     */
    User user;
    /**
     * Pages are 1-based. Load-more requests the next page; this is updated when a page arrives.
     */
    int currentPage = 1;

    @Override
    protected void findViewById() {

    }

    @Override
    protected void setListener() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                DebugLog.logMessage("onLoadMore");
                // The next page is requested; currentPage only advances when that page arrives.
                getDataList(currentPage + 1);
                // Two seconds later the header or footer is closed, whether or not the response
                // has arrived.
                refreshlayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshlayout.finishRefresh();
                        refreshlayout.closeHeaderOrFooter();
                    }
                }, 2000);
                // 当前条数不足整页时说明已无更多数据
                if (adapter.getItemCount() % pageSize != 0){
                    // The check uses the count shown before the requested page arrives. Example:
                    // 25 items with a page size of 10 leave 5, so paging stops; 20 items leave 0,
                    // so load-more stays on.
                    refreshlayout.finishLoadMoreWithNoMoreData();
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                DebugLog.logMessage("onRefresh");
                // This reloads page 1, whose response clears the list.
                getDataList(1);
                refreshlayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Clears any no-more-data state set by load-more, so paging can start
                        // again after a refresh.
                        refreshlayout.resetNoMoreData();
                        refreshlayout.closeHeaderOrFooter();
                    }
                }, 2000);
            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // Finishes this screen and starts GameActivity, as the back key also does in
                    // onKeyDown.
                    finish();
                    startActivity(GameActivity.class);
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // A tap on an item's child view asks for that slip's sender profile; the answer
                // arrives at userResult.
                HttpParameterData.InputParameter inputParameter = new HttpParameterData.InputParameter();
                inputParameter.datatype = "GetUserInfo";
                inputParameter.userId = user.getUserId();
                inputParameter.token = user.getLoginToken();
                inputParameter.byUserId = draftScripList.get(i).getFromStrUserId();
                presenter.getUserInfo(inputParameter);
            }
        });
        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter baseQuickAdapter, View view, final int i) {
                // A new confirmation dialog is built on each long press. Confirming opens
                // DraftReportActivity with the slip as JSON, unless the slip's accusation count is
                // already above zero.
                View dialogView = getLayoutInflater().inflate(R.layout.dialog_two_button, null);
                final Dialog reportDialog = DialogFactory.createCenteredDialogWithMargin((Activity) mContext, dialogView, false, 50);
                TextView tvHint = (TextView) dialogView.findViewById(R.id.tv_dialog_hint);
                tvHint.setText("是否举报本条密令？");
                final TextView tvCancel = (TextView) dialogView.findViewById(R.id.tv_cancel);
                TextView tvSure = (TextView) dialogView.findViewById(R.id.tv_sure);
                tvCancel.setText(R.string.cancel);
                tvSure.setText(R.string.sure);
                tvSure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        reportDialog.cancel();
                        // Any accusation count above zero blocks a second report and only shows a
                        // toast.
                        if (draftScripList.get(i).getAccusCount() > 0){
                            showShortToast("您已经举报过了，不可以在举报");
                        }else {
                            Intent intent = new Intent(MyDraftScripActivity.this, DraftReportActivity.class);
                            intent.putExtra(DraftReportActivity.key_draft_scrip,draftScripList.get(i).toJson());
                            startActivity(intent);
                        }
                    }
                });
                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        reportDialog.cancel();
                    }
                });
                reportDialog.show();
                // The long click is reported as not consumed.
                return false;
            }
        });
    }

    @Override
    protected void reLayout() {

    }

    @Override
    protected void init() {
        // The right-hand title button is hidden on this screen.
        tvSure.setVisibility(View.GONE);
        rcv.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        draftScripList = new ArrayList<>();
        adapter = new MyDraftScripAdapter(draftScripList);
        rcv.setAdapter(adapter);
        tvTitle.setText(getResources().getString(R.string.my_scrip));
        presenter = new UserInfoPresenter();
        presenter.attachView(this);
        user = UserSession.getInstance().getCurrentUser(mContext);
        // The first load uses currentPage, which is still 1 at this point.
        getDataList(currentPage);
    }

    /**
     * 获取我的漂流纸条列表
     */
    public void getDataList(int page) {
        // Builds a MyDriftBottle request for the given 1-based page; the response arrives at
        // myDraftResult, or at error on failure.
        HttpParameterData.InputParameter inputParameter = new HttpParameterData.InputParameter();
        inputParameter.datatype = "MyDriftBottle";
        inputParameter.userId = user.getUserId();
        inputParameter.token = user.getLoginToken();
        inputParameter.page = page;
        inputParameter.pageSize = pageSize;
        presenter.getMyDraft(inputParameter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_draft_scrip);
        unbinder = ButterKnife.bind(this);
        init();
        setListener();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes this screen and opens GameActivity, and super.onKeyDown still handles the
        // key afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
                finish();
                startActivity(GameActivity.class);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void myDraftResult(HttpReturnData.DecryptionData returnData) {
        // Any code below 1 counts as a failure; the list, currentPage and the views are left
        // unchanged.
        if (returnData.code < 1) {
            showShortToast("获取数据失败");
            return;
        }
        // The page object is turned into JSON and parsed again through the TypeToken, which gives
        // Gson the generic ListDataPager<DraftScrip> type.
        Type type = new TypeToken<ListDataPager<DraftScrip>>() {
        }.getType();
        Gson gson = new Gson();
        ListDataPager<DraftScrip> listDataPager = gson.fromJson(returnData.driftBottleList.toJson(), type);

        // A response with zero total items changes neither the list nor currentPage, so only the
        // empty check below runs.
        if (listDataPager.getTotalItems() > 0) {
            DebugLog.logMessage(listDataPager.getItems().size()+"当前数据为第几页：" + listDataPager.getCurrentPage() + "一共有几页：" + listDataPager.getTotalPages());
            currentPage = listDataPager.getCurrentPage();
            // Page 1 replaces the list, which covers both the first load and a pull-to-refresh;
            // later pages are appended. Example: after pages 1 and 2 of 10 items each, a refresh
            // that returns page 1 leaves 10 items.
            if (listDataPager.getCurrentPage() == 1){
                draftScripList.clear();
                DebugLog.logMessage("清除数据，重新刷新");
            }
            if (listDataPager.getItems().size()>0){
                DebugLog.logMessage("本次获取有数据，添加数据："+listDataPager.getItems().size());
                draftScripList.addAll(listDataPager.getItems());
            }
            adapter.notifyDataSetChanged();
            if (listDataPager.getItems().size()>0){
                DebugLog.logMessage("myDraftResult:" + listDataPager.getItems().get(0).toString());
            }
        }
        // Whichever path ran, the empty view or the list is shown depending on what the list now
        // holds.
        if (draftScripList.size()>0){
            DebugLog.logMessage("有数据显示rcvContentList");
            layoutEmpty.setVisibility(View.GONE);
            rcv.setVisibility(View.VISIBLE);
        }else {
            DebugLog.logMessage("没数据显示layoutEmpty");
            layoutEmpty.setVisibility(View.VISIBLE);
            rcv.setVisibility(View.GONE);
        }
    }
    @Override
    public void error(Throwable e) {
        // A failed request only shows a toast; the list stays as it was.
        showShortToast("获取数据失败");
    }

    @Override
    public void userResult(HttpReturnData.DecryptionData returnData) {
        // A positive code opens the sender's profile. The user fields are copied into a DailyUser,
        // which is passed as JSON under value with request code 38.
        if (returnData.code > 0) {
            User user = returnData.userInfo;
            Intent intent = new Intent(mContext, OtherUserActivity.class);
            intent.putExtra("value", new DailyUser(user.getUserId(), user.getGgNumber(), user.getUserPhoto(), user.getUserName(), user.getUserSex(),
                    user.getUserSign(), user.getAttentionCount(), user.getFansCount(), user.getBySubscriptionCount(), user.getAttentionId(), user.getLevelName(),
                    user.getLevelId(), user.getUserPhone()).toJson());
            startActivityForResult(intent, 38);
        }
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }


}
