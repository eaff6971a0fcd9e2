/*
 * Runs the discovery search screen: a search box, a four-column grid of hot words fetched through
 * SearchPresenter, a history list read from PreferenceStore, and a ViewPager with four result
 * pages. The hint layout (hot and history words) and the result layout swap visibility: a search
 * from the keyboard, a tap on a hot or history word, or a keyword passed in the intent shows
 * results, while clearing the text brings back the hint layout and reloads history. The public
 * static keyword holds the current search text where other classes can read it. The four type
 * buttons and page swipes both keep currentTab and the button highlight in step. onCreate must
 * bind views and load the user before init, and init must run before setListener.
 */
package cn.quavero.XGWangYi.ui.discovery;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.adapter.SearchHistoryAdapter;
import cn.quavero.XGWangYi.adapter.discovery.DiscoveryPagerAdapter;
import cn.quavero.XGWangYi.adapter.discovery.SelectTypeAdapter;
import cn.quavero.XGWangYi.base.BaseActivity;
import cn.quavero.XGWangYi.callback.DecryptionGroupListener;
import cn.quavero.XGWangYi.entity.DailyUser;
import cn.quavero.XGWangYi.entity.EnglishWord.ListDataPager;
import cn.quavero.XGWangYi.entity.HttpParameterData;
import cn.quavero.XGWangYi.entity.HttpReturnData;
import cn.quavero.XGWangYi.entity.User;
import cn.quavero.XGWangYi.entity.subscrib.HotDiscoverWord;
import cn.quavero.XGWangYi.entity.subscrib.SubscriptionAccount;
import cn.quavero.XGWangYi.h.b.subscription.SearchPresenter;
import cn.quavero.XGWangYi.utils.CommonUtils;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.PreferenceStore;
import cn.quavero.XGWangYi.utils.UserSession;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SearchDiscoverActivity extends BaseActivity implements DecryptionGroupListener {
    RecyclerView rcvHotSearch;
    RecyclerView rcvHistorySearch;
    ViewPager viewPagerSearch;
    TextView tvSearchContentEmpty;
    TextView tvCancle;
    EditText edtSearch;
    ImageView ivCancle;
    TextView tvTotalType;
    TextView tvSubscribType;
    TextView tvUserType;
    TextView tvMaterialType;
    LinearLayout searchResultLayout;
    LinearLayout searchHintLayout;
    LinearLayout searchHistoryLayout;
    TextView tvDeleteHistory;


    /**
     * Intent extra key. init also treats an extra equal to this same string as meaning no starting
     * keyword.
     */
    public static String searchContentKey="search_content";
    private String initialKeyword;
    /**
     * Backing list of historyAdapter. refreshHistory clears and refills it in place, so the
     * adapter keeps the same list object.
     */
    private List<String> historyWords;
    /**
     * Backing list of hotSearchAdapter. onDecryptionVerify refills it in place, and the hot word
     * click handler reads words from it by position.
     */
    List<String> hotSearchWords;

    /**
     * 搜索关键字
     */
    public static String keyword;
    User user;//当前用户
    SelectTypeAdapter hotSearchAdapter;//热门搜索
    private SearchHistoryAdapter historyAdapter;//历史记录

    /**
     * tab切换adapter 搜索结果
     */
    DiscoveryPagerAdapter pagerAdapter;

    /**
     * tab切换管理类
     */
    List<BaseDiscoveryActivity> fragments;

    /**
     * 当前 tab 页
     */
    int currentTab;

    private Unbinder unbinder;

    SearchPresenter searchPresenter;

    @Override
    protected void findViewById() {

    }

    @Override
    protected void init() {
        mContext = this;
        initialKeyword=getIntent().getStringExtra(searchContentKey);
        if(!initialKeyword.equals(searchContentKey)){
            // The text watcher is not registered until setListener runs, so this setText does not
            // trigger afterTextChanged, and the layouts are switched by hand below.
            edtSearch.setText(initialKeyword);
            keyword=edtSearch.getText().toString();

            searchResultLayout.setVisibility(View.VISIBLE);
            searchHintLayout.setVisibility(View.GONE);
        }


        hotSearchWords = PreferenceStore.getHotWords(mContext, user.getUserId());
        hotSearchWords = new ArrayList<>();
        // The adapter wraps hotSearchWords, so a later refill of that list followed by
        // notifyDataSetChanged updates the grid.
        hotSearchAdapter = new SelectTypeAdapter(hotSearchWords);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 4, RecyclerView.VERTICAL, false);
        rcvHotSearch.setLayoutManager(gridLayoutManager);
        rcvHotSearch.setAdapter(hotSearchAdapter);
        //获取热门搜索
        searchPresenter = new SearchPresenter();
        searchPresenter.attachView(this);
        HttpParameterData.InputParameter parameter = new HttpParameterData.InputParameter();
        // Asks for the top search list. onDecryptionVerify is the method that reads
        // mstopsearchList from a reply.
        parameter.datatype = "GetTopSearchList";
        parameter.userId = user.getUserId();
        parameter.token = user.getLoginToken();
        DebugLog.logMessage("获取热词：" + parameter.toJson());
        searchPresenter.searchRecords(parameter);

        //初始化搜索结果控制
        fragments = new ArrayList<>();
        // Fills fragments before the pager adapter is created with that list.
        initFragments();
        pagerAdapter = new DiscoveryPagerAdapter(getSupportFragmentManager(), fragments);
        viewPagerSearch.setAdapter(pagerAdapter);
        viewPagerSearch.setCurrentItem(0);


        //初始化历史记录控制
        historyWords = new ArrayList<>();
        historyAdapter = new SearchHistoryAdapter(SearchDiscoverActivity.this, historyWords);
        rcvHistorySearch.setLayoutManager(new LinearLayoutManager(SearchDiscoverActivity.this, RecyclerView.VERTICAL, false));
        rcvHistorySearch.setAdapter(historyAdapter);
        //刷新历史记录
        refreshHistory();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_discover_search);
        unbinder = ButterKnife.bind(this);
        user = UserSession.getInstance().getCurrentUser(this);
        findViewById();
        init();
        setListener();
        super.onCreate(savedInstanceState);
        DebugLog.logInfo("  SearchDiscoverActivity   onCreate");

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void error(Throwable throwable) {
        CommonUtils.showRequestError(SearchDiscoverActivity.this, throwable);

    }

    /**
     * Handles the four type buttons that the view binding wires here. It first resets every button
     * to the unselected style, then highlights the clicked one and moves the pager. For example,
     * tapping tv_type_user selects page 2 and sets currentTab to 2. When the page changes,
     * setCurrentItem also fires onPageSelected, which applies the same highlight again.
     */
    public void onClick(View view) {
        tvMaterialType.setTextColor(mContext.getResources().getColor(R.color.mainTextBlack));
        tvMaterialType.setBackgroundResource(R.drawable.button_unselect_type);
        tvTotalType.setTextColor(mContext.getResources().getColor(R.color.mainTextBlack));
        tvTotalType.setBackgroundResource(R.drawable.button_unselect_type);
        tvSubscribType.setTextColor(mContext.getResources().getColor(R.color.mainTextBlack));
        tvSubscribType.setBackgroundResource(R.drawable.button_unselect_type);
        tvUserType.setTextColor(mContext.getResources().getColor(R.color.mainTextBlack));
        tvUserType.setBackgroundResource(R.drawable.button_unselect_type);
        tvMaterialType.setTextColor(mContext.getResources().getColor(R.color.mainTextBlack));
        tvMaterialType.setBackgroundResource(R.drawable.button_unselect_type);

        switch (view.getId()) {
            case R.id.tv_type_total:
                tvTotalType.setTextColor(mContext.getResources().getColor(R.color.white));
                tvTotalType.setBackgroundResource(R.drawable.button_select_type);
                viewPagerSearch.setCurrentItem(0);
                hotSearchAdapter.notifyDataSetChanged();
                currentTab = 0;
                break;
            case R.id.tv_type_subscrib:
                tvSubscribType.setTextColor(mContext.getResources().getColor(R.color.white));
                tvSubscribType.setBackgroundResource(R.drawable.button_select_type);
                viewPagerSearch.setCurrentItem(1);
                hotSearchAdapter.notifyDataSetChanged();
                currentTab = 1;
                break;
            case R.id.tv_type_user:
                tvUserType.setTextColor(mContext.getResources().getColor(R.color.white));
                tvUserType.setBackgroundResource(R.drawable.button_select_type);
                viewPagerSearch.setCurrentItem(2);
                hotSearchAdapter.notifyDataSetChanged();
                currentTab = 2;
                break;
            case R.id.tv_type_material:
                tvMaterialType.setTextColor(mContext.getResources().getColor(R.color.white));
                tvMaterialType.setBackgroundResource(R.drawable.button_select_type);
                viewPagerSearch.setCurrentItem(3);
                hotSearchAdapter.notifyDataSetChanged();
                currentTab = 3;
                break;
        }
        // getFragment can return null, so the refresh is only done for a page that exists.
        BaseDiscoveryActivity baseDiscoveryActivity=pagerAdapter.getFragment(currentTab);
        if(baseDiscoveryActivity!=null){
            baseDiscoveryActivity.refreshNextButton();
        }
    }

    @Override
    protected void reLayout() {

    }

    @Override
    protected void onDestroy() {
        unbinder.unbind();
        super.onDestroy();
        searchPresenter.detachView();
    }

    @Override
    protected void setListener() {
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //修改回车键功能
        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard search action is handled. All spaces are removed, so " a b "
                // becomes "ab", and text made only of spaces counts as empty.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    keyword = edtSearch.getText().toString().replace(" ", "");
                    if (TextUtils.isEmpty(keyword)) {
                        showLongToast(getString(R.string.empty_search));
                        return false;
                    }
                    // The result pages are shown only for a non-empty keyword. For an empty one
                    // the toast above is shown and the hint layout stays.
                    hideKeyboard();

                    searchResultLayout.setVisibility(View.VISIBLE);
                    searchHintLayout.setVisibility(View.GONE);

                    tvSearchContentEmpty.setVisibility(View.GONE);
                    edtSearch.clearFocus();
                    BaseDiscoveryActivity baseDiscoveryActivity=pagerAdapter.getFragment(currentTab);
                    if(baseDiscoveryActivity!=null){
                        baseDiscoveryActivity.refreshNextButton();
                    }
                    // Tells the pager adapter its data changed after the keyword was updated.
                    pagerAdapter.notifyDataSetChanged();

                }
                // Returning false in both branches leaves the editor action unconsumed, so default
                // handling still runs.
                return false;
            }
        });

        //输入框内容变化监听
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // keyword follows the raw text, spaces included, unlike the stripped value stored
                // on a keyboard search.
                keyword = s.toString();
                // Moves the cursor to the end, which matters after setText from a hot or history
                // word.
                edtSearch.setSelection(keyword.length());
                if (!TextUtils.isEmpty(keyword)) {
                    ivCancle.setVisibility(View.VISIBLE);

                } else {
                    // Empty text returns to the hint layout and reloads history. Non-empty text
                    // only shows the clear icon and does not switch layouts.
                    ivCancle.setVisibility(View.GONE);

                    searchResultLayout.setVisibility(View.GONE);
                    searchHintLayout.setVisibility(View.VISIBLE);
                    //刷新历史
                    refreshHistory();
                }
            }
        });
        ivCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text runs afterTextChanged, which switches back to the hint
                // layout.
                edtSearch.setText("");
                //刷新历史记录
                refreshHistory();
            }
        });

        hotSearchAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                DebugLog.logInfo("hotAdapter  click  ");

                // position indexes hotSearchWords, the same list the grid shows.
                edtSearch.setText(hotSearchWords.get(position));
                keyword = edtSearch.getText().toString();

                searchResultLayout.setVisibility(View.VISIBLE);
                searchHintLayout.setVisibility(View.GONE);
                BaseDiscoveryActivity baseDiscoveryActivity=pagerAdapter.getFragment(currentTab);
                if(baseDiscoveryActivity!=null){
                    baseDiscoveryActivity.refreshNextButton();
                }
                pagerAdapter.notifyDataSetChanged();

            }
        });

        viewPagerSearch.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                tvMaterialType.setTextColor(mContext.getResources().getColor(R.color.mainTextBlack));
                tvMaterialType.setBackgroundResource(R.drawable.button_unselect_type);
                tvTotalType.setTextColor(mContext.getResources().getColor(R.color.mainTextBlack));
                tvTotalType.setBackgroundResource(R.drawable.button_unselect_type);
                tvSubscribType.setTextColor(mContext.getResources().getColor(R.color.mainTextBlack));
                tvSubscribType.setBackgroundResource(R.drawable.button_unselect_type);
                tvUserType.setTextColor(mContext.getResources().getColor(R.color.mainTextBlack));
                tvUserType.setBackgroundResource(R.drawable.button_unselect_type);
                tvMaterialType.setTextColor(mContext.getResources().getColor(R.color.mainTextBlack));
                tvMaterialType.setBackgroundResource(R.drawable.button_unselect_type);

                currentTab = position;
                switch (position) {
                    case 0:
                        tvTotalType.setTextColor(mContext.getResources().getColor(R.color.white));
                        tvTotalType.setBackgroundResource(R.drawable.button_select_type);
                        break;
                    case 1:
                        tvSubscribType.setTextColor(mContext.getResources().getColor(R.color.white));
                        tvSubscribType.setBackgroundResource(R.drawable.button_select_type);
                        break;
                    case 2:
                        tvUserType.setTextColor(mContext.getResources().getColor(R.color.white));
                        tvUserType.setBackgroundResource(R.drawable.button_select_type);
                        break;
                    case 3:
                        tvMaterialType.setTextColor(mContext.getResources().getColor(R.color.white));
                        tvMaterialType.setBackgroundResource(R.drawable.button_select_type);
                        break;
                }


            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        tvDeleteHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the shown list and stores an empty string as this user's saved history.
                // The layout is then hidden until refreshHistory finds words again.
                historyWords.clear();
                historyAdapter.notifyDataSetChanged();
                //更新缓存
                PreferenceStore.saveDiscoveryHistory(SearchDiscoverActivity.this,
                        UserSession.getInstance().getCurrentUser(SearchDiscoverActivity.this).getUserId(),
                        ""
                );

                //清空历史记录隐藏
                searchHistoryLayout.setVisibility(View.GONE);
            }
        });
        historyAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                DebugLog.logInfo(" mDiscoverySearchAdapter  onItemChildClick");

                // position indexes historyWords, which refreshHistory keeps equal to the adapter's
                // data.
                edtSearch.setText(historyWords.get(position));
                keyword = edtSearch.getText().toString();

                searchResultLayout.setVisibility(View.VISIBLE);
                searchHintLayout.setVisibility(View.GONE);
                BaseDiscoveryActivity baseDiscoveryActivity=pagerAdapter.getFragment(currentTab);
                if(baseDiscoveryActivity!=null){
                    baseDiscoveryActivity.refreshNextButton();
                }
                pagerAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 获取热门搜索返回
     */
    @Override
    public void onDecryptionVerify(HttpReturnData.DecryptionData decryptionData) {
        // Acts only when code is positive and the list is non-empty. Otherwise the current hot
        // words stay. On success the words are replaced by each entry's search name, saved for the
        // user, and the grid is redrawn.
        if (decryptionData.code > 0) {
            if (decryptionData.mstopsearchList != null &&
                    decryptionData.mstopsearchList.size() > 0
            ) {
                List<HotDiscoverWord> recordList = new ArrayList<>();
                recordList.addAll(decryptionData.mstopsearchList);
                hotSearchWords.clear();
                for (int i = 0; i < recordList.size(); i++) {
                    hotSearchWords.add(recordList.get(i).getSearchName());
                }
                //存缓存
                PreferenceStore.saveHotWords(SearchDiscoverActivity.this,
                        UserSession.getInstance().getCurrentUser(SearchDiscoverActivity.this).getUserId(),
                        hotSearchWords);
                hotSearchAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 刷新历史记录
     */
    private void refreshHistory() {
        //展示历史记录
        List<String> hisWords = PreferenceStore.getDiscoveryHistory(SearchDiscoverActivity.this,
                UserSession.getInstance().getCurrentUser(SearchDiscoverActivity.this).getUserId());
        // Clears before refilling, so entries from the last load do not pile up. The history
        // section is hidden when storage returns null or an empty list.
        historyWords.clear();
        if (hisWords != null && hisWords.size() > 0) {
            historyWords.addAll(hisWords);
            searchHistoryLayout.setVisibility(View.VISIBLE);
        } else {
            searchHistoryLayout.setVisibility(View.GONE);
        }
        historyAdapter.notifyDataSetChanged();
    }

    /**
     * 隐藏键盘
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard only when the input method is active and a focused view has a window
        // token. Otherwise it does nothing.
        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS); // 非强制隐藏
            }
        }
    }

    public void initFragments() {
        // Clearing first means calling it again still gives exactly four pages.
        fragments.clear();
        fragments.add(new SearchResultTotal());
        Fragment fragment1 = new SearchResultFrament();
        Bundle searchType1 = new Bundle();
        searchType1.putInt(SearchResultFrament.SEARCH_TYPE_KEY, 1);
        fragment1.setArguments(searchType1);
        ((List) fragments).add(fragment1);

        Fragment fragment2 = new SearchResultFrament();
        Bundle searchType2 = new Bundle();
        searchType2.putInt(SearchResultFrament.SEARCH_TYPE_KEY, 2);
        fragment2.setArguments(searchType2);
        ((List) fragments).add(fragment2);

        Fragment fragment3 = new SearchResultFrament();
        Bundle searchType3 = new Bundle();
        searchType3.putInt(SearchResultFrament.SEARCH_TYPE_KEY, 3);
        fragment3.setArguments(searchType3);
        ((List) fragments).add(fragment3);


    }

    /**
     * 获取搜索结果返回
     */
    @Override
    public void onDecryptionGroup(HttpReturnData.DecryptionData decryptionData) {
        if(decryptionData.code>0) {
            // TypeToken keeps the generic element type, which type erasure would lose, so Gson
            // builds ListDataPager entries of the right class.
            Type dailyUserListType = new TypeToken<ListDataPager<DailyUser>>(){}.getType();
            Type subscribListType = new TypeToken<ListDataPager<SubscriptionAccount>>(){}.getType();

            // The user and subscription pages are each serialized with toJson and parsed again
            // into typed pagers.
            ListDataPager<DailyUser> dailyUserList = new Gson().fromJson(decryptionData.userList.toJson(),dailyUserListType);
            ListDataPager<SubscriptionAccount> subscribList = new Gson().fromJson(decryptionData.msPageList.toJson(),subscribListType);

            showLongToast("搜索成功");
        }else{
            showLongToast("搜索失败");

        }

    }

    @Override
    public void showProgress() {
    }
}
