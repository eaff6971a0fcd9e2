/*
 * Shows a paged two-column grid of Chinese study items for one module, and lets the user filter
 * it, mark items as favourites and open their details. onCreate binds the views, then init parses
 * the module passed in the intent, picks the first option of each filter list as the default and
 * requests the first page; setListener then wires refresh, paging and item clicks. Every list
 * request goes through requestPage, which rebuilds the shared inputParameter from the current page
 * and the selected options. The presenter answers through the ProfileListener callbacks, which
 * fill dataList or change one item's favourite state in place and then notify the adapter that
 * shows that same list.
 */
package cn.quavero.XGWangYi.ui.studyprint;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.adapter3.ChineseCharAdapter;
import cn.quavero.XGWangYi.adapter3.ChineseTypeAdapter;
import cn.quavero.XGWangYi.base.BaseActivity;
import cn.quavero.XGWangYi.base.JsonUtils;
import cn.quavero.XGWangYi.entity.EnglishWord.EnglishBookManager;
import cn.quavero.XGWangYi.entity.HttpParameterData;
import cn.quavero.XGWangYi.entity.HttpReturnData;
import cn.quavero.XGWangYi.entity.study.ChineseModule;
import cn.quavero.XGWangYi.entity.study.ChineseType;
import cn.quavero.XGWangYi.entity.study.StudyDataChinese;
import cn.quavero.XGWangYi.h.b.collection.CollectionPresenter;
import cn.quavero.XGWangYi.callback.ProfileListener;
import cn.quavero.XGWangYi.ui.englishword.WordListActivity;
import cn.quavero.XGWangYi.utils.CommonUtils;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.UserSession;
import cn.quavero.XGWangYi.utils.dialog.BitmapUtils;
import cn.quavero.XGWangYi.utils.dialog.DialogFactory;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/*
 *   语文字词数据列表
 */
public class ChineseCharContentListActivity extends BaseActivity implements ProfileListener {


    /**
     * View fields are assigned by ChineseCharContentListActivity_ViewBinding when ButterKnife.bind
     * runs in onCreate, and are set back to null by unbind in onDestroy.
     */
    RecyclerView rcv;
    ImageView ivBack;
    TextView tvTitle;
    TextView tvSelect;
    LinearLayout layoutType;
    /**
     * layoutType is the bar for one or two filters; layoutType_3 is the three-filter bar that init
     * shows instead when a third condition list exists. The ...11 and ...22 views are filled only
     * together with layoutType_3.
     */
    LinearLayout layoutType_3;
    LinearLayout layoutEmpty;
    ImageView ivDataEmpty;
    TextView tvEmpty;
    LinearLayout llType1;
    LinearLayout llType2;
    LinearLayout llType3;
    TextView tvTypeKey1;
    TextView tvTypeValue1;
    TextView tvTypeKey2;
    TextView tvTypeValue2;
    TextView tvTypeKey11;
    TextView tvTypeValue11;
    TextView tvTypeKey22;
    TextView tvTypeValue22;
    TextView tvTypeKey3;
    TextView tvTypeValue3;
    SmartRefreshLayout refreshLayout;
    private Dialog progressDialog;


    /**
     * The same list object the adapter displays: a page-1 response replaces its contents and later
     * pages are appended.
     */
    List<StudyDataChinese> dataList;

    /**
     * Items asked for per request; onLoadMore also uses it to spot a short page.
     */
    int pageSize = 20;
    /**
     * Position of the item whose favourite button was tapped, read by the add and cancel result
     * callbacks.
     */
    int clickedIndex = 0;
    /**
     * 1-based; reset to 1 on pull-to-refresh and on every filter change.
     */
    int currentPage = 1;


    /**
     * Option lists for up to three filters, taken from the module; the checked item of each list
     * is the current choice held in chineseType1 to chineseType3. typeList2 and typeList3 stay
     * null when the module lacks that list, and requestPage sends the third condition only when
     * typeList3 is not null.
     */
    List<ChineseType> typeList1;
    List<ChineseType> typeList2;
    List<ChineseType> typeList3;
    ChineseType chineseType1;
    ChineseType chineseType2;
    ChineseType chineseType3;
    ChineseModule chineseModule;
    /**
     * Read from the intent with 100 as default; 203 makes requestPage set isCollect with empty
     * start and end times, and the value is passed on to the detail screen.
     */
    int moduleKey;

