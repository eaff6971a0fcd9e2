/*
 * Shows one paged list of study items for a module key and a subject read from the fragment
 * arguments, and lets the user collect items, open a detail screen or go to print preview.
 * initData builds the adapter over dataList and requests page 1 through the CollectionPresenter.
 * Responses come back through the ProfileListener callbacks, where onProfileDeleted appends rows,
 * or replaces them when page 1 arrives. Collect and print actions reuse the shared inputParameter,
 * which setQuestionModule fills first. detailPosition and printPosition remember the row opened
 * for a result, so onActivityResult can adjust that row's counts.
 */
package cn.quavero.XGWangYi.ui.studyprint;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.adapter3.StudyListAdapter;
import cn.quavero.XGWangYi.base.BaseFragment;
import cn.quavero.XGWangYi.base.JsonUtils;
import cn.quavero.XGWangYi.entity.HttpParameterData;
import cn.quavero.XGWangYi.entity.HttpReturnData;
import cn.quavero.XGWangYi.entity.study.StudyDataContent;
import cn.quavero.XGWangYi.entity.study.StudyDataList;
import cn.quavero.XGWangYi.entity.study.TypeSub;
import cn.quavero.XGWangYi.h.b.collection.CollectionPresenter;
import cn.quavero.XGWangYi.callback.ProfileListener;
import cn.quavero.XGWangYi.ui.print.PreviewActivity;
import cn.quavero.XGWangYi.utils.CommonUtils;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.FileUtils;
import cn.quavero.XGWangYi.utils.PreferenceStore;
import cn.quavero.XGWangYi.utils.StoragePaths;
import cn.quavero.XGWangYi.utils.UserSession;
import cn.quavero.XGWangYi.utils.dialog.BitmapUtils;
import cn.quavero.XGWangYi.utils.dialog.DialogFactory;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class StudyContentFragment extends BaseFragment implements ProfileListener {
    TypeSub typeSub;
    Dialog progressDialog;
    private CollectionPresenter presenter;
    StudyListAdapter adapter;
    private RecyclerView rcvContentList;
    /**
     * Row index of the last collect tap; onProfileLoaded and onProfileFetchFailed update this row,
     * so it must still point to the same item when the response arrives.
     */
    int collectPosition;
    RefreshLayout refreshLayout;
    /**
     * Rows shown in the list; the adapter is built from it and is notified after each change made
     * here.
     */
    public List<StudyDataContent> dataList;
    /**
     * Last requested page number, starting at 1; loadPage stores every requested page here, so a
     * refresh sets it back to 1.
     */
    int page = 1;
    /**
     * Rows requested per page; onLoadMore also uses it, since a loaded count that is not a
     * multiple of 20 means the last page was short.
     */
    int pageSize = 20;
    /**
     * Reused for collect and print requests only; list requests build a fresh parameter in
     * loadPage.
     */
    HttpParameterData.InputParameter inputParameter;
    TextView tv_text_row1;
    LinearLayoutManager mLayoutManager;
    LinearLayout layoutEmpty;
    /**
     * Module key from the arguments, default 100; it selects the request datatype in loadPage, the
     * moduleId in setQuestionModule and whether a tap opens detail or preview.
     */
    public int keyStudyModule;

    /**
     * Must run after initData, because the listeners attach to the adapter and layout that
     * initData and initView set up.
     */
    protected void bindListeners() {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
                // Keys 100, 103, 200 and 203 open the detail screen and every other key goes to
                // print preview; the position check ignores a repeat tap on the row already opened
                // since the last onResume.
                if (keyStudyModule == 100 || keyStudyModule == 103
                        || keyStudyModule == 200 || keyStudyModule == 203) {
                    if (detailPosition != position) {
                        openDetail(position);
                    }
                } else {
                    // A row with a content picture is ignored while the network is unavailable;
                    // rows with an empty picture field pass through.
                    if(!TextUtils.isEmpty(dataList.get(position).getContentPic())&&!CommonUtils.isNetworkAvailable(context))return;
                    if (printPosition != position) {
                        openPreview(position);
                    }
                }

            }

        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, final View view, final int position) {
                switch (view.getId()) {
                    case R.id.iv_collection:
                        // The row is remembered before the request so the response callback knows
                        // which item to update.
                        collectPosition = position;
                        setQuestionModule(dataList.get(position).getDataId());
                        inputParameter.collectId = dataList.get(position).getCollectId();
                        // A non-zero collectId means the item is already collected, so the tap
                        // sends cancelCollect with that id, e.g. 57; a zero id sends addCollect.
                        if (dataList.get(position).getCollectId() != 0) {
                            inputParameter.datatype = "cancelCollect";
                            presenter.onInputAccepted(inputParameter);
                        } else {
                            inputParameter.datatype = "addCollect";
                            presenter.onInputRejected(inputParameter);
                        }

                        break;
                    case R.id.iv_detail:
                        // The detail icon skips the repeat-tap guard used by the row click, so it
                        // always opens the screen.
                        if (keyStudyModule == 100 || keyStudyModule == 103
                                || keyStudyModule == 200 || keyStudyModule == 203) {
                            openDetail(position);
                        } else {
                            if(!TextUtils.isEmpty(dataList.get(position).getContentPic())&&!CommonUtils.isNetworkAvailable(context))return;
                            openPreview(position);
                        }

                        break;
                }

            }

        });

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            @Override
            public void onLoadMore(final RefreshLayout refreshlayout) {
                DebugLog.logMessage("onLoadMore");
                // Pre-increments page, so loading after page 2 requests page 3, and loadPage
                // stores that number.
                loadPage(++page);
                // The header and footer close after a fixed 2000 ms delay, not when the response
                // arrives.
                refreshlayout.getLayout().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        refreshlayout.finishRefresh();
                        refreshlayout.closeHeaderOrFooter();
                    }
                }, 2000);
                // Checked right after the request is sent, so it sees the count from before this
                // page loads: with pageSize 20, 40 rows allow further loading while 35 rows mark
                // the end.
                if (adapter.getItemCount() % pageSize != 0) {
                    refreshlayout.finishLoadMoreWithNoMoreData();
                }
            }

            @Override
            public void onRefresh(final RefreshLayout refreshlayout) {
                DebugLog.logMessage("onRefresh");
                // Requests page 1 again. The list is only cleared when the response reports
                // page 1.
                loadPage(1);
                refreshlayout.getLayout().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // Re-enables load-more that an earlier short page turned off.
                        refreshlayout.resetNoMoreData();
                        refreshlayout.closeHeaderOrFooter();
                    }
                }, 2000);

            }
        });

    }

    /**
     * Looks up the views from rootView, which onCreateView inflates first; initData needs
     * rcvContentList from here.
     */
    protected void initView() {
        rcvContentList = (RecyclerView) findView(R.id.rcv_search_list);
        refreshLayout = (RefreshLayout) findView(R.id.refresh_study_list);
        layoutEmpty = (LinearLayout) findView(R.id.layout_empty);
        ImageView iv_empty = (ImageView) findView(R.id.iv_empty);
        tv_text_row1 = (TextView) findView(R.id.tv_text_row1);
    }

    /**
     * Expects arguments holding StudyModuleKey, optional position and the subject as TypeSub JSON
     * under StudyTypeKey.
     */
    protected void initData() {
        Bundle b = getArguments();
        keyStudyModule = b.getInt("StudyModuleKey", 100);
        int position = b.getInt("position", 0);
        typeSub = JsonUtils.jsonStrToObject(b.getString("StudyTypeKey"), TypeSub.class);
        progressDialog = DialogFactory.createLoadingDialog(context);
        presenter = new CollectionPresenter();
        // Registers this fragment as the listener that receives responses; onDestroyView detaches
        // it.
        presenter.attachView(this);
        dataList = new ArrayList<>();
        adapter = new StudyListAdapter(dataList, keyStudyModule);
        // The first request is sent before the RecyclerView gets its adapter; rows appear once
        // onProfileDeleted handles the response.
        loadPage(page);
        mLayoutManager = new LinearLayoutManager(context);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rcvContentList.setLayoutManager(mLayoutManager);
        rcvContentList.setAdapter(adapter);
        // Created after loadPage, which builds its own parameter, so the first list request does
        // not depend on it.
        inputParameter = new HttpParameterData.InputParameter();
    }

    @Override
    public void error(Throwable throwable) {
        tv_text_row1.setText(R.string.empty);
        CommonUtils.showRequestError(context, throwable);
        hideProgress();
    }

    @Override
    public void onProfileChanged(HttpReturnData.DecryptionData data) {

    }

    @Override
    public void onProfileDeleted(HttpReturnData.DecryptionData data) {
        // A code below 1 shows a failure message and leaves the current rows unchanged.
        if (data.code < 1) {
            showMessage("获取数据失败");
            tv_text_row1.setText(R.string.empty);
            return;
        }
        StudyDataList pageData = null;
        if (data.studyDataList != null && data.studyDataList.getItems() != null) {
            pageData = data.studyDataList;
            DebugLog.logMessage("当前数据为第几页：" + data.studyDataList.getCurrentPage() + "一共有几页：" + data.studyDataList.getTotalPages());
            // Page 1 replaces the list, so pull-to-refresh drops old rows; any later page is
            // appended.
            if (data.studyDataList.getCurrentPage() == 1) {
                adapter.getData().clear();
                dataList.clear();
                DebugLog.logMessage("清除数据，重新刷新");
            }

            if (pageData.getItems().size() > 0) {
                DebugLog.logMessage("本次获取有数据，添加数据：" + pageData.getItems().size());
                dataList.addAll(pageData.getItems());
            }
            // Notified even when the page is empty, so a cleared page-1 result also updates the
            // view.
            adapter.notifyDataSetChanged();
        }


        // Visibility depends on the total row count, not on this page, so an empty later page
        // keeps earlier rows showing.
        if (dataList.size() > 0) {
            DebugLog.logMessage("有数据显示rcvContentList");
            layoutEmpty.setVisibility(View.GONE);
            rcvContentList.setVisibility(View.VISIBLE);
        } else {
            DebugLog.logMessage("没数据显示layoutEmpty");
            layoutEmpty.setVisibility(View.VISIBLE);
            rcvContentList.setVisibility(View.GONE);
            tv_text_row1.setText(R.string.empty);
        }
    }

    @Override
    public void onProfileFetchFailed(HttpReturnData.DecryptionData data) {
        // A positive code marks the row at collectPosition as uncollected: collectId becomes 0 and
        // the count drops by one, e.g. 5 becomes 4.
        if (data.code > 0) {
            showToast(R.string.cancle_collected);
            dataList.get(collectPosition).setCollectId(0);
            dataList.get(collectPosition).setCollectCount(dataList.get(collectPosition).getCollectCount() - 1);
            adapter.notifyDataSetChanged();
        } else {
            showToast(R.string.cancle_collected_fail);
        }
    }

    @Override
    public void onProfileLoaded(HttpReturnData.DecryptionData data) {
        // A positive code stores the collectId from the response on the row and raises its count
        // by one.
        if (data.code > 0) {
            showToast(R.string.colllect_success);
            dataList.get(collectPosition).setCollectId(data.collectId);
            dataList.get(collectPosition).setCollectCount(dataList.get(collectPosition).getCollectCount() + 1);
            adapter.notifyDataSetChanged();
        } else {
            showToast(R.string.colllect_fail);
        }
    }
    /**
     * Fills the shared inputParameter with the user, the item id and a moduleId: keys 100 and 200
     * give 1, keys 101, 201 and 301 give 2, keys 102, 202 and 302 give 3. Any other key, such as
     * 103, leaves moduleId at its previous value.
     */
    public void setQuestionModule(int questionsId) {
        inputParameter.userId = UserSession.getInstance().getCurrentUser(context).getUserId();
        inputParameter.questionsId = questionsId;
        switch (keyStudyModule) {
            case 101:
            case 201:
            case 301:
                inputParameter.moduleId = 2;
                break;
            case 102:
            case 202:
            case 302:
                inputParameter.moduleId = 3;
                break;
            case 100:
            case 200:
                inputParameter.moduleId = 1;
                break;
        }

    }
    /**
     * Builds a fresh parameter for one list page; the key chooses datatype and isCollect, with
     * 200, 201 and 202 asking for collected items. Key 200 also adds the topic time range from
     * PreferenceStore, and 202 sends empty start and end times. Unlisted keys such as 103 set
     * neither datatype nor courseName.
     */
    public void loadPage(int page) {
        HttpParameterData.InputParameter inputParameter = new HttpParameterData.InputParameter();
        switch (keyStudyModule) {
            case 200:
                inputParameter.courseName = typeSub.getCourseName();
                inputParameter.datatype = "appGetPastPaperst";
                String startTopicTime = PreferenceStore.getTopicStartTime(context);
                String endTopicTime = PreferenceStore.getTopicEndaTime(context);
                inputParameter.startTime = startTopicTime;
                inputParameter.endTime = endTopicTime;
                inputParameter.isCollect = true;
                break;
            case 100:
                inputParameter.courseName = typeSub.getCourseName();
                inputParameter.datatype = "appGetPastPaperst";
                inputParameter.isCollect = false;
                break;
            case 202:
                inputParameter.courseName = typeSub.getCourseName();
                inputParameter.datatype = "appGeAnswerTemplatet";
                inputParameter.isCollect = true;
                inputParameter.startTime = "";
                inputParameter.endTime = "";
                break;
            case 102:
            case 302:
                inputParameter.courseName = typeSub.getCourseName();
                inputParameter.datatype = "appGeAnswerTemplatet";
                inputParameter.isCollect = false;
                break;
            case 101:
            case 301:
                inputParameter.datatype = "appGetFormula";
                inputParameter.courseName = typeSub.getCourseName();
                inputParameter.isCollect = false;
                break;
            case 201:
                inputParameter.datatype = "appGetFormula";
                inputParameter.courseName = typeSub.getCourseName();
                inputParameter.isCollect = true;
                break;
        }
        inputParameter.page = page;
        inputParameter.pageSize = pageSize;
        inputParameter.userId = UserSession.getInstance().getCurrentUser(context).getUserId();
        // Optional filters come from static fields on StudyTopicContentListActivity; a null field
        // leaves that filter unset.
        TypeSub previousTopicType = StudyTopicContentListActivity.currentTopicType;
        if (previousTopicType != null) {
            inputParameter.pptypeName = previousTopicType.getTypeName();
        }
        TypeSub previousYearType = StudyTopicContentListActivity.currentYearType;
        if (previousYearType != null) {
            inputParameter.yearName = previousYearType.getYearName();
        }
        inputParameter.sectionName = typeSub.getSectionName();
        inputParameter.typeName = typeSub.getTypeName();
        // Stored before the request, so later load-more calls count on from this page even when
        // the response fails.
        this.page = page;
        presenter.getDataList(inputParameter);
    }

    @Override
    public void hideProgress() {
        if (progressDialog != null)
            progressDialog.cancel();
    }
    /**
     * Prepares a print image or text for one row, then opens PreviewActivity when a picture file
     * was produced and StudyPrintWrapActivity otherwise.
     */
    public void openPreview(int position) {

        //生成预览数据
        DebugLog.logMessage("intoPreview:" + dataList.get(position).toJson());
        boolean isHavePic = false;
        String printText="";
        // Type 0 rows are printed as a snapshot of their on-screen item view on a white
        // background, saved as printImage in the print directory.
        if (dataList.get(position).getType() == 0) {
            //文本组装成图片
            View view=mLayoutManager.findViewByPosition(position);
            View contentView=view.findViewById(R.id.item_study_content);
            Bitmap bitmap = BitmapUtils.captureViewWithColor(contentView,getResources().getColor(R.color.white));
            //存储到本地
            if (bitmap != null) {
                BitmapUtils.saveJpegPath(bitmap, FileUtils.getStorageDir(StoragePaths.printDir) + "printImage");
                isHavePic = true;
            }
        } else {
            // Other types join title and content with a newline, e.g. title A and content B give
            // A\nB; this goes to UserSession.customPicPath, and printText keeps it without
            // newlines as AB.
            String printContent = dataList.get(position).getTitleText();
            if (!TextUtils.isEmpty(dataList.get(position).getContentText())) {
                if (!TextUtils.isEmpty(printContent)) {
                    printContent += "\n" + dataList.get(position).getContentText();
                } else {
                    printContent += dataList.get(position).getContentText();
                }
            }
            UserSession.customPicPath = printContent;
            printText=printContent == null ? "" : printContent.replace("\n","");
        }

        //已下载的图片复制为打印图片
        if ((keyStudyModule==201||keyStudyModule==101||keyStudyModule==301)
                &&TextUtils.isEmpty(printText)) {
            String fileLocal = FileUtils.getStorageDir(StoragePaths.contentPicDir) + dataList.get(position).getDataId() + "ContentPic";
            DebugLog.logMessage("fileLocal:" + fileLocal);
            String fileDest = FileUtils.getStorageDir(StoragePaths.printDir) + "printImage";
            if (FileUtils.copyFile(fileLocal, fileDest)) {
                isHavePic = true;
            }
        }
        //跳转预览页
        printPosition = position;
        setQuestionModule(dataList.get(position).getDataId());
        // The shared parameter, now an addprint request, goes to PreviewActivity as JSON under
        // studyPrint.
        inputParameter.datatype = "addprint";
        DebugLog.logMessage(" dataList.get(position):"+dataList.get(position).toJson());
        if (isHavePic) {
            Intent intent = new Intent(getActivity(), PreviewActivity.class);
            intent.putExtra("type", 1);
            intent.putExtra("studyPrint", inputParameter.toJson());
            startActivityForResult(intent, 28);

        } else {
            StudyPrintWrapActivity.start(getActivity(), dataList.get(position).getDataId(), keyStudyModule);

        }
    }

    @Override
    public void showProgress() {
        if (progressDialog != null)
            progressDialog.show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = getLayoutInflater().inflate(R.layout.fragment_study_rcv_list, null);
        DebugLog.logInfo(" FragmentStudyList  onCreateView");
        initView();
        initData();
        bindListeners();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        presenter.detachView();
        super.onDestroyView();
    }
    /**
     * Rows opened for a result; the 100000 set in onResume stands for no row and fails the size
     * checks in onActivityResult.
     */
    int detailPosition;
    int printPosition;
    @Override
    public void onResume() {
        // Reset on every resume so that, after coming back, the same row can be opened again.
        detailPosition =100000;
        printPosition=(100000);
        super.onResume();
    }
    public void openDetail(int position) {
        detailPosition = position;
        // Sends the row JSON and module key to the detail screen with request code 25.
        Intent intent2 = new Intent(getActivity(), StudyDetails2Activity.class);
        intent2.putExtra("StudyDataDetailsKey", dataList.get(position).toJson());
        intent2.putExtra("StudyModuleKey", keyStudyModule);
        startActivityForResult(intent2, 25);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 25 syncs the collected state from the detail screen: a positive collectionState
        // collects an uncollected row and adds one to its count, and a value below 1 reverses this
        // for a collected row. Rows already in the returned state are left alone, so counts never
        // change twice.
        if (requestCode == 25 && resultCode == Activity.RESULT_OK) {
            int collectId = data.getIntExtra("collectionState", 0);
            if (collectId > 0&&detailPosition<dataList.size()) {
                if(dataList.get(detailPosition).getCollectId()<=0){
                    dataList.get(detailPosition).setCollectCount(dataList.get(detailPosition).getCollectCount() + 1);
                    dataList.get(detailPosition).setCollectId(collectId);
                    adapter.notifyDataSetChanged();
                }
            }
            if (collectId <1&&detailPosition<dataList.size()) {
                if(dataList.get(detailPosition).getCollectId()>0){
                    dataList.get(detailPosition).setCollectId(0);
                    dataList.get(detailPosition).setCollectCount(dataList.get(detailPosition).getCollectCount() - 1);
                    adapter.notifyDataSetChanged();
                }
            }
        }
        // Request 28 adds the returned print count, e.g. a row at 3 with updatePrintCount 2
        // becomes 5; a count of 0 changes nothing.
        if (requestCode == 28 && resultCode == Activity.RESULT_OK) {
            int printCount = data.getIntExtra("updatePrintCount", 0);
            DebugLog.logMessage("更新列表页是打印数量：" + printCount);
            if (printCount > 0&&printPosition<dataList.size()) {
                dataList.get(printPosition).setPrintCount(dataList.get(printPosition).getPrintCount() + printCount);
                adapter.notifyDataSetChanged();
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }
}
