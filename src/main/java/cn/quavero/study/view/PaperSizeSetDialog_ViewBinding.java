/*
 * ButterKnife binding that fills the seek bar and confirm button fields of a PaperSizeSetDialog
 * from a view, and clears them again on unbind.
 */
package cn.quavero.study.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.quavero.study.R;

public class PaperSizeSetDialog_ViewBinding implements Unbinder {
  private PaperSizeSetDialog target;

  @UiThread
  public PaperSizeSetDialog_ViewBinding(PaperSizeSetDialog target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type.
    target.mNumTipSeekBar = Utils.findRequiredViewAsType(source, R.id.ntb_width, "field 'mNumTipSeekBar'", NumTipSeekBar.class);
    target.btnConfirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PaperSizeSetDialog target = this.target;
    // A second unbind throws, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNumTipSeekBar = null;
    target.btnConfirm = null;
  }
}
