/*
 * Binds BannerActivity's view fields to the views in its layout and sends taps on the right
 * title-bar icon to onClicked. The constructor looks up each view by id and fails if one is
 * missing or has the wrong type. unbind clears those fields and the listener again.
 */
package cn.quavero.study.ui.print;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.quavero.study.view.LineEditText;
import cn.quavero.study.view.SwitchMainTextView;
import cn.smssdk.gui.R;

public class BannerActivity_ViewBinding implements Unbinder {
  private BannerActivity target;

  /**
   * Kept so that unbind can take the click listener off the print button.
   */
  private View printView;

  @UiThread
  public BannerActivity_ViewBinding(BannerActivity target, View view) {
    this.target = target;

    // The ids come from several R classes, and each one must exist in the inflated layout.
    target.tvTitle = Utils.findRequiredViewAsType(view, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivBack = Utils.findRequiredViewAsType(view, cn.quavero.XGWangYi.R.id.iv_left, "field 'ivBack'", ImageView.class);
    // One view is both the ivPrint field and the click source, so it is looked up once and then
    // cast for the field.
    View view1 = Utils.findRequiredView(view, cn.quavero.XGWangYi.R.id.iv_right, "field 'ivPrint' and method 'onClicked'");
    target.ivPrint = Utils.castView(view1, cn.quavero.XGWangYi.R.id.iv_right, "field 'ivPrint'", ImageView.class);
    printView = view1;
    // ButterKnife's debouncing listener ignores a second tap that arrives before the first one is
    // handled.
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClicked(v);
      }
    });
    target.lineBanner = Utils.findRequiredViewAsType(view, cn.quavero.study.R.id.et_banner_content, "field 'lineBanner'", LineEditText.class);
    target.tvInputHint = Utils.findRequiredViewAsType(view, cn.quavero.study.R.id.tv_user_input_hint, "field 'tvInputHint'", TextView.class);
    target.switchBannerHorizontal = Utils.findRequiredViewAsType(view, cn.quavero.study.R.id.switch_banner_horizontal, "field 'switchBannerHorizontal'", SwitchMainTextView.class);
    target.switchBannerVertical = Utils.findRequiredViewAsType(view, cn.quavero.study.R.id.switch_banner_vertical, "field 'switchBannerVertical'", SwitchMainTextView.class);
    target.etBannerHorizontal = Utils.findRequiredViewAsType(view, cn.quavero.study.R.id.et_banner_horizontal, "field 'etBannerHorizontal'", EditText.class);
    target.tvBannerVertical = Utils.findRequiredViewAsType(view, cn.quavero.study.R.id.tv_banner_vertical, "field 'tvBannerVertical'", TextView.class);
    target.tvBannerVertical2 = Utils.findRequiredViewAsType(view, cn.quavero.study.R.id.tv_banner_vertical2, "field 'tvBannerVertical2'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BannerActivity target = this.target;
    // Because the first call clears target, a second unbind throws instead of clearing fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.ivBack = null;
    target.ivPrint = null;
    target.lineBanner = null;
    target.tvInputHint = null;
    target.switchBannerHorizontal = null;
    target.switchBannerVertical = null;
    target.etBannerHorizontal = null;
    target.tvBannerVertical = null;
    target.tvBannerVertical2 = null;

    // The listener is removed as well, so the button no longer calls back into the activity after
    // unbinding.
    printView.setOnClickListener(null);
    printView = null;
  }
}
