/*
 * Injects the four view fields of FragmentGuidOne from its inflated root and clears them again on
 * unbind.
 */
package cn.quavero.study.ui.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.quavero.study.R;

public class FragmentGuidOne_ViewBinding implements Unbinder {
    private FragmentGuidOne target;

    @UiThread
    public FragmentGuidOne_ViewBinding(FragmentGuidOne target, View source) {
        this.target = target;

        // Each lookup fails with the quoted field name if the id is missing from the layout.
        target.ivGuid = Utils.findRequiredViewAsType(source, R.id.iv_guid, "field 'ivGuid'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_guid_title, "field 'tvTitle'", TextView.class);
        target.tvDes = Utils.findRequiredViewAsType(source, R.id.tv_guid_des, "field 'tvDes'", TextView.class);
        // btnStart must exist on every page, since the fragment sets its visibility either way.
        target.btnStart = Utils.findRequiredViewAsType(source, R.id.btn_start, "field 'btnStart'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FragmentGuidOne target = this.target;
        // unbind is allowed once; a second call finds target null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivGuid = null;
        target.tvTitle = null;
        target.tvDes = null;
        target.btnStart = null;
    }
}
