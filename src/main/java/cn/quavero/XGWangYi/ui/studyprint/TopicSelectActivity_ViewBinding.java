package cn.quavero.XGWangYi.ui.studyprint;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.c.b;
import butterknife.c.c_2;

import cn.quavero.XGWangYi.R;

/**
 * Binds the TopicSelectActivity views. tv_title and tv_right come from the imported cn.smssdk.gui
 * R class; every other id uses the app's own R.
 */
public class TopicSelectActivity_ViewBinding implements Unbinder {
  private TopicSelectActivity target;

  /**
   * Kept so unbind can remove the click listeners that send both date labels to clickTime.
   */
  private View startTimeView;
  private View endTimeView;

  public TopicSelectActivity_ViewBinding(final TopicSelectActivity target, View source) {
    this.target = target;

    View view;
    target.ivBack = c_2.b(source, cn.quavero.XGWangYi.R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = c_2.b(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvRight = c_2.b(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    view = c_2.a(source, cn.quavero.XGWangYi.R.id.tv_start_time, "field 'tvStartTime' and method 'clickTime'");
    target.tvStartTime = c_2.a(view, cn.quavero.XGWangYi.R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
    startTimeView = view;
    view.setOnClickListener(new b() {
      @Override
      public void a(View v) {
        target.clickTime(v);
      }
    });
    view = c_2.a(source, cn.quavero.XGWangYi.R.id.tv_end_time, "field 'tvEndTime' and method 'clickTime'");
    target.tvEndTime = c_2.a(view, cn.quavero.XGWangYi.R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
    endTimeView = view;
    view.setOnClickListener(new b() {
      @Override
      public void a(View v) {
        target.clickTime(v);
      }
    });
    target.btnSure = c_2.b(source, cn.quavero.XGWangYi.R.id.btn_sure, "field 'btnSure'", TextView.class);
    target.rcvTopic = c_2.b(source, cn.quavero.XGWangYi.R.id.rcv_topic, "field 'rcvTopic'", RecyclerView.class);
    target.rcvYear = c_2.b(source, cn.quavero.XGWangYi.R.id.rcv_year, "field 'rcvYear'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    TopicSelectActivity target = this.target;
    // Unbind works once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.tvStartTime = null;
    target.tvEndTime = null;
    target.btnSure = null;
    target.rcvTopic = null;
    target.rcvYear = null;

    // Removing these listeners stops the labels from calling into the activity after unbind.
    startTimeView.setOnClickListener(null);
    startTimeView = null;
    endTimeView.setOnClickListener(null);
    endTimeView = null;
  }
}
