/*
 * Main screen that hosts three tab pages in a ViewPager with matching ToolButtons, and on start
 * runs an app upgrade check and a privacy-consent query. onCreate binds the views, then initViews
 * creates the presenters, tab buttons and fragments and, when a user is logged in, starts the
 * upgrade check and the privacy query. initPager then attaches an adapter over the fragments list
 * and keeps the buttons in step with swipes. Upgrade data comes in through onUpdateInfo and
 * onAppUpgradeInfo, which may show an UpgradeDialog. The privacy reply reaches onPrivacyResult,
 * which builds clickable policy text and shows a consent dialog that comes back after each
 * decline.
 */
package cn.quavero.study.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.quavero.study.R;
import cn.quavero.study.base.BaseActivity;
import cn.quavero.study.base.BaseFragment;
import cn.quavero.study.listener.OnDialogClickListener;
import cn.quavero.study.mvp.presenter.PrivacyPresenter;
import cn.quavero.study.mvp.presenter.UpgradePresenter;
import cn.quavero.study.mvp.view.PrivacyView;
import cn.quavero.study.mvp.view.UpgradeView;
import cn.quavero.study.entity.AppUpgradeInfo;
import cn.quavero.study.entity.HttpParameterData;
import cn.quavero.study.entity.HttpReturnData;
import cn.quavero.study.util.ActivityHelper;
import cn.quavero.study.util.AppState;
import cn.quavero.study.util.DeviceUtils;
import cn.quavero.study.util.Logger;
import cn.quavero.study.util.UpgradeHelper;
import cn.quavero.study.util.UpgradeManager;
import cn.quavero.study.ui.group.GroupFragment;
import cn.quavero.study.ui.home.HomeFragment;
import cn.quavero.study.ui.home.MineFragment;
import cn.quavero.study.view.AgreementDialog;
import cn.quavero.study.view.ConfirmDialog2;
import cn.quavero.study.view.ToolButton;
import cn.quavero.study.view.UpgradeDialog;

