/*
 * Connects PreviewActivity to its layout. The constructor finds each view by id in source, casts
 * it to the field's declared type and assigns it. It attaches click listeners to three views: the
 * print image, the print-setting row and the right title text. All three go to the activity's
 * OnClicked, which gets the tapped view so it can branch on its id. unbind, allowed once per
 * binding, clears each field and then removes the three listeners through references the binding
 * keeps.
 */
package cn.quavero.XGWangYi.ui.print;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.quavero.XGWangYi.view.SwitchBtn;
import cn.quavero.XGWangYi.R;

public class PreviewActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the binding as already cleared.
   */
  private PreviewActivity target;

  // Views with click listeners, released in unbind()
  private View viewPrint;

  private View viewPrintSetting;

  private View viewSend;

  /**
   * Every lookup is required: a missing id or a view of another type ends construction with an
   * exception naming the quoted field, so the layout must contain all these ids.
   */
  public PreviewActivity_ViewBinding(final PreviewActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.iv_back, "field 'ivBack'", ImageView.class);
    // The view is fetched once as a plain View so the same reference can be cast into the field
    // and kept in viewPrint for unbind.
    view = Utils.findRequiredView(source, R.id.iv_print, "field 'ivPrint' and method 'OnClicked'");
    target.ivPrint = Utils.castView(view, R.id.iv_print, "field 'ivPrint'", ImageView.class);
    viewPrint = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClicked(v);
      }
    });
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
    target.tvPreviewContent = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.tv_preview_content, "field 'tvPreviewContent'", TextView.class);
    target.tvPreviewTime = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.tv_preview_time, "field 'tvPreviewTime'", TextView.class);
    view = Utils.findRequiredView(source, cn.quavero.XGWangYi.R.id.ll_print_setting, "field 'llPrintSetting' and method 'OnClicked'");
    target.llPrintSetting = Utils.castView(view, cn.quavero.XGWangYi.R.id.ll_print_setting, "field 'llPrintSetting'", LinearLayout.class);
    viewPrintSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClicked(v);
      }
    });
    target.tvPrintParams = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.tv_print_params, "field 'tvPrintParams'", TextView.class);
    // tvSend is looked up by tv_right, not by an id named for sending.
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'tvSend' and method 'OnClicked'");
    target.tvSend = Utils.castView(view, R.id.tv_right, "field 'tvSend'", TextView.class);
    viewSend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClicked(v);
      }
    });
    // The remaining views are field-only, with no listener, so unbind only needs to null them.
    target.tvPaperLen = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.tv_paper_len, "field 'tvPaperLen'", TextView.class);
    target.tvPaperWidth = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.tv_paper_width, "field 'tvPaperWidth'", TextView.class);
    target.llSize = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.ll_size, "field 'llSize'", LinearLayout.class);
    target.llImportMsg = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.ll_important_msg, "field 'llImportMsg'", LinearLayout.class);
    target.rlSwitch = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.rl_switch, "field 'rlSwitch'", RelativeLayout.class);
    target.llHead = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.ll_head, "field 'llHead'", LinearLayout.class);
    target.llLogo = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.ll_logo, "field 'llLogo'", LinearLayout.class);
    target.tvFrom = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.tv_from, "field 'tvFrom'", TextView.class);
    target.tvTo = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.tv_to, "field 'tvTo'", TextView.class);
    target.switchBtnVisibility = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.switch_visibility, "field 'switchBtnVisibility'", SwitchBtn.class);
    target.tvImportant = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.tv_important, "field 'tvImportant'", TextView.class);
  }

  @Override
  public void unbind() {
    PreviewActivity target = this.target;
    // A second unbind throws here rather than touching fields of an activity already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled before listeners are removed. Both lists must stay in step with the
    // constructor, since a view bound there but not cleared here stays referenced by the activity.
    target.tvTitle = null;
    target.ivBack = null;
    target.ivPrint = null;
    target.llContent = null;
    target.tvPreviewContent = null;
    target.tvPreviewTime = null;
    target.llPrintSetting = null;
    target.tvPrintParams = null;
    target.tvSend = null;
    target.tvPaperLen = null;
    target.tvPaperWidth = null;
    target.llSize = null;
    target.llImportMsg = null;
    target.rlSwitch = null;
    target.llHead = null;
    target.llLogo = null;
    target.tvFrom = null;
    target.tvTo = null;
    target.switchBtnVisibility = null;
    target.tvImportant = null;

    // The listeners capture target, so removing them stops views that outlive the screen from
    // holding the activity.
    viewPrint.setOnClickListener(null);
    viewPrint = null;
    viewPrintSetting.setOnClickListener(null);
    viewPrintSetting = null;
    viewSend.setOnClickListener(null);
    viewSend = null;
  }
}
