/*
 * Connects PhoneFragment's view fields to the views in its inflated layout. Clicks on the country
 * field, the submit button, the send button and the back icon are routed to onViewClicked. unbind
 * reverses this, and the fragment calls it from onDestroyView.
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

import cn.quavero.study.R;
import cn.quavero.study.view.ButtonMain;
import cn.quavero.study.view.LineEditText;
import cn.quavero.study.view.SeparatorPhoneEditText;

public class PhoneFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private PhoneFragment target;

  /**
   * The four clickable views are kept only so unbind can remove their click listeners.
   */
  private View countryView;
  private View loginView;
  private View sendSmsView;
  private View backView;

  @UiThread
  public PhoneFragment_ViewBinding(final PhoneFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.et_country, "field 'lineEtCountry' and method 'onViewClicked'");
    target.lineEtCountry = Utils.castView(view, R.id.et_country, "field 'lineEtCountry'", LineEditText.class);
    countryView = view;
    // DebouncingOnClickListener drops further clicks on any bound view until the main thread
    // resets it after the current click, so a quick double tap runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.lineEtPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'lineEtPhone'", SeparatorPhoneEditText.class);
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
    view = Utils.findRequiredView(source, cn.quavero.XGWangYi.R.id.iv_left, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, cn.quavero.XGWangYi.R.id.iv_left, "field 'ivBack'", ImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // tvTitle comes from an id in the SMS library's resources; PhoneFragment.initViews hides it.
    target.tvTitle = Utils.findRequiredViewAsType(source, cn.smssdk.gui.R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Throws IllegalStateException if called twice. Otherwise the target reference is cleared
    // first, then each field, then each click listener.
    PhoneFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lineEtCountry = null;
    target.lineEtPhone = null;
    target.lineEtVerificationCode = null;
    target.btMainLogin = null;
    target.btMainSendSms = null;
    target.tvSmsWaitTime = null;
    target.tvViewTitle = null;
    target.ivBack = null;
    target.tvTitle = null;

    countryView.setOnClickListener(null);
    countryView = null;
    loginView.setOnClickListener(null);
    loginView = null;
    sendSmsView.setOnClickListener(null);
    sendSmsView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
