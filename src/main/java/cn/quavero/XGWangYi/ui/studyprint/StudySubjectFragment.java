/*
 * Shows the subjects of one grade in a three-column grid and opens the content list for the tapped
 * subject. initData reads the module id and the grade JSON from the arguments, binds
 * SubjectAdapter to the grade's course list and shows the empty layout when that list is empty. A
 * tap opens StudyTopicContentListActivity for modules 100 and 200 and StudyContentListActivity
 * otherwise, passing the course JSON and module id.
 */
package cn.quavero.XGWangYi.ui.studyprint;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.adapter3.SubjectAdapter;
import cn.quavero.XGWangYi.base.BaseFragment;
import cn.quavero.XGWangYi.base.JsonUtils;
import cn.quavero.XGWangYi.entity.study.Grade;
import cn.quavero.XGWangYi.entity.study.TSubjectTypeList;
import cn.quavero.XGWangYi.utils.DebugLog;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class StudySubjectFragment extends BaseFragment {
    public List<TSubjectTypeList> subjectTypes;
    String gradeJson;
    SubjectAdapter adapter;
    RecyclerView recyclerView;
    Grade grade;
    int moduleId;
    LinearLayout layoutEmpty;
    protected void bindListeners() {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
                Intent intent;
                if(moduleId==200||moduleId==100){
                    intent = new Intent(getActivity(), StudyTopicContentListActivity.class);
                }else{
                    intent = new Intent(getActivity(), StudyContentListActivity.class);
                }
                // Module ids above 199 refuse a subject whose count is below 1 and show a tip;
                // nothing is started, even though the intent is already built.
                if (moduleId > 199 && subjectTypes.get(position).getCount() < 1) {
                    showTip("该科目还没有收藏哦，赶快去添加收藏吧");
                    return;
                }
                // Reads the course from grade.getPpCourse(), the same list the adapter shows as
                // subjectTypes, so the position matches.
                intent.putExtra("StudyNovKey", grade.getPpCourse().get(position).toJson());
                intent.putExtra("StudyModuleKey", moduleId);
                startActivity(intent);

                // Analytics events are logged only for modules 102, 202, 101 and 301, with the
                // course name as label.
                switch (moduleId) {
                    case 202:
                    case 102:
                        MobclickAgent.onEvent(context, "answeringSkills_itemList", subjectTypes.get(position).getCourseName());
                        break;
                    case 301:
                    case 101:
                        MobclickAgent.onEvent(context, "formulaPrint_itemList", subjectTypes.get(position).getCourseName());
                        break;
                }
            }

        });
    }

    protected void initData() {
        moduleId = getArguments().getInt("StudyModuleKey");
        gradeJson = getArguments().getString("StudyNovKey");
        // Without grade JSON the host activity is finished.
        if (gradeJson == null) {
            getActivity().finish();
        }
        grade = JsonUtils.jsonStrToObject(gradeJson, Grade.class);
        subjectTypes = grade.getPpCourse();
        adapter = new SubjectAdapter(subjectTypes, moduleId);
        // Three columns, vertical scrolling, not reversed.
        GridLayoutManager manager = new GridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        if (subjectTypes.size() < 1) {
            recyclerView.setVisibility(View.GONE);
            layoutEmpty.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            layoutEmpty.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_study_subject_list, null);
        DebugLog.logMessage("FragmentSublist onCreateView");
        // Views are found before initData, which sets their adapter and visibility; listeners come
        // last because they attach to the adapter built there.
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rcv_search_list);
        layoutEmpty = (LinearLayout) findView(R.id.layout_empty);
        initData();
        bindListeners();
        return rootView;
    }
}
