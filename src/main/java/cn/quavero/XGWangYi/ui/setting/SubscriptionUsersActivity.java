/*
 * Lists the users who subscribe to one account, whose JSON arrives in the "value" intent extra.
 * init fills in the header, creates the adapter and presenter, and asks for page 1.
 * Pull-to-refresh resets the page to 1, while load-more advances it. Results come back through
 * onDecryptionJob, which replaces the list on page 1 and appends on later pages, or through error,
 * which rolls the page counter back. Tapping a row opens that user's profile. Returning to the
 * screen reloads everything from page 1.
 */
package cn.quavero.XGWangYi.ui.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.adapter.discovery.BySubscriptionAdapter;
import cn.quavero.XGWangYi.base.BaseActivity;
import cn.quavero.XGWangYi.base.JsonUtils;
import cn.quavero.XGWangYi.entity.DailyUser;
import cn.quavero.XGWangYi.entity.HttpParameterData;
import cn.quavero.XGWangYi.entity.HttpReturnData;
import cn.quavero.XGWangYi.entity.User;
import cn.quavero.XGWangYi.entity.discovery.BySubscription;
import cn.quavero.XGWangYi.entity.subscrib.SubscriptionAccount;
import cn.quavero.XGWangYi.callback.DecryptionJobListener;
import cn.quavero.XGWangYi.presenter.InputRequestPresenter;
import cn.quavero.XGWangYi.ui.discovery.OtherUserActivity;
import cn.quavero.XGWangYi.utils.CommonUtils;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.UserSession;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class SubscriptionUsersActivity extends BaseActivity implements DecryptionJobListener {
    AppBarLayout appBarLayout;
    Toolbar mToolbar;
    TextView tvTitle;
    ImageView ivBack;
    TextView tvName;
    TextView tvCount;
    ImageView ivHead;
    RecyclerView rvBySubscription;
    SmartRefreshLayout mSmartRefreshLayout;
    LinearLayout layoutEmpty;
    TextView tvEmpty;

    private InputRequestPresenter presenter;

    /**
     * This is the same list object the adapter was given. It is changed in place and followed by
     * notifyDataSetChanged, and it must never be reassigned after init.
     */
    private List<BySubscription> subscriptionUsers;
    private BySubscriptionAdapter adapter;

    SubscriptionAccount subscriptionAccount;
    private int page = 1; // 加载更多使用

    /**
     * Left empty because ButterKnife.bind in onCreate has already filled the view fields.
     */
    @Override
    protected void findViewById() {
    }

    @Override
    protected void setListener() {
        // 滑动监听
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                DebugLog.logDebug("verticalOffset  " + verticalOffset + "  " + appBarLayout.getHeight());
                // The bar counts as collapsed only when it has scrolled by its full height minus
                // the toolbar's height. For example, an app bar of 600 px and a toolbar of 150 px
                // give a collapsed offset of -450. The nonzero check keeps a bar whose height
                // equals the toolbar's height from counting as collapsed while it is at rest.
                if (verticalOffset != 0 && verticalOffset == -(appBarLayout.getHeight() - mToolbar.getHeight())) {
                    //达到折叠效果
                    mToolbar.setBackgroundColor(getResources().getColor(R.color.white));
                    tvTitle.setVisibility(View.VISIBLE);
                } else {
                    //还原Toolbar样式
                    mToolbar.setBackgroundColor(getResources().getColor(R.color.trans_half));
                    tvTitle.setVisibility(View.INVISIBLE);
                }
            }
        });
        // 返回
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // This uses adapter, which init creates. For that reason onCreate must call init before
        // setListener.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter clickedAdapter, View view, int position) {
                // 跳转到其它用户中心
                Intent toOtherUserIntent = new Intent(SubscriptionUsersActivity.this, OtherUserActivity.class);
                // The position indexes subscriptionUsers directly, which holds because the adapter
                // was built on this same list.
                BySubscription subscription = subscriptionUsers.get(position);
                DailyUser dailyUser = new DailyUser(
                        subscription.getUserId(),
                        subscription.getGgNumber(),
                        subscription.getUserPhoto(),
                        subscription.getUserName(),
                        subscription.getUserSex(),
                        subscription.getUserSign(),
                        subscription.getAttentionCount(),
                        subscription.getFansCount(),
                        subscription.getBySubscriptionCount(),
                        subscription.getAttentionId(),
                        subscription.getLevelName(),
                        subscription.getLevelId(),
                        subscription.getUserPhone()
                );
                // The profile screen gets the user as JSON in the "value" extra, the same key this
                // screen reads its own input from.
                toOtherUserIntent.putExtra("value", dailyUser.toJson());
                startActivity(toOtherUserIntent);
            }
        });
        // 监听刷新和加载更多
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is advanced before the request. If the request fails, error undoes the
                // increment.
                page++;
                loadSubscriptionUsers();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // 下拉刷新的 时候 重置页数
                page = 1;
                loadSubscriptionUsers();
            }
        });
    }

    @Override
    protected void init() {
        // If the extra is missing or cannot be parsed into an account, the lines below have
        // nothing to read from.
        subscriptionAccount = JsonUtils.jsonStrToObject(getIntent().getStringExtra("value"), SubscriptionAccount.class);
        tvTitle.setText(subscriptionAccount.getMsName() + "(" + CommonUtils.formatCount(subscriptionAccount.getSubscriptionCount()) + ")");
        tvName.setText(subscriptionAccount.getMsName());
        tvCount.setText(CommonUtils.formatCount(subscriptionAccount.getSubscriptionCount()));
        // 加载头像
        Glide.with(this)
                .load(subscriptionAccount.getMsLogo())
                .apply(new RequestOptions().placeholder(R.mipmap.icon_default_head)
                        .error(R.mipmap.icon_default_head)
                        .circleCrop()
                ).into(ivHead);
        DebugLog.logDebug("url " + subscriptionAccount.getMsLogo());
        presenter = new InputRequestPresenter();
        // Attaching this activity lets the presenter deliver results to onDecryptionJob and error.
        presenter.attachView(this);
        subscriptionUsers = new ArrayList<>();
        adapter = new BySubscriptionAdapter(this, subscriptionUsers);
        rvBySubscription.setLayoutManager(new LinearLayoutManager(this));
        rvBySubscription.setAdapter(adapter);
        loadSubscriptionUsers();
    }

    @Override
    protected void reLayout() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription_users);
        ButterKnife.bind(this);
        init();
        setListener();

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void error(Throwable ex) {
        // This rolls back the increment made by load-more so the next attempt asks for the same
        // page. The counter never goes below 1.
        if (page > 1) {
            page--;
        }
        mSmartRefreshLayout.finishRefresh();
        // The footer's no-more-data state is cleared after every response, so load-more stays
        // available on later pulls.
        mSmartRefreshLayout.resetNoMoreData();
        mSmartRefreshLayout.closeHeaderOrFooter();
        CommonUtils.showRequestError(this, ex);
    }

    @Override
    public void onDecryptionJob(HttpReturnData.DecryptionData mDecryptionData) {
        mSmartRefreshLayout.resetNoMoreData();
        mSmartRefreshLayout.finishRefresh();
        mSmartRefreshLayout.closeHeaderOrFooter();
        DebugLog.logInfo("mDecryptionData:" + mDecryptionData.toJson());
        // Only code 1 updates the list. Any other code just stops the refresh indicators.
        if (mDecryptionData.code == 1) {
            if (mDecryptionData.bySubscriptionList != null) {
                int maxPager = mDecryptionData.bySubscriptionList.getTotalPages();
                // Page 1 replaces the list instead of adding to it. This is why a refresh does not
                // duplicate rows.
                if (mDecryptionData.bySubscriptionList.getCurrentPage() == 1)
                    subscriptionUsers.clear();
                //当最后一页刚好不到这个数据的时候
                if (page > maxPager && maxPager >= 0) {
                    // For example, page 4 with totalPages 3 is clamped to 3, so the next load-more
                    // asks for page 4 again rather than 5.
                    page = maxPager;
                }
                subscriptionUsers.addAll(mDecryptionData.bySubscriptionList.getItems());
                adapter.notifyDataSetChanged();
            }
        }

        subscriptionUsers.size();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        //重新加载
        page = 1;
        subscriptionUsers.clear();
        adapter.notifyDataSetChanged();
        loadSubscriptionUsers();
    }

    /**
     * 加载订阅该账号的用户列表
     */
    private void loadSubscriptionUsers() {
        // The call reads the current user's id and login token from the session. It relies on a
        // user being logged in.
        User user = UserSession.getInstance().getCurrentUser(this);
        HttpParameterData.InputParameter parameter = new HttpParameterData.InputParameter();
        parameter.datatype = "GetBySubscription";
        parameter.msID = subscriptionAccount.getMsID();
        parameter.userId = user.getUserId();
        parameter.token = user.getLoginToken();
        // Pages hold 10 rows, and the server's currentPage and totalPages in the response decide
        // whether rows are replaced and where page is clamped.
        parameter.pageSize = 10;
        parameter.page = page;
        presenter.requestInput(parameter);
    }

    @Override
    public void hideProgress() {
    }
}
