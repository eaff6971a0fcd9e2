/*
 * Shows a row of tags in a flow layout, ending with an add tag whose id is -1, above a four-column
 * grid of custom sections that starts empty. Clicking an ordinary tag marks it selected and
 * redraws all tags. Clicking the add tag inserts a new one, and a long click removes the tag from
 * the list. Only onCreate does any work; the other lifecycle hooks and onClick are empty.
 */
package cn.quavero.XGWangYi.ui.questions;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.adapter2.CustomSectionAdapter;
import cn.quavero.XGWangYi.base.BaseActivity;
import cn.quavero.XGWangYi.entity.xuekewang.CustomSection;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.androidlibrary.flowlayout.FlowLabel;
import cn.quavero.androidlibrary.flowlayout.FlowLayout;
import cn.quavero.androidlibrary.flowlayout.OnTagClickListener;

import java.util.ArrayList;
import java.util.List;

public class CollectTypeActivity extends BaseActivity implements View.OnClickListener {

  FlowLayout mFlowLayout;
  RecyclerView mRecyclerView;

  private List<FlowLabel> tagList;
  CustomSectionAdapter sectionAdapter;

  @Override
  protected void findViewById() {

  }

  @Override
  protected void setListener() {

  }

  @Override
  protected void init() {

  }

  @Override
  protected void reLayout() {

  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_collect_type);
    // Binding fills mRecyclerView, which the code below uses without looking it up; mFlowLayout is
    // then fetched again by id.
    ButterKnife.bind(this);
    mFlowLayout = findViewById(R.id.label_flow);
    tagList = new ArrayList<>();
    FlowLabel flowLabel = new FlowLabel(-1 + "", "新增标签");
    tagList.add(flowLabel);

    List<CustomSection> customSectionList = new ArrayList<>();
    sectionAdapter = new CustomSectionAdapter(customSectionList);
    mRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
    mRecyclerView.setAdapter(sectionAdapter);

    mFlowLayout.setTags(tagList);
    mFlowLayout.setOnTagClickListener(new OnTagClickListener() {
      @Override
      public void onTagClick(FlowLabel flowLabel) {
        DebugLog.logInfo(" click " + flowLabel.text);
        if (!flowLabel.id.equals("-1")) {

          mFlowLayout.setSelectTagId(flowLabel.id);
          // Each change redraws the whole row from tagList.
          mFlowLayout.removeAllViews();
          mFlowLayout.setTags(tagList);

        } else {
          // the "-1" tag adds a new tag just before itself
          int index = tagList.size() - 1;

          // The new tag's id and label number are its insert index. Starting from [add], the first
          // tag gets id 0, giving [0, add], and the next gets 1, giving [0, 1, add].
          tagList.add(index, new FlowLabel(index + "", "标签" + index));
          mFlowLayout.removeAllViews();
          mFlowLayout.setTags(tagList);
        }
      }

      @Override
      public void onTagSelected(FlowLabel flowLabel) {
      }

      @Override
      public void onTagLongClick(FlowLabel flowLabel) {
        DebugLog.logInfo("  onTagLongClick   ");
        tagList.remove(flowLabel);
        mFlowLayout.setTags(tagList);
      }
    });
  }

  @Override
  public void onClick(View v) {

  }
}
