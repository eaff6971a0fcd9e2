/*
 * Lists the words held in the static WordListActivity.words in a RecyclerView, with
 * pull-to-refresh, paged load-more, a toggle for showing explanations, deletion of single
 * collected words and clearing of the whole collection. WordListActivity.wordListType, from 0 to
 * 4, picks the title, the saved explanation-visibility setting, which response field holds the
 * list, and whether clearing and the daily-plan load cap apply. Requests go through
 * WordListPresenter, and answers return in onListResult, onDeleteResult, onClearResult and
 * onError, which update the shared list, the adapter and the empty-state views. Tapping a word
 * opens WordDetailsLearnActivity with request code 15, and onActivityResult applies what that
 * screen reports back.
 */
package cn.quavero.study.ui.englishword;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.quavero.study.R;
import cn.quavero.study.adapter.WordListAdapter;
import cn.quavero.study.base.BaseFragment;
import cn.quavero.study.entity.EnglishWord.EnglishBookManager;
import cn.quavero.study.entity.EnglishWord.EnglishWord;
import cn.quavero.study.entity.EnglishWord.ListDataPager;
import cn.quavero.study.entity.HttpReturnData;
import cn.quavero.study.listener.OnDialogClickListener;
import cn.quavero.study.mvp.presenter.WordListPresenter;
import cn.quavero.study.mvp.view.WordListView;
import cn.quavero.study.util.Analytics;
import cn.quavero.study.util.AppState;
import cn.quavero.study.util.Logger;
import cn.quavero.study.util.PreferenceUtils;
import cn.quavero.study.view.ConfirmDialog2;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.c.e_2;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

import java.lang.reflect.Type;

public class FragmentWordList extends BaseFragment implements WordListView {


    RecyclerView rcvWordList;
    TextView tvEmpty;
    ImageView ivDataEmpty;
    SmartRefreshLayout refreshLayout;
    Unbinder unbinder;
    ClassicsFooter header;
    ImageView ivPreview;
    ImageView ivTransVisble;
    RelativeLayout layoutClear;
    TextView tvTitle;
    WordListAdapter adapter;
    EnglishWord selectedWord;//当前操作元素
    /**
     * Set by the refresh handler and cleared by load-more; onListResult reads it to choose between
     * replacing the list and appending to it.
     */
    boolean refreshing;
    WordListPresenter presenter;

    /**
     * Page number of the latest load-more request; starts at 1 for the first page, is incremented
     * before each load-more request and is stepped back by onError when that request fails.
     */
    int pageIndex = 1;
    /**
     * True while a load-more request has not yet answered.
     */
    boolean loadingMore = false;
    /**
     * Set from the list size by onResume, refreshEmptyState and onListResult; the preview button
     * does nothing while it is false.
     */
    boolean hasData = false;//当前列表是否有数据

    ImageView ivBack;


    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Order matters: the views are bound and the presenter attached before initView creates
        // the adapter, and bindListeners needs that adapter.
        rootView = getLayoutInflater().inflate(R.layout.fragment_wordlist_remember, null);
        unbinder = ButterKnife.bind(this, rootView);
        presenter = new WordListPresenter();
        presenter.attachView(this);
        initView();

