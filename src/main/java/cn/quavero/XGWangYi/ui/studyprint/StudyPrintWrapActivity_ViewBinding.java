/*
 * Wires StudyPrintWrapActivity's layout to its fields and click handler for ButterKnife. The
 * constructor binds five view fields and gives iv_right, iv_back, iv_down and iv_up a listener
 * that forwards each click to target.onClick. It keeps those four views so unbind() can detach the
 * listeners and null the fields again.
 */
package cn.quavero.XGWangYi.ui.studyprint;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.view.NumberProgress;

public class StudyPrintWrapActivity_ViewBinding implements Unbinder {

  private StudyPrintWrapActivity target;

  /**
   * These clickable views are kept only so unbind() can remove their listeners; of them, only
   * iv_right is also a field of the activity.
   */
  private View viewIvBack;

  private View viewIvRight;

  private View viewIvUp;

  private View viewIvDown;

  public StudyPrintWrapActivity_ViewBinding(final StudyPrintWrapActivity target, View source) {
    this.target = target;

    View view;
    target.mTvTitle = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.tv_title, "field 'mTvTitle'", TextView.class);
    // iv_right is both a field and a click source, so it is found once, cast into mIvRight, and
    // then given the listener.
    view = Utils.findRequiredView(source, R.id.iv_right, "field 'mIvRight' and method 'onClick'");
    target.mIvRight = Utils.castView(view, R.id.iv_right, "field 'mIvRight'", ImageView.class);
    viewIvRight = view;
    // DebouncingOnClickListener drops extra clicks that arrive while an earlier one is still
    // pending, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
    target.mScrollPreview =
        Utils.findRequiredViewAsType(source, R.id.scroll_preview, "field 'mScrollPreview'", NestedScrollView.class);
    target.mSizeProgress =
        Utils.findRequiredViewAsType(source, R.id.size_progress, "field 'mSizeProgress'", NumberProgress.class);
    // iv_back has no field in the activity, so it is looked up only to attach the click handler.
    view =
        Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view =
        Utils.findRequiredView(source, R.id.iv_down, "method 'onClick'");
    viewIvDown = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view =
        Utils.findRequiredView(source, R.id.iv_up, "method 'onClick'");
    viewIvUp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    StudyPrintWrapActivity target = this.target;
    // A second call throws, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mIvRight = null;
    target.mTvContent = null;
    target.mScrollPreview = null;
    target.mSizeProgress = null;

    // Removing each listener breaks the link from the view back to the activity through its
    // anonymous listener class.
    viewIvRight.setOnClickListener(null);
    viewIvRight = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewIvDown.setOnClickListener(null);
    viewIvDown = null;
    viewIvUp.setOnClickListener(null);
    viewIvUp = null;
  }
}
