/*
 * Fragment holding the search page for a study module: hot words and local history sit in two
 * three-column grids, and a horizontal strip of module tabs is paired with a ViewPager of result
 * pages. onCreateView runs bindViews, then initData, then bindListeners, because each step uses
 * what the previous one created. The keyword is shared through the static
 * ModuleListActivity.searchKeyword; doSearch reads it, re-requests the result page at
 * selectedIndex and then moves the word to the front of the history. History is written to
 * PreferenceStore as LocalSearchList JSON, but only when moduleType is 103.
 */
package cn.quavero.XGWangYi.ui.studyprint;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.adapter3.ChineseModuleSelectAdapter;
import cn.quavero.XGWangYi.adapter3.ChineseSearchPagerAdapter;
import cn.quavero.XGWangYi.adapter3.HotSearchAdapter;
import cn.quavero.XGWangYi.base.BaseFragment;
import cn.quavero.XGWangYi.base.JsonUtils;
import cn.quavero.XGWangYi.entity.study.ChineseModule;
import cn.quavero.XGWangYi.entity.study.HotSearchWord;
import cn.quavero.XGWangYi.entity.study.LocalSearchList;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.PreferenceStore;
import cn.quavero.XGWangYi.utils.PropertiesUtil;

import java.util.ArrayList;
import java.util.List;

public class ChineseSearchFragment extends BaseFragment {

  /**
   * 线上搜索 历史搜索
   */
  RecyclerView hotSearchRecycler;//搜索热词的RecyclerView
  RecyclerView historyRecycler;//历史搜索的RecyclerView
  List<HotSearchWord> hotSearchWords;//搜索热词数组
  /**
   * 模块布局/tab
   */
  ChineseModuleSelectAdapter moduleAdapter;//模块的适配器
  /**
   * 结果列表viewPager
   */
  ViewPager viewPager;
  RecyclerView moduleRecycler;//模块分类RecyclerView
  List<ChineseModule> modules;//模块对象列表
  ChineseSearchPagerAdapter pagerAdapter;
  /**
   * Read from the "StudyModuleKey" argument, defaulting to 103; only 103 loads hot words and
   * history and saves history locally.
   */
  int moduleType;//StudyModuleKey对应的值
  String searchWord;//搜索词内容
  LocalSearchList localSearchList;
  LinearLayout searchResultLayout;
  /**
   * Index of the tab and pager page that doSearch targets; kept current by selectModule.
   */
  int selectedIndex = 0;//选中的页面索引

  /**
   * The in-memory history list; after each change it is handed back to localSearchList with
   * setList so the JSON that gets saved matches it.
   */
  List<HotSearchWord> historyWords;//本地历史搜索记录数组
  LinearLayout historyLayout;
  private TextView clearHistoryView;
  private HotSearchAdapter historyAdapter;
  private HotSearchAdapter hotSearchAdapter;
  boolean initialized = false;

  private LinearLayout hotSearchLayout;

  /**
   * Moves the current keyword to the front of the history. If it is already stored at index i, it
   * is removed there and inserted at 0, so history [a,b,c] searched with b becomes [b,a,c]. If it
   * is new and not a hot word, it is inserted at 0. A hot word that is not already in the history
   * leaves the list as it is.
   */
  private void updateHistory() {
    searchWord = ModuleListActivity.searchKeyword;
    DebugLog.logMessage("搜搜词：" + ModuleListActivity.searchKeyword);
    boolean isSearchInHistory = false, isSearchInHot = false;
    // One object serves both branches, so the entry put at the front always carries the current
    // keyword.
    HotSearchWord searchWordObj = new HotSearchWord();
    searchWordObj.setSearchName(ModuleListActivity.searchKeyword);
    int index = 0;
    for (int i = 0; i < historyWords.size(); i++) {
      if (historyWords.get(i).getSearchName().equals(searchWord)) {
        isSearchInHistory = true;
        index = i;
        break;
      }
    }
    //判断搜索词是否在历史中存过一次
    if (!isSearchInHistory) {
      for (int i = 0; i < hotSearchWords.size(); i++) {
        if (hotSearchWords.get(i).getSearchName().equals(searchWord)) {
          isSearchInHot = true;
          break;
        }
      }
      //判断是否不在热词中存；如果不是，存入历史，并存入 本地
      if (!isSearchInHot) {
        // Caps the list at 9: with 9 stored, the oldest (last) entry is dropped before the insert,
        // leaving 9 again.
        if (historyWords.size() >= 9) {
          //历史搜索最多存9个
          historyWords.remove(historyWords.size() - 1);
        }
        historyWords.add(0, searchWordObj);
        historyAdapter.notifyDataSetChanged();
      }
    } else {
      // Removing before the insert keeps the keyword from appearing twice.
      historyWords.remove(index);
      historyWords.add(0, searchWordObj);//添加到第一个
      historyAdapter.notifyDataSetChanged();
    }
    DebugLog.logMessage(historyWords.size() + " 热搜词数量" + "updateHistory" + localSearchList.toJson());
    localSearchList.setList(historyWords);
    //存本地
    saveSearchHistory();
    historyLayout.setVisibility(View.VISIBLE);
  }

