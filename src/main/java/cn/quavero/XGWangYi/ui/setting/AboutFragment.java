/*
 * Runs the About screen. It shows the installed version and a badge for a newer one, opens the
 * privacy policy or user agreement in WebActivity, and can start an update check. `onCreateView`
 * binds the views and then calls `initTitleBar`, `initListeners` and `initData` in that order;
 * `initData` creates the presenter that `onDestroyView` detaches. `UserSession.upgradeInfo` is
 * shared static state. When it is null the presenter is asked to fetch it, and the answer returns
 * through `onUpgradeAvailable`. That callback stores the info, refreshes the badge and runs
 * `checkAppUpgrade`, the same path taken when the info is already cached.
 */
package cn.quavero.XGWangYi.ui.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.base.BaseFragment;
import cn.quavero.XGWangYi.entity.AppUpgradeInfo;
import cn.quavero.XGWangYi.entity.Device;
import cn.quavero.XGWangYi.listener2.OnIndexChangedListener;
import cn.quavero.XGWangYi.presenter.DevicePresenter2;
import cn.quavero.XGWangYi.callback.AppUpgradeListener;
import cn.quavero.XGWangYi.ui.WebActivity;
import cn.quavero.XGWangYi.utils.ApiUrls;
import cn.quavero.XGWangYi.utils.AppUpdater;
import cn.quavero.XGWangYi.utils.BuglyUpdateUtil;
import cn.quavero.XGWangYi.utils.CommonUtils;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.UserSession;
import cn.quavero.XGWangYi.utils.PropertiesUtil;
import cn.quavero.XGWangYi.view.UpgradeHintDialog;

import com.tencent.bugly.beta.UpgradeInfo;

import java.util.List;

public class AboutFragment extends BaseFragment implements AppUpgradeListener {

    /**
     * Created in `onCreateView` and released in `onDestroyView`.
     */
    private Unbinder unbinder;

    /**
     * Filled by AboutFragment_ViewBinding during `onCreateView`. Null again after unbind.
     */
    ImageView ivBack;
    TextView tvTitle;
    ImageView ivRedPoint;
    TextView tvAppVersion;
    TextView tvCurrentVersion;

    /**
     * Created and attached in `initData`, so it is null before `onCreateView` runs.
     */
    DevicePresenter2 presenter;

    /**
     * A Bugly result takes precedence. Only when Bugly returns no info is the cached
     * UserSession.upgradeInfo compared with the installed version code.
     */
    private void checkAppUpgrade(){
        BuglyUpdateUtil.getInstance(getActivity()).checkUpgrade(
                true, false, new BuglyUpdateUtil.UpgradeCallback() {
                    @Override
                    public void onUpgradeResult(UpgradeInfo upgradeInfo, boolean isManual, boolean isSilence) {
                        if (upgradeInfo != null) {
                            BuglyUpdateUtil.getInstance(getActivity()).showUpgradeDialog(getActivity(),upgradeInfo);
                        } else {
                            // For example, a cached version code of 12 against an installed 11
                            // shows the hint dialog. A cached 11 shows the "already latest" toast
                            // instead.
                            if (UserSession.upgradeInfo != null && Integer.valueOf(UserSession.upgradeInfo.getVersionCode()) > CommonUtils.getVersionCode(mContext)) {
                                UpgradeHintDialog dialog = new UpgradeHintDialog(getActivity(), UserSession.upgradeInfo);
                                dialog.setOnDialogClickListener(new OnIndexChangedListener() {
                                    @Override
                                    public void onIndexChanged(int index) {
                                        // Only the option at index 0 starts the download. Any
                                        // other index does nothing here.
                                        if (index == 0)
                                            AppUpdater.getInstance(getActivity()).downloadUpdate();
                                    }
                                });
                                dialog.show();
                            }else {
                                showToast(R.string.curr_is_last_version);
                            }
                        }
                    }
                });
    }

