/*
 * Lists the subscription accounts of the user whose id arrives in the by_user_id argument and lets
 * the viewer subscribe devices to them. onCreateView binds views and reads the current user.
 * initAdapter then sends the list request; its reply, onReported, fills the adapter or shows an
 * empty state. Tapping a row opens details, a toast or a review message, depending on its examine
 * value. Tapping a child view stores the row in position and runs selectDevice and subscribe; the
 * reply, onFollowed, updates that row and broadcasts its device list.
 */
package cn.quavero.XGWangYi.ui.discovery;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.adapter.discovery.PersonSubAccountAdapter;
import cn.quavero.XGWangYi.base.BaseFragment;
import cn.quavero.XGWangYi.base.JsonUtils;
import cn.quavero.XGWangYi.entity.Device;
import cn.quavero.XGWangYi.entity.HttpParameterData;
import cn.quavero.XGWangYi.entity.HttpReturnData;
import cn.quavero.XGWangYi.entity.User;
import cn.quavero.XGWangYi.entity.subscrib.SubscriptionAccount;
import cn.quavero.XGWangYi.callback.FollowListener;
import cn.quavero.XGWangYi.callback.ReportListener2;
import cn.quavero.XGWangYi.h.b.subscription.SubscribeStatePresenter2;
import cn.quavero.XGWangYi.h.b.subscription.SubscriptionPresenter2;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.DeviceUtils;
import cn.quavero.XGWangYi.utils.UserSession;
import cn.quavero.XGWangYi.view.DeviceListDialog;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class PersonSubAccountFragment extends BaseFragment implements ReportListener2, FollowListener {

  RecyclerView rcv;
  LinearLayout layoutEmpty;
  TextView tvEmpty;
  SmartRefreshLayout mRefreshLayout;
  TextView tvAction;

  /**
   * Whose accounts are listed; it is compared with the current user's id to pick review mode and
   * the empty-state wording.
   */
  private String byUserId;
  PersonSubAccountAdapter adapter;
  List<SubscriptionAccount> accounts;

  User user;

  SubscriptionPresenter2 subscribListPresenter;

  SubscribeStatePresenter2 subscribPresenter;

  /**
   * Index of the row whose child view was last tapped; subscribe and onFollowed both act on the
   * account at this index.
   */
  int position;
  /**
   * Comma-separated device guids for the pending subscribe; onFollowed turns this value into the
   * row's guid array.
   */
  String selectedGuids = "";

  /**
   * Does nothing here; it runs before initAdapter, so an override can prepare state before the
   * request goes out.
   */
  protected void initExtras() {
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.fragment_subcription_rcv_list, container, false);
    ButterKnife.bind(this, rootView);

    // user must be set before initAdapter, because the list request reads its login token.
    user = UserSession.getInstance().getCurrentUser(getActivity());

    initExtras();
    initAdapter();
    bindListeners();

    return rootView;
  }

  protected void initAdapter() {
    // accounts must exist before the request is sent, since onReported appends to it.
    accounts = new ArrayList<>();
    adapter = new PersonSubAccountAdapter(accounts, getActivity());

    subscribListPresenter = new SubscriptionPresenter2();
    subscribListPresenter.attachView(this);

    loadSubscriptionList();
  }

  protected void bindListeners() {
    // With refresh and load-more both off, the list is fetched only once, when the view is
    // created.
    mRefreshLayout.setEnableLoadMore(false);
    mRefreshLayout.setEnableRefresh(false);

    adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // examine picks the action: 1, 4 or 5 open the account detail for a result; 0 or 3 show a
        // toast; any other value shows getExamineResult when it is not empty.
        int examine = accounts.get(position).getExamine();
        if (examine == 1 || examine == 4 || examine == 5) {
          Intent intent = new Intent(getActivity(), PersonSubscribActivity.class);
          intent.putExtra(PersonSubscribActivity.subscriptionAccountKey, accounts.get(position).toJson());
          startActivityForResult(intent, 0);
        } else if (examine == 0 || examine == 3) {
          showToast(R.string.unaudited);
        } else {
          if (!TextUtils.isEmpty(accounts.get(position).getExamineResult())) {
            showMessage(accounts.get(position).getExamineResult());
          }
        }
      }
    });

    adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
      @Override
      public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        DebugLog.logInfo("**** onItemChildClick ");
        PersonSubAccountFragment.this.position = position;
        SubscriptionAccount sub = accounts.get(position);
        selectDevice(sub.getSmartGuidArr());
      }
    });

    tvAction.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        openActivity(CreateSubscribAccountActivity.class);
      }
    });
  }

  /**
   * 加载订阅列表数据
   */
  private void loadSubscriptionList() {
    // getArguments() returns null when no arguments were set, so the fragment must be created with
    // a by_user_id argument.
    byUserId = getArguments().getString("by_user_id");
    DebugLog.logInfo("byUserId " + byUserId + "  userId " + UserSession.getInstance()
            .getCurrentUser(getActivity()).getUserId());

    HttpParameterData.InputParameter param = new HttpParameterData.InputParameter();
    param.userId = byUserId;
    param.token = user.getLoginToken();
    if (UserSession.getInstance().getCurrentUser(getActivity()).getUserId().equals(byUserId)) {
      param.isExamine = false;
    } else {
      param.isExamine = true;
    }
    param.datatype = "GetMSubscriptionList";

    subscribListPresenter.requestSubscriptionList(param);

    rcv.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
    rcv.setAdapter(adapter);

    // subscribPresenter is created only here, so subscribe cannot work before loadSubscriptionList
    // has run.
    subscribPresenter = new SubscribeStatePresenter2();
    subscribPresenter.attachView(this);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Without returned data nothing changes. requestCode is not checked, so any result that
    // carries data is read as an edited account.
    if (data != null) {
      SubscriptionAccount account = JsonUtils.jsonStrToObject(
              data.getStringExtra(PersonSubscribActivity.subscriptionAccountKey), SubscriptionAccount.class);
      if (account != null && accounts != null) {
        // replace the edited account in the list
        for (int i = 0; i < accounts.size(); i++) {
          // Only the first account with the same msID is replaced; if none matches, the list is
          // unchanged but still redrawn.
          if (accounts.get(i).getMsID() == account.getMsID()) {
            accounts.set(i, account);
            break;
          }
        }
        adapter.notifyDataSetChanged();
      }
    }
  }

  @Override
  public void showProgress() {

  }

  @Override
  public void error(Throwable err) {

  }

  @Override
  public void hideProgress() {

  }

  @Override
  public void onReported(HttpReturnData.DecryptionData data) {
    boolean noData = true;
    // Only a positive code with a non-empty msList fills the list, and the items are appended to
    // whatever accounts already holds.
    if (data.code > 0) { // 请求成功
      List<SubscriptionAccount> subDataList = data.msList;
      if (subDataList != null && subDataList.size() > 0) {
        accounts.addAll(data.msList);
        adapter.notifyDataSetChanged();

        layoutEmpty.setVisibility(View.GONE);
        rcv.setVisibility(View.VISIBLE);
        noData = false;
      }
    }

    // A failed request and an empty list both land here. The owner sees a create button and their
    // own wording; other viewers see only a notice.
    if (noData) {
      layoutEmpty.setVisibility(View.VISIBLE);
      rcv.setVisibility(View.GONE);

      if (UserSession.getInstance().getCurrentUser(getActivity()).getUserId().equals(byUserId)) {
        tvAction.setVisibility(View.VISIBLE);
        tvAction.setText(R.string.create_subscription);
        tvEmpty.setText(R.string.empty_subscrib_account);
      } else {
        tvEmpty.setText(R.string.he_has_yet_to_create_subscription);
        tvAction.setVisibility(View.GONE);
      }
    }
  }

  /**
   * 选择设备
   */
  public void selectDevice(String[] selectedSmartGuidArr) {
    // Cleared first, so a guid from an earlier tap cannot carry into this subscribe.
    selectedGuids = "";
    List<Device> devices = DeviceUtils.getDisplayDevices(getActivity());

    DebugLog.logInfo("device Size " + devices.size());
    // With several devices, the dialog is pre-checked from the account's current guids, or shows
    // all devices unchecked when the account has none.
    if (devices.size() > 1) {
      if (selectedSmartGuidArr != null) {
        for (String guid : selectedSmartGuidArr) {
          for (Device device : devices) {
            if (device.getSmartGuid().equals(guid))
              device.setCheck(true);
          }
        }
      } else {
        for (Device device : devices) {
          device.setCheck(false);
        }
      }
      DeviceListDialog deviceListDialog = new DeviceListDialog(getActivity(), devices);
      deviceListDialog.show();
      deviceListDialog.setListener(new DeviceListDialog.OnSubscribeListener() {
        @Override
        public void onSubscribe(String guidArr) {
          selectedGuids = guidArr;
          subscribe(guidArr);
        }
      });
    } else if (devices.size() == 1) {
      // With one device, its guid is filled in only when the account has no guids; otherwise
      // selectedGuids stays empty and subscribe sends an empty id.
      if (selectedSmartGuidArr == null)
        selectedGuids = devices.get(0).getSmartGuid();
      subscribe(selectedGuids);
    } else {
      // With no devices, nothing is requested and the user is asked to bind one.
      showTip(R.string.pls_bind_device);
    }
  }

  /**
   * 订阅
   *
   * @param deviceId 设备ID
   */
  public void subscribe(String deviceId) {
    HttpParameterData.InputParameter param = new HttpParameterData.InputParameter();
    param.datatype = "SubscriptionMS";
    param.userId = user.getUserId();
    param.token = user.getLoginToken();
    // Reads the saved position, so the subscribe request targets the row tapped in
    // onItemChildClick.
    param.msID = accounts.get(position).getMsID();
    param.smartGuid = deviceId;
    DebugLog.logMessage("订阅状态参数：" + param.toJson());
    subscribPresenter.requestSubscribeState(param);
  }

  /**
   * 订阅成功
   */
  @Override
  public void onFollowed(HttpReturnData.DecryptionData data) {
    if (data.code > 0) {
      // Example: "a,b" becomes {"a","b"}, "a" becomes {"a"}, and an empty string leaves guidArr
      // null, which clears the row's guids.
      String[] guidArr = null;
      if (!TextUtils.isEmpty(selectedGuids)) {
        if (selectedGuids.contains(",")) {
          guidArr = selectedGuids.split(",");
        } else {
          guidArr = new String[]{selectedGuids};
        }
      }
      SubscriptionAccount subscription = accounts.get(position);
      subscription.setSmartGuidArr(guidArr);
      adapter.notifyDataSetChanged();

      // The local broadcast carries the account's msID and the new guid array, which may be null.
      Intent intent = new Intent("com.quavero.study.ACTION_SUBSCRIPTION_STATE");
      intent.putExtra("msg_id", subscription.getMsID());
      intent.putExtra("content", guidArr);
      androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
    }
  }
}
