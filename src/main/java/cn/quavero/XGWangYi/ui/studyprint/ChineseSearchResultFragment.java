/*
 * Lists search results for one Chinese-study module ten at a time, with pull-to-refresh and
 * load-more, and opens a detail screen for a tapped result. onCreateView binds the views.
 * initAdapter then parses the module from the arguments, picks an adapter, attaches a
 * CollectionListPresenter and sends the first request, and initListeners wires the list and the
 * refresh layout. Each request carries currentPage and the keyword held statically by
 * ModuleListActivity. Replies arrive in onDecryptionGranted, which replaces the list on page 1 and
 * appends otherwise, and onActivityResult adjusts the tapped item's collect id and count when a
 * detail screen returns.
 */
package cn.quavero.XGWangYi.ui.studyprint;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.adapter3.ChineseSearchAdapter;
import cn.quavero.XGWangYi.adapter3.ChineseSearchCharAdapter;
import cn.quavero.XGWangYi.base.BaseFragment;
import cn.quavero.XGWangYi.base.JsonUtils;
import cn.quavero.XGWangYi.callback.DecryptionGrantListener;
import cn.quavero.XGWangYi.entity.HttpParameterData;
import cn.quavero.XGWangYi.entity.HttpReturnData;
import cn.quavero.XGWangYi.entity.study.ChineseModule;
import cn.quavero.XGWangYi.entity.study.StudyDataChinese;
import cn.quavero.XGWangYi.h.b.collection.CollectionListPresenter;
import cn.quavero.XGWangYi.utils.CommonUtils;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.UserSession;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 汉语模块搜索结果列表
 */
public class ChineseSearchResultFragment extends BaseFragment implements DecryptionGrantListener {
  /**
   * Argument key under which the module JSON is passed in.
   */
  public static String moduleJsonKey = "ModuleJson";
  private RecyclerView recyclerView;
  CollectionListPresenter presenter;
  RefreshLayout refreshLayout;

  LinearLayout emptyLayout;
  TextView emptyText;

  List<StudyDataChinese> resultList;
  BaseQuickAdapter resultAdapter;
  ChineseModule chineseModule;

  /**
   * 1-based page number sent with each request; set back to 1 on refresh and incremented on
   * load-more.
   */
  int currentPage = 1;

  /**
   * Position of the last tapped result, kept so onActivityResult can update that item when the
   * detail screen returns.
   */
  private int clickedPosition;

  protected void initViews() {
    recyclerView = (RecyclerView) findView(R.id.rcv_list);
    refreshLayout = (RefreshLayout) findView(R.id.refresh_layout);
    emptyLayout = (LinearLayout) findView(R.id.empty_layout);
    ImageView imageView = (ImageView) findView(R.id.iv_empty);
    emptyText = (TextView) findView(R.id.empty_text);
  }

  /**
   * Builds a request from currentPage, a fixed page size of 10, the shared search keyword, the
   * current user id and the module name. chineseModule and presenter must already be set by
   * initAdapter. The reply comes back later through onDecryptionGranted or error.
   */
  public void requestSearch() {
    HttpParameterData.InputParameter parameter = new HttpParameterData.InputParameter();
    parameter.datatype = "topSearch";
    parameter.page = currentPage;
    parameter.pageSize = 10;
    parameter.searchName = ModuleListActivity.searchKeyword;
    parameter.moduleId = 4;
    parameter.userId = UserSession.getInstance().getCurrentUser(context).getUserId();
    parameter.clmoduleName = chineseModule.getModuleName();
    presenter.loadDataList(parameter);
  }

  protected void initAdapter() {
    // 初始化adapter
    resultList = new ArrayList<>();
    // The adapter, the presenter and the first request are only set up when arguments are present.
    if (getArguments() != null) {
      chineseModule = JsonUtils
          .jsonStrToObject(getArguments().getString(moduleJsonKey), ChineseModule.class);
      // The "汉字" module uses the character-specific adapter; both adapters are built over
      // resultList, so edits to that list show after notifyDataSetChanged.
      if (chineseModule.getModuleName().equals("汉字")) {
        resultAdapter = new ChineseSearchCharAdapter(resultList);
      } else {
        resultAdapter = new ChineseSearchAdapter(resultList);
      }
      LinearLayoutManager layoutManager = new LinearLayoutManager(context,
          RecyclerView.VERTICAL, false);
      recyclerView.setLayoutManager(layoutManager);
      recyclerView.setAdapter(resultAdapter);
      presenter = new CollectionListPresenter();
      // Attached before the first request so that the reply is routed to this fragment's
      // callbacks.
      presenter.attachView(this);
      requestSearch();
    }
  }

  @Override
  public void error(Throwable e) {
    // A failed request leaves the current list as it is, sets the empty text and reports the
    // error.
    emptyText.setText(R.string.empty);
    CommonUtils.showRequestError(context, e);
    hideProgress();
  }