  protected void bindViews() {
    hotSearchRecycler = (RecyclerView) findView(R.id.rcv_hot_search);
    historyRecycler = (RecyclerView) findView(R.id.rcv_history_search);
    moduleRecycler = (RecyclerView) findView(R.id.rcv_module);
    historyLayout = (LinearLayout) findView(R.id.search_history);
    searchResultLayout = (LinearLayout) findView(R.id.search_result_layout);
    viewPager = (ViewPager) findView(R.id.viewpager_search);
    TextView contentEmptyView = (TextView) findView(R.id.tv_search_content_empty);
    hotSearchLayout = (LinearLayout) findView(R.id.ll_hot_search);
    clearHistoryView = (TextView) findView(R.id.tv_delete_history);
  }

  /**
   * For moduleType 103, the hot words come from the static ModuleListActivity.topSearchWords,
   * replacing the empty list made above. History is parsed from the saved JSON. Any other type
   * keeps both lists empty.
   */
  protected void initData() {

    initialized = true;//初始化完成
    hotSearchWords = new ArrayList<>();
    // Assumes arguments were set; getArguments() is dereferenced directly.
    moduleType = getArguments().getInt("StudyModuleKey", 103);
    //由父类传入
    String localSearch = "";
    if (moduleType == 103) {//汉语
      //热词
      hotSearchWords = ModuleListActivity.topSearchWords;

      localSearch = PreferenceStore.getChineseLocalSearch(getActivity());
      DebugLog.logMessage("本地搜索记录：" + localSearch);
    }
    localSearchList = new LocalSearchList();
    historyWords = new ArrayList<>();
    if (!TextUtils.isEmpty(localSearch)) {
      // With no saved string, the fresh empty LocalSearchList and empty list stay in place.
      localSearchList = JsonUtils.jsonStrToObject(localSearch, LocalSearchList.class);
      historyWords = localSearchList.getList();
    }

    //模块分类
    modules = new ArrayList<>();
    // The list is new, but its ChineseModule objects are the activity's, so the selection flags
    // set here and in selectModule change those shared objects.
    modules.addAll(ModuleListActivity.chineseModules);
    if (modules.size() > 0) {
      modules.get(0).setSelect(true);//默认选中第一个
    }
    moduleAdapter = new ChineseModuleSelectAdapter(modules);
    moduleRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    moduleRecycler.setAdapter(moduleAdapter);
    moduleRecycler.scrollToPosition(0);

    historyAdapter = new HotSearchAdapter(historyWords);
    hotSearchAdapter = new HotSearchAdapter(hotSearchWords);

    // Hot words and history both lay out three per row.
    GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3, LinearLayoutManager.VERTICAL, false);
    hotSearchRecycler.setLayoutManager(gridLayoutManager);
    hotSearchRecycler.setAdapter(hotSearchAdapter);

