/*
 * Attaches TemplateListActivity's layout views to its fields and routes the clicks of six of them
 * to its onClick. The constructor looks up each view by id in the given source view. The five row
 * headers and the back icon get a listener that forwards to target.onClick, and each of these is
 * kept in its own field. unbind reverses this: it nulls every field it set on the activity and
 * detaches the six listeners. It may run only once.
 */
package cn.quavero.study.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.quavero.study.R;

public class TemplateListActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind, whose null check uses this field to detect a second call.
   */
  private TemplateListActivity target;

  /**
   * These views are kept only so that unbind can remove the listeners set on them.
   */
  private View memoClickView;
  private View toDoListClickView;
  private View funnyClickView;
  private View confessionClickView;
  private View festivalClickView;
  private View backClickView;

  @UiThread
  public TemplateListActivity_ViewBinding(final TemplateListActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView reports an error if the id is absent from the layout; the description
    // string names the field and method for that message.
    view = Utils.findRequiredView(source, R.id.rl_memo, "field 'rlMemo' and method 'onClick'");
    target.rlMemo = Utils.a(view, R.id.rl_memo, "field 'rlMemo'", RelativeLayout.class);
    memoClickView = view;
    // Every click listener here forwards to the same target.onClick, which tells the six views
    // apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_todolist, "field 'rlToDoList' and method 'onClick'");
    target.rlToDoList = Utils.a(view, R.id.rl_todolist, "field 'rlToDoList'", RelativeLayout.class);
    toDoListClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_funny, "field 'rlFunny' and method 'onClick'");
    target.rlFunny = Utils.a(view, R.id.rl_funny, "field 'rlFunny'", RelativeLayout.class);
    funnyClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_confession, "field 'rlConfession' and method 'onClick'");
    target.rlConfession = Utils.a(view, R.id.rl_confession, "field 'rlConfession'", RelativeLayout.class);
    confessionClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_festival, "field 'rlFestival' and method 'onClick'");
    target.rlFestival = Utils.a(view, R.id.rl_festival, "field 'rlFestival'", RelativeLayout.class);
    festivalClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The banner views are bound without a click listener, so unbind only nulls their fields.
    target.rlBanner = Utils.b(source, R.id.rl_banner, "field 'rlBanner'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.a(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    backClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ivBanner = Utils.b(source, R.id.iv_template_banner, "field 'ivBanner'", ImageView.class);
    target.tvBack = Utils.b(source, R.id.tv_left, "field 'tvBack'", TextView.class);
    // The title id is taken from cn.smssdk.gui.R rather than from the app's own R class.
    target.tvTitle = Utils.b(source, cn.smssdk.gui.R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvPrint = Utils.b(source, R.id.tv_right, "field 'tvPrint'", TextView.class);
    target.rcvMemo = Utils.b(source, R.id.rcv_memo, "field 'rcvMemo'", RecyclerView.class);
    target.rcvToDoList = Utils.b(source, R.id.rcv_todolist, "field 'rcvToDoList'", RecyclerView.class);
    target.rcvFunny = Utils.b(source, R.id.rcv_funny, "field 'rcvFunny'", RecyclerView.class);
    target.rcvConfession = Utils.b(source, R.id.rcv_confession, "field 'rcvConfession'", RecyclerView.class);
    target.rcvFestival = Utils.b(source, R.id.rcv_festival, "field 'rcvFestival'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TemplateListActivity target = this.target;
    // A second call finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    target.rlMemo = null;
    target.rlToDoList = null;
    target.rlFunny = null;
    target.rlConfession = null;
    target.rlFestival = null;
    target.rlBanner = null;
    target.ivBack = null;
    target.ivBanner = null;
    target.tvBack = null;
    target.tvTitle = null;
    target.tvPrint = null;
    target.rcvMemo = null;
    target.rcvToDoList = null;
    target.rcvFunny = null;
    target.rcvConfession = null;
    target.rcvFestival = null;

    // Setting each listener to null drops the anonymous listener, and with it that listener's
    // reference to the activity.
    memoClickView.setOnClickListener(null);
    memoClickView = null;
    toDoListClickView.setOnClickListener(null);
    toDoListClickView = null;
    funnyClickView.setOnClickListener(null);
    funnyClickView = null;
    confessionClickView.setOnClickListener(null);
    confessionClickView = null;
    festivalClickView.setOnClickListener(null);
    festivalClickView = null;
    backClickView.setOnClickListener(null);
    backClickView = null;
  }
}
