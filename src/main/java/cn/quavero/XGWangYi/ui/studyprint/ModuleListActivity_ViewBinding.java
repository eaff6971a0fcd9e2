/*
 * Connects ModuleListActivity's view fields to the views in its inflated layout by id, and clears
 * them again on unbind. The activity binds in onCreate and unbinds in onDestroy.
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

public class ModuleListActivity_ViewBinding implements Unbinder {
    private ModuleListActivity target;

    /**
     * Each lookup finds the id under source and casts it to the given class. ButterKnife throws
     * with the quoted field description when a view is missing or has the wrong type.
     * tvColelection is bound to the tv_right view.
     */
    public ModuleListActivity_ViewBinding(ModuleListActivity target, View source) {
        this.target = target;

        target.ivBack = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.iv_back, "field 'ivBack'", ImageView.class);
        target.tvColelection = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvColelection'", TextView.class);
        target.edtSearch = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.edt_search, "field 'edtSearch'", EditText.class);
        target.ivCancel = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.iv_cancel, "field 'ivCancel'", ImageView.class);
        target.tvEmpty = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.tv_empty, "field 'tvEmpty'", TextView.class);
        target.layoutEmpty = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.layout_empty, "field 'layoutEmpty'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        ModuleListActivity target = this.target;
        // Clearing target first makes a repeated unbind throw IllegalStateException instead of
        // nulling the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBack = null;
        target.tvColelection = null;
        target.edtSearch = null;
        target.ivCancel = null;
        target.tvEmpty = null;
        target.layoutEmpty = null;
    }
}
