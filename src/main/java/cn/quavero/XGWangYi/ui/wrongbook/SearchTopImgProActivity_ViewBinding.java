/*
 * Connects the activity's view fields and click handling to the inflated layout for ButterKnife.
 * The constructor finds each required view by id, casts it and assigns the matching activity
 * field, and for eight views it installs a DebouncingOnClickListener that forwards to the
 * activity's onClick. The radio button, radio group and drawing view are only assigned. The
 * clickable views are kept so unbind can detach their listeners, and unbind nulls every field and
 * may run only once.
 */
package cn.quavero.XGWangYi.ui.wrongbook;

import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.view.DrawingView;
import cn.quavero.XGWangYi.view.ToolButtonImage;

public class SearchTopImgProActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; null means the bindings are already released.
     */
    private SearchTopImgProActivity target;

    /**
     * These views are kept only so unbind can remove their click listeners.
     */
    private View btnCloseView;
    private View tvSureView;
    private View btnEraserUnDoView;
    private View btnEraserReDoView;
    private View tbRemoveRedView;
    private View tbRemoveBlueView;
    private View tbEraserView;
    private View tbFilterView;

    public SearchTopImgProActivity_ViewBinding(SearchTopImgProActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws, naming the field and method from this description, if the id is
        // missing from the layout. castView throws the same way if the view is not a Button.
        view = Utils.findRequiredView(source, R.id.btn_close, "field 'btnClose' and method 'onClick'");
        target.btnClose = Utils.castView(view, R.id.btn_close, "field 'btnClose'", Button.class);
        btnCloseView = view;
        // A click on any bound view that arrives before the debouncing listener's posted reset
        // runs is ignored, so a quick double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_sure, "field 'tvSure' and method 'onClick'");
        target.tvSure = Utils.castView(view, R.id.tv_sure, "field 'tvSure'", TextView.class);
        tvSureView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_eraser_undo, "field 'btnEraserUnDo' and method 'onClick'");
        target.btnEraserUnDo = Utils.castView(view, R.id.btn_eraser_undo, "field 'btnEraserUnDo'", Button.class);
        btnEraserUnDoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_eraser_redo, "field 'btnEraserReDo' and method 'onClick'");
        target.btnEraserReDo = Utils.castView(view, R.id.btn_eraser_redo, "field 'btnEraserReDo'", Button.class);
        btnEraserReDoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // findRequiredViewAsType combines lookup and cast for fields that need no listener.
        target.rbEraser1 = Utils.findRequiredViewAsType(source, R.id.rb_eraser_size1, "field 'rbEraser1'", RadioButton.class);
        view = Utils.findRequiredView(source, R.id.tb_remove_red, "field 'tbRemoveRed' and method 'onClick'");
        target.tbRemoveRed = Utils.castView(view, R.id.tb_remove_red, "field 'tbRemoveRed'", ToolButtonImage.class);
        tbRemoveRedView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tb_remove_blue, "field 'tbRemoveBlue' and method 'onClick'");
        target.tbRemoveBlue = Utils.castView(view, R.id.tb_remove_blue, "field 'tbRemoveBlue'", ToolButtonImage.class);
        tbRemoveBlueView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tb_eraser, "field 'tbEraser' and method 'onClick'");
        target.tbEraser = Utils.castView(view, R.id.tb_eraser, "field 'tbEraser'", ToolButtonImage.class);
        tbEraserView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tb_filter, "field 'tbFilter' and method 'onClick'");
        target.tbFilter = Utils.castView(view, R.id.tb_filter, "field 'tbFilter'", ToolButtonImage.class);
        tbFilterView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.rgEraserSize = Utils.findRequiredViewAsType(source, R.id.rg_eraser_size, "field 'rgEraserSize'", RadioGroup.class);
        // onCreate calls bind before init, so this field is set before init starts using the view.
        target.mDrawingView = Utils.findRequiredViewAsType(source, R.id.drawing_view, "field 'mDrawingView'", DrawingView.class);
    }

    @Override
    public void unbind() {
        // The target is read into a local so the field can be cleared first. A second call finds
        // null and throws.
        SearchTopImgProActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnClose = null;
        target.tvSure = null;
        target.btnEraserUnDo = null;
        target.btnEraserReDo = null;
        target.rbEraser1 = null;
        target.tbRemoveRed = null;
        target.tbRemoveBlue = null;
        target.tbEraser = null;
        target.tbFilter = null;
        target.rgEraserSize = null;
        target.mDrawingView = null;

        // Removing the listeners stops these views from referencing listeners that point back at
        // the activity.
        btnCloseView.setOnClickListener(null);
        btnCloseView = null;
        tvSureView.setOnClickListener(null);
        tvSureView = null;
        btnEraserUnDoView.setOnClickListener(null);
        btnEraserUnDoView = null;
        btnEraserReDoView.setOnClickListener(null);
        btnEraserReDoView = null;
        tbRemoveRedView.setOnClickListener(null);
        tbRemoveRedView = null;
        tbRemoveBlueView.setOnClickListener(null);
        tbRemoveBlueView = null;
        tbEraserView.setOnClickListener(null);
        tbEraserView = null;
        tbFilterView.setOnClickListener(null);
        tbFilterView = null;
    }
}
