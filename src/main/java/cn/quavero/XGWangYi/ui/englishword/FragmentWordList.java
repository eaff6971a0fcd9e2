/*
 * Shows a paged, pull-to-refresh list of English words for the current book, backed by the static
 * list WordListActivity.wordList, which the adapter displays and this fragment changes.
 * onCreateView binds the views and attaches the presenter. It then calls initList, which builds
 * the adapter, before bindListeners, which wires clicks to that adapter, so that order matters.
 * Requests go through the presenter, with WordListActivity.wordListType choosing the list kind,
 * and replies come back through the OrderStatusListener callbacks. onOrderCreated appends or
 * replaces a page, onOrderCancelled drops the word picked for deletion, and onOrderUpdated empties
 * the list. The fields refreshing, loadingMore and pageIndex carry request state from the refresh
 * listener to those callbacks.
 */
package cn.quavero.XGWangYi.ui.englishword;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.adapter.WordListAdapter;
import cn.quavero.XGWangYi.base.BaseFragment;
import cn.quavero.XGWangYi.callback.OrderStatusListener;
import cn.quavero.XGWangYi.entity.EnglishWord.EnglishBookManager;
import cn.quavero.XGWangYi.entity.EnglishWord.EnglishWord;
import cn.quavero.XGWangYi.entity.EnglishWord.ListDataPager;
import cn.quavero.XGWangYi.entity.HttpReturnData;
import cn.quavero.XGWangYi.listener2.OnIndexChangedListener;
import cn.quavero.XGWangYi.presenter.WordCollectionPresenter2;
import cn.quavero.XGWangYi.utils.CommonUtils;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.PreferenceStore;
import cn.quavero.XGWangYi.utils.PropertiesUtil;
import cn.quavero.XGWangYi.utils.UserSession;
import cn.quavero.XGWangYi.utils.dialog.RefreshHelper;
import cn.quavero.XGWangYi.view.MessageDialog;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.lang.reflect.Type;