    /**
     * Replaced on every requestPage call; the favourite toggle reuses and changes the last one, so
     * it must exist before an item is tapped, which the first request in init ensures.
     */
    HttpParameterData.InputParameter inputParameter;

    CollectionPresenter presenter;
    private Unbinder unbinder;

    ChineseCharAdapter adapter;
    /**
     * Position of the item opened in the detail screen, read back in onActivityResult.
     */
    int clickedPosition;


    @Override
    protected void reLayout() {

    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        DebugLog.logMessage("StudyContentListActivity onAttachFragment()");
        super.onAttachFragment(fragment);
    }


    /**
     * Order matters: the layout must be set before ButterKnife binds its views, binding must come
     * before init, which writes to those views, and setListener comes last because the adapter it
     * wires is created in init.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chinese_study_list);
        unbinder = ButterKnife.bind(this);
        progressDialog = DialogFactory.createLoadingDialog(mContext);
        init();
        setListener();

    }

    @Override
    protected void findViewById() {
        tvTitle = (TextView) findViewById(cn.quavero.XGWangYi.R.id.tv_title);
        ivBack = (ImageView) findViewById(R.id.ivBack);
    }


    /**
     * Parses the module JSON from the "StudyNovKey" extra and sets up the filters, presenter and
     * grid. For each non-empty condition list the first option is marked checked and chosen, and
     * its name and the filter label are shown. When a third list exists, the three-filter bar
     * replaces the other one and the first two choices are copied into its labels. Ends by
     * requesting page 1.
     */
    @Override
    protected void init() {
        String json = getIntent().getStringExtra("StudyNovKey");
        chineseModule = JsonUtils.jsonStrToObject(json, ChineseModule.class);
        moduleKey = getIntent().getIntExtra("StudyModuleKey", 100);
        typeList1 = new ArrayList<>();
        if (chineseModule.getStrClQueryCondition_1() != null && chineseModule.getStrClQueryCondition_1().size() > 0) {
            typeList1 = chineseModule.getStrClQueryCondition_1();
            typeList1.get(0).setCheck(true);
            chineseType1 = typeList1.get(0);
            tvTypeValue1.setText(chineseType1.getQueryConditionName());
            tvTypeKey1.setText(chineseModule.getType1Name());
        }
        if (chineseModule.getStrClQueryCondition_2() != null && chineseModule.getStrClQueryCondition_2().size() > 0) {
            typeList2 = new ArrayList<>();
            typeList2 = chineseModule.getStrClQueryCondition_2();
            typeList2.get(0).setCheck(true);
            chineseType2 = typeList2.get(0);
            tvTypeValue2.setText(chineseType2.getQueryConditionName());
            tvTypeKey2.setText(chineseModule.getType2Name());
        }
        // This block reads chineseType1 and chineseType2, which the two blocks above set.
        if (chineseModule.getStrClQueryCondition_3() != null && chineseModule.getStrClQueryCondition_3().size() > 0) {
            layoutType.setVisibility(View.GONE);
            layoutType_3.setVisibility(View.VISIBLE);
            tvTypeValue11.setText(chineseType1.getQueryConditionName());
            tvTypeKey11.setText(chineseModule.getType1Name());
            tvTypeValue22.setText(chineseType2.getQueryConditionName());
            tvTypeKey22.setText(chineseModule.getType2Name());
            typeList3 = chineseModule.getStrClQueryCondition_3();
            typeList3.get(0).setCheck(true);
            chineseType3 = typeList3.get(0);
            tvTypeValue3.setText(chineseType3.getQueryConditionName());
            tvTypeKey3.setText(chineseModule.getType3Name());
            llType3.setVisibility(View.VISIBLE);

        }


        tvTitle.setText(chineseModule.getModuleName());
        // attachView registers this activity, as the ProfileListener, with the presenter before
        // the first request is made.
        this.presenter = new CollectionPresenter();
        this.presenter.attachView(this);
        // Two-column grid; the adapter wraps dataList itself, so in-place changes show after
        // notifyDataSetChanged.
        GridLayoutManager manager = new GridLayoutManager(mContext, 2);
        rcv.setLayoutManager(manager);
        dataList = new ArrayList<>();
        adapter = new ChineseCharAdapter(dataList);
        rcv.setAdapter(adapter);

        requestPage(currentPage);
    }

