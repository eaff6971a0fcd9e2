/*
 * Binds AboutFragment's five view fields and puts debouncing click listeners on the check-version,
 * user-agreement and privacy-policy rows. All three forward to `OnClicked`, which chooses its
 * action by view id. The rows are not stored on the fragment; this class keeps them only so
 * `unbind` can remove their listeners. `unbind` nulls the fields and detaches the listeners, and
 * calling it a second time throws.
 */
package cn.quavero.XGWangYi.ui.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.quavero.XGWangYi.R;

public class AboutFragment_ViewBinding implements Unbinder {
    /**
     * Null after `unbind`, which marks the binding as cleared.
     */
    private AboutFragment target;

    private View checkNewVersionView;

    private View userAgreementView;

    private View privatePolicyView;

    public AboutFragment_ViewBinding(final AboutFragment target, View source) {
        this.target = target;

        View view;
        target.ivBack = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.iv_back, "field 'ivBack'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.ivRedPoint = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.iv_point, "field 'ivRedPoint'", ImageView.class);
        target.tvAppVersion = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.tv_app_version, "field 'tvAppVersion'", TextView.class);
        target.tvCurrentVersion = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.tv_current_version, "field 'tvCurrentVersion'", TextView.class);
        // The description names only the method, because the row is not kept in any fragment
        // field. The lookup still fails if the id is missing from the layout.
        view = Utils.findRequiredView(source, cn.quavero.XGWangYi.R.id.rl_check_new_version, "method 'OnClicked'");
        checkNewVersionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClicked(v);
            }
        });
        view = Utils.findRequiredView(source, cn.quavero.XGWangYi.R.id.rl_user_agreement, "method 'OnClicked'");
        userAgreementView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClicked(v);
            }
        });
        view = Utils.findRequiredView(source, cn.quavero.XGWangYi.R.id.rl_private_policy, "method 'OnClicked'");
        privatePolicyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        AboutFragment target = this.target;
        // Rejects a second `unbind`. The fragment's fields are cleared through the local copy.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBack = null;
        target.tvTitle = null;
        target.ivRedPoint = null;
        target.tvAppVersion = null;
        target.tvCurrentVersion = null;

        // Removing the listeners releases the anonymous objects that reference the fragment.
        checkNewVersionView.setOnClickListener(null);
        checkNewVersionView = null;
        userAgreementView.setOnClickListener(null);
        userAgreementView = null;
        privatePolicyView.setOnClickListener(null);
        privatePolicyView = null;
    }
}
