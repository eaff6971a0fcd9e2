/*
 * Shows a combined search result page for the keyword held in SearchDiscoverActivity: horizontal
 * lists of subscription accounts and users, and a paged vertical list of materials. A search
 * request goes through SearchPresenter, and its answer arrives in onDecryptionGroup, which fills
 * the three lists and switches between the content and empty views. Likes, follows, subscriptions
 * and shares go out through their presenters, and their answers come back to callbacks that find
 * the affected row through selectedPosition. Changes made here or in screens opened from here are
 * spread as local broadcasts, which the fragment's own receiver also handles to patch rows in
 * place. onCreateView must run its setup in order: views bound and user loaded before the
 * adapters, and presenters attached before the first search is sent.
 */
package cn.quavero.XGWangYi.ui.discovery;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.adapter.discovery.DailyUserAdapter;
import cn.quavero.XGWangYi.adapter.discovery.MaterialListAdapter;
import cn.quavero.XGWangYi.adapter.discovery.SubscriptionAccountAdapter;
import cn.quavero.XGWangYi.entity.DailyUser;
import cn.quavero.XGWangYi.entity.Device;
import cn.quavero.XGWangYi.entity.EnglishWord.ListDataPager;
import cn.quavero.XGWangYi.entity.HttpParameterData;
import cn.quavero.XGWangYi.entity.HttpReturnData;
import cn.quavero.XGWangYi.entity.TemporaryPrint;
import cn.quavero.XGWangYi.entity.User;
import cn.quavero.XGWangYi.entity.discovery.MaterialImgItem;
import cn.quavero.XGWangYi.entity.discovery.MaterialListItem;
import cn.quavero.XGWangYi.entity.subscrib.SubscriptionAccount;
import cn.quavero.XGWangYi.callback.DecryptionGroupListener;
import cn.quavero.XGWangYi.callback.DecryptionRetryListener;
import cn.quavero.XGWangYi.callback.FollowListener;
import cn.quavero.XGWangYi.callback.IntStringIntRecordListener;
import cn.quavero.XGWangYi.callback.ProgressListener;
import cn.quavero.XGWangYi.presenter.AttentionPresenter;
import cn.quavero.XGWangYi.presenter.LikePresenter;
import cn.quavero.XGWangYi.h.b.subscription.SearchPresenter;
import cn.quavero.XGWangYi.h.b.subscription.SharePresenter;
import cn.quavero.XGWangYi.h.b.subscription.SubscribeStatePresenter2;
import cn.quavero.XGWangYi.ui.print.PreviewActivity;
import cn.quavero.XGWangYi.utils.CommonUtils;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.DeviceUtils;
import cn.quavero.XGWangYi.utils.FileUtils;
import cn.quavero.XGWangYi.utils.IpUtils;
import cn.quavero.XGWangYi.utils.PreferenceStore;
import cn.quavero.XGWangYi.utils.StoragePaths;
import cn.quavero.XGWangYi.utils.UserSession;
import cn.quavero.XGWangYi.utils.dialog.BitmapUtils;
import cn.quavero.XGWangYi.view.DeviceListDialog;
import cn.quavero.XGWangYi.view.ShareDialog;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

//搜索综合体
public class SearchResultTotal extends BaseDiscoveryActivity implements DecryptionGroupListener, FollowListener, IntStringIntRecordListener, ProgressListener, DecryptionRetryListener {

    /**
     * Vertical, paged list of material results; its rows carry the like, share, print, avatar and
     * follow buttons handled in setListeners.
     */
    @BindView(R.id.rcv_material)
    RecyclerView rcvMaterial;
    /**
     * Horizontal list of subscription accounts; a child click on a row starts the device choice
     * for subscribing.
     */
    @BindView(R.id.rcv_subscrib)
    RecyclerView rcvSubscrib;
    @BindView(R.id.rcv_user)
    RecyclerView rcvUser;
    /**
     * Holds all three result sections and is always shown or hidden as the opposite of
     * emptyLayout.
     */
    @BindView(R.id.ll_content)
    LinearLayout layoutContent;
    /**
     * Shown instead of layoutContent when a search returns nothing or a request fails, with
     * ivEmpty and tvEmpty set to match the case.
     */
    @BindView(R.id.ll_empty_layout)
    LinearLayout emptyLayout;

    @BindView(R.id.iv_empty)
    ImageView ivEmpty;

    @BindView(R.id.tv_empty)
    TextView tvEmpty;

    /**
     * Pulling down reruns the search from page 1, and pulling up loads the next material page.
     */
    @BindView(R.id.smart_refresh_layout)
    SmartRefreshLayout refreshLayout;

    /**
     * Section header for subscriptions, hidden together with rcvSubscrib when that section has no
     * items; tvMat and tvUser do the same for their sections.
     */
    @BindView(R.id.tv_sub)
    TextView tvSub;
    @BindView(R.id.tv_mat)
    TextView tvMat;
    @BindView(R.id.tv_user)
    TextView tvUser;


    private Unbinder unbinder;
    /**
     * Signed-in user whose id and token go into every request; loaded in onCreateView, and fetched
     * again in refreshNextButton if still unset.
     */
    User user;

