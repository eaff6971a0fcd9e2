/*
 * Shows the modules of a Chinese-study navigation object as a three-column grid and opens a
 * content list for the tapped module. onCreateView binds the views. initData then builds the
 * adapter from the JSON passed under "StudyNovKey", and initListeners attaches the click handler
 * to the adapter that initData created. The module type read from "StudyModuleKey" is passed on
 * unchanged to the next screen.
 */
package cn.quavero.XGWangYi.ui.studyprint;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.adapter3.ChineseModuleGradeAdapter;
import cn.quavero.XGWangYi.base.BaseFragment;
import cn.quavero.XGWangYi.base.JsonUtils;
import cn.quavero.XGWangYi.entity.study.ChineseModule;
import cn.quavero.XGWangYi.entity.study.ChineseStudyNov;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.PropertiesUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 汉语学习模块列表，点击进入对应模块的内容列表
 */
public class ChineseModuleListFragment extends BaseFragment {

  RecyclerView moduleRecycler;

  LinearLayout emptyLayout;
  TextView emptyText;
  ChineseModuleGradeAdapter moduleAdapter;
  /**
   * Modules parsed from the arguments; the click handler indexes this list by adapter position, so
   * it must be the same list the adapter was built with.
   */
  public List<ChineseModule> moduleList;
  public int studyModule;

  protected void initData() {
    // Requires arguments that carry "StudyNovKey" JSON parsing to a ChineseStudyNov; only the
    // module list inside it may be null or empty.
    studyModule = getArguments().getInt("StudyModuleKey");
    ChineseStudyNov studyNov = JsonUtils
        .jsonStrToObject(getArguments().getString("StudyNovKey"),
            ChineseStudyNov.class);
    moduleList = studyNov.getModleList();
    // A null or empty list shows the empty layout, but the adapter is still created either way so
    // initListeners has something to attach to.
    if (moduleList != null && moduleList.size() > 0) {
      emptyLayout.setVisibility(View.GONE);
      emptyText.setText(R.string.empty);
    } else {
      emptyLayout.setVisibility(View.VISIBLE);
    }

    moduleAdapter = new ChineseModuleGradeAdapter(moduleList, studyModule);
    GridLayoutManager gridLayout = new GridLayoutManager(context, 3, RecyclerView.VERTICAL, false);

    moduleRecycler.setLayoutManager(gridLayout);
    moduleRecycler.setAdapter(moduleAdapter);
  }

  protected void initListeners() {

    moduleAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Records an Umeng analytics event tagged with the module name before navigating.
        MobclickAgent.onEvent(context, "learnChinese_itemList",
            moduleList.get(position).getModuleName());
        Intent intent;
        // The module named "汉字" gets its own content-list screen; every other module name uses the
        // generic one.
        if (moduleList.get(position).getModuleName().equals("汉字")) {
          intent = new Intent(getActivity(), ChineseCharContentListActivity.class);
        } else {
          intent = new Intent(getActivity(), ChineseContentListActivity.class);
        }


        // Also counts the tap in local properties, keyed by the module name prefixed with "汉语".
        PropertiesUtil.saveProperty(context, "汉语"+moduleList.get(position).getModuleName() , "进入汉语"+moduleList.get(position).getModuleName(), "点击汉"+moduleList.get(position).getModuleName()+"的频次");
        // The tapped module is sent as JSON under the same "StudyNovKey" name this fragment reads,
        // with the unchanged module type alongside.
        intent.putExtra("StudyNovKey", moduleList.get(position).toJson());
        intent.putExtra("StudyModuleKey", studyModule);
        startActivity(intent);
      }
    });

  }



  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.fragment_study_subject_list, null);
    DebugLog.logMessage("FragmChineseModulelist onCreateView");
    // Views must be bound before initData, which toggles the empty layout and attaches the
    // adapter, and initData must run before initListeners.
    moduleRecycler = rootView.findViewById(R.id.rcv_list);
    emptyLayout = rootView.findViewById(R.id.empty_layout);
    emptyText = rootView.findViewById(R.id.empty_text);
    // 初始化布局
    initData();
    initListeners();
    return rootView;
  }

}
