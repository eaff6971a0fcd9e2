/*
 * Wires the preview screen's views into the fields of a PreviewActivity and sends clicks on the
 * right-hand title icon and the device tab to its OnClicked method, using ButterKnife's Utils
 * lookups on the given source view. The constructor does every lookup at once, so a missing view
 * or a view of the wrong type fails here rather than at first use. unbind undoes this work: it
 * nulls the activity's view fields and detaches both click listeners, and it may run only once per
 * binding.
 */
package cn.quavero.study.ui.print;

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

public class PreviewActivity_ViewBinding implements Unbinder {

    /**
     * Held so unbind can clear the activity's fields; it is set to null on unbinding, which marks
     * this binding as spent.
     */
    private PreviewActivity target;
    /**
     * Kept only so unbind can remove the listener installed here; the activity holds the same view
     * as ivPrint.
     */
    private View            viewIvRight;
    /**
     * The device tab has no field on the activity, so this reference is the only way unbind can
     * reach its listener.
     */
    private View            viewTabDevice;

    @UiThread
    public PreviewActivity_ViewBinding(final PreviewActivity activity, View source) {
        this.target = activity;
        activity.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'",TextView.class);
        activity.ivBack = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.iv_left, "field 'ivBack'",ImageView.class);
        // A single lookup serves both the ivPrint field and the click handler, and the description
        // names both so the failure message says which binding needed the view.
        View view = Utils.findRequiredView(source, cn.quavero.XGWangYi.R.id.iv_right, "field 'ivPrint' and method 'OnClicked'");
        activity.ivPrint = Utils.castView(view, cn.quavero.XGWangYi.R.id.iv_right, "field 'ivPrint'", ImageView.class);
        this.viewIvRight = view;
        // ButterKnife's debouncing listener filters out rapid repeated taps, so a quick double tap
        // does not call OnClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.OnClicked(v);
            }
        });
        activity.btAdd = Utils.findRequiredViewAsType(source, cn.quavero.study.R.id.iv_copies_add, "field 'btAdd'",ButtonNumber.class);
        activity.btReduce = Utils.findRequiredViewAsType(source, cn.quavero.study.R.id.iv_copies_reduce, "field 'btReduce'",ButtonNumber.class);
        activity.tvCopiesNumber = Utils.findRequiredViewAsType(source, cn.quavero.study.R.id.tv_copies_number, "field 'tvCopiesNumber'", TextView.class);
        activity.llContent = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.ll_content, "field 'llContent'",LinearLayout.class);
        activity.llCurrDevice = Utils.findRequiredViewAsType(source, cn.quavero.study.R.id.ll_curr_device, "field 'llCurrDevice'",LinearLayout.class);
        activity.tvCurrDeviceName = Utils.findRequiredViewAsType(source, cn.quavero.study.R.id.tv_curr_device_name, "field 'tvCurrDeviceName'", TextView.class);
        activity.tvPreviewContent = Utils.findRequiredViewAsType(source, cn.quavero.study.R.id.tv_preview_content, "field 'tvPreviewContent'", TextView.class);
        activity.tvPreviewTime = Utils.findRequiredViewAsType(source, cn.quavero.study.R.id.tv_preview_time, "field 'tvPreviewTime'", TextView.class);
        // This view is looked up only for its click and is never stored on the activity.
        view = Utils.findRequiredView(source, cn.quavero.study.R.id.tv_tab_device, "method 'OnClicked'");
        this.viewTabDevice = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.OnClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PreviewActivity target = this.target;
        // A second unbind finds target already null and falls through to the exception below.
        if (target != null) {
            this.target = null;
            target.tvTitle = null;
            target.ivBack = null;
            target.ivPrint = null;
            target.btAdd = null;
            target.btReduce = null;
            target.tvCopiesNumber = null;
            target.llContent = null;
            target.llCurrDevice = null;
            target.tvCurrDeviceName = null;
            target.tvPreviewContent = null;
            target.tvPreviewTime = null;
            // Detaching the listeners drops the anonymous handlers, which hold a reference to the
            // activity.
            this.viewIvRight.setOnClickListener(null);
            this.viewIvRight = null;
            this.viewTabDevice.setOnClickListener(null);
            this.viewTabDevice = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
