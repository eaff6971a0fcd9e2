/*
 * Drives the search page for the formula (301) and answer-technique (302) modules, showing hot
 * words, recent-search history and the results passed in by the host activity. Hot words come from
 * the static list on SubjectListActivity. The history is read from PreferenceStore as
 * LocalSearchList JSON and written back to it, under a store chosen by module type. The host sends
 * the query through setKeyword, resetSearchState and filterSearchContent, and the results through
 * showSearchContent. Tapping a hot or history word sends that word back to SubjectListActivity's
 * search box, and opening a result records the current keyword in the history.
 */
package cn.quavero.XGWangYi.ui.studyprint;

import android.content.Intent;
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

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.adapter3.HotSearchAdapter;
import cn.quavero.XGWangYi.adapter3.SearchContentAdapter;
import cn.quavero.XGWangYi.base.BaseFragment;
import cn.quavero.XGWangYi.base.JsonUtils;
import cn.quavero.XGWangYi.entity.study.HotSearchWord;
import cn.quavero.XGWangYi.entity.study.LocalSearchList;
import cn.quavero.XGWangYi.entity.study.SearchContent;
import cn.quavero.XGWangYi.entity.study.TSubjectTypeList;
import cn.quavero.XGWangYi.entity.study.TypeSub;
import cn.quavero.XGWangYi.utils.PreferenceStore;
import cn.quavero.XGWangYi.utils.PropertiesUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class StudySearchFragment extends BaseFragment {

  /**
   * Module type from "StudyModuleKey". Only 301 and 302 load hot words and read or write a stored
   * history; any other value starts with empty lists that are never persisted.
   */
  int moduleType;

  RecyclerView hotSearchRecycler;
  RecyclerView historyRecycler;
  RecyclerView contentRecycler;

  private HotSearchAdapter hotSearchAdapter;
  private HotSearchAdapter historyAdapter;
  List<HotSearchWord> hotSearchWords;
  List<HotSearchWord> historyWords;
  LocalSearchList localSearchList;
  List<SearchContent> searchContents;
  SearchContentAdapter contentAdapter;
  LinearLayout historyLayout;

  private TextView contentEmptyText;
  private LinearLayout hotSearchLayout;
  private TextView clearHistoryText;
  private String keyword;


  /**
   * Moves the keyword to the front of the history. An existing entry is moved rather than
   * duplicated. A new word is skipped if it is already a hot word; otherwise the last entry is
   * dropped when nine or more are held, and the word is inserted first. Example: with nine
   * entries, a new word evicts the ninth and becomes the first. The history is persisted
   * afterwards in every case.
   */
  private void saveSearchHistory() {
    HotSearchWord searchWord = new HotSearchWord();
    searchWord.setSearchName(keyword);
    boolean isInHistory = false;
    int position = 0;
    for (int j = 0; j < historyWords.size(); j++) {
      if (historyWords.get(j).getSearchName().equals(keyword)) {
        isInHistory = true;
        position = j;
        break;
      }
    }
    if (!isInHistory) {
      // 不在搜索历史中
      boolean isInhot = false;
      // 判断是否在当前热词中
      for (int i = 0; i < hotSearchWords.size(); i++) {
        if (hotSearchWords.get(i).getSearchName().equals(keyword)) {
          isInhot = true;
          break;
        }
      }
      if (!isInhot) {
        if (historyWords.size() >= 9) {
          historyWords.remove(historyWords.size() - 1);
        }
        historyWords.add(0, searchWord);
        historyAdapter.notifyDataSetChanged();
      }
    } else {
      historyWords.remove(position);
      historyWords.add(0, searchWord);
      historyAdapter.notifyDataSetChanged();
    }
    localSearchList.setList(historyWords);
    persistHistory();
  }

  protected void initData() {
    hotSearchWords = new ArrayList<>();
    moduleType = getArguments().getInt("StudyModuleKey");
    // Stays empty for module types other than 301 and 302, which leads to a fresh empty history
    // below.
    String searchHistory = "";
    switch (moduleType) {
      // 公式
      case 301: {
        // The hot-word list is the same object as SubjectListActivity's static list, not a copy.
        hotSearchWords = SubjectListActivity.hotSearchWords;
        searchHistory = PreferenceStore.getFormulaLocalSearch(getActivity());
        PropertiesUtil.saveProperty(context, "公式搜索" , "公式搜索", "进入公式搜索页面的频次");
        break;
      }
      // 技巧
      case 302: {
        hotSearchWords =SubjectListActivity.hotSearchWords;
        searchHistory = PreferenceStore.getAnswerLocalSearch(getActivity());
        PropertiesUtil.saveProperty(context, "答题技巧搜索" , "答题技巧搜索", "进入答题技巧搜索页面的频次");
        break;
      }
      default:
        break;
    }
    // No stored JSON gives a new, empty LocalSearchList; otherwise the history is the list parsed
    // from storage.
    if (TextUtils.isEmpty(searchHistory)) {
      historyWords = new ArrayList<>();
      localSearchList = new LocalSearchList();
    } else {
      localSearchList = JsonUtils.jsonStrToObject(searchHistory, LocalSearchList.class);
      historyWords = localSearchList.getList();
    }

    searchContents = new ArrayList<>();

    historyAdapter = new HotSearchAdapter(historyWords);
    hotSearchAdapter = new HotSearchAdapter(hotSearchWords);
    GridLayoutManager hotLayout = new GridLayoutManager(context, 3, RecyclerView.VERTICAL, false);
    hotSearchRecycler.setLayoutManager(hotLayout);
    hotSearchRecycler.setAdapter(hotSearchAdapter);

    GridLayoutManager historyLayoutManager = new GridLayoutManager(context, 3,
        RecyclerView.VERTICAL, false);
    historyRecycler.setLayoutManager(historyLayoutManager);
    historyRecycler.setAdapter(historyAdapter);

    contentAdapter = new SearchContentAdapter(searchContents);
    contentRecycler.setLayoutManager(new LinearLayoutManager(context));
    contentRecycler.setAdapter(contentAdapter);
    // The history section starts hidden when empty; showSearchContent and resetSearchState toggle
    // it later.
    if (historyWords.size() < 1) {
      historyLayout.setVisibility(View.GONE);
    }
  }

  public void setKeyword(String keyword) {
    this.keyword = keyword;
  }

  protected void initListeners() {
    hotSearchAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
      @Override
      public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Module type 103 shows a message instead of filling the search box.
        if (moduleType == 103) {
          showMessage("暂不支持此功能");
        } else {
          ((SubjectListActivity) getActivity())
              .setSearchText(hotSearchWords.get(position).getSearchName());
        }

      }
    });
    clearHistoryText.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Empties the history in place, refreshes the grid and saves the result.
        historyWords.clear();
        historyAdapter.notifyDataSetChanged();
        persistHistory();
      }
    });
    contentAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
      @Override
      public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Every result, not only the tapped one, is copied into a TSubjectTypeList with its
        // course, section and type names; the tapped index goes along as "position".
        List<TypeSub> typeSubs = new ArrayList<>();
        for (int i = 0; i < searchContents.size(); i++) {
          TypeSub subject = new TypeSub();
          subject.setCourseName(searchContents.get(i).getCourseName());
          subject.setSectionName(searchContents.get(i).getSectionName());
          subject.setTypeName(searchContents.get(i).getTypeName());
          typeSubs.add(subject);
        }
        TSubjectTypeList typeList = new TSubjectTypeList();
        typeList.setType(typeSubs);
        Intent iIntent = new Intent(getActivity(), StudyContentListActivity.class);
        iIntent.putExtra("StudyNovKey", typeList.toJson());
        iIntent.putExtra("StudyModuleKey", moduleType);
        iIntent.putExtra("position", position);
        iIntent.putExtra("keyWord", keyword);
        startActivity(iIntent);
        // The history is updated after the activity starts, using the keyword that was current at
        // the tap.
        saveSearchHistory();
      }
    });
    historyAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
      @Override
      public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        ((SubjectListActivity) getActivity())
            .setSearchText(historyWords.get(position).getSearchName());
      }
    });
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    rootView = inflater.inflate(R.layout.fragment_study_search, null);
    // Views must be bound before initData attaches the adapters, and initData must run before
    // initListeners uses them.
    initViews();
    initData();
    initListeners();
    return rootView;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // The history is written again at view teardown so that its latest order is kept.
    localSearchList.setList(historyWords);
    persistHistory();
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);

  }

  @Override
  public void onResume() {
    super.onResume();

  }

  protected void initViews() {
    hotSearchRecycler = (RecyclerView) findView(R.id.rcv_hot_search);
    historyRecycler = (RecyclerView) findView(R.id.rcv_history_search);
    historyLayout = (LinearLayout) findView(R.id.search_history);
    contentRecycler = (RecyclerView) findView(R.id.rv_search_content);
    contentEmptyText = (TextView) findView(R.id.tv_search_content_empty);
    hotSearchLayout = (LinearLayout) findView(R.id.ll_hot_search);
    clearHistoryText = (TextView) findView(R.id.tv_delete_history);
  }


  /**
   * Writes the history JSON to the store for the current module type; other types are not saved.
   */
  public void persistHistory() {
    switch (moduleType) {
      case 301: {
        // 公式
        PreferenceStore.setFormulaLocalSearch(getActivity(), localSearchList.toJson()); // 保存公式搜索记录
        break;
      }
      case 302: {
        // 技巧
        PreferenceStore.setAnswerLocalSearch(getActivity(), localSearchList.toJson()); // 保存答题技巧搜索记录
        break;
      }
    }
  }


  public void showSearchContent(List<SearchContent> resultList) {
    // An empty keyword clears the results and returns before any view or adapter change, ignoring
    // resultList.
    if (TextUtils.isEmpty(keyword)) {
      searchContents.clear();
    }
    if (searchContents == null || TextUtils.isEmpty(keyword)) {
      return;
    }
    searchContents.clear();
    searchContents.addAll(resultList);
    // No hits shows the empty text and the hot words, plus the history only when it has entries;
    // any hits hide both sections.
    if (searchContents.size() == 0) {
      contentEmptyText.setVisibility(View.VISIBLE);
      contentRecycler.setVisibility(View.GONE);
      hotSearchLayout.setVisibility(View.VISIBLE);
      if (historyWords.size() == 0) {
        historyLayout.setVisibility(View.GONE);
      } else {
        historyLayout.setVisibility(View.VISIBLE);
      }
    } else {
      contentEmptyText.setVisibility(View.GONE);
      contentRecycler.setVisibility(View.VISIBLE);
      hotSearchLayout.setVisibility(View.GONE);
      historyLayout.setVisibility(View.GONE);
    }
    contentAdapter.notifyDataSetChanged();
  }


  /**
   * 重置界面搜索状态
   */
  public void resetSearchState(String key) {
    // Does nothing before the fragment is attached, when the views and lists may not exist yet.
    if (!isAdded()) {
      return;
    }
    // Stores the new key and returns to the idle state: no results or empty text, hot words
    // visible, and history shown only when it is not empty.
    this.keyword = key;
    if (searchContents != null) {
      searchContents.clear();
    }
    contentAdapter.notifyDataSetChanged();
    contentEmptyText.setVisibility(View.GONE);
    contentRecycler.setVisibility(View.GONE);
    hotSearchLayout.setVisibility(View.VISIBLE);
    if (historyWords.size() == 0) {
      historyLayout.setVisibility(View.GONE);
    } else {
      historyLayout.setVisibility(View.VISIBLE);
    }
  }

  /**
   * 更新当前key给adapter
   */
  public void filterSearchContent(String key) {
    // The adapter is null until initData runs; only the adapter receives the key, and this
    // fragment's keyword is left unchanged.
    if (contentAdapter != null) {
      contentAdapter.setKeyword(key);
    }

  }

}
