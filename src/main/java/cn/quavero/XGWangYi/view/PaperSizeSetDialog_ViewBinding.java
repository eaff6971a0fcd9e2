/*
 * Binds the two required child views of a PaperSizeSetDialog into its fields when constructed,
 * looking each up by id under the given root view, and nulls those fields again on unbind.
 */
package cn.quavero.XGWangYi.view;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import cn.quavero.XGWangYi.R;

public class PaperSizeSetDialog_ViewBinding implements Unbinder {
  private PaperSizeSetDialog target;
  
  public PaperSizeSetDialog_ViewBinding(PaperSizeSetDialog paramPaperSizeSetDialog, View paramView) {
    this.target = paramPaperSizeSetDialog;
    paramPaperSizeSetDialog.mNumTipSeekBar = Utils.findRequiredViewAsType(paramView, R.id.ntb_width, "field 'mNumTipSeekBar'", NumTipSeekBar.class);
    paramPaperSizeSetDialog.btnConfirm = Utils.findRequiredViewAsType(paramView, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
  }
  
  @Override
  public void unbind() {
    PaperSizeSetDialog paperSizeSetDialog = this.target;
    if (paperSizeSetDialog != null) {
      this.target = null;
      paperSizeSetDialog.mNumTipSeekBar = null;
      paperSizeSetDialog.btnConfirm = null;
      return;
    } 
    // Reached on a second unbind, after target was already nulled, so repeated unbinding fails
    // loudly.
    throw new IllegalStateException("Bindings already cleared.");
  }
}
