/*
 * Drives the home screen: a banner carousel, a wrong-book counter, the connected device name, a
 * collapsing header and a three-tab pager of daily content. onCreateView binds the views, loads
 * the current user, creates the presenters (which also starts the carousel request), wires the
 * click listeners, builds the tabs and asks for storage permission, in that order. Server results
 * come back through the CourseListener, NotificationListener and OrderStatusListener callbacks,
 * which update the views or the counts in UserSession. The tab order is read from and saved to
 * PreferenceStore per user, so the last tab the user chose comes first the next time.
 */
package cn.quavero.XGWangYi.ui.home;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleObserver;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.adapter.daily.WrongBookPagerAdapter;
import cn.quavero.XGWangYi.base.BaseFragment;
import cn.quavero.XGWangYi.camera.CameraActivity;
import cn.quavero.XGWangYi.entity.Carousel;
import cn.quavero.XGWangYi.entity.EnglishWord.EnglishBook;
import cn.quavero.XGWangYi.entity.EnglishWord.EnglishBookManager;
import cn.quavero.XGWangYi.entity.HttpParameterData;
import cn.quavero.XGWangYi.entity.HttpReturnData;
import cn.quavero.XGWangYi.entity.User;
import cn.quavero.XGWangYi.callback.CourseListener;
import cn.quavero.XGWangYi.callback.NotificationListener;
import cn.quavero.XGWangYi.callback.OrderStatusListener;
import cn.quavero.XGWangYi.presenter.BookPresenter;
import cn.quavero.XGWangYi.presenter.WordCollectionPresenter2;
import cn.quavero.XGWangYi.presenter.WrongBookPresenter;
import cn.quavero.XGWangYi.ui.MainActivity;
import cn.quavero.XGWangYi.ui.WebActivity;
import cn.quavero.XGWangYi.ui.device.AddDeviceActivity;
import cn.quavero.XGWangYi.ui.device.DeviceListActivity;
import cn.quavero.XGWangYi.ui.englishword.EnglishLearnActivity;
import cn.quavero.XGWangYi.ui.englishword.WordListActivity;
import cn.quavero.XGWangYi.ui.studyprint.ModuleListActivity;
import cn.quavero.XGWangYi.ui.studyprint.SubjectListActivity;
import cn.quavero.XGWangYi.ui.video.StudyVideoListActivty;
import cn.quavero.XGWangYi.ui.wrongbook.WrongBookActivity;
import cn.quavero.XGWangYi.utils.CommonUtils;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.ui.dimen.DensityUtils;
import cn.quavero.XGWangYi.utils.UserSession;
import cn.quavero.XGWangYi.utils.PreferenceStore;
import cn.quavero.XGWangYi.utils.PropertiesUtil;
import cn.quavero.XGWangYi.utils.dialog.DialogFactory;
import cn.quavero.XGWangYi.view.IndicatorView1;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.RectangleIndicator;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;


public class NewHomeFragment extends BaseFragment implements CourseListener, NotificationListener, OrderStatusListener {
    @BindView(R.id.view_banner)
    Banner viewBanner;
    public TextView tvDevice;
    @BindView(R.id.tv_question_lib)
    TextView tvQuestionLib;
    @BindView(R.id.rl_photo_search)
    RelativeLayout rlPhotoSearch;
    @BindView(R.id.rl_title)
    RelativeLayout mRelativeLayoutTitle;

    /**
     * Despite its name, this presenter fetches both the carousel list and the English book list.
     */
    private BookPresenter carouselPresenter;
    private WordCollectionPresenter2 wordPresenter;
    @BindView(R.id.tv_raise_score)
    TextView tvRaiseScore;
    @BindView(R.id.iv_photo)
    ImageView ivPhoto;
    @BindView(R.id.iv_wrong_book)
    ImageView ivWrongBook;
    @BindView(R.id.tv_wrong_book)
    TextView tvWrongBook;
    @BindView(R.id.tv_wrong_book_count)
    TextView tvWrongBookCount;
    private WrongBookPresenter examPresenter;
    @BindView(R.id.layout_adv)
    LinearLayout layoutAdv;