    GridLayoutManager gridLayoutManager2 = new GridLayoutManager(context, 3, LinearLayoutManager.VERTICAL, false);
    historyRecycler.setLayoutManager(gridLayoutManager2);
    historyRecycler.setAdapter(historyAdapter);
    // Built from the same static module list as the tabs, so tab position and page position refer
    // to the same module, which selectModule relies on.
    pagerAdapter = new ChineseSearchPagerAdapter(getFragmentManager(), ModuleListActivity.chineseModules);
    viewPager.setAdapter(pagerAdapter);
    viewPager.setCurrentItem(0);
    // An empty history hides its section until a search adds an entry.
    if (historyWords != null && historyWords.size() < 1) {
      historyLayout.setVisibility(View.GONE);
    }
  }

  /**
   * 隐藏搜索结果页+显示搜索页
   */
  public void hideSearchResult() {
    // Guards calls that arrive before bindViews; hotSearchLayout is bound at the same time.
    if (searchResultLayout != null) {
      searchResultLayout.setVisibility(View.GONE);
      hotSearchLayout.setVisibility(View.VISIBLE);
    }
  }

  /**
   * 只存汉语的本地搜索历史
   */
  public void saveSearchHistory() {
    // Skips the write when the list is empty, so an emptied history is not stored here; the clear
    // button writes the empty list itself.
    if (moduleType == 103) {
      DebugLog.logMessage("saveSearchListory" + localSearchList.toJson());
      if (localSearchList.getList() != null && localSearchList.getList().size() > 0) {
        PreferenceStore.setChineseLocalSearch(context, localSearchList.toJson());
      }
    }
  }

  /**
   * Must run after initData, because the adapters it attaches to are created there.
   */
  protected void bindListeners() {
    clearHistoryView.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        // Clears in place and saves the empty list directly, bypassing the non-empty check in
        // saveSearchHistory.
        historyWords.clear();
        localSearchList.setList(historyWords);
        historyAdapter.notifyDataSetChanged();
        historyLayout.setVisibility(View.GONE);
        PreferenceStore.setChineseLocalSearch(context, localSearchList.toJson());
      }
    });
    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

      }

      // Swiping pages and tapping tabs both go through selectModule, so the tab highlight and the
      // loaded results follow either one.
      @Override public void onPageSelected(int position) {
        selectModule(position);
      }

      @Override public void onPageScrollStateChanged(int state) {

      }
    });
    moduleAdapter.setOnItemClickListener(new com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener() {
      @Override public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter baseQuickAdapter, View view, int position) {
        //切换指定列表中的内容
        selectModule(position);
      }
    });
    historyAdapter.setOnItemChildClickListener(new com.chad.library.adapter.base.BaseQuickAdapter.OnItemChildClickListener() {
      @Override public void onItemChildClick(com.chad.library.adapter.base.BaseQuickAdapter baseQuickAdapter, View view, int position) {
        //历史搜索数据的点击
        ((ModuleListActivity) getActivity()).setSearchText(historyWords.get(position).getSearchName());
        ModuleListActivity.searchKeyword = historyWords.get(position).getSearchName();
        doSearch();
      }
    });
    hotSearchAdapter.setOnItemChildClickListener(new com.chad.library.adapter.base.BaseQuickAdapter.OnItemChildClickListener() {
      @Override public void onItemChildClick(com.chad.library.adapter.base.BaseQuickAdapter baseQuickAdapter, View view, int position) {
        ((ModuleListActivity) getActivity()).setSearchText(hotSearchWords.get(position).getSearchName());
        ModuleListActivity.searchKeyword = hotSearchWords.get(position).getSearchName();
        doSearch();
      }
    });
  }

  /**
   * 发起搜索内容
   */
  public void doSearch() {
    searchWord = ModuleListActivity.searchKeyword;
    // An empty keyword returns to the search page instead of searching; history stays hidden if
    // nothing is stored.
    if (TextUtils.isEmpty(searchWord)) {
      searchResultLayout.setVisibility(View.GONE);
      hotSearchLayout.setVisibility(View.VISIBLE);
      if (historyWords.size() < 1) {
        historyLayout.setVisibility(View.GONE);
      }
      return;
    }
    // Null only before initData; in that case nothing is shown or recorded.
    if (pagerAdapter != null) {
      ChineseSearchResultFragment chineseSearchFragment;
      // Only the visible module's page is re-queried, starting again from page 1. If that page
      // fragment does not exist yet, the result layout is still shown.
      chineseSearchFragment = pagerAdapter.getFragment(selectedIndex);
      if (chineseSearchFragment != null) {
        chineseSearchFragment.currentPage = 1;
        chineseSearchFragment.requestSearch();
      }
      searchResultLayout.setVisibility(View.VISIBLE);
      pagerAdapter.notifyDataSetChanged();
      hotSearchLayout.setVisibility(View.GONE);
      //更新搜索历史

      updateHistory();
    }
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // bindViews looks views up under rootView, so inflation has to happen first.
    rootView = inflater.inflate(R.layout.fragment_chinese_search, null);
    DebugLog.logMessage("FragmentSearchChinese onCreateView");
    bindViews();
    initData();
    bindListeners();
    // Records a visit to this search page each time the view is created.
    PropertiesUtil.saveProperty(context, "汉语搜索", "进入汉语搜索页面", "点击汉语搜索的频次");
    return rootView;
  }

  @Override public void onDestroy() {
    // 销毁前保存搜索历史到本地
    DebugLog.logMessage("FragmentSearchChinese onDestroy");
    // Syncs the list back into localSearchList before saving, so the last in-memory history is
    // stored when the fragment ends.
    localSearchList.setList(historyWords);
    saveSearchHistory();
    super.onDestroy();
  }

  @Override public void onDestroyView() {
    super.onDestroyView();

    DebugLog.logMessage("FragmentSearchChinese onDestroyView");
  }

  @Override public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
  }

  @Override public void onPause() {
    super.onPause();
    DebugLog.logMessage("FragmentSearchChinese onPause");
  }

  @Override public void onResume() {
    super.onResume();
    DebugLog.logMessage("FragmentSearchChinese onResume");
  }

  /**
   * Makes position the only selected module, scrolls the strip to it and moves the pager there. It
   * then resets that page to page 1 and requests its results. With 4 modules and position 2, the
   * flags become false, false, true, false and page 2 reloads. position must be below
   * modules.size().
   */
  public void selectModule(int position) {
    for (ChineseModule m : modules) {
      m.setSelect(false);
    }

    selectedIndex = position;

    String moduleId = modules.get(position).getModuleName();

    modules.get(position).setSelect(true);
    moduleRecycler.scrollToPosition(position);

    moduleAdapter.notifyDataSetChanged();

    viewPager.setCurrentItem(position);
    ChineseSearchResultFragment resultFragment = pagerAdapter.getFragment(selectedIndex);
    if (resultFragment != null) {
      resultFragment.currentPage = 1;
      resultFragment.requestSearch();
    }
    pagerAdapter.notifyDataSetChanged();
  }
}
