/*
 * Lets the user pick the current word book. initData shows the book list cached in
 * EnglishBookManager with the current book marked, then asks BookListPresenter for the list;
 * onBookListResult refills it and, when the reply names a book, stores the list and current book
 * back in the manager. Picking a row sends setCurrentBook, and only onSetBookResult with code 1
 * stores the choice and closes with RESULT_OK.
 */
package cn.quavero.study.ui.englishword;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.quavero.study.R;
import cn.quavero.study.adapter.EnglishBookAdapter;
import cn.quavero.study.base.BaseActivity;
import cn.quavero.study.mvp.view.BookListView;
import cn.quavero.study.mvp.presenter.BookListPresenter;
import cn.quavero.study.entity.EnglishWord.EnglishBook;
import cn.quavero.study.entity.EnglishWord.EnglishBookManager;
import cn.quavero.study.entity.HttpReturnData;
import cn.quavero.study.util.AppState;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class WordsBookListActivity extends BaseActivity implements BookListView {

    /**
     * The book picked or stored last; null when the manager has no current book and neither a row
     * nor a reply has set one.
     */
    EnglishBook currentBook;
    /**
     * This list object is passed to bookAdapter, and onBookListResult clears and refills it in
     * place.
     */
    List<EnglishBook> bookList;
    TextView tvCancle;
    TextView tvTitle;
    ImageView ivBack;
    RecyclerView rcvbook;
    BookListPresenter presenter;
    EnglishBookAdapter bookAdapter;

    protected void initData() {
        bookList = new ArrayList<>();
        currentBook = new EnglishBook();
        bookList.addAll(EnglishBookManager.getInstance().getBookList());
        currentBook = EnglishBookManager.getInstance().getCurentBook();

        tvCancle.setVisibility(View.VISIBLE);
        tvCancle.setText(R.string.cancel);
        ivBack.setVisibility(View.GONE);
        tvTitle.setText(R.string.change_book);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        rcvbook.setLayoutManager(layoutManager);
        // With no current book the adapter is given an empty selected id.
        if (currentBook == null) {
            bookAdapter = new EnglishBookAdapter(bookList, "");
        } else {
            bookAdapter = new EnglishBookAdapter(bookList, currentBook.getWordTypeId());
        }
        // 获取词书列表
        presenter.loadBookList(AppState.getInstance().getUser(context).getUserId());
        rcvbook.setAdapter(bookAdapter);
    }

    protected void initClickListeners() {
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });
        // Uses bookAdapter, so initClickListeners must run after initData.
        bookAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The choice stays local until the server confirms it in onSetBookResult; the
                // manager is not updated here.
                currentBook = bookList.get(position);
                bookAdapter.setSelectedBookId(bookList.get(position).getWordTypeId());
                // 设置当前词书
                presenter.setCurrentBook(AppState.getInstance().getUser(context).getUserId(), bookList.get(position).getWordTypeId());
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vocabulary_book_list);
        // Created and attached before initData, which calls presenter.loadBookList.
        presenter = new BookListPresenter();
        presenter.attachView(this);
        ButterKnife.bind(this);

        initData();
        initClickListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }

    @Override
    public void onError(Throwable ex) {

    }

    @Override
    public void onBookListResult(HttpReturnData.DecryptionData data) {
        bookList.clear();
        bookList.addAll(data.wordTypeList);
        // With an empty wordTypeId the manager keeps its old list and current book, while the
        // adapter still receives that id as the selection.
        if (!TextUtils.isEmpty(data.wordTypeId)) {
            EnglishBookManager.getInstance().setBookList(bookList);
            for (EnglishBook book : bookList) {
                // If no book matches, currentBook keeps its earlier value, and that value is
                // stored as current.
                if (book.getWordTypeId().equals(data.wordTypeId)) {
                    currentBook = book;
                    break;
                }
            }
            EnglishBookManager.getInstance().setCurentBook(currentBook);
        }

        bookAdapter.setSelectedBookId(data.wordTypeId);
        bookAdapter.notifyDataSetChanged();

    }

    @Override
    public void onSetBookResult(HttpReturnData.DecryptionData data) {
        if (data.code == 1) {
            EnglishBookManager.getInstance().setCurentBook(currentBook);
            setResult(RESULT_OK);
            finish();
        } else {
            // On failure the screen stays open with the row still marked, and currentBook still
            // holds the choice the server refused.
            showMessage("保存词书失败！");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {//按了返回键
            // Back with no current book closes with RESULT_OK; in every case the event is also
            // passed to the superclass.
            if (currentBook == null) {
                setResult(RESULT_OK);
                finish();
            }
        }

        return super.onKeyDown(keyCode, event);
    }
}
