/*
 * Copies the nine status views and the `bt_next` button of `WifiConfigThreeFragment`'s layout into
 * its fields on construction, and nulls every one of them in `unbind`. The fragment's handlers
 * read these fields, so they hold views only between binding and unbinding.
 */
package cn.quavero.study.ui.device;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.quavero.study.R;
import cn.quavero.study.view.ButtonMain;

public class WifiConfigThreeFragment_ViewBinding implements Unbinder {
    private WifiConfigThreeFragment target;

    @UiThread
    public WifiConfigThreeFragment_ViewBinding(WifiConfigThreeFragment target, View source) {
        this.target = target;

        // Each lookup throws if its id is missing from the layout or has another view type, so all
        // ten views are required.
        target.tvWait = Utils.findRequiredViewAsType(source, R.id.tv_wait_hint, "field 'tvWait'", TextView.class);
        target.ivCheck1 = Utils.findRequiredViewAsType(source, R.id.iv_step_1, "field 'ivCheck1'", ImageView.class);
        target.ivCheck2 = Utils.findRequiredViewAsType(source, R.id.iv_step_2, "field 'ivCheck2'", ImageView.class);
        target.ivCheck3 = Utils.findRequiredViewAsType(source, R.id.iv_step_3, "field 'ivCheck3'", ImageView.class);
        target.ivCheck4 = Utils.findRequiredViewAsType(source, R.id.iv_step_4, "field 'ivCheck4'", ImageView.class);
        target.ivLoading1 = Utils.findRequiredViewAsType(source, R.id.pb_loading_1, "field 'ivLoading1'", ProgressBar.class);
        target.ivLoading2 = Utils.findRequiredViewAsType(source, R.id.pb_loading_2, "field 'ivLoading2'", ProgressBar.class);
        target.ivLoading3 = Utils.findRequiredViewAsType(source, R.id.pb_loading_3, "field 'ivLoading3'", ProgressBar.class);
        target.ivLoading4 = Utils.findRequiredViewAsType(source, R.id.pb_loading_4, "field 'ivLoading4'", ProgressBar.class);
        target.btNext = Utils.findRequiredViewAsType(source, R.id.bt_next, "field 'btNext'", ButtonMain.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WifiConfigThreeFragment target = this.target;
        // Calling `unbind` twice throws because the first call drops `target`; `onDestroyView`
        // calls it once per bound view.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields stops the fragment from holding the destroyed view hierarchy.
        target.tvWait = null;
        target.ivCheck1 = null;
        target.ivCheck2 = null;
        target.ivCheck3 = null;
        target.ivCheck4 = null;
        target.ivLoading1 = null;
        target.ivLoading2 = null;
        target.ivLoading3 = null;
        target.ivLoading4 = null;
        target.btNext = null;
    }
}
