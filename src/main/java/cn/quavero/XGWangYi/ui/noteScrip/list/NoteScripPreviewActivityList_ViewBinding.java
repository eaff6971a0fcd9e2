/*
 * Assigns the preview screen's six view fields from the source view by id, and nulls them again on
 * unbind. The activity's init and setListener run after this binding and use these fields
 * directly.
 */
package cn.quavero.XGWangYi.ui.noteScrip.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.quavero.XGWangYi.R;

/**
 * Binds the preview list's title, buttons, picture list and print settings views. A missing
 * required view throws while binding.
 */
public class NoteScripPreviewActivityList_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind; null afterwards marks the bindings as cleared.
   */
  private NoteScripPreviewActivityList target;

  public NoteScripPreviewActivityList_ViewBinding(NoteScripPreviewActivityList target,
      View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.ivPrint = Utils.findRequiredViewAsType(source, R.id.iv_print, "field 'ivPrint'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rcv_preview, "field 'recyclerView'", RecyclerView.class);
    target.llPrintSetting = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.ll_print_setting, "field 'llPrintSetting'", LinearLayout.class);
    target.tvPrintParams = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.tv_print_params, "field 'tvPrintParams'", TextView.class);
  }

  @Override
  public void unbind() {
    NoteScripPreviewActivityList target = this.target;
    // A repeated unbind throws here, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that a second call fails at the check instead of nulling fields
    // twice.
    this.target = null;

    target.tvTitle = null;
    target.ivBack = null;
    target.ivPrint = null;
    target.recyclerView = null;
    target.llPrintSetting = null;
    target.tvPrintParams = null;
  }
}