  protected void initListeners() {
    resultAdapter.setOnItemClickListener( new BaseQuickAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        clickedPosition = position;
        Intent intent;
        if(chineseModule.getModuleName().equals("汉字")){
          intent =new Intent(getActivity(),ChineseCharDetailsActivity.class);
        } else {
          intent = new Intent(getActivity(), ChineseDetailsActivity.class);
        }
        intent.putExtra("StudyDataDetailsKey", resultList.get(position).toJson());
        // Request code 25 is matched in onActivityResult to read the collection state back.
        startActivityForResult(intent, 25);
      }
    });
    refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
      @Override
      public void onLoadMore(RefreshLayout refreshlayout) {
        // Requests the next page; onDecryptionGranted appends the reply unless the reply reports
        // page 1.
        currentPage++;
        requestSearch();
        // The header and footer close on a fixed two-second timer, not when the reply arrives.
        refreshlayout.getLayout().postDelayed(new Runnable() {
          @Override
          public void run() {
            refreshlayout.finishRefresh();
            refreshlayout.closeHeaderOrFooter();
          }
        }, 2000);
      }

      @Override
      public void onRefresh(RefreshLayout refreshlayout) {
        // Restarting at page 1 makes onDecryptionGranted clear the list before adding the reply's
        // items.
        currentPage = 1;
        requestSearch();
        refreshlayout.getLayout().postDelayed(new Runnable() {
          @Override
          public void run() {
            refreshlayout.resetNoMoreData();
            refreshlayout.closeHeaderOrFooter();
          }
        }, 2000);
      }
    });
  }

  @Override
  public void onDecryptionGranted(HttpReturnData.DecryptionData decryptionData) {
    // A code below 1 counts as failure: the empty layout and an error message are shown, and the
    // list is left untouched.
    if (decryptionData.code < 1) {
      emptyLayout.setVisibility(View.VISIBLE);
      emptyText.setText(R.string.empty);
      showErrorMessage("获取数据失败");
      return;
    }
    // 解析ChineseStudyDataList
    if (decryptionData.chineseDataList.getItems() != null) {
      // Page 1 replaces the list and any other page appends to it. For example, 10 items plus a
      // full page 2 gives 20.
      if (decryptionData.chineseDataList.getCurrentPage() == 1) {
        resultAdapter.getData().clear();
        resultList.clear();
      }
      if (decryptionData.chineseDataList.getItems().size() > 0) {
        resultList.addAll(decryptionData.chineseDataList.getItems());
      }
      resultAdapter.notifyDataSetChanged();
      DebugLog.logMessage("刷新汉语搜索结果adapter" + resultList.size());
    }

    // Visibility follows the whole accumulated list, so an empty later page still leaves earlier
    // results showing; only an empty total switches to the empty-result text.
    if (resultList.size() > 0) {
      emptyLayout.setVisibility(View.GONE);
      recyclerView.setVisibility(View.VISIBLE);
      resultAdapter.notifyDataSetChanged();
    } else {
      emptyLayout.setVisibility(View.VISIBLE);
      recyclerView.setVisibility(View.GONE);
      emptyText.setText(R.string.empty_result);
    }
  }


  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // The detail screen returns "collectionState": a positive value is the new collect id, and
    // anything below 1 means the item is no longer collected.
    if (requestCode == 25 && resultCode == Activity.RESULT_OK) {
      int collectionId = data.getIntExtra("collectionState", 0);
      // The count rises by one only if the item had no collect id, so returning twice from a
      // collected item does not count it twice.
      if (collectionId > 0) {
        // 收藏
        if (resultList.get(clickedPosition).getCollectId() <= 0) {
          resultList.get(clickedPosition)
              .setCollectCount(resultList.get(clickedPosition).getCollectCount() + 1);
          resultList.get(clickedPosition).setCollectId(collectionId);
          resultAdapter.notifyDataSetChanged();
        }
      }
      // Clearing decrements the count only when the item still holds a collect id, after checking
      // that the stored position is inside the list.
      if (collectionId < 1) {
        // 清除收藏
        if (clickedPosition < resultList.size()
            && resultList.get(clickedPosition).getCollectId() > 0) {
          resultList.get(clickedPosition).setCollectId(0);
          resultList
              .get(clickedPosition)
              .setCollectCount(resultList.get(clickedPosition).getCollectCount() - 1);
          resultAdapter.notifyDataSetChanged();
        }
      }
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    rootView = getLayoutInflater().inflate(R.layout.fragment_chinese_search_list, null);

    initViews();
    initAdapter();
    initListeners();
    return rootView;
  }

  @Override
  public void onDestroyView() {
    // Detaches the presenter attached in initAdapter as the view is torn down.
    presenter.detachView();
    super.onDestroyView();
  }

  @Override
  public void onResume() {
    super.onResume();
    DebugLog.logMessage("FragmentResultList onResume");
  }

  /**
   * Left empty, so the hideProgress call made in error has no effect here.
   */
  @Override
  public void hideProgress() {

  }
}
