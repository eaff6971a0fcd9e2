/*
 * Shows a paged, filterable list of Chinese study items for one module and lets the user add or
 * remove each item as a favorite. The module arrives as JSON in the launch intent, and init turns
 * its condition lists into up to three filter levels, preselects the first entry of each, and
 * requests page 1. Every list request is built by loadPage from the current page and the selected
 * filters, and onProfileDeleted merges each returned page into studyDataList, which backs the
 * adapter. Picking a filter or pulling to refresh resets page to 1, so the next result replaces
 * the list instead of adding to it. Favorite toggles record the tapped row in clickedPosition and
 * returns from the details screen use currentPosition, so each callback edits the row that started
 * it.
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.adapter3.ChinesePoemAdapter;
import cn.quavero.XGWangYi.adapter3.ChineseTypeAdapter;
import cn.quavero.XGWangYi.base.BaseActivity;
import cn.quavero.XGWangYi.base.JsonUtils;
import cn.quavero.XGWangYi.entity.HttpParameterData;
import cn.quavero.XGWangYi.entity.HttpReturnData;
import cn.quavero.XGWangYi.entity.study.ChineseDataList;
import cn.quavero.XGWangYi.entity.study.ChineseModule;
import cn.quavero.XGWangYi.entity.study.ChineseType;
import cn.quavero.XGWangYi.entity.study.StudyDataChinese;
import cn.quavero.XGWangYi.h.b.collection.CollectionPresenter;
import cn.quavero.XGWangYi.callback.ProfileListener;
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

public class ChineseContentListActivity extends BaseActivity implements ProfileListener {
    @BindView(R.id.layout_empty)
    LinearLayout layoutEmpty;
    @BindView(R.id.rcv_data_item)
    RecyclerView rcv;
    @BindView(R.id.smlayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.iv_data_empty)
    ImageView ivDataEmpty;
    /**
     * Row that takes the place of layoutType when the module has a third condition list; it shows
     * all three filters and becomes the popup anchor.
     */
    @BindView(R.id.ll_type_11)
    LinearLayout layoutType_3;
    TextView tvSelect;
    @BindView(R.id.ll_type)
    LinearLayout layoutType;
    @BindView(R.id.tv_type_value_1)
    TextView tvTypeValue1;
    @BindView(R.id.tv_type_value_2)
    TextView tvTypeValue2;
    @BindView(R.id.tv_type_key_1)
    TextView tvTypeKey1;
    @BindView(R.id.tv_type_key_2)
    TextView tvTypeKey2;
    @BindView(R.id.tv_type_value_11)
    TextView tvTypeValue11;
    @BindView(R.id.tv_type_value_22)
    TextView tvTypeValue22;
    @BindView(R.id.tv_type_value_3)
    TextView tvTypeValue3;
    @BindView(R.id.tv_type_key_3)
    TextView tvTypeKey3;
    @BindView(R.id.tv_type_key_11)
    TextView tvTypeKey11;
    @BindView(R.id.tv_type_key_22)
    TextView tvTypeKey22;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_arrow_1)
    ImageView ivArrow1;
    @BindView(R.id.iv_arrow_2)
    ImageView ivArrow2;
    @BindView(R.id.iv_arrow_3)
    ImageView ivArrow3;
    @BindView(R.id.ll_type3)
    LinearLayout llType3;
    @BindView(R.id.ll_type2)
    LinearLayout llType2;
    @BindView(R.id.ll_type1)
    LinearLayout llType1;

    /**
     * Read from the "StudyModuleKey" extra with 100 as default; the value 203 turns list requests
     * into favorites-only requests, and the id is passed on to the details screen.
     */
    int studyModuleId;
    //当前模块
    ChineseModule module;
    /**
     * Filter options per level; these are the module's own list objects, so check marks set on
     * them last across popup openings. typeList3 stays null unless the module has a third list.
     */
    List<ChineseType> typeList1, typeList2, typeList3;
    /**
     * Current choice at each level, sent by loadPage; each starts as entry 0 of its list when that
     * list exists.
     */
    ChineseType selectedType1, selectedType2, selectedType3;
    List<StudyDataChinese> studyDataList;
    ChinesePoemAdapter chineseAdapter;
    /**
     * Also the load-more threshold: fewer loaded items than this means there is no further page.
     */
    int pageSize = 20;
    /**
     * Rebuilt on each loadPage; the favorite handlers reuse the last one and only overwrite
     * datatype and the collect fields.
     */
    HttpParameterData.InputParameter inputParameter;
    CollectionPresenter presenter;
    /**
     * currentPosition is the row whose details screen was last opened, clickedPosition the row of
     * the pending favorite request.
     */
    int currentPosition, clickedPosition = 0;
    private Unbinder unbinder;
    private Dialog progressDialog;
    /**
     * One-based page index; the value 1 tells onProfileDeleted to clear the list before adding
     * results.
     */
    int page = 1;


    @Override
    protected void findViewById() {
        tvTitle = findViewById(R.id.tv_title);
        ivBack = findViewById(R.id.iv_back);
    }

    /**
     * A positive code marks the add as done: the row at clickedPosition takes the returned
     * collectId and its count rises by one, e.g. 7 becomes 8. Any other code only shows the
     * failure toast and leaves the row unchanged.
     */
    @Override
    public void onProfileLoaded(HttpReturnData.DecryptionData decryptionData) {
        if (decryptionData.code > 0) {
            showLongToast("添加收藏成功 ");
            studyDataList.get(clickedPosition).setCollectId(decryptionData.collectId);
            studyDataList.get(clickedPosition).setCollectCount(studyDataList.get(clickedPosition).getCollectCount() + 1);
            chineseAdapter.notifyDataSetChanged();
        } else {
            showLongToast("添加收藏失败 ");
        }
    }


    /**
     * Runs from onCreate after ButterKnife binding, since it writes to bound views, and before
     * setListener, which needs chineseAdapter. The module extra must be present, as module.toJson
     * is called straight away.
     */
    @Override
    protected void init() {
        //获取数据
        module = JsonUtils.jsonStrToObject(getIntent().getStringExtra("StudyNovKey"), ChineseModule.class);
        DebugLog.logMessage("currentModule类型：" + module.toJson());
        studyModuleId = getIntent().getIntExtra("StudyModuleKey", 100);

        // The first level comes from the module's first list; a module named 国学经典 without one
        // takes its first level from getClQueryCondition_2 instead, and its second level from the
        // chosen first-level entry.
        typeList1 = new ArrayList<>();
        if (module.getStrClQueryCondition_1() != null && module.getStrClQueryCondition_1().size() > 0) {
            typeList1 = module.getStrClQueryCondition_1();
            typeList1.get(0).setCheck(true);
            selectedType1 = typeList1.get(0);
            tvTypeValue1.setText(selectedType1.getQueryConditionName());
            tvTypeKey1.setText(module.getType1Name());
        } else if (module.getModuleName().equals("国学经典")) {
            typeList1 = module.getClQueryCondition_2();
            typeList1.get(0).setCheck(true);
            selectedType1 = typeList1.get(0);
            tvTypeValue1.setText(selectedType1.getQueryConditionName());
            tvTypeKey1.setText(module.getType1Name());

            // Only in this branch does the second level depend on the first; showTypePopup
            // rebuilds it whenever the level-1 choice changes.
            typeList2 = new ArrayList<>();
            typeList2 = selectedType1.getStrClQueryCondition_1();
            typeList2.get(0).setCheck(true);
            selectedType2 = typeList2.get(0);
            tvTypeValue2.setText(selectedType2.getQueryConditionName());
            tvTypeKey2.setText(module.getType2Name());
        }

        // A module-level second list, if present, overrides whatever the branch above set for
        // level 2.
        if (module.getStrClQueryCondition_2() != null && module.getStrClQueryCondition_2().size() > 0) {
            typeList2 = new ArrayList<>();
            typeList2 = module.getStrClQueryCondition_2();
            typeList2.get(0).setCheck(true);
            selectedType2 = typeList2.get(0);
            tvTypeValue2.setText(selectedType2.getQueryConditionName());
            tvTypeKey2.setText(module.getType2Name());
        }

        // With a third list the two-filter row is hidden and the three-filter row shown;
        // selectedType1 must already be set here. The level-2 label falls back to selectedType1
        // when there is no second level.
        if (module.getStrClQueryCondition_3() != null && module.getStrClQueryCondition_3().size() > 0) {
            layoutType.setVisibility(View.GONE);
            layoutType_3.setVisibility(View.VISIBLE);
            tvTypeValue11.setText(selectedType1.getQueryConditionName());
            tvTypeKey11.setText(module.getType1Name());
            tvTypeValue22.setText((selectedType2 != null ? selectedType2 : selectedType1).getQueryConditionName());
            tvTypeKey22.setText(module.getType2Name());

            typeList3 = module.getStrClQueryCondition_3();
            typeList3.get(0).setCheck(true);
            selectedType3 = typeList3.get(0);
            tvTypeValue3.setText(selectedType3.getQueryConditionName());
            tvTypeKey3.setText(module.getType3Name());
            llType3.setVisibility(View.VISIBLE);
        }

        //顶部标题
        tvTitle.setText(module.getModuleName());

        presenter = new CollectionPresenter();
        presenter.attachView(this);


        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rcv.setLayoutManager(manager);
        // studyDataList is the adapter's backing list, so later clears and adds show up after
        // notifyDataSetChanged without a new adapter.
        studyDataList = new ArrayList<>();
        chineseAdapter = new ChinesePoemAdapter(studyDataList);
        rcv.setAdapter(chineseAdapter);
        loadPage(page);
    }

    /**
     * Builds a fresh request from the page argument and the current filters and hands it to the
     * presenter. Callers set the page field before calling, because onProfileDeleted checks that
     * field, not this argument.
     */
    public void loadPage(int page) {
        inputParameter = new HttpParameterData.InputParameter();
        inputParameter.datatype = "appGeChineseLearning";
        inputParameter.page = page;
        inputParameter.pageSize = pageSize;
        inputParameter.userId = UserSession.getInstance().getCurrentUser(mContext).getUserId();
        inputParameter.typeName = module.getModuleName();
        if (selectedType1 != null) {
            inputParameter.queryConditionName_1 = selectedType1.getQueryConditionName();
        }
        if (selectedType2 != null) {
            inputParameter.queryConditionName_2 = selectedType2.getQueryConditionName();
        }
        // typeList3 and selectedType3 are set together in init, so a non-null list means a third
        // choice exists.
        if (typeList3 != null) {
            inputParameter.queryConditionName_3 = selectedType3.getQueryConditionName();
        }
        // For module 203 the request asks for favorites only and sends empty start and end times.
        if (studyModuleId == 203) {
            inputParameter.isCollect = true;
            inputParameter.startTime = "";
            inputParameter.endTime = "";
        }

        presenter.getDataList(inputParameter);
    }

    /**
     * Counterpart of onProfileLoaded for a cancel: a positive code clears collectId at
     * clickedPosition and lowers its count by one.
     */
    @Override
    public void onProfileFetchFailed(HttpReturnData.DecryptionData decryptionData) {
        if (decryptionData.code > 0) {
            showLongToast("取消收藏成功 ");
            studyDataList.get(clickedPosition).setCollectId(0);
            studyDataList.get(clickedPosition).setCollectCount(studyDataList.get(clickedPosition).getCollectCount() - 1);
            chineseAdapter.notifyDataSetChanged();
        } else {
            showLongToast("取消收藏失败 ");
        }
    }

    /**
     * Receives list pages. A code below 1 shows a toast and leaves both the list and the empty
     * view as they are. Page 1 replaces the list and later pages append; e.g. 20 items plus a page
     * of 13 gives 33 rows.
     */
    @Override
    public void onProfileDeleted(HttpReturnData.DecryptionData decryptionData) {
        if (decryptionData.code < 1) {
            showLongToast("获取数据失败");
            return;
        }
        ChineseDataList dataList = decryptionData.chineseDataList;
        if (dataList != null && dataList.getItems() != null) {
            if (page == 1) {
                studyDataList.clear();
            }
            studyDataList.addAll(decryptionData.chineseDataList.getItems());
            DebugLog.logMessage("dataList.size()" + studyDataList.size());
            chineseAdapter.notifyDataSetChanged();
        }
        // The empty view is shown whenever the combined list is empty, including when the response
        // carried no items.
        if (studyDataList.size() < 1) {
            layoutEmpty.setVisibility(View.VISIBLE);
            tvEmpty.setText(R.string.empty);
            rcv.setVisibility(View.GONE);
        } else {
            layoutEmpty.setVisibility(View.GONE);
            rcv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onProfileChanged(HttpReturnData.DecryptionData decryptionData) {

    }

    /**
     * Hides the loading dialog and sets the empty text before reporting the error; the list's
     * visibility is left as it was.
     */
    @Override
    public void error(Throwable throwable) {
        hideProgress();
        tvEmpty.setText(R.string.empty);
        CommonUtils.showRequestError(mContext, throwable);
    }

    /**
     * Request code 25 matches openDetails. Android delivers this before onResume, so
     * currentPosition still points at the opened row here. A positive collectionState is the
     * item's collect id: if the row was already a favorite only the id is replaced, otherwise the
     * count also rises by one. A state below 1 turns a favorite row back into a normal one and
     * lowers its count.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 25 && resultCode == RESULT_OK) {
            int collectionState = data.getIntExtra("collectionState", 0);
            //收藏状态
            if (collectionState > 0) {
                if (studyDataList.get(currentPosition).getCollectId() > 0) {
                    studyDataList.get(currentPosition).setCollectId(collectionState);
                    chineseAdapter.notifyDataSetChanged();
                } else {
                    //增加收藏
                    studyDataList.get(currentPosition).setCollectCount(studyDataList.get(currentPosition).getCollectCount() + 1);
                    studyDataList.get(currentPosition).setCollectId(collectionState);
                    chineseAdapter.notifyDataSetChanged();
                }
            }
            if (collectionState < 1) {
                // The size check keeps currentPosition from indexing past the end of the list.
                if (studyDataList.size() > currentPosition && studyDataList.get(currentPosition).getCollectId() > 0) {
                    //取消收藏
                    studyDataList.get(currentPosition).setCollectId(0);
                    studyDataList.get(currentPosition).setCollectCount(studyDataList.get(currentPosition).getCollectCount() - 1);
                    chineseAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        DebugLog.logMessage("StudyContentListActivity onAttachFragment()");
        super.onAttachFragment(fragment);
    }

    /**
     * The two-filter row and the three-filter row open the same popups; level 3 only opens when a
     * third list exists.
     */
    @OnClick({R.id.ll_type1, R.id.ll_type11, R.id.ll_type2, R.id.ll_type22, R.id.ll_type3})
    public void onClick(View v) {
        switch (v.getId()) {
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

    /**
     * Order matters: views are bound before init uses them, the loading dialog exists before any
     * request, and init creates chineseAdapter before setListener attaches to it.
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
    protected void onDestroy() {
        presenter.detachView();
        unbinder.unbind();
        super.onDestroy();
    }

    /**
     * 100000 matches no row, so after returning from details any row, including the same one, can
     * be opened again. Until then the equality check in the click handlers blocks a second open of
     * the row just tapped.
     */
    @Override
    protected void onResume() {
        currentPosition = 100000;
        super.onResume();
    }

    @Override
    protected void setListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            // Load-more only starts when at least pageSize items are loaded; e.g. 12 items ends it
            // at once. Otherwise page is incremented before loadPage so the result is appended.
            // The no-more-data check uses the count from before the new page arrives: 20 or 40
            // items pass, while 35 gives a remainder of 15 and ends paging.
            @Override
            public void onLoadMore(RefreshLayout refreshLayout1) {
                DebugLog.logMessage("onLoadMore");
                //上拉加载
                if (chineseAdapter.getData().size() < pageSize) {
                    refreshLayout1.finishLoadMore();
                } else {
                    ChineseContentListActivity.this.loadPage(++page);
                    final RefreshLayout refreshLayout = refreshLayout1;
                    // The footer is closed after two seconds whether or not the response has
                    // arrived.
                    refreshLayout1.getLayout().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshLayout.finishRefresh();
                            refreshLayout.closeHeaderOrFooter();
                        }
                    }, 2000);
                    if (chineseAdapter.getItemCount() % pageSize != 0) {
                        refreshLayout1.finishLoadMoreWithNoMoreData();
                    }
                }
            }

            // Resets to page 1 so the response replaces the list, and after two seconds clears the
            // no-more-data state so load-more works again.
            @Override
            public void onRefresh(RefreshLayout refreshLayout1) {
                DebugLog.logMessage("onRefresh");
                //下拉刷新数据
                page = 1;
                loadPage(page);
                final RefreshLayout refreshLayout = refreshLayout1;
                refreshLayout1.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.resetNoMoreData();
                        refreshLayout.closeHeaderOrFooter();
                    }
                }, 2000);

            }
        });

        chineseAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            // The favorite icon reuses the last request object, setting datatype, item id,
            // collectId and moduleId 4. A nonzero collectId sends a cancel through
            // onInputAccepted, and zero sends an add through onInputRejected. clickedPosition
            // tells the result callbacks which row to update.
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.iv_collection:
                        clickedPosition = position;
                        inputParameter.questionsId = studyDataList.get(position).getDataId();
                        inputParameter.moduleId = 4;
                        inputParameter.collectId = studyDataList.get(position).getCollectId();
                        if (studyDataList.get(position).getCollectId() != 0) {
                            inputParameter.datatype = "cancelCollect";
                            presenter.onInputAccepted(inputParameter);
                        } else {
                            inputParameter.datatype = "addCollect";
                            presenter.onInputRejected(inputParameter);
                        }
                        break;
                    // The detail icon and a tap on the row both open details, unless that row's
                    // details were just opened.
                    case R.id.iv_detail:
                        if (currentPosition != position) {
                            openDetails(position);
                        }
                        break;
                }
            }
        });
        chineseAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (currentPosition != position) {
                    openDetails(position);
                }
            }
        });
    }

    /**
     * Stores the row in currentPosition so onActivityResult can update it, and passes the item as
     * JSON together with the module id.
     */
    public void openDetails(int position) {
        currentPosition = position;
        Intent intent = new Intent(this, ChineseDetailsActivity.class);
        intent.putExtra("StudyDataDetailsKey", studyDataList.get(position).toJson());
        intent.putExtra("StudyModuleKey", studyModuleId);
        startActivityForResult(intent, 25);
    }

    @Override
    public void showProgress() {
        if (progressDialog != null) progressDialog.show();
    }

    @Override
    public void hideProgress() {
        if (progressDialog != null) progressDialog.cancel();
    }

    @Override
    protected void reLayout() {

    }


    /**
     * Shows a four-column grid of one level's options under whichever filter row is visible.
     * typeList copies only references, so check marks set here change the shared ChineseType
     * objects. Picking an entry leaves it as the only checked one, stores it as that level's
     * selection, updates the labels in both rows, then dismisses the popup and reloads from page
     * 1.
     */
    public void showTypePopup(int type) {
        View popWindowView = getLayoutInflater().inflate(R.layout.dialog_study_group, null);
        RecyclerView recyclerView = popWindowView.findViewById(R.id.rcv_type_popwindow);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 4, LinearLayoutManager.VERTICAL, false));
        final PopupWindow popupWindow = new PopupWindow(popWindowView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        final List<ChineseType> typeList = new ArrayList<>();
        switch (type) {
            case 1:
                typeList.addAll(typeList1);
                break;
            case 2:
                typeList.addAll(typeList2);
                break;
            case 3:
                typeList.addAll(typeList3);
                break;
        }
        final BaseQuickAdapter<ChineseType, BaseViewHolder> typeAdapter = new ChineseTypeAdapter(typeList);
        recyclerView.setAdapter(typeAdapter);
        //click 事件
        typeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                for (ChineseType type:typeList) {
                    type.setCheck(false);
                }
                typeList.get(position).setCheck(true);
                adapter.notifyDataSetChanged();

                switch (type) {
                    case 1:
                        selectedType1 = typeList.get(position);
                        tvTypeValue1.setText(selectedType1.getQueryConditionName());
                        tvTypeValue11.setText(selectedType1.getQueryConditionName());
                        // For 国学经典, a new level-1 choice swaps in that entry's own level-2 list
                        // and resets it to its first entry; level 3 keeps its choice.
                        if (module.getModuleName().equals("国学经典")) {
                            typeList2 = selectedType1.getStrClQueryCondition_1();
                            for (ChineseType type2:typeList2) {
                                type2.setCheck(false);
                            }
                            typeList2.get(0).setCheck(true);
                            selectedType2 = typeList2.get(0);
                            tvTypeValue2.setText(selectedType2.getQueryConditionName());
                            tvTypeKey2.setText(module.getType2Name());
                        }
                        ivArrow1.setImageResource(R.mipmap.icon_arror_bottom);
                        break;
                    case 2:
                        selectedType2 = typeList.get(position);
                        tvTypeValue2.setText(selectedType2.getQueryConditionName());
                        tvTypeValue22.setText(selectedType2.getQueryConditionName());
                        ivArrow2.setImageResource(R.mipmap.icon_arror_bottom);
                        break;
                    case 3:
                        selectedType3 = typeList.get(position);
                        tvTypeValue3.setText(selectedType3.getQueryConditionName());
                        ivArrow3.setImageResource(R.mipmap.icon_arror_bottom);
                        break;
                }
                popupWindow.dismiss();
                // Resetting page to 1 makes the response replace the rows filtered by the old
                // choice.
                page = 1;
                loadPage(page);
            }
        });
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        if (layoutType_3.getVisibility() == View.VISIBLE) {
            popupWindow.showAsDropDown(layoutType_3, 0, 0);
        } else {
            popupWindow.showAsDropDown(layoutType, 0, 0);
        }

        // The arrow for the opened level points up while the popup is showing; the dismiss
        // listener turns it down again and restores the window alpha to 1.
        switch (type) {
            case 1:
                ivArrow1.setImageResource(R.mipmap.icon_arror_top);
                break;
            case 2:
                ivArrow2.setImageResource(R.mipmap.icon_arror_top);
                break;
            case 3:
                ivArrow3.setImageResource(R.mipmap.icon_arror_top);
                break;
        }

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                switch (type) {
                    case 1:
                        ivArrow1.setImageResource(R.mipmap.icon_arror_bottom);
                        break;
                    case 2:
                        ivArrow2.setImageResource(R.mipmap.icon_arror_bottom);
                        break;
                    case 3:
                        ivArrow3.setImageResource(R.mipmap.icon_arror_bottom);
                        break;
                }
                BitmapUtils.setWindowAlpha(1f, ChineseContentListActivity.this);
            }
        });
    }
}
