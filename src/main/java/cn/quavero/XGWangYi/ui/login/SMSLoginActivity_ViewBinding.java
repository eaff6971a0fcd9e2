/*
 * Connects SMSLoginActivity to its layout. The constructor looks up each required view in source
 * by id and casts it into the activity's field. For eight tappable views it also keeps a reference
 * and installs a debouncing listener that forwards to onViewClicked. unbind reverses this once,
 * nulling the activity fields and detaching the listeners; a second call throws
 * IllegalStateException.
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
import cn.quavero.XGWangYi.view.SeparatorPhoneEditText;

public class SMSLoginActivity_ViewBinding implements Unbinder {
  /**
   * Held so unbind can clear the activity's fields. It becomes null after unbinding, which is how
   * a repeated unbind is detected.
   */
  private SMSLoginActivity target;

  /**
   * Each view field keeps a tappable view so unbind can detach its listener even after the
   * activity fields are nulled.
   */
  private View viewEtCountry;

  private View viewBtLogin;

  private View viewBtSendSms;

  private View viewTvPhoneLogin;

  private View viewTvSmsTime;

  private View viewIvWx;

  private View viewIvSina;

  private View viewIvQq;

  public SMSLoginActivity_ViewBinding(final SMSLoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the quoted description when the id is absent from source.
    // castView then checks the type, so a layout that uses a different widget class fails here at
    // bind time.
    view = Utils.findRequiredView(source, R.id.et_country, "field 'lineEtCountry' and method 'onViewClicked'");
    target.lineEtCountry = Utils.castView(view, R.id.et_country, "field 'lineEtCountry'", LineEditText.class);
    viewEtCountry = view;
    // The debouncing listener drops rapid repeat taps, so a double tap on a button reaches
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The phone and code fields get no click listener; they are only looked up and typed into.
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
    // The countdown text is also routed to onViewClicked, where its id falls to the default case
    // and nothing happens.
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
    // The agreement text is bound without a listener; taps on its links reach LinkSpan through its
    // movement method.
    target.tvUserAndPrivacy = Utils.findRequiredViewAsType(source, R.id.user_and_privacy, "field 'tvUserAndPrivacy'", TextView.class);
  }

  @Override
  public void unbind() {
    // Copies target to a local and nulls the field before clearing, so any later call hits the
    // exception.
    SMSLoginActivity target = this.target;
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

    // Listeners are removed through the kept view references, because the matching activity fields
    // were nulled above.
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
