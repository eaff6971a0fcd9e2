/*
 * Binds PasswordFragment's view fields to the inflated layout and routes taps on the submit and
 * send buttons to its onViewClicked. Both buttons are stored as ButtonMain fields and get
 * debouncing listeners. The other views are plain field lookups that fail when missing. unbind
 * runs once, nulls every field it set and removes both listeners.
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
import cn.quavero.study.view.ButtonMain;
import cn.quavero.study.view.LineEditText;

public class PasswordFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a second unbind is rejected.
   */
  private PasswordFragment target;

  private View btLoginView;

  private View btSendSmsView;

  @UiThread
  public PasswordFragment_ViewBinding(final PasswordFragment target, View source) {
    this.target = target;

    View view;
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'ivBack'", ImageView.class);
    target.lineEtPassword = Utils.findRequiredViewAsType(source, cn.quavero.study.R.id.et_reset_password, "field 'lineEtPassword'", LineEditText.class);
    target.lineEtVerificationCode = Utils.findRequiredViewAsType(source, cn.quavero.study.R.id.et_verification_code, "field 'lineEtVerificationCode'", LineEditText.class);
    // First found as a plain View, so the same reference can keep the listener, then cast to
    // ButtonMain. The cast fails with the description if the layout holds another type.
    view = Utils.findRequiredView(source, cn.quavero.study.R.id.bt_login, "field 'btMainLogin' and method 'onViewClicked'");
    target.btMainLogin = Utils.castView(view, cn.quavero.study.R.id.bt_login, "field 'btMainLogin'", ButtonMain.class);
    btLoginView = view;
    // The debouncing listener drops extra taps in the same frame, avoiding a double submit.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, cn.quavero.study.R.id.bt_send_sms, "field 'btMainSendSms' and method 'onViewClicked'");
    target.btMainSendSms = Utils.castView(view, cn.quavero.study.R.id.bt_send_sms, "field 'btMainSendSms'", ButtonMain.class);
    btSendSmsView = view;
    // The send button uses the same listener, so a quick double tap issues one SMS request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvSmsWaitTime = Utils.findRequiredViewAsType(source, cn.quavero.study.R.id.tv_sms_time, "field 'tvSmsWaitTime'", TextView.class);
    target.tvCurrPhone = Utils.findRequiredViewAsType(source, cn.quavero.study.R.id.tv_curr_phone, "field 'tvCurrPhone'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, cn.smssdk.gui.R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PasswordFragment target = this.target;
    // A second call throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.lineEtPassword = null;
    target.lineEtVerificationCode = null;
    target.btMainLogin = null;
    target.btMainSendSms = null;
    target.tvSmsWaitTime = null;
    target.tvCurrPhone = null;
    target.tvTitle = null;

    // The stored button views still hold the listeners after the fields are cleared, so the
    // listeners are removed here before the references are dropped.
    btLoginView.setOnClickListener(null);
    btLoginView = null;
    btSendSmsView.setOnClickListener(null);
    btSendSmsView = null;
  }
}
