/*
 * Shows the subscription accounts the user follows as a paged list with pull-to-refresh and
 * load-more, and lets the user change which bound devices receive each account. Page requests go
 * through MySubscriptionPresenter and return in onRated; subscribe changes go through
 * SubscribeStatePresenter2 and return in onFollowed; both share error. selectedPosition and
 * selectedSmartGuid carry the tapped row and the chosen devices from the tap, through the device
 * picker, to the response. On success a local broadcast with the new device list is sent and also
 * received here, where rows left with no devices are removed.
 */
package cn.quavero.XGWangYi.ui.discovery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.adapter.discovery.MySubscribAdapter;
import cn.quavero.XGWangYi.base.BaseFragment;
import cn.quavero.XGWangYi.entity.Device;
import cn.quavero.XGWangYi.entity.EnglishWord.ListDataPager;
import cn.quavero.XGWangYi.entity.HttpParameterData;
import cn.quavero.XGWangYi.entity.HttpReturnData;
import cn.quavero.XGWangYi.entity.User;
import cn.quavero.XGWangYi.entity.subscrib.SubscriptionAccount;
import cn.quavero.XGWangYi.h.b.subscription.MySubscriptionPresenter;
import cn.quavero.XGWangYi.h.b.subscription.SubscribeStatePresenter2;
import cn.quavero.XGWangYi.callback.FollowListener;
import cn.quavero.XGWangYi.callback.RatingListener;
import cn.quavero.XGWangYi.utils.CommonUtils;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.DeviceUtils;
import cn.quavero.XGWangYi.utils.PropertiesUtil;
import cn.quavero.XGWangYi.utils.UserSession;
import cn.quavero.XGWangYi.view.DeviceListDialog;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 我的订阅
 */
public class MySubscribFragment extends BaseFragment implements RatingListener, FollowListener {
    RecyclerView rcv;

    LinearLayout llRoot;

    ImageView ivDataEmpty;

    TextView tvEmpty;
    TextView tvAction;
    LinearLayout layoutEmpty;
    SmartRefreshLayout mSmartRefreshLayout;

    private Unbinder unbinder;

    List<SubscriptionAccount> subscriptions;
    MySubscribAdapter subscriptionAdapter;
    MySubscriptionPresenter mySubscribPresenter;

    /**
     * Comma-separated device GUIDs chosen for the current subscribe request; reset to an empty
     * string whenever the selector opens and read back in onFollowed.
     */
    private String selectedSmartGuid;
    /**
     * Row tapped last; subscribeMs and onFollowed both index subscriptions with it, so it must
     * still point at the same entry when the response arrives.
     */
    private int selectedPosition;
    /**
     * 1-based number of the page to request; load-more raises it, refresh and retry reset it to 1,
     * and error or onRated can lower it.
     */
    private int page = 1;

    protected void initList() {
        subscriptions = new ArrayList<>();
        subscriptionAdapter = new MySubscribAdapter(subscriptions);
        rcv.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        rcv.setAdapter(subscriptionAdapter);
        // The first page loads here, so both presenters must already be attached, as onCreateView
        // does before calling initList.
        requestSubscriptionList();
    }

    protected void setupBackground() {
        llRoot.setBackgroundColor(getResources().getColor(R.color.white));
    }

