/*
 * Binds the views of StudyDetails2Activity's layout into that activity's fields and releases them
 * again, in the ButterKnife binder shape. The constructor looks up each resource id in the given
 * source view and assigns the cast result to the matching target field. unbind() later nulls those
 * same fields along with this binder's own reference to the target. The constructor must run
 * before the activity reads any of the fields, and unbind() may run only once.
 */
package cn.quavero.XGWangYi.ui.studyprint;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.quavero.XGWangYi.R;

public class StudyDetails2Activity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields are filled; set in the constructor and cleared by unbind(), which
     * leaves the binder used up.
     */
    private StudyDetails2Activity target;

    /**
     * Every lookup is required: if an id is absent from source, or the found view is not of the
     * requested class, findRequiredViewAsType throws, and the string argument names the field in
     * the message. A layout that drops any of these ids therefore fails at bind time rather than
     * later with a null field.
     */
    public StudyDetails2Activity_ViewBinding(StudyDetails2Activity target, View source) {
        this.target = target;

        target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.ivTopic = Utils.findRequiredViewAsType(source, R.id.iv_topic, "field 'ivTopic'", ImageView.class);
        target.tvTopic = Utils.findRequiredViewAsType(source, R.id.tv_topic, "field 'tvTopic'", TextView.class);
        target.ivContent = Utils.findRequiredViewAsType(source, R.id.iv_content, "field 'ivContent'", ImageView.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
        target.ivAnalysis = Utils.findRequiredViewAsType(source, R.id.iv_analysis, "field 'ivAnalysis'", ImageView.class);
        target.tvAnalysis = Utils.findRequiredViewAsType(source, R.id.tv_analysis, "field 'tvAnalysis'", TextView.class);
        target.llAnalysis = Utils.findRequiredViewAsType(source, R.id.ll_analysis, "field 'llAnalysis'", LinearLayout.class);
        target.ivPoint = Utils.findRequiredViewAsType(source, R.id.iv_point, "field 'ivPoint'", ImageView.class);
        target.tvPoint = Utils.findRequiredViewAsType(source, R.id.tv_point, "field 'tvPoint'", TextView.class);
        target.llPoint = Utils.findRequiredViewAsType(source, R.id.ll_point, "field 'llPoint'", LinearLayout.class);
        target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
        target.llPreview = Utils.findRequiredViewAsType(source, R.id.ll_preview, "field 'llPreview'", LinearLayout.class);
        // The field takes a plain ScrollView, so the scroll_preview view in this activity's layout
        // must be a ScrollView or a subclass of it.
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_preview, "field 'mScrollView'", ScrollView.class);
        target.ivCollection = Utils.findRequiredViewAsType(source, R.id.iv_collection, "field 'ivCollection'", ImageView.class);
        target.llPrintType = Utils.findRequiredViewAsType(source, R.id.ll_print_type, "field 'llPrintType'", LinearLayout.class);
        target.llCollect = Utils.findRequiredViewAsType(source, R.id.ll_collect, "field 'llCollect'", LinearLayout.class);
        // The field name and the id differ here: tvPrintParam is bound to tv_print_set.
        target.tvPrintParam = Utils.findRequiredViewAsType(source, R.id.tv_print_set, "field 'tvPrintParam'", TextView.class);
        target.tvCollect = Utils.findRequiredViewAsType(source, R.id.tv_collect, "field 'tvCollect'", TextView.class);
        target.llTitleContent = Utils.findRequiredViewAsType(source, R.id.ll_title_content, "field 'llTitleContent'", LinearLayout.class);
        target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
        target.llAnswer = Utils.findRequiredViewAsType(source, R.id.ll_answer, "field 'llAnswer'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        StudyDetails2Activity target = this.target;
        // A second unbind() call finds target already null and throws instead of repeating the
        // clearing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is cleared first, so the binder no longer holds the activity once
        // unbinding begins.
        this.target = null;

        // Nulling every field bound in the constructor lets the views be collected along with the
        // activity; any field added there needs a matching line here.
        target.ivBack = null;
        target.tvTitle = null;
        target.ivTopic = null;
        target.tvTopic = null;
        target.ivContent = null;
        target.tvContent = null;
        target.ivAnalysis = null;
        target.tvAnalysis = null;
        target.llAnalysis = null;
        target.ivPoint = null;
        target.tvPoint = null;
        target.llPoint = null;
        target.ivRight = null;
        target.llPreview = null;
        target.mScrollView = null;
        target.ivCollection = null;
        target.llPrintType = null;
        target.llCollect = null;
        target.tvPrintParam = null;
        target.tvCollect = null;
        target.llTitleContent = null;
        target.llContent = null;
        target.llAnswer = null;
    }
}
