/*
 * Connects PasswordFragment's view fields to views in a given root by id, and sends clicks on the
 * confirm and send-code buttons to its onViewClicked method. The constructor looks up each view
 * and fails if one is missing. Each button is looked up once, cast to ButtonMain for its field,
 * and kept so unbind can detach its listener. unbind nulls every field and both listeners, and a
 * second call throws because target is already cleared. ivBack is bound only as a field, and its
 * click listener is set by the fragment.
 */
package cn.quavero.XGWangYi.ui.setting;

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

public class PasswordFragment_ViewBinding implements Unbinder {
  private PasswordFragment target;

  private View loginButtonView;

  private View sendSmsButtonView;

  public PasswordFragment_ViewBinding(PasswordFragment target, View source) {
    this.target = target;

    View view;
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.lineEtPassword = Utils.findRequiredViewAsType(source, R.id.et_reset_password, "field 'lineEtPassword'", PasswordEditText.class);
    target.lineEtVerificationCode = Utils.findRequiredViewAsType(source, R.id.et_verification_code, "field 'lineEtVerificationCode'", LineEditText.class);
    // This view serves as both a field and a click target, so it is found once as a View and then
    // cast.
    view = Utils.findRequiredView(source, R.id.bt_login, "field 'btMainLogin' and method 'onViewClicked'");
    target.btMainLogin = Utils.castView(view, R.id.bt_login, "field 'btMainLogin'", ButtonMain.class);
    loginButtonView = view;
    // Both buttons use the same handler, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_send_sms, "field 'btMainSendSms' and method 'onViewClicked'");
    target.btMainSendSms = Utils.castView(view, R.id.bt_send_sms, "field 'btMainSendSms'", ButtonMain.class);
    sendSmsButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    target.tvSmsWaitTime = Utils.findRequiredViewAsType(source, R.id.tv_sms_time, "field 'tvSmsWaitTime'", TextView.class);
    target.tvCurrPhone = Utils.findRequiredViewAsType(source, R.id.tv_curr_phone, "field 'tvCurrPhone'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    PasswordFragment target = this.target;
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

    loginButtonView.setOnClickListener(null);
    loginButtonView = null;
    sendSmsButtonView.setOnClickListener(null);
    sendSmsButtonView = null;
  }
}
