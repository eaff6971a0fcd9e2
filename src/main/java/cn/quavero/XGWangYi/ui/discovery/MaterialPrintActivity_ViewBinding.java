/*
 * Binds the six view fields that MaterialPrintActivity uses (the two lists, the title bar's title,
 * back icon and right-hand text, and the print button) to their layout views, and nulls them again
 * on unbind. The activity needs these fields set before its init runs, since init installs layout
 * managers and adapters on the two lists. Every lookup is required and type-checked, so a missing
 * or mismatched view fails during binding.
 */
package cn.quavero.XGWangYi.ui.discovery;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.quavero.XGWangYi.R;

public class MaterialPrintActivity_ViewBinding implements Unbinder {
  private MaterialPrintActivity target;

  public MaterialPrintActivity_ViewBinding(MaterialPrintActivity target, View source) {
    this.target = target;

    target.rvMaterial = Utils.findRequiredViewAsType(source, R.id.rv_material, "field 'rvMaterial'", RecyclerView.class);
    target.rvSelect = Utils.findRequiredViewAsType(source, R.id.rv_select, "field 'rvSelect'", RecyclerView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.tvPrint = Utils.findRequiredViewAsType(source, R.id.tv_print, "field 'tvPrint'", TextView.class);
  }

  @Override
  public void unbind() {
    MaterialPrintActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing the target before the fields makes any later unbind throw the IllegalStateException
    // above.
    this.target = null;

    target.rvMaterial = null;
    target.rvSelect = null;
    target.tvTitle = null;
    target.ivBack = null;
    target.tvRight = null;
    target.tvPrint = null;
  }
}
