/*
 * Builds the home screen: a three-column grid of eight feature shortcuts, an advertisement strip,
 * a toolbar that fades in as the content scrolls, and title buttons. Every click first checks
 * write-storage permission and, when it is missing, shows a dialog that can send the user to the
 * app settings; on return the dialog is cancelled once the permission is granted. The fragment is
 * the view of a HomePresenter; when no word books are cached, the presenter loads them and
 * onWordBooksLoaded opens the learning screen.
 */
package cn.quavero.study.ui.home;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.quavero.study.R;
import cn.quavero.study.adapter.HomeAdapter;
import cn.quavero.study.base.BaseActivity;
import cn.quavero.study.base.BaseApplication;
import cn.quavero.study.base.BaseFragment;
import cn.quavero.study.camera.CameraActivity;
import cn.quavero.study.mvp.view.HomeView;
import cn.quavero.study.mvp.presenter.HomePresenter;
import cn.quavero.study.entity.AdvInfo;
import cn.quavero.study.entity.EnglishWord.EnglishBook;
import cn.quavero.study.entity.EnglishWord.EnglishBookManager;
import cn.quavero.study.entity.HttpReturnData;
import cn.quavero.study.util.ActivityHelper;
import cn.quavero.study.util.AppState;
import cn.quavero.study.util.Analytics;
import cn.quavero.study.util.DimenUtils;
import cn.quavero.study.util.ImageUtil.DialogUtils;
import cn.quavero.study.ui.WebActivity;
import cn.quavero.study.ui.device.AddDeviceActivity;
import cn.quavero.study.ui.englishword.EnglishLearnActivity;
import cn.quavero.study.ui.print.BannerActivity;
import cn.quavero.study.ui.print.HistoryActivity;
import cn.quavero.study.ui.print.NotebookActivity;
import cn.quavero.study.view.ObservableScrollView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页页面
 */

public class HomeFragment extends BaseFragment implements HomeView {
    /**
     * View fields filled by ButterKnife.bind in onCreateView and set to null again by unbind, so
     * they are usable only while the fragment's view exists.
     */
    ImageView ivHistoryTitle;
    ImageView ivAddTitle;
    ImageView ivTitle;
    RelativeLayout layoutAdv;
    RelativeLayout layoutPicSearch;
    RecyclerView recyclerView;
    Unbinder unbinder;
    TextView tvAdv;
    ImageView ivAdv;
    RelativeLayout slidHeadLayout;
    Toolbar toobar;
    ObservableScrollView contentNestedScroll;
    /**
     * Grid entries in the order the click switch expects: list index equals the position handled
     * in initListeners.
     */
    private List<FunctionItem> items;
    private HomeAdapter adapter;
    HomePresenter presenter;
    /**
     * Created in initData and shown or hidden through the HomeView callbacks at the end of the
     * class.
     */
    private Dialog loadingDialog;
    /**
     * Built lazily by createPermissionDialog, and rebuilt on each permission denial, which
     * replaces any earlier instance.
     */
    Dialog permissionDialog;

    /**
     * Static, so every HomeFragment instance shares it; the scroll listener sets it to true while
     * the content is within 30 dp of the top.
     */
    public static boolean atTop;
    /**
     * Link of the last type-3 advertisement seen by showAdvs, opened in WebActivity when the
     * advertisement text is clicked; it stays empty if none arrived.
     */
    private String advLink = "";

    /**
     * No-argument constructor used when the framework recreates the fragment; unlike the
     * three-argument one below, it passes nothing to BaseFragment.
     */
    public HomeFragment() {

    }


