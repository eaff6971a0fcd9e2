/*
 * Binds a StartupPageActivity's version TextView and root RelativeLayout from the source view, and
 * sends clicks on the source view itself to the activity's onViewClicked; unbind undoes all three
 * links.
 */
package cn.quavero.XGWangYi.ui.login;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.quavero.XGWangYi.R;

public class StartupPageActivity_ViewBinding implements Unbinder {
    private StartupPageActivity target;
    private View sourceView;

    public StartupPageActivity_ViewBinding(final StartupPageActivity target, View source) {
        this.target = target;

        target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
        target.rlRoot = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rlRoot'", RelativeLayout.class);
        sourceView = source;
        // The debouncing listener forwards the click to the activity. sourceView is stored so that
        // unbind can detach this listener later.
        source.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
    }

    @Override
    public void unbind() {
        StartupPageActivity target = this.target;
        // target is nulled on the first unbind, so a second call throws instead of clearing the
        // bindings twice.
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.tvVersion = null;
            target.rlRoot = null;
            sourceView.setOnClickListener(null);
            sourceView = null;
        }
    }
}
