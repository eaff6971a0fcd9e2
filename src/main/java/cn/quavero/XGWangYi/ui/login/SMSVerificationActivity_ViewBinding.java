/*
 * Connects SMSVerificationActivity's view fields to views in its layout by id and sends clicks on
 * the country, login, send-SMS, back and right-text views to onViewClicked. The constructor looks
 * up each view, casts it into the activity's field and, for clickable ones, keeps the View so
 * unbind can detach its listener. unbind clears every field and listener and can be called only
 * once.
 */
package cn.quavero.XGWangYi.ui.login;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.view.ButtonMain;
import cn.quavero.XGWangYi.view.LineEditText;
import cn.quavero.XGWangYi.view.PasswordEditText;
import cn.quavero.XGWangYi.view.SeparatorPhoneEditText;

public class SMSVerificationActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the bindings as cleared.
   */
  private SMSVerificationActivity target;

  /**
   * These five views are kept only so unbind can remove their click listeners.
   */
  private View countryView;

  private View loginView;

  private View backView;

  private View sendSmsView;

  private View jumpView;

  /**
   * findRequiredView throws if the id is absent from source, and castView throws if the view is
   * not the expected type, so a layout mismatch fails here rather than later in the activity.
   */
  public SMSVerificationActivity_ViewBinding(final SMSVerificationActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.et_country, "field 'lineEtCountry' and method 'onViewClicked'");
    target.lineEtCountry = Utils.castView(view, R.id.et_country, "field 'lineEtCountry'", LineEditText.class);
    countryView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap on a button sends one
    // onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without a click handler are found and cast in one step with findRequiredViewAsType.
    target.lineEtPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'lineEtPhone'", SeparatorPhoneEditText.class);
    target.mPasswordEditText = Utils.findRequiredViewAsType(source, R.id.edit_reset_password, "field 'mPasswordEditText'", PasswordEditText.class);
    target.lineEtVerificationCode = Utils.findRequiredViewAsType(source, R.id.et_verification_code, "field 'lineEtVerificationCode'", LineEditText.class);
    view = Utils.findRequiredView(source, R.id.bt_login, "field 'btMainLogin' and method 'onViewClicked'");
    target.btMainLogin = Utils.castView(view, R.id.bt_login, "field 'btMainLogin'", ButtonMain.class);
    loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_send_sms, "field 'btMainSendSms' and method 'onViewClicked'");
    target.btMainSendSms = Utils.castView(view, R.id.bt_send_sms, "field 'btMainSendSms'", ButtonMain.class);
    sendSmsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvSmsWaitTime = Utils.findRequiredViewAsType(source, R.id.tv_sms_time, "field 'tvSmsWaitTime'", TextView.class);
    target.tvViewTitle = Utils.findRequiredViewAsType(source, R.id.tv_view_title, "field 'tvViewTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The layout must contain views with the tv_title and tv_right ids.
    target.tvTitle = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, cn.quavero.XGWangYi.R.id.tv_right, "field 'tvJump' and method 'onViewClicked'");
    target.tvJump = Utils.castView(view, cn.quavero.XGWangYi.R.id.tv_right, "field 'tvJump'", TextView.class);
    jumpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SMSVerificationActivity target = this.target;
    // A second call throws because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lineEtCountry = null;
    target.lineEtPhone = null;
    target.mPasswordEditText = null;
    target.lineEtVerificationCode = null;
    target.btMainLogin = null;
    target.btMainSendSms = null;
    target.tvSmsWaitTime = null;
    target.tvViewTitle = null;
    target.ivBack = null;
    target.tvTitle = null;
    target.tvJump = null;

    // Listeners are removed so the views stop referring back to the activity.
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