public class FragmentWordList extends BaseFragment
    implements OrderStatusListener {
  /**
   * Returned by ButterKnife.bind in onCreateView; onDestroyView unbinds it, which nulls the view
   * fields, so no view may be touched after that.
   */
  Unbinder unbinder;
  WordCollectionPresenter2 presenter;
  /**
   * Last page requested by load-more; it starts at 1, so the first load-more asks for page 2.
   * onLoadMore pre-increments it, error gives it back when a load-more fails, and a refresh
   * neither uses nor resets it.
   */
  int pageIndex = 1;
  TextView tvTitle;
  RelativeLayout layoutClear;
  ImageView ivDataEmpty;
  TextView tvEmpty;
  ImageView ivBack;
  ImageView ivTransVisble;
  ImageView ivPreview;
  RecyclerView rcvWordList;
  SmartRefreshLayout refreshLayout;

  ClassicsFooter header;

  /**
   * Created in initList; bindListeners registers a listener on it, so initList must run first.
   */
  WordListAdapter wordAdapter;

  /**
   * Set true by onRefresh and false by onLoadMore; onOrderCreated clears wordList before adding
   * the page only when this is true, so a refresh replaces the list while a load-more extends it.
   */
  boolean refreshing;

  /**
   * Tracks whether wordList held any words at the last UI update; the preview button opens the
   * selection fragment only when this is true.
   */
  boolean hasWords;

  /**
   * True while a load-more request is pending, so a failure can give back its page.
   */
  boolean loadingMore;

  /**
   * Word whose delete button was tapped last; onOrderCancelled removes this entry, so a second tap
   * before the reply replaces which word gets removed.
   */
  EnglishWord deletingWord;

  @Override public View onCreateView(LayoutInflater inflater,
      ViewGroup container, Bundle savedInstanceState) {
    // Inflated with no parent, so the container does not apply the root's layout parameters here.
    rootView = getLayoutInflater().inflate(R.layout.fragment_wordlist_remember,
        null);
    // Binding must come before initList, which writes to tvTitle, layoutClear, ivTransVisble and
    // rcvWordList.
    unbinder = ButterKnife.bind(this, rootView);
    presenter = new WordCollectionPresenter2();
    presenter.attachView(this);
    initList();
    bindListeners();
    wordAdapter.notifyDataSetChanged();
    rcvWordList.scrollToPosition(0);
    return rootView;
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    unbinder.unbind();
    presenter.detachView();// 销毁presenter
  }

  @Override public void onResume() {
    super.onResume();
    DebugLog.logMessage("FragmentWordList  onResume()");
    // Re-syncs the empty-state controls with the shared static list each time the fragment
    // returns; the clear button is only ever made visible for list type 3.
    if (WordListActivity.wordList.size() < 1) {
      layoutClear.setVisibility(View.GONE);
      hasWords = false;
      ivPreview.setImageResource(R.drawable.icon_preview_unable);
      ivTransVisble.setVisibility(View.GONE);
    } else {
      if (WordListActivity.wordListType == 3) {
        layoutClear.setVisibility(View.VISIBLE);
      }
      tvEmpty.setVisibility(View.GONE);
      ivDataEmpty.setVisibility(View.GONE);
      hasWords = true;
      ivPreview.setImageResource(R.drawable.button_preview_selector);
      ivTransVisble.setVisibility(View.VISIBLE);
    }
  }

  protected void bindListeners() {
    ivBack.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        FragmentWordList.this.getActivity().finish();
      }
    });
    wordAdapter.setOnItemChildClickListener(
        new BaseQuickAdapter.OnItemChildClickListener() {
          @Override public void onItemChildClick(BaseQuickAdapter
              adapter, View view, int
              position) {
            switch (view.getId()) {
              case R.id.layout_delete:
                // The list is not changed here; the word is kept so onOrderCancelled can remove it
                // once a successful reply arrives.
                deletingWord = WordListActivity.wordList.get(position);
                presenter.addCollectionWord(
                    UserSession.getInstance()
                        .getCurrentUser(context)
                        .getUserId(),
                    deletingWord.getWordTypeId(), deletingWord.getWordId());
                break;
              case R.id.layout_word_item:
                if (WordListActivity.wordList == null) return;
                Intent intent =
                    new Intent(context, WordDetailsLearnActivity.class);
                intent.putExtra(WordDetailsLearnActivity.POSITION_KEY, position);
                intent.putExtra("title", FragmentWordList.this.tvTitle.getText());
                // Request code 15 is the one onActivityResult checks before applying the returned
                // remember or delete lists.
                startActivityForResult(intent, 15);
                break;
            }
          }
        });
    ivTransVisble.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // Flips the static flag, the adapter and the icon together, then saves the choice under
        // the current list type, so each of types 0 to 4 remembers its own setting; any other type
        // is not saved.
        if (WordListActivity.showTranslation) {
          WordListActivity.showTranslation = false;
          wordAdapter.setShowTranslation(false);
          ivTransVisble.setImageResource(R.drawable.button_trans_invisible_selector);
          PropertiesUtil.saveProperty(FragmentWordList.this.getActivity(),
              "LanguageStudy13", "CloseTheDefinition", "关闭释义");
        } else {
          WordListActivity.showTranslation = true;
          wordAdapter.setShowTranslation(true);
          ivTransVisble.setImageResource(R.drawable.button_trans_visible_selector);
          PropertiesUtil.saveProperty(FragmentWordList.this.getActivity(),
              "LanguageStudy12", "AccordingToInterpretation", "显示释义");
        }
        wordAdapter.notifyDataSetChanged();
        switch (WordListActivity.wordListType) {
          case 1:
            PreferenceStore.setLearnedWordsState(context,
                WordListActivity.showTranslation);
            break;
          case 2:
            PreferenceStore.setNoLearnWordsState(context,
                WordListActivity.showTranslation);
            break;
          case 0:
            PreferenceStore.setAllWordsState(context,
                WordListActivity.showTranslation);
            break;
          case 3:
            PreferenceStore.setCollectionWordsState(context,
                WordListActivity.showTranslation);
            break;
          case 4:
            PreferenceStore.setTodayWordsState(context,
                WordListActivity.showTranslation);
            break;
        }
      }
    });

    ivPreview.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        if (hasWords) {
          ((WordListActivity) getActivity()).replaceFragment(
              ((WordListActivity) getActivity()).selectWordListFragment,
              "selectWordList", true);
        }
      }
    });
    refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
      @Override
      public void onLoadMore(final RefreshLayout refreshLayout) {
        DebugLog.logMessage("onLoadMore");
        // When offline nothing is requested, so pageIndex and loadingMore stay untouched and only
        // the indicators are stopped.
        if (!CommonUtils.isNetworkAvailable(getActivity())) {
          showToastResId(R.string.network_error);
          refreshLayout.finishRefresh();
          refreshLayout.closeHeaderOrFooter();
          return;
        }
        refreshing = false;
        // Today's list (type 4) is capped at the book's daily plan; for example, with a plan of 20
        // and 20 rows already shown, no further page is requested.
        if (WordListActivity.wordListType == 4
            && wordAdapter.getItemCount() >= EnglishBookManager.getInstance()
            .getCurentBook()
            .getPlanEveryNum()) {
          refreshLayout.finishLoadMore();
          return;
        }
        // Set before the request so that error can give back the page that the following
        // pre-increment takes.
        loadingMore = true;
        presenter.getWordList(
            UserSession.getInstance().getCurrentUser(context).getUserId(),
            EnglishBookManager.getInstance()
                .getCurentBook()
                .getWordTypeId(), WordListActivity.wordListType, ++pageIndex,
            WordListActivity.pageSize);
        // Closes the indicators after 2000 ms whatever the reply; a successful onOrderCreated
        // closes them sooner.
        refreshLayout.getLayout().postDelayed(new Runnable() {
          @Override public void run() {
            refreshLayout.finishRefresh();
            refreshLayout.closeHeaderOrFooter();
          }
        }, 2000);
        // The count is read before the new page arrives, so a partial page means the end: 45 rows
        // with a pageSize of 20 leave remainder 5 and stop paging, while 40 rows leave 0 and keep
        // it open.
        if (wordAdapter.getItemCount()
            % WordListActivity.pageSize
            != 0) {
          refreshLayout.finishLoadMoreWithNoMoreData();
        }
      }

      @Override
      public void onRefresh(final RefreshLayout refreshLayout) {
        DebugLog.logMessage("onRefresh");
        if (!CommonUtils.isNetworkAvailable(getActivity())) {
          showToastResId(R.string.network_error);
          refreshLayout.resetNoMoreData();
          refreshLayout.closeHeaderOrFooter();
          return;
        }
        refreshing = true;
        // Reloading the current row count from page 1 keeps as many words as load-more had
        // reached; with 0 rows shown, the size sent is 0.
        presenter.getWordList(
            UserSession.getInstance().getCurrentUser(context).getUserId(),
            EnglishBookManager.getInstance()
                .getCurentBook()
                .getWordTypeId(), WordListActivity.wordListType, 1,
            wordAdapter.getItemCount());//固定传<第一页，当前长度>
        refreshLayout.getLayout().postDelayed(new Runnable() {
          @Override public void run() {
            refreshLayout.resetNoMoreData();
            refreshLayout.closeHeaderOrFooter();
          }
        }, 2000);
      }
    });
    layoutClear.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        final MessageDialog dialog = new MessageDialog(getActivity(),
            getString(R.string.clear_word_collection_list),
            0);
        dialog.setOnDialogClickListener(new OnIndexChangedListener() {
          @Override public void onIndexChanged(int index) {
            // Index 1 only dismisses the dialog. Index 0 sends the clear request when online,
            // shows the network toast otherwise, and dismisses in both cases; onOrderUpdated
            // empties the list on success.
            if (index == 1) {
              dialog.cancel();
            }
            if (index == 0) {
              if (CommonUtils.isNetworkAvailable(getActivity())) {
                presenter.clearCollectionList(UserSession.getInstance()
                        .getCurrentUser(context)
                        .getUserId(),
                    EnglishBookManager.getInstance()
                        .getCurentBook()
                        .getWordTypeId());
              } else {
                showToastResId(R.string.network_error);
              }
              dialog.cancel();
            }
          }
        });
        dialog.show();
      }
    });
    RefreshHelper.INSTANCE.bindScrollChecker(refreshLayout,
        rcvWordList);
  }

  @Override protected View findView(int resid) {
    return rootView.findViewById(resid);
  }

  protected void initList() {
    // Restores the saved translation flag for the current list type before the adapter is built,
    // so the adapter starts with that flag. For type 3, onResume sets the clear button again from
    // the list size.
    switch (WordListActivity.wordListType) {
      case 1:
        WordListActivity.showTranslation =
            PreferenceStore.isLearnedWordsState(context);
        tvTitle.setText(R.string.learned_vocabulary);
        break;
      case 2:
        WordListActivity.showTranslation =
            PreferenceStore.isNoLearnWordsState(context);
        tvTitle.setText(R.string.no_learn_vocabulary);
        break;
      case 0:
        tvTitle.setText(R.string.all_vocabulary);
        WordListActivity.showTranslation =
            PreferenceStore.isAllWordsState(context);
        break;
      case 3:
        WordListActivity.showTranslation =
            PreferenceStore.isCollectionWordsState(context);
        tvTitle.setText(R.string.gugu_word_book);
        if (WordListActivity.wordList.size() < 1) {
          layoutClear.setVisibility(View.VISIBLE);
        } else {
          layoutClear.setVisibility(View.GONE);
        }
        break;
      case 4:
        WordListActivity.showTranslation =
            PreferenceStore.isTodayWordsState(context);
        tvTitle.setText(R.string.today_vocabulary);
        break;
    }
    if (WordListActivity.showTranslation) {
      ivTransVisble.setImageResource(R.drawable.button_trans_visible_selector);
    } else {
      ivTransVisble.setImageResource(
          R.drawable.button_trans_invisible_selector);
    }
    // Must run before bindListeners, which registers the item-child listener on this adapter.
    wordAdapter = new WordListAdapter(WordListActivity.wordList);
    LinearLayoutManager linearLayoutManager =
        new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
    rcvWordList.setLayoutManager(linearLayoutManager);
    rcvWordList.setAdapter(wordAdapter);
    wordAdapter.setShowTranslation(WordListActivity.showTranslation);
    rcvWordList.scrollToPosition(0);
  }

  @Override public void onOrderCreated(HttpReturnData.DecryptionData data) {
    // Cleared first, so that a later error cannot give back a page that has already arrived.
    loadingMore = false;
    // Only code 1 changes the list; for any other code the list stays as it is and the delayed
    // runnables end the indicators.
    if (data.code == 1) {
      if (refreshing) {
        WordListActivity.wordList.clear();
      }
      Gson gson = new Gson();
      Type type = new TypeToken<ListDataPager<EnglishWord>>() {
      }.getType();
      ListDataPager<EnglishWord> pager;
      // The page arrives under a different member for the collection list (3) and today's list
      // (4). It is serialized back to JSON and parsed as a ListDataPager of EnglishWord.
      switch (WordListActivity.wordListType) {
        case 3:
          pager = gson.fromJson(data.wordCollectionList.toJson(), type);
          break;
        case 4:
          pager = gson.fromJson(data.toDayWordList.toJson(), type);
          break;
        default:
          pager = gson.fromJson(data.wordList.toJson(), type);
          break;
      }
      WordListActivity.wordList.addAll(pager.getItems());
      wordAdapter.notifyDataSetChanged();
      // Re-enables load-more and closes both indicators without waiting for the 2000 ms runnables.
      refreshLayout.resetNoMoreData();
      refreshLayout.finishRefresh();
      refreshLayout.closeHeaderOrFooter();
      if (WordListActivity.wordList.size() < 1) {
        ivDataEmpty.setVisibility(View.VISIBLE);
        tvEmpty.setVisibility(View.VISIBLE);
        tvEmpty.setText(R.string.words_empty);
        hasWords = false;
        layoutClear.setVisibility(View.GONE);
        ivPreview.setImageResource(R.drawable.icon_preview_unable);
      } else {
        if (WordListActivity.wordListType == 3) {
          layoutClear.setVisibility(View.VISIBLE);
        }
        tvEmpty.setVisibility(View.GONE);
        ivDataEmpty.setVisibility(View.GONE);
        hasWords = true;
        ivPreview.setImageResource(R.drawable.button_preview_selector);
      }
    }
  }

  /**
   * A failed load-more gives back its page; the delayed runnables still end the loading indicators.
   */
  @Override public void error(Throwable e) {
    if (loadingMore) {
      loadingMore = false;
      pageIndex--;
    }
  }

  @Override public void onOrderCancelled(HttpReturnData.DecryptionData data) {
    if (data.code == 1) {
      showToast("删除成功");
      UserSession.getInstance().updateG2PrintCount(-1);
      // The index is read before removal, because after remove the word is no longer found and the
      // index would be -1.
      int index = WordListActivity.wordList.indexOf(deletingWord);
      WordListActivity.wordList.remove(deletingWord);
      wordAdapter.notifyItemRemoved(index);
      updateEmptyState();
    }
  }

  /**
   * Unlike the empty branch of onOrderCreated, this also hides or shows the translation toggle,
   * and the clear button is only made visible for type 3.
   */
  public void updateEmptyState() {
    if (WordListActivity.wordList.size() < 1) {
      ivDataEmpty.setVisibility(View.VISIBLE);
      tvEmpty.setVisibility(View.VISIBLE);
      tvEmpty.setText(R.string.words_empty);
      this.hasWords = false;
      ivPreview.setImageResource(R.drawable.icon_preview_unable);
      this.layoutClear.setVisibility(View.GONE);
      ivTransVisble.setVisibility(View.GONE);
    } else {
      tvEmpty.setVisibility(View.GONE);
      ivDataEmpty.setVisibility(View.GONE);
      this.hasWords = true;
      ivPreview.setImageResource(R.drawable.button_preview_selector);
      if (WordListActivity.wordListType == 3) {
        layoutClear.setVisibility(View.VISIBLE);
      }
      ivTransVisble.setVisibility(View.VISIBLE);
    }
  }

  @Override public void onOrderUpdated(HttpReturnData.DecryptionData data) {
    // On a successful clear, empties the shared list, hides the clear button and shows the empty
    // state; updateG2PrintCount receives 0 here, where a single deletion passes -1.
    if (data.code == 1) {
      showToast("清除完毕");
      layoutClear.setVisibility(View.GONE);
      UserSession.getInstance().updateG2PrintCount(0);
      WordListActivity.wordList.clear();
      updateEmptyState();
      wordAdapter.notifyDataSetChanged();
    }
  }

  @Override public void onActivityResult(int requestCode, int resultCode,
      Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode != Activity.RESULT_OK) return;
    // For today's list, the details screen returns list indexes joined by semicolons; for example,
    // "0;3;7" marks entries 0, 3 and 7 as remembered, and any index at or past the list size is
    // skipped.
    if (requestCode == 15 && WordListActivity.wordListType == 4) {
      String[] words = data.getStringExtra(WordDetailsLearnActivity.REMEMBER_LIST_KEY)
          .split(";");
      for (int i = 0; i < words.length; i++) {
        int index = Integer.parseInt(words[i]);
        if (index < WordListActivity.wordList.size())
          WordListActivity.wordList.get(index).setIsRemember(1);
      }
      wordAdapter.notifyDataSetChanged();
      // The static rememberList on the details activity is cleared once its positions have been
      // applied here.
      WordDetailsLearnActivity.rememberList.clear();
    }
    // For the collection list, any returned deletions trigger a full refresh instead of local
    // removal; a null or empty extra does nothing.
    if (requestCode == 15 && WordListActivity.wordListType == 3) {
      String words = data.getStringExtra(WordDetailsLearnActivity.DELETE_COLLECTION_LIST_KEY);
      if (TextUtils.isEmpty(words)) return;
      if (words.split(";").length > 0) {
        refreshLayout.autoRefresh();
      }
    }
  }
}
