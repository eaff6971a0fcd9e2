/*
 * Connects SearchTopImgProActivity to its layout: the constructor finds each required view by id,
 * casts it to the field's type and stores it on the activity. Eight clickable views also get a
 * debouncing click listener that forwards to the activity's onClick. unbind reverses this by
 * nulling the activity's fields, detaching those listeners and dropping its own references, and it
 * works only once.
 */
package cn.quavero.study.ui.textmagePro;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.quavero.study.R;
import cn.quavero.study.view.DrawingView;
import cn.quavero.study.view.ToolButtonImage;

/**
 * Returned as an Unbinder, so the owner holds this object only to call unbind later.
 */
public class SearchTopImgProActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind; a null here is how a second unbind is detected.
     */
    private SearchTopImgProActivity target;

    /**
     * These eight references exist only so unbind can detach the click listeners from the same
     * views.
     */
    private View closeView;
    private View sureView;
    private View undoView;
    private View redoView;
    private View removeRedView;
    private View removeBlueView;
    private View eraserView;
    private View filterView;

    /**
     * Each required lookup fails when the id is missing from source, and the quoted text names the
     * field and method in that failure message, so the layout must contain every id used here.
     */
    @UiThread
    public SearchTopImgProActivity_ViewBinding(final SearchTopImgProActivity target, View source) {
        this.target = target;

        View view;
        // Each clickable view goes through the same four steps: lookup, cast into the activity
        // field, remembering it for unbind, and a listener that forwards to onClick.
        view = Utils.findRequiredView(source, R.id.btn_close, "field 'btnClose' and method 'onClick'");
        target.btnClose = Utils.castView(view, R.id.btn_close, "field 'btnClose'", Button.class);
        closeView = view;
        // ButterKnife's debouncing listener ignores further clicks until its re-enable has run on
        // the main thread, so a fast double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_sure, "field 'tvSure' and method 'onClick'");
        target.tvSure = Utils.castView(view, R.id.tv_sure, "field 'tvSure'", TextView.class);
        sureView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_eraser_undo, "field 'btnEraserUnDo' and method 'onClick'");
        target.btnEraserUnDo = Utils.castView(view, R.id.btn_eraser_undo, "field 'btnEraserUnDo'", Button.class);
        undoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_eraser_redo, "field 'btnEraserReDo' and method 'onClick'");
        target.btnEraserReDo = Utils.castView(view, R.id.btn_eraser_redo, "field 'btnEraserReDo'", Button.class);
        redoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // rbEraser1 gets only a field; size changes reach the activity through the radio group
        // listener that onCreate registers.
        target.rbEraser1 = Utils.findRequiredViewAsType(source, R.id.rb_eraser_size1, "field 'rbEraser1'", RadioButton.class);
        view = Utils.findRequiredView(source, R.id.tb_remove_red, "field 'tbRemoveRed' and method 'onClick'");
        target.tbRemoveRed = Utils.castView(view, R.id.tb_remove_red, "field 'tbRemoveRed'", ToolButtonImage.class);
        removeRedView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tb_remove_blue, "field 'tbRemoveBlue' and method 'onClick'");
        target.tbRemoveBlue = Utils.castView(view, R.id.tb_remove_blue, "field 'tbRemoveBlue'", ToolButtonImage.class);
        removeBlueView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tb_eraser, "field 'tbEraser' and method 'onClick'");
        target.tbEraser = Utils.castView(view, R.id.tb_eraser, "field 'tbEraser'", ToolButtonImage.class);
        eraserView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tb_filter, "field 'tbFilter' and method 'onClick'");
        target.tbFilter = Utils.castView(view, R.id.tb_filter, "field 'tbFilter'", ToolButtonImage.class);
        filterView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The radio group and drawing view are typed lookups without click listeners.
        target.rgEraserSize = Utils.findRequiredViewAsType(source, R.id.rg_eraser_size, "field 'rgEraserSize'", RadioGroup.class);
        target.mDrawingView = Utils.findRequiredViewAsType(source, R.id.drawing_view, "field 'mDrawingView'", DrawingView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchTopImgProActivity target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first so this binding no longer holds the activity.
        this.target = null;

        // After this the activity's view fields are null, so no code may use them once unbind has
        // run.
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

        // Listeners are removed before the references are dropped so the views stop calling back
        // into the activity.
        closeView.setOnClickListener(null);
        closeView = null;
        sureView.setOnClickListener(null);
        sureView = null;
        undoView.setOnClickListener(null);
        undoView = null;
        redoView.setOnClickListener(null);
        redoView = null;
        removeRedView.setOnClickListener(null);
        removeRedView = null;
        removeBlueView.setOnClickListener(null);
        removeBlueView = null;
        eraserView.setOnClickListener(null);
        eraserView = null;
        filterView.setOnClickListener(null);
        filterView = null;
    }
}