        bindListeners();
        adapter.notifyDataSetChanged();
        rcvWordList.scrollToPosition(0);
        return rootView;
    }

    @Override
    protected View findViewById(int id) {
        // Looks up views inside this fragment's own inflated layout.
        return rootView.findViewById(id);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the binding and the presenter attachment made in onCreateView.
        unbinder.unbind();
        presenter.detachView();
    }

    @Override
    public void onResume() {
        super.onResume();

        Logger.debug("FragmentWordList  onResume()");
        // Runs each time the fragment resumes, including after a details screen returns, and
        // resets the empty-state views from the shared list size; the clear-collection control is
        // shown only for list type 3.
        if (WordListActivity.words.size() < 1) {
            tvEmpty.setVisibility(View.VISIBLE);
            layoutClear.setVisibility(View.GONE);
            hasData = false;
            ivPreview.setImageResource(R.drawable.icon_preview_unable);
            ivTransVisble.setVisibility(View.GONE);
        } else {
            if (WordListActivity.wordListType == 3) {
                layoutClear.setVisibility(View.VISIBLE);
            }
            tvEmpty.setVisibility(View.GONE);
            ivDataEmpty.setVisibility(View.GONE);
            hasData = true;
            ivPreview.setImageResource(R.drawable.button_preview_selector);
            ivTransVisble.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK answer to request 15, the code used by the word item click, is handled;
        // anything else is ignored.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == 15) {
            //更新已记住单词
            if (WordListActivity.wordListType == 4) {

                // The extra is a semicolon-separated list of positions; for example 3;7 marks
                // entries 3 and 7 as remembered. Each entry must parse as an int, and positions at
                // or past the list size are skipped.
                String[] rememberPositions = data.getStringExtra(WordDetailsLearnActivity.rememberListExtra).split(";");
                for (int i = 0; i < rememberPositions.length; i++) {
                    int position = Integer.parseInt(rememberPositions[i]);
                    if (position < WordListActivity.words.size()) {
                        WordListActivity.words.get(position).setIsRemember(1);
                    }
                }
                adapter.notifyDataSetChanged();
                // Empties the static rememberPositions once its content has been applied here.
                WordDetailsLearnActivity.rememberPositions.clear();
            }
            //更新删除收藏函数
            if (WordListActivity.wordListType == 3) {
                String deleteList = data.getStringExtra(WordDetailsLearnActivity.deleteCollectionListExtra);
                if (TextUtils.isEmpty(deleteList)) {
                    return;
                }
                // A string holding only separators, such as ;, splits into zero entries and
                // triggers nothing; otherwise refreshLayout.f() is called.
                String[] deletePositions = deleteList.split(";");
                if (deletePositions.length > 0) {
                    refreshLayout.f();
                }
            }
        }

    }

    protected void bindListeners() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentWordList.this.getActivity().finish();
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    // The adapter position is used as an index into WordListActivity.words, the
                    // list the adapter was created with in initView; the title text goes along as
                    // the title extra.
                    case R.id.layout_word_item: {
                        Intent intent = new Intent(context, WordDetailsLearnActivity.class);
                        intent.putExtra(WordDetailsLearnActivity.positionExtra, position);
                        intent.putExtra("title",tvTitle.getText());
                        startActivityForResult(intent, 15);
                    }
                    break;
                    case R.id.layout_delete: {
                        // The word is kept in selectedWord because onDeleteResult, which arrives
                        // later, removes it from the list by reference.
                        selectedWord = WordListActivity.words.get(position);
                        presenter.deleteCollection(AppState.getInstance().getUser(context).getUserId(),
                                selectedWord.getWordTypeId(),
                                selectedWord.getWordId());
                    }
                    break;
                }
            }
        });

        ivTransVisble.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // WordListActivity.finished is passed to the adapter as the show-explanation flag;
                // each click flips it, updates the adapter and the icon, and logs an analytics
                // event.
                if (WordListActivity.finished) {
                    WordListActivity.finished = false;
                    adapter.setShowExplanation(false);
                    ivTransVisble.setImageResource(R.drawable.button_trans_invisible_selector);
                    Analytics.onEvent(FragmentWordList.this.getActivity(), "LanguageStudy13", "CloseTheDefinition", "关闭释义");
                } else {
                    WordListActivity.finished = true;
                    adapter.setShowExplanation(true);
                    ivTransVisble.setImageResource(R.drawable.button_trans_visible_selector);
                    Analytics.onEvent(FragmentWordList.this.getActivity(), "LanguageStudy12", "AccordingToInterpretation", "显示释义");
                }
                adapter.notifyDataSetChanged();
                //保存状态到sp中
                switch (WordListActivity.wordListType) {
                    case 0:
                        PreferenceUtils.setAllWordsTransVisible(context, WordListActivity.finished);
                        break;
                    case 1:
                        PreferenceUtils.setLearnedWordsTransVisible(context, WordListActivity.finished);
                        break;
                    case 2:
                        PreferenceUtils.setUnlearnedWordsTransVisible(context, WordListActivity.finished);
                        break;
                    case 3:
                        PreferenceUtils.setCollectedWordsTransVisible(context, WordListActivity.finished);
                        break;
                    case 4:
                        PreferenceUtils.setTodayWordsTransVisible(context, WordListActivity.finished);
                        break;
                }
            }

        });

        ivPreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignored while hasData is false.
                if (hasData)
                    ((WordListActivity) getActivity()).switchFragment(((WordListActivity) getActivity()).selectWordListFragment, "selectWordList", true);
            }
        });

        refreshLayout.a(new e_2() {
            @Override
            public void a(@NonNull final RefreshLayout refresher) {
                // Refresh asks for page 1 with a page size equal to the number of items already
                // loaded: with 60 items it requests 60, and onListResult replaces the list because
                // refreshing is true. pageIndex is not reset, so if those 60 came as pages 1 to 3
                // of 20, the next load-more asks for page 4.
                Logger.debug("onRefresh");
                refreshing = true;
                presenter.getWordList(AppState.getInstance().getUser(context).getUserId(),
                        EnglishBookManager.getInstance().getCurentBook().getWordTypeId(),
                        WordListActivity.wordListType,
                        1, adapter.getItemCount());
                // The two delayed calls run 2000 ms later whether or not the request has answered.
                refresher.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refresher.c();
                        refresher.e();
                    }
                }, 2000);
            }

            @Override
            public void b(@NonNull final RefreshLayout refresher) {
                Logger.debug("onLoadMore");
                // Makes the next onListResult append instead of replace.
                refreshing = false;
                //只取每日计划中的单词，不让它加载
                if (WordListActivity.wordListType == 4
                        && adapter.getItemCount() >= EnglishBookManager.getInstance().getCurentBook().getPlanEveryNum()) {
                    // Today's list (type 4) is capped at the book's daily plan count: with a plan
                    // of 20 and 20 items shown, no request is sent.
                    refresher.b();
                    return;
                } else {
                    loadingMore = true;
                    // pageIndex is incremented before the request; loadingMore lets onError step
                    // it back if this request fails.
                    presenter.getWordList(AppState.getInstance().getUser(context).getUserId(),
                            EnglishBookManager.getInstance().getCurentBook().getWordTypeId(),
                            WordListActivity.wordListType,
                            ++pageIndex, WordListActivity.pageSize);
                    refresher.getLayout().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refresher.a();
                            refresher.e();
                        }
                    }, 2000);
                }

                // Uses the item count from before this page arrives: a count that is not a
                // multiple of pageSize, such as 45 with a pageSize of 20, means an earlier page
                // came back short, and refresher.d() is called.
                if (adapter.getItemCount() % WordListActivity.pageSize != 0) {
                    refresher.d();
                }
            }
        });

        layoutClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final ConfirmDialog2 dialog = new ConfirmDialog2(getActivity(), getString(R.string.clear_collection_list), 0);
                dialog.setOnDialogClickListener(new OnDialogClickListener() {
                    @Override
                    public void onDialogClick(int position) {
                        // Position 1 only closes the dialog; position 0 sends the clear request
                        // for the current book and then closes it; other values do nothing.
                        if (position == 1) {
                            dialog.cancel();
                        }
                        if (position == 0) {
                            presenter.clearCollection(AppState.getInstance().getUser(context).getUserId(),
                                    EnglishBookManager.getInstance().getCurentBook().getWordTypeId());
                            dialog.cancel();
                        }
                    }
                });
                dialog.show();
            }
        });


    }

    /**
     * Sets the empty-state views and hasData from the current size of the shared list; called
     * after a delete or clear shrinks it.
     */
    public void refreshEmptyState() {

        if (WordListActivity.words.size() < 1) {

            ivDataEmpty.setVisibility(View.VISIBLE);
            tvEmpty.setVisibility(View.VISIBLE);
            tvEmpty.setText(R.string.words_empty);
            hasData = false;
            ivPreview.setImageResource(R.drawable.icon_preview_unable);
            layoutClear.setVisibility(View.GONE);
            ivTransVisble.setVisibility(View.GONE);
        } else {
            tvEmpty.setVisibility(View.GONE);
            ivDataEmpty.setVisibility(View.GONE);
            hasData = true;
            ivPreview.setImageResource(R.drawable.button_preview_selector);
            if (WordListActivity.wordListType == 3) {
                layoutClear.setVisibility(View.VISIBLE);
            }
            ivTransVisble.setVisibility(View.VISIBLE);

        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void initView() {

        // Each list type loads its own saved explanation-visibility value into
        // WordListActivity.finished, which then sets the icon and the adapter; a type outside 0 to
        // 4 keeps the value already there.
        switch (WordListActivity.wordListType) {
            case 0:
                tvTitle.setText(R.string.all_vocabulary);
                WordListActivity.finished = PreferenceUtils.isAllWordsTransVisible(context);
                break;
            case 1:
                WordListActivity.finished = PreferenceUtils.isLearnedWordsTransVisible(context);
                tvTitle.setText(R.string.learned_vocabulary);
                break;
            case 2:
                WordListActivity.finished = PreferenceUtils.isUnlearnedWordsTransVisible(context);
                tvTitle.setText(R.string.no_learn_vocabulary);
                break;
            case 3:
                WordListActivity.finished = PreferenceUtils.isCollectedWordsTransVisible(context);
                tvTitle.setText(R.string.collect_file);
                // onResume runs after this and sets layoutClear again from the list size.
                if (WordListActivity.words.size() < 1) {
                    layoutClear.setVisibility(View.VISIBLE);
                } else {
                    layoutClear.setVisibility(View.GONE);
                }
                break;
            case 4:
                WordListActivity.finished = PreferenceUtils.isTodayWordsTransVisible(context);
                tvTitle.setText(R.string.today_vocabulary);
                break;
        }
        if (WordListActivity.finished) {
            ivTransVisble.setImageResource(R.drawable.button_trans_visible_selector);
        } else {
            ivTransVisble.setImageResource(R.drawable.button_trans_invisible_selector);
        }
        // Created from the shared list; each later change to WordListActivity.words in this class
        // is followed by notifyDataSetChanged.
        adapter = new WordListAdapter(WordListActivity.words);
        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        rcvWordList.setLayoutManager(manager);
        rcvWordList.setAdapter(adapter);
        adapter.setShowExplanation(WordListActivity.finished);
        //滚动至指定位置
        rcvWordList.scrollToPosition(0);

    }


    @Override
    public void onClearResult(HttpReturnData.DecryptionData data) {
        // On success the shared list is emptied locally rather than reloaded, then the empty state
        // and the adapter are updated.
        if (data.code == 1) {
            showToast("清除完毕");
            layoutClear.setVisibility(View.GONE);
            WordListActivity.words.clear();

            refreshEmptyState();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDeleteResult(HttpReturnData.DecryptionData data) {
        if (data.code == 1) {
            showToast("删除成功");
            // Removes by reference the word stored by the delete click, so its index at answer
            // time does not matter.
            WordListActivity.words.remove(selectedWord);
            adapter.notifyDataSetChanged();
            refreshEmptyState();

        }
    }

    @Override
    public void onListResult(HttpReturnData.DecryptionData data) {
        // Cleared before the code check, so even an answer with a failing code stops a later
        // onError from stepping pageIndex back.
        loadingMore = false;

        if (data.code == 1) {
            // A refresh replaces the list; a load-more appends to it.
            if (refreshing) {
                WordListActivity.words.clear();
            }
            // The TypeToken subclass keeps the generic ListDataPager<EnglishWord> type for Gson,
            // which a plain class literal would lose to erasure.
            Type type = new TypeToken<ListDataPager<EnglishWord>>() {
            }.getType();
            ListDataPager<EnglishWord> wordPager = null;
            // Collected words (type 3) and today's words (type 4) come in their own response
            // fields, and every other type uses wordList; the chosen field is turned back into
            // JSON and parsed into the pager.
            if (WordListActivity.wordListType == 3) {//收藏表的返回
                wordPager = new Gson().fromJson(data.wordCollectionList.toJson(), type);
            } else if (WordListActivity.wordListType == 4) {
                wordPager = new Gson().fromJson(data.toDayWordList.toJson(), type);
            } else {
                wordPager = new Gson().fromJson(data.wordList.toJson(), type);
            }
            WordListActivity.words.addAll(wordPager.getItems());
            adapter.notifyDataSetChanged();
            refreshLayout.c();
            refreshLayout.a();
            refreshLayout.e();
            // Mirrors most of refreshEmptyState, applied after the new items have been added.
            if (WordListActivity.words.size() < 1) {

                ivDataEmpty.setVisibility(View.VISIBLE);
                tvEmpty.setVisibility(View.VISIBLE);
                tvEmpty.setText(R.string.words_empty);
                hasData = false;
                layoutClear.setVisibility(View.GONE);
                ivPreview.setImageResource(R.drawable.icon_preview_unable);
            } else {
                if (WordListActivity.wordListType == 3) {
                    layoutClear.setVisibility(View.VISIBLE);
                }
                tvEmpty.setVisibility(View.GONE);

                ivDataEmpty.setVisibility(View.GONE);
                hasData = true;
                ivPreview.setImageResource(R.drawable.button_preview_selector);
            }

        }

    }

    /**
     * A failed load-more steps pageIndex back so the same page is asked for again; the delayed
     * calls in the refresh handler still run after 2000 ms.
     */
    @Override
    public void onError(Throwable e) {
        // For example, a load-more that moved pageIndex from 2 to 3 and failed sets it back to 2,
        // so the next load-more asks for page 3 again; errors while no load-more is pending leave
        // it unchanged.
        if (loadingMore) {
            loadingMore = false;
            pageIndex--;
        }
    }

}
