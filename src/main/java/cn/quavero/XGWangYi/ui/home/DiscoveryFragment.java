/*
 * Shows the discovery screen, a header with three tabs (material, follow, my subscriptions) over
 * one content area that holds one child fragment at a time, plus publish and search buttons.
 * onCreateView binds the views, wires listeners, builds the presenter and the three child
 * fragments, then asks the presenter for the user's subscription list. Tab clicks, and a
 * "Material" event bus message, go through switchFragment, which hides the current child and shows
 * or adds the target. Subscription results arriving in onDecryptionPaused are stored both here and
 * in UserSession, and the release popup later reads them from UserSession.
 */
package cn.quavero.XGWangYi.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.widget.PopupWindowCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;

import butterknife.ButterKnife;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.base.BaseFragment;
import cn.quavero.XGWangYi.entity.HttpParameterData;
import cn.quavero.XGWangYi.entity.HttpReturnData;
import cn.quavero.XGWangYi.entity.User;
import cn.quavero.XGWangYi.entity.subscrib.SubscriptionAccount;
import cn.quavero.XGWangYi.listener2.AppBadgeManager;
import cn.quavero.XGWangYi.presenter.SubscriptionPresenter;
import cn.quavero.XGWangYi.callback.DecryptionPauseListener;
import cn.quavero.XGWangYi.ui.discovery.MaterialReleaseActivity;
import cn.quavero.XGWangYi.ui.discovery.SearchDiscoverActivity;
import cn.quavero.XGWangYi.ui.discovery.SubscriptionReleaseActivity;
import cn.quavero.XGWangYi.ui.discovery.follow.FollowFragment;
import cn.quavero.XGWangYi.ui.discovery.material.MaterialDiscoveryFragment;
import cn.quavero.XGWangYi.ui.discovery.subscribe.SubscribeShowFragment;
import cn.quavero.XGWangYi.utils.CommonUtils;
import cn.quavero.XGWangYi.ui.dimen.DensityUtils;
import cn.quavero.XGWangYi.utils.UserSession;
import cn.quavero.XGWangYi.view.IndicatorView1;
import cn.quavero.XGWangYi.view.MenuPopupWindow;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.mob.MobSDK;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Uses the activity's fragment manager rather than a child manager, so the child fragments live in
 * the hosting activity's container R.id.layout_content_list.
 */
public class DiscoveryFragment extends BaseFragment implements DecryptionPauseListener {
    IndicatorView1 tabMaterial;
    IndicatorView1 tabFollow;
    IndicatorView1 tabMySubscrib;

    ImageView ivPublish;
    LinearLayout mllAddMaterial;
    ImageView ivSearch;

    LinearLayout mllParent;
    View attentionRed;

    FollowFragment followFragment;
    MaterialDiscoveryFragment materialFragment;
    SubscribeShowFragment subscribeFragment;

    /**
     * Tracks which child is visible; switchFragment hides it before showing the target, and
     * onClick compares against it to ignore taps on the active tab.
     */
    Fragment currentFragment;

    private SubscriptionPresenter presenter;
    private List<SubscriptionAccount> subscriptionList;

    @Override
    public View onCreateView(LayoutInflater root, ViewGroup container, Bundle savedInstanceState) {
        // Binding must come first because bindListeners and initViews use the bound view fields;
        // initViews must run before loadSubscriptions because it creates the presenter that the
        // request goes through.
        rootView = root.inflate(R.layout.fragment_discovery, container, false);
        ButterKnife.bind(this, rootView);
        MobSDK.submitPolicyGrantResult(true, null);
        initInjector();
        bindListeners();
        initViews();
        // Top padding equal to the status bar height keeps the header below the status bar.
        mllParent.setPadding(0, CommonUtils.getStatusBarHeight(getActivity()), 0, 0);
        loadSubscriptions();
        return rootView;
    }

