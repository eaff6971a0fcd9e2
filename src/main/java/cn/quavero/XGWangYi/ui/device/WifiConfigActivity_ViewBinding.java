/*
 * Binds WifiConfigActivity's back icon and title by id into its fields and sends debounced
 * back-icon clicks to OnClicked. unbind clears the fields and the listener and throws on a second
 * call.
 */
package cn.quavero.XGWangYi.ui.device;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.quavero.XGWangYi.R;

public class WifiConfigActivity_ViewBinding implements Unbinder {
  private WifiConfigActivity target;

  private View ivBackView;

  /**
   * Both lookups fail if the layout lacks the id or the view has another type.
   */
  public WifiConfigActivity_ViewBinding(WifiConfigActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'OnClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClicked(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    WifiConfigActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;

    // Detaching the listener stops the view from holding on to the activity after unbinding.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