    public void OnClicked(View view) {
        // Built before the switch and used only by the two web-page branches.
        Intent intent = new Intent(getActivity(), WebActivity.class);
        switch (view.getId()){
            case R.id.rl_check_new_version:
                // The click is recorded before the service check, so taps while the service is
                // unavailable are still saved.
                PropertiesUtil.saveProperty(getActivity(), "Setting7", "CheckUpdate",
                        "检查更新");
                if (!CommonUtils.isServiceAvailable(getActivity()))
                    return;
                // With nothing cached, the presenter fetches the info and the flow continues in
                // `onUpgradeAvailable`. Otherwise the cached info is checked at once.
                if (UserSession.upgradeInfo == null){
                    presenter.checkAppUpgrade(getActivity());
                }else {
                    checkAppUpgrade();
                }
                break;
            case R.id.rl_private_policy:
                if (!CommonUtils.isServiceAvailable(getActivity()))
                    return;
                // The page URL is the API base URL plus a page name. `from_activity` passes this
                // fragment's simple class name to WebActivity.
                intent.putExtra("url",ApiUrls.getBaseUrl()+"youdaoprivacy.html");
                intent.putExtra("name",getString(R.string.privacy_policy));
                intent.putExtra("from_activity",AboutFragment.class.getSimpleName());
                startActivity(intent);
                break;
            case R.id.rl_user_agreement:
                if (!CommonUtils.isServiceAvailable(getActivity()))
                    return;
                intent.putExtra("url",ApiUrls.getBaseUrl()+"youdao.html");
                intent.putExtra("name",getString(R.string.user_agreement));
                intent.putExtra("from_activity",AboutFragment.class.getSimpleName());
                startActivity(intent);
                break;
        }
    }

    protected void initTitleBar() {
        tvTitle.setText(R.string.about_app);
        updateView();
    }

    protected void initData() {
        presenter = new DevicePresenter2();
        presenter.attachView(this);
        String appVersion = CommonUtils.getVersionName(getActivity());
        if (!TextUtils.isEmpty(appVersion)){
            // Strips every "V" from the version name, so "V1.2.3" is shown as "1.2.3".
            String versionName = appVersion.replace("V","");
            tvCurrentVersion.setText(getResources().getString(R.string.str_current_version,versionName));
        }

        DebugLog.logInfo("  Version   "+CommonUtils.getVersionName(getActivity()));
        // The same branching as the check-version click, so an update check also runs each time
        // the screen opens.
        if (UserSession.upgradeInfo == null){
            presenter.checkAppUpgrade(getActivity());
        }else {
            checkAppUpgrade();
        }
    }

    protected void initListeners() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_about,container,false);
        // Binding must come before the init calls, because they use the bound fields.
        unbinder = ButterKnife.bind(this,mRootView);
        initTitleBar();
        initListeners();
        initData();
        return mRootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter is detached before the views are unbound, so later callbacks do not arrive
        // after the views are cleared.
        presenter.detachView();
        unbinder.unbind();
    }

    @Override
    public void error(Throwable throwable) {
    }

    @Override
    public void onUpgradeAvailable(AppUpgradeInfo appUpgradeInfo) {
        // A null result leaves any cached info in place, and the check still runs afterwards.
        if (appUpgradeInfo != null ){
            UserSession.upgradeInfo = appUpgradeInfo;
            updateView();
        }
        checkAppUpgrade();
    }

    /**
     * With no cached info, the badge and version text become INVISIBLE, so they keep their space.
     * With info, the version text gets a "V" prefix when it has none anywhere, so "2.0" becomes
     * "V2.0". The red dot shows only when the cached version code is higher than the installed
     * one.
     */
    private void updateView(){
        if (UserSession.upgradeInfo != null){
            ivRedPoint.setVisibility(View.VISIBLE);
            tvAppVersion.setVisibility(View.VISIBLE);
            String appVersion = UserSession.upgradeInfo.getVersionName();
            if (!TextUtils.isEmpty(appVersion)){
                if (!appVersion.contains("V")){
                    appVersion = "V" + appVersion;
                }
                tvAppVersion.setText(getResources().getString(R.string.new_version,appVersion));
            }
            // For example, a cached code of 20 against an installed 20 hides the dot with GONE.
            if (Integer.valueOf(UserSession.upgradeInfo.getVersionCode()) > CommonUtils.getVersionCode(mContext)){
                ivRedPoint.setVisibility(View.VISIBLE);
            }else {
                ivRedPoint.setVisibility(View.GONE);
            }
        }else {
            ivRedPoint.setVisibility(View.INVISIBLE);
            tvAppVersion.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The device upgrade callbacks are left empty on this screen.
     */
    @Override
    public void onUpgradeDevice(Device device) {

    }

    @Override
    public void onUpgradeDevices(List<Device> list) {

    }
}
