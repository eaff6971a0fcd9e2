/*
 * Shows one tab of search results, chosen by the SearchType argument, for the keyword held in
 * SearchDiscoverActivity.keyword: subscription accounts (1), users (2) or materials (3).
 * refreshNextButton sends the search through SearchPresenter, and onDecryptionGroup merges each
 * returned page into the list owned by the adapter. Taps on a row either open a detail screen or
 * start a request whose callback later uses clickedPosition to find the row again. Follow, like,
 * collect and subscription changes are sent as local broadcasts and come back through
 * actionReceiver, so this tab and any other registered screen patch their rows the same way.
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
import cn.quavero.XGWangYi.adapter.discovery.DailyUserAdapter2;
import cn.quavero.XGWangYi.adapter.discovery.MaterialListAdapter;
import cn.quavero.XGWangYi.adapter.discovery.MySubscribAdapter;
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
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SearchResultFrament extends BaseDiscoveryActivity implements DecryptionGroupListener,
        FollowListener, IntStringIntRecordListener, ProgressListener, DecryptionRetryListener {

    /**
     * Argument key read in onCreateView; its int value picks the layout in onCreateView and the
     * adapter in initAdapter.
     */
    public static String SEARCH_TYPE_KEY = "SearchType";
    @BindView(R.id.recycler_view)
    RecyclerView rcvSubscrib;
    /** 1 公众号 2 用户 3 素材 */
    int searchType;
    User user;
    /**
     * Rows asked for per request; sent as pageSize in refreshNextButton.
     */
    int pageSize = 10;
    /**
     * Page the next request asks for; onLoadMore increments it, and updatePageNumber pulls it back
     * into range after each response.
     */
    int page = 1;
    /** Set by load more for its request only; every other search asks for page 1. */
    boolean loadingMore;
    /**
     * Raw type so one field can hold any of the three adapters built in initAdapter; listeners
     * tell them apart by exact class.
     */
    BaseQuickAdapter adapter;
    SearchPresenter searchPresenter;
    @BindView(R.id.srl)
    RefreshLayout refreshLayout;
    /**
     * The three lists are created in initAdapter and handed to the adapters, so changing a list
     * and calling notifyDataSetChanged is how rows change on screen.
     */
    List<SubscriptionAccount> subscriptionList;
    List<DailyUser> userList;
    List<MaterialListItem> materialList;
    /**
     * Row index of the last child-view tap, read later by the share, subscribe, like and follow
     * callbacks; they assume the list has not been reloaded in between.
     */
    private int clickedPosition;
    private AttentionPresenter attentionPresenter;
    SubscribeStatePresenter2 subscriptionPresenter;
    /**
     * Comma-joined device guids chosen in showDevicePicker and kept until onFollowed stores them
     * on the account.
     */
    String smartGuids;
    LikePresenter likePresenter;
    SharePresenter materialPresenter;
    @BindView(R.id.layout_empty)
    LinearLayout layoutEmpty;
    @BindView(R.id.iv_empty)
    ImageView ivEmpty;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;

    private Unbinder unbinder;
    /**
     * Set from the first page's total item count and only written to the load-more log.
     */
    int totalSize = 0; //总数据数量

    /** 保存搜索的关键字 */
    private void saveSearchKeyword() {
        // Only stores a non-blank keyword; it is saved under the current user's id whenever a row
        // or its child view is tapped.
        if (!TextUtils.isEmpty(SearchDiscoverActivity.keyword)){
            PreferenceStore.saveDiscoveryHistory(getActivity(), UserSession.getInstance().getCurrentUser(getActivity()).getUserId(), SearchDiscoverActivity.keyword);
        }
    }

    /**
     * Failure path of the search: it stops the pull-to-refresh header and load-more footer so they
     * do not spin, then shows the network-error image and text; layoutEmpty is checked for null
     * because the bound views are gone once unbinder has run.
     */
    @Override
    public void error(Throwable e) {
        refreshLayout.finishRefresh();
        refreshLayout.closeHeaderOrFooter();
        CommonUtils.showRequestError(context, e);
        if (layoutEmpty != null) {
            layoutEmpty.setVisibility(View.VISIBLE);
            ivEmpty.setImageResource(R.mipmap.icon_net_error);
            tvEmpty.setText(R.string.net_error);
        }
    }

    /**
     * Results from the screens started with request codes 38 (user page) and 39 (material detail)
     * are turned into local broadcasts, which actionReceiver also hears, so this tab updates
     * through the same code as other screens.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case 38://关注/取消关注
                int attentionId = data.getIntExtra("attention_id", 0);
                String attentionUserId = data.getStringExtra("attention_userid");
                DebugLog.logMessage(attentionUserId + "个人页面回来：" + attentionId);
                broadcastAttentionChange(attentionUserId, attentionId);
                break;
            case 39:
                int likeId = data.getIntExtra("like_id", 0);
                int likeCount = data.getIntExtra("like_count", 0);
                int msgId = data.getIntExtra("msg_id", 0);
                int attentionIdTmp = data.getIntExtra("attention_id", 0);
                String byUserIdTmp = data.getStringExtra("by_user_id");
                // A detail screen can change both the like and the author's follow state, so both
                // are broadcast.
                broadcastLikeCount(msgId, likeId, likeCount);
                broadcastAttentionChange(byUserIdTmp, attentionIdTmp);
                break;
            case 44://收藏
                msgId = data.getIntExtra("msg_id", 0);
                String content = data.getStringExtra("content");
                broadcastCollectCount(msgId, content);
            default:
        }
    }

    private void broadcastCollectCount(int msgId, String content) {
        // The action ends with a space; registerReceiver and onReceive spell it the same way, and
        // all three strings must stay identical for the broadcast to be matched.
        Intent intent = new Intent("com.quavero.study.ACTION_REFRESH_MATERIAL_COLLECT_COUNT ");
        intent.putExtra("msg_id", msgId);
        intent.putExtra("content", content);
        if (getActivity() != null) {
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getArguments must have been set by the creator; a missing bundle fails here before any
        // view exists.
        searchType = getArguments().getInt(SEARCH_TYPE_KEY);
        DebugLog.logMessage(searchType + " SearchResultFrament:onCreateView()");
        // Both branches inflate a new view; when an old root exists it is first removed from its
        // parent so it is not left attached.
        if (rootView == null) {
            if (searchType == 3) {
                rootView = getLayoutInflater().inflate(R.layout.fragment_subcription_rcv_list, null);
            } else {
                rootView = getLayoutInflater().inflate(R.layout.fragment_search_discover, null);
            }
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
            if (searchType == 3) {
                rootView = getLayoutInflater().inflate(R.layout.fragment_subcription_rcv_list, null);
            } else {
                rootView = getLayoutInflater().inflate(R.layout.fragment_search_discover, null);
            }
        }
        // Binding must follow inflation because the @BindView fields used by initAdapter and
        // setListeners come from this root.
        unbinder = ButterKnife.bind(this, rootView);
        user = UserSession.getInstance().getCurrentUser(context);
        searchPresenter = new SearchPresenter();
        searchPresenter.attachView(this);
        subscriptionPresenter = new SubscribeStatePresenter2();
        subscriptionPresenter.attachView(this);
        attentionPresenter = new AttentionPresenter(context);
        attentionPresenter.attachView(this);
        likePresenter = new LikePresenter(context);
        likePresenter.attachView(this);
        materialPresenter = new SharePresenter(context);
        materialPresenter.attachView(this);

        // Order matters: initAdapter needs searchType and the bound RecyclerView, and setListeners
        // needs the adapter and the bound refresh layout.
        initAdapter();
        setListeners();
        initData();
        registerReceiver();
        DebugLog.logInfo(" SearchResultFragment onCReateVIEW ");
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the view bindings; the presenters are detached here as well as in
        // onDestroyView.
        unbinder.unbind();
        searchPresenter.detachView();
        likePresenter.detachView();
        attentionPresenter.detachView();
        materialPresenter.detachView();
        subscriptionPresenter.detachView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters the receiver added in registerReceiver so broadcasts stop reaching views
        // that are being torn down.
        if (actionReceiver != null && getActivity() != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(actionReceiver);
        }
        if (searchPresenter != null) {
            searchPresenter.detachView();
        }
        if (attentionPresenter != null) {
            attentionPresenter.detachView();
        }
        if (subscriptionPresenter != null) {
            subscriptionPresenter.detachView();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDecryptionGroup(HttpReturnData.DecryptionData data) {
        // Responses that arrive after the fragment has left its activity are dropped before any
        // view is touched.
        if (isDetached()) return;
        if (!this.isAdded()) {
            return;
        }

        // Clearing the no-more-data flag lets load more fire again after a new search.
        refreshLayout.resetNoMoreData();
        refreshLayout.finishRefresh();
        refreshLayout.closeHeaderOrFooter();
        if (data.code > 0) {
            // Gson needs these TypeTokens to keep the generic item type; without them the items
            // would not be built as the entity classes.
            Type dailyUserType = new TypeToken<ListDataPager<DailyUser>>() {}.getType();
            Type subscribType = new TypeToken<ListDataPager<SubscriptionAccount>>() {}.getType();
            Type materType = new TypeToken<ListDataPager<MaterialListItem>>() {}.getType();

            if (data.userList != null) {
                ListDataPager dailyUserList = new Gson().fromJson(data.userList.toJson(), dailyUserType);
                if (dailyUserList != null) {
                    DebugLog.logInfo("curtPage:" + page + "  TotalPages" + dailyUserList.getTotalPages() + " SearchResultFragment 用户总数据项：" + dailyUserList.getTotalItems());
                    updatePageNumber(dailyUserList.getTotalPages(), dailyUserList.getCurrentPage());
                    // A first page replaces the list, so a new keyword or a refresh drops old rows
                    // instead of appending to them.
                    if (dailyUserList.getCurrentPage() == 1) {
                        totalSize = dailyUserList.getTotalItems();
                        userList.clear();
                        adapter.notifyDataSetChanged();
                    }
                    layoutEmpty.setVisibility(View.GONE);
                    // Items are appended only while the list size differs from the server total,
                    // so a repeated last page is not added twice; e.g. total 12 with 10 shown
                    // appends page 2's 2 rows, and a later reply at 12 adds nothing.
                    if (dailyUserList.getTotalItems() != userList.size())
                        userList.addAll(dailyUserList.getItems());
                    adapter.notifyDataSetChanged();

                }
                // After merging, an empty list shows the search-empty text in the empty layout.
                if (userList.size() == 0) {
                    tvEmpty.setText(R.string.search_empty);
                    layoutEmpty.setVisibility(View.VISIBLE);
                }
            }
            if (data.msPageList != null) {
                ListDataPager subscribList = new Gson().fromJson(data.msPageList.toJson(), subscribType);
                // Unlike the user branch, a page with no items leaves the list alone unless the
                // server total is 0, in which case the list is cleared.
                if (subscribList.getItems() != null && subscribList.getItems().size() > 0) {
                    DebugLog.logMessage(subscribList.getTotalPages() + " SearchResultFragment 订阅号总数据项：" + subscribList.getTotalItems());
                    updatePageNumber(subscribList.getTotalPages(), subscribList.getCurrentPage());
                    if (subscribList.getCurrentPage() == 1) {
                        totalSize = subscribList.getTotalItems();
                        subscriptionList.clear();
                    }
                    layoutEmpty.setVisibility(View.GONE);
                    if (subscribList.getTotalItems() != subscriptionList.size())
                        subscriptionList.addAll(subscribList.getItems());
                    adapter.notifyDataSetChanged();

                } else if (subscribList.getTotalItems() == 0) {
                    subscriptionList.clear();
                    adapter.notifyDataSetChanged();
                }
                if (subscriptionList.size() == 0) {
                    tvEmpty.setText(R.string.search_empty);
                    layoutEmpty.setVisibility(View.VISIBLE);
                }
            }

            if (data.materialList != null) {
                ListDataPager materList = new Gson().fromJson(data.materialList.toJson(), materType);
                // Same merge rules as the subscription branch, applied to the material list.
                if (materList.getItems() != null && materList.getItems().size() > 0) {
                    updatePageNumber(materList.getTotalPages(), materList.getCurrentPage());
                    if (materList.getCurrentPage() == 1) {
                        totalSize = materList.getTotalItems();
                        materialList.clear();
                    }
                    layoutEmpty.setVisibility(View.GONE);
                    if (materList.getTotalItems() != materialList.size())
                        materialList.addAll(materList.getItems());
                    adapter.notifyDataSetChanged();

                } else if (materList.getTotalItems() == 0) {
                    materialList.clear();
                    adapter.notifyDataSetChanged();
                }
                if (materialList.size() == 0) {
                    tvEmpty.setText(R.string.search_empty);
                    layoutEmpty.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // Non-positive codes only produce a toast that includes the numeric search type.
            showToast(searchType + "搜索失败");

        }
    }

    /**
     * Keeps page within the server's range: with 3 total pages and page 4 after a load more, page
     * becomes 3; with page 2 and current page 2, it stays 2; when the server reports 0 pages, it
     * resets to 1.
     */
    private void updatePageNumber(int totalPages, int currentPage) {
        if (totalPages > 0) {
            if (page >= totalPages) {
                page = totalPages;
            } else {
                page = currentPage;
            }
        } else {
            page = 1;
        }
    }

    @Override
    public void onDecryptionVerify(HttpReturnData.DecryptionData data) {

    }

    @Override
    public void onDecryptionRetry(HttpReturnData.DecryptionData data) {
        if (isDetached()) return;
        if (data.code > 0) {
            switch (data.shareTo) {
                case 7:  //QQ空间
                    showShareDialog(QZone.NAME, data.shareUrl);
                    break;
                case 5:  //微信朋友圈
                    showShareDialog(WechatMoments.NAME, data.shareUrl);
                    break;
                case 4:  //QQ
                    showShareDialog(QQ.NAME, data.shareUrl);
                    break;

                case 3: //新浪微博

                    showShareDialog(SinaWeibo.NAME, data.shareUrl);
                    break;
                case 2:  //微信
                    showShareDialog(Wechat.NAME, data.shareUrl);
                    break;
            }
        }

    }

    private void showShareDialog(String platformName, String shareUrl) {
        // Uses clickedPosition and the first image of that material, so the material list must
        // still hold the tapped row and that row needs at least one image.
        if (isDetached()) return;
        MaterialListItem item = materialList.get(clickedPosition);
        // Without an author name the title is the two hint strings joined; with one, the name and
        // "的" are placed between them.
        if (TextUtils.isEmpty(item.getUserName())) {
            CommonUtils.shareNetworkImage(context, platformName, getString(R.string.share_material_title_hint)
                    + getString(R.string.share_material_title_hint2), getString(R.string.share_material_content_notice),
                    item.getImgItem().get(0).getMaterialImg(), shareUrl);
        } else {
            CommonUtils.shareNetworkImage(context, platformName, getString(R.string.share_material_title_hint)
                            + item.getUserName()
                            + "的"
                            + getString(R.string.share_material_title_hint2),
                    getString(R.string.share_material_content_notice),
                    item.getImgItem().get(0).getMaterialImg(), shareUrl);
        }
    }

    protected void initData() {
    }

    @Override
    public void refreshNextButton() {
        if (!loadingMore) page = 1;
        loadingMore = false;
        // A blank keyword shows a toast and sends nothing, so page and the lists stay as they
        // were.
        if (TextUtils.isEmpty(SearchDiscoverActivity.keyword)) {
            showToast(getString(R.string.empty_search));
        } else {
            HttpParameterData.InputParameter pare = new HttpParameterData.InputParameter();
            pare.datatype = "FindtopSearch";
            pare.userId = user.getUserId();
            pare.token = user.getLoginToken();
            pare.searchName = SearchDiscoverActivity.keyword;
            // Sends the current page, which onLoadMore has already incremented; a new keyword, a
            // return to this tab or a refresh sends 1.
            pare.page = page;
            pare.pageSize = pageSize;
            pare.type = searchType;
            DebugLog.logInfo(" currPare  " + page);
            searchPresenter.searchTopics(pare);
        }

    }

    /**
     * The lists are created before the adapters so each adapter wraps the same instance that
     * onDecryptionGroup later fills.
     */
    protected void initAdapter() {
        subscriptionList = new ArrayList<>();
        userList = new ArrayList<>();
        materialList = new ArrayList<>();

        rcvSubscrib.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

        switch (searchType) {
            case 1:
                adapter = new MySubscribAdapter(subscriptionList);
                break;
            case 2:
                adapter = new DailyUserAdapter2(userList);
                break;
            case 3:
                adapter = new MaterialListAdapter(materialList, context, user.getUserId());
                break;
            // Only types 1 to 3 are supported; any other argument value stops view creation with
            // an exception.
            default:
                throw new IllegalStateException("Unexpected value: " + searchType);
        }
        rcvSubscrib.setAdapter(adapter);
    }

    protected void setListeners() {
        // Handles taps on views inside a row. It records the position for later callbacks and
        // branches on the adapter's exact class; DailyUserAdapter2 falls into the final else.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                saveSearchKeyword();
                clickedPosition = position;
                if (adapter.getClass().equals(MySubscribAdapter.class)) {  //订阅账号，订阅到打印机
                    // The double-click check stops two device pickers or subscribe requests from
                    // one quick double tap.
                    if (!CommonUtils.isDoubleClick()) {
                        showDevicePicker(subscriptionList.get(position).getSmartGuidArr());
                    }
                } else if (adapter.getClass().equals(MaterialListAdapter.class)) {//点击素材item的按钮
                    Log.d("searchResult", "   searchResult + 综合");
                    final MaterialListItem item = (MaterialListItem) adapter.getItem(position);
                    Intent intent;
                    switch (view.getId()) {
                        case R.id.ll_like: //点赞
                            DebugLog.logMessage("点赞：");
                            likeMaterial(item);
                            break;
                        case R.id.tv_attention: //关注
                            HttpParameterData.InputParameter pare = new HttpParameterData.InputParameter();
                            pare.datatype = "AddAttention";
                            pare.userId = user.getUserId();
                            pare.token = user.getLoginToken();
                            pare.attentionUserId = item.getUserId();
                            pare.attentionId = item.getAttentionId();
                            DebugLog.logMessage("关注：" + pare.toJson());
                            attentionPresenter.follow(pare, 0);
                            break;
                        case R.id.ll_print: //打印素材
                            DebugLog.logMessage("点打印：");
                            // When the result holds just one material, its image is downloaded and
                            // sent straight to print preview; otherwise the print screen is opened
                            // with the tapped item.
                            if (materialList.size() == 1) {
                                showProgress();
                                printMaterial(item);
                            } else {
                                intent = new Intent(context, MaterialPrintActivity.class);
                                intent.putExtra("value", item.toJson());
                                startActivity(intent);
                            }
                            break;
                        case R.id.ll_share: //分享
                            ShareDialog dialog = new ShareDialog(context);
                            // Maps the chosen platform view to a shareTo code and reports the
                            // share with content type 2 and the material's record id;
                            // onDecryptionRetry then opens the real share.
                            dialog.setClickListener(new ShareDialog.OnShareClickListener() {
                                @Override
                                public void onItemSelected(int viewId) {
                                    int shareTo;
                                    switch (viewId) {
                                        case R.id.ll_qq_zone: //QQ空间
                                            shareTo = 7;
                                            break;
                                        case R.id.ll_wx_circle: //微信朋友圈
                                            shareTo = 5;
                                            break;
                                        case R.id.ll_qq: //QQ
                                            shareTo = 4;
                                            break;
                                        case R.id.ll_wb: //新浪微博
                                            shareTo = 3;
                                            break;
                                        default: //微信
                                            shareTo = 2;
                                            break;
                                    }
                                    reportShare(2, shareTo, "" + item.getMaterialRecordId());
                                    dialog.cancel();
                                }
                            });
                            dialog.show();
                            break;
                        // The author's profile is built from the material's own fields, and
                        // request code 38 brings the follow result back to onActivityResult.
                        case R.id.iv_user_head: //点击用户头像处理
                            intent = new Intent(getActivity(), OtherUserActivity.class);
                            DailyUser user = new DailyUser(item.getUserId(), item.getGgNumber(), item.getUserPhoto(), item.getUserName(),
                                    item.getUserSex(), item.getUserSign(), item.getAttentionCount(), item.getFansCount()
                                    , item.getBySubscriptionCount(), item.getAttentionId(), item.getLevelName(), item.getLevelId(), item.getUserPhone());
                            intent.putExtra("value", user.toJson());
                            startActivityForResult(intent, 38);
                            break;
                        // Any other child view opens the material detail with request code 39,
                        // whose result updates the like and follow state.
                        default:
                            intent = new Intent(getActivity(), MaterialDetailActivity.class);
                            intent.putExtra("value", item.toJson());
                            intent.putExtra("fromActivity", MaterialListFragment.class.getSimpleName());
                            startActivityForResult(intent, 39);
                            break;
                    }
                } else {//点击用户item的按钮
                    DebugLog.logMessage("用户onItemChildClick" + position);
                    // The position is bounds-checked before a follow or unfollow request is sent
                    // for that user; AddAttention carries the current attentionId so the server
                    // can tell the two apart.
                    if (userList != null && clickedPosition < userList.size()) {
                        HttpParameterData.InputParameter pare = new HttpParameterData.InputParameter();
                        pare.datatype = "AddAttention";
                        pare.userId = user.getUserId();
                        pare.token = user.getLoginToken();
                        pare.attentionUserId = userList.get(clickedPosition).getUserId();
                        pare.attentionId = userList.get(clickedPosition).getAttentionId();
                        attentionPresenter.follow(pare, 0);
                    }
                }
            }
        });

        // Plain row taps only open screens; request codes 38 and 39 are used where the opened
        // screen can change follow or like state.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() { //点击子项
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                DebugLog.logMessage("SearchResultFrament onItemClick 点击子项");
                saveSearchKeyword();
                DebugLog.logInfo(" setOnItemClickListener");
                if (adapter.getClass().equals(MySubscribAdapter.class)) {
                    Intent intent = new Intent(getActivity(), PersonSubscribActivity.class);
                    SubscriptionAccount account = (SubscriptionAccount) adapter.getItem(position);
                    intent.putExtra(PersonSubscribActivity.subscriptionAccountKey, account.toJson());
                    startActivity(intent);
                } else if (adapter.getClass().equals(DailyUserAdapter2.class)) {
                    Intent intent = new Intent(getActivity(), OtherUserActivity.class);
                    intent.putExtra("value", ((DailyUser) adapter.getItem(position)).toJson());
                    startActivityForResult(intent, 38);
                } else if (adapter.getClass().equals(MaterialListAdapter.class)) {
                    MaterialListItem mItem = (MaterialListItem) adapter.getItem(position);
                    Intent intent = new Intent(getActivity(), MaterialDetailActivity.class);
                    intent.putExtra("value", mItem.toJson());
                    intent.putExtra("fromActivity", MaterialListFragment.class.getSimpleName());
                    startActivityForResult(intent, 39);

                }
            }
        });

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                //加载更多数据
                DebugLog.logMessage("onLoadMore  curtPage：" + page + " totalSize:" + totalSize);
                // Incrementing before setting loadingMore matters: refreshNextButton keeps page
                // only while the flag is set, e.g. page 1 becomes 2 and page 2 is requested.
                page++;
                loadingMore = true;
                refreshNextButton();

            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                DebugLog.logMessage("onRefresh");
                // Without loadingMore set, refreshNextButton would reset page to 1 anyway; this
                // makes the intent explicit.
                page = 1;
                refreshNextButton();

            }
        });
    }

    /**
     * 上传分享
     */
    public void reportShare(int shareContentType, int shareTo, String shareContentId) {
        // Reports a share with the device's platform, machine code, IP and version code; the
        // presenter's reply is expected to reach onDecryptionRetry.
        HttpParameterData.InputParameter pare = new HttpParameterData.InputParameter();
        pare.datatype = "AddShare";
        pare.userId = user.getUserId();
        pare.token = user.getLoginToken();
        pare.shareContentId = shareContentId;
        pare.shareType = shareContentType;
        pare.shareTo = shareTo;
        pare.platform = CommonUtils.getPlatformName((Context) getActivity());
        pare.machineCode = CommonUtils.getDeviceId((Context) getActivity());
        pare.IP = IpUtils.getIpAddress(getActivity());
        pare.versionCode = CommonUtils.getVersionCode(getActivity());
        materialPresenter.shareContent(pare);
    }

    /**
     * 打印素材
     */
    private void printMaterial(MaterialListItem item) {
        // Only the first image is printed. The bitmap is saved as a JPEG at a fixed path in the
        // image directory, so each print overwrites the previous file, and it is passed to
        // PreviewActivity with the print parameters as JSON; the addprint request is not sent from
        // here.
        final MaterialImgItem imgItem = item.getImgItem().get(0);
        RequestBuilder<Bitmap> load = Glide.with(context).asBitmap();
        load.load(imgItem.getMaterialImg());
        load.into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> glideAnimation) {
                hideProgress();
                String path = FileUtils.getStorageDir(StoragePaths.IMAGE_DIR) + "0";
                BitmapUtils.saveJpegPath(resource, path);
                HttpParameterData.InputParameter pare = new HttpParameterData.InputParameter();
                pare.datatype = "addprint";
                pare.moduleId = 8;
                pare.questionsId = imgItem.getMaterialRecordId();
                pare.examinationId = String.valueOf(imgItem.getMaterialImgId());
                pare.userId = UserSession.getInstance().getCurrentUser(context).getUserId();
                //预览
                TemporaryPrint tempPrint = new TemporaryPrint();
                List<String> paths = new ArrayList<>();
                paths.add(path);
                tempPrint.setPicturesPath(paths);
                Intent intent = new Intent(context, PreviewActivity.class);
                intent.putExtra("value", tempPrint.toJson());
                intent.putExtra("type", 15);
                intent.putExtra("studyPrint", pare.toJson());
                startActivity(intent);
            }

            @Override
            public void onLoadFailed(Drawable drawable) {
                super.onLoadFailed(drawable);
                hideProgress();
                showErrorToast(R.string.download_fail);
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    /**
     * 广播关注状态
     */
    private void broadcastAttentionChange(String attentionUserId, int attentionId) {
        // Local broadcast that actionReceiver routes to updateAttentionState; it is skipped when
        // the fragment has no activity.
        Intent intent = new Intent("com.quavero.study.ACTION_REFRESH_DATA");
        intent.putExtra("userId", attentionUserId);
        intent.putExtra("id", attentionId);
        if (getActivity() != null) {
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
        }
    }

    /**
     * 更新列表中的关注状态
     */
    private void updateAttentionState(String attentionUserId, int attentionId) {
        // Every row whose author matches gets the new attention id, since one user can author many
        // materials; only the list for this tab's type is changed.
        if (SearchResultFrament.this.searchType == 3) {
            for (int i = 0; i < materialList.size(); i++) {
                MaterialListItem item = materialList.get(i);
                if (item != null && item.getUserId().equals(attentionUserId)) {
                    item.setAttentionId(attentionId);
                }
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            DebugLog.logMessage("更新素材关注状态");
        }
        if (SearchResultFrament.this.searchType == 2) {
            for (int i = 0; i < userList.size(); i++) {
                DailyUser item = userList.get(i);
                if (item != null && item.getUserId().equals(attentionUserId)) {
                    item.setAttentionId(attentionId);
                }
            }
            adapter.notifyDataSetChanged();
            DebugLog.logMessage("更新用户关注状态");
        }
    }

    /**
     * 点赞状态广播
     */
    private void broadcastLikeCount(int msgId, int likeId, int likeCount) {
        // Carries the material record id, like id and count; the action ends with a space and must
        // match the receiver's string.
        Intent intent = new Intent("com.quavero.study.ACTION_REFRESH_MATERIAL_LIKE_COUNT ");
        intent.putExtra("msg_id", msgId);
        intent.putExtra("like_id", likeId);
        intent.putExtra("like_count", likeCount);
        if (getActivity() != null) {
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
        }
    }

    /**
     * 改变更新订阅状态
     */
    private void updateSubscriptionGuids(int msId, String[] smartGuids) {
        // Stores the new guid array on every account with a matching id; only the subscription tab
        // changes its list, though the adapter is refreshed in all cases.
        if (SearchResultFrament.this.searchType == 1) {
            for (int i = 0; i < subscriptionList.size(); i++) {
                SubscriptionAccount account = subscriptionList.get(i);
                if (account.getMsID() == msId) {
                    account.setSmartGuidArr(smartGuids);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    //注册广播通知界面更新
    private void registerReceiver() {
        // Registers for the six actions handled in onReceive; two of them end with a space,
        // matching their senders.
        IntentFilter filter = new IntentFilter();
        //公众号
        filter.addAction("com.quavero.study.ACTION_SUBSCRIPTION_STATE");
        //个人页面广播关注状态监听
        filter.addAction("com.quavero.study.ACTION_REFRESH_DATA");
        //刷新素材
        filter.addAction("com.quavero.study.ACTION_REFRESH_MATERIAL_DATA");
        //添加打印记录
        filter.addAction("com.quavero.study.ACTION_PRINT_COUNT");
        //点赞广播
        filter.addAction("com.quavero.study.ACTION_REFRESH_MATERIAL_LIKE_COUNT ");
        //素材 收藏，取消收藏
        filter.addAction("com.quavero.study.ACTION_REFRESH_MATERIAL_COLLECT_COUNT ");

        if (getActivity() != null) {
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(actionReceiver, filter);
        }
    }

    //接收广播 更新页面
    final BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        // Patches rows in place from local broadcasts, including those this fragment sends itself.
        // Each case matches by id, then refreshes the whole adapter.
        @Override
        public void onReceive(Context context, Intent intent) {
            DebugLog.logMessage("SearchResultFrament action  " + intent.getAction());
            switch (intent.getAction()) {
                //改变更新订阅状态
                case "com.quavero.study.ACTION_SUBSCRIPTION_STATE":
                    int msId = intent.getIntExtra("msg_id", 0);
                    String[] smartGuids = intent.getStringArrayExtra("content");
                    //更改相应的订阅号
                    updateSubscriptionGuids(msId, smartGuids);
                    break;
                case "com.quavero.study.ACTION_REFRESH_DATA":  //更新关注的状态
                    String attentionUserId = intent.getStringExtra("userId");
                    int attentionId = intent.getIntExtra("id", 0);
                    updateAttentionState(attentionUserId, attentionId);
                    break;
                // The material-refresh action is only logged; no data is reloaded.
                case "com.quavero.study.ACTION_REFRESH_MATERIAL_DATA":
                    DebugLog.logMessage("刷新素材数据");
                    break;
                case "com.quavero.study.ACTION_REFRESH_MATERIAL_LIKE_COUNT ":
                    int likeMsgId = intent.getIntExtra("msg_id", 0);
                    int likeId = intent.getIntExtra("like_id", 0);
                    int likeCount = intent.getIntExtra("like_count", 0);
                    for (int i = 0; i < materialList.size(); i++) {
                        MaterialListItem item = materialList.get(i);
                        if (item != null) {
                            if (item.getMaterialRecordId() == likeMsgId) {
                                item.setLikeId(likeId);
                                item.setLikeCount(likeCount);
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                    break;
                case "com.quavero.study.ACTION_REFRESH_MATERIAL_COLLECT_COUNT ":
                    int msgId = intent.getIntExtra("msg_id", 0);
                    String content = intent.getStringExtra("content");
                    Gson gson = new Gson();
                    Type type = new TypeToken<List<MaterialImgItem>>() {
                    }.getType();
                    // The content extra is a JSON list of image items; when it parses, it replaces
                    // the image list of each material with the matching record id.
                    List<MaterialImgItem> collectList = gson.fromJson(content, type);
                    if (collectList != null) {
                        for (int i = 0; i < materialList.size(); i++) {
                            MaterialListItem item = materialList.get(i);
                            if (item != null) {
                                if (item.getMaterialRecordId() == msgId) {
                                    List<MaterialImgItem> list = materialList.get(i).getImgItem();
                                    list.clear();
                                    list.addAll(collectList);
                                }
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    };

    /**
     * 订阅状态提交结果回调
     */
    @Override
    public void onFollowed(HttpReturnData.DecryptionData data) {
        // Result of the subscribe request. On success the comma-joined guid string is stored on
        // the clicked account and also broadcast as an array, e.g. "a,b" becomes ["a","b"], "a"
        // becomes ["a"], and an empty string sends null, so other screens update the same account.
        if (isDetached()) return;
        if (data.code > 0) {
            showResToast(R.string.sub_state_update);
            DebugLog.logMessage(clickedPosition + " 更新订阅状态 " + smartGuids);
            subscriptionList.get(clickedPosition).setSmartGuids(smartGuids);
            adapter.notifyDataSetChanged();
            String[] smartGuidArr = null;
            if (!TextUtils.isEmpty(smartGuids)) {
                if (smartGuids.contains(",")) {
                    smartGuidArr = smartGuids.split(",");
                } else {
                    smartGuidArr = new String[]{smartGuids};
                }
            }

            Intent intent = new Intent("com.quavero.study.ACTION_SUBSCRIPTION_STATE");
            intent.putExtra("msg_id", subscriptionList.get(clickedPosition).getMsID());
            intent.putExtra("content", smartGuidArr);
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
        } else {
            showToast("操作失败");
        }
    }

    /**
     * 提交订阅号要订阅到的打印机
     */
    public void requestSubscriptionState(String smartGuid) {
        // Sends the chosen device guid or guids for the account at clickedPosition; onFollowed
        // handles the reply.
        HttpParameterData.InputParameter pare = new HttpParameterData.InputParameter();
        pare.datatype = "SubscriptionMS";
        pare.userId = user.getUserId();
        pare.token = user.getLoginToken();
        pare.msID = subscriptionList.get(clickedPosition).getMsID();
        pare.smartGuid = smartGuid;
        DebugLog.logMessage("订阅状态参数：" + pare.toJson());
        subscriptionPresenter.requestSubscribeState(pare);
    }


    /**
     * 点赞素材
     */
    private void likeMaterial(MaterialListItem item) {
        // Sends a like toggle with the item's current likeId and type 2; onIntStringIntRecorded
        // applies the result to the row at clickedPosition.
        HttpParameterData.InputParameter pare = new HttpParameterData.InputParameter();
        pare.datatype = "AddLikeCount";
        pare.userId = user.getUserId();
        pare.token = user.getLoginToken();
        pare.likeConentId = item.getMaterialRecordId();
        pare.likeId = item.getLikeId();
        pare.type = 2;
        likePresenter.submitLike(pare);
    }

    /**
     * 点赞
     */
    @Override
    public void onIntStringIntRecorded(int code, String msg, int likeId) {

        // On code 1 the new likeId decides the direction: a positive id counts as liked, e.g. a
        // count of 5 goes to 6, while 0 takes it to 4.
        if (isDetached()) return;

        if (code == 1) {
            materialList.get(clickedPosition).setLikeId(likeId);
            if (likeId > 0) {
                materialList.get(clickedPosition).setLikeCount(materialList.get(clickedPosition).getLikeCount() + 1);
            } else {
                materialList.get(clickedPosition).setLikeCount(materialList.get(clickedPosition).getLikeCount() - 1);
            }
            adapter.notifyDataSetChanged();
        }
        hideProgress();
    }

    /**
     * 关注用户 回调
     */
    @Override
    public void onProgressUpdated(int code, String msg, int attentionId) {
        // Result of a follow request from either the user or material tab; on code 1 the user row,
        // or every material by the same author, gets the new attention id, and the message is
        // shown in all cases.
        hideProgress();
        DebugLog.logMessage("attentionResult:" + code);
        if (code == 1) {
            if (searchType == 2) {
                userList.get(clickedPosition).setAttentionId(attentionId);
            }
            if (searchType == 3) {
                for (MaterialListItem item : materialList) {
                    if (item.getUserId().equals(materialList.get(clickedPosition).getUserId())) {
                        item.setAttentionId(attentionId);
                    }
                }
            }

        }
        showToast(msg);
        adapter.notifyDataSetChanged();
    }

    /**
     * 选择订阅的打印机，只有一台时直接提交
     */
    public void showDevicePicker(String[] guids) {
        // Resets the chosen guids before each pick. With several devices, those already subscribed
        // to the account are pre-checked; with one device, its guid is sent only if the account is
        // not yet subscribed, otherwise the empty string is sent; with none, the user is asked to
        // bind a device.
        smartGuids = "";  //选择的打印机 1个/多个，用逗号分隔
        List<Device> displayDevices = DeviceUtils.getDisplayDevices(getActivity());
        if (displayDevices.size() > 1) {
            if (guids != null) { //已经订阅了此公众号
                for (String s : guids) {
                    for (Device d : displayDevices) {
                        if (d.getSmartGuid().equals(s)) {
                            d.setCheck(true);
                        }
                    }
                }
            } else {
                for (Device d : displayDevices) {
                    d.setCheck(false);
                }
            }

            DeviceListDialog dialog = new DeviceListDialog(getActivity(), displayDevices);
            dialog.show();
            dialog.setListener(new DeviceListDialog.OnSubscribeListener() {
                @Override
                public void onSubscribe(String smartGuid) {
                    smartGuids = smartGuid;
                    requestSubscriptionState(smartGuid);
                }
            });
        } else if (displayDevices.size() == 1) {
            if (guids == null) {
                smartGuids = displayDevices.get(0).getSmartGuid();
            }
            requestSubscriptionState(smartGuids);
        } else {
            showResToast(R.string.pls_bind_device);
        }
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

}