    protected void initData() {
        loadingDialog = DialogUtils.createLoadingDialog(activity);
        /** 首页各个页面图标的展示 icon */
        String[] titles = new String[]{getString(R.string.ocr_tv), getString(R.string.voice_recg),
                getString(R.string.word_remember), getString(R.string.translation), getString(R.string.print_mix),
                getString(R.string.print_banner), getString(R.string.print_web),
                getString(R.string.template)};
        // The loop below indexes icons with the same i as titles, so icons needs at least as many
        // entries; both hold eight here, matching switch cases 0 to 7.
        int[] icons = new int[]{R.mipmap.icon_1_ocr, R.mipmap.icon_2_voice, R.mipmap.icon_3_word,
                R.mipmap.icon_4_trans, R.mipmap.icon_5_print, R.mipmap.icon_6_banner, R.mipmap.ico_web_print, R.mipmap.ico_template};
        items = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            FunctionItem item = new FunctionItem(titles[i], icons[i]);
            items.add(item);
        }
        presenter = new HomePresenter();
        // Registers this fragment as the HomeView, so the presenter can reach showLoading,
        // hideLoading, onWordBooksLoaded and onRequestFailed.
        presenter.attachView(this);
        /**
         * 如果存在广告信息，则加载显示
         */
        if (BaseApplication.getAdvList() != null) {
            this.showAdvs(BaseApplication.getAdvList());
        }

