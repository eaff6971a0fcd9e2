/*
 * Hosts a FragmentWordList and fills it with one page of words for the book EnglishBookManager
 * holds as current. The list type comes from the intent and, together with the word list, is kept
 * in static fields that WordDetailsLearnActivity reads. init sends the request through
 * WordCollectionPresenter2; onOrderCreated parses the reply field that matches the type
 * (wordCollectionList for 3, toDayWordList for 4, wordList otherwise), refills the shared list in
 * place and switches the fragment between its empty and filled views.
 */
package cn.quavero.XGWangYi.ui.englishword;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.base.BaseActivity;
import cn.quavero.XGWangYi.entity.EnglishWord.EnglishBook;
import cn.quavero.XGWangYi.entity.EnglishWord.EnglishBookManager;
import cn.quavero.XGWangYi.entity.EnglishWord.EnglishWord;
import cn.quavero.XGWangYi.entity.EnglishWord.ListDataPager;
import cn.quavero.XGWangYi.entity.HttpReturnData;
import cn.quavero.XGWangYi.presenter.WordCollectionPresenter2;
import cn.quavero.XGWangYi.callback.OrderStatusListener;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.UserSession;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class WordListActivity extends BaseActivity implements OrderStatusListener {
    /**
     * Number of words requested per page, and the cap on the daily amount for type 4.
     */
    public static int pageSize = 20;
    public static boolean destroyed;
    /**
     * A new list is made in each init; after that it is only cleared and refilled.
     */
    public static List<EnglishWord> wordList;
    /**
     * Read from the intent extra "wordListType", 0 when absent.
     */
    public static int wordListType;
    /** Whether the word lists show the translations; each list type restores its own saved choice. */
    public static boolean showTranslation = true;
    FragmentTransaction fragmentTransaction;
    WordCollectionPresenter2 presenter;
    public FragmentSelectWordList selectWordListFragment;
    public FragmentWordList wordListFragment;

    @Override
    protected void findViewById() {
    }

    @Override
    protected void reLayout() {
    }

    @Override
    public void onOrderCreated(HttpReturnData.DecryptionData decryptionData) {
        List list;
        // The anonymous TypeToken subclass keeps the generic type ListDataPager<EnglishWord>, so
        // Gson builds EnglishWord items rather than generic maps.
        Type type = new TypeToken<ListDataPager<EnglishWord>>() {
        }.getType();
        Gson gson = new Gson();
        if (wordListType == 3) {
            // The payload field is written back to JSON and read again to get the typed pager.
            ListDataPager listDataPager = (ListDataPager) gson.fromJson(decryptionData.wordCollectionList.toJson(), type);
            list = listDataPager.getItems();
            // Passes 0 and then the number of collected words (0 when the items are null) to
            // updateG2PrintCount.
            UserSession.getInstance().updateG2PrintCount(0);
            UserSession.getInstance().updateG2PrintCount(list != null ? list.size() : 0);
            // The clear control is shown only when the collection has at least one word.
            if (list != null && list.size() > 0) {
                this.wordListFragment.findView(R.id.layout_clear).setVisibility(View.VISIBLE);
            } else {
                this.wordListFragment.findView(R.id.layout_clear).setVisibility(View.GONE);
            }
        } else if (wordListType == 4) {
            list = ((ListDataPager) gson.fromJson(decryptionData.toDayWordList.toJson(), type)).getItems();
        } else {
            list = ((ListDataPager) gson.fromJson(decryptionData.wordList.toJson(), type)).getItems();
        }
        // Only a reply with code 1 and non-null items replaces the list; otherwise the earlier
        // contents stay and decide the views below. Clearing and refilling in place keeps the same
        // list object that every holder of wordList shares.
        if (decryptionData.code == 1 && list != null) {
            wordList.clear();
            wordList.addAll(list);
            this.wordListFragment.wordAdapter.notifyDataSetChanged();
            this.wordListFragment.rcvWordList.scrollToPosition(0);
        }
        // With no words, the fragment is marked empty, shows its empty text and image, swaps in
        // the disabled preview icon and hides the translation toggle; the lines after the return
        // undo each of these.
        if (wordList.size() < 1) {
            this.wordListFragment.hasWords = false;
            this.wordListFragment.tvEmpty.setVisibility(View.VISIBLE);
            this.wordListFragment.tvEmpty.setText(R.string.words_empty);
            this.wordListFragment.ivDataEmpty.setVisibility(View.VISIBLE);
            this.wordListFragment.ivPreview.setImageResource(R.drawable.icon_preview_unable);
            this.wordListFragment.ivTransVisble.setVisibility(View.GONE);
            return;
        }
        this.wordListFragment.hasWords = true;
        this.wordListFragment.tvEmpty.setVisibility(View.GONE);
        this.wordListFragment.ivDataEmpty.setVisibility(View.GONE);
        this.wordListFragment.ivPreview.setImageResource(R.drawable.button_preview_selector);
        this.wordListFragment.ivTransVisble.setVisibility(View.VISIBLE);
    }

    @Override
    public void onOrderCancelled(HttpReturnData.DecryptionData decryptionData) {
    }

    @Override
    public void onOrderUpdated(HttpReturnData.DecryptionData decryptionData) {
    }

    @Override
    protected void init() {
        // The fragment is added and committed before the list is requested.
        this.fragmentTransaction = getSupportFragmentManager().beginTransaction();
        this.wordListFragment = new FragmentWordList();
        this.selectWordListFragment = new FragmentSelectWordList();
        this.fragmentTransaction.add(R.id.layout_content, this.wordListFragment, "wordList");
        this.fragmentTransaction.commit();
        wordList = new ArrayList();
        wordListType = getIntent().getIntExtra("wordListType", 0);
        this.presenter = new WordCollectionPresenter2();
        this.presenter.attachView(this);
        // Without a current book no request is sent, and the list stays empty.
        EnglishBook curentBook = EnglishBookManager.getInstance().getCurentBook();
        if (curentBook != null) {
            // today's words load only the planned daily amount when it fits in one page
            if (wordListType != 4 || curentBook.getPlanEveryNum() > pageSize) {
                // For type 4 with a plan of 30 words this branch asks for a normal page of 20,
                // while a plan of 15 takes the else branch and asks for 15; every other type asks
                // for 20. Each request starts at page 1.
                this.presenter.getWordList(UserSession.getInstance().getCurrentUser(this.mContext).getUserId(), EnglishBookManager.getInstance().getCurentBook().getWordTypeId(), wordListType, 1, pageSize);
            } else {
                this.presenter.getWordList(UserSession.getInstance().getCurrentUser(this.mContext).getUserId(), curentBook.getWordTypeId(), wordListType, 1, curentBook.getPlanEveryNum());
            }
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        DebugLog.logInfo(" WordListActivity onCreate");
        setContentView(R.layout.activity_common_fragment);
        ButterKnife.bind(this);
        init();
        setListener();
    }

    @Override
    protected void onDestroy() {
        // Set before the superclass teardown runs.
        destroyed = true;
        super.onDestroy();
        this.presenter.detachView();
    }

    @Override
    protected void setListener() {
    }

    @Override
    public void error(Throwable th) {
    }
}