    /**
     * Builds a new request for the given page from the current choices and hands it to the
     * presenter. The callback that reads chineseDataList, onProfileDeleted, uses currentPage to
     * decide whether to replace or append.
     */
    public void requestPage(int page) {
        inputParameter = new HttpParameterData.InputParameter();
        inputParameter.datatype = "appGeChineseLearning";
        inputParameter.page = page;
        inputParameter.pageSize = pageSize;
        inputParameter.userId = UserSession.getInstance().getCurrentUser(mContext).getUserId();
        inputParameter.typeName = chineseModule.getModuleName();
        // chineseType1 is read without a null check, so the module is expected to have a first
        // condition list.
        inputParameter.queryConditionName_1 = chineseType1.getQueryConditionName();
        if (chineseType2 != null) {
            inputParameter.queryConditionName_2 = chineseType2.getQueryConditionName();
        }
        // Keyed on typeList3 rather than chineseType3: init sets both together, and showTypePopup
        // only replaces chineseType3 with an item from that list.
        if (typeList3 != null) {
            DebugLog.logMessage("chineseType3:" + chineseType3.toJson());
            inputParameter.queryConditionName_3 = chineseType3.getQueryConditionName();
        }
        if (moduleKey == 203) {
            inputParameter.isCollect = true;
            inputParameter.startTime = "";
            inputParameter.endTime = "";
        }
        presenter.getDataList(inputParameter);
    }

    /**
     * Remembers pos for onActivityResult and opens the detail screen with the item as JSON plus
     * moduleKey, under request code 25, which onActivityResult checks.
     */
    public void openDetail(int pos) {
        clickedPosition = pos;
        Intent intent = new Intent(this, ChineseCharDetailsActivity.class);
        intent.putExtra("StudyDataDetailsKey", dataList.get(pos).toJson());
        intent.putExtra("StudyModuleKey", moduleKey);
        startActivityForResult(intent, 25);
    }

    /**
     * Applies the favourite state returned by the detail screen to the remembered item. A
     * collectionState above 0 is the new collect id: an item that is already collected only gets
     * the new id, otherwise its count also rises, e.g. count 5, id 0 and state 17 give count 6, id
     * 17. A state below 1 on a collected item clears the id and lowers the count, and a missing
     * extra reads as 0.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 25 && resultCode == RESULT_OK) {
            int i = data.getIntExtra("collectionState", 0);
            if (i > 0) {
                if (dataList.get(clickedPosition).getCollectId() > 0) {
                    dataList.get(clickedPosition).setCollectId(i);
                    adapter.notifyDataSetChanged();

                } else {
                    dataList.get(clickedPosition).setCollectCount(dataList.get(clickedPosition).getCollectCount() + 1);
                    dataList.get(clickedPosition).setCollectId(i);
                    adapter.notifyDataSetChanged();

                }
            }

            if (i < 1) {
                if (clickedPosition < dataList.size()) {
                    if (dataList.get(clickedPosition).getCollectId() > 0) {
                        dataList.get(clickedPosition).setCollectId(0);
                        dataList.get(clickedPosition).setCollectCount(dataList.get(clickedPosition).getCollectCount() - 1);
                        adapter.notifyDataSetChanged();
                    }
                }

            }
        }
    }

    /**
     * Detaches the presenter, then unbind nulls every bound view field; unbind throws if it is
     * called a second time.
     */
    @Override
    protected void onDestroy() {
        this.presenter.detachView();
        unbinder.unbind();
        super.onDestroy();
    }

