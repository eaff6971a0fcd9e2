/*
 * Connects NoteScripPreviewActivity's six view fields to the views found by id under source;
 * ButterKnife.bind in onCreate calls it. Each lookup goes through Utils.findRequiredViewAsType,
 * which casts to the given class and uses the quoted field name in its error when a view is
 * absent. unbind sets the fields back to null.
 */
package cn.quavero.XGWangYi.ui.noteScrip;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.quavero.XGWangYi.R;

public class NoteScripPreviewActivity_ViewBinding implements Unbinder {
    private NoteScripPreviewActivity target;

    public NoteScripPreviewActivity_ViewBinding(NoteScripPreviewActivity target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.ivBack = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.iv_back, "field 'ivBack'", ImageView.class);
        target.ivPrint = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.iv_print, "field 'ivPrint'", ImageView.class);
        target.llPrintSetting = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.ll_print_setting, "field 'llPrintSetting'", LinearLayout.class);
        target.tvPrintParams = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.tv_print_params, "field 'tvPrintParams'", TextView.class);
        target.ivScripPreview = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.iv_item_preview, "field 'ivScripPreview'", ImageView.class);

    }

    @Override
    public void unbind() {
        // Clearing target first makes a second unbind throw instead of touching the activity
        // again.
        NoteScripPreviewActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.tvTitle = null;
        target.ivBack = null;
        target.ivPrint = null;
        target.llPrintSetting = null;
        target.tvPrintParams = null;
        target.ivScripPreview = null;

    }
}
