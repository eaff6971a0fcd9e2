/*
 * Connects the image processing screen's layout to its activity. The constructor looks up each
 * view by id under the given root and stores it in the activity's fields. Eight clickable views
 * get a debounced listener that forwards every click to the activity's single OnClicked method, so
 * that method must tell them apart by view. unbind reverses all of this: it nulls the activity's
 * fields and detaches the listeners. It may run only once per binding.
 */
package cn.quavero.XGWangYi.ui.print;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.quavero.XGWangYi.view.NumTipSeekBar;
import cn.quavero.XGWangYi.view.ToolButton;
import cn.quavero.XGWangYi.R;

public class ImageProcessActivity_ViewBinding implements Unbinder {
    /**
     * Holds the bound activity until unbind, which sets it to null and so marks the binding as
     * spent.
     */
    private ImageProcessActivity target;
    /**
     * This field and the seven after it keep the clickable views so unbind can remove their
     * listeners; the activity's own fields are nulled before that happens.
     */
    private View viewLlFilter;
    private View viewLlCrop;
    private View viewLlRotate;
    private View viewIvRoate;
    private View viewIvMirrorHori;
    private View viewIvMirrorVer;
    private View viewIvInsert;
    private View viewIvPreview;

    /**
     * source must contain every id used below. Each required lookup throws IllegalStateException,
     * naming the field in its description string, if a view is missing or has the wrong type.
     */
    public ImageProcessActivity_ViewBinding(final ImageProcessActivity target, View source) {
        this.target = target;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
        // findRequiredView and castView are split here because the same view is needed twice:
        // typed for the activity field, and untyped for the click listener.
        View llFilterView = Utils.findRequiredView(source, cn.quavero.XGWangYi.R.id.ll_filter, "field 'llFilter' and method 'OnClicked'");
        target.llFilter = Utils.castView(llFilterView, cn.quavero.XGWangYi.R.id.ll_filter, "field 'llFilter'", LinearLayout.class);
        this.viewLlFilter = llFilterView;
        // DebouncingOnClickListener ignores further clicks until it re-enables itself on the main
        // thread, so a rapid double tap reaches OnClicked once.
        llFilterView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.OnClicked(view);
            }
        });
        // The crop and rotate rows follow the same pattern: stored in a typed field, kept here for
        // unbinding, and routed to OnClicked.
        View llCropView = Utils.findRequiredView(source, R.id.ll_crop, "field 'llcrop' and method 'OnClicked'");
        target.llcrop = Utils.castView(llCropView, R.id.ll_crop, "field 'llcrop'", LinearLayout.class);
        this.viewLlCrop = llCropView;
        llCropView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.OnClicked(view);
            }
        });
        View llRotateView = Utils.findRequiredView(source, R.id.ll_rotate, "field 'llrotate' and method 'OnClicked'");
        target.llrotate = Utils.castView(llRotateView, R.id.ll_rotate, "field 'llrotate'", LinearLayout.class);
        this.viewLlRotate = llRotateView;
        llRotateView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.OnClicked(view);
            }
        });
        // These three ToolButton views and the views that follow without a listener are only
        // stored; any click handling for them is set up elsewhere.
        target.sFilter = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.switch_filter, "field 'sFilter'", ToolButton.class);
        target.sCrop = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.switch_crop, "field 'sCrop'", ToolButton.class);
        target.sRotate = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.switch_rotate, "field 'sRotate'", ToolButton.class);
        target.rcvFilter = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.rcv_filter, "field 'rcvFilter'", RecyclerView.class);
        target.layoutFilter = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.layout_filter, "field 'layoutFilter'", LinearLayout.class);
        // The ids and field names differ here: ll_roate_tool binds to layoutRoateTool, and
        // ll_image_tool binds to layoutFilterTool.
        target.layoutRoateTool = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.ll_roate_tool, "field 'layoutRoateTool'", LinearLayout.class);
        target.layoutFilterTool = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.ll_image_tool, "field 'layoutFilterTool'", LinearLayout.class);
        target.ivImageProcess = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.iv_image_process, "field 'ivImageProcess'", ImageView.class);
        // The rotate and both mirror image views also forward to OnClicked, so OnClicked receives
        // clicks from eight different views in total.
        View ivRoateView = Utils.findRequiredView(source, cn.quavero.XGWangYi.R.id.iv_roate, "field 'ivRoate' and method 'OnClicked'");
        target.ivRoate = Utils.castView(ivRoateView, cn.quavero.XGWangYi.R.id.iv_roate, "field 'ivRoate'", ImageView.class);
        this.viewIvRoate = ivRoateView;
        ivRoateView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.OnClicked(view);
            }
        });
        View ivMirrorHoriView = Utils.findRequiredView(source, cn.quavero.XGWangYi.R.id.iv_mirror_hori, "field 'ivMirrorHori' and method 'OnClicked'");
        target.ivMirrorHori = Utils.castView(ivMirrorHoriView, cn.quavero.XGWangYi.R.id.iv_mirror_hori, "field 'ivMirrorHori'", ImageView.class);
        this.viewIvMirrorHori = ivMirrorHoriView;
        ivMirrorHoriView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.OnClicked(view);
            }
        });
        // The description string uses the field name iv_mirror_ver as it stands; it appears only
        // in the exception message if the lookup fails.
        View ivMirrorVerView = Utils.findRequiredView(source, cn.quavero.XGWangYi.R.id.iv_mirror_ver, "field 'iv_mirror_ver' and method 'OnClicked'");
        target.iv_mirror_ver = Utils.castView(ivMirrorVerView, cn.quavero.XGWangYi.R.id.iv_mirror_ver, "field 'iv_mirror_ver'", ImageView.class);
        this.viewIvMirrorVer = ivMirrorVerView;
        ivMirrorVerView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.OnClicked(view);
            }
        });
        // The contrast and brightness seek bars are bound without listeners; their change handling
        // is left to the activity.
        target.sbContrast = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.sb_contrast, "field 'sbContrast'", NumTipSeekBar.class);
        target.sbBrightness = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.sb_brightness, "field 'sbBrightness'", NumTipSeekBar.class);
        target.tvProgress = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.tv_progress, "field 'tvProgress'", TextView.class);
        // The generic id iv_right_one binds to ivInsert on this screen, while
        // NotebookActivity_ViewBinding binds the same id to ivSave.
        View ivInsertView = Utils.findRequiredView(source, cn.quavero.XGWangYi.R.id.iv_right_one, "field 'ivInsert' and method 'OnClicked'");
        target.ivInsert = Utils.castView(ivInsertView, cn.quavero.XGWangYi.R.id.iv_right_one, "field 'ivInsert'", ImageView.class);
        this.viewIvInsert = ivInsertView;
        ivInsertView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.OnClicked(view);
            }
        });
        // iv_right_two binds to ivPreview here, just as it does for the notebook screen.
        View ivPreviewView = Utils.findRequiredView(source, cn.quavero.XGWangYi.R.id.iv_right_two, "field 'ivPreview' and method 'OnClicked'");
        target.ivPreview = Utils.castView(ivPreviewView, cn.quavero.XGWangYi.R.id.iv_right_two, "field 'ivPreview'", ImageView.class);
        this.viewIvPreview = ivPreviewView;
        ivPreviewView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.OnClicked(view);
            }
        });
        target.ivContrast = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.iv_contrast, "field 'ivContrast'", ImageView.class);
        target.tvContrast = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.tv_contrast, "field 'tvContrast'", TextView.class);
        target.ivBrightness = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.iv_brightness, "field 'ivBrightness'", ImageView.class);
        target.tvBrightness = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.tv_brightness, "field 'tvBrightness'", TextView.class);
    }

    /**
     * Calling this a second time throws, because the first call clears target before it does
     * anything else.
     */
    @Override
    public void unbind() {
        ImageProcessActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared first so the binding counts as spent even if a later step throws.
        this.target = null;
        // After this point the activity's view fields are null, so any code that reads them after
        // unbind gets a NullPointerException.
        target.tvTitle = null;
        target.ivBack = null;
        target.llFilter = null;
        target.llcrop = null;
        target.llrotate = null;
        target.sFilter = null;
        target.sCrop = null;
        target.sRotate = null;
        target.rcvFilter = null;
        target.layoutFilter = null;
        target.layoutRoateTool = null;
        target.layoutFilterTool = null;
        target.ivImageProcess = null;
        target.ivRoate = null;
        target.ivMirrorHori = null;
        target.iv_mirror_ver = null;
        target.sbContrast = null;
        target.sbBrightness = null;
        target.tvProgress = null;
        target.ivInsert = null;
        target.ivPreview = null;
        target.ivContrast = null;
        target.tvContrast = null;
        target.ivBrightness = null;
        target.tvBrightness = null;
        // Removing the listeners drops the anonymous classes that capture the activity, so the
        // views no longer reach it through them.
        this.viewLlFilter.setOnClickListener(null);
        this.viewLlFilter = null;
        this.viewLlCrop.setOnClickListener(null);
        this.viewLlCrop = null;
        this.viewLlRotate.setOnClickListener(null);
        this.viewLlRotate = null;
        this.viewIvRoate.setOnClickListener(null);
        this.viewIvRoate = null;
        this.viewIvMirrorHori.setOnClickListener(null);
        this.viewIvMirrorHori = null;
        this.viewIvMirrorVer.setOnClickListener(null);
        this.viewIvMirrorVer = null;
        this.viewIvInsert.setOnClickListener(null);
        this.viewIvInsert = null;
        this.viewIvPreview.setOnClickListener(null);
        this.viewIvPreview = null;
    }
}
