/*
 * Connects ModifySignFragment's five view fields to views looked up by ID in the inflated layout,
 * and clears them again on unbind. The constructor runs from ButterKnife.bind in onCreateView, and
 * unbind runs from onDestroyView.
 */
package cn.quavero.XGWangYi.ui.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.quavero.XGWangYi.view.LineEditText;
import cn.quavero.XGWangYi.R;

public class ModifySignFragment_ViewBinding implements Unbinder {
    private ModifySignFragment target;

    public ModifySignFragment_ViewBinding(ModifySignFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the ID is missing from the layout or the view has
        // another type, so each of these IDs must exist in fragment_modify_sign.
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        // The confirm text is the shared title bar's right-hand view, tv_right.
        target.tvSure = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvSure'", TextView.class);
        // The signature editor uses the layout ID et_user_name.
        target.lineUserSign = Utils.findRequiredViewAsType(source, R.id.et_user_name, "field 'lineUserSign'", LineEditText.class);
        target.tvInputHint = Utils.findRequiredViewAsType(source, R.id.tv_user_input_hint, "field 'tvInputHint'", TextView.class);
    }

    @Override
    public void unbind() {
        ModifySignFragment target = this.target;
        // A second unbind throws instead of nulling the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBack = null;
        target.tvTitle = null;
        target.tvSure = null;
        target.lineUserSign = null;
        target.tvInputHint = null;
    }
}
