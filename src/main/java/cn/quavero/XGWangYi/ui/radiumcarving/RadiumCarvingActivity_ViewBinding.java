/*
 * Binds RadiumCarvingActivity's view fields to views looked up by resource id in `source`, and
 * routes taps on the two right-hand title images to the activity's `OnClicked`. The constructor
 * does every lookup at once, so the layout must contain every listed id or binding fails. `unbind`
 * reverses the work: it nulls each activity field, removes the two click listeners and drops its
 * own references. After that the object is spent, and a second `unbind` throws.
 */
package cn.quavero.XGWangYi.ui.radiumcarving;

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

public class RadiumCarvingActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity until `unbind`. Null afterwards, which is how a repeated `unbind` is
     * detected.
     */
    private RadiumCarvingActivity target;

    /**
     * Kept only so `unbind` can remove the listener. The activity field `ivSave` points to the
     * same view.
     */
    private View saveView;

    private View previewView;

    public RadiumCarvingActivity_ViewBinding(final RadiumCarvingActivity target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.ivBack = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.iv_back, "field 'ivBack'", ImageView.class);
        View view;
        // Looked up as a plain View first, so the one reference can be cast into the field and
        // also receive the listener. The description string is what appears in the error if the id
        // is absent.
        view = Utils.findRequiredView(source, cn.quavero.XGWangYi.R.id.iv_right_one, "field 'ivSave' and method 'OnClicked'");
        target.ivSave = Utils.castView(view, cn.quavero.XGWangYi.R.id.iv_right_one, "field 'ivSave'", ImageView.class);
        saveView = view;
        // Save and preview both call the same `OnClicked`, so that method must tell them apart by
        // the view's id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClicked(v);
            }
        });
        view = Utils.findRequiredView(source, cn.quavero.XGWangYi.R.id.iv_right_two, "field 'ivPreview' and method 'OnClicked'");
        target.ivPreview = Utils.castView(view, cn.quavero.XGWangYi.R.id.iv_right_two, "field 'ivPreview'", ImageView.class);
        previewView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClicked(v);
            }
        });
        target.noteScrollView = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.sv_container, "field 'noteScrollView'", NoteScrollView.class);
        target.rlContainer = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.rl_container, "field 'rlContainer'", RelativeLayout.class);
        target.llContent = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.ll_content, "field 'llContent'", LinearLayout.class);
        target.llCapture = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.ll_capture, "field 'llCapture'", LinearLayout.class);
        target.tvFriendName = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.tv_friend_name, "field 'tvFriendName'", TextView.class);
        target.layoutTool = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.ll_replace, "field 'layoutTool'", LinearLayout.class);
        target.ivTop = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.iv_top, "field 'ivTop'", ImageView.class);
        target.ivBottom = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.iv_bottom, "field 'ivBottom'", ImageView.class);
        // `viewLine` is bound as a plain View, so no cast is needed.
        target.viewLine = Utils.findRequiredView(source, cn.quavero.XGWangYi.R.id.view_line, "field 'viewLine'");
        target.ivHide = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.iv_hide, "field 'ivHide'", ImageView.class);
        target.mRvToolBar = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.rv_tool_bar, "field 'mRvToolBar'", RecyclerView.class);
        target.llTool = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.ll_tool, "field 'llTool'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        RadiumCarvingActivity target = this.target;
        // Guards against unbinding twice. The local copy lets the fields be cleared after
        // `this.target` is nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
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
        target.layoutTool = null;
        target.ivTop = null;
        target.ivBottom = null;
        target.viewLine = null;
        target.ivHide = null;
        target.mRvToolBar = null;
        target.llTool = null;

        // Removing the listeners stops the views from keeping the anonymous listeners, and through
        // them the activity, reachable.
        saveView.setOnClickListener(null);
        saveView = null;
        previewView.setOnClickListener(null);
        previewView = null;
    }
}
