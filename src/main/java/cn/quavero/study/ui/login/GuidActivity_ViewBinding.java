/*
 * Injects GuidActivity's ViewPager from the root view and clears it on unbind.
 */
package cn.quavero.study.ui.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.quavero.study.R;

public class GuidActivity_ViewBinding implements Unbinder {
    private GuidActivity target;

    @UiThread
    public GuidActivity_ViewBinding(GuidActivity target, View source) {
        this.target = target;

        // Fails with the quoted field name if the layout has no guid_view_pager.
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.guid_view_pager, "field 'viewPager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GuidActivity target = this.target;
        // A second unbind throws because target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewPager = null;
    }
}
