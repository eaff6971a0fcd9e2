/*
 * Connects AboutFragment's view fields and its OnClicked handler to the inflated layout, and
 * undoes that in unbind. The constructor looks up each required view in source by id and fails if
 * one is missing. The three tappable rows get debouncing listeners that forward the tapped view to
 * target.OnClicked, which switches on its id. unbind may run only once; it nulls the fragment's
 * fields, removes the listeners and drops its own references.
 */
package cn.quavero.study.ui.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.quavero.XGWangYi.R;

public class AboutFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; a null here is how unbind detects a second call.
   */
  private AboutFragment target;

  /**
   * The row views are held only so unbind can remove their listeners.
   */
  private View rlCheckNewVersion;

  private View rlUserAgreement;

  private View rlPrivatePolicy;

  @UiThread
  public AboutFragment_ViewBinding(final AboutFragment target, View source) {
    this.target = target;

    View view;
    // The description string names the field in the error raised when the view is absent or is not
    // an ImageView.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, cn.smssdk.gui.R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivRedPoint = Utils.findRequiredViewAsType(source, cn.quavero.study.R.id.iv_point, "field 'ivRedPoint'", ImageView.class);
    target.tvAppVersion = Utils.findRequiredViewAsType(source, cn.quavero.study.R.id.tv_app_version, "field 'tvAppVersion'", TextView.class);
    view = Utils.findRequiredView(source, cn.quavero.study.R.id.rl_check_new_version, "method 'OnClicked'");
    rlCheckNewVersion = view;
    // The debouncing listener drops extra clicks in the same frame, so a double tap does not open
    // two pages or run two checks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, cn.quavero.study.R.id.rl_user_agreement, "method 'OnClicked'");
    rlUserAgreement = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, cn.quavero.study.R.id.rl_private_policy, "method 'OnClicked'");
    rlPrivatePolicy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.ivRedPoint = null;
    target.tvAppVersion = null;

    // Removing the listeners stops the row views from holding a path back to the fragment.
    rlCheckNewVersion.setOnClickListener(null);
    rlCheckNewVersion = null;
    rlUserAgreement.setOnClickListener(null);
    rlUserAgreement = null;
    rlPrivatePolicy.setOnClickListener(null);
    rlPrivatePolicy = null;
  }
}
