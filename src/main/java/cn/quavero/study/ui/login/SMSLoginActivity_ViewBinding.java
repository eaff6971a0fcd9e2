/*
 * Wires SMSLoginActivity's views and click handlers, and is the binding that ButterKnife.bind uses
 * for this activity. The constructor looks up each view in source, failing if one is missing or of
 * the wrong type, and assigns it to the activity's field. For eight of the views it also routes
 * clicks to onViewClicked through a debouncing listener. unbind reverses this: it clears the
 * fields and listeners and can run only once.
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

public class SMSLoginActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; it is null after unbind, which is how a second unbind is detected.
   */
  private SMSLoginActivity target;

  /**
   * Each clickable view is kept here so unbind can remove the listener attached to it.
   */
  private View viewEtCountry;

  private View viewBtSendSms;

  private View viewTvPhoneLogin;

  private View viewBtLogin;

  private View viewTvSmsTime;

  private View viewIvWx;

  private View viewIvSina;

  private View viewIvQq;

  /**
   * Each clickable view is fetched once, cast for its field, stored for unbind, and given a
   * DebouncingOnClickListener, so a rapid repeat click is ignored.
   */
  @UiThread
  public SMSLoginActivity_ViewBinding(final SMSLoginActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.et_country, "field 'lineEtCountry' and method 'onViewClicked'");
    target.lineEtCountry = Utils.castView(view, R.id.et_country, "field 'lineEtCountry'", LineEditText.class);
    viewEtCountry = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // et_phone and et_verification_code get fields only; their changes are handled by the
    // listeners set in initView.
    target.lineEtPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'lineEtPhone'", SeparatorPhoneEditText.class);
    target.lineEtVerificationCode = Utils.findRequiredViewAsType(source, R.id.et_verification_code, "field 'lineEtVerificationCode'", LineEditText.class);
    view = Utils.findRequiredView(source, R.id.bt_login, "field 'btMainLogin' and method 'onViewClicked'");
    target.btMainLogin = Utils.castView(view, R.id.bt_login, "field 'btMainLogin'", ButtonMain.class);
    viewBtLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_send_sms, "field 'btMainSendSms' and method 'onViewClicked'");
    target.btMainSendSms = Utils.castView(view, R.id.bt_send_sms, "field 'btMainSendSms'", ButtonMain.class);
    viewBtSendSms = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_phone_login, "field 'tvSmsLogin' and method 'onViewClicked'");
    target.tvSmsLogin = Utils.castView(view, R.id.tv_phone_login, "field 'tvSmsLogin'", TextView.class);
    viewTvPhoneLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The wait label is click-bound too, though onViewClicked has no branch for it.
    view = Utils.findRequiredView(source, R.id.tv_sms_time, "field 'tvSmsWaitTime' and method 'onViewClicked'");
    target.tvSmsWaitTime = Utils.castView(view, R.id.tv_sms_time, "field 'tvSmsWaitTime'", TextView.class);
    viewTvSmsTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_wx, "field 'ivWx' and method 'onViewClicked'");
    target.ivWx = Utils.castView(view, R.id.iv_wx, "field 'ivWx'", ImageView.class);
    viewIvWx = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_sina, "field 'ivSina' and method 'onViewClicked'");
    target.ivSina = Utils.castView(view, R.id.iv_sina, "field 'ivSina'", ImageView.class);
    viewIvSina = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_qq, "field 'ivQQ' and method 'onViewClicked'");
    target.ivQQ = Utils.castView(view, R.id.iv_qq, "field 'ivQQ'", ImageView.class);
    viewIvQq = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The agreement text view gets no click listener here; its links work through the spans and
    // movement method set in initData.
    target.tvUserAndPrivacy = Utils.findRequiredViewAsType(source, R.id.user_and_privacy, "field 'tvUserAndPrivacy'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SMSLoginActivity target = this.target;
    // A second call throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lineEtCountry = null;
    target.lineEtPhone = null;
    target.lineEtVerificationCode = null;
    target.btMainLogin = null;
    target.btMainSendSms = null;
    target.tvSmsLogin = null;
    target.tvSmsWaitTime = null;
    target.ivWx = null;
    target.ivSina = null;
    target.ivQQ = null;
    target.tvUserAndPrivacy = null;

    // Removing the listeners drops their captured reference to the activity.
    viewEtCountry.setOnClickListener(null);
    viewEtCountry = null;
    viewBtLogin.setOnClickListener(null);
    viewBtLogin = null;
    viewBtSendSms.setOnClickListener(null);
    viewBtSendSms = null;
    viewTvPhoneLogin.setOnClickListener(null);
    viewTvPhoneLogin = null;
    viewTvSmsTime.setOnClickListener(null);
    viewTvSmsTime = null;
    viewIvWx.setOnClickListener(null);
    viewIvWx = null;
    viewIvSina.setOnClickListener(null);
    viewIvSina = null;
    viewIvQq.setOnClickListener(null);
    viewIvQq = null;
  }
}
