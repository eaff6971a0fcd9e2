/*
 * Wires MaterialReleaseActivity's eight bound view fields from a root view at construction and
 * sets them back to null on unbind.
 */
package cn.quavero.XGWangYi.ui.discovery;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.quavero.XGWangYi.R;

public class MaterialReleaseActivity_ViewBinding implements Unbinder {
  private MaterialReleaseActivity target;

  /**
   * Each lookup is required, so a view missing from the layout makes this constructor throw
   * instead of leaving a field null.
   */
  public MaterialReleaseActivity_ViewBinding(MaterialReleaseActivity target, View source) {
    this.target = target;

    target.rvImageSelect = Utils.findRequiredViewAsType(source, R.id.rv_image_select, "field 'rvImageSelect'", RecyclerView.class);
    target.btnAddLabel = Utils.findRequiredViewAsType(source, R.id.btn_add_label, "field 'btnAddLabel'", TextView.class);
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.voice_paper_edit_text, "field 'mEditText'", EditText.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.voice_paper_content_count, "field 'tvCount'", TextView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.tv_right, "field 'tvRight'", TextView.class);
    // viewLine is only looked up as a View, because the activity only changes its visibility.
    target.viewLine = Utils.findRequiredView(source, R.id.view_line, "field 'viewLine'");
  }

  @Override
  public void unbind() {
    MaterialReleaseActivity target = this.target;
    // unbind works once; a second call finds target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvImageSelect = null;
    target.btnAddLabel = null;
    target.mEditText = null;
    target.tvCount = null;
    target.ivBack = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.viewLine = null;
  }
}