        // With three columns, the eight items fill two full rows and two cells of a third row.
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 3);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new HomeAdapter(items, getActivity());
        recyclerView.setAdapter(adapter);
        // The grid sits inside the observable scroll view; turning off its own nested scrolling
        // leaves scrolling to the outer view, whose listener drives the toolbar fade.
        recyclerView.setNestedScrollingEnabled(false);
        toobar.setVisibility(View.VISIBLE);
    }

    /**
     * Asks for write-storage permission through AndPermission only when it is not already granted.
     * A grant cancels any open permission dialog; a denial builds a new dialog and shows it if the
     * permission is still missing.
     */
    public void requestStoragePermission() {
        /** 请求存储权限 */
        if (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            AndPermission.with(this)
                    .runtime()
                    .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .onGranted(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> data) {
                            if (permissionDialog != null) {
                                permissionDialog.cancel();
                            }
                        }
                    })
                    .onDenied(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> strings) {
                            // Rebuilt on every denial, so permissionDialog is non-null before the
                            // show call below.
                            HomeFragment.this.createPermissionDialog();
                            /** 被拒绝后仍未授权时，显示需要提示权限的Dialog */
                            if (ContextCompat.checkSelfPermission(getActivity(),
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                permissionDialog.show();
                            }
                        }
                    }).start();
        }

    }


    protected void initListeners() {
        // Uses adapter, so initData must already have created it.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                /** 检查权限 */
                if (ContextCompat.checkSelfPermission(getActivity(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    // The dialog is built on the first blocked click and reused on later ones.
                    if (permissionDialog == null) {
                        createPermissionDialog();
                    }
                    permissionDialog.show();
                    return;
                }

                /** item click listener */
                switch (position) {
                    // Position 0 is the ocr_tv entry; the camera screen starts with request code 4
                    // and a contentType extra that selects its mode.
                    case 0:
                        Intent intent = new Intent(activity, CameraActivity.class);
                        intent.putExtra("contentType", "generalOCR");
                        startActivityForResult(intent, 4);

                        Analytics.onEvent(getActivity(), "TextExtraction1", "UsingTextExtraction", "使用文字提取的频率");
                        break;
                    case 1:
                        openActivity(SpeechRecognizActivity.class);

                        Analytics.onEvent(getActivity(), "VoiceRecognition1", "UsingVoiceRecognition", "使用语音识别的频率");
                        break;
                    case 2:
                        // If EnglishBookManager already holds books, the learning screen opens at
                        // once. Otherwise the presenter fetches them for the current user, and
                        // onWordBooksLoaded opens the screen and logs the same event when they
                        // arrive.
                        if (EnglishBookManager.getInstance().getBookList() != null && EnglishBookManager.getInstance().getBookList().size() > 0) {
                            openActivity(EnglishLearnActivity.class);

                            Analytics.onEvent(getActivity(), "LanguageStudy1", "UsingLanguageStudy", "使用外语学习的频率");
                        } else {
                            presenter.loadWordBooks(AppState.getInstance().getUserInfo(activity).getUserId());
                        }
                        break;
                    case 3:
                        openActivity(TranslationActivity.class);

                        Analytics.onEvent(getActivity(), "Translation", "UsingTranslation", "使用翻译的频次");
                        break;
                    case 4:
                        openActivity(NotebookActivity.class);

                        Analytics.onEvent(getActivity(), "GraphicPrint1", "UsingGraphicPrint", "使用图文打印的频次");
                        break;
                    case 5:
                        openActivity(BannerActivity.class);

                        Analytics.onEvent(getActivity(), "HorizontalBanners1", "UsingHorizontalBanners", "横条幅打印");
                        break;
                    case 6:
                        openActivity(WebPrintActivity.class);

                        Analytics.onEvent(getActivity(), "WebPrint1", "UsingWebPrint", "使用网页打印的频次");
                        break;
                    case 7:
                        startActivity(new Intent(getActivity(), TemplateListActivity.class));
                        Analytics.onEvent(getActivity(), "TemplateStore1", "UsingTemplateStore", "使用模板杂货铺的频次");
                        break;
                }

            }
        });

        contentNestedScroll.setOnScollChangedListener(new ObservableScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged2(ObservableScrollView v, int l, int t, int oldl, int oldt) {

                // t is the new vertical offset in pixels; converted to dp and divided by 50, it
                // ramps the toolbar from transparent at the top to opaque at 50 dp. For example,
                // an offset of 25 dp gives 0.5, an alpha of 127 shifted into the top byte of the
                // colour.
                float alphaTo1 = DimenUtils.px2dp(activity, (float) t) / 50f;
                if (alphaTo1 < 1 || alphaTo1 == 1) {
                    int colorAlpha = (int) (alphaTo1 * 255);
                    int color8 = (colorAlpha << 24) + 9038033;
                    toobar.setBackgroundColor(color8);

                } else {
                    // Past 50 dp the computed alpha would exceed 255, so a fixed opaque colour is
                    // used instead.
                    toobar.setBackgroundColor(0xFF89E8D1);
                }
                // A separate threshold: beyond 30 dp (0.3 of 100) the host is told the content
                // scrolled down, and at 30 dp or less that it is at the top. For example, 40 dp
                // gives 0.4 and counts as scrolled down. The cast requires the host to be a
                // BaseActivity.
                float alphaTo04 = DimenUtils.px2dp(activity, (float) t) / 100f;
                if (alphaTo04 > 0.3) {
                    ((BaseActivity) activity)
                            .onScrolledDown();
                    atTop = false;
                } else {
                    ((BaseActivity) activity)
                            .onScrolledToTop();
                    atTop = true;
                }
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        /** 每次从应用程序自身的权限设置页返回，判断用户权限开启情况*/
        if (requestCode == 111) {
            // Request code 111 is the one createPermissionDialog uses to open the app settings. On
            // return, the dialog is cancelled only if the permission was granted there; otherwise
            // it stays on screen.
            if (ContextCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                if (permissionDialog != null) {
                    permissionDialog.cancel();
                }
            }
        }
    }

    /**
     * Click handler wired by the view binding for the title buttons, the advertisement views and
     * the picture-search area; like the grid, it gates every action on write-storage permission.
     */
    public void onClick(View view) {
        /** 检查权限 */
        if (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (permissionDialog == null) {
                createPermissionDialog();
            }
            permissionDialog.show();
            return;
        }

        /** on click listener */
        switch (view.getId()) {
            case R.id.iv_history_title:
                /** 首页历史纸条页面 */
                Analytics.onEvent(getActivity(), "History1", "CheckHistory", "查看首页历史纸条页面的次数");
                openActivity(HistoryActivity.class);
                break;
            case R.id.iv_home_add_title:
                openActivity(AddDeviceActivity.class);
                break;
            case R.id.layout_adv_tv:
                // Opens the link saved by showAdvs, which is still empty if no type-3
                // advertisement was shown.
                Intent intent = new Intent(getActivity(), WebActivity.class);
                intent.putExtra("url", advLink);
                intent.putExtra("name", getString(R.string.adv_msg));
                startActivity(intent);

                Analytics.onEvent(getActivity(), "OfficialInformation", "CheckOfficialInformation", "点击首页消息的频次");
                break;
            case R.id.layout_pic_search:
                Analytics.onEvent(getActivity(), "AnswersSearching", "UsingAnswersSearching", "访问搜题");
                // Same camera screen as grid position 0, but with contentType search, and started
                // without asking for a result.
                Intent intent1 = new Intent(activity, CameraActivity.class);
                intent1.putExtra("contentType", "search");
                startActivity(intent1);
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The bind must come before the init calls because they use the bound views, and initData
        // must precede initListeners, which needs the adapter.
        rootView = inflater.inflate(R.layout.fragment_home, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        initView();
        initData();
        initListeners();
        // These casts require the host activity to be a BaseActivity, and findView must run after
        // the layout is inflated above.
        LinearLayout linearLayout = (LinearLayout) findView(R.id.layout_work_top);
        ((BaseActivity) activity).drawTop(linearLayout);
        RelativeLayout relativeLayout = (RelativeLayout) findView(R.id.title);
        ((BaseActivity) activity).drawFromTop(relativeLayout);
        /** 请求存储权限 */
        requestStoragePermission();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bindings made in onCreateView and nulls the view fields; a second unbind
        // without a new bind throws.
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        contentNestedScroll.scrollBy(0, 0);
    }

    /**
     * Builds a new dialog on each call and replaces permissionDialog. Cancel closes it and shows a
     * toast; Settings leaves it open and opens the app settings with request 111, which
     * onActivityResult handles.
     */
    public void createPermissionDialog() {
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_permission, null);
        permissionDialog = DialogUtils.createCustomDialog(getActivity(), view, false, 50);
        TextView cancelTv = (TextView) view.findViewById(R.id.tv_dialog_cancel);
        TextView settingTv = (TextView) view.findViewById(R.id.tv_dialog_setting);
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                permissionDialog.cancel();
                showToast(R.string.please_open_storage_permission);
            }
        });
        settingTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(ActivityHelper.getAppSettingsIntent((Context) activity), 111);
            }
        });
    }

    protected void initView() {

    }

    @SuppressLint("ValidFragment")
    public HomeFragment(BaseApplication application, Activity activity, Context context) {
        super(application, activity, context);
    }

    /**
     * Holds one grid entry's title and icon resource for HomeAdapter. As a non-static inner class,
     * each instance keeps a reference to this fragment.
     */
    public class FunctionItem {
        String title;
        int iconRes;

        public FunctionItem(String title, int iconRes) {
            this.title = title;
            this.iconRes = iconRes;
        }

        public String getTitle() {
            return title;
        }

        public int getIconRes() {
            return iconRes;
        }
    }

    /**
     * 显示广告通知
     */
    public void showAdvs(List<AdvInfo> list) {

        // Entries are handled in list order, so a later type-2 image or type-3 text replaces an
        // earlier one and the last of each type wins. Only type 3 makes the strip visible and
        // stores the link.
        for (AdvInfo advInfo : list) {
            if (advInfo.getAdvertType() == 2) {
                if (advInfo.getAndroidImageUrl() != null) {
                    Glide.with(activity).load(advInfo.getAndroidImageUrl()).into(ivAdv);
                }
            }
            if (advInfo.getAdvertType() == 3) {
                tvAdv.setText(advInfo.getContent());
                // Selecting the TextView lets a label with marquee ellipsizing scroll its text.
                tvAdv.setSelected(true);
                layoutAdv.setVisibility(View.VISIBLE);
                advLink = advInfo.getImageLink();
            }
            advInfo.getAdvertType();
        }

    }


    @Override
    public void showLoading() {
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        loadingDialog.cancel();
    }

    @Override
    public void onWordBooksLoaded(HttpReturnData.DecryptionData data) {
        // Fallback used when wordTypeId matches no book; in that case a fresh EnglishBook becomes
        // the current book.
        EnglishBook eb = new EnglishBook();
        // A null list returns here without storing anything or opening the learning screen.
        if (data.wordTypeList == null)
            return;
        EnglishBookManager.getInstance().setBookList(data.wordTypeList);

        // With an empty wordTypeId the current book is left unchanged and only the list is stored.
        if (!TextUtils.isEmpty(data.wordTypeId)) {
            for (EnglishBook book : data.wordTypeList) {
                if (book.getWordTypeId().equals(data.wordTypeId)) {
                    eb = book;
                    break;
                }
            }
            EnglishBookManager.getInstance().setCurentBook(eb);
        }
        openActivity(EnglishLearnActivity.class);

        Analytics.onEvent(getActivity(), "LanguageStudy1", "UsingLanguageStudy", "使用外语学习的频率");
    }

    @Override
    public void onRequestFailed(Throwable e) {
        // Closes any loading dialog before showing the network-error toast.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        showToast(R.string.network_error);
    }

}