import com.tencent.bugly.beta.UpgradeInfo;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity implements UpgradeView,UpgradeManager.OnUpgradeInfoListener,PrivacyView {

    HomeFragment homeFragment;
    MineFragment mineFragment;

    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.tb_home)
    ToolButton tbHome;
    @BindView(R.id.tb_learning)
    ToolButton tbGroup;
    @BindView(R.id.tb_mine)
    ToolButton tbMine;

    /**
     * Read live by the pager adapter's getCount and getItem, so it must be filled before initPager
     * sets the adapter.
     */
    List<BaseFragment> fragments;
    List<ToolButton> tabButtons;


    /**
     * homePresenter runs the server-side upgrade check; groupPresenter sends both privacy
     * requests.
     */
    UpgradePresenter homePresenter;
    PrivacyPresenter groupPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Binding must come before initViews and initPager, which use the bound tab buttons and
        // pager.
        ButterKnife.bind(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        updateStatusBar();
        initViews();
        // Runs after initViews because the adapter reads the fragments list built there; it still
        // runs when initViews has called finish, since that return only leaves initViews.
        initPager();
    }


    /**
     * Asks the server for this user's privacy-view state; the reply comes back through
     * onPrivacyResult. It reads the current user's id, so it is called only after initViews has
     * confirmed a user exists.
     */
    private void initPrivacy() {
        HttpParameterData.InputParameter inputParameter = new HttpParameterData.InputParameter();
        inputParameter.datatype = "GetViewPrivacy";
        inputParameter.userId = AppState.getInstance().getUser(this).getUserId();
        groupPresenter.getViewPrivacy(inputParameter);
    }

    protected void initViews() {

        homePresenter = new UpgradePresenter();
        homePresenter.attachView((UpgradeView)this);
        groupPresenter = new PrivacyPresenter();
        groupPresenter.attachView(this);

        // t1 is the unselected tab colour and t2 the selected one, passed to each setup call in
        // that order.
        int t1 = getResources().getColor(R.color.homeTabUnSelect);
        int t2 = getResources().getColor(R.color.homeTabSelect);

        tbHome.setup(
                R.mipmap.icon_home_page_selected,
                R.mipmap.icon_home_page_unchecked,
                R.string.home,
                t1,t2,false);

        tbGroup.setup(
                R.drawable.icon_learning_selected,
                R.drawable.icon_learning_unchecked,
                R.string.learning,
                t1,t2,false);

        tbMine.setup(R.mipmap.icon_mine_selected,
                R.mipmap.icon_mine_unchecked,
                R.string.mine,t1,t2,false);

        homeFragment = new HomeFragment(activity,this,this);

        GroupFragment groupFragment = new GroupFragment(activity,this,context);

        mineFragment = new MineFragment(activity,this,context);

        // tabButtons and fragments are index-aligned, and onPageSelected relies on it: page 0 is
        // home, page 1 is learning and page 2 is mine.
        tabButtons = new ArrayList<>();
        tabButtons.add(tbHome);
        tabButtons.add(tbGroup);
        tabButtons.add(tbMine);

        fragments = new ArrayList<>();
        fragments.add(homeFragment);
        fragments.add(groupFragment);
        fragments.add(mineFragment);


        // The adapter is only set later in initPager, so the home button is marked selected here
        // directly.
        viewPager.setCurrentItem(0);
        tbHome.showSelected();

        // Without a logged-in user there is nothing to show
        if(null==AppState.getInstance().getUser(context)){
            finish();
            return;
        }

        DeviceUtils.init(context);
        // This activity is passed as the listener for the result of the check.
        UpgradeManager.getInstance(getApplicationContext()).checkUpgrade(true,false,this);

        initPrivacy();

    }

    protected void initPager() {

        // The adapter never creates fragments: getItem returns the prebuilt instance for each
        // position, so a page the adapter has dropped and asks for again is the same object.
        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                for(int i=0;i<tabButtons.size();i++){
                    if(i==position){
                        tabButtons.get(i).showSelected();
                    }else{
                        tabButtons.get(i).showUnselected();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    public void onAppUpgradeInfo(AppUpgradeInfo appUpgradeInfo) {
        Log.d("Test", " appUpgradeInfo  " + appUpgradeInfo);
        if(null!=appUpgradeInfo){
            AppState.upgradeInfo = appUpgradeInfo;
            String versionCode = appUpgradeInfo.getVersionCode();
            if(TextUtils.isEmpty(versionCode)){
                return;
            }
            // The dialog appears only for a strictly newer build: server "13" against installed 12
            // shows it, while "12" against 12 returns.
            if (Integer.valueOf(versionCode)<= ActivityHelper.getVersionCode(context)) {
                return;
            }
            UpgradeDialog upgradeDialog = new UpgradeDialog(this,appUpgradeInfo);
            upgradeDialog.setOnDialogClickListener(new OnDialogClickListener() {
                @Override
                public void onDialogClick(int which) {
                    // Only choice 0 starts the upgrade; any other choice does nothing here.
                    if(which==0){
                        UpgradeHelper.getInstance(MainActivity.this).startUpgrade();
                    }
                }
            });
            upgradeDialog.show();
        }
    }

    @Override
    public void onError(Throwable e) {
        // Errors are routed to onFailure, whose body is empty, so nothing is shown to the user.
        onFailure();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases the upgrade presenter's hold on this view after the base teardown.
        homePresenter.detachView();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // super is skipped for the back key, so the default back handling does not run; exit()
        // handles it instead.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.info("MainActivity  onResume");
    }

    /**
     * Tab button clicks set the page and the selection; when the page actually changes,
     * onPageSelected applies the same selection again. Learning and mine also refresh the status
     * bar, home does not.
     */
    protected void onViewClick(View v) {

        switch (v.getId()){
            case R.id.tb_home:{
                viewPager.setCurrentItem(0);
                tbHome.showSelected();
                tbGroup.showUnselected();
                tbMine.showUnselected();

                break;
            }

            case R.id.tb_learning:
                updateStatusBar();
                tbHome.showUnselected();
                tbGroup.showSelected();
                tbMine.showUnselected();
                viewPager.setCurrentItem(1);
                break;
            case R.id.tb_mine:
                viewPager.setCurrentItem(2);
                updateStatusBar();
                tbHome.showUnselected();
                tbMine.showSelected();
                tbGroup.showUnselected();
                break;

        }

    }

    @Override
    public void onUpdateInfo(UpgradeInfo upgradeInfo, boolean isUpgradeSuccess, boolean isManual) {

        if(null!=upgradeInfo){
            Log.d("Test","    getUpdateInfo  "+upgradeInfo);
            UpgradeManager.getInstance(this).handleUpgradeInfo(this,upgradeInfo);
        }else{
            Log.d("Test","server ");
            homePresenter.checkUpgrade(this);
        }
    }


    @Override
    public void onPrivacyResult(HttpReturnData.DecryptionData decryptionData) {
        if(null!=decryptionData){
            Logger.debug(" getUserPrivateResult "+decryptionData.toJson());
            switch (decryptionData.code){
                case -3:{
                    showToast(R.string.str_lack_user_private);
                    break;
                }
                case -2:{
                    showToast(R.string.str_lack_userid);
                    break;
                }
                case -1:{
                    showToast("失败");
                    break;
                }
                case 1:{
                    if(decryptionData.is_view==0){

                        String content  = decryptionData.privacy_policy;
                        SpannableString spannableString = new SpannableString(content);
                        // Make each linked phrase in the policy text open its page
                        for(int i=0;i<decryptionData.click_events.size();i++){
                            // Copied into final locals so each anonymous listener captures its own
                            // event's text and link.
                            final String name = decryptionData.click_events.get(i).getText();
                            final String link = decryptionData.click_events.get(i).getLink();
                            int index = content.indexOf(name);
                            spannableString.setSpan(new PrivacyClickableSpan(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent i = new Intent(MainActivity.this, WebActivity.class);
                                    i.putExtra("url",link);
                                    i.putExtra("name",name);
                                    i.putExtra("from_activity",MainActivity.class.getSimpleName());
                                    startActivity(i);
                                }
                            }),index,index+name.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        }
                        showPrivacyDialog(spannableString);
                    }
                }
                
            }
            
        }
    }

    @Override
    public void onSaveResult(HttpReturnData.DecryptionData decryptionData) {

        if(null!=decryptionData){
            switch (decryptionData.code){
                case 1:{
                    showToast("保存成功");
                    break;
                }
                case -1:{
                    showToast("保存失败");
                    break;
                }
                case -3:{
                    showToast("记录已存在");
                    break;
                }
                case -2:{
                    showToast(R.string.str_lack_userid);
                    break;
                }

            }

        }

    }

    @Override
    public void onFailure() {
    }
    
    private void showPrivacyDialog(SpannableString content){

        AgreementDialog dialog = new AgreementDialog(this, content, getString(R.string.agree), getString(R.string.no_agree),true,3);
        dialog.setOnDialogClickListener(new OnDialogClickListener() {
            @Override
            public void onDialogClick(int key) {
                // Choice 0 is consent: the dialog closes and an AddViewPrivacy request for the
                // current user is sent.
                if(key==0){
                    HttpParameterData.InputParameter i = new HttpParameterData.InputParameter();
                    i.datatype = "AddViewPrivacy";
                    i.userId = AppState.getInstance().getUser(MainActivity.this).getUserId();
                    dialog.dismiss();
                    groupPresenter.addViewPrivacy(i);
                }else if(key==1||key==2){
                    dialog.dismiss();
                    // Declining explains why consent is needed, then asks again
                    ConfirmDialog2 d = new ConfirmDialog2(MainActivity.this,getString(R.string.user_private_no_agree_hint),getString(R.string.i_know),0);
                    d.setOnDialogClickListener(new OnDialogClickListener() {
                        @Override
                        public void onDialogClick(int key) {
                            // Any choice on the notice reopens the same consent text, so declining
                            // loops until the user agrees.
                            showPrivacyDialog(content);
                        }
                    });
                    d.show();
                }
            }
        });
        dialog.setDismissible(false);
        dialog.show();
    }


    /**
     * Wraps a plain click listener so the policy links can be ordinary ClickableSpans.
     */
    public class PrivacyClickableSpan extends ClickableSpan{

        private final View.OnClickListener listener;

        public PrivacyClickableSpan(View.OnClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(View widget) {
            listener.onClick(widget);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Not calling super skips ClickableSpan's default link colour and underline, so linked
            // phrases are drawn in the mainText colour.
            ds.setColor(getResources().getColor(R.color.mainText));
        }
    }
}
