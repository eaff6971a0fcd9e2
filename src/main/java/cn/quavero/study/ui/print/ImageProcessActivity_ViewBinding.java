/*
 * Connects an ImageProcessActivity to the views of its layout. The constructor looks up each
 * required view in a source view by resource id, casts it and stores it in a field of the
 * activity. For six of them it also installs a debounced click listener that forwards every click
 * to the activity's OnClicked method. Those six views are also kept in this object's own fields so
 * unbind can detach their listeners later. unbind is meant to run once after construction: it
 * clears the activity's view fields and the listeners, and a second call throws.
 */
package cn.quavero.study.ui.print;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.quavero.study.view.SwitchMain;
import cn.smssdk.gui.R;

public class ImageProcessActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are filled in. unbind sets it to null, and that null is also the
     * marker that the bindings were already cleared.
     */
    private ImageProcessActivity target;

    /**
     * References to the six clickable views, kept here because unbind nulls the activity's fields
     * before it removes the listeners from these views.
     */
    private View viewLlCrop;
    private View viewLlRotate;
    private View viewSwitchCrop;
    private View viewSwitchRotate;
    private View viewIvRightOne;
    private View viewIvRightTwo;

    @UiThread
    public ImageProcessActivity_ViewBinding(final ImageProcessActivity target, View source) {
        this.target = target;

        // Reused temporary for views that need both a typed field on the activity and a click
        // listener.
        View view;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.ivBack = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.iv_left, "field 'ivBack'", ImageView.class);
        target.llFilter = Utils.findRequiredViewAsType(source, cn.quavero.study.R.id.ll_filter, "field 'llFilter'", LinearLayout.class);
        // Clickable views are first looked up untyped, so the same View can be cast into the
        // field, saved for unbind and given a listener.
        view = Utils.findRequiredView(source, cn.quavero.study.R.id.ll_crop, "field 'llcrop' and method 'OnClicked'");
        target.llcrop = Utils.castView(view, cn.quavero.study.R.id.ll_crop, "field 'llcrop'", LinearLayout.class);
        viewLlCrop = view;
        // DebouncingOnClickListener ignores clicks that arrive right after one was just handled,
        // so rapid taps reach OnClicked once. All six listeners route to the same method, which
        // must tell them apart by the clicked view.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClicked(v);
            }
        });
        view = Utils.findRequiredView(source, cn.quavero.study.R.id.ll_rotate, "field 'llrotate' and method 'OnClicked'");
        target.llrotate = Utils.castView(view, cn.quavero.study.R.id.ll_rotate, "field 'llrotate'", LinearLayout.class);
        viewLlRotate = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClicked(v);
            }
        });
        target.sFilter = Utils.findRequiredViewAsType(source, cn.quavero.study.R.id.switch_filter, "field 'sFilter'", SwitchMain.class);
        view = Utils.findRequiredView(source, cn.quavero.study.R.id.switch_crop, "field 'sCrop' and method 'OnClicked'");
        target.sCrop = Utils.castView(view, cn.quavero.study.R.id.switch_crop, "field 'sCrop'", SwitchMain.class);
        viewSwitchCrop = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClicked(v);
            }
        });
        view = Utils.findRequiredView(source, cn.quavero.study.R.id.switch_rotate, "field 'sRotate' and method 'OnClicked'");
        target.sRotate = Utils.castView(view, cn.quavero.study.R.id.switch_rotate, "field 'sRotate'", SwitchMain.class);
        viewSwitchRotate = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClicked(v);
            }
        });
        target.rcvFilter = Utils.findRequiredViewAsType(source, cn.quavero.study.R.id.rcv_filter, "field 'rcvFilter'", RecyclerView.class);
        target.ivImageProcess = Utils.findRequiredViewAsType(source, cn.quavero.study.R.id.iv_image_process, "field 'ivImageProcess'", ImageView.class);
        target.llSbEnhance = Utils.findRequiredViewAsType(source, cn.quavero.study.R.id.ll_sb_enhance, "field 'llSbEnhance'", LinearLayout.class);
        target.llSbCommon = Utils.findRequiredViewAsType(source, cn.quavero.study.R.id.ll_sb_common, "field 'llSbCommon'", LinearLayout.class);
        target.sbContrast = Utils.findRequiredViewAsType(source, cn.quavero.study.R.id.sb_contrast, "field 'sbContrast'", SeekBar.class);
        target.sbBrightness = Utils.findRequiredViewAsType(source, cn.quavero.study.R.id.sb_brightness, "field 'sbBrightness'", SeekBar.class);
        target.sbEnhanceContrast = Utils.findRequiredViewAsType(source, cn.quavero.study.R.id.sb_enhance_contrast, "field 'sbEnhanceContrast'", SeekBar.class);
        target.sbEnhanceBright = Utils.findRequiredViewAsType(source, cn.quavero.study.R.id.sb_enhance_brightness, "field 'sbEnhanceBright'", SeekBar.class);
        target.tvProgress = Utils.findRequiredViewAsType(source, cn.quavero.study.R.id.tv_progress, "field 'tvProgress'", TextView.class);
        // The ids iv_right_one and iv_right_two are bound to the fields ivInsert and ivPreview.
        // The activity uses the field names, not the ids.
        view = Utils.findRequiredView(source, cn.quavero.study.R.id.iv_right_one, "field 'ivInsert' and method 'OnClicked'");
        target.ivInsert = Utils.castView(view, cn.quavero.study.R.id.iv_right_one, "field 'ivInsert'", ImageView.class);
        viewIvRightOne = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClicked(v);
            }
        });
        view = Utils.findRequiredView(source, cn.quavero.study.R.id.iv_right_two, "field 'ivPreview' and method 'OnClicked'");
        target.ivPreview = Utils.castView(view, cn.quavero.study.R.id.iv_right_two, "field 'ivPreview'", ImageView.class);
        viewIvRightTwo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClicked(v);
            }
        });
        target.ivContrast = Utils.findRequiredViewAsType(source, cn.quavero.study.R.id.iv_contrast, "field 'ivContrast'", ImageView.class);
        target.tvContrast = Utils.findRequiredViewAsType(source, cn.quavero.study.R.id.tv_contrast, "field 'tvContrast'", TextView.class);
        target.ivBrightness = Utils.findRequiredViewAsType(source, cn.quavero.study.R.id.iv_brightness, "field 'ivBrightness'", ImageView.class);
        target.tvBrightness = Utils.findRequiredViewAsType(source, cn.quavero.study.R.id.tv_brightness, "field 'tvBrightness'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copies the field to a local so the field can be nulled before clearing starts, which
        // makes the null check the guard against a repeated unbind.
        ImageProcessActivity target = this.target;
        // A second call throws instead of silently doing nothing, because the views it would clear
        // are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the activity's fields drops its references to the view hierarchy, so those views
        // can be collected after teardown.
        target.tvTitle = null;
        target.ivBack = null;
        target.llFilter = null;
        target.llcrop = null;
        target.llrotate = null;
        target.sFilter = null;
        target.sCrop = null;
        target.sRotate = null;
        target.rcvFilter = null;
        target.ivImageProcess = null;
        target.llSbEnhance = null;
        target.llSbCommon = null;
        target.sbContrast = null;
        target.sbBrightness = null;
        target.sbEnhanceContrast = null;
        target.sbEnhanceBright = null;
        target.tvProgress = null;
        target.ivInsert = null;
        target.ivPreview = null;
        target.ivContrast = null;
        target.tvContrast = null;
        target.ivBrightness = null;
        target.tvBrightness = null;

        // Each anonymous listener captures the activity, so it is removed from its view before the
        // saved reference is dropped. Otherwise the views would keep the activity reachable.
        viewLlCrop.setOnClickListener(null);
        viewLlCrop = null;
        viewLlRotate.setOnClickListener(null);
        viewLlRotate = null;
        viewSwitchCrop.setOnClickListener(null);
        viewSwitchCrop = null;
        viewSwitchRotate.setOnClickListener(null);
        viewSwitchRotate = null;
        viewIvRightOne.setOnClickListener(null);
        viewIvRightOne = null;
        viewIvRightTwo.setOnClickListener(null);
        viewIvRightTwo = null;
    }
}
