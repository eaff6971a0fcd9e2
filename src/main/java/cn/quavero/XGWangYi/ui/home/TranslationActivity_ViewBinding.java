/*
 * Wires TranslationActivity's view fields to the views in an inflated layout and later releases
 * them. The constructor resolves each id under the given root view and stores the typed result on
 * the activity. unbind clears the same fields and forgets the activity. Construct once per bind,
 * then call unbind at most once.
 */
package cn.quavero.XGWangYi.ui.home;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import cn.quavero.XGWangYi.R;

public class TranslationActivity_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind; a null value marks the bindings as cleared, and
   * unbind checks for it.
   */
  private TranslationActivity target;

  public TranslationActivity_ViewBinding(TranslationActivity target, View source) {
    this.target = target;

    // Each lookup searches only under source, not the whole window, and fails at bind time if the
    // id is absent or the view is not of the stated class; the quoted text names the field in that
    // failure message.
    target.ivPrint = Utils.findRequiredViewAsType(source, R.id.iv_print, "field 'ivPrint'", ImageView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.ivSwitch = Utils.findRequiredViewAsType(source, R.id.iv_switch, "field 'ivSwitch'", ImageView.class);
    target.tvStarTranslat = Utils.findRequiredViewAsType(source, R.id.tv_start_translate, "field 'tvStarTranslat'", TextView.class);
    target.edtTranslation = Utils.findRequiredViewAsType(source, R.id.edt_translation, "field 'edtTranslation'", EditText.class);
    // tvTranslation is typed as EditText, so the view with id tv_translation must be an EditText
    // or a subclass, not just any TextView.
    target.tvTranslation = Utils.findRequiredViewAsType(source, R.id.tv_translation, "field 'tvTranslation'", EditText.class);
    target.layoutResult = Utils.findRequiredViewAsType(source, R.id.layout_translate, "field 'layoutResult'", LinearLayout.class);
    target.layoutBottom = Utils.findRequiredViewAsType(source, R.id.layout_bottom, "field 'layoutBottom'", LinearLayout.class);
    target.scrollview = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'scrollview'", ScrollView.class);
    target.tvCancelHistory = Utils.findRequiredViewAsType(source, R.id.tv_cancel_history, "field 'tvCancelHistory'", TextView.class);
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    // Field names and widget classes need not match: tvCopy and tvOriginal hold Buttons, which is
    // allowed because Button extends TextView.
    target.tvCopy = Utils.findRequiredViewAsType(source, R.id.btn_copy, "field 'tvCopy'", Button.class);
    target.tvOriginal = Utils.findRequiredViewAsType(source, R.id.btn_original, "field 'tvOriginal'", Button.class);
    target.tvResultOrigin = Utils.findRequiredViewAsType(source, R.id.tv_result_origin, "field 'tvResultOrigin'", TextView.class);
    target.tvLanguageFrom = Utils.findRequiredViewAsType(source, R.id.tv_languag_from, "field 'tvLanguageFrom'", TextView.class);
    target.tvLanguageTo = Utils.findRequiredViewAsType(source, R.id.tv_languag_to, "field 'tvLanguageTo'", TextView.class);
    target.layoutLanguageFrom = Utils.findRequiredViewAsType(source, R.id.layout_language_from, "field 'layoutLanguageFrom'", LinearLayout.class);
    target.layoutLanguageTo = Utils.findRequiredViewAsType(source, R.id.layout_language_to, "field 'layoutLanguageTo'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rcv_translate, "field 'recyclerView'", RecyclerView.class);
    target.layoutHistory = Utils.findRequiredViewAsType(source, R.id.layout_history, "field 'layoutHistory'", LinearLayout.class);
    target.layoutPrint = Utils.findRequiredViewAsType(source, R.id.layout_print, "field 'layoutPrint'", LinearLayout.class);
    target.rl = Utils.findRequiredViewAsType(source, R.id.layout, "field 'rl'", LinearLayout.class);
    // viewLine is fetched as a plain View with no type check, so a widget of any type with this id
    // is accepted.
    target.viewLine = Utils.findRequiredView(source, R.id.line, "field 'viewLine'");
  }

  @Override
  public void unbind() {
    // Copying to a local first lets the stored reference be nulled before the activity's fields
    // are cleared.
    TranslationActivity target = this.target;
    // A second call lands here and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the activity's references to the view tree; code that touches
    // these fields after unbind will see null.
    target.ivPrint = null;
    target.ivBack = null;
    target.ivSwitch = null;
    target.tvStarTranslat = null;
    target.edtTranslation = null;
    target.tvTranslation = null;
    target.layoutResult = null;
    target.layoutBottom = null;
    target.scrollview = null;
    target.tvCancelHistory = null;
    target.tvCancel = null;
    target.tvCopy = null;
    target.tvOriginal = null;
    target.tvResultOrigin = null;
    target.tvLanguageFrom = null;
    target.tvLanguageTo = null;
    target.layoutLanguageFrom = null;
    target.layoutLanguageTo = null;
    target.recyclerView = null;
    target.layoutHistory = null;
    target.layoutPrint = null;
    target.rl = null;
    target.viewLine = null;
  }
}
