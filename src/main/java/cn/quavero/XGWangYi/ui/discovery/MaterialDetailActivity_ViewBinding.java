/*
 * Binds MaterialDetailActivity's view fields to views in an inflated layout, and later releases
 * them. The constructor looks up each view by id in source and stores it, cast to the field's
 * type, on the target activity. unbind reverses this by nulling the same fields. The binding must
 * be unbound at most once.
 */
package cn.quavero.XGWangYi.ui.discovery;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.view.CustomTextView;

public class MaterialDetailActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity whose fields are bound; unbind sets it to null, and that null marks the
   * bindings as cleared.
   */
  private MaterialDetailActivity target;

  /**
   * Each lookup fails with an exception, naming the field in its description string, if the id is
   * missing from source or the view has another type, so a layout change that drops or retypes a
   * view shows up here at bind time.
   */
  public MaterialDetailActivity_ViewBinding(MaterialDetailActivity target, View source) {
    this.target = target;

    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_label_time, "field 'tvTime'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.tvLabel = Utils.findRequiredViewAsType(source, R.id.tv_label, "field 'tvLabel'", TextView.class);
    // The ids of tvTitle and tvRight must exist in the inflated layout.
    target.tvTitle = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", ImageView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.tv_right, "field 'tvRight'", TextView.class);
    target.llLikeCount = Utils.findRequiredViewAsType(source, R.id.ll_like_count, "field 'llLikeCount'", LinearLayout.class);
    target.llShare = Utils.findRequiredViewAsType(source, R.id.ll_share, "field 'llShare'", LinearLayout.class);
    target.llPrintCount = Utils.findRequiredViewAsType(source, R.id.ll_print_count, "field 'llPrintCount'", LinearLayout.class);
    target.tvLikeCount = Utils.findRequiredViewAsType(source, R.id.tv_like_count, "field 'tvLikeCount'", TextView.class);
    target.tvShareCount = Utils.findRequiredViewAsType(source, R.id.tv_share_count, "field 'tvShareCount'", TextView.class);
    target.tvPrintCount = Utils.findRequiredViewAsType(source, R.id.tv_print_count, "field 'tvPrintCount'", TextView.class);
    target.ivLike = Utils.findRequiredViewAsType(source, R.id.iv_like, "field 'ivLike'", ImageView.class);
    // tvAttention is looked up as the project's CustomTextView, so the layout must use that class
    // for this id, not a plain TextView.
    target.tvAttention = Utils.findRequiredViewAsType(source, R.id.tv_attention, "field 'tvAttention'", CustomTextView.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local and the field is cleared before the views are nulled, so a
    // second unbind call hits the null check and throws instead of running again.
    MaterialDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field lets the activity drop its references to the layout's views after
    // unbinding.
    target.tvUserName = null;
    target.tvTime = null;
    target.tvContent = null;
    target.tvLabel = null;
    target.tvTitle = null;
    target.ivLeft = null;
    target.ivHead = null;
    target.ivRight = null;
    target.tvRight = null;
    target.llLikeCount = null;
    target.llShare = null;
    target.llPrintCount = null;
    target.tvLikeCount = null;
    target.tvShareCount = null;
    target.tvPrintCount = null;
    target.ivLike = null;
    target.tvAttention = null;
  }
}
