/*
 * Lists a user's collected questions for one subject in a paged, pull-to-refresh list and lets the
 * user open or un-collect each entry. The subject arrives as JSON in the fragment arguments.
 * updateData picks one of two adapters for it, and loadPage asks the presenter for page 1. Page
 * results come back through onContactRemoved, which resets or appends the active list, and
 * un-collect results come back through onContactAdded, which removes the row at clickPosition.
 * Rows opened in a detail screen report back in onActivityResult, which also works on
 * clickPosition, so that field must still name the row the user touched.
 */
package cn.quavero.XGWangYi.ui.questions;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.adapter2.CollectionAdapter;
import cn.quavero.XGWangYi.adapter2.StudyDataAdapter;
import cn.quavero.XGWangYi.callback.ContactListener;
import cn.quavero.XGWangYi.entity.CollectionQuestItem;
import cn.quavero.XGWangYi.entity.EnglishWord.ListDataPager;
import cn.quavero.XGWangYi.entity.HttpParameterData;
import cn.quavero.XGWangYi.entity.HttpReturnData;
import cn.quavero.XGWangYi.entity.SearchTopic.QuestionSubject;
import cn.quavero.XGWangYi.entity.User;
import cn.quavero.XGWangYi.entity.study.StudyDataContent;
import cn.quavero.XGWangYi.entity.study.StudyDataList;
import cn.quavero.XGWangYi.entity.xuekewang.CourseResponse;
import cn.quavero.XGWangYi.entity.xuekewang.QuestionInfoResponse;
import cn.quavero.XGWangYi.presenter.ProgressDataPresenter;
import cn.quavero.XGWangYi.ui.studyprint.StudyDetails2Activity;
import cn.quavero.XGWangYi.ui.wrongbook.TopicDetailActivity;
import cn.quavero.XGWangYi.utils.CommonUtils;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.IpUtils;
import cn.quavero.XGWangYi.utils.UserSession;
import cn.quavero.gtx.data.BaseData;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class CollectQuestionFragment extends BaseCollectFragment implements ContactListener {

    RecyclerView rcvList;
    LinearLayout layoutEmpty;
    TextView tvEmpty;
    ImageView ivEmpty;
    SmartRefreshLayout refreshLayout;

    /**
     * Last page requested. loadPage stores it so that the ++page in onLoadMore continues from
     * there, and updateData and a refresh both start again at 1.
     */
    int page = 1;

    /**
     * Argument key under which the caller stores the subject as JSON; initData reads it and needs
     * it to be present.
     */
    public static String SUBJECT_KEY = "subject";

    User user;
    QuestionSubject subject;

    CollectionAdapter collectAdapter;
    List<CollectionQuestItem> collectList;

    StudyDataAdapter studyAdapter;
    List<StudyDataContent> studyList;

    /**
     * Total item count reported by the server on page 1; later pages never change it, and
     * onLoadMore compares the shown list's size against it.
     */
    int total;
    /**
     * Row last clicked or deleted. The removal and result handlers act on this index once the
     * request or child screen returns.
     */
    int clickPosition;
    /**
     * True when the subject uses studyAdapter and studyList, false when it uses collectAdapter and
     * collectList; the handlers branch on it to touch only the list that is shown.
     */
    boolean isOtherCourse;
    ProgressDataPresenter presenter;

    public String getLogTag() {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        DebugLog.logMessage("CollectQuestionFragment onCreateView");
        // Inflates a layout shared with another list; the base class keeps rootView, which
        // onViewCreated binds against.
        rootView = inflater.inflate(R.layout.fragment_study_rcv_list, container, false);
        return rootView;
    }

    @Override
    public void onResume() {
        DebugLog.logMessage("CollectQuestionFragment onResume");
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding has to run before initData, which sets the layout manager and adapter on
        // rcvList.
        ButterKnife.bind(this, rootView);
        // The shared layout's other list lies over this one and would take its touches.
        findView(R.id.refresh_study_list).setVisibility(View.GONE);
        initData();
        setListeners();
    }

    protected void initData() {
        // Each adapter is built on a list this fragment keeps, so later clear, add and remove
        // calls on collectList or studyList only need a notify to show up.
        collectList = new ArrayList<>();
        collectAdapter = new CollectionAdapter(collectList);

        studyList = new ArrayList<>();
        studyAdapter = new StudyDataAdapter(studyList);

        rcvList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        presenter = new ProgressDataPresenter();
        // The presenter reports back to this fragment as its view, so it has to be attached before
        // updateData sends the first request.
        presenter.attachView(this);

        user = UserSession.getInstance().getCurrentUser(context);
        // The parsed subject is handed to updateData, which stores it in the field, sets the
        // adapter and loads page 1.
        QuestionSubject subject = (QuestionSubject) BaseData.jsonStrToObject(getArguments().getString(SUBJECT_KEY), QuestionSubject.class);
        updateData(subject);
    }

    protected void setListeners() {
        studyAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    // Opens the full entry, passed as JSON. Request code 25 routes the screen's
                    // answer to the second block of onActivityResult.
                    case R.id.layout_content:
                        clickPosition = position;
                        DebugLog.logMessage("oldAdapter Item单击事件:" + clickPosition);
                        Intent intent = new Intent(getActivity(), StudyDetails2Activity.class);
                        intent.putExtra("StudyDataDetailsKey", studyList.get(position).toJson());
                        intent.putExtra("StudyModuleKey", 200);
                        startActivityForResult(intent, 25);
                        break;
                    // Cancels the collection with module 1 and both the paper id and the collect
                    // id; onContactAdded then drops studyList's row at clickPosition if the server
                    // returns code 1.
                    case R.id.layout_delete:
                        DebugLog.logMessage("oldAdapter setOnItemChildClickListener旧版删除收藏夹");
                        clickPosition = position;
                        HttpParameterData.InputParameter inputParameter = new HttpParameterData.InputParameter();
                        inputParameter.datatype = "cancelCollect";
                        inputParameter.userId = user.getUserId();
                        inputParameter.moduleId = 1;
                        inputParameter.questionsId = studyList.get(position).getPastpapersId();
                        inputParameter.collectId = studyList.get(position).getCollectId();

                        presenter.loadData(inputParameter);
                        break;
                }

            }
        });
        collectAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                clickPosition = position;
                DebugLog.logInfo("   mSubject " + subject.toJson());
                Intent intent = new Intent(getActivity(), TopicDetailActivity.class);
                intent.putExtra("topic_data_type", 8);
                intent.putExtra("course_info", new CourseResponse(subject.getCourseName()).toJson());

                QuestionInfoResponse content = collectList.get(position).getDataContent();
                // The collect id is copied into the question payload so the detail screen receives
                // it together with the question.
                content.setCollectId(collectList.get(position).getCollectId());
                intent.putExtra("content", content.toJson());

                intent.putExtra("grade", subject.getSectionName());
                // Print parameters travel as JSON for the detail screen to use.
                intent.putExtra("studyPrint", createPrintParameter().toJson());
                // Request code 47 routes the detail screen's answer to the first block of
                // onActivityResult.
                startActivityForResult(intent, 47);
            }
        });
        collectAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Any child view of a row sends the un-collect request, since the view id is not
                // checked; the result lands in onContactAdded.
                clickPosition = position;
                HttpParameterData.InputParameter inputParameter = new HttpParameterData.InputParameter();
                inputParameter.datatype = "CancelCollect_zxxk";
                inputParameter.userId = user.getUserId();
                inputParameter.token = user.getLoginToken();
                inputParameter.collectId = collectList.get(position).getCollectId();
                presenter.loadData(inputParameter);
            }
        });
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refresh) {
                // More pages exist only while the shown list holds fewer items than total. For
                // example, with total 23 and pages of 10, list sizes 10 and 20 load pages 2 and 3,
                // and at 23 the footer just closes.
                boolean isCanloadMore = false;
                if (isOtherCourse) {
                    if (studyList.size() < total) {
                        isCanloadMore = true;
                    }
                } else {
                    if (collectList.size() < total) {
                        isCanloadMore = true;
                    }
                }
                DebugLog.logMessage("total: " + total + " isCanloadMore:" + isCanloadMore);
                if (isCanloadMore) {
                    loadPage(++page);
                    // The footer closes on a fixed two-second timer, not when the page actually
                    // arrives.
                    refresh.getLayout().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //更新完成
                            refresh.finishRefresh();
                            refresh.closeHeaderOrFooter();
                        }
                    }, 2000);
                } else {
                    refresh.finishRefresh();
                    refresh.closeHeaderOrFooter();
                }
            }

            @Override
            public void onRefresh(RefreshLayout refresh) {
                // Reloads from page 1; onContactRemoved clears the list when currentPage is 1, so
                // old rows are replaced. The no-more-data flag is reset on the same two-second
                // timer.
                loadPage(1);
                refresh.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //更新完成
                        refresh.resetNoMoreData();
                        refresh.closeHeaderOrFooter();
                    }
                }, 2000);
            }


        });
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void error(Throwable e) {
        // Any request failure shows the network error state over the list; a later successful load
        // hides it again in onContactRemoved.
        layoutEmpty.setVisibility(View.VISIBLE);
        tvEmpty.setText(R.string.net_error);
        ivEmpty.setImageResource(R.mipmap.icon_net_error);
    }

    /**
     * Requests one page of collected questions for the current subject.
     */
    public void loadPage(int page) {
        HttpParameterData.InputParameter inputParameter = new HttpParameterData.InputParameter();
        // The same request type is sent for both adapters; onContactRemoved fills whichever of the
        // two lists the response carries.
        inputParameter.datatype = "GetPPapersCollectList_zxxk";
        inputParameter.userId = user.getUserId();
        inputParameter.token = user.getLoginToken();
        inputParameter.sectionName = subject.getSectionName();
        inputParameter.courseName = subject.getCourseName();
        inputParameter.page = page;
        // Ten items per page; together with total, this decides in onLoadMore whether another page
        // is asked for.
        inputParameter.pageSize = 10;
        // Saved before the request so that the next ++page in onLoadMore follows this one.
        this.page = page;
        DebugLog.logMessage("获取收藏夹数据 page：" + page);
        presenter.getData(inputParameter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The topic detail screen returns isAddCollection, and a missing extra counts as 1. A
        // value below 1 means the question was un-collected, so its row at clickPosition is
        // dropped. Any other value is stored as the row's collect id: for example, 0 removes the
        // row and 345 sets collectId to 345.
        if (requestCode == 47 && data != null) {
            int remove = data.getIntExtra("isAddCollection", 1);
            if (remove < 1) {
                //清除数据
                if (clickPosition < collectList.size()) {
                    collectList.remove(clickPosition);
                    collectAdapter.notifyDataSetChanged();

                    // requireActivity throws IllegalStateException when the fragment is detached;
                    // that case is logged and the host's count is left unchanged.
                    try{
                        ((QuestionCollectActivity) requireActivity()).updateCollectCount(collectList.size());
                    }catch (IllegalStateException e){
                        DebugLog.logError(getLogTag() + e.getMessage());
                    }

                }
            } else {
                collectList.get(clickPosition).setCollectId(remove);
                collectAdapter.notifyDataSetChanged();
            }
        }
        // The study detail screen follows the same rule but answers with collectionState instead.
        if (requestCode == 25 && data != null) {
            int remove = data.getIntExtra("collectionState", 1);
            if (remove < 1) {
                //清除数据
                if (clickPosition < studyList.size()) {
                    studyList.remove(clickPosition);
                    studyAdapter.notifyDataSetChanged();
                }
            } else {
                studyList.get(clickPosition).setCollectId(remove);
                studyAdapter.notifyDataSetChanged();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onContactAdded(HttpReturnData.DecryptionData data) {

        // Code 1 means the un-collect succeeded, and the row at clickPosition is removed from the
        // list that is shown; any other code only shows a failure toast.
        if (data.code == 1) {
            if (isOtherCourse) {
                studyList.remove(clickPosition);
                showToastResId(R.string.un_collect_success);
                studyAdapter.setNewData(studyList);
                if (studyList.size() > 0) {
                    layoutEmpty.setVisibility(View.GONE);
                } else {
                    tvEmpty.setText(R.string.empty);
                    layoutEmpty.setVisibility(View.VISIBLE);
                }
            } else {
                collectList.remove(clickPosition);
                showToastResId(R.string.un_collect_success);
                collectAdapter.setNewData(collectList);

                // The host activity's count is set from the list size after the removal.
                try{
                    ((QuestionCollectActivity) requireActivity()).updateCollectCount(collectList.size());
                }catch(IllegalStateException e){
                    DebugLog.logError(getLogTag() + e.getMessage());
                }

            }
        } else {
            showToastResId(R.string.cancle_collected_fail);
        }
    }

    @Override
    public void onContactRemoved(HttpReturnData.DecryptionData mDecryptionData) {
        if (mDecryptionData.zxxkpastpapersList != null) {
            DebugLog.logMessage("mDecryptionData.zxxkpastpapersList");
            if (mDecryptionData.zxxkpastpapersList.getItems() != null) {
                // The pager is turned back into JSON and read again with a TypeToken so that Gson
                // yields CollectionQuestItem objects for the generic pager.
                Type type = new TypeToken<ListDataPager<CollectionQuestItem>>() {
                }.getType();
                ListDataPager<CollectionQuestItem> responseList = new Gson().fromJson(mDecryptionData.zxxkpastpapersList.toJson(), type);
                if (responseList != null) {
                    // Page 1 resets total and clears the list, while other pages append, so a
                    // refresh and a load-more share this path.
                    if (responseList.getCurrentPage() == 1) {
                        total = responseList.getTotalItems();
                        collectList.clear();
                    }
                    collectList.addAll(responseList.getItems());
                    DebugLog.logMessage("total:" + total + "获取收藏数据：" + responseList.getItems().size());
                }
                collectAdapter.notifyDataSetChanged();
            }
            // The empty state for collectList is judged only when this response carried its list.
            if (collectList.size() > 0) {
                layoutEmpty.setVisibility(View.GONE);
            } else {
                tvEmpty.setText(R.string.empty);
                layoutEmpty.setVisibility(View.VISIBLE);
                ivEmpty.setImageResource(R.mipmap.icon_data_empty);
            }
        }
        // The other list format fills studyList with the same reset-or-append rule.
        if (mDecryptionData.pastpapersList != null) {
            DebugLog.logMessage("mDecryptionData.pastpapersList");
            StudyDataList data = mDecryptionData.pastpapersList;
            if (data != null) {
                if (data.getCurrentPage() == 1) {
                    total = data.getTotalItems();
                    studyList.clear();
                }
                studyList.addAll(data.getItems());
                layoutEmpty.setVisibility(View.GONE);
                DebugLog.logMessage("total:" + total + "获取其他收藏数据：" + data.getItems().size());


            }
            studyAdapter.notifyDataSetChanged();
            if (studyList.size() > 0) {
                layoutEmpty.setVisibility(View.GONE);
            } else {
                tvEmpty.setText(R.string.empty);
                ivEmpty.setImageResource(R.mipmap.icon_data_empty);
                layoutEmpty.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void updateData(QuestionSubject mSubject) {
        this.subject = mSubject;
        // A subject with exactly this course name uses studyAdapter and studyList; every other
        // name uses collectAdapter and collectList.
        if ("其他".equals(subject.getCourseName())) {
            DebugLog.logMessage("其他");
            isOtherCourse = true;
            rcvList.setAdapter(studyAdapter);
        } else {
            isOtherCourse = false;
            DebugLog.logMessage("一般科目");
            rcvList.setAdapter(collectAdapter);
        }
        // Choosing a subject always restarts at page 1, which clears the chosen list when the
        // response arrives.
        loadPage(1);

    }

    /**
     * Builds the addprint parameters handed to the topic detail screen: module 9, question id 0,
     * and the current user, IP, device id, app version and platform name.
     */
    private HttpParameterData.InputParameter createPrintParameter() {
        HttpParameterData.InputParameter input = new HttpParameterData.InputParameter();
        input.datatype = "addprint";
        input.moduleId = 9;
        input.userId = UserSession.getInstance().getCurrentUser(getActivity()).getUserId();
        input.questionsId = 0;
        input.IP = IpUtils.getIpAddress(getActivity());
        input.machineCode = CommonUtils.getDeviceId((Context) getActivity());
        input.version = CommonUtils.getVersionName(getActivity());
        input.platform = CommonUtils.getPlatformName((Context) getActivity());
        return input;
    }

}
