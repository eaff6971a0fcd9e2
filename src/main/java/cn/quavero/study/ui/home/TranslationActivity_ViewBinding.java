/*
 * Binds TranslationActivity's view fields to views under a given root, and later releases them.
 * The constructor stores the activity as the target and fills each field through a required lookup
 * by resource id. unbind then nulls those same fields and the target. The constructor has to run
 * before the activity uses any of these fields, since they stay null until then, and unbind may
 * run only once per instance.
 */
package cn.quavero.study.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.quavero.XGWangYi.R;

public class TranslationActivity_ViewBinding implements Unbinder {

    /**
     * Activity whose fields this binding fills. It is set in the constructor and cleared by the
     * first unbind, and that null is how a repeated unbind is detected.
     */
    private TranslationActivity target;

    /**
     * Each findRequiredViewAsType call searches view for the id and casts the result to the given
     * class. If the id is missing or the view has another type, it fails with an exception that
     * quotes the description string, so a layout lacking any of these ids stops construction at
     * that lookup. iv_right and iv_left come from the imported R; all other ids come from
     * cn.quavero.study.R.
     */
    @UiThread
    public TranslationActivity_ViewBinding(TranslationActivity translationActivity, View view) {
        this.target = translationActivity;
        translationActivity.ivPrint = Utils.findRequiredViewAsType(view, R.id.iv_right, "field 'ivPrint'", ImageView.class);
        translationActivity.ivBack = Utils.findRequiredViewAsType(view, R.id.iv_left, "field 'ivBack'", ImageView.class);
        translationActivity.ivSwitch = Utils.findRequiredViewAsType(view, cn.quavero.study.R.id.iv_switch, "field 'ivSwitch'", ImageView.class);
        translationActivity.tvStarTranslat = Utils.findRequiredViewAsType(view, cn.quavero.study.R.id.tv_start_translate, "field 'tvStarTranslat'", TextView.class);
        translationActivity.edtTranslation = Utils.findRequiredViewAsType(view, cn.quavero.study.R.id.edt_translation, "field 'edtTranslation'", EditText.class);
        // Looked up as an EditText, so the activity's tvTranslation field must accept an EditText.
        translationActivity.tvTranslation = Utils.findRequiredViewAsType(view, cn.quavero.study.R.id.tv_translation, "field 'tvTranslation'", EditText.class);
        translationActivity.layoutResult = Utils.findRequiredViewAsType(view, cn.quavero.study.R.id.layout_translate, "field 'layoutResult'", LinearLayout.class);
        translationActivity.layoutBottom = Utils.findRequiredViewAsType(view, cn.quavero.study.R.id.layout_btn, "field 'layoutBottom'", LinearLayout.class);
        translationActivity.scrollview = Utils.findRequiredViewAsType(view, cn.quavero.study.R.id.scrollview, "field 'scrollview'", ScrollView.class);
        translationActivity.tvCancelHistory = Utils.findRequiredViewAsType(view, cn.quavero.study.R.id.tv_cancel_history, "field 'tvCancelHistory'", TextView.class);
        translationActivity.tvCancel = Utils.findRequiredViewAsType(view, cn.quavero.study.R.id.tv_cancel, "field 'tvCancel'", TextView.class);
        // tvCopy and tvOriginal are bound as Button rather than TextView, so their fields must
        // accept a Button.
        translationActivity.tvCopy = Utils.findRequiredViewAsType(view, cn.quavero.study.R.id.btn_copy, "field 'tvCopy'", Button.class);
        translationActivity.tvOriginal = Utils.findRequiredViewAsType(view, cn.quavero.study.R.id.btn_original, "field 'tvOriginal'", Button.class);
        translationActivity.tvResultOrigin = Utils.findRequiredViewAsType(view, cn.quavero.study.R.id.tv_result_origin, "field 'tvResultOrigin'", TextView.class);
        translationActivity.tvLanguageFrom = Utils.findRequiredViewAsType(view, cn.quavero.study.R.id.tv_languag_from, "field 'tvLanguageFrom'", TextView.class);
        translationActivity.tvLanguageTo = Utils.findRequiredViewAsType(view, cn.quavero.study.R.id.tv_languag_to, "field 'tvLanguageTo'", TextView.class);
        translationActivity.layoutLanguageFrom = Utils.findRequiredViewAsType(view, cn.quavero.study.R.id.layout_language_from, "field 'layoutLanguageFrom'", LinearLayout.class);
        translationActivity.layoutLanguageTo = Utils.findRequiredViewAsType(view, cn.quavero.study.R.id.layout_language_to, "field 'layoutLanguageTo'", LinearLayout.class);
        translationActivity.recyclerView = Utils.findRequiredViewAsType(view, cn.quavero.study.R.id.rcv_translate, "field 'recyclerView'", RecyclerView.class);
        translationActivity.layoutHistory = Utils.findRequiredViewAsType(view, cn.quavero.study.R.id.layout_history, "field 'layoutHistory'", LinearLayout.class);
        translationActivity.layoutPrint = Utils.findRequiredViewAsType(view, cn.quavero.study.R.id.layout_print, "field 'layoutPrint'", LinearLayout.class);
        translationActivity.rl = Utils.findRequiredViewAsType(view, cn.quavero.study.R.id.layout, "field 'rl'", LinearLayout.class);
        // This is the one lookup without a type argument: findRequiredView returns a plain View,
        // so viewLine gets no cast check.
        translationActivity.viewLine = Utils.findRequiredView(view, cn.quavero.study.R.id.line, "field 'viewLine'");
        translationActivity.ivArrow = Utils.findRequiredViewAsType(view, cn.quavero.study.R.id.iv_arrow, "field 'ivArrow'", ImageView.class);
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        TranslationActivity translationActivity = this.target;
        if (translationActivity != null) {
            this.target = null;
            translationActivity.ivPrint = null;
            translationActivity.ivBack = null;
            translationActivity.ivSwitch = null;
            translationActivity.tvStarTranslat = null;
            translationActivity.edtTranslation = null;
            translationActivity.tvTranslation = null;
            translationActivity.layoutResult = null;
            translationActivity.layoutBottom = null;
            translationActivity.scrollview = null;
            translationActivity.tvCancelHistory = null;
            translationActivity.tvCancel = null;
            translationActivity.tvCopy = null;
            translationActivity.tvOriginal = null;
            translationActivity.tvResultOrigin = null;
            translationActivity.tvLanguageFrom = null;
            translationActivity.tvLanguageTo = null;
            translationActivity.layoutLanguageFrom = null;
            translationActivity.layoutLanguageTo = null;
            translationActivity.recyclerView = null;
            translationActivity.layoutHistory = null;
            translationActivity.layoutPrint = null;
            translationActivity.rl = null;
            translationActivity.viewLine = null;
            translationActivity.ivArrow = null;
            return;
        }
        // Reached only when target is already null, that is, when unbind already ran on this
        // instance.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
