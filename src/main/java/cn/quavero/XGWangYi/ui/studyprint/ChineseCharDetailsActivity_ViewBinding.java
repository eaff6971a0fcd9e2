/*
 * Binds each view field of the activity to its view in the layout by id, and clears the fields
 * again on unbind. The constructor runs when ButterKnife.bind is called in the activity's
 * onCreate. findRequiredViewAsType throws when a view with that id is missing or has the wrong
 * type, using the field description in its message.
 */
package cn.quavero.XGWangYi.ui.studyprint;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.quavero.XGWangYi.R;

public class ChineseCharDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; a null value afterwards marks the bindings as cleared.
   */
  private ChineseCharDetailsActivity target;

  public ChineseCharDetailsActivity_ViewBinding(ChineseCharDetailsActivity target, View source) {
    this.target = target;

    // Every field here is required, so the bound layout must contain all thirteen ids with
    // matching view types, or binding fails in onCreate.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivPic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'ivPic'", ImageView.class);
    target.tvRadical = Utils.findRequiredViewAsType(source, R.id.tv_radical, "field 'tvRadical'", TextView.class);
    target.tvStrokesCount = Utils.findRequiredViewAsType(source, R.id.tv_strokes_count, "field 'tvStrokesCount'", TextView.class);
    target.tvAnnotation = Utils.findRequiredViewAsType(source, R.id.tv_annotation, "field 'tvAnnotation'", TextView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
    target.llPreview = Utils.findRequiredViewAsType(source, R.id.ll_preview, "field 'llPreview'", LinearLayout.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_preview, "field 'mScrollView'", ScrollView.class);
    target.btnCollection = Utils.findRequiredViewAsType(source, R.id.btn_collect, "field 'btnCollection'", Button.class);
    target.btnPrintParam = Utils.findRequiredViewAsType(source, R.id.btn_print_parameter, "field 'btnPrintParam'", Button.class);
    target.llTitleContent = Utils.findRequiredViewAsType(source, R.id.ll_title_content, "field 'llTitleContent'", LinearLayout.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ChineseCharDetailsActivity target = this.target;
    // A second unbind call fails here instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting the fields to null drops the activity's references to its views once it is
    // destroyed. Any code that touches them after unbind will see null.
    target.ivBack = null;
    target.tvTitle = null;
    target.ivPic = null;
    target.tvRadical = null;
    target.tvStrokesCount = null;
    target.tvAnnotation = null;
    target.ivRight = null;
    target.llPreview = null;
    target.mScrollView = null;
    target.btnCollection = null;
    target.btnPrintParam = null;
    target.llTitleContent = null;
    target.llContent = null;
  }
}
