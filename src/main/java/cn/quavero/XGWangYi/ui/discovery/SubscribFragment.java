/*
 * Shows the subscription screen: a horizontal strip of labels fetched through
 * SubscribeTypePresenter, and a four-page ViewPager whose first three pages are
 * SubscribeListFragemnt instances and whose last is SubscribeCollectListFragemnt. onCreateView
 * binds the views and attaches the presenter, then builds data, listeners and a local broadcast
 * receiver in that order, since each step uses objects made by the one before. The presenter
 * answers through onTopicSelected, which refills the label list, or through error, which hides the
 * label bar. Tab taps, page swipes and label taps share currentPosition, which decides the page a
 * label tap refreshes, and the static selectedTypeId records the chosen label.
 */
package cn.quavero.XGWangYi.ui.discovery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.adapter.discovery.SubscribePagerAdapter;
import cn.quavero.XGWangYi.adapter.discovery.SubscribeTypeAdapter;
import cn.quavero.XGWangYi.base.BaseFragment;
import cn.quavero.XGWangYi.entity.HttpReturnData;
import cn.quavero.XGWangYi.entity.User;
import cn.quavero.XGWangYi.entity.subscrib.SubscribeType;
import cn.quavero.XGWangYi.h.b.subscription.SubscribeTypePresenter;
import cn.quavero.XGWangYi.callback.TopicListener;
import cn.quavero.XGWangYi.utils.CommonUtils;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.PropertiesUtil;
import cn.quavero.XGWangYi.utils.UserSession;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;
import java.util.List;

public class SubscribFragment extends BaseFragment implements TopicListener {
    /**
     * These view fields are filled by SubscribFragment_ViewBinding during ButterKnife.bind and are
     * null before it.
     */
    RecyclerView rcvTypelist;
    ViewPager viewPager;
    TextView tvNew;
    TextView tvHotRecommend;
    TextView tvPrintRecommend;
    TextView tvMyCollection;
    LinearLayout llTop;
    AppBarLayout mAppBarLayout;

