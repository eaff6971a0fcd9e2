/*
 * Connects PreviewHoriActivity's view fields to views looked up by id in a source view, and routes
 * clicks on the print button and the device tab to OnClicked. The two clickable views are kept so
 * unbind can remove their listeners, then every field is set back to null.
 */
package cn.quavero.study.ui.textmagePro;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.quavero.study.view.ButtonNumber;
import cn.smssdk.gui.R;

public class PreviewHoriActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null value marks the bindings as already released.
     */
    private PreviewHoriActivity target;
    /**
     * Kept only so unbind can remove the click listener it set.
     */
    private View ivRightView;
    private View tvTabDeviceView;

    @UiThread
    public PreviewHoriActivity_ViewBinding(final PreviewHoriActivity activity, View source) {
        this.target = activity;
        // findRequiredViewAsType throws if the id is missing or the view has the wrong type,
        // naming the field in the message.
        activity.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        activity.ivBack = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.iv_left, "field 'ivBack'",
                ImageView.class);
        // This view is looked up once and serves both as the ivPrint field and as a click source.
        View view = Utils.findRequiredView(source, cn.quavero.XGWangYi.R.id.iv_right,
                "field 'ivPrint' and method 'OnClicked'");
        activity.ivPrint = Utils.castView(view, cn.quavero.XGWangYi.R.id.iv_right, "field 'ivPrint'", ImageView.class);
        this.ivRightView = view;
        // DebouncingOnClickListener drops rapid repeat clicks, so a double tap triggers one
        // OnClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                activity.OnClicked(clicked);
            }
        });
        activity.btAdd = Utils.findRequiredViewAsType(source, cn.quavero.study.R.id.iv_copies_add, "field 'btAdd'",
                ButtonNumber.class);
        activity.btReduce = Utils.findRequiredViewAsType(source, cn.quavero.study.R.id.iv_copies_reduce,
                "field 'btReduce'", ButtonNumber.class);
        activity.tvCopiesNumber = Utils.findRequiredViewAsType(source, cn.quavero.study.R.id.tv_copies_number,
                "field 'tvCopiesNumber'", TextView.class);
        activity.llContent = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.ll_content,
                "field 'llContent'", LinearLayout.class);
        activity.llCurrDevice = Utils.findRequiredViewAsType(source, cn.quavero.study.R.id.ll_curr_device,
                "field 'llCurrDevice'", LinearLayout.class);
        activity.tvCurrDeviceName = Utils.findRequiredViewAsType(source, cn.quavero.study.R.id.tv_curr_device_name,
                "field 'tvCurrDeviceName'", TextView.class);
        activity.tvPreviewContent = Utils.findRequiredViewAsType(source, cn.quavero.study.R.id.tv_preview_content,
                "field 'tvPreviewContent'", TextView.class);
        activity.tvPreviewTime = Utils.findRequiredViewAsType(source, cn.quavero.study.R.id.tv_preview_time,
                "field 'tvPreviewTime'", TextView.class);
        // The device tab is bound only for its click and is not stored on the activity.
        View view1 = Utils.findRequiredView(source, cn.quavero.study.R.id.tv_tab_device, "method 'OnClicked'");
        this.tvTabDeviceView = view1;
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                activity.OnClicked(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PreviewHoriActivity activity = this.target;
        // A second unbind throws instead of silently passing.
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            activity.tvTitle = null;
            activity.ivBack = null;
            activity.ivPrint = null;
            activity.btAdd = null;
            activity.btReduce = null;
            activity.tvCopiesNumber = null;
            activity.llContent = null;
            activity.llCurrDevice = null;
            activity.tvCurrDeviceName = null;
            activity.tvPreviewContent = null;
            activity.tvPreviewTime = null;
            // Listeners are removed so the views no longer reference the activity through these
            // callbacks.
            this.ivRightView.setOnClickListener(null);
            this.ivRightView = null;
            this.tvTabDeviceView.setOnClickListener(null);
            this.tvTabDeviceView = null;
        }
    }
}
