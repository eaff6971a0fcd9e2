/*
 * Opens the word list for the type given in the wordListType extra and keeps it in static fields
 * that WordDetailsLearnActivity reads. On create it adds a FragmentWordList, fills words from the
 * preference cache for that type, then asks WordListPresenter for the list from the server.
 * onListResult caches the reply per type, replaces words when the reply succeeds, and switches the
 * fragment between its empty and filled states.
 */
package cn.quavero.study.ui.englishword;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import butterknife.ButterKnife;

import cn.quavero.study.R;
import cn.quavero.study.base.BaseActivity;
import cn.quavero.study.mvp.view.WordListView;
import cn.quavero.study.mvp.presenter.WordListPresenter;
import cn.quavero.study.entity.EnglishWord.EnglishBookManager;
import cn.quavero.study.entity.EnglishWord.EnglishWord;
import cn.quavero.study.entity.EnglishWord.ListDataPager;
import cn.quavero.study.entity.HttpReturnData;
import cn.quavero.study.util.PreferenceUtils;
import cn.quavero.study.util.AppState;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 单词列表界面
 */
public class WordListActivity extends BaseActivity implements WordListView {
    /**
     * Shared with WordDetailsLearnActivity, which pages over this same list; a new list replaces
     * it on each create.
     */
    public static List<EnglishWord> words;
    FragmentTransaction fragmentTransaction;
    WordListPresenter presenter;
    /**
     * Chooses which cache and which part of the reply are used; WordDetailsLearnActivity also
     * branches on values 3 and 4.
     */
    public static int wordListType;
    /**
     * Set to true in onDestroy; this class never sets it back to false.
     */
    public static boolean finished;

