/*
 * A ButterKnife view binding for AddByFindFragment. The constructor looks up five required views
 * by id under the source view and assigns them to the fragment's fields, failing if one is missing
 * or of the wrong type. unbind clears those fields and drops the target, so the binding can be
 * released only once.
 */
package cn.quavero.study.ui.device;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.quavero.study.R;

public class AddByFindFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; a null here marks a binding that has already been
   * cleared.
   */
  private AddByFindFragment target;

  @UiThread
  public AddByFindFragment_ViewBinding(AddByFindFragment target, View source) {
    this.target = target;

    target.rcvDeviceList = Utils.findRequiredViewAsType(source, R.id.rcv_device_list, "field 'rcvDeviceList'", RecyclerView.class);
    target.llIntoFindHint = Utils.findRequiredViewAsType(source, R.id.ll_device_into_find_hint, "field 'llIntoFindHint'", LinearLayout.class);
    target.llFindNull = Utils.findRequiredViewAsType(source, R.id.ll_device_find_null_hint, "field 'llFindNull'", LinearLayout.class);
    target.tvRetry = Utils.findRequiredViewAsType(source, R.id.tv_find_device_retry, "field 'tvRetry'", TextView.class);
    target.loadingProgress = Utils.findRequiredViewAsType(source, R.id.loading_progress, "field 'loadingProgress'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddByFindFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcvDeviceList = null;
    target.llIntoFindHint = null;
    target.llFindNull = null;
    target.tvRetry = null;
    target.loadingProgress = null;
  }
}
