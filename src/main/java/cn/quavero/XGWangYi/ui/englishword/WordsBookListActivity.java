/*
 * Lets the user choose the word book to study. init shows the book list cached in
 * EnglishBookManager, passes the current book's id to the adapter and asks BookListPresenter for
 * the list; onBookListLoaded replaces it and, when the reply names a default book, stores the list
 * and that book in the manager. Tapping an item marks it at once and sends setDefaultBook; only a
 * reply with code 1 makes it the manager's current book and closes the screen with RESULT_OK.
 * Cancel also returns RESULT_OK, as does back while no book is selected.
 */
package cn.quavero.XGWangYi.ui.englishword;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.adapter.BookListAdapter;
import cn.quavero.XGWangYi.base.BaseActivity;
import cn.quavero.XGWangYi.entity.EnglishWord.EnglishBook;
import cn.quavero.XGWangYi.entity.EnglishWord.EnglishBookManager;
import cn.quavero.XGWangYi.entity.HttpReturnData;
import cn.quavero.XGWangYi.presenter.BookListPresenter;
import cn.quavero.XGWangYi.callback.AlbumListener;
import cn.quavero.XGWangYi.utils.CommonUtils;
import cn.quavero.XGWangYi.utils.UserSession;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WordsBookListActivity extends BaseActivity implements AlbumListener {
    BookListAdapter bookAdapter;
    /**
     * Built in init and handed to the adapter; it is refilled in place rather than replaced.
     */
    List<EnglishBook> bookList;
    ImageView ivBack;
    BookListPresenter presenter;
    RecyclerView rcvbook;
    /**
     * The tapped book, or the one the server reports as default; null when the manager has no
     * current book and no reply has set one.
     */
    EnglishBook selectedBook;
    TextView tvCancle;
    TextView tvTitle;

    @Override
    protected void findViewById() {
    }

    @Override
    public void onDefaultBookSet(HttpReturnData.DecryptionData decryptionData) {
        if (decryptionData.code == 1) {
            // Stores whatever selectedBook holds when the reply arrives, which is the most
            // recently tapped book.
            EnglishBookManager.getInstance().setCurentBook(this.selectedBook);
            setResult(RESULT_OK);
            finish();
            return;
        }
        showLongToast("保存词书失败！");
    }

    @Override
    protected void reLayout() {
    }

    @Override
    public void onBookListLoaded(HttpReturnData.DecryptionData decryptionData) {
        this.bookList.clear();
        this.bookList.addAll(decryptionData.wordTypeList);
        // With books of ids 1, 2 and 3 and a reported id of 2, the second book becomes selected;
        // if no id matches, selectedBook keeps its earlier value and that is stored as current.
        if (!TextUtils.isEmpty(decryptionData.wordTypeId)) {
            EnglishBookManager.getInstance().setBookList(this.bookList);
            Iterator<EnglishBook> it = this.bookList.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                EnglishBook next = it.next();
                if (next.getWordTypeId().equals(decryptionData.wordTypeId)) {
                    this.selectedBook = next;
                    break;
                }
            }
            EnglishBookManager.getInstance().setCurentBook(this.selectedBook);
        }
        // Set even when the reply names no book, so the highlight follows the id the server sent.
        this.bookAdapter.setSelectedBookId(decryptionData.wordTypeId);
        this.bookAdapter.notifyDataSetChanged();
    }

    @Override
    protected void init() {
        this.bookList = new ArrayList();
        this.selectedBook = new EnglishBook();
        this.bookList.addAll(EnglishBookManager.getInstance().getBookList());
        // The manager's current book replaces the placeholder and may be null.
        this.selectedBook = EnglishBookManager.getInstance().getCurentBook();
        // The left text acts as cancel in place of the back icon.
        this.tvCancle.setVisibility(View.VISIBLE);
        this.tvCancle.setText(R.string.cancel);
        this.ivBack.setVisibility(View.GONE);
        this.tvTitle.setText(R.string.change_book);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.mContext, LinearLayoutManager.VERTICAL, false);
        this.rcvbook.setLayoutManager(linearLayoutManager);
        // A null current book gives the adapter an empty id instead of calling getWordTypeId on
        // null.
        if (this.selectedBook == null) {
            this.bookAdapter = new BookListAdapter(this.bookList, "");
        } else {
            this.bookAdapter = new BookListAdapter(this.bookList, this.selectedBook.getWordTypeId());
        }
        this.presenter.getBookList(UserSession.getInstance().getCurrentUser(this.mContext).getUserId());
        this.rcvbook.setAdapter(this.bookAdapter);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_vocabulary_book_list);
        // Created and attached before init, which sends the first request.
        this.presenter = new BookListPresenter();
        this.presenter.attachView(this);
        // Binding must come before init, which uses the bound views.
        ButterKnife.bind(this);
        init();
        setListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.presenter.detachView();
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        // back key while no book is selected
        if (i == KeyEvent.KEYCODE_BACK && this.selectedBook == null) {
            setResult(RESULT_OK);
            finish();
        }
        // Runs for every key; with a book selected, back reaches only the default handling and no
        // result is set here.
        return super.onKeyDown(i, keyEvent);
    }

    @Override
    protected void setListener() {
        this.tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WordsBookListActivity.this.setResult(RESULT_OK);
                WordsBookListActivity.this.finish();
            }
        });
        // The adapter is created in init, so this must run after it.
        this.bookAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int i) {
                // Logged before the network check, so taps made offline are counted too.
                MobclickAgent.onEvent(WordsBookListActivity.this.mContext, "learnEnglish_modifyItemList", WordsBookListActivity.this.bookList.get(i).getWordTypeName());
                if (CommonUtils.isNetworkAvailable(WordsBookListActivity.this)) {
                    // The selection and highlight change before the server answers; the manager's
                    // current book changes only in onDefaultBookSet.
                    WordsBookListActivity.this.selectedBook = WordsBookListActivity.this.bookList.get(i);
                    WordsBookListActivity.this.bookAdapter.setSelectedBookId(WordsBookListActivity.this.bookList.get(i).getWordTypeId());
                    WordsBookListActivity.this.presenter.setDefaultBook(UserSession.getInstance().getCurrentUser(WordsBookListActivity.this.mContext).getUserId(), WordsBookListActivity.this.bookList.get(i).getWordTypeId());
                    adapter.notifyDataSetChanged();
                } else {
                    // Offline, the selection stays as it was.
                    WordsBookListActivity.this.showShortToast(R.string.network_error);
                }
            }
        });
    }

    @Override
    public void error(Throwable th) {
    }
}