    @BindView(R.id.ll_indicator1)
    IndicatorView1 llIndicator1;
    @BindView(R.id.ll_indicator2)
    IndicatorView1 llIndicator2;
    @BindView(R.id.ll_indicator3)
    IndicatorView1 llIndicator3;
    /**
     * The fragments shown by the pager, in display order; the order depends on tabLayoutMode and
     * is fixed once initIndicatorTabs runs.
     */
    List<BaseFragment> tabFragments;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;

    @BindView(R.id.app_bar_layout)
    AppBarLayout appBarLayout;
    @BindView(R.id.ll_scan)
    LinearLayout llScan;
    @BindView(R.id.ll_tool)
    LinearLayout llTool;
    /**
     * The offset recorded when the header is fully collapsed, or 0 after it has been expanded
     * again; it lets the expand branch run only once per collapse.
     */
    private int lastOffset;
    @BindView(R.id.ll_tool_bar)
    RelativeLayout llToolBar;
    @BindView(R.id.ll_wrong_book)
    RelativeLayout llWrongBook;
    @BindView(R.id.ll_word)
    RelativeLayout llWord;
    @BindView(R.id.ll_refresh)
    LinearLayout llRefresh;

    @BindView(R.id.view_left)
    View viewLeft;
    /**
     * The pager position selected last, kept in step by onPageSelected and read by the refresh
     * button and refreshIndicators.
     */
    private int currentTab;
    @BindView(R.id.layout_deviceState)
    LinearLayout layoutDeviceState;

    /**
     * Maps pager position to tab type: index i holds the type of the tab at position i, for
     * example [2, 0, 1] in mode 2.
     */
    private List<Integer> tabTypes;
    /**
     * Which of the three tab orders was built, read from PreferenceStore; only 0, 1 and 2 add any
     * fragments.
     */
    private int tabLayoutMode;
    /**
     * Created lazily by showStoragePermissionDialog, so it stays null until the permission has
     * been denied once.
     */
    private Dialog permissionDialog;
    protected void initData() {
    }

    @Override
    public void onCourseEnrolled(HttpReturnData.DecryptionData data) {
        // The list is kept in a field because banner clicks look up the tapped item by the same
        // position used to build the image list below.
        carouselList = data.carouselList;
        // An empty or missing list hides the banner entirely rather than showing an empty
        // carousel.
        if (carouselList != null && carouselList.size() > 0) {
            viewBanner.setVisibility(View.VISIBLE);
            ArrayList<Object> bannerlist = new ArrayList<>();
            for (Carousel carousel : carouselList) {
                // Only the image URLs go to the banner adapter; the type, link and title stay in
                // carouselList for the click handler.
                bannerlist.add(carousel.getCarouselImgUrl());
            }
            initBanner(bannerlist);
        } else {
            viewBanner.setVisibility(View.GONE);
        }

    }

    @Override
    public void error(Throwable e) {
        // hideProgress is empty here, so the visible effect is the error shown by CommonUtils.
        hideProgress();
        CommonUtils.showRequestError(getActivity(), e);

    }



