/*
 * Runs the About screen: a version label, a red dot when a newer version is known, an update
 * check, and two rows that open the privacy policy and user agreement in WebActivity. Upgrade data
 * is kept in the shared static AppState.appUpgradeInfo. When that is still null, the presenter
 * fetches it and onUpgradeInfoLoaded then refreshes the label and runs checkUpgrade. Views must be
 * bound before initViews runs, and onDestroyView detaches the presenter before it releases the
 * bindings.
 */
package cn.quavero.study.ui.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.quavero.study.R;
import cn.quavero.study.base.BaseFragment;
import cn.quavero.study.listener.OnDialogClickListener;
import cn.quavero.study.mvp.view.UpgradeView;
import cn.quavero.study.mvp.presenter.AppUpgradePresenter;
import cn.quavero.study.entity.AppUpgradeInfo;
import cn.quavero.study.ui.WebActivity;
import cn.quavero.study.util.ActivityHelper;
import cn.quavero.study.util.Analytics;
import cn.quavero.study.util.AppState;
import cn.quavero.study.util.UpgradeChecker;
import cn.quavero.study.util.UpgradeManager;
import cn.quavero.study.util.UrlConfig;
import cn.quavero.study.view.UpgradeDialog;

import com.tencent.bugly.beta.UpgradeInfo;

public class AboutFragment extends BaseFragment implements UpgradeView{
    ImageView ivBack;
    TextView tvTitle;
    ImageView ivRedPoint;
    TextView tvAppVersion;

    /**
     * Returned by ButterKnife.bind and released in onDestroyView, which clears the view fields
     * above.
     */
    private Unbinder unbinder;
    AppUpgradePresenter presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding must come before initViews and initListeners, because both dereference the view
        // fields it fills.
        rootView = inflater.inflate(R.layout.fragment_about, container,false);
        unbinder = ButterKnife.bind(this, rootView);
        initViews();
        initListeners();
        initPresenter();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.detachView();
        unbinder.unbind();
    }

    /**
     * Receives taps that AboutFragment_ViewBinding forwards from the three row views. Any other id
     * reaches default, and the prepared intent is dropped.
     */
    public void OnClicked(View view) {
        // Built before the switch for the two web-page rows; the update row never starts it.
        Intent intent = new Intent(getActivity(), WebActivity.class);
        switch (view.getId()){
            //检查更新
            case R.id.rl_check_new_version:
                // Records the tap under a fixed escaped label. It then branches like
                // initPresenter: it fetches upgrade info if none is cached, otherwise it checks at
                // once.
                Analytics.trackEvent(getActivity(), "Setting7", "CheckUpdate", "\u68c0\u67e5\u66f4\u65b0");
                if (AppState.appUpgradeInfo == null) {
                    presenter.requestUpgradeInfo(getActivity());
                }else{
                    checkUpgrade();
                }
                break;
            //隐私协议
            case R.id.rl_private_policy:
                // The page address is the configured base URL plus a fixed path, and this class's
                // simple name travels as from_activity.
                intent.putExtra("url", UrlConfig.getBaseUrl()+"/youdaoprivacy.html");
                intent.putExtra("name", getString(R.string.privacy_policy));
                intent.putExtra("from_activity", AboutFragment.class.getSimpleName());
                startActivity(intent);
                break;
            //用户协议
            case R.id.rl_user_agreement:
                intent.putExtra("url", UrlConfig.getBaseUrl()+"/youdao.html");
                intent.putExtra("name", getString(R.string.user_agreement));
                intent.putExtra("from_activity", AboutFragment.class.getSimpleName());
                startActivity(intent);
                break;
             default:
                 break;
        }
    }

    /**
     * Sets the title and fills the version label from whatever upgrade info is already cached.
     */
    protected void initViews(){
        tvTitle.setText(R.string.about_app);
        updateVersionInfo();
    }

    /**
     * Creates and attaches the presenter. It then either requests upgrade info, which ends in
     * onUpgradeInfoLoaded, or goes straight to checkUpgrade when AppState already holds the info.
     */
    protected void initPresenter(){
        presenter = new AppUpgradePresenter();
        presenter.attachView(this);
        if (AppState.appUpgradeInfo == null) {
            presenter.requestUpgradeInfo(getActivity());
        } else {
            checkUpgrade();
        }
    }

    protected void initListeners(){
        // Back finishes the whole hosting activity rather than popping a fragment.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }

    /**
     * Asks UpgradeChecker with fixed flags (true, false) and handles the callback in three ordered
     * cases, so the checker's own result always wins over the cached info.
     */
    private void checkUpgrade(){
        UpgradeChecker.getInstance(getActivity()).check(true, false,
                new UpgradeChecker.UpgradeCallback() {
                    @Override
                    public void onUpgradeResult(UpgradeInfo upgradeInfo, boolean isUpgrade, boolean isForce) {
                        // Without checker info, the cached versionCode is parsed with
                        // Integer.valueOf, so it must be decimal text, and compared with the
                        // installed code. Example: cached "25" against installed 24 shows
                        // UpgradeDialog, while "24" or no cached info gives the already-latest
                        // toast.
                        if (upgradeInfo != null) {
                            UpgradeChecker.getInstance(getActivity()).showUpgradeDialog(getActivity(), upgradeInfo);
                        } else if (AppState.appUpgradeInfo != null && Integer.valueOf(AppState.appUpgradeInfo.getVersionCode()) > ActivityHelper.getVersionCode(context)) {
                            UpgradeDialog upgradeDialog = new UpgradeDialog(getActivity(), AppState.appUpgradeInfo);
                            upgradeDialog.setOnDialogClickListener(new OnDialogClickListener() {
                                @Override
                                public void onClick(int which) {
                                    // Only button index 0 starts the upgrade through
                                    // UpgradeManager; other indices do nothing here.
                                    if (which == 0) {
                                        UpgradeManager.getInstance(getActivity()).startUpgrade();
                                    }
                                }
                            });
                            upgradeDialog.show();
                        } else {
                            showToast(R.string.curr_is_last_version);
                        }
                    }
                }
        );
    }

    private void updateVersionInfo(){
        if (AppState.appUpgradeInfo != null) { //已获取到数据，显示最新版本号
            // Shows the newest known version name with a "V" prefix, not the installed one. The
            // fallback below shows the installed name without the prefix.
            tvAppVersion.setText("V" + AppState.appUpgradeInfo.getVersionName());
            // Same numeric comparison as checkUpgrade; for example "25" against installed 24 shows
            // the dot.
            if (Integer.valueOf(AppState.appUpgradeInfo.getVersionCode()) > ActivityHelper.getVersionCode(context)) { //最新版本大于当前版本，显示红点提醒
                ivRedPoint.setVisibility(View.VISIBLE);
            } else {
                ivRedPoint.setVisibility(View.GONE);
            }
        } else {
            tvAppVersion.setText(ActivityHelper.getVersionName(context));
            ivRedPoint.setVisibility(View.GONE); //没有升级信息，不显示小红点
        }
    }

    @Override
    public void onUpgradeInfoLoaded(AppUpgradeInfo result) {
        // 更新版本号
        if (result != null) {
            // Caching in static AppState lets later openings of this screen skip the request. A
            // null result leaves the cache and label unchanged, but checkUpgrade still runs, so
            // the user gets a dialog or a toast either way.
            AppState.appUpgradeInfo = result;
            updateVersionInfo();
        }
        //获取升级信息后检查更新
        checkUpgrade();
    }

    @Override
    public void onError(Throwable e) {

    }
}
