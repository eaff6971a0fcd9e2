/*
 * Connects TextPrintActivity's view fields and click handling to its layout. The constructor looks
 * up each required view by id, casts it into the matching activity field, and gives the print,
 * common, width and horizontal views a debouncing listener that forwards clicks to onClicked.
 * Those four clickable views are kept so unbind can detach their listeners, and unbind also nulls
 * the activity fields. unbind may be called only once.
 */
package cn.quavero.XGWangYi.ui.print;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.quavero.XGWangYi.R;

public class TextPrintActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null on unbind, and unbind uses that to tell whether the bindings were already
   * released.
   */
  private TextPrintActivity target;

  private View previewView;

  private View commonView;

  private View widthView;

  private View hView;

  public TextPrintActivity_ViewBinding(TextPrintActivity target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    View previewView;
    // iv_print fills the ivPreview field and also forwards clicks, so the print case in onClicked
    // is reached through this view.
    previewView = Utils.findRequiredView(source, R.id.iv_print, "field 'ivPreview' and method 'onClicked'");
    target.ivPreview = Utils.castView(previewView, R.id.iv_print, "field 'ivPreview'", ImageView.class);
    this.previewView = previewView;
    previewView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    target.llTextWidth = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.ll_text_print_width, "field 'llTextWidth'", LinearLayout.class);
    View commonView;
    commonView = Utils.findRequiredView(source, cn.quavero.XGWangYi.R.id.tv_text_print_common, "field 'tvTextCommon' and method 'onClicked'");
    target.tvTextCommon = Utils.castView(commonView, cn.quavero.XGWangYi.R.id.tv_text_print_common, "field 'tvTextCommon'", TextView.class);
    this.commonView = commonView;
    commonView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    target.tvTextH = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.tv_text_print_h, "field 'tvTextH'", TextView.class);
    View widthView;
    widthView = Utils.findRequiredView(source, cn.quavero.XGWangYi.R.id.tv_text_print_width, "field 'tvTextWidth' and method 'onClicked'");
    target.tvTextWidth = Utils.castView(widthView, cn.quavero.XGWangYi.R.id.tv_text_print_width, "field 'tvTextWidth'", TextView.class);
    this.widthView = widthView;
    widthView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    // ll_text_print_h gets a listener but no field, while tvTextH is bound above from the separate
    // id tv_text_print_h with no listener.
    View hView;
    hView = Utils.findRequiredView(source, cn.quavero.XGWangYi.R.id.ll_text_print_h, "method 'onClicked'");
    this.hView = hView;
    hView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    TextPrintActivity target = this.target;
    // A second unbind call throws here before anything is cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.ivBack = null;
    target.ivPreview = null;
    target.llTextWidth = null;
    target.tvTextCommon = null;
    target.tvTextH = null;
    target.tvTextWidth = null;

    // Each listener is removed so the views stop referring to the activity through the forwarding
    // callbacks.
    previewView.setOnClickListener(null);
    previewView = null;
    commonView.setOnClickListener(null);
    commonView = null;
    widthView.setOnClickListener(null);
    widthView = null;
    hView.setOnClickListener(null);
    hView = null;
  }
}
