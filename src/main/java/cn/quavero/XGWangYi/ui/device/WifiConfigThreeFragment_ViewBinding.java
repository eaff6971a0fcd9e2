/*
 * Assigns the ten view fields of WifiConfigThreeFragment from their layout ids when the fragment
 * binds, and nulls them all on unbind. Each lookup through findRequiredViewAsType throws if the id
 * is missing or the view is of another class, so a layout change must keep these ids and types.
 */
package cn.quavero.XGWangYi.ui.device;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.view.ButtonMain;

public class WifiConfigThreeFragment_ViewBinding implements Unbinder {
  private WifiConfigThreeFragment target;

  public WifiConfigThreeFragment_ViewBinding(WifiConfigThreeFragment target, View source) {
    this.target = target;

    // tvWait is the hint shown at step code 9. Each ivCheckN binds iv_step_N, the step's
    // checkmark, and each ivLoadingN binds pb_loading_N, the step's spinner, for N from 1 to 4.
    target.tvWait = Utils.findRequiredViewAsType(source, R.id.tv_wait_hint, "field 'tvWait'", TextView.class);
    target.ivCheck1 = Utils.findRequiredViewAsType(source, R.id.iv_step_1, "field 'ivCheck1'", ImageView.class);
    target.ivCheck2 = Utils.findRequiredViewAsType(source, R.id.iv_step_2, "field 'ivCheck2'", ImageView.class);
    target.ivCheck3 = Utils.findRequiredViewAsType(source, R.id.iv_step_3, "field 'ivCheck3'", ImageView.class);
    target.ivCheck4 = Utils.findRequiredViewAsType(source, R.id.iv_step_4, "field 'ivCheck4'", ImageView.class);
    target.ivLoading1 = Utils.findRequiredViewAsType(source, R.id.pb_loading_1, "field 'ivLoading1'", ProgressBar.class);
    target.ivLoading2 = Utils.findRequiredViewAsType(source, R.id.pb_loading_2, "field 'ivLoading2'", ProgressBar.class);
    target.ivLoading3 = Utils.findRequiredViewAsType(source, R.id.pb_loading_3, "field 'ivLoading3'", ProgressBar.class);
    target.ivLoading4 = Utils.findRequiredViewAsType(source, R.id.pb_loading_4, "field 'ivLoading4'", ProgressBar.class);
    target.btNext = Utils.findRequiredViewAsType(source, R.id.bt_next, "field 'btNext'", ButtonMain.class);
  }

  @Override
  public void unbind() {
    WifiConfigThreeFragment target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here on the fragment's view fields are null, which is why its onDestroyView clears
    // queued handler messages and the timer right after unbinding.
    target.tvWait = null;
    target.ivCheck1 = null;
    target.ivCheck2 = null;
    target.ivCheck3 = null;
    target.ivCheck4 = null;
    target.ivLoading1 = null;
    target.ivLoading2 = null;
    target.ivLoading3 = null;
    target.ivLoading4 = null;
    target.btNext = null;
  }
}
