/*
 * Wires LoginActivity's views. The constructor looks up each required view in source by id and
 * casts it into the matching activity field. For the seven clickable views it also keeps its own
 * reference and sets a debouncing listener that forwards to onViewClicked. lineEtPhone,
 * lineEtPassword and tvUserAndPrivacy are bound without click handling. unbind reverses all this
 * once: it clears the fields, listeners and references, and a second call throws because target is
 * already null.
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

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which then uses it as the already-cleared marker.
   */
  private LoginActivity target;

  /**
   * These references are kept apart from the activity fields so unbind can still remove the
   * listeners after nulling those fields.
   */
  private View viewEtCountry;

  private View viewBtLogin;

  private View viewRetrievePassword;

  private View viewTvSmsLogin;

  private View viewIvWx;

  private View viewIvSina;

  private View viewIvQq;

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and the description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.et_country, "field 'lineEtCountry' and method 'onViewClicked'");
    target.lineEtCountry = Utils.castView(view, R.id.et_country, "field 'lineEtCountry'", LineEditText.class);
    viewEtCountry = view;
    // DebouncingOnClickListener ignores a repeat click that arrives before the next frame, so a
    // quick double tap does not call onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // These views get no click listener, and the activity handles their text through its own
    // watchers.
    target.lineEtPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'lineEtPhone'", SeparatorPhoneEditText.class);
    target.lineEtPassword = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'lineEtPassword'", PasswordEditText.class);
    view = Utils.findRequiredView(source, R.id.bt_login, "field 'btMainLogin' and method 'onViewClicked'");
    target.btMainLogin = Utils.castView(view, R.id.bt_login, "field 'btMainLogin'", ButtonMain.class);
    viewBtLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sms_login, "field 'tvSmsLogin' and method 'onViewClicked'");
    target.tvSmsLogin = Utils.castView(view, R.id.tv_sms_login, "field 'tvSmsLogin'", TextView.class);
    viewTvSmsLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.retrieve_password, "field 'tvRetrievePwd' and method 'onViewClicked'");
    target.tvRetrievePwd = Utils.castView(view, R.id.retrieve_password, "field 'tvRetrievePwd'", TextView.class);
    viewRetrievePassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_wx, "field 'ivWx' and method 'onViewClicked'");
    target.ivWx = Utils.castView(view, R.id.iv_wx, "field 'ivWx'", ImageView.class);
    viewIvWx = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_sina, "field 'ivSina' and method 'onViewClicked'");
    target.ivSina = Utils.castView(view, R.id.iv_sina, "field 'ivSina'", ImageView.class);
    viewIvSina = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_qq, "field 'ivQQ' and method 'onViewClicked'");
    target.ivQQ = Utils.castView(view, R.id.iv_qq, "field 'ivQQ'", ImageView.class);
    viewIvQq = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tvUserAndPrivacy = Utils.findRequiredViewAsType(source, R.id.user_and_privacy, "field 'tvUserAndPrivacy'", TextView.class);
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lineEtCountry = null;
    target.lineEtPhone = null;
    target.lineEtPassword = null;
    target.btMainLogin = null;
    target.tvSmsLogin = null;
    target.tvRetrievePwd = null;
    target.ivWx = null;
    target.ivSina = null;
    target.ivQQ = null;
    target.tvUserAndPrivacy = null;

    // Listeners are removed through the kept references because the activity fields were already
    // nulled above.
    viewEtCountry.setOnClickListener(null);
    viewEtCountry = null;
    viewBtLogin.setOnClickListener(null);
    viewBtLogin = null;
    viewTvSmsLogin.setOnClickListener(null);
    viewTvSmsLogin = null;
    viewRetrievePassword.setOnClickListener(null);
    viewRetrievePassword = null;
    viewIvWx.setOnClickListener(null);
    viewIvWx = null;
    viewIvSina.setOnClickListener(null);
    viewIvSina = null;
    viewIvQq.setOnClickListener(null);
    viewIvQq = null;
  }
}
