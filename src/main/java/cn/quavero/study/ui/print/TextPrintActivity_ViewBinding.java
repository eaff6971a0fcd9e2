/*
 * Connects TextPrintActivity's views to its fields and sends clicks on four views to its onClicked
 * method: the right title icon, the plain tab, the width tab and the horizontal tab container. The
 * lookups run in the constructor through ButterKnife's Utils, so a missing view or a view of the
 * wrong type fails at binding time. unbind nulls the seven view fields and detaches the four
 * listeners, and it throws if called a second time.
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

import cn.smssdk.gui.R;

public class TextPrintActivity_ViewBinding implements Unbinder {
    private TextPrintActivity target;

    /**
     * The clickable views are kept only so unbind can detach their listeners; the horizontal
     * container has no field on the activity.
     */
    private View viewTextPrintCommon;
    private View viewTextPrintH;
    private View viewTextPrintWidth;
    private View viewIvRight;

    @UiThread
    public TextPrintActivity_ViewBinding(TextPrintActivity target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.ivBack = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.iv_left, "field 'ivBack'", ImageView.class);
        View view;
        // The icon with id iv_right serves as this screen's preview button and is routed to
        // onClicked.
        view = Utils.findRequiredView(source, cn.quavero.XGWangYi.R.id.iv_right, "field 'ivPreview' and method 'onClicked'");
        target.ivPreview = Utils.castView(view, cn.quavero.XGWangYi.R.id.iv_right, "field 'ivPreview'", ImageView.class);
        viewIvRight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClicked(v);
            }
        });
        target.llTextWidth = Utils.findRequiredViewAsType(source, cn.quavero.study.R.id.ll_text_print_width, "field 'llTextWidth'", LinearLayout.class);
        view = Utils.findRequiredView(source, cn.quavero.study.R.id.tv_text_print_common, "field 'tvTextCommon' and method 'onClicked'");
        target.tvTextCommon = Utils.castView(view, cn.quavero.study.R.id.tv_text_print_common, "field 'tvTextCommon'", TextView.class);
        viewTextPrintCommon = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClicked(v);
            }
        });
        // The horizontal label is bound only as a field; its clicks come through the container
        // ll_text_print_h, which is wired below.
        target.tvTextH = Utils.findRequiredViewAsType(source, cn.quavero.study.R.id.tv_text_print_h, "field 'tvTextH'", TextView.class);
        view = Utils.findRequiredView(source, cn.quavero.study.R.id.tv_text_print_width, "field 'tvTextWidth' and method 'onClicked'");
        target.tvTextWidth = Utils.castView(view, cn.quavero.study.R.id.tv_text_print_width, "field 'tvTextWidth'", TextView.class);
        viewTextPrintWidth = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClicked(v);
            }
        });
        // Because the container is the clickable view, onClicked receives ll_text_print_h as the
        // id and matches its horizontal-tab case.
        view = Utils.findRequiredView(source, cn.quavero.study.R.id.ll_text_print_h, "method 'onClicked'");
        viewTextPrintH = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        TextPrintActivity target = this.target;
        // A second call finds target already cleared and throws instead of touching the views
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.ivBack = null;
        target.ivPreview = null;
        target.llTextWidth = null;
        target.tvTextCommon = null;
        target.tvTextH = null;
        target.tvTextWidth = null;

        // Each anonymous listener holds the activity, so detaching them lets the views stop
        // referencing it.
        viewIvRight.setOnClickListener(null);
        viewIvRight = null;
        viewTextPrintCommon.setOnClickListener(null);
        viewTextPrintCommon = null;
        viewTextPrintWidth.setOnClickListener(null);
        viewTextPrintWidth = null;
        viewTextPrintH.setOnClickListener(null);
        viewTextPrintH = null;
    }
}
