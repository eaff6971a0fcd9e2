/*
 * Lets the user pick one topic, one year and a date range for a subject, then returns the picks to
 * the caller. The subject passed as JSON in the intent supplies the two option lists. Each list is
 * shown in a four-column grid, where a tap leaves only that item checked and records its position.
 * Start and end dates are kept as yyyy-MM-dd text, read from and saved to preferences, and the end
 * date defaults to today. Confirming checks the range and, if it holds, saves the dates and
 * finishes with RESULT_OK carrying both positions.
 */
package cn.quavero.XGWangYi.ui.studyprint;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.adapter3.SelectTypeAdapter;
import cn.quavero.XGWangYi.base.BaseActivity;
import cn.quavero.XGWangYi.base.JsonUtils;
import cn.quavero.XGWangYi.entity.study.TSubjectTypeList;
import cn.quavero.XGWangYi.entity.study.TypeSub;
import cn.quavero.XGWangYi.utils.PreferenceStore;
import cn.quavero.XGWangYi.wheelSelector.WheelDatePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class TopicSelectActivity extends BaseActivity {
  ImageView ivBack;
  private Unbinder unbinder;
  TextView tvTitle;
  TextView tvRight;
  TextView tvStartTime;
  TextView tvEndTime;
  TextView btnSure;
  RecyclerView rcvTopic;
  RecyclerView rcvYear;

  /**
   * Parsed from the StudyNovKey extra; its type and year lists back the two grids.
   */
  TSubjectTypeList subjectType;

  List<TypeSub> topicList;
  List<TypeSub> yearList;
  SelectTypeAdapter topicAdapter;
  SelectTypeAdapter yearAdapter;

  String startTime;
  String endTime;
  SimpleDateFormat dateFormat;

  /**
   * Both stay 0 when nothing is tapped, so the first topic and the first year are returned by
   * default.
   */
  private int topicPosition;
  private int yearPosition;
  /**
   * Extra keys under which the chosen positions are returned to the caller.
   */
  public static String topicPositionKey = "keyTopicPosition";
  public static String yearPositionKey = "keyYearPosition";

  @Override
  protected void findViewById() {

  }

  @Override
  protected void init() {
    tvTitle.setText(R.string.study_select);
    tvRight.setVisibility(View.GONE);

    getIntent().getIntExtra("StudyModuleKey", 100);


    subjectType = JsonUtils.jsonStrToObject(getIntent().getStringExtra("StudyNovKey"), TSubjectTypeList.class);

    topicList = subjectType.getPpType();
    yearList = subjectType.getYear();


    GridLayoutManager layoutManager = new GridLayoutManager(mContext, 4, GridLayoutManager.VERTICAL, false);
    rcvTopic.setLayoutManager(layoutManager);
    // The adapters are built from the same list objects the click handlers change, so a changed
    // check flag appears after notifyDataSetChanged.
    topicAdapter = new SelectTypeAdapter(topicList);
    rcvTopic.setAdapter(topicAdapter);

    GridLayoutManager layoutManager2 = new GridLayoutManager(mContext, 4, GridLayoutManager.VERTICAL, false);
    rcvYear.setLayoutManager(layoutManager2);
    yearAdapter = new SelectTypeAdapter(yearList);
    rcvYear.setAdapter(yearAdapter);

    dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    // If the stored start time is empty, the label stays empty, and confirming fails to parse it
    // until a date is picked.
    startTime = PreferenceStore.getTopicStartTime(mContext);
    endTime = PreferenceStore.getTopicEndaTime(mContext);
    if (TextUtils.isEmpty(endTime)) {
      endTime = dateFormat.format(new Date());
    }
    tvStartTime.setText(startTime);
    tvEndTime.setText(endTime);


  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_topic_select);
    unbinder = ButterKnife.bind(this);

    init();
    setListener();
  }

  @Override
  protected void onDestroy() {
    unbinder.unbind();
    super.onDestroy();
  }

  @Override
  protected void reLayout() {

  }

  @Override
  protected void setListener() {
    ivBack.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        finish();
      }
    });

    topicAdapter.setOnItemClickListener(new com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
        // Single selection: every flag is cleared before the tapped one is set, then the whole
        // grid redraws.
        for (TypeSub typeSub : topicList) {
          typeSub.setChek(false);
        }
        topicList.get(position).setChek(true);
        topicPosition = position;
        topicAdapter.notifyDataSetChanged();

      }
    });
    yearAdapter.setOnItemClickListener(new com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
        for (TypeSub typeSub : yearList) {
          typeSub.setChek(false);
        }
        yearList.get(position).setChek(true);
        yearPosition = position;
        yearAdapter.notifyDataSetChanged();

      }
    });

    btnSure.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        startTime = tvStartTime.getText().toString();
        endTime = tvEndTime.getText().toString();
        try {
          // A label that is not yyyy-MM-dd, such as an empty start, goes to the catch and shows
          // the invalid-time toast. Equal dates pass, because only a start strictly after the end
          // is rejected.
          Date date1 = dateFormat.parse(startTime);
          Date date2 = dateFormat.parse(endTime);
          if (date1.after(date2)) {

            showShortToast("开始时间不能晚于结束时间");
            return;

          }

          Intent intent = new Intent();
          intent.putExtra(topicPositionKey, topicPosition);
          intent.putExtra(yearPositionKey, yearPosition);
          // The dates are saved only after the check passes, so the next opening starts from the
          // accepted range.
          PreferenceStore.setTopicStartTime(mContext, startTime);
          PreferenceStore.setTopicEndaTime(mContext, endTime);
          TopicSelectActivity.this.setResult(RESULT_OK, intent);
          TopicSelectActivity.this.finish();
        } catch (ParseException e) {
          e.printStackTrace();
          showShortToast("时间不正确");

        }


      }
    });
  }

  /**
   * Highlights the tapped date field, gives the other field the plain color, and opens the picker
   * in start or end mode.
   */
  public void clickTime(View view) {
    switch (view.getId()) {
      case R.id.tv_start_time:
        tvStartTime.setTextColor(mContext.getResources().getColor(R.color.mainText));
        tvEndTime.setTextColor(mContext.getResources().getColor(R.color.mainTextBlack));
        showDatePicker(true);
        break;
      case R.id.tv_end_time:
        tvEndTime.setTextColor(mContext.getResources().getColor(R.color.mainText));
        tvStartTime.setTextColor(mContext.getResources().getColor(R.color.mainTextBlack));
        showDatePicker(false);
        break;
    }


  }

  public void showDatePicker(final boolean isStart) {
    WheelDatePicker picker = new WheelDatePicker(this);
    picker.show();
    picker.setPickerType(2);

    //默认框的时间
    try {
      picker.setStartMode(isStart);
      if (isStart) {
        // An unparseable label is caught below, and the picker keeps its own initial date.
        picker.setSelectedDate(dateFormat.parse(tvStartTime.getText().toString()));
      } else {
        picker.setSelectedDate(dateFormat.parse(tvEndTime.getText().toString()));
      }
    } catch (ParseException e) {
      e.printStackTrace();
    }

    picker.setOnDateSelectListener(new WheelDatePicker.OnDateSelectListener() {
      @Override
      public boolean onDateSelect(View v, Date date) {
        try {
          // Dates before the fixed cutoff are refused with a toast and leave the label unchanged;
          // any other date is written into the field the picker was opened for.
          if (date.before(dateFormat.parse("2019-08-01"))) {
            showShortToast("19年08月01日前，后台没数据哦");
            return false;
          }
          String dateStr = dateFormat.format(date);
          if (isStart) {
            tvStartTime.setText(dateStr);
          } else {
            tvEndTime.setText(dateStr);
          }
        } catch (ParseException e) {
          e.printStackTrace();
        }
        return false;
      }
    });

  }
}
