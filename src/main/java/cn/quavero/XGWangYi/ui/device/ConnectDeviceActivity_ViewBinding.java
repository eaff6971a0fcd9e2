/*
 * Connects ConnectDeviceActivity's view fields to the layout and sends taps on the back and retry
 * views to OnClicked through debounced listeners. The constructor looks up each view by id and
 * throws if a required view is missing. unbind clears the fields and listeners, and a second call
 * throws because the target has already been set to null.
 */
package cn.quavero.XGWangYi.ui.device;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.quavero.XGWangYi.R;

public class ConnectDeviceActivity_ViewBinding implements Unbinder {
    private ConnectDeviceActivity target;
    private View backClickView;
    private View retryClickView;

    public ConnectDeviceActivity_ViewBinding(ConnectDeviceActivity target, View source) {
        this.target = target;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.llIntoFind = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.ll_device_into_find_hint, "field 'llIntoFind'", LinearLayout.class);
        target.llIntoConnect = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.ll_device_into_connect, "field 'llIntoConnect'", LinearLayout.class);
        target.llNullDevice = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.ll_device_find_null_hint, "field 'llNullDevice'", LinearLayout.class);
        target.llConnectSuccess = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.ll_device_connect_success, "field 'llConnectSuccess'", LinearLayout.class);
        target.llConnectFail = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.ll_device_connect_fail, "field 'llConnectFail'", LinearLayout.class);
        // The view is looked up once and then cast, so the same reference can also get the click
        // listener.
        View view = Utils.findRequiredView(source, cn.quavero.XGWangYi.R.id.iv_back, "field 'ivBack' and method 'OnClicked'");
        target.ivBack = Utils.castView(view, cn.quavero.XGWangYi.R.id.iv_back, "field 'ivBack'", ImageView.class);
        // Kept only so unbind can remove the listener later.
        backClickView = view;
        // The activity's setListener later replaces this listener on ivBack.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClicked(p0);
            }
        });
        target.tvState = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.tv_state, "field 'tvState'", TextView.class);
        target.ivLoad = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.iv_loading, "field 'ivLoad'", ImageView.class);
        target.ivConn = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.iv_conn, "field 'ivConn'", ImageView.class);
        retryClickView = Utils.findRequiredView(source, cn.quavero.XGWangYi.R.id.tv_find_device_retry, "method 'OnClicked'");
        retryClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ConnectDeviceActivity target = this.target;
        if (target == null) {
            // Guards against a second unbind after the fields were already cleared.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tvTitle = null;
        target.llIntoFind = null;
        target.llIntoConnect = null;
        target.llNullDevice = null;
        target.llConnectSuccess = null;
        target.llConnectFail = null;
        target.ivBack = null;
        target.tvState = null;
        target.ivLoad = null;
        target.ivConn = null;

        // Listeners are removed so the views no longer hold this binding and its target.
        backClickView.setOnClickListener( null);
        this.backClickView = null;
        retryClickView.setOnClickListener( null);
        this.retryClickView = null;
    }
}
