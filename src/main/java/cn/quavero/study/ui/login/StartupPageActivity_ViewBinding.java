/*
 * Binds tvVersion and rlRoot in StartupPageActivity and forwards clicks on the root source view to
 * onViewClicked. unbind clears them once and throws if called again.
 */
package cn.quavero.study.ui.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.quavero.study.R;

public class StartupPageActivity_ViewBinding implements Unbinder {
  private StartupPageActivity target;

  private View rootView;

  @UiThread
  public StartupPageActivity_ViewBinding(final StartupPageActivity activity, View source) {
    this.target = activity;

    View view;
    activity.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
    activity.rlRoot = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rlRoot'", RelativeLayout.class);
    // The listener goes on source itself, the root passed to bind, rather than on a looked-up
    // child view.
    view = source;
    rootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StartupPageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvVersion = null;
    target.rlRoot = null;

    rootView.setOnClickListener(null);
    rootView = null;
  }
}