    @Override
    protected void setListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Load-more and pull-to-refresh share one listener; each closes the header or footer after
        // a fixed 2000 ms delay.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout layout) {
                DebugLog.logMessage("onLoadMore");
                // When the static WordListActivity.wordListType is 4, paging stops once the grid
                // holds the current English book's planned daily count.
                if (WordListActivity.wordListType == 4) {
                    if (adapter.getItemCount() >= EnglishBookManager.getInstance().getCurentBook().getPlanEveryNum()) {
                        layout.finishLoadMore();
                        return;
                    }

                }
                currentPage++;
                requestPage(currentPage);
                layout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        layout.finishRefresh();
                        layout.closeHeaderOrFooter();
                    }
                }, 2000);
                // A count that is not a whole multiple of pageSize means a page came back short,
                // so further loading is switched off; e.g. 35 items give 35 % 20 = 15 and stop,
                // while 40 give 0 and allow more.
                if (adapter.getItemCount() % pageSize != 0) {
                    layout.finishLoadMoreWithNoMoreData();
                }
            }

            @Override
            public void onRefresh(RefreshLayout layout) {
                DebugLog.logMessage("onRefresh");
                // This restarts at page 1, so the list is cleared and replaced on response.
                currentPage = 1;
                requestPage(currentPage);
                layout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // resetNoMoreData turns load-more back on after a short page switched it
                        // off.
                        layout.resetNoMoreData();
                        layout.closeHeaderOrFooter();
                    }
                }, 2000);
            }
        });

        // The favourite button reuses the last request, setting its datatype to cancelCollect when
        // the item has a collect id and to addCollect otherwise, with moduleId 4. clickedIndex
        // tells the result callbacks which item to update. The next requestPage builds a new
        // request, so this datatype does not carry into paging.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.iv_collection:
                        clickedIndex = position;
                        inputParameter.questionsId = dataList.get(position).getDataId();
                        inputParameter.moduleId = 4;
                        inputParameter.collectId = dataList.get(position).getCollectId();
                        if (dataList.get(position).getCollectId() != 0) {
                            inputParameter.datatype = "cancelCollect";
                            presenter.onInputAccepted(inputParameter);
                        } else {
                            inputParameter.datatype = "addCollect";
                            presenter.onInputRejected(inputParameter);
                        }
                        break;
                    case R.id.iv_detail:
                        openDetail(position);
                        break;
                }
            }
        });
        // Tapping anywhere on an item opens its details, the same as its detail button.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                openDetail(position);
            }
        });
    }

    @Override
    public void showProgress() {
        if (progressDialog != null) {
            progressDialog.show();
        }
    }

    /**
     * cancel is used, so any cancel listener on the dialog also runs.
     */
    @Override
    public void hideProgress() {
        if (progressDialog != null) {
            progressDialog.cancel();

        }
    }


    /**
     * Shows a four-column dropdown of one filter's options (type 1 to 3) under whichever filter
     * bar is visible. The popup list is a new list holding the same ChineseType objects as
     * typeListN, so check flags set here stay on those objects for the next popup. Picking an
     * option moves the check, stores it as chineseTypeN, updates its labels in both bars, closes
     * the popup and reloads from page 1.
     */
    public void showTypePopup(int type) {
        View popView = getLayoutInflater().inflate(R.layout.dialog_study_group, null);
        RecyclerView popRcv = (RecyclerView) popView.findViewById(R.id.rcv_type_popwindow);
        popRcv.setLayoutManager(new GridLayoutManager(mContext, 4, LinearLayoutManager.VERTICAL, false));
        PopupWindow popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        final List<ChineseType> list = new ArrayList<>();
        // Any other type leaves the list empty.
        switch (type) {
            case 1:
                list.addAll(typeList1);
                break;
            case 2:
                list.addAll(typeList2);
                break;
            case 3:
                list.addAll(typeList3);
                break;
        }
        BaseQuickAdapter<ChineseType, BaseViewHolder> adapter_ = new ChineseTypeAdapter(list);
        popRcv.setAdapter(adapter_);
        adapter_.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                for (ChineseType group : list) {
                    group.setCheck(false);
                }
                list.get(position).setCheck(true);
                adapter.notifyDataSetChanged();
                switch (type) {
                    case 1:
                        chineseType1 = list.get(position);
                        tvTypeValue1.setText(chineseType1.getQueryConditionName());
                        tvTypeValue11.setText(chineseType1.getQueryConditionName());
                        break;
                    case 2:
                        chineseType2 = list.get(position);
                        tvTypeValue2.setText(chineseType2.getQueryConditionName());
                        tvTypeValue22.setText(chineseType2.getQueryConditionName());
                        break;
                    case 3:
                        chineseType3 = list.get(position);
                        tvTypeValue3.setText(chineseType3.getQueryConditionName());
                        break;
                }
                popupWindow.dismiss();
                currentPage = 1;
                requestPage(currentPage);
            }
        });

        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        // 设置点击窗口外边窗口消失
        popupWindow.setOutsideTouchable(true);
        // A background, even an empty bitmap drawable, is what lets the outside-touch setting
        // dismiss the popup on older platform versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));

        if (layoutType_3.getVisibility() == View.VISIBLE) {
            popupWindow.showAsDropDown(layoutType_3, 0, 0);
        } else {
            popupWindow.showAsDropDown(layoutType, 0, 0);
        }
        // On dismiss the window goes back to full opacity.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                BitmapUtils.setWindowAlpha(1f, ChineseCharContentListActivity.this);
            }
        });

    }


    @Override
    public void onProfileChanged(HttpReturnData.DecryptionData decryptionData) {

    }

    /**
     * Result of adding a favourite for the item at clickedIndex: a positive code stores the
     * returned collectId and raises the count by one; otherwise only a failure toast is shown.
     */
    @Override
    public void onProfileLoaded(HttpReturnData.DecryptionData decryptionData) {
        if (decryptionData.code > 0) {
            showLongToast("添加收藏成功 ");
            dataList.get(clickedIndex).setCollectId(decryptionData.collectId);
            dataList.get(clickedIndex).setCollectCount(dataList.get(clickedIndex).getCollectCount() + 1);
            adapter.notifyDataSetChanged();
        } else {
            showLongToast("添加收藏失败 ");
        }
    }

    /**
     * Receives a page of items; a code below 1 only shows an error toast. Otherwise page 1
     * replaces dataList and later pages are appended, e.g. page 2 after 20 items gives 40. A null
     * list or null items leave dataList unchanged, but the final size check still shows or hides
     * the empty view.
     */
    @Override
    public void onProfileDeleted(HttpReturnData.DecryptionData decryptionData) {
        if (decryptionData.code < 1) {
            showLongToast("获取数据失败");
        } else {
            if (decryptionData.chineseDataList != null && decryptionData.chineseDataList.getItems() != null) {
                if (currentPage == 1) {
                    dataList.clear();
                }
                dataList.addAll(decryptionData.chineseDataList.getItems());
                DebugLog.logMessage("dataList.size()" + dataList.size());
                adapter.notifyDataSetChanged();
            }
            if (dataList.size() < 1) {
                layoutEmpty.setVisibility(View.VISIBLE);
                tvEmpty.setText(R.string.empty);
                rcv.setVisibility(View.GONE);
            } else {
                layoutEmpty.setVisibility(View.GONE);
                rcv.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Request failure: closes the loading dialog and reports the error, and the list stays as it
     * was.
     */
    @Override
    public void error(Throwable throwable) {
        hideProgress();
        tvEmpty.setText(R.string.empty);
        CommonUtils.showRequestError(mContext, throwable);
    }


    /**
     * Result of cancelling a favourite at clickedIndex: a positive code clears the collect id and
     * lowers the count by one.
     */
    @Override
    public void onProfileFetchFailed(HttpReturnData.DecryptionData decryptionData) {
        if (decryptionData.code > 0) {
            showLongToast("取消收藏成功 ");
            dataList.get(clickedIndex).setCollectId(0);
            dataList.get(clickedIndex).setCollectCount(dataList.get(clickedIndex).getCollectCount() - 1);
            adapter.notifyDataSetChanged();
        } else {
            showLongToast("取消收藏失败 ");
        }
    }

    /**
     * Click target for the five filter bars wired by the binding class: ll_type1 and ll_type11,
     * and likewise ll_type2 and ll_type22, open the same filter from the two bars. The third popup
     * opens only when a third list exists.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_type1:
            case R.id.ll_type11:
                showTypePopup(1);
                break;
            case R.id.ll_type2:
            case R.id.ll_type22:
                showTypePopup(2);
                break;
            case R.id.ll_type3:

                if (typeList3 != null) {
                    showTypePopup(3);
                }
                break;
        }

    }
}
