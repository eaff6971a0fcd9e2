/*
 * Wires SettingActivity's views and click handling to an inflated layout. The constructor looks up
 * eight display views by id and writes them into the activity's fields. It then attaches a
 * debouncing click listener to eight more views, all of which forward to the activity's single
 * OnClicked method. The clicked views are kept in fields so that unbind can later detach those
 * listeners and drop every reference, after which this binding cannot be used again.
 */
package cn.quavero.XGWangYi.ui.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.quavero.XGWangYi.view.SwitchMain;
import cn.quavero.XGWangYi.R;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind runs. unbind sets it to null and uses that null as its guard
   * against running twice.
   */
  private SettingActivity target;

  /**
   * The clickable views are stored only so unbind can remove their listeners. The display views
   * need no such field because they live on the target itself.
   */
  private View viewSettingSafe;

  private View viewSettingClear;

  private View viewCommonProblems;

  private View viewAboutApp;

  private View viewExit;

  private View viewGuid;

  private View viewFeedback;

  private View viewMachmine;

  /**
   * Every lookup here is a required one. If an id is missing from the source layout, or a view has
   * the wrong type, construction fails at once instead of leaving a null field in the activity.
   */
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    target.ivBack = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvCurAppVersion = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.tv_cuurent_app_version, "field 'tvCurAppVersion'", TextView.class);
    target.switchTime = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.switch_time, "field 'switchTime'", SwitchMain.class);
    target.switchAutoPrint = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.switch_auto_print, "field 'switchAutoPrint'", SwitchMain.class);
    target.ivPoint = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.iv_notify_point, "field 'ivPoint'", ImageView.class);
    target.rlTest = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.rl_test, "field 'rlTest'", RelativeLayout.class);
    target.tvCode = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.tv_code, "field 'tvCode'", TextView.class);
    // The string names the binding in ButterKnife's error message if the view is missing. It does
    // not affect the lookup itself.
    view = Utils.findRequiredView(source, cn.quavero.XGWangYi.R.id.rl_setting_safe, "method 'OnClicked'");
    viewSettingSafe = view;
    // The debouncing listener drops a second click that arrives before the first one has been
    // dispatched. This keeps a double tap from opening the same screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // All eight views call the same OnClicked with the clicked view, so the activity must tell
        // them apart by the view's id.
        target.OnClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, cn.quavero.XGWangYi.R.id.rl_setting_clear, "method 'OnClicked'");
    viewSettingClear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, cn.quavero.XGWangYi.R.id.rl_setting_common_problems, "method 'OnClicked'");
    viewCommonProblems = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, cn.quavero.XGWangYi.R.id.rl_setting_about_app, "method 'OnClicked'");
    viewAboutApp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, cn.quavero.XGWangYi.R.id.tv_exit, "method 'OnClicked'");
    viewExit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, cn.quavero.XGWangYi.R.id.rl_guid, "method 'OnClicked'");
    viewGuid = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, cn.quavero.XGWangYi.R.id.rl_setting_feedback, "method 'OnClicked'");
    viewFeedback = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClicked(clicked);
      }
    });
    // The last clickable view uses an image id rather than a row id, yet it is wired the same way
    // as the rows above it.
    view = Utils.findRequiredView(source, cn.quavero.XGWangYi.R.id.iv_machmine, "method 'OnClicked'");
    viewMachmine = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClicked(clicked);
      }
    });
  }

  /**
   * A second call throws IllegalStateException because target was already cleared on the first
   * call.
   */
  @Override
  public void unbind() {
    SettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the activity's fields are touched, so a repeated call fails the
    // check above and does nothing else.
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.tvCurAppVersion = null;
    target.switchTime = null;
    target.switchAutoPrint = null;
    target.ivPoint = null;
    target.rlTest = null;
    target.tvCode = null;

    // The listeners are removed before the fields are nulled. Removing them is what stops the
    // views from keeping a reference to the activity through their anonymous listeners.
    viewSettingSafe.setOnClickListener(null);
    viewSettingSafe = null;
    viewSettingClear.setOnClickListener(null);
    viewSettingClear = null;
    viewCommonProblems.setOnClickListener(null);
    viewCommonProblems = null;
    viewAboutApp.setOnClickListener(null);
    viewAboutApp = null;
    viewExit.setOnClickListener(null);
    viewExit = null;
    viewGuid.setOnClickListener(null);
    viewGuid = null;
    viewFeedback.setOnClickListener(null);
    viewFeedback = null;
    viewMachmine.setOnClickListener(null);
    viewMachmine = null;
  }
}