    SubscribeTypeAdapter typeAdapter;
    List<SubscribeType> typeList;
    List<BaseFragment> fragments;
    SubscribePagerAdapter pagerAdapter;
    /**
     * Index 0 to 3 of the page on screen, where 3 is the collection page; label taps cast the page
     * fragment according to this value.
     */
    int currentPosition;
    User user;
    SubscribeTypePresenter presenter;
    /**
     * Static, so the last chosen label id is shared by every instance and outlives this fragment's
     * view.
     */
    public static int selectedTypeId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_subscrib, container, false);
        // Must come before initData, which configures rcvTypelist and viewPager straight away.
        ButterKnife.bind(this, rootView);
        // Created here because initData calls loadSubscribeTypes on it.
        presenter = new SubscribeTypePresenter();
        presenter.attachView(this);
        initData();
        initViews();
        initListeners();
        // Registered with the activity's LocalBroadcastManager, and paired with the unregister in
        // onDestroyView.
        registerReceiver();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the registration made in onCreateView, so broadcasts stop reaching this fragment
        // once its views are gone.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
    }

    /**
     * 注册广播接收  重新加载数据
     */
    private void registerReceiver() {
        // One filter carries both actions: the label reload and the app-bar expansion.
        IntentFilter intentFilter = new IntentFilter("com.quavero.study.ACTION_LOAD_SUBSCRIPTION_LABEL");
        intentFilter.addAction("expand_subscription");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, intentFilter);
    }

    //广播接收器
    BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, android.content.Intent intent) {
            if (intent.getAction().equals("com.quavero.study.ACTION_LOAD_SUBSCRIPTION_LABEL")) {
                // Reloads with the user read in initData; the result comes back through
                // onTopicSelected or error.
                presenter.loadSubscribeTypes(user.getUserId(), user.getLoginToken());
            } else if (intent.getAction().equals("expand_subscription")) {
                // Expands the app bar with animation.
                mAppBarLayout.setExpanded(true, true);
            }
        }
    };

    protected void initViews() {

    }

    protected void initListeners() {
        // Keeps the tab colours and currentPosition in step with swipes; the two scroll callbacks
        // only log.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                DebugLog.logMessage("onPageScrollStateChanged");
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                DebugLog.logMessage("onPageScrolled");
            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                DebugLog.logMessage("onPageSelected:" + position);
                // All four tabs are reset first, then the one matching position is coloured. A
                // position outside 0 to 3 would leave every tab uncoloured.
                tvNew.setTextColor(mContext.getResources().getColor(R.color.home_tab_unselect));
                tvHotRecommend.setTextColor(mContext.getResources().getColor(R.color.home_tab_unselect));
                tvPrintRecommend.setTextColor(mContext.getResources().getColor(R.color.home_tab_unselect));
                tvMyCollection.setTextColor(mContext.getResources().getColor(R.color.home_tab_unselect));
                switch (position) {
                    case 0:
                        tvNew.setTextColor(mContext.getResources().getColor(R.color.main_color_blue));
                        break;
                    case 1:
                        tvHotRecommend.setTextColor(mContext.getResources().getColor(R.color.main_color_blue));
                        break;
                    case 2:
                        tvPrintRecommend.setTextColor(mContext.getResources().getColor(R.color.main_color_blue));
                        break;
                    case 3:
                        tvMyCollection.setTextColor(mContext.getResources().getColor(R.color.main_color_blue));
                        break;
                }
                // position is already the current item when this fires, so this call does not move
                // the pager before the adapter is told to refresh.
                viewPager.setCurrentItem(position);
                pagerAdapter.notifyDataSetChanged();
            }
        });
        // A label tap checks only that label, stores its id and refreshes the page now shown. For
        // example, with page 1 showing and label 2 tapped, fragments.get(1) receives refreshData2
        // with label 2's id. On page 3, the collection page reloads through refreshData, without
        // an id.
        typeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                PropertiesUtil.saveProperty(getActivity(),"发现_订阅号标签列表","","");
                // Unchecking every label first leaves exactly one checked after the next lines.
                for (SubscribeType type : typeList)
                    type.setCheck(false);
                selectedTypeId = typeList.get(position).getID();
                typeList.get(position).setCheck(true);
                typeAdapter.notifyDataSetChanged();
                // The casts rely on the page order built in initData: indices 0 to 2 are list
                // pages and index 3 is the collection page.
                if (currentPosition == 3) {
                    ((SubscribeCollectListFragemnt) fragments.get(currentPosition)).refreshData();
                } else {
                    ((SubscribeListFragemnt) fragments.get(currentPosition)).refreshData2(typeAdapter.getItem(position).getID());
                }
            }
        });
    }

    protected void initData() {
        // Starts empty and is handed to the adapter; onTopicSelected later refills this same list
        // object.
        typeList = new ArrayList<>();
        user = UserSession.getInstance().getCurrentUser(mContext);
        presenter.loadSubscribeTypes(user.getUserId(), user.getLoginToken());
        typeAdapter = new SubscribeTypeAdapter(typeList);
        rcvTypelist.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        rcvTypelist.setAdapter(typeAdapter);
        fragments = new ArrayList<>();
        // Three list pages, then one collection page; this order fixes the indices that
        // onPageSelected, onClick and the label listener depend on.
        for (int i = 0; i < 3; i++) {
            SubscribeListFragemnt fragemnt = new SubscribeListFragemnt();
            fragments.add(fragemnt);
        }
        BaseFragment fragemnt_collect = new SubscribeCollectListFragemnt();
        fragments.add(fragemnt_collect);
        pagerAdapter = new SubscribePagerAdapter(getChildFragmentManager(), 1, fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * Each tab sets currentPosition, recolours the four tabs, jumps to its page without animation
     * and records which tab was used. When the page actually changes, onPageSelected runs as well
     * and repeats the colouring. The collection tab also reloads that page.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_new:
                currentPosition = 0;
                tvNew.setTextColor(mContext.getResources().getColor(R.color.main_color_blue));
                tvHotRecommend.setTextColor(mContext.getResources().getColor(R.color.home_tab_unselect));
                tvPrintRecommend.setTextColor(mContext.getResources().getColor(R.color.home_tab_unselect));
                tvMyCollection.setTextColor(mContext.getResources().getColor(R.color.home_tab_unselect));
                viewPager.setCurrentItem(0, false);
                pagerAdapter.notifyDataSetChanged();
                PropertiesUtil.saveProperty(getActivity(),"素材_四大类型导航", "最新内容", "最新内容");
                break;
            case R.id.tv_hot_recommend:
                currentPosition = 1;
                tvHotRecommend.setTextColor(mContext.getResources().getColor(R.color.main_color_blue));
                tvNew.setTextColor(mContext.getResources().getColor(R.color.home_tab_unselect));
                tvPrintRecommend.setTextColor(mContext.getResources().getColor(R.color.home_tab_unselect));
                tvMyCollection.setTextColor(mContext.getResources().getColor(R.color.home_tab_unselect));
                viewPager.setCurrentItem(1, false);
                pagerAdapter.notifyDataSetChanged();
                PropertiesUtil.saveProperty(getActivity(),"素材_四大类型导航", "热门推荐", "热门推荐");
                break;
            case R.id.tv_print_recommend:
                currentPosition = 2;
                tvPrintRecommend.setTextColor(mContext.getResources().getColor(R.color.main_color_blue));
                tvNew.setTextColor(mContext.getResources().getColor(R.color.home_tab_unselect));
                tvHotRecommend.setTextColor(mContext.getResources().getColor(R.color.home_tab_unselect));
                tvMyCollection.setTextColor(mContext.getResources().getColor(R.color.home_tab_unselect));
                viewPager.setCurrentItem(2, false);
                pagerAdapter.notifyDataSetChanged();
                PropertiesUtil.saveProperty(getActivity(),"素材_四大类型导航", "打印最多", "打印最多");
                break;
            case R.id.tv_my_collection:
                currentPosition = 3;
                tvMyCollection.setTextColor(mContext.getResources().getColor(R.color.main_color_blue));
                tvNew.setTextColor(mContext.getResources().getColor(R.color.home_tab_unselect));
                tvHotRecommend.setTextColor(mContext.getResources().getColor(R.color.home_tab_unselect));
                tvPrintRecommend.setTextColor(mContext.getResources().getColor(R.color.home_tab_unselect));
                viewPager.setCurrentItem(3, false);
                pagerAdapter.notifyDataSetChanged();
                // The collection refresh is skipped whenever CommonUtils.isDoubleClick() returns true.
                if (CommonUtils.isDoubleClick()) {
                } else {
                    ((SubscribeCollectListFragemnt) fragments.get(currentPosition)).refreshData();
                }
                PropertiesUtil.saveProperty(getActivity(),"素材_四大类型导航", "我的收藏", "我的收藏");
                break;
        }
    }

    @Override
    public void showProgress() {
    }

    @Override
    public void hideProgress() {
    }

    @Override
    public void error(Throwable throwable) {
        CommonUtils.showRequestError(getActivity(),throwable);
        llTop.setVisibility(View.GONE);
    }

    @Override
    public void onTopicSelected(HttpReturnData.DecryptionData decryptionData) {
        if (decryptionData.code > 0) {
            llTop.setVisibility(View.VISIBLE);
            // Clearing and refilling the existing list, rather than assigning a new one, keeps the
            // same object the adapter was built with.
            typeList.clear();
            typeList.addAll(decryptionData.msTypeList);
            // The first label is checked by default when msTypeList holds at least one entry.
            if (!typeList.isEmpty()) {
                typeList.get(0).setCheck(true);
            }
            typeAdapter.notifyDataSetChanged();
        }
    }
}
