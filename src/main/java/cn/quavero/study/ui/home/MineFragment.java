/*
 * Shows a profile summary for the user returned by AppState and sends taps on the profile rows to
 * other screens. onCreateView inflates fragment_mine and binds it through ButterKnife, which uses
 * MineFragment_ViewBinding to fill the view fields and forward row clicks to OnClicked;
 * onDestroyView releases that binding. Each onResume reloads the avatar and the name, number and
 * signature labels from AppState, so changes made on other screens appear when the fragment comes
 * back to the front. OnClicked picks a destination by view id, logs an analytics event and starts
 * the matching activity.
 */
package cn.quavero.study.ui.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.quavero.study.R;
import cn.quavero.study.base.BaseApplication;
import cn.quavero.study.base.BaseFragment;
import cn.quavero.study.util.UrlConfig;
import cn.quavero.study.util.AppState;
import cn.quavero.study.util.Analytics;
import cn.quavero.study.ui.WebActivity;
import cn.quavero.study.ui.device.DeviceListActivity;
import cn.quavero.study.ui.setting.SettingActivity;
import cn.quavero.study.ui.user.UserInfoActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * 我的 fragment
 */

public class MineFragment extends BaseFragment {

    /**
     * Package-private so MineFragment_ViewBinding can assign it; that class sets it on bind and
     * sets it back to null on unbind.
     */
    ImageView ivMineHead;

    /**
     * These labels are refreshed on every onResume and, like ivMineHead, are assigned and cleared
     * by the binding class.
     */
    TextView tvUserName;
    TextView tvUserNumber;
    TextView tvUserSign;

    /**
     * Holds the binding returned by ButterKnife.bind in onCreateView; onDestroyView unbinds it,
     * which clears the view fields and the row click listeners.
     */
    private Unbinder unbinder;

    /**
     * Empty public constructor, which the framework uses when it recreates the fragment from saved
     * state.
     */
    public MineFragment() {
    }

    /**
     * The three init hooks are called in order from onCreateView and are empty here; the displayed
     * data is filled in onResume instead.
     */
    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListeners() {

    }

    /**
     * Passes application, activity and context to BaseFragment; the lint warning about a fragment
     * constructor with arguments is suppressed.
     */
    @SuppressLint("ValidFragment")
    public MineFragment(BaseApplication application, Activity activity, Context context) {
        super(application, activity, context);
    }

    /**
     * Requests the image at imageUrl as a Bitmap with the fragment's context, applies options
     * built from R.mipmap.logo_launcher, and sets the decoded bitmap on ivMineHead in the
     * callback.
     */
    private void loadHeadImage(String imageUrl){
        RequestBuilder<Bitmap> requestBuilder = Glide.with(context).asBitmap();
        requestBuilder.load(imageUrl);
        requestBuilder.apply(RequestOptions.I().a(R.mipmap.logo_launcher));
        requestBuilder.into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                // The load finishes asynchronously, so the callback can arrive after unbind has
                // set ivMineHead to null; the check skips the update in that case.
                if (ivMineHead != null) ivMineHead.setImageBitmap(resource);
            }
        });
    }

    /**
     * Called by the binding's click listeners for the five profile rows, and the view id selects
     * the branch; an id outside the switch does nothing. The mall and contact rows open
     * WebActivity with "url" and "name" extras, and the other rows go through openActivity.
     */
    public void OnClicked(View view){
        int viewId = view.getId();
        Intent intent;
        switch (viewId){
            case R.id.rl_user_info://个人信息
                // Here the event is logged before navigation, while the mall, setting and device
                // branches log it after starting the activity.
                Analytics.onEvent(getActivity(), "PersonalInfo1", "CheckPersonalInfo", "\u4e2a\u4eba\u4fe1\u606f\u8bbf\u95ee");

                openActivity(UserInfoActivity.class);
                break;
            case R.id.rl_mall://商城
                intent = new Intent(context, WebActivity.class);
                intent.putExtra("url", "https://store.example:8443/Shop.html");
                intent.putExtra("name",getString(R.string.mall));
                startActivity(intent);
                Analytics.onEvent(getActivity(), "GuGuStore", "CheckGuGuStore", "\u8bbf\u95ee\u5546\u57ce\u7684\u9891\u7387");
                break;
            case R.id.rl_mine_setting://设置
                openActivity(SettingActivity.class);
                Analytics.onEvent(getActivity(), "Setting1", "CheckSetting", "\u8bbf\u95ee\u8bbe\u7f6e\u7684\u9891\u7387");
                break;
            case R.id.rl_mine_device://我的设备
                openActivity(DeviceListActivity.class);
                Analytics.onEvent(getActivity(), "MyDevice1", "ClickMyDevice", "\u70b9\u51fb\u6211\u7684\u8bbe\u5907\u7684\u9891\u7387");
                break;
            case R.id.rl_mine_contact://客服
                Analytics.onEvent(getActivity(), "FAQ", "FAQ", "\u8bbf\u95ee\u5e38\u89c1\u95ee\u9898\u9875\u9762\u7684\u6b21\u6570");
                intent = new Intent(context, WebActivity.class);
                intent.putExtra("from_activity", SettingActivity.class.getSimpleName());
                intent.putExtra("name", getString(R.string.customer_service));
                // The FAQ address is built from UrlConfig's base URL plus "/faq.html", unlike the
                // fixed address used for the mall row.
                intent.putExtra("url", UrlConfig.getBaseUrl()+"/faq.html");
                startActivity(intent);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the framework adds the returned view to the container
        // itself.
        rootView = inflater.inflate(R.layout.fragment_mine, container, false);
        // Binding must run before the init hooks so that any view field they use is already set.
        unbinder = ButterKnife.bind(this, rootView);
        initViews();
        initData();
        initListeners();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields while the fragment object may live on; calling unbind a
        // second time throws IllegalStateException.
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadHeadImage(AppState.getInstance().getUser(context).getUserPhoto());
        // When the user name is empty or null, the name label falls back to the number from
        // getGgNumber.
        if(TextUtils.isEmpty(AppState.getInstance().getUser(context).getUserName())){
            tvUserName.setText(AppState.getInstance().getUser(context).getGgNumber());
        }else {
            tvUserName.setText(AppState.getInstance().getUser(context).getUserName());
        }
        // Concatenates the user_number string with the number, so a prefix "ID: " and a number
        // "1001" display as "ID: 1001".
        tvUserNumber.setText(getString(R.string.user_number)+AppState.getInstance().getUser(context).getGgNumber());
        // An empty or null signature shows the default_sign string instead.
        if (TextUtils.isEmpty(AppState.getInstance().getUser(context).getUserSign())) {
            tvUserSign.setText(R.string.default_sign);
        } else {
            tvUserSign.setText(AppState.getInstance().getUser(context).getUserSign());
        }

    }
}