    DailyUserAdapter userAdapter;
    /**
     * Each list is its adapter's own backing list, so results are changed in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    List<DailyUser> userList;

    SubscriptionAccountAdapter subscribAdapter;
    List<SubscriptionAccount> subscriptionList;

    MaterialListAdapter materialAdapter;
    List<MaterialListItem> materialList;

    /**
     * Each presenter is attached to this fragment as its view, so its answers arrive in the
     * listener methods this class implements.
     */
    SearchPresenter searchPresenter;
    SubscribeStatePresenter2 subscribePresenter;
    AttentionPresenter attentionPresenter;
    LikePresenter likePresenter;//素材点赞
    SharePresenter sharePresenter;

    /**
     * Material total from the last first-page response; onLoadMore compares the loaded count to it
     * to decide whether another page exists.
     */
    int totalCount = 0;//素材总数
    /**
     * Material page to ask for next; raised in onLoadMore and set back to 1 whenever a first page
     * is requested or received.
     */
    int page = 1;//分页


    //日记素材相关共享接收器
    final BroadcastReceiver searchReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Patches loaded rows in place for changes made elsewhere, or by this fragment through
            // its own broadcasts, without running a new search.
            switch (intent.getAction()) {
                case "com.quavero.study.ACTION_SUBSCRIPTION_STATE"://订阅状态变更
                    // The subscription change names the account by msg_id and carries its new
                    // device guids, which updateSubscriptionGuids matches against getMsID.
                    int msgId = intent.getIntExtra("msg_id", 0);
                    String[] smartGuidsArr = intent.getStringArrayExtra("content");
                    updateSubscriptionGuids(msgId, smartGuidsArr);
                    break;
                case "com.quavero.study.ACTION_REFRESH_DATA"://刷新
                    // A follow change carries the followed user's id and the new attention id;
                    // every material row and user row of that user takes it.
                    String userId = intent.getStringExtra("userId");
                    int idAttention = intent.getIntExtra("id", 0);//关注id
                    updateAttentionState(userId, idAttention);
                    break;
                case "com.quavero.study.ACTION_REFRESH_MATERIAL_DATA":
                    // This action is only logged, and loaded materials stay as they are.
                    DebugLog.logMessage("刷新素材数据");
                    break;
                // The action string, trailing space included, must match the one added in
                // registerReceiver and the one sent by broadcastLikeCount, or nothing is
                // delivered.
                case "com.quavero.study.ACTION_REFRESH_MATERIAL_LIKE_COUNT ":
                    int mId = intent.getIntExtra("msg_id", 0);
                    int likeId = intent.getIntExtra("like_id", 0);
                    int likeCount = intent.getIntExtra("like_count", 0);
                    // Every material row with the same record id takes the new like id and count;
                    // missing extras default to 0.
                    for (int i = 0; i < materialList.size(); i++) {
                        MaterialListItem item = materialList.get(i);
                        if (item != null && item.getMaterialRecordId() == mId) {
                            materialList.get(i).setLikeId(likeId);
                            materialList.get(i).setLikeCount(likeCount);
                        }
                    }
                    materialAdapter.notifyDataSetChanged();
                    break;
                // The same exact-string rule as the like action applies; this action pairs with
                // broadcastCollectCount.
                case "com.quavero.study.ACTION_REFRESH_MATERIAL_COLLECT_COUNT ":
                    msgId = intent.getIntExtra("msg_id", 0);
                    String conJson = intent.getStringExtra("content");
                    Gson gson = new Gson();
                    // content is a JSON array of image items for the record; when it is missing or
                    // parses to null, nothing is changed.
                    List<MaterialImgItem> imgs = gson.fromJson(conJson, new TypeToken<List<MaterialImgItem>>() {
                    }.getType());
                    if (imgs != null) {
                        for (int i = 0; i < materialList.size(); i++) {
                            MaterialListItem item = materialList.get(i);
                            if (item != null && item.getMaterialRecordId() == msgId) {
                                List<MaterialImgItem> originImgs = materialList.get(i).getImgItem();
                                // The row's existing image list is cleared and refilled rather
                                // than replaced, so anything holding that list object sees the new
                                // items.
                                originImgs.clear();
                                originImgs.addAll(imgs);
                            }
                        }
                        materialAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    };



    /**
     * Listens through LocalBroadcastManager, so only broadcasts sent inside this app arrive.
     * Registration is skipped when the fragment has no activity, and onDestroyView unregisters the
     * receiver.
     */
    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.quavero.study.ACTION_SUBSCRIPTION_STATE");
        filter.addAction("com.quavero.study.ACTION_REFRESH_DATA");//关注用户，取消关注
        filter.addAction("com.quavero.study.ACTION_REFRESH_MATERIAL_DATA");//素材添加，编辑广播
        filter.addAction("com.quavero.study.ACTION_PRINT_COUNT");//打印累计广播
        filter.addAction("com.quavero.study.ACTION_REFRESH_MATERIAL_LIKE_COUNT ");//素材点赞，取消点赞
        filter.addAction("com.quavero.study.ACTION_REFRESH_MATERIAL_COLLECT_COUNT ");//素材收藏，取消收藏
        if (getActivity() != null) {
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(searchReceiver, filter);
        }
    }

    protected void initData() {}

