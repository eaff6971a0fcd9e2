/*
 * Shows the signed-in user's wrong-answer book as a paged list that can be browsed, opened,
 * cleared at once or trimmed one item at a time. Requests go through WrongBookPresenter3, which
 * reports back through the DecryptionStatusListener callbacks. Successful pages are parsed with
 * Gson and appended to the shared questions list, which both the adapter and the empty-state logic
 * read. pageNum is advanced by load-more and sent with each request. onCreate fixes the call
 * order: bind views, create the dialog, run init, then setListener.
 */
package cn.quavero.XGWangYi.ui.home;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.adapter.WrongBookAdapter;
import cn.quavero.XGWangYi.base.BaseActivity;
import cn.quavero.XGWangYi.mvp.callback.DecryptionStatusListener;
import cn.quavero.XGWangYi.entity.EnglishWord.ListDataPager;
import cn.quavero.XGWangYi.entity.HttpParameterData;
import cn.quavero.XGWangYi.entity.HttpReturnData;
import cn.quavero.XGWangYi.entity.SearchTopic.QuestionGuGuData;
import cn.quavero.XGWangYi.listener.OnIndexChangedListener;
import cn.quavero.XGWangYi.mvp.presenter.WrongBookPresenter3;
import cn.quavero.XGWangYi.utils.CommonUtils;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.UserSession;
import cn.quavero.XGWangYi.utils.dialog.DialogFactory;
import cn.quavero.XGWangYi.view.MessageDialog;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class WrongBookActivity extends BaseActivity implements DecryptionStatusListener {

  TextView tvTitle;
  ImageView ivBack;
  TextView tvClear;
  LinearLayout llEmpty;
  SmartRefreshLayout refreshLayout;
  RecyclerView rcvBook;

  /**
   * One-based page index sent with each request; it only grows, through onLoadMore, and is never
   * reset in this class.
   */
  int pageNum = 1;
  WrongBookAdapter adapter;
  /**
   * The same list instance is handed to the adapter, so changes here show after
   * notifyDataSetChanged; it is created in init and is null until then.
   */
  List<QuestionGuGuData> questions;
  WrongBookPresenter3 presenter;
  Dialog loadingDialog;

  /**
   * Everything keys off questions.size(): a non-empty list shows the refresh layout and a dark
   * Clear label, and an empty one shows the empty view and a hint-coloured label.
   */
  public void refreshEmptyState() {
    if (questions.size() > 0) {
      refreshLayout.setVisibility(View.VISIBLE);
      llEmpty.setVisibility(View.GONE);
      tvClear.setTextColor(getResources().getColor(R.color.mainTextBlack));
    } else {
      refreshLayout.setVisibility(View.GONE);
      llEmpty.setVisibility(View.VISIBLE);
      tvClear.setTextColor(getResources().getColor(R.color.mainTextHint));
    }
  }

  public void loadWrongBooks() {
    HttpParameterData.InputParameter inputParameter =
        new HttpParameterData.InputParameter();
    inputParameter.datatype = "GetWrongBook";
    // Page size is fixed at 10, so with pageNum 3 the server is asked for the third batch of 10
    // items.
    inputParameter.page = pageNum;
    inputParameter.pageSize = 10;
    // Requires a current user, because getUserId is called on whatever getCurrentUser returns.
    inputParameter.userId = UserSession.getInstance().getCurrentUser(mContext).getUserId();
    presenter.getWrongBookList(inputParameter);
  }

  @Override public void error(Throwable error) {
    // The dialog is checked for null before it is dismissed.
    if (loadingDialog != null) loadingDialog.dismiss();
    CommonUtils.showRequestError(mContext, error);
  }

  @Override protected void init() {
    presenter = new WrongBookPresenter3();
    presenter.attachView(this);
    loadWrongBooks();
    tvClear.setText(R.string.clear);
    // questions must exist before refreshEmptyState and the adapter constructor run, because both
    // read it.
    questions = new ArrayList<>();
    refreshEmptyState();
    adapter = new WrongBookAdapter(mContext, questions);
    LinearLayoutManager manager = new LinearLayoutManager(mContext);
    manager.setOrientation(RecyclerView.VERTICAL);
    rcvBook.setLayoutManager(manager);
    rcvBook.setAdapter(adapter);
    refreshLayout.g(false);
    refreshLayout.h(true);
  }

  @Override public void onDecryptionSuccess(HttpReturnData.DecryptionData decryptionData) {
    final Type listType = new TypeToken<ListDataPager<QuestionGuGuData>>() {
    }.getType();
    // The raw list is turned back into JSON and re-parsed with a TypeToken, because a plain Class
    // object cannot carry the generic parameter QuestionGuGuData.
    ListDataPager<QuestionGuGuData> pager =
        (ListDataPager<QuestionGuGuData>) new Gson().fromJson(decryptionData.wrongBookList.toJson
            (), listType);

    refreshLayout.e();
    refreshLayout.a();
    refreshLayout.d();

    // Pages are appended, not replaced, so loading a full page 2 after a full page 1 leaves 20
    // items.
    questions.addAll(pager.getItems());
    adapter.notifyDataSetChanged();
    refreshEmptyState();
  }

  @Override public void onDecryptionError(HttpReturnData.DecryptionData decryptionData) {
    int code = decryptionData.code;
  }

  @Override protected void findViewById() {

  }

  @Override protected void reLayout() {

  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // 7: question detail opened from this list
    if (requestCode == 7) {
      // Only RESULT_OK from the detail screen is acted on: this activity then finishes and passes
      // RESULT_OK on to its own caller, while any other result leaves the list open.
      switch (resultCode) {
        case RESULT_OK:
          setResult(RESULT_OK);
          finish();
          break;
        default:
          break;
      }
    }
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_wrong_book);
    // Binding must follow setContentView so the ids exist, and must come before any use of the
    // view fields such as tvTitle.
    ButterKnife.bind(this);
    tvTitle.setText("错题本");
    findViewById();
    loadingDialog = DialogFactory.createLoadingDialog(mContext);
    // init creates the adapter that setListener attaches to, so these two calls must run in this
    // order.
    init();
    setListener();
  }

  @Override protected void onResume() {
    super.onResume();
  }

  @Override protected void setListener() {
    ivBack.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        WrongBookActivity.this.finish();
      }
    });

    adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
      @Override public void onItemChildClick(BaseQuickAdapter adapter, View view, int i) {
        switch (view.getId()) {
          case R.id.layout_content:
            Intent intent = new Intent(WrongBookActivity.this, SearchTopicActivity.class);
            // The detail screen is told which screen opened it and is given the HTML body of the
            // tapped question.
            intent.putExtra("fromActivity", WrongBookActivity.class.getSimpleName());
            intent.putExtra(SearchTopicActivity.HTML_EXTRA_KEY, questions.get(i)
                .getDataContent());
            startActivityForResult(intent, 7);
            break;
          case R.id.layout_delete:
            // The delete request carries the item's id and an empty user id, and the local copy is
            // removed right after the request call.
            presenter.deleteWrongBook(questions.get(i)
                .getWrongbookId(), "");
            questions.remove(questions.get(i));
            adapter.notifyDataSetChanged();
            break;
          default:
            break;
        }
      }
    });

    tvClear.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        // When the empty view is showing there is nothing to clear, so no dialog opens.
        if (llEmpty.isShown()) return;
        final MessageDialog messageDialog = new MessageDialog(WrongBookActivity.this,getString(R.string.clear_wrong_book),0);
        messageDialog.setOnDialogClickListener(new OnIndexChangedListener() {
          @Override public void onIndexChanged(int index) {
            // Index 1 dismisses the dialog. Index 0 asks for every entry of the current user to be
            // deleted, with an empty item id, then empties the local list and shows the empty
            // state.
            if (index==1) messageDialog.cancel();
            if (index==0) {
              presenter.deleteWrongBook("", UserSession.getInstance()
                  .getCurrentUser(mContext)
                  .getUserId());
              questions.clear();
              adapter.notifyDataSetChanged();
              refreshEmptyState();
            }
          }
        });
        messageDialog.show();
      }
    });

    refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
      @Override public void onLoadMore(final RefreshLayout refreshlayout) {
        DebugLog.logMessage("onLoadMore");
        // The page number is raised before the request, so the first load-more fetches page 2.
        pageNum++;
        loadWrongBooks();
        refreshlayout.getLayout().postDelayed(new Runnable() {
          @Override public void run() {
            refreshlayout.a();
            refreshlayout.d();
          }
        }, 2000);
      }

      @Override public void onRefresh(final RefreshLayout refreshlayout) {
        // Pull-to-refresh sends no new request here; it only calls the layout's methods after a
        // 100 ms delay.
        refreshlayout.getLayout().postDelayed(new Runnable() {
          @Override public void run() {
            refreshlayout.e();
            refreshlayout.d();
          }
        }, 100);
      }
    });
  }
}
