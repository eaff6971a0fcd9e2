/*
 * Connects the notebook screen's layout to its activity. The constructor looks up each view by id
 * under the given root and stores it in the activity's fields. Three of these views (save, preview
 * and tv_fly) get a debounced listener that forwards clicks to the activity's OnClicked. unbind
 * nulls the fields, detaches those three listeners, and may run only once per binding.
 */
package cn.quavero.XGWangYi.ui.print;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.quavero.XGWangYi.view.NoteScrollView;
import cn.quavero.XGWangYi.R;

public class NotebookActivity_ViewBinding implements Unbinder {
    /**
     * This stays non-null until unbind, and unbind uses it to detect a second call.
     */
    private NotebookActivity target;
    /**
     * These three fields keep the clickable views so unbind can detach their listeners after the
     * activity's fields are already nulled.
     */
    private View viewIvSave;
    private View viewIvPreview;
    private View viewTvFly;

    /**
     * Every lookup is required, so a layout without one of these ids makes the constructor throw
     * IllegalStateException with the quoted field description.
     */
    public NotebookActivity_ViewBinding(final NotebookActivity target, View source) {
        this.target = target;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
        // The generic id iv_right_one binds to ivSave on this screen.
        View ivSaveView = Utils.findRequiredView(source, cn.quavero.XGWangYi.R.id.iv_right_one, "field 'ivSave' and method 'OnClicked'");
        target.ivSave = Utils.castView(ivSaveView, cn.quavero.XGWangYi.R.id.iv_right_one, "field 'ivSave'", ImageView.class);
        this.viewIvSave = ivSaveView;
        // Repeat taps are ignored until the listener re-enables itself on the main thread, so a
        // quick double tap is not sent to OnClicked twice.
        ivSaveView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.OnClicked(view);
            }
        });
        View ivPreviewView = Utils.findRequiredView(source, cn.quavero.XGWangYi.R.id.iv_right_two, "field 'ivPreview' and method 'OnClicked'");
        target.ivPreview = Utils.castView(ivPreviewView, cn.quavero.XGWangYi.R.id.iv_right_two, "field 'ivPreview'", ImageView.class);
        this.viewIvPreview = ivPreviewView;
        ivPreviewView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.OnClicked(view);
            }
        });
        // rlContainer is the layout that holds the subviews; ApplyFilterResultRunnable removes
        // replaced subviews from it.
        target.noteScrollView = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.sv_container, "field 'noteScrollView'", NoteScrollView.class);
        target.rlContainer = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.rl_container, "field 'rlContainer'", RelativeLayout.class);
        target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
        target.llCapture = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.ll_capture, "field 'llCapture'", LinearLayout.class);
        target.tvFriendName = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.tv_friend_name, "field 'tvFriendName'", TextView.class);
        target.llTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'llTitle'", LinearLayout.class);
        target.layoutTool = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.ll_replace, "field 'layoutTool'", LinearLayout.class);
        target.ivTop = Utils.findRequiredViewAsType(source, R.id.iv_top, "field 'ivTop'", ImageView.class);
        target.ivBottom = Utils.findRequiredViewAsType(source, R.id.iv_bottom, "field 'ivBottom'", ImageView.class);
        // viewLine is looked up without a type cast and stays a plain View.
        target.viewLine = Utils.findRequiredView(source, R.id.view_line, "field 'viewLine'");
        target.ivHide = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.iv_hide, "field 'ivHide'", ImageView.class);
        // tv_fly is the third and last view routed to OnClicked, so OnClicked has to tell save,
        // preview and tv_fly apart by view.
        View tvFlyView = Utils.findRequiredView(source, cn.quavero.XGWangYi.R.id.tv_fly, "field 'tvFly' and method 'OnClicked'");
        target.tvFly = Utils.castView(tvFlyView, cn.quavero.XGWangYi.R.id.tv_fly, "field 'tvFly'", TextView.class);
        this.viewTvFly = tvFlyView;
        tvFlyView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.OnClicked(view);
            }
        });
        target.mRvToolBar = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.rv_tool_bar, "field 'mRvToolBar'", RecyclerView.class);
        target.llTool = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.ll_tool, "field 'llTool'", LinearLayout.class);
    }

    /**
     * A second call throws IllegalStateException, because target is already null by then.
     */
    @Override
    public void unbind() {
        NotebookActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared before the fields, so the binding counts as spent even if a later line
        // throws.
        this.target = null;
        target.tvTitle = null;
        target.ivBack = null;
        target.ivSave = null;
        target.ivPreview = null;
        target.noteScrollView = null;
        target.rlContainer = null;
        target.llContent = null;
        target.llCapture = null;
        target.tvFriendName = null;
        target.llTitle = null;
        target.layoutTool = null;
        target.ivTop = null;
        target.ivBottom = null;
        target.viewLine = null;
        target.ivHide = null;
        target.tvFly = null;
        target.mRvToolBar = null;
        target.llTool = null;
        // Detaching the listeners releases the anonymous classes that hold the activity.
        this.viewIvSave.setOnClickListener(null);
        this.viewIvSave = null;
        this.viewIvPreview.setOnClickListener(null);
        this.viewIvPreview = null;
        this.viewTvFly.setOnClickListener(null);
        this.viewTvFly = null;
    }
}