    /**
     * Creates the three lists and the adapters that share them, then runs the first search. user
     * must already be set, because the material adapter takes its id, and searchPresenter must
     * exist before refreshNextButton sends.
     */
    protected void initAdapters() {
        userList = new ArrayList<>();
        subscriptionList = new ArrayList<>();
        materialList = new ArrayList<>();
        userAdapter = new DailyUserAdapter(userList, context);
        subscribAdapter = new SubscriptionAccountAdapter(subscriptionList, context);
        materialAdapter = new MaterialListAdapter(materialList, context, user.getUserId());
        // Materials scroll vertically, while subscriptions and users scroll sideways.
        rcvMaterial.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        rcvMaterial.setAdapter(materialAdapter);
        rcvSubscrib.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        rcvSubscrib.setAdapter(subscribAdapter);
        rcvUser.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        rcvUser.setAdapter(userAdapter);
        DebugLog.logInfo("onCReate");
        refreshNextButton();
    }

    /**
     * Wires row clicks to screens and requests. Handlers that start an asynchronous request first
     * store the row in selectedPosition, which the matching callback reads back.
     */
    protected void setListeners() {
        userAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                DebugLog.logMessage("SearchResultTotal 点击用户子项");
                // Clicking any user result also records the keyword in the search history.
                saveSearchHistory();
                Intent intent = new Intent(getActivity(), OtherUserActivity.class);
                intent.putExtra("value", userAdapter.getItem(position).toJson());
                // Request code 38 makes onActivityResult rebroadcast the follow state that the
                // user screen returns.
                startActivityForResult(intent, 38);
            }
        });
        subscribAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                saveSearchHistory();
                Intent intent = new Intent(getActivity(), PersonSubscribActivity.class);
                intent.putExtra(PersonSubscribActivity.subscriptionAccountKey, subscribAdapter.getItem(position).toJson());
                startActivity(intent);
            }
        });
        subscribAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // sendSubscribe and onFollowed later use this index to find the account.
                selectedPosition = position;//记录当前所处的位置
                // The account's current guids preselect devices in chooseDevice.
                chooseDevice(subscriptionList.get(position).getSmartGuidArr());
            }
        });
        materialAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, final View view, final int position) {
                final MaterialListItem item = materialAdapter.getItem(position);
                switch (view.getId()) {
                    case R.id.ll_like://点赞
                        selectedPosition = position;//记录当前所处的位置
                        DebugLog.logMessage("素材点赞");
                        // The answer reaches onIntStringIntRecorded, which adjusts the row at
                        // selectedPosition.
                        addLike(item);
                        break;
                    case R.id.ll_share:
                        selectedPosition = position;//记录当前所处的位置
                        DebugLog.logMessage("MaterialListFragment+ll_share");
                        final ShareDialog shareDialog = new ShareDialog(context);
                        shareDialog.setClickListener(new ShareDialog.OnShareClickListener() {
                            @Override
                            public void onItemSelected(int id) {
                                // Share target codes: 2 is kept when no listed view id matches,
                                // and the listed ids map to 3, 4, 5 and 7. onDecryptionRetry turns
                                // the same codes back into share platforms.
                                int shareTo = 2;
                                switch (id) {
                                    case R.id.ll_wb:
                                        shareTo = 3;
                                        break;
                                    case R.id.ll_qq://QQ好友
                                        shareTo = 4;
                                        break;
                                    case R.id.ll_wx_circle://朋友圈
                                        shareTo = 5;
                                        break;
                                    case R.id.ll_qq_zone://qq空间
                                        shareTo = 7;
                                        break;
                                }
                                // The first argument is the share content type used for materials
                                // here, and the record id is sent as a string.
                                requestShare(2, shareTo, item.getMaterialRecordId() + "");
                                shareDialog.cancel();
                            }
                        });
                        shareDialog.show();
                        break;
                    case R.id.ll_print:
                        DebugLog.logMessage("素材打印");
                        if (item.getImgItem().size() == 1) {//只有一张图片直接打印
                            showProgress();
                            downloadAndPrint(item);
                        } else {//多张图片进行选择
                            // The whole material goes as JSON, so the print screen receives all
                            // its images.
                            Intent intent = new Intent(context, MaterialPrintActivity.class);
                            intent.putExtra("value", item.toJson());
                            startActivity(intent);
                        }
                        break;
                    case R.id.iv_user_head:
                        Intent intent = new Intent(getActivity(), OtherUserActivity.class);
                        // A DailyUser is built from the author fields on the material row, so the
                        // user screen gets the same JSON shape as a click in the user list.
                        DailyUser user = new DailyUser(item.getUserId(), item.getGgNumber(), item.getUserPhoto(), item.getUserName(), item.getUserSex(), item.getUserSign(), item.getAttentionCount(), item.getFansCount(), item.getBySubscriptionCount(), item.getAttentionId(), item.getLevelName(), item.getLevelId(), item.getUserPhone());
                        intent.putExtra("value", user.toJson());
                        startActivityForResult(intent, 38);
                        break;
                    case R.id.tv_attention:
                        selectedPosition = position;//记录当前所处的位置
                        // The row's current attentionId goes with the request, and
                        // onProgressUpdated applies the returned one to every row by the same
                        // author.
                        addAttention(materialList.get(position).getUserId(), materialList.get(position).getAttentionId());
                        break;
                    default:
                        // Any other child view opens the detail screen; request code 39 brings
                        // back like and follow changes to rebroadcast.
                        Intent in = new Intent(getActivity(), MaterialDetailActivity.class);
                        in.putExtra("value", item.toJson());
                        // fromActivity is set to MaterialListFragment's simple name, not to this
                        // class's name.
                        in.putExtra("fromActivity", MaterialListFragment.class.getSimpleName());
                        startActivityForResult(in, 39);
                }
            }
        });


        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(final RefreshLayout layout) {
                // Another page is requested only while fewer materials are loaded than the total.
                // For example, with totalCount 25 and 20 loaded, page goes to 3; once 25 are
                // loaded, the footer just closes.
                if (materialList.size() < totalCount) {
                    page++;
                    DebugLog.logMessage("素材加载更多：loadMoreMaterial()");
                    loadMoreMaterial();
                    // The footer closes after a fixed 2000 ms whether or not the page has arrived,
                    // because the response handling never touches the refresh layout.
                    layout.getLayout().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            layout.finishLoadMore();//立即隐藏
                            layout.resetNoMoreData();//恢复没有更多数据的原始状态
                        }
                    }, 2000);
                } else {
                    layout.finishLoadMore();//立即隐藏
                    layout.resetNoMoreData();//恢复没有更多数据的原始状态
                }
            }

            @Override
            public void onRefresh(final RefreshLayout layout) {
                // Refresh restarts paging and reruns the full search, and the header also closes
                // on a fixed 2000 ms delay.
                page = 1;
                refreshNextButton();
                layout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        layout.finishRefresh();
                        layout.resetNoMoreData();//恢复更多数据的原始状态
                    }
                }, 2000);
            }
        });//SmartRefreshLayout control

    }

    /**
     * Runs the combined search for the current keyword from its first page; later material pages
     * come through loadMoreMaterial. With an empty keyword it only shows a hint and sends nothing.
     */
    @Override
    public void refreshNextButton() {
        if (TextUtils.isEmpty(SearchDiscoverActivity.keyword)) {
            showMessage(getString(R.string.empty_search));
        } else {
            HttpParameterData.InputParameter param = new HttpParameterData.InputParameter();
            param.datatype = "FindtopSearch";
            // user is fetched from the session if it is still unset when the search runs.
            if (user == null) {
                user = UserSession.getInstance().getCurrentUser(context);
            }
            param.userId = user.getUserId();
            param.token = user.getLoginToken();
            param.searchName = SearchDiscoverActivity.keyword;
            page = 1;
            param.page = page;
            param.pageSize = 10;
            // Apart from page, type 0 here versus type 3 in loadMoreMaterial is the only
            // difference between a first search and a later material page.
            param.type = 0;
            searchPresenter.searchTopics(param);
            // Each search that is actually sent also saves the keyword to history.
            saveSearchHistory();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        DebugLog.logMessage("发现搜索 onResume");
        DebugLog.logInfo("onResume");
    }


    @Override
    public void onStop() {
        DebugLog.logMessage("SearchResultTotal onStop()");
        // Paging is reset only while no material is loaded, so load more continues after the
        // pages already shown.
        if (materialList == null || materialList.isEmpty()) {
            page = 1;
        }
        super.onStop();
    }

    @Override
    public void onAttach(Context context) {
        DebugLog.logMessage("SearchResultTotal onAttach(context)");
        super.onAttach(context);
    }

    @Override
    public void onAttach(Activity activity) {
        DebugLog.logMessage("SearchResultTotal onAttach(activity)");
        super.onAttach(activity);
    }

    /**
     * Builds the view and wires it up in a fixed order: bind views, load the user, create and
     * attach all five presenters, then create the adapters (which also send the first search), the
     * listeners and the receiver.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = getLayoutInflater().inflate(R.layout.fragment_search_total_discover, null);
        unbinder = ButterKnife.bind(this, rootView);
        user = UserSession.getInstance().getCurrentUser(context);

        searchPresenter = new SearchPresenter();
        searchPresenter.attachView(this);
        subscribePresenter = new SubscribeStatePresenter2();
        subscribePresenter.attachView(this);
        attentionPresenter = new AttentionPresenter(context);
        attentionPresenter.attachView(this);
        likePresenter = new LikePresenter(context);//素材点赞
        likePresenter.attachView(this);//素材点赞
        sharePresenter = new SharePresenter(context);
        sharePresenter.attachView(this);
        initAdapters();
        initData();
        setListeners();
        registerReceiver();
        return rootView;
    }


    /**
     * Views are unbound here, after onDestroyView has already detached the presenters and
     * unregistered the receiver.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    /**
     * Detaches the search, attention and subscribe presenters and unregisters the receiver added
     * in onCreateView, tying both to the view's lifetime.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (searchPresenter != null) {
            searchPresenter.detachView();
        }
        if (attentionPresenter != null) {
            attentionPresenter.detachView();
        }
        if (subscribePresenter != null) {
            subscribePresenter.detachView();
        }
        if (getActivity() != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(searchReceiver);
        }
    }

    /**
     * Sets the new guid array on every loaded account with the given msID, then redraws; an msID
     * matching no loaded account changes nothing.
     */
    private void updateSubscriptionGuids(int msgId, String[] smartGuidsArr) {
        for (int i = 0; i < subscriptionList.size(); i++) {
            SubscriptionAccount account = subscriptionList.get(i);
            if (account.getMsID() == msgId) {
                account.setSmartGuidArr(smartGuidsArr);
            }
        }
        subscribAdapter.notifyDataSetChanged();
    }


    // 订阅状态:select:smartguid,多个guid用(,)分割，不选择只取guid订阅，
    public void sendSubscribe(String selectedGuids) {
        // Subscribes the account at selectedPosition to the given devices. The answer reaches
        // onFollowed, which relies on selectedGuids holding the same value.
        HttpParameterData.InputParameter param = new HttpParameterData.InputParameter();
        param.datatype = "SubscriptionMS";
        param.userId = this.user.getUserId();
        param.token = this.user.getLoginToken();
        param.msID = subscriptionList.get(selectedPosition).getMsID();
        param.smartGuid = selectedGuids;
        DebugLog.logMessage("订阅状态参数：" + param.toJson());
        subscribePresenter.requestSubscribeState(param);
    }

    /**
     * Row index of the last action still awaiting an answer; the subscribe, like, follow and share
     * callbacks all read it.
     */
    int selectedPosition;//当前所处的位置
    /**
     * Guids last chosen for a subscription, copied into the account by onFollowed.
     */
    String selectedGuids;//所选GUID

    /**
     * Decides which device guids to subscribe with: several devices open a dialog, one device
     * sends directly, and none shows a prompt to bind one. selectedGuids starts empty on each
     * call.
     */
    public void chooseDevice(String[] smartGuids) {
        selectedGuids = "";
        List<Device> devices = DeviceUtils.getDisplayDevices(getActivity());
        if (devices.size() > 1) {
            // Devices the account is already subscribed on come up checked; when the account has
            // no guids, all devices are cleared.
            if (smartGuids != null) {
                for (String guid : smartGuids) {
                    for (Device device : devices) {
                        if (device.getSmartGuid().equals(guid)) {
                            device.setCheck(true);
                        }
                    }
                }
            } else {
                for (Device device : devices) {
                    device.setCheck(false);
                }
            }
            DeviceListDialog dialog = new DeviceListDialog(getActivity(), devices);
            dialog.show();
            // The dialog's answer is stored in selectedGuids before sending, so onFollowed can
            // apply it to the account.
            dialog.setListener(new DeviceListDialog.OnSubscribeListener() {
                @Override
                public void onSubscribe(String smartGuids) {
                    selectedGuids = smartGuids;
                    sendSubscribe(smartGuids);
                }
            });
        } else if (devices.size() == 1) {
            // With one device, an account without guids gets that device's guid, while an account
            // that already has guids sends an empty string. For example, smartGuids null and
            // device guid g sends g, but smartGuids {g} sends "".
            if (smartGuids == null) {
                selectedGuids = devices.get(0).getSmartGuid();
            }
            sendSubscribe(selectedGuids);
        } else {
            showMessageRes(R.string.pls_bind_device);//要订阅订阅号，请先绑定设备
        }
    }


    /**
     * Any request failure shows the error and swaps the content for the network error view;
     * layoutContent is null-checked because the views may already be unbound.
     */
    @Override
    public void error(Throwable error) {
        CommonUtils.showRequestError(context, error);
        if (layoutContent != null) {
            layoutContent.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            ivEmpty.setImageResource(R.mipmap.icon_net_error);
            tvEmpty.setText(R.string.net_error);
        }
    }


    @Override
    public void onDecryptionVerify(HttpReturnData.DecryptionData data) {

    }

    /**
     * Asks for material page number page with type 3. The result goes to onDecryptionGroup, which
     * appends it unless the response reports page 1.
     */
    public void loadMoreMaterial() {
        HttpParameterData.InputParameter param = new HttpParameterData.InputParameter();
        param.datatype = "FindtopSearch";
        param.userId = user.getUserId();
        param.token = user.getLoginToken();
        param.searchName = SearchDiscoverActivity.keyword;
        param.page = page;
        param.pageSize = 10;
        param.type = 3;
        searchPresenter.searchTopics(param);

    }

    /**
     * Results from opened screens are rebroadcast rather than applied directly, so this fragment's
     * receiver and any other registered receiver update the same way. A result without a data
     * intent changes nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case 39:
                // Code 39 from the detail screen carries both like state and follow state and
                // sends two broadcasts; like_id goes to broadcastLikeCount's likeId, and
                // like_count to its likeCount.
                int likeCount = data.getIntExtra("like_id", 0);
                int likeNum = data.getIntExtra("like_count", 0);
                int msgId = data.getIntExtra("msg_id", 0);
                int attentionId = data.getIntExtra("attention_id", 0);
                String userId = data.getStringExtra("by_user_id");
                broadcastLikeCount(msgId, likeCount, likeNum);
                broadcastRefreshData(userId, attentionId);
                break;
            case 38:
                // Code 38 from the user screen carries the attention id and the user id.
                int id = data.getIntExtra("attention_id", 0);
                String uid = data.getStringExtra("attention_userid");
                DebugLog.logMessage(uid + "个人页面回来：" + id);
                broadcastRefreshData(uid, id);
                break;
            case 44:
                // Code 44 carries the record id and its image list JSON for the collect broadcast.
                int mId = data.getIntExtra("msg_id", 0);
                String content = data.getStringExtra("content");
                broadcastCollectCount(mId, content);
                break;
        }
    }

    /**
     * Sends the collect action under its trailing-space string, and the receiver parses content
     * back into image items.
     */
    private void broadcastCollectCount(int msgId, String content) {
        Intent intent = new Intent("com.quavero.study.ACTION_REFRESH_MATERIAL_COLLECT_COUNT ");
        intent.putExtra("msg_id", msgId);
        intent.putExtra("content", content);
        if (getActivity() != null) {
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
        }
    }

    /**
     * The receiver turns this broadcast into a new like id and count on every row with this record
     * id.
     */
    private void broadcastLikeCount(int msgId, int likeId, int likeCount) {
        Intent intent = new Intent("com.quavero.study.ACTION_REFRESH_MATERIAL_LIKE_COUNT ");
        intent.putExtra("msg_id", msgId);
        intent.putExtra("like_id", likeId);
        intent.putExtra("like_count", likeCount);
        if (getActivity() != null) {
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
        }
    }

    /**
     * The receiver turns this broadcast into a new attention id on the material and user rows of
     * userId.
     */
    private void broadcastRefreshData(String userId, int id) {
        Intent intent = new Intent("com.quavero.study.ACTION_REFRESH_DATA");
        intent.putExtra("userId", userId);
        intent.putExtra("id", id);
        if (getActivity() != null) {
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
        }
    }


    /**
     * Handles a search response, whether a first or a later page. A section whose pager reports
     * current page 1 clears its list first; later pages append. Items are added only when the list
     * size differs from the pager total, so a response arriving when the list already holds every
     * item adds none.
     */
    @Override
    public void onDecryptionGroup(HttpReturnData.DecryptionData data) {
        // Answers arriving after the fragment is detached are dropped, since its views and
        // resources are no longer usable.
        if (!isAdded()) return;
        if (data.code > 0) {
            Type userType = new TypeToken<ListDataPager<DailyUser>>() {
            }.getType();
            Type subType = new TypeToken<ListDataPager<SubscriptionAccount>>() {
            }.getType();
            Type mateType = new TypeToken<ListDataPager<MaterialListItem>>() {
            }.getType();

            if (data.msPageList != null) {
                // The section is serialised again and parsed with a generic type, so the items
                // come back as SubscriptionAccount objects.
                ListDataPager<SubscriptionAccount> pager = new Gson().fromJson(data.msPageList.toJson(), subType);
                if (pager != null && pager.getItems() != null && pager.getItems().size() > 0) {
                    DebugLog.logMessage(pager.getTotalPages() + " 订阅总数据项：" + pager.getTotalItems());
                    if (pager.getCurrentPage() == 1) {
                        page = 1;
                        subscriptionList.clear();
                        // The material total is also taken when the subscription section holds a
                        // first page.
                        if (data.materialList != null) {
                            totalCount = data.materialList.getTotalItems();
                        }
                    }
                    // For example, with a total of 3 and 3 accounts already shown, the items are
                    // not added again.
                    if (pager.getTotalItems() != subscriptionList.size()) {
                        subscriptionList.addAll(pager.getItems());
                    }
                    subscribAdapter.notifyDataSetChanged();
                    tvSub.setVisibility(View.VISIBLE);
                    rcvSubscrib.setVisibility(View.VISIBLE);
                } else {
                    tvSub.setVisibility(View.GONE);
                    rcvSubscrib.setVisibility(View.GONE);
                }
            }
            if (data.materialList != null) {
                ListDataPager<MaterialListItem> pager = new Gson().fromJson(data.materialList.toJson(), mateType);
                DebugLog.logMessage("当前页数：" + page + "  " + pager.getTotalPages() + " SearchResultFragment 素材总数据项：" + pager.getTotalItems() + " 数据：" + data.materialList.toJson());
                if (pager != null && pager.getItems() != null && pager.getItems().size() > 0) {
                    // A first page resets paging and sets the total that onLoadMore compares
                    // against; for example, a total of 25 means two more pages of 10 can follow.
                    if (pager.getCurrentPage() == 1) {
                        page = 1;
                        materialList.clear();
                        totalCount = data.materialList.getTotalItems();
                    }
                    if (data.materialList.getTotalItems() != materialList.size()) {
                        materialList.addAll(data.materialList.getItems());
                    }
                    materialAdapter.notifyDataSetChanged();
                    rcvMaterial.setVisibility(View.VISIBLE);
                    tvMat.setVisibility(View.VISIBLE);
                } else {
                    tvMat.setVisibility(View.GONE);
                    rcvMaterial.setVisibility(View.GONE);
                }
            }
            if (data.userList != null) {
                ListDataPager<DailyUser> pager = new Gson().fromJson(data.userList.toJson(), userType);
                if (pager != null && pager.getItems() != null && pager.getItems().size() > 0) {
                    DebugLog.logMessage(pager.getTotalPages() + " 用户总数据项：" + pager.getTotalItems());
                    if (pager.getCurrentPage() == 1) {
                        page = 1;
                        userList.clear();
                    }
                    if (pager.getTotalItems() != userList.size()) {
                        userList.addAll(pager.getItems());
                    }
                    userAdapter.notifyDataSetChanged();
                    rcvUser.setVisibility(View.VISIBLE);
                    tvUser.setVisibility(View.VISIBLE);
                } else {
                    tvUser.setVisibility(View.GONE);
                    rcvUser.setVisibility(View.GONE);
                }
            }

            // The empty view appears only when all three lists are empty after this response; a
            // section whose pager is null keeps its earlier contents and counts toward this check.
            if (subscriptionList.size() < 1 && materialList.size() < 1 && userList.size() < 1) {
                emptyLayout.setVisibility(View.VISIBLE);
                layoutContent.setVisibility(View.GONE);
                tvEmpty.setText(R.string.search_empty);
            } else {
                layoutContent.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
            }
        } else {
            showMessage("搜索失败");
        }
    }

    /**
     * Answer to sendSubscribe. On success, the account at selectedPosition takes selectedGuids,
     * and the same guids go out as an array broadcast that updateSubscriptionGuids applies to
     * every loaded account with that msID.
     */
    @Override
    public void onFollowed(HttpReturnData.DecryptionData data) {
        if (data.code > 0) {
            showMessageRes(R.string.sub_state_update);//订阅状态更新成功！
            DebugLog.logMessage(selectedPosition + " total更新订阅状态 " + selectedGuids);
            subscriptionList.get(selectedPosition).setSmartGuids(selectedGuids);
            subscribAdapter.notifyDataSetChanged();
            String[] smartGuidsArr = null;
            if (!TextUtils.isEmpty(selectedGuids)) {
                // For example, "a,b" gives {"a","b"}, "a" gives {"a"}, and an empty value leaves
                // the content extra null.
                if (selectedGuids.contains(",")) {
                    smartGuidsArr = selectedGuids.split(",");
                } else {
                    smartGuidsArr = new String[]{selectedGuids};
                }
            }
            Intent intent = new Intent("com.quavero.study.ACTION_SUBSCRIPTION_STATE");
            intent.putExtra("msg_id", subscriptionList.get(selectedPosition).getMsID());
            intent.putExtra("content", smartGuidsArr);//订阅guid数组
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
        } else {
            showMessage("更新失败");
        }
    }

    /**
     * Like answer for type 1, where id is the new like id: a positive id counts as liked and adds
     * one, otherwise one is taken off. For example, count 4 with id 12 becomes 5, and with id 0
     * becomes 3.
     */
    @Override
    public void onIntStringIntRecorded(int type, String result, int id) {
        if (type == 1) {
            materialList.get(selectedPosition).setLikeId(id);
            if (id > 0) {
                materialList.get(selectedPosition).setLikeCount(materialList.get(selectedPosition).getLikeCount() + 1);
            } else {
                materialList.get(selectedPosition).setLikeCount(materialList.get(selectedPosition).getLikeCount() - 1);
            }
            materialAdapter.notifyDataSetChanged();
        }
        hideProgress();
    }

    /**
     * Follow answer for type 1: the new attention id goes to every loaded material by the same
     * author as the row at selectedPosition, since one user can have several rows.
     */
    @Override
    public void onProgressUpdated(int type, String result, int attentionId) {
        CommonUtils.showToast((Context) getActivity(), result);
        if (type == 1) {
            String userId = materialList.get(selectedPosition).getUserId();
            for (int i = 0; i < materialList.size(); i++) {
                if (materialList.get(i).getUserId().equals(userId)) {
                    materialList.get(i).setAttentionId(attentionId);
                }
            }
            materialAdapter.notifyDataSetChanged();
        }

        hideProgress();
    }

    @Override
    public void hideProgress() {
    }

    @Override
    public void showProgress() {
    }

    /**
     * Sends a follow request for the given user with its current attention id, which is also
     * passed to the presenter separately; the current user is read fresh from the session.
     */
    private void addAttention(String attentionUserId, int attentionId) {
        User user = UserSession.getInstance().getCurrentUser(getActivity());
        HttpParameterData.InputParameter param = new HttpParameterData.InputParameter();
        param.datatype = "AddAttention";
        param.userId = user.getUserId();
        param.token = user.getLoginToken();
        param.attentionUserId = attentionUserId;
        param.attentionId = attentionId;
        attentionPresenter.follow(param, attentionId);
    }

   /**
    * Applies a follow change to both the material rows and the user rows of that user; each
    * adapter redraws only if its list has rows.
    */
   private void updateAttentionState(String userId, int attentionId) {
        Log.d("update", "update");
        if (materialList != null && materialList.size() > 0) {
            for (int i = 0; i < materialList.size(); i++) {
                MaterialListItem item = materialList.get(i);
                if (item != null && item.getUserId().equals(userId))  {
                    item.setAttentionId(attentionId);
                }
            }
            materialAdapter.notifyDataSetChanged();
        }
        if (userList != null && userList.size() > 0) {
            for (int i = 0; i < userList.size(); i++) {
                DailyUser user = userList.get(i);
                if (user != null && user.getUserId().equals(userId)) {
                    user.setAttentionId(attentionId);
                }
            }
            userAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Registers a share with the server, sending device, network and version details along with
     * the target code; the answer reaches onDecryptionRetry.
     */
    public void requestShare(int shareContentType, int shareTo, String shareContentId) {
        HttpParameterData.InputParameter param = new HttpParameterData.InputParameter();
        param.datatype = "AddShare";
        param.userId = user.getUserId();
        param.token = user.getLoginToken();
        param.shareContentId = shareContentId;
        param.shareType = shareContentType;
        param.shareTo = shareTo;
        param.platform = CommonUtils.getPlatformName((Context) getActivity());
        param.machineCode = CommonUtils.getDeviceId((Context) getActivity());
        param.IP = IpUtils.getIpAddress(getActivity());
        param.versionCode = CommonUtils.getVersionCode(getActivity());
        sharePresenter.shareContent(param);
    }


    /**
     * On success, picks the share platform from the response's shareTo, using the codes the share
     * dialog sends; any other code shares nothing.
     */
    @Override
    public void onDecryptionRetry(HttpReturnData.DecryptionData data) {
        if (data.code > 0) {
            int shareTo = data.shareTo;
            switch (shareTo) {
                case 4://QQ好友
                    shareMaterial(QQ.NAME, data.shareUrl);
                    break;
                case 5://朋友圈
                    shareMaterial(WechatMoments.NAME, data.shareUrl);
                    break;
                case 7://QQ空间
                    shareMaterial(QZone.NAME, data.shareUrl);
                    break;
                case 3://新浪微博
                    shareMaterial(SinaWeibo.NAME, data.shareUrl);
                    break;
                case 2://微信好友
                    shareMaterial(Wechat.NAME, data.shareUrl);
                    break;
            }
        }
    }

    /**
     * Shares the first image of the material at selectedPosition with the returned link, and the
     * title includes the author name when one is set. The row must hold at least one image.
     */
    private void shareMaterial(String platform, String shareUrl) {
        MaterialListItem item = materialList.get(selectedPosition);
        if (TextUtils.isEmpty(item.getUserName())) {
            CommonUtils.shareNetworkImage(context, platform, getString(R.string.share_material_title_hint) + getString(R.string.share_material_title_hint2), getString(R.string.share_material_content_notice), item.getImgItem().get(0).getMaterialImg(), shareUrl);
        } else {
            CommonUtils.shareNetworkImage(context, platform, getString(R.string.share_material_title_hint) + item.getUserName() + "的" + getString(R.string.share_material_title_hint2), getString(R.string.share_material_content_notice), item.getImgItem().get(0).getMaterialImg(), shareUrl);
        }
    }

    /**
     * Sends the row's current like id with type 2; the returned id then decides in
     * onIntStringIntRecorded whether the count goes up or down.
     */
    private void addLike(MaterialListItem item) {
        HttpParameterData.InputParameter param = new HttpParameterData.InputParameter();
        param.datatype = "AddLikeCount";
        param.userId = user.getUserId();
        param.token = user.getLoginToken();
        param.likeConentId = item.getMaterialRecordId();
        param.likeId = item.getLikeId();
        param.type = 2;
        likePresenter.submitLike(param);
    }

    /**
     * Stores the keyword under the current user's id; nothing is stored for an empty keyword.
     */
    private void saveSearchHistory() {
        if (!TextUtils.isEmpty(SearchDiscoverActivity.keyword)) {
            PreferenceStore.saveDiscoveryHistory(getActivity(), UserSession.getInstance().getCurrentUser(getActivity()).getUserId(), SearchDiscoverActivity.keyword);
        }
    }
    /**
     * Downloads the first image as a bitmap, saves it as a JPEG, and opens print preview with that
     * file and with print parameters built from the image's ids.
     */
    private void downloadAndPrint(MaterialListItem item) {
        final MaterialImgItem imgItem = item.getImgItem().get(0);
        RequestBuilder<Bitmap> builder = Glide.with(context)
                .asBitmap();
        builder.load(imgItem.getMaterialImg());
        builder.into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                hideProgress();
                // The file name is fixed, so each direct print overwrites the previously saved
                // image.
                String path = FileUtils.getStorageDir(StoragePaths.storageDir) + "0";
                BitmapUtils.saveJpegPath(bitmap, path);
                // param is not sent here; it goes to PreviewActivity as JSON under studyPrint.
                HttpParameterData.InputParameter param = new HttpParameterData.InputParameter();
                param.datatype = "addprint";
                param.moduleId = 8;
                param.questionsId = imgItem.getMaterialRecordId();
                param.examinationId = imgItem.getMaterialImgId() + "";
                param.userId = UserSession.getInstance().getCurrentUser(context).getUserId();
                TemporaryPrint printItem = new TemporaryPrint();
                List<String> data = new ArrayList<>();
                data.add(path);
                printItem.setPicturesPath(data);

                Intent intent = new Intent(context, PreviewActivity.class);
                intent.putExtra("value", printItem.toJson());
                intent.putExtra("type", 15);
                intent.putExtra("studyPrint", param.toJson());
                startActivity(intent);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                hideProgress();
                showToast(R.string.download_fail);
            }
        });
    }
}