    /**
     * A today-list plan of up to this many words is requested at its plan size instead of the
     * whole book.
     */
    public static int pageSize = 20;
    public FragmentWordList wordListFragment;
    public FragmentSelectWordList selectWordListFragment;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_fragment);
        ButterKnife.bind(this);

        initWordList();
        initEvents();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void initWordList() {
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        wordListFragment = new FragmentWordList();
        selectWordListFragment = new FragmentSelectWordList();
        fragmentTransaction.add(R.id.layout_content, wordListFragment, "wordList");
        fragmentTransaction.commit();
        // Must exist before loadCachedWords appends to it; the type is read next because the
        // choice of cache depends on it.
        words = new ArrayList<>();
        wordListType = getIntent().getIntExtra("wordListType", 0);
        presenter = new WordListPresenter();
        presenter.attachView(this);
        // The cached list appears at once, and the server request below may replace it in
        // onListResult.
        loadCachedWords();
        if (wordListType == 4) {
            int planNum = EnglishBookManager.getInstance().getCurentBook().getPlanEveryNum();
            // E.g. a plan of 15 words requests page 1 with size 15, while a plan of 30 falls
            // through and requests the book's full word count, as every other type does.
            if(planNum <= pageSize){
                //小于一页
                presenter.loadWordList(AppState.getInstance().getUser(context).getUserId(),
                        EnglishBookManager.getInstance().getCurentBook().getWordTypeId(),
                        wordListType, 1, planNum);
                return;
            }
        }

        presenter.loadWordList(AppState.getInstance().getUser(context).getUserId(),
                EnglishBookManager.getInstance().getCurentBook().getWordTypeId(),
                wordListType, 1, EnglishBookManager.getInstance().getCurentBook().getWordCount());
    }


    public void loadCachedWords() {
        String json = "";
        // A type outside 0 to 4 leaves json empty, so nothing is loaded from the cache.
        switch (wordListType) {
            case 0://正序
                json = PreferenceUtils.getOrderWords(context);
                break;
            case 1://乱序
                json = PreferenceUtils.getRandomWords(context);
                break;
            case 2://猜你所想
                json = PreferenceUtils.getGuessWords(context);
                break;
            case 3://生词本
                json = PreferenceUtils.getCollectionWords(context);
                break;
            case 4://今日单词
                json = PreferenceUtils.getTodayWords(context);
                break;
        }
        if (!TextUtils.isEmpty(json)) {
            Type wordType = new TypeToken<ListDataPager<EnglishWord>>() {
            }.getType();
            ListDataPager<EnglishWord> pager = new Gson().fromJson(json, wordType);
            if (pager.getItems() != null && pager != null) {
                // Appends rather than replaces, so it relies on initWordList having just created
                // an empty list.
                words.addAll(pager.getItems());
            }
        }

    }


    @Override
    public void onError(Throwable ex) {

    }


    protected void initEvents() {

    }

    @Override
    public void onListResult(HttpReturnData.DecryptionData data) {

        Type wordType = new TypeToken<ListDataPager<EnglishWord>>() {
        }.getType();
        List<EnglishWord> wordList = new ArrayList<>();
        // The whole reply is stored before any type-specific parsing, whatever its code.
        PreferenceUtils.saveWordListData(context, data.toJson());
        // Each branch parses a different part of the reply and caches it under that type's key
        // before the code check below; a type other than 0 to 4 takes the last branch and is not
        // cached.
        if (wordListType == 3) {//生词列表
            ListDataPager<EnglishWord> pager = new Gson().fromJson(data.wordCollectionList.toJson(), wordType);
            PreferenceUtils.saveCollectionWords(context, pager.toJson());

            wordList = pager.getItems();
            // The clear area follows the reply, not words: an empty or missing collection hides it
            // even while cached words stay shown.
            if (wordList != null && wordList.size() > 0) {
                wordListFragment.findViewById(R.id.layout_clear).setVisibility(View.VISIBLE);
            } else {
                wordListFragment.findViewById(R.id.layout_clear).setVisibility(View.GONE);
            }
        } else if (wordListType == 4) {//今日学习
            ListDataPager<EnglishWord> pager = new Gson().fromJson(data.toDayWordList.toJson(), wordType);
            PreferenceUtils.saveTodayWords(context, pager.toJson());
            wordList = pager.getItems();
        } else {//词书列表
            ListDataPager<EnglishWord> pager = new Gson().fromJson(data.wordList.toJson(), wordType);
            switch (wordListType) {
                case 0:
                    PreferenceUtils.saveOrderWords(context, pager.toJson());
                    break;
                case 1:
                    PreferenceUtils.saveRandomWords(context, pager.toJson());
                    break;
                case 2:
                    PreferenceUtils.saveGuessWords(context, pager.toJson());
                    break;
            }
            wordList = pager.getItems();
        }

        // Words are replaced only on code 1 with a list; on any other reply the cached words from
        // initWordList remain.
        if (data.code == 1 && wordList != null) {
            words.clear();
            words.addAll(wordList);
            wordListFragment.adapter.notifyDataSetChanged();
            // Returns to the top because the whole list content has just been replaced.
            wordListFragment.rcvWordList.scrollToPosition(0);
        }


        // The empty state is decided from words, not from the reply, so a failed reply over a
        // non-empty cache still shows the list.
        if (words.size() < 1) {
            wordListFragment.hasData = false;
            wordListFragment.tvEmpty.setVisibility(View.VISIBLE);
            wordListFragment.tvEmpty.setText(R.string.words_empty);
            wordListFragment.ivDataEmpty.setVisibility(View.VISIBLE);

            wordListFragment.ivPreview.setImageResource(R.drawable.icon_preview_unable);
            wordListFragment.ivTransVisble.setVisibility(View.GONE);
        } else {
            wordListFragment.hasData = true;
            wordListFragment.tvEmpty.setVisibility(View.GONE);
            wordListFragment.ivDataEmpty.setVisibility(View.GONE);
            wordListFragment.ivPreview.setImageResource(R.drawable.button_preview_selector);
            wordListFragment.ivTransVisble.setVisibility(View.VISIBLE);
        }

    }


    @Override
    public void onClearResult(HttpReturnData.DecryptionData data) {
    }

    @Override
    public void onDeleteResult(HttpReturnData.DecryptionData data) {


    }

    @Override
    protected void onDestroy() {
        // Set before super.onDestroy; the presenter is then detached from this view.
        finished = true;
        super.onDestroy();
        presenter.detachView();
    }


}