    @Override
    public void hideProgress() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 111 is the request code showStoragePermissionDialog uses when it opens the app settings.
        // Coming back with the permission granted closes the dialog.
        if (requestCode == 111) {
            // The check is repeated because returning from the settings screen does not by itself
            // mean the user turned the permission on.
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                if (permissionDialog != null) {
                    permissionDialog.cancel();
                }
            }
        }
    }

    @Override
    public void onOrderCancelled(HttpReturnData.DecryptionData data) {

    }

    @Override
    public void onOrderUpdated(HttpReturnData.DecryptionData data) {

    }

    @Override
    public void onOrderCreated(HttpReturnData.DecryptionData data) {
        // Both the data and its word collection must be present; otherwise the stored count is
        // left unchanged.
        if (data != null && data.wordCollectionList != null) {
            // The count is first reset to 0 and then set to the server's total item count.
            UserSession.getInstance().updateG2PrintCount(0);
            UserSession.getInstance().updateG2PrintCount(data.wordCollectionList.getTotalItems());

        }
    }

    private void loadDailyWords() {
        // Does nothing when the service is unavailable or no current book is chosen; the book is
        // set by onCourseProgressUpdated.
        if (CommonUtils.isServiceAvailable(getActivity())) {
            if (EnglishBookManager.getInstance().getCurentBook() == null) {
                return;
            }
            // Passes the current book's word type id together with the fixed arguments 3, 1 and 10
            // to the word presenter.
            wordPresenter.getWordList(UserSession.getInstance().getCurrentUser(mContext).getUserId(), EnglishBookManager.getInstance().getCurentBook().getWordTypeId(), 3, 1, 10);
        }
    }


    @Override
    public void onCourseProgressUpdated(HttpReturnData.DecryptionData data, int type) {
        // Starts as an empty book, so if no entry matches data.wordTypeId, the empty book becomes
        // the current one.
        EnglishBook book = new EnglishBook();
        // Without a book list the method returns before storing anything or opening any screen.
        if (data.wordTypeList == null) {
            return;
        }
        EnglishBookManager.getInstance().setBookList(data.wordTypeList);
        // The current book changes only when the server names one; otherwise the previous current
        // book stays.
        if (!TextUtils.isEmpty(data.wordTypeId)) {
            for (EnglishBook englishBook : data.wordTypeList) {
                if (englishBook.getWordTypeId().equals(data.wordTypeId)) {
                    book = englishBook;
                    break;
                }
            }
            EnglishBookManager.getInstance().setCurentBook(book);
        }
        // A type of -1 only refreshes the daily words, 3 opens the word list with list type 3, and
        // any other value opens the learning screen and records a usage property.
        if (type == -1) {
            loadDailyWords();
        } else {
            if (type == 3) {
                Intent intent = new Intent(mContext, WordListActivity.class);
                intent.putExtra("wordListType", 3);
                startActivity(intent);
            } else {
                launchActivity(EnglishLearnActivity.class);
            }
            PropertiesUtil.saveProperty(getActivity(), "LanguageStudy1",
                    "UsingLanguageStudy", "使用外语学习的频率");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The views must be bound before initClickListeners and initIndicatorTabs, which use the
        // bound fields.
        rootView = inflater.inflate(R.layout.fragment_home_new, container, false);
        ButterKnife.bind(this, rootView);
        tvDevice = rootView.findViewById(R.id.tv_device);
        // user must be set before initPresenters, because requestCarouselList reads its id and
        // token right away.
        user = UserSession.getInstance().getCurrentUser(getActivity());
        // Also creates tabTypes, which initIndicatorTabs fills, so this call must stay before
        // initIndicatorTabs.
        initPresenters();
        initClickListeners();
        initIndicatorTabs();
        requestStoragePermission();

        initData();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenters are detached when the view goes away, since their callbacks touch the
        // views bound in onCreateView.
        carouselPresenter.detachView();
        wordPresenter.detachView();
        examPresenter.detachView();
        hideProgress();
    }

    @Override
    public void showProgress() {

    }

    protected void initClickListeners() {
        // The camera icon and the photo-search row both open the camera in search mode; only this
        // one saves a usage property, and only the row sends an analytics event.
        ivPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PropertiesUtil.saveProperty(getActivity(), "AnswersSearching",
                        "UsingAnswersSearching", "访问搜题");
                Intent intent = new Intent(mContext, CameraActivity.class);
                intent.putExtra("contentType", "search");
                startActivity(intent);

            }
        });
        llScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AddDeviceActivity.class);
                intent.putExtra("pos", 2);
                intent.putExtra("fromActivity", MainActivity.class.getSimpleName());
                // Request code 16 has no handler in onActivityResult here.
                startActivityForResult(intent, 16);
                //友盟统计
                MobclickAgent.onEvent(mContext, "study_scanQRCode");
            }
        });

        //我的设备
        layoutDeviceState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //友盟统计
                MobclickAgent.onEvent(mContext, "study_deviceConnect");
                // The device list opens only when a device name other than the "no device" text is
                // set; otherwise the add-device screen opens.
                if (MainActivity.deviceName.equals(mContext.getString(R.string.no_device_add))) {
                    Intent intent = new Intent(getActivity(), AddDeviceActivity.class);
                    startActivityForResult(intent, 16);
                } else {
                    launchActivity(DeviceListActivity.class);
                }
            }
        });

        llIndicator1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each indicator jumps to its fixed pager position without animation; tabTypes
                // turns the position into the tab type for the analytics event.
                mViewPager.setCurrentItem(0, false);
                reportTabEvent(tabTypes.get(0));
            }
        });

        llIndicator2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewPager.setCurrentItem(1, false);
                reportTabEvent(tabTypes.get(1));
            }
        });

        llIndicator3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewPager.setCurrentItem(2, false);
                reportTabEvent(tabTypes.get(2));
            }
        });

        // The wrong-book row sends its analytics event even when the service check fails; the
        // wrong-book icon sends none.
        llWrongBook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isServiceAvailable(getActivity())) {
                    launchActivity(WrongBookActivity.class);
                }
                MobclickAgent.onEvent(mContext, "study_wrongExercises");
            }
        });

        ivWrongBook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isServiceAvailable(getActivity())) {
                    launchActivity(WrongBookActivity.class);
                }

            }
        });
        rlPhotoSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //友盟统计
                MobclickAgent.onEvent(mContext, "study_imgSearch");
                Intent intent = new Intent(mContext, CameraActivity.class);
                intent.putExtra("contentType", "search");
                startActivity(intent);
            }
        });

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                //头部收缩高度
                int headerScrollRange = appBarLayout.getHeight() - llToolBar.getHeight();
                DebugLog.logError(headerScrollRange + ";" + verticalOffset);
                // Fully collapsed when the offset equals minus the scroll range; for example, an
                // app bar 600 px high with a 150 px toolbar collapses at -450, and the collapsed
                // look is applied with white colors.
                if (verticalOffset == -headerScrollRange) {
                    lastOffset = verticalOffset;
                    llTool.setVisibility(View.VISIBLE);
                    viewLeft.setVisibility(View.GONE);
                    llToolBar.setBackgroundColor(ContextCompat.getColor(mContext, (R.color.white)));
                    llRefresh.setVisibility(View.GONE);
                    // The status bar color is changed only when MainActivity does not use a
                    // transparent status bar.
                    if (!((MainActivity) requireActivity()).statusBarTransparent) {

                        requireActivity().getWindow().setStatusBarColor(ContextCompat.getColor(mContext, R.color.white));
                    }

                } else if (((verticalOffset - lastOffset) > 10) & (lastOffset != 0)) {
                    llRefresh.setVisibility(View.VISIBLE);
                    lastOffset = 0;
                    viewLeft.setVisibility(View.VISIBLE);
                    llTool.setVisibility(View.GONE);
                    llToolBar.setBackgroundColor(ContextCompat.getColor(mContext, (R.color.mainBg)));

                    // The indicators are redrawn on expand so the selected tab matches currentTab.
                    refreshIndicators();
                    if (!((MainActivity) requireActivity()).statusBarTransparent) {
                        requireActivity().getWindow().setStatusBarColor(ContextCompat.getColor(mContext, R.color.mainBg));
                    }

                }

            }
        });

        llWord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isServiceAvailable(getActivity())) {

                    // Opens the SubjectListActivity from the questions package, not the imported
                    // studyprint class of the same name.
                    launchActivity(cn.quavero.XGWangYi.ui.questions.SubjectListActivity.class);
                }
                MobclickAgent.onEvent(mContext, "study_selfExercises");
            }
        });
        llRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Double taps are ignored so one refresh does not start two requests.
                if (CommonUtils.isDoubleClick()) {
                    return;
                }
                //友盟统计
                MobclickAgent.onEvent(mContext, "dailyRecommend_reFresh");
                // The cast type depends on which fragment sits at currentTab, so each switch below
                // must mirror the order that initIndicatorTabs used for the same mode.
                Object fragment = tabFragments.get(currentTab);
                if (tabLayoutMode == 0) {//推荐,学中，学外
                    switch (currentTab) {
                        // Each of the three fragment types has its own reload method: refreshData,
                        // resetAndRequest or requestData.
                        case 0://推荐
                            ((WrongBookRecommendFragment) fragment).refreshData();
                            break;
                        case 1://学中
                            ((DailyChineseFragment) fragment).resetAndRequest();
                            break;
                        case 2://学外
                            ((DailyEnglishFragment) fragment).requestData();
                            break;

                    }
                } else if (tabLayoutMode == 1) {//学中，推荐，学外
                    switch (currentTab) {
                        case 0://学中

                            ((DailyChineseFragment) fragment).resetAndRequest();
                            break;
                        case 1://推荐
                            ((WrongBookRecommendFragment) fragment).refreshData();

                            break;
                        case 2://学外
                            ((DailyEnglishFragment) fragment).requestData();
                            break;

                    }
                } else if (tabLayoutMode == 2) {//学外，推荐，学中

                    switch (currentTab) {
                        case 0://学外
                            ((DailyEnglishFragment) fragment).requestData();
                            break;
                        case 1://推荐
                            ((WrongBookRecommendFragment) fragment).refreshData();
                            break;

                        case 2://学中
                            ((DailyChineseFragment) fragment).resetAndRequest();
                            break;
                    }
                }
            }
        });
    }

    protected void onViewClick(View v) {

        // Dispatches on the clicked view's id; each study module checks that the service is
        // available before opening its screen.
        switch (v.getId()) {
            case R.id.ll_answer_skill: //解题技巧
                if (CommonUtils.isServiceAvailable(getActivity())) {
                    Intent extractIntent = new Intent(getActivity(), SubjectListActivity.class);
                    // The StudyModuleKey value picks the module that SubjectListActivity or
                    // ModuleListActivity shows; 101, 102 and 103 are used in this switch.
                    extractIntent.putExtra("StudyModuleKey", 102);
                    startActivity(extractIntent);
                }
                MobclickAgent.onEvent(mContext, "study_answeringSkills");
                break;

            case R.id.ll_chinese_study: //语文学习
                if (CommonUtils.isServiceAvailable(getActivity())) {
                    Intent extractIntent = new Intent(getActivity(), ModuleListActivity.class);
                    extractIntent.putExtra("StudyModuleKey", 103);
                    startActivity(extractIntent);
                }
                MobclickAgent.onEvent(mContext, "study_chineseLearning");
                break;

            case R.id.ll_english_study:
                if (CommonUtils.isServiceAvailable(getActivity())) {

                    // With books already loaded, the learning screen opens directly; otherwise
                    // only the book list is requested, and the screen does not open on this click.
                    if (EnglishBookManager.getInstance().getBookList() != null && EnglishBookManager.getInstance().getBookList().size() > 0) {
                        launchActivity(EnglishLearnActivity.class);
                        MobclickAgent.onEvent(mContext, "study_englishLearing");
                    } else {
                        carouselPresenter.getBookList(UserSession.getInstance().getCurrentUser(mContext).getUserId(), 0);

                    }
                }
                break;

            case R.id.ll_formula_print: //公式打印
                if (CommonUtils.isServiceAvailable(getActivity())) {

                    Intent extractIntent = new Intent(getActivity(), SubjectListActivity.class);
                    extractIntent.putExtra("StudyModuleKey", 101);
                    startActivity(extractIntent);
                }
                MobclickAgent.onEvent(mContext, "study_formulaPrint");
                break;
            case R.id.ll_str_translate://翻译
                if (CommonUtils.isServiceAvailable(getActivity())) {
                    launchActivity(TranslationActivity.class);
                }
                MobclickAgent.onEvent(mContext, "study_foreignTranslate");
                break;

            default:
                break;
        }
    }


    @Override
    public void onNotificationMuted(HttpReturnData.DecryptionData data) {
        // Only a non-null result with code 1 updates the count; anything else leaves the shown
        // number unchanged.
        if (data == null || data.code != 1) {
            return;
        }
        int ret = 0;
        // Sums the counts of all wrong-book navigation entries; for example, entries with 2, 5 and
        // 3 give 10.
        for (int i = 0; i < data.wrongBookNav.size(); i++) {
            ret += data.wrongBookNav.get(i).getCount();

        }
        // Resets the stored count to 0, then sets it to the sum, and the label is filled from the
        // stored value.
        UserSession.getInstance().updateToasterPrintCount(0);
        UserSession.getInstance().updateToasterPrintCount(ret);
        String totalRecord = CommonUtils.intToString(UserSession.getInstance().getToasterPrintCount());
        tvWrongBookCount.setText(getActivity().getResources().getString(R.string.wrong_book_count, totalRecord));
    }

    @Override
    public void onNotificationCleared(HttpReturnData.DecryptionData data) {

    }

    @Override
    public void onNotificationRead(HttpReturnData.DecryptionData data, int position) {
    }

    public void refreshDeviceName() {
        // An empty device name leaves the label showing its previous text.
        if (!MainActivity.deviceName.equals("")) {
            DebugLog.logInfo("updateDevice " + MainActivity.deviceName);
            tvDevice.setText(MainActivity.deviceName);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The cached count is shown at once, and the server request below may update it later.
        tvWrongBookCount.setText(getActivity().getResources().getString(R.string.wrong_book_count, String.valueOf(UserSession.getInstance().getToasterPrintCount())));

        // The wrong-book navigation is re-requested on each resume only while the service is
        // available.
        if (CommonUtils.isServiceAvailable(getActivity())) {
            requestExamNav();

        }
        refreshDeviceName();


    }


    @Override
    public void onStop() {
        super.onStop();

    }

    public void requestStoragePermission() {
        // When the permission is already granted, no request is made and no dialog is created.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED) {
            AndPermission.with(this)
                    .runtime()
                    .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .onGranted(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> data) {
                            // The dialog may not exist yet, hence the null check before cancelling
                            // it.
                            if (permissionDialog != null) {
                                permissionDialog.cancel();
                            }
                        }
                    })
                    .onDenied(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> data) {
                            // The dialog is created only here, then shown if the permission is
                            // still missing.
                            showStoragePermissionDialog();
                            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                                    PackageManager.PERMISSION_GRANTED) {
                                permissionDialog.show();
                            }
                        }
                    }).start();


        }


    }

    public void showStoragePermissionDialog() {

        // Builds a centered dialog with a margin of 50 and makes it the current permissionDialog.
        View mView = getActivity().getLayoutInflater().inflate(R.layout.dialog_permission, null);
        permissionDialog = DialogFactory.createCenteredDialogWithMargin(getActivity(), mView, false, 50);
        // The view with id tv_dialog_cancel closes the dialog and shows a hint to turn the
        // permission on.
        TextView positive = mView.findViewById(R.id.tv_dialog_cancel);
        TextView cancle = mView.findViewById(R.id.tv_dialog_setting);
        positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                permissionDialog.cancel();
                showToast(R.string.please_open_storage_permission);


            }
        });
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the app settings with request code 111; onActivityResult closes the dialog
                // if the user granted the permission there.
                startActivityForResult(CommonUtils.buildAppSettingsIntent(mContext), 111);
            }
        });
    }

    /**
     * Set by onCourseEnrolled and indexed by banner position in the click handler.
     */
    List<Carousel> carouselList;

    /**
     * Called again for each non-empty carousel result, replacing the adapter; the adapter loads
     * each URL string into its image view with Glide.
     */
    private void initBanner(ArrayList<Object> bannerlist) {
        viewBanner.setAdapter(new BannerImageAdapter(bannerlist) {
            @Override
            public void onBindView(Object holder, Object data, int position, int size) {
                BannerImageHolder holder1 = (BannerImageHolder) holder;
                Glide.with(holder1.itemView)
                        .load((String) data)
                        .into(holder1.imageView);


            }
        })
                .addBannerLifecycleObserver(this)
                .setIndicator(new RectangleIndicator(mContext));
        viewBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(Object data, int position) {
                // The position is used as an index into carouselList, which matches the order of
                // the image list given to the adapter.
                DebugLog.logMessage("轮播图片下标" + position);
                //1.视频，2.链接
                //广告视频点击
                if (1 == carouselList.get(position).getCarouselType()) {
                    if (CommonUtils.isServiceAvailable(getActivity())) {
                        PropertiesUtil.saveProperty(mContext, "学习【广告点击】", "学习【广告点击】",
                                "新东方");
                        launchActivity(StudyVideoListActivty.class);
                    }
                }
                if (2 == carouselList.get(position).getCarouselType()) {
                    if (CommonUtils.isServiceAvailable(getActivity())) {
                        // A type 2 item with an empty link is ignored.
                        if (!TextUtils.isEmpty(carouselList.get(position).getCarouselLink())) {
                            PropertiesUtil.saveProperty(mContext, "学习_广告点击", "学习_广告点击",
                                    "广告H5：" + carouselList.get(position).getCarouselTitle());
                            Intent intent = new Intent(getActivity(), WebActivity.class);
                            intent.putExtra("url", carouselList.get(position).getCarouselLink());
                            // An empty title falls back to a fixed "details" label for the web
                            // page.
                            if (TextUtils.isEmpty(carouselList.get(position).getCarouselTitle())) {
                                intent.putExtra("name", "详情");
                            } else {
                                intent.putExtra("name", carouselList.get(position).getCarouselTitle());
                            }
                            startActivity(intent);
                        }

                    }
                }
            }
        });
    }

    User user;

    private void requestCarouselList() {
        // Sends the user's id and login token with the carousel request; the result arrives in
        // onCourseEnrolled.
        HttpParameterData.InputParameter params = new HttpParameterData.InputParameter();
        params.datatype = "GetAppCarouselList";
        params.userId = user.getUserId();
        params.token = user.getLoginToken();
        carouselPresenter.getCarouselList(params);

        getLifecycle().addObserver(new LifecycleObserver() {

            @Override
            public int hashCode() {
                return super.hashCode();
            }
        });
    }

    /**
     * Creates the three presenters and attaches this fragment as their view; the carousel request
     * starts at the end, so the banner can fill before the tabs are built.
     */
    protected void initPresenters() {
        tabTypes = new ArrayList<>();
        wordPresenter = new WordCollectionPresenter2();
        wordPresenter.attachView(this);
        carouselPresenter = new BookPresenter();
        carouselPresenter.attachView(this);
        examPresenter = new WrongBookPresenter();
        examPresenter.setView(this);
        requestCarouselList();


    }

    /**
     * Maps a tab type, not a pager position, to its analytics event; other values send nothing.
     */
    private void reportTabEvent(int type) {
        switch (type) {
            case 0:
                MobclickAgent.onEvent(mContext, "study_exerisesRecommendTab");
                break;
            case 1:
                MobclickAgent.onEvent(mContext, "study_dailyChineseTab");
                break;
            case 2:
                MobclickAgent.onEvent(mContext, "study_dailyEnglishTab");
                break;

        }
    }

    /**
     * Sends only the user id; unlike the carousel request, no token is set.
     */
    private void requestExamNav() {
        HttpParameterData.InputParameter params = new HttpParameterData.InputParameter();

        params.datatype = "GetExaminationNav";
        params.userId = user.getUserId();
        examPresenter.requestWrongBookNavi(params);


    }

    /**
     * Marks only the indicator at currentTab as checked; a value outside 0 to 2 changes none of
     * them.
     */
    private void refreshIndicators() {

        switch (currentTab) {
            case 0:
                llIndicator1.setCheckInHome(true);
                llIndicator2.setCheckInHome(false);
                llIndicator3.setCheckInHome(false);
                break;
            case 1:
                llIndicator1.setCheckInHome(false);
                llIndicator2.setCheckInHome(true);
                llIndicator3.setCheckInHome(false);
                break;
            case 2:
                llIndicator1.setCheckInHome(false);
                llIndicator2.setCheckInHome(false);
                llIndicator3.setCheckInHome(true);
                break;
        }
    }

    private void initIndicatorTabs() {
        // The stored value is the type of the tab chosen last, so mode 0 puts the recommendations
        // tab first, mode 1 daily Chinese and mode 2 daily English.
        tabLayoutMode = PreferenceStore.getLastFragment(getActivity(), user.getUserId());
        tabFragments = new ArrayList<>();
        WrongBookRecommendFragment recommendFragment = new WrongBookRecommendFragment();
        DailyEnglishFragment dailyEnglishFragment = new DailyEnglishFragment();
        DailyChineseFragment dailyChineseFragment = new DailyChineseFragment();
        // All three indicators get the same line sizes, converted from 5 dp and 9 dp to pixels.
        llIndicator1.setLineSize(DensityUtils.dpToPx(mContext, 5.0f), DensityUtils.dpToPx(mContext, 9.0f));
        llIndicator2.setLineSize(DensityUtils.dpToPx(mContext, 5.0f), DensityUtils.dpToPx(mContext, 9.0f));
        llIndicator3.setLineSize(DensityUtils.dpToPx(mContext, 5.0f), DensityUtils.dpToPx(mContext, 9.0f));
        switch (tabLayoutMode) {
            case 0: //推荐，学中，学外

                tabFragments.add(recommendFragment);
                tabFragments.add(dailyChineseFragment);
                tabFragments.add(dailyEnglishFragment);
                llIndicator1.setText(R.string.wrong_topic_recommend);
                llIndicator1.setCheckInHome(true);
                llIndicator2.setText(R.string.daily_chinese);
                llIndicator2.setCheckInHome(false);
                llIndicator3.setText(R.string.daily_english);
                llIndicator3.setCheckInHome(false);
                // tabTypes records the type at each pager position in the same order as
                // tabFragments, and reportTabEvent and onPageSelected rely on that.
                tabTypes.add(0);
                tabTypes.add(1);
                tabTypes.add(2);

                break;
            case 1: //学中，推荐，学外
                tabFragments.add(dailyChineseFragment);
                tabFragments.add(recommendFragment);
                tabFragments.add(dailyEnglishFragment);
                llIndicator1.setText(R.string.daily_chinese);
                llIndicator1.setCheckInHome(true);
                llIndicator2.setText(R.string.wrong_topic_recommend);
                llIndicator2.setCheckInHome(false);
                llIndicator3.setText(R.string.daily_english);
                llIndicator3.setCheckInHome(false);
                tabTypes.add(1);
                tabTypes.add(0);
                tabTypes.add(2);
                break;
            case 2: //学外，推荐，学中
                tabFragments.add(dailyEnglishFragment);
                tabFragments.add(recommendFragment);
                tabFragments.add(dailyChineseFragment);
                llIndicator1.setText(R.string.daily_english);
                llIndicator1.setCheckInHome(true);
                llIndicator2.setText(R.string.wrong_topic_recommend);
                llIndicator2.setCheckInHome(false);
                llIndicator3.setText(R.string.daily_chinese);
                llIndicator3.setCheckInHome(false);
                tabTypes.add(2);
                tabTypes.add(0);
                tabTypes.add(1);

                break;
        }
        // The adapter receives the activity's fragment manager and the ordered tabFragments list.
        WrongBookPagerAdapter pagerAdapter = new WrongBookPagerAdapter(getActivity().getSupportFragmentManager(), tabFragments);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int i) {
                // Updating currentTab here keeps the refresh button and refreshIndicators working
                // on the page the user last selected.
                currentTab = i;
                DebugLog.logInfo(" i  " + i);
                //0：错题推荐；1：每日基础；2：每日单词
                PreferenceStore.setLastFragment(getActivity(), user.getUserId(), tabTypes.get(i));

                // Checks only the indicator at the selected position, mirroring refreshIndicators.
                switch (i) {
                    case 0:
                        llIndicator1.setCheckInHome(true);
                        llIndicator2.setCheckInHome(false);
                        llIndicator3.setCheckInHome(false);

                        break;
                    case 1:
                        llIndicator1.setCheckInHome(false);
                        llIndicator2.setCheckInHome(true);
                        llIndicator3.setCheckInHome(false);

                        break;
                    case 2:
                        llIndicator1.setCheckInHome(false);
                        llIndicator2.setCheckInHome(false);
                        llIndicator3.setCheckInHome(true);
                        break;

                }

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        mViewPager.setAdapter(pagerAdapter);
        // A limit of 3 is more than the two other pages, so all three fragments stay alive while
        // switching tabs.
        mViewPager.setOffscreenPageLimit(3);
        // Always starts on the first position, which holds the tab whose type was saved last.
        mViewPager.setCurrentItem(0, false);
    }

}
