/*
 * Binds TopicSelectActivity's views and sends clicks on both date labels to its clickTime method.
 * Each date view is looked up once and used both as a field and as a click source. Each is also
 * kept in a private field so that unbind can remove its listener. The listeners are debouncing
 * ones, so closely repeated taps are ignored. unbind clears the target first, so a second call
 * throws.
 */
package cn.quavero.XGWangYi.ui.studyprint;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.quavero.XGWangYi.R;

/**
 * Binds the TopicSelectActivity views.
 */
public class TopicSelectActivity_ViewBinding implements Unbinder {
  private TopicSelectActivity target;

  private View startTimeView;
  private View endTimeView;

  public TopicSelectActivity_ViewBinding(final TopicSelectActivity target, View source) {
    this.target = target;

    View view;
    target.ivBack = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    view = Utils.findRequiredView(source, cn.quavero.XGWangYi.R.id.tv_start_time, "field 'tvStartTime' and method 'clickTime'");
    // castView checks that the view already found is a TextView, reusing it instead of looking it
    // up a second time.
    target.tvStartTime = Utils.castView(view, cn.quavero.XGWangYi.R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
    startTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickTime(v);
      }
    });
    view = Utils.findRequiredView(source, cn.quavero.XGWangYi.R.id.tv_end_time, "field 'tvEndTime' and method 'clickTime'");
    target.tvEndTime = Utils.castView(view, cn.quavero.XGWangYi.R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
    endTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickTime(v);
      }
    });
    target.btnSure = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.btn_sure, "field 'btnSure'", TextView.class);
    target.rcvTopic = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.rcv_topic, "field 'rcvTopic'", RecyclerView.class);
    target.rcvYear = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.rcv_year, "field 'rcvYear'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    TopicSelectActivity target = this.target;
    // A cleared target means unbind already ran, so a repeat call fails here.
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

    // Removing the listeners drops the anonymous classes' hold on the activity through the
    // captured target.
    startTimeView.setOnClickListener(null);
    startTimeView = null;
    endTimeView.setOnClickListener(null);
    endTimeView = null;
  }
}