    /**
     * Sends a "GetMSubscriptionList" request with the current user's id and login token and
     * isExamine set to true.
     */
    private void loadSubscriptions() {
        final User user = UserSession.getInstance().getCurrentUser(getActivity());
        HttpParameterData.InputParameter inputParameter = new HttpParameterData.InputParameter();
        inputParameter.datatype = "GetMSubscriptionList";
        inputParameter.userId = user.getUserId();
        inputParameter.token = user.getLoginToken();
        inputParameter.isExamine = true;
        presenter.subscribe(inputParameter);
    }

    protected void initInjector() {
    }

    /**
     * Material starts as the checked tab and is the only child added here; follow and subscribe
     * are added on first use in switchFragment.
     */
    protected void initViews() {
        presenter = new SubscriptionPresenter();
        presenter.attachView(this);
        subscriptionList = new ArrayList<>();
        tabFollow.setText(R.string.attention);
        tabMaterial.setText(R.string.material);
        tabMySubscrib.setText(R.string.subcrib);

        // Each tab's line size is 5 dp and 9 dp, converted to pixels for the screen density.
        tabFollow.setLineSize(DensityUtils.dip2px(context, 5), DensityUtils.dip2px(context, 9));
        tabMaterial.setLineSize(DensityUtils.dip2px(context, 5), DensityUtils.dip2px(context, 9));
        tabMySubscrib.setLineSize(DensityUtils.dip2px(context, 5), DensityUtils.dip2px(context, 9));
        tabFollow.setCheckInHome(false);
        tabMaterial.setCheckInHome(true);
        tabMySubscrib.setCheckInHome(false);
        followFragment = new FollowFragment();
        materialFragment = new MaterialDiscoveryFragment();
        subscribeFragment = new SubscribeShowFragment();
        currentFragment = materialFragment;
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.layout_content_list, currentFragment);
        // commitAllowingStateLoss lets the add go through even if the activity state was already
        // saved, at the cost of the change not being restored.
        transaction.commitAllowingStateLoss();
    }

    protected void bindListeners() {
        // Both the publish and the search buttons do nothing, and log no event, unless
        // CommonUtils.isServiceAvailable returns true.
        mllAddMaterial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isServiceAvailable(getActivity())) {
                    showReleasePopup(v);
                    MobclickAgent.onEvent(context, "find_releaseEnter");//发现页面：发布触发
                }
            }
        });

        ivSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isServiceAvailable(getActivity())) {
                    Intent intent = new Intent(context, SearchDiscoverActivity.class);
                    intent.putExtra(SearchDiscoverActivity.searchContentKey, SearchDiscoverActivity.searchContentKey);
                    startActivity(intent);
                    MobclickAgent.onEvent(context, "find_searchEnter");//发现页面：搜索触发
                }
            }
        });

        // Observed with the fragment's own lifecycle; a posted value of 1 checks the material tab
        // and switches to it, and any other value is ignored.
        LiveEventBus.get("Material", Integer.class).observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                if (integer == 1) {
                    tabFollow.setCheckInHome(false);
                    tabMaterial.setCheckInHome(true);
                    tabMySubscrib.setCheckInHome(false);
                    switchFragment(materialFragment);
                }
            }
        });

        // Observed with the view lifecycle so the observer goes away with the view; a null value
        // leaves the red dot unchanged.
        AppBadgeManager.Companion.getInstance().getAttentionBadgeData().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isShow) {
                if (isShow != null){
                    attentionRed.setVisibility(isShow ? View.VISIBLE : View.GONE);
                }

            }
        });
    }

    @Override
    public void error(Throwable throwable) {
        CommonUtils.showRequestError(getActivity(), throwable);
    }

    @Override
    public void showProgress() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Each case checks exactly one tab and clears the other two; a tap on the already-visible tab
     * returns before any transaction or analytics event.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tab_material:
                if (currentFragment.equals(materialFragment)) return;
                tabFollow.setCheckInHome(false);
                tabMaterial.setCheckInHome(true);
                tabMySubscrib.setCheckInHome(false);
                switchFragment(materialFragment);
                MobclickAgent.onEvent(context, "find_userImgTab");//发现页面：素材触发
                break;
            case R.id.tab_follow:
                if (currentFragment.equals(followFragment)) return;
                tabFollow.setCheckInHome(true);
                tabMaterial.setCheckInHome(false);
                tabMySubscrib.setCheckInHome(false);
                switchFragment(followFragment);
                MobclickAgent.onEvent(context, "find_followTab");//发现页面：关注触发
                break;
            case R.id.tab_my_subscrib:
                if (currentFragment.equals(subscribeFragment)) return;
                tabFollow.setCheckInHome(false);
                tabMaterial.setCheckInHome(false);
                tabMySubscrib.setCheckInHome(true);
                switchFragment(subscribeFragment);
                MobclickAgent.onEvent(context, "find_subscribeTab");//发现页面：订阅触发
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // Detaches this fragment from the presenter so it is not called back after
            // destruction.
            presenter.detachView();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes badge state on every resume, which can then update the follow tab's red dot
        // through the badge observer above.
        AppBadgeManager.Companion.getInstance().refreshBadges(UserSession.getInstance()
                .getCurrentUser(getActivity()),false);
    }

    @Override
    public void onDecryptionPaused(HttpReturnData.DecryptionData decryptionData) {
        // Only a result with code 1 and a non-null list is used; the list is appended without
        // clearing, so repeated deliveries accumulate in subscriptionList.
        if (decryptionData.code == 1) {
            if (decryptionData.msList != null) {
                subscriptionList.addAll(decryptionData.msList);
                UserSession.getInstance().updateSubscriptions(decryptionData.msList);
            }
        }
    }

    /**
     * The popup is anchored under the tapped view, shifted 30 px toward the start and aligned to
     * the end edge.
     */
    private void showReleasePopup(View v) {
        final MenuPopupWindow popupWindow = new MenuPopupWindow(getActivity());
        PopupWindowCompat.showAsDropDown(popupWindow, v, -30, 0, Gravity.END);
        popupWindow.setOnClickListener(new MenuPopupWindow.OnMenuItemClickListener() {
            @Override
            public void onItemSelected(int id) {
                switch (id) {
                    case R.id.tv_material:
                        openActivity(MaterialReleaseActivity.class);
                        break;
                    case R.id.tv_subscription:
                        // Reads the list saved in UserSession by onDecryptionPaused, so the
                        // subscription item only opens the release screen after that list has
                        // arrived with at least one entry; otherwise a toast is shown.
                        List<SubscriptionAccount> subscriptionList = UserSession.getInstance().getSubscriptions();
                        if (subscriptionList != null && subscriptionList.size() > 0) {
                            Intent intent = new Intent(getActivity(), SubscriptionReleaseActivity.class);
                            DiscoveryFragment.this.startActivity(intent);
                        } else {
                            showToast(R.string.not_subscription);
                        }
                        break;
                }
                // Dismisses the popup after any selection, including ids not handled above.
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Each call pushes its transaction onto the back stack. Example: current is material and
     * follow has never been added, so material is hidden and follow is added and shown; a later
     * switch back to material only hides follow and shows material.
     */
    public void switchFragment(BaseFragment targetFragment) {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.addToBackStack((String) null);
        if (currentFragment != targetFragment) {
            if (!targetFragment.isAdded()) {
                transaction.hide(currentFragment).show(targetFragment)
                        .add(R.id.layout_content_list, targetFragment).commitAllowingStateLoss();
            } else {

                transaction.hide(currentFragment).show(targetFragment).commitAllowingStateLoss();
            }
            currentFragment = targetFragment;
        } else {
            // When the target is already current, the transaction only shows it and uses commit,
            // which, unlike the other branches, does not allow state loss.
            transaction.show(targetFragment).commit();
        }
    }

}
