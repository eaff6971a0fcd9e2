/*
 * Wires the layout's views into SMSVerificationActivity's fields and sends clicks on the country,
 * login, send-SMS, back-arrow and skip views to onViewClicked. The constructor looks up each
 * required id in source, failing with the given description when one is missing. It keeps the
 * clickable views so that unbind can detach their listeners. unbind nulls every field and listener
 * and works once; a second call throws IllegalStateException.
 */
package cn.quavero.study.ui.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.quavero.study.R;
import cn.quavero.study.view.ButtonMain;
import cn.quavero.study.view.LineEditText;
import cn.quavero.study.view.SeparatorPhoneEditText;

public class SMSVerificationActivity_ViewBinding implements Unbinder {
  private SMSVerificationActivity target;

  /**
   * Clickable views are kept only so that unbind can remove their listeners.
   */
  private View countryView;
  private View loginView;
  private View sendSmsView;
  private View backView;
  private View jumpView;

  /**
   * Each clickable view is fetched as a plain View, cast into the activity field, then given a
   * DebouncingOnClickListener that forwards to onViewClicked. Views that only display are fetched
   * directly as their type.
   */
  @UiThread
  public SMSVerificationActivity_ViewBinding(final SMSVerificationActivity activity,
      View source) {
    this.target = activity;

    View view;
    view = Utils.findRequiredView(source, R.id.et_country, "field 'lineEtCountry' and method 'onViewClicked'");
    activity.lineEtCountry = Utils.castView(view, R.id.et_country, "field 'lineEtCountry'", LineEditText.class);
    countryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onViewClicked(p0);
      }
    });
    // Phone, password and code fields get no click listener; the activity attaches its own text
    // listeners to them in initViews.
    activity.lineEtPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'lineEtPhone'", SeparatorPhoneEditText.class);
    activity.lineEtPassword = Utils.findRequiredViewAsType(source, R.id.et_reset_password, "field 'lineEtPassword'", LineEditText.class);
    activity.lineEtVerificationCode = Utils.findRequiredViewAsType(source, R.id.et_verification_code, "field 'lineEtVerificationCode'", LineEditText.class);
    view = Utils.findRequiredView(source, R.id.bt_login, "field 'btMainLogin' and method 'onViewClicked'");
    activity.btMainLogin = Utils.castView(view, R.id.bt_login, "field 'btMainLogin'", ButtonMain.class);
    loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_send_sms, "field 'btMainSendSms' and method 'onViewClicked'");
    activity.btMainSendSms = Utils.castView(view, R.id.bt_send_sms, "field 'btMainSendSms'", ButtonMain.class);
    sendSmsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onViewClicked(p0);
      }
    });
    activity.tvSmsWaitTime = Utils.findRequiredViewAsType(source, R.id.tv_sms_time, "field 'tvSmsWaitTime'", TextView.class);
    activity.tvViewTitle = Utils.findRequiredViewAsType(source, R.id.tv_view_title, "field 'tvViewTitle'", TextView.class);
    // The back arrow id comes from cn.quavero.XGWangYi.R. The switch in onViewClicked uses the
    // same constant, so the two must stay in step.
    view = Utils.findRequiredView(source, cn.quavero.XGWangYi.R.id.iv_left, "field 'ivBack' and method 'onViewClicked'");
    activity.ivBack = Utils.castView(view, cn.quavero.XGWangYi.R.id.iv_left, "field 'ivBack'", ImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onViewClicked(p0);
      }
    });
    // This id comes from the SMS SDK GUI's R class, so the inflated layout must contain that id or
    // the lookup fails.
    activity.tvTitle = Utils.findRequiredViewAsType(source, cn.smssdk.gui.R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'tvJump' and method 'onViewClicked'");
    activity.tvJump = Utils.castView(view, R.id.tv_right, "field 'tvJump'", TextView.class);
    jumpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onViewClicked(p0);
      }
    });
  }

  /**
   * Clears the target first, so a repeated call hits the null check and throws; then it nulls the
   * fields and detaches every stored listener.
   */
  @Override
  @CallSuper
  public void unbind() {
    SMSVerificationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lineEtCountry = null;
    target.lineEtPhone = null;
    target.lineEtPassword = null;
    target.lineEtVerificationCode = null;
    target.btMainLogin = null;
    target.btMainSendSms = null;
    target.tvSmsWaitTime = null;
    target.tvViewTitle = null;
    target.ivBack = null;
    target.tvTitle = null;
    target.tvJump = null;

    countryView.setOnClickListener(null);
    countryView = null;
    loginView.setOnClickListener(null);
    loginView = null;
    sendSmsView.setOnClickListener(null);
    sendSmsView = null;
    backView.setOnClickListener(null);
    backView = null;
    jumpView.setOnClickListener(null);
    jumpView = null;
  }
}
