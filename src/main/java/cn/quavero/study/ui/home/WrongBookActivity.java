/*
 * Shows the user's wrong-book entries in a paged vertical list, with actions to delete one entry,
 * clear all entries or open an entry. onCreate binds the views, creates the presenter and adapter,
 * and wires the listeners. requestWrongBooks builds each request; the presenter then answers
 * through onWrongBookLoaded or onError. Results are appended to wrongBooks, and updateEmptyState
 * switches between the list and the empty view. The page size of 10 ties the request, the
 * load-more page number and the skip in onWrongBookLoaded together.
 */
package cn.quavero.study.ui.home;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.quavero.study.R;
import cn.quavero.study.adapter.WrongBookAdapter;
import cn.quavero.study.base.BaseActivity;
import cn.quavero.study.listener.OnDialogClickListener;
import cn.quavero.study.mvp.view.WrongBookView;
import cn.quavero.study.mvp.presenter.WrongBookPresenter;
import cn.quavero.study.entity.EnglishWord.ListDataPager;
import cn.quavero.study.entity.HttpParameterData;
import cn.quavero.study.entity.HttpReturnData;
import cn.quavero.study.entity.SearchTopic.QuestionGuGuData;
import cn.quavero.study.util.ActivityHelper;
import cn.quavero.study.util.AppState;
import cn.quavero.study.util.ImageUtil.DialogUtils;
import cn.quavero.study.util.Logger;
import cn.quavero.study.ui.wrongbook.PrintContentActivity;
import cn.quavero.study.view.ConfirmDialog2;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.c.e_2;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class WrongBookActivity extends BaseActivity implements WrongBookView {
    /**
     * These view fields are package-private so WrongBookActivity_ViewBinding can assign them, and
     * they stay null until ButterKnife.bind runs in onCreate.
     */
    LinearLayout llEmpty;
    ImageView ivBack;
    TextView tvTitle;
    RecyclerView rcvBook;
    SmartRefreshLayout refreshLayout;
    WrongBookAdapter adapter;
    TextView tvClear;
    Dialog loadingDialog;
    WrongBookPresenter presenter;
    /**
     * The list handed to the adapter. Every change made to it here is followed by
     * notifyDataSetChanged, and its size drives both the empty state and the next load-more page.
     */
    List<QuestionGuGuData> wrongBooks;
    /**
     * One-based page counter. Load-more derives it from the number of entries already shown.
     */
    int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wrong_book);
        // Must come before tvTitle is first used, because the field is null until binding.
        ButterKnife.bind(this);
        tvTitle.setText("错题本");
        initData();
        loadingDialog = DialogUtils.createLoadingDialog(context);
        // Must run before setListeners, which attaches a listener to the adapter created in
        // initViews.
        initViews();
        setListeners();

        Log.d("Test", " WrongBookActivity onCreate");
    }

    /**
     * The presenter gets this activity as its view before the first page is requested, so results
     * can reach onWrongBookLoaded. The list then starts empty, so updateEmptyState shows the empty
     * view until entries arrive.
     */
    protected void initViews() {
        presenter = new WrongBookPresenter();
        presenter.attachView(this);
        requestWrongBooks();
        tvClear.setText(R.string.clear);
        wrongBooks = new ArrayList<>();
        updateEmptyState();
        adapter = new WrongBookAdapter(context, wrongBooks);
        LinearLayoutManager manager = new LinearLayoutManager(context);

        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rcvBook.setLayoutManager(manager);
        rcvBook.setAdapter(adapter);
        refreshLayout.d(false);
        refreshLayout.e(true);
    }


    /**
     * At least one entry gives a visible list and dark clear text; none gives the empty view and
     * hint-colored text. The clear listener checks llEmpty.isShown(), so this state also decides
     * whether clearing is possible.
     */
    public void updateEmptyState() {
        if (wrongBooks.size() > 0) {
            refreshLayout.setVisibility(View.VISIBLE);
            llEmpty.setVisibility(View.GONE);
            tvClear.setTextColor(getResources().getColor(R.color.mainTextBlack));
        } else {
            refreshLayout.setVisibility(View.GONE);
            llEmpty.setVisibility(View.VISIBLE);
            tvClear.setTextColor(getResources().getColor(R.color.mainTextHint));
        }
    }

    protected void initData() {

    }

    public void requestWrongBooks() {

        // Requests one block of up to 10 entries for the current user at the current page.
        // pageSize must stay 10 to match the divisor in the load-more handler and the offset
        // arithmetic in onWrongBookLoaded.
        HttpParameterData.InputParameter params = new HttpParameterData.InputParameter();
        params.datatype = "GetWrongBook";
        params.page = page;
        params.pageSize = 10;
        params.userId = AppState.getInstance().getUser(context).getUserId();
        presenter.getWrongBook(params);
    }

    protected void setListeners() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                switch (view.getId()) {
                    case R.id.layout_delete:
                        // A single delete passes the entry id and an empty user id; clear-all
                        // passes an empty id and the user id. The local entry is removed right
                        // after the call, without waiting for its result.
                        presenter.deleteWrongBook(wrongBooks.get(position).getWrongbookId(), "");
                        wrongBooks.remove(wrongBooks.get(position));
                        adapter.notifyDataSetChanged();
                        break;
                    case R.id.layout_content:
                        String dataContent = wrongBooks.get(position).getDataContent();

                        // The entry opens only when both its content and its title image are
                        // non-empty; otherwise the tap does nothing.
                        if (!TextUtils.isEmpty(dataContent)) {
                            String titleImage = wrongBooks.get(position).getTitleImage();
                            Logger.debug("path  " + titleImage);
                            if (!TextUtils.isEmpty(titleImage)) {
                                Intent intent = new Intent(WrongBookActivity.this, PrintContentActivity.class);

                                intent.putExtra("value", dataContent);
                                intent.putExtra("from_activity", WrongBookActivity.class.getSimpleName());
                                // The title image path sets the topic_data_type extra: 2 when the
                                // path contains "zxxk", otherwise 1.
                                if (titleImage.contains("zxxk")) {
                                    Logger.debug("  学科网 ");
                                    intent.putExtra("topic_data_type", 2);

                                } else {
                                    Logger.debug("   阿凡提 ");
                                    intent.putExtra("topic_data_type", 1);
                                }
                                startActivity(intent);
                            }
                        }
                        break;
                }
            }
        });
        tvClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (llEmpty.isShown()) {
                    return;
                }
                final ConfirmDialog2 dialog = new ConfirmDialog2(WrongBookActivity.this, getString(R.string.clear_wrong_book), 0);
                dialog.setOnDialogClickListener(new OnDialogClickListener() {
                    @Override
                    public void onDialogClick(int flag) {
                        // Flag 1 only closes the dialog. Flag 0 asks the server to delete every
                        // entry for the user, empties the local list and switches to the empty
                        // view.
                        if (flag == 1) {
                            dialog.cancel();
                        }
                        if (flag == 0) {
                            presenter.deleteWrongBook("", AppState.getInstance().getUser(context).getUserId());
                            wrongBooks.clear();
                            adapter.notifyDataSetChanged();
                            updateEmptyState();
                        }
                    }
                });
                dialog.show();
            }
        });
        refreshLayout.a(new e_2() {
            @Override
            public void a(@NonNull final com.scwang.smartrefresh.layout.a.j refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.c();
                        refreshLayout.e();
                    }
                }, 100);
            }

            @Override
            public void b(@NonNull final com.scwang.smartrefresh.layout.a.j refreshLayout) {
                Logger.info("onLoadMore");
                // Set before the request to the block holding the next unseen entry. After a full
                // first load, page goes from 1 to 2.
                page = wrongBooks.size() / 10 + 1;
                requestWrongBooks();
                // These calls run 2000 ms after the request is sent, whenever its result actually
                // arrives.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.a();
                        refreshLayout.e();
                    }
                }, 2000);
            }
        });

    }

    @Override
    public void onRequestResult(HttpReturnData.DecryptionData decryptionData) {
        int code = decryptionData.code;
    }

    @Override
    public void onWrongBookLoaded(HttpReturnData.DecryptionData decryptionData) {

        // The anonymous TypeToken subclass keeps the generic argument at runtime, so Gson builds
        // QuestionGuGuData items instead of generic maps when it parses the re-serialized list.
        Type type = new TypeToken<ListDataPager<QuestionGuGuData>>() {
        }.getType();

        ListDataPager<QuestionGuGuData> topics = new Gson().fromJson(decryptionData.wrongBookList.toJson(), type);

        refreshLayout.c();
        refreshLayout.a();
        refreshLayout.e();
        // Appends rather than replaces, so the page 2 results follow page 1's ten entries in
        // request order. Entries of the block that are already shown are skipped.
        List<QuestionGuGuData> items = new ArrayList<>(topics.getItems());
        // Example: with 15 entries shown, load-more set page to 15/10+1 = 2. If page 2 returns 10
        // items, skip = min(15-10, 10) = 5, so items 5 to 9 are appended. With 10 shown, skip is
        // 0, and max keeps skip at 0 if fewer entries are shown than the earlier pages held.
        int skip = Math.max(0, Math.min(wrongBooks.size() - (page - 1) * 10, items.size()));
        wrongBooks.addAll(items.subList(skip, items.size()));

        adapter.notifyDataSetChanged();
        updateEmptyState();


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request code 7, only RESULT_OK matters; any other result code returns without
        // closing.
        if (requestCode == 7) {
            if (resultCode != RESULT_OK) {
                return;
            } else {
                // the result has to be set before finish() to reach the caller
                setResult(RESULT_OK);
                finish();
            }
        }

    }

    @Override
    public void onError(Throwable t) {
        // Dismisses the loading dialog if one exists, then leaves the error display to
        // ActivityHelper.
        if (null != loadingDialog) {
            loadingDialog.dismiss();
        }
        ActivityHelper.handleError(context, t);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