    protected void setupListeners() {

        subscriptionAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Stored before the selector opens, because the device callback and the server
                // response carry only GUIDs and not the row.
                selectedPosition = position;
                if (view.getId() == R.id.tv_subscrib) {
                    showDeviceSelector(subscriptions.get(position).getSmartGuidArr());
                }
            }
        });

        subscriptionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getActivity(), PersonSubscribActivity.class);
                intent.putExtra(PersonSubscribActivity.subscriptionAccountKey, subscriptions.get(position).toJson());
                startActivity(intent);
                PropertiesUtil.saveProperty(getActivity(),"我的订阅_我的订阅列表点击","","");
            }

        });

        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is advanced before the request; error steps it back if that load fails.
                page++;
                requestSubscriptionList();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                requestSubscriptionList();
            }
        });

        tvAction.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (CommonUtils.isServiceAvailable(getActivity())) {
                    page = 1;
                    requestSubscriptionList();
                }
            }
        });
    }

    private void finishRefresh() {
        // Clears any no-more-data state on every response, so load-more stays available.
        mSmartRefreshLayout.resetNoMoreData();
        mSmartRefreshLayout.finishRefresh();
        mSmartRefreshLayout.closeHeaderOrFooter();
    }

    @Override
    public void error(Throwable t) {
        CommonUtils.showRequestError(getActivity(), t);
        // Only a failed load-more rolls the page back: if page 3 fails, page returns to 2 and the
        // next load-more asks for 3 again; page 1 is never lowered.
        if (mSmartRefreshLayout.isLoading() && page > 1) {
            page--;
        }
        finishRefresh();
        // The network-error view with its retry action appears only when nothing is listed; with
        // rows already shown they stay and only showRequestError reports the failure.
        if (subscriptions.size() == 0) {
            layoutEmpty.setVisibility(View.VISIBLE);
            ivDataEmpty.setImageResource(R.mipmap.icon_net_error);
            tvEmpty.setText(R.string.connect_web_fail);
            tvAction.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = getLayoutInflater().inflate(R.layout.fragment_my_subcription__list, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        // Both presenters are attached before initList, which sends the first page request.
        mySubscribPresenter = new MySubscriptionPresenter();
        mySubscribPresenter.attachView(this);
        subscribePresenter = new SubscribeStatePresenter2();
        subscribePresenter.attachView(this);

        initList();
        setupBackground();
        setupListeners();
        // Registered with the same stateReceiver instance that onDestroy unregisters.
        registerStateReceiver();

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (getActivity() != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(stateReceiver);
        }
    }

    private void requestSubscriptionList() {
        User user = UserSession.getInstance().getCurrentUser(getActivity());
        HttpParameterData.InputParameter inputParameter = new HttpParameterData.InputParameter();
        inputParameter.userId = user.getUserId();
        inputParameter.token = user.getLoginToken();
        inputParameter.page = page;
        // Pages hold ten rows; onRated replaces the list for page 1 and appends for later pages.
        inputParameter.pageSize = 10;
        inputParameter.datatype = "GetMySubscriptionList";

        mySubscribPresenter.requestMySubscriptionList(inputParameter);
    }

    SubscribeStatePresenter2 subscribePresenter;

    public void subscribeMs(String smartGuid) {
        User user = UserSession.getInstance().getCurrentUser(getActivity());
        HttpParameterData.InputParameter inputParameter = new HttpParameterData.InputParameter();
        inputParameter.datatype = "SubscriptionMS";
        inputParameter.userId = user.getUserId();
        inputParameter.token = user.getLoginToken();
        // Uses selectedPosition from the last row tap, so the request targets that row's msID.
        inputParameter.msID = subscriptions.get(selectedPosition).getMsID();
        inputParameter.smartGuid = smartGuid;
        DebugLog.logMessage("订阅状态参数：" + inputParameter.msID + ", " + inputParameter.smartGuid);
        subscribePresenter.requestSubscribeState(inputParameter);
    }

    @Override
    public void onRated(HttpReturnData.DecryptionData data) {
        finishRefresh();
        if(data.code > 0) {
            // The TypeToken keeps the generic element type so Gson builds SubscriptionAccount
            // items; the pager is turned back into JSON and reparsed to get that typed list.
            Type type = new TypeToken<ListDataPager<SubscriptionAccount>>() {
            }.getType();
            ListDataPager<SubscriptionAccount> items =  new Gson().fromJson(data.mssList.toJson(),type);

            int totalPage = data.mssList.getTotalPages();
            int currentPage = data.mssList.getCurrentPage();
            if (currentPage == 1) {
                subscriptions.clear();
            }
            // A response for a page past the end pulls page back: current 4 with 3 total sets page
            // to 3, so the next load-more asks for 4 again.
            if (currentPage > totalPage && totalPage >= 0) {
                page = totalPage;
            }

            // An empty page adds nothing, but updateEmptyView still runs, so an empty first page
            // shows the empty layout.
            if (items.getItems() != null && items.getItems().size() > 0) {

                subscriptions.addAll(items.getItems());
                subscriptionAdapter.notifyDataSetChanged();
            }

            updateEmptyView();
        }
    }

    @Override
    public void onFollowed(HttpReturnData.DecryptionData data) {
        DebugLog.logInfo(" subscribSateResult  ");
        finishRefresh();
        if(data.code > 0) {
            showShortToast(data.result);

            String[] smartGuidArr = null;
            if (!TextUtils.isEmpty(selectedSmartGuid)) {
                // Turns the picked GUIDs into an array: "a,b" gives two entries, "a" gives one,
                // and an empty string leaves null, meaning no device.
                if (selectedSmartGuid.contains(",")) {
                    smartGuidArr = selectedSmartGuid.split(",");
                } else {
                    smartGuidArr = new String[]{selectedSmartGuid};
                }
            }
            // The bounds check covers a list that has shrunk since the tap.
            if (selectedPosition < subscriptions.size()) {
                SubscriptionAccount subscriptionAccount = subscriptions.get(selectedPosition);
                subscriptionAccount.setSmartGuidArr(smartGuidArr);
                Intent intent = new Intent("com.quavero.study.ACTION_SUBSCRIPTION_STATE");
                intent.putExtra("msg_id", subscriptionAccount.getMsID());
                intent.putExtra("content", smartGuidArr);
                // LocalBroadcastManager delivers this later on the main thread; this fragment's
                // own stateReceiver gets it too, along with any other receiver registered for the
                // action.
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
            }

            // 没有选中任何设备时从列表中移除
            if (smartGuidArr == null && selectedPosition < subscriptions.size()) {
                // The index was bounds-checked just above, so the removal and the row animation
                // target the tapped entry.
                subscriptions.remove(selectedPosition);
                subscriptionAdapter.notifyItemRemoved(selectedPosition);
            }

            updateEmptyView();
        } else {
            showShortToast(data.result);
        }
    }

    public void showDeviceSelector(String[] usingDevice) {
        DebugLog.logInfo(" deviceStr " + Arrays.toString(usingDevice));
        // Cleared first so a choice from an earlier tap is not sent again.
        selectedSmartGuid = "";
        List<Device> followDevices = DeviceUtils.getDisplayDevices(getActivity());
        int size = followDevices.size();
        // With several devices the picker opens with the account's current devices pre-checked, or
        // all unchecked when it has none; the chosen GUIDs are sent from its callback.
        if (size > 1) {
            if (usingDevice != null) {
                for (String smartGuidStr : usingDevice) {
                    for (Device device : followDevices) {
                        if (device.getSmartGuid().equals(smartGuidStr)) {
                            device.setCheck(true);
                        }
                    }
                }
            } else {
                for (Device device : followDevices) {
                    device.setCheck(false);
                }
            }

            DeviceListDialog deviceListDialog = new DeviceListDialog(getActivity(), followDevices);
            deviceListDialog.show();
            deviceListDialog.setListener(new DeviceListDialog.OnSubscribeListener() {

                @Override
                public void onSubscribe(String selectedGuid) {
                    selectedSmartGuid = selectedGuid;
                    subscribeMs(selectedGuid);
                }
            });
        } else if (followDevices.size() == 1) {

            // With one device the call toggles. An account with no devices is subscribed to that
            // device. An account that already has devices sends the empty string instead, which
            // onFollowed turns into a null array and a removal from the list.
            if (usingDevice == null) {
                selectedSmartGuid = followDevices.get(0).getSmartGuid();
            }
            subscribeMs(selectedSmartGuid);
        } else {
            // With no displayable devices nothing is requested; only a prompt to bind a device is
            // shown.
            showShortToast(R.string.pls_bind_device);
        }
    }

    /**
     * 订阅状态
     */
    private void removeSubscription(int msg_id, String[] fruits) {
        // Walks backwards so that removing index i does not shift entries not yet checked. Only a
        // null device array removes matching rows; a non-null one leaves them unchanged.
        for (int i = subscriptions.size() - 1; i >= 0; i--) {
            SubscriptionAccount subscription = subscriptions.get(i);
            if (subscription.getMsID() == msg_id) {
                if (fruits == null) {
                    subscriptions.remove(i);
                }
            }
        }
        subscriptionAdapter.notifyDataSetChanged();
        updateEmptyView();

    }

    private void registerStateReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.quavero.study.ACTION_SUBSCRIPTION_STATE");
        intentFilter.addAction("com.quavero.study.ACTION_SUBSCRIPTION");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(stateReceiver, intentFilter);
    }

    private void updateEmptyView() {
        // The retry action is hidden on every update; error is the only place that shows it.
        tvAction.setVisibility(View.GONE);
        if (subscriptions.size() > 0) {
            rcv.setVisibility(View.VISIBLE);
            layoutEmpty.setVisibility(View.GONE);
        } else {
            rcv.setVisibility(View.GONE);

            tvEmpty.setText(R.string.not_have_subscription);
            tvAction.setVisibility(View.GONE);
            ivDataEmpty.setImageResource(R.mipmap.icon_data_empty);
            layoutEmpty.setVisibility(View.VISIBLE);
        }
    }

    final BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            DebugLog.logInfo("action  " + intent.getAction());
            String action = intent.getAction();
            switch (action) {
                case "com.quavero.study.ACTION_SUBSCRIPTION_STATE":
                    // A missing msg_id reads as 0, which then matches only accounts whose msID is
                    // 0.
                    int msg_id = intent.getIntExtra("msg_id", 0);
                    String[] fruits = intent.getStringArrayExtra("content");
                    removeSubscription(msg_id,fruits);
                    break;
            }
        }
    };

}
