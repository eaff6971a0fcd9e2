/*
 * Links each SubjectListActivity view field to its layout view by id, and clears the fields again
 * on unbind. Every view is looked up as required and typed, so a missing id or a wrong view class
 * fails at bind time rather than later. The header's right-hand text view is bound to the
 * tvColelection field. unbind may run only once, because the cleared target makes a second call
 * throw.
 */
package cn.quavero.XGWangYi.ui.studyprint;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.quavero.XGWangYi.R;

/**
 * Fills the SubjectListActivity view fields from the given root view.
 */
public class SubjectListActivity_ViewBinding implements Unbinder {
  private SubjectListActivity target;

  public SubjectListActivity_ViewBinding(SubjectListActivity target, View source) {
    this.target = target;

    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.ivCancel = Utils.findRequiredViewAsType(source, R.id.iv_cancel, "field 'ivCancel'", ImageView.class);
    target.tvColelection = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.tv_right, "field 'tvColelection'", TextView.class);
    target.edtSearch = Utils.findRequiredViewAsType(source, R.id.edt_search, "field 'edtSearch'", EditText.class);
    target.viewPlaceholder = Utils.findRequiredView(source, R.id.v_placeholder, "field 'viewPlaceholder'");
    target.layoutEmpty = Utils.findRequiredViewAsType(source, R.id.layout_empty, "field 'layoutEmpty'", LinearLayout.class);
    target.layoutContent = Utils.findRequiredViewAsType(source, R.id.layout_content, "field 'layoutContent'", LinearLayout.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
  }

  @Override
  public void unbind() {
    SubjectListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a repeated unbind fail at once instead of nulling
    // the fields twice.
    this.target = null;

    target.ivBack = null;
    target.ivCancel = null;
    target.tvColelection = null;
    target.edtSearch = null;
    target.viewPlaceholder = null;
    target.layoutEmpty = null;
    target.layoutContent = null;
    target.tvEmpty = null;
  }
}
