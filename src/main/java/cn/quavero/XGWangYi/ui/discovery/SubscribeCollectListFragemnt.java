/*
 * Shows the user's collected subscription contents as a paged, pull-to-refresh list and lets them
 * un-collect an item or open its detail screen. The fragment is the view of two presenters:
 * SubscribeStatePresenter loads pages, whose answers arrive in onChatClosed, and CollectPresenter
 * sends un-collect requests, whose answers arrive in onIntStringIntDone; failures arrive in error.
 * currentPage is raised before a load-more request and lowered again when it fails, page 1
 * replaces the list and later pages append to it. The empty view is recomputed after list changes,
 * and a local broadcast updates the item that was last opened.
 */
package cn.quavero.XGWangYi.ui.discovery;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.adapter.discovery.SubscribeDataAdapter;
import cn.quavero.XGWangYi.base.BaseFragment;
import cn.quavero.XGWangYi.entity.EnglishWord.ListDataPager;
import cn.quavero.XGWangYi.entity.HttpParameterData;
import cn.quavero.XGWangYi.entity.HttpReturnData;
import cn.quavero.XGWangYi.entity.User;
import cn.quavero.XGWangYi.entity.subscrib.SubscriptionContent;
import cn.quavero.XGWangYi.presenter.CollectPresenter;
import cn.quavero.XGWangYi.h.b.subscription.SubscribeStatePresenter;
import cn.quavero.XGWangYi.callback.ChatListener;
import cn.quavero.XGWangYi.callback.IntStringIntDoneListener;
import cn.quavero.XGWangYi.ui.MainActivity;
import cn.quavero.XGWangYi.utils.CommonUtils;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.UserSession;
import cn.quavero.XGWangYi.view.NoUnderlineColorSpan;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class SubscribeCollectListFragemnt extends BaseFragment implements ChatListener, IntStringIntDoneListener {
    RecyclerView rcv;
    LinearLayout layoutEmpty;
    SmartRefreshLayout refreshLayout;
    TextView tvEmpty;
    TextView tvAction;
    ImageView ivDataEmpty;

    /**
     * Sends un-collect requests; its results come back through onIntStringIntDone.
     */
    private CollectPresenter model;
    SubscribeStatePresenter presenter;

    SubscribeDataAdapter adapter;
    List<SubscriptionContent> subscriptionList;

    /**
     * Expected number of items per full page; load-more uses it to decide whether another page can
     * exist.
     */
    private int pageSize = 10;
    /**
     * One-based page number sent with the next list request; a value of 1 makes the answer replace
     * the list.
     */
    private int currentPage = 1;

    User user;

    /**
     * Row of the last child click; onIntStringIntDone removes this row, so it must be set before
     * any un-collect request.
     */
    private int clickedPosition = 0;
    /**
     * Row last opened in the detail screen, or -1 when none has been opened; the state broadcast
     * updates this row.
     */
    private int selectedPosition = -1;

    protected void initViews() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = getLayoutInflater().inflate(R.layout.fragment_subcription_collect_rcv_list, null);
        // Binding must come first, because initData and initListeners use the bound views.
        ButterKnife.bind(this, rootView);
        // The list presenter must exist before initData, since initData calls loadData, which
        // sends its request through it.
        presenter = new SubscribeStatePresenter();
        presenter.attachView(this);
        initData();
        initViews();
        initListeners();
        registerReceiver();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the receiver that onCreateView registered; skipped when the fragment is no
        // longer attached to an activity.
        if (getActivity() != null) LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // model stays null if onCreateView never ran, hence the check.
        if (model != null) {
            model.detachView();
        }
        if(presenter != null) presenter.detachView();
    }

    @Override
    public void onChatOpened(HttpReturnData.DecryptionData decryptionData) {

    }

    @Override
    public void onChatClosed(HttpReturnData.DecryptionData data) {
        finishRefreshing();
        // Only a positive code counts as success. On any other code the list and empty view stay
        // as they were, the refresh indicators are stopped and a failed later page is requested
        // again by the next load-more.
        if (data.code > 0) {
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // SubscriptionContent items, not plain maps.
            Type type = new TypeToken<ListDataPager<SubscriptionContent>>() {
            }.getType();
            // The response content is turned back into JSON and parsed again as a page of
            // subscription items.
            ListDataPager<SubscriptionContent> listData = new Gson().fromJson(data.msContent.toJson(), type);
            if (listData != null && listData.getCurrentPage() == 1) {
                subscriptionList.clear();
            }
            if (listData != null && listData.getItems() != null && listData.getItems().size() > 0) {
                subscriptionList.addAll(listData.getItems());
            }
            adapter.notifyDataSetChanged();
            updateEmptyView();
        } else if (currentPage > 1) {
            currentPage--;
        }
    }

    @Override
    public void error(Throwable e) {
        CommonUtils.showRequestError(getActivity(), e);
        // Only a failed load-more steps back; un-collect failures also end here.
        if (refreshLayout.isLoading() && currentPage > 1) currentPage--;
        finishRefreshing();
        // Only an empty list switches to the network-error state; rows already shown are left in
        // place.
        if (subscriptionList.size() == 0) { //收藏页面刷新报错
            layoutEmpty.setVisibility(View.VISIBLE);
            tvEmpty.setText(R.string.connect_web_fail);
            ivDataEmpty.setImageResource(R.mipmap.icon_net_error);
            tvAction.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showProgress() {
    }

    @Override
    public void hideProgress() {

    }

    protected void initListeners() {
        // Child views (the delete button and the content area) have their own handlers here; the
        // position is stored first so the un-collect result can find its row.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                clickedPosition = position;
                switch (view.getId()) {
                    // Asks the server to un-collect this row with the same request that
                    // cancelCollect builds.
                    case R.id.ll_history_delete:
                        HttpParameterData.InputParameter param = new HttpParameterData.InputParameter();
                        param.datatype = "AddMsCollect";
                        param.userId = user.getUserId();
                        param.token = user.getLoginToken();
                        param.contentId = subscriptionList.get(position).getMsContentId();
                        param.collectId = subscriptionList.get(position).getCollectId();
                        param.type = 1;
                        model.collect(param);
                        break;

                    case R.id.rl_history_content:
                        SubscriptionContent subscribe = subscriptionList.get(position);
                        // A false flag means the content is gone, so the user is told and the item
                        // is un-collected at once.
                        if (subscribe.isFlag()) {
                            selectedPosition = position;
                            Intent intent = new Intent(getActivity(), SubscribArticleDetailsActivity.class);
                            intent.putExtra("data", subscribe.toJson());
                            intent.putExtra("position", position);
                            // Request code 0; the detail screen's result is handled in
                            // onActivityResult.
                            startActivityForResult(intent, 0);
                        } else {
                            showToast(R.string.this_content_has_been_deleted);
                            cancelCollect(position);
                        }
                        break;
                }
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                selectedPosition = position;
                Intent intent = new Intent(getActivity(), SubscribArticleDetailsActivity.class);
                SubscriptionContent subscribe = subscriptionList.get(position);
                intent.putExtra("data", subscribe.toJson());
            }
        });

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                DebugLog.logMessage("onLoadMore");
                // Fewer items than one page means the server has nothing more, e.g. 7 items with
                // pageSize 10 simply stop the footer.
                if (adapter.getData().size() < pageSize) {
                    refreshlayout.finishLoadMore();
                } else {
                    currentPage++;
                    loadData();
                    // This runs right after the request is sent, so it still sees the old count:
                    // 20 items give 20 % 10 = 0 and keep load-more on, 25 items mark the end;
                    // finishRefreshing clears that mark again on the next answer.
                    if (adapter.getItemCount() % pageSize != 0) {
                        refreshlayout.finishLoadMoreWithNoMoreData();
                    }
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Going back to page 1 makes the answer clear the list before the new items are
                // added; the local "expand_subscription" broadcast goes out on every refresh.
                currentPage = 1;
                Intent intent = new Intent("expand_subscription");
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                loadData();
            }
        });

        tvAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The retry button reloads from page 1 only when the service check passes;
                // otherwise nothing happens.
                if (CommonUtils.isServiceAvailable(getActivity())) {
                    currentPage = 1;
                    loadData();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // A missing extra counts as still collected, so the row is kept; only an explicit
            // false removes the row at the returned position.
            boolean hasCollect = data.getBooleanExtra("str-state", true);
            if (!hasCollect) {
                int position = data.getIntExtra("str-position", 0);
                subscriptionList.remove(position);
                adapter.notifyDataSetChanged();
            }
            updateEmptyView();
        }
    }

    //region private method
    private void finishRefreshing() {
        // Stops both header and footer and clears the no-more-data state, so a later load-more can
        // run again.
        refreshLayout.finishRefresh();
        refreshLayout.closeHeaderOrFooter();
        refreshLayout.resetNoMoreData();
    }

    private void updateEmptyView() {
        if (subscriptionList.size() == 0) {
            // Builds the empty-state text with a clickable part that leads back to the main
            // screen.
            SpannableString spannableString = new SpannableString(context.getResources().getString(R.string.no_collect));
            NoUnderlineColorSpan noUnderlineColorSpan = new NoUnderlineColorSpan(context, R.color.green_1BCFC8) {
                @Override
                public void onClick(@NotNull View widget) {
                    Intent i = new Intent(context, MainActivity.class);
                    // Posts 20 on the "TASK_ID" event bus before starting MainActivity and
                    // finishing the host activity.
                    LiveEventBus.get("TASK_ID").post(20);
                    activity.startActivity(i);
                    activity.finish();
                }
            };
            // The link covers three characters that end four before the end of the string, e.g.
            // for a 20-character string, characters 13 to 15.
            spannableString.setSpan(noUnderlineColorSpan, spannableString.length() - 7, spannableString.length() - 4, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            layoutEmpty.setVisibility(View.VISIBLE);
            tvEmpty.setHighlightColor(Color.TRANSPARENT);
            // LinkMovementMethod is what makes the span receive clicks; a transparent highlight
            // hides the press color.
            tvEmpty.setMovementMethod(LinkMovementMethod.getInstance());
            rcv.setVisibility(View.GONE);
            tvEmpty.setText(spannableString);
            ivDataEmpty.setImageResource(R.mipmap.icon_data_empty);
            tvAction.setVisibility(View.GONE);
        } else {
            // With items present, the list replaces the empty or error layout.
            layoutEmpty.setVisibility(View.GONE);
            rcv.setVisibility(View.VISIBLE);
        }
    }

    public void refreshData() {
        loadData();
    }

    public void loadData() {
        HttpParameterData.InputParameter param = new HttpParameterData.InputParameter();
        param.datatype = "GetMsContentList";
        param.userId = user.getUserId();
        param.token = user.getLoginToken();
        param.msType = 0;
        param.type = 4;
        param.page = currentPage;
        // A fixed 10, the same value as pageSize, so a full page matches the load-more checks.
        param.pageSize = 10;
        // The answer arrives asynchronously in onChatClosed, or in error on failure.
        presenter.loadMessages(param);
    }

    protected void initData() {
        model = new CollectPresenter();
        model.attachView(this);

        subscriptionList = new ArrayList<>();
        // The user must be read before loadData, which copies its id and token into the request.
        user = UserSession.getInstance().getCurrentUser(context);

        loadData();

        // The adapter shares subscriptionList, so the notify calls elsewhere reflect direct
        // changes to that list.
        adapter = new SubscribeDataAdapter(subscriptionList, true, true, getResources().getString(R.string.cancel_collect), getActivity());
        rcv.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        rcv.setAdapter(adapter);
    }

    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.quavero.study.ACTION_SUBSCRIPTION_STATE");
        filter.addAction("com.quavero.study.ACTION_SUBSCRIPTION");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, filter);
    }

    private void updateSmartGuid(int SmartGuidId, String SmartGuid[]) {
        // Without an opened item (-1) the broadcast is ignored; otherwise its string array is
        // stored on that row and only that row is redrawn.
        if (selectedPosition != -1) {
            subscriptionList.get(selectedPosition).setSmartGuidArr(SmartGuid);
            adapter.notifyItemChanged(selectedPosition);
        }
    }

    /**
     * Un-collects the given row; the result is matched through clickedPosition, which the click
     * listener has already set to this position.
     */
    private void cancelCollect(int position) {
        HttpParameterData.InputParameter param = new HttpParameterData.InputParameter();
        param.datatype = "AddMsCollect";
        param.userId = user.getUserId();
        param.token = user.getLoginToken();
        param.contentId = subscriptionList.get(position).getMsContentId();
        param.collectId = subscriptionList.get(position).getCollectId();
        param.type = 1;
        model.collect(param);
    }

    //endregion

    //region 广播
    final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            DebugLog.logInfo("action  " + intent.getAction());
            // Only the state action has a case; the other registered action runs no code here.
            switch (intent.getAction()) {
                case "com.quavero.study.ACTION_SUBSCRIPTION_STATE":
                    int msgId = intent.getIntExtra("msg_id", 0);
                    String[] status = intent.getStringArrayExtra("content");
                    updateSmartGuid(msgId, status);
                    break;
            }
        }
    };

    @Override
    public void onIntStringIntDone(int state, String tip, int position) {
        DebugLog.logInfo(" resultCode " + state + "  result " + tip + "  collectid " + position);
        // State 1 is success: the row at clickedPosition is removed if it still exists; any other
        // state shows the returned tip and keeps the list.
        if (state == 1) {
            if (clickedPosition < subscriptionList.size()) {
                adapter.notifyItemRemoved(clickedPosition);
                subscriptionList.remove(clickedPosition);
            }
        } else {
            CommonUtils.showToast(getActivity(), tip);
        }
        updateEmptyView();
    }

    //endregion
}
