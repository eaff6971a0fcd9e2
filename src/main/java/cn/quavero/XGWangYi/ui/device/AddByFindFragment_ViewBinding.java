/*
 * Connects AddByFindFragment's five view fields to the inflated layout and clears them again. The
 * constructor looks up each id in source and casts it to the field's type; ButterKnife's
 * findRequiredViewAsType throws if a view is missing. unbind sets target to null first, so a
 * second call throws IllegalStateException instead of running twice.
 */
package cn.quavero.XGWangYi.ui.device;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.quavero.XGWangYi.R;

public class AddByFindFragment_ViewBinding implements Unbinder {
  private AddByFindFragment target;

  public AddByFindFragment_ViewBinding(AddByFindFragment target, View source) {
    this.target = target;

    target.rcvDeviceList = Utils.findRequiredViewAsType(source, R.id.rcv_device_list, "field 'rcvDeviceList'", RecyclerView.class);
    target.llIntoFindHint = Utils.findRequiredViewAsType(source, R.id.ll_device_into_find_hint, "field 'llIntoFindHint'", LinearLayout.class);
    target.llFindNull = Utils.findRequiredViewAsType(source, R.id.ll_device_find_null_hint, "field 'llFindNull'", LinearLayout.class);
    target.tvRetry = Utils.findRequiredViewAsType(source, R.id.tv_find_device_retry, "field 'tvRetry'", TextView.class);
    target.ivLoad = Utils.findRequiredViewAsType(source, R.id.iv_load, "field 'ivLoad'", ImageView.class);
  }

  @Override
  public void unbind() {
    AddByFindFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcvDeviceList = null;
    target.llIntoFindHint = null;
    target.llFindNull = null;
    target.tvRetry = null;
    target.ivLoad = null;
  }
}
