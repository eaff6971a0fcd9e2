/*
 * Assigns the activity's view fields from the inflated layout by ID and clears them again on
 * unbind. The constructor looks up each view and casts it to its field's type, naming the field in
 * the error when a required view is missing. unbind nulls every field it set and drops the target.
 * A second unbind call throws IllegalStateException.
 */
package cn.quavero.XGWangYi.ui.discovery;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.view.ButtonMain;

public class CreateSubscribAccountActivity_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind, and null once the bindings are cleared.
   */
  private CreateSubscribAccountActivity target;

  public CreateSubscribAccountActivity_ViewBinding(CreateSubscribAccountActivity target,
          View source) {
    this.target = target;

    // findRequiredViewAsType throws when the ID is absent or the view has another type, quoting
    // the field name in the message.
    target.layoutAddLogo = Utils.findRequiredViewAsType(source, R.id.layout_add_logo, "field 'layoutAddLogo'", LinearLayout.class);
    target.edtSubscriptionName = Utils.findRequiredViewAsType(source, R.id.edt_subscription_name, "field 'edtSubscriptionName'", EditText.class);
    target.edtSubscriptionType = Utils.findRequiredViewAsType(source, R.id.edt_subscription_type, "field 'edtSubscriptionType'", TextView.class);
    target.edtSubscriptionInfo = Utils.findRequiredViewAsType(source, R.id.edt_subscription_info, "field 'edtSubscriptionInfo'", EditText.class);
    target.btnCreate = Utils.findRequiredViewAsType(source, R.id.btn_create, "field 'btnCreate'", ButtonMain.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.ivSubscriptionType = Utils.findRequiredViewAsType(source, R.id.iv_subscription_type, "field 'ivSubscriptionType'", ImageView.class);
    target.ivSubscriptionLogo = Utils.findRequiredViewAsType(source, R.id.iv_subscription_logo, "field 'ivSubscriptionLogo'", ImageView.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_subscrib_info_num, "field 'tvNum'", TextView.class);
    target.tvEditOnce = Utils.findRequiredViewAsType(source, R.id.tv_edit_once, "field 'tvEditOnce'", TextView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_subscrib_name_num, "field 'tvCount'", TextView.class);
  }

  @Override
  public void unbind() {
    CreateSubscribAccountActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so a repeated call fails at the check above.
    this.target = null;

    target.layoutAddLogo = null;
    target.edtSubscriptionName = null;
    target.edtSubscriptionType = null;
    target.edtSubscriptionInfo = null;
    target.btnCreate = null;
    target.tvTitle = null;
    target.ivBack = null;
    target.ivSubscriptionType = null;
    target.ivSubscriptionLogo = null;
    target.tvNum = null;
    target.tvEditOnce = null;
    target.tvCount = null;
  }
}
