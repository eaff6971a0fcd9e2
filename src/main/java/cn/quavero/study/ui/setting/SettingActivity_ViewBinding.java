/*
 * Fills SettingActivity's four view fields from its layout and sends clicks on the four setting
 * rows and the exit text to OnClicked. The back icon gets its listener from SettingActivity itself
 * instead.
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
import cn.quavero.study.view.SwitchMain;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value means the bindings are already gone.
   */
  private SettingActivity target;

  /**
   * These views are stored only so unbind can detach their click listeners; none of them is a
   * field on SettingActivity.
   */
  private View safeView;
  private View clearView;
  private View commonProblemsView;
  private View aboutAppView;
  private View exitView;

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, cn.smssdk.gui.R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvCurAppVersion = Utils.findRequiredViewAsType(source, cn.quavero.study.R.id.tv_cuurent_app_version, "field 'tvCurAppVersion'", TextView.class);
    target.switchTime = Utils.findRequiredViewAsType(source, cn.quavero.study.R.id.switch_time, "field 'switchTime'", SwitchMain.class);
    view = Utils.findRequiredView(source, cn.quavero.study.R.id.rl_setting_safe, "method 'OnClicked'");
    safeView = view;
    // Each clicked view is passed on, and OnClicked chooses the action by its id. The debouncing
    // listener lets one click through until the main thread resets it, so a double tap opens one
    // page.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, cn.quavero.study.R.id.rl_setting_clear, "method 'OnClicked'");
    clearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, cn.quavero.study.R.id.rl_setting_common_problems, "method 'OnClicked'");
    commonProblemsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, cn.quavero.study.R.id.rl_setting_about_app, "method 'OnClicked'");
    aboutAppView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, cn.quavero.study.R.id.tv_exit, "method 'OnClicked'");
    exitView = view;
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
    // A second call throws. Otherwise the field references and the five click listeners are all
    // cleared, so the activity's views are no longer held here.
    SettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.tvCurAppVersion = null;
    target.switchTime = null;

    safeView.setOnClickListener(null);
    safeView = null;
    clearView.setOnClickListener(null);
    clearView = null;
    commonProblemsView.setOnClickListener(null);
    commonProblemsView = null;
    aboutAppView.setOnClickListener(null);
    aboutAppView = null;
    exitView.setOnClickListener(null);
    exitView = null;
  }
}
