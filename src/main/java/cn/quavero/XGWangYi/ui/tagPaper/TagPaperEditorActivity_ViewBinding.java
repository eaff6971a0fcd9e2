/*
 * Wires the tag paper editor's layout to its fields and click handlers in Butter Knife style. The
 * constructor looks up each view by id in the given root, casts it and assigns it to the activity.
 * Clicks on the save and preview icons go through a debouncing listener to OnClicked. unbind
 * undoes this once: it nulls every field the constructor set and detaches both click listeners,
 * and a second call throws.
 */
package cn.quavero.XGWangYi.ui.tagPaper;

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

public class TagPaperEditorActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind; null afterwards marks the bindings as cleared.
     */
    private TagPaperEditorActivity target;

    /**
     * Raw views kept only so that unbind can remove their click listeners.
     */
    private View viewSave;
    private View viewPreview;

    public TagPaperEditorActivity_ViewBinding(TagPaperEditorActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws with the field name in the message if the id is absent
        // from source or the view has another type, so a layout mismatch shows up at bind time.
        target.tvTitle = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.ivBack = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.iv_back, "field 'ivBack'", ImageView.class);
        // Save and preview are fetched as plain views first, because the same view both fills a
        // field and carries the click listener.
        viewSave = Utils.findRequiredView(source, cn.quavero.XGWangYi.R.id.iv_right_one, "field 'ivSave' and method 'OnClicked'");
        target.ivSave = Utils.castView(viewSave, cn.quavero.XGWangYi.R.id.iv_right_one, "field 'ivSave'", ImageView.class);
        // The debouncing listener drops clicks that come in quick succession, and the tapped view
        // is forwarded unchanged to OnClicked.
        viewSave.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClicked(v);
            }
        });
        viewPreview = Utils.findRequiredView(source, cn.quavero.XGWangYi.R.id.iv_right_two, "field 'ivPreview' and method 'OnClicked'");
        target.ivPreview = Utils.castView(viewPreview, cn.quavero.XGWangYi.R.id.iv_right_two, "field 'ivPreview'", ImageView.class);
        viewPreview.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClicked(v);
            }
        });
        target.noteScrollView = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.sv_container, "field 'noteScrollView'", NoteScrollView.class);
        target.rlContainer = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.rl_container, "field 'rlContainer'", RelativeLayout.class);
        target.llCapture = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.ll_capture, "field 'llCapture'", LinearLayout.class);
        target.tvFriendName = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.tv_friend_name, "field 'tvFriendName'", TextView.class);
        target.llTitle = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.ll_title, "field 'llTitle'", LinearLayout.class);
        target.layoutTool = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.ll_replace, "field 'layoutTool'", LinearLayout.class);
        target.ivTop = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.iv_top, "field 'ivTop'", ImageView.class);
        target.ivBottom = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.iv_bottom, "field 'ivBottom'", ImageView.class);
        // viewLine stays a plain View, so no cast is applied.
        target.viewLine = Utils.findRequiredView(source, cn.quavero.XGWangYi.R.id.view_line, "field 'viewLine'");
        target.ivHide = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.iv_hide, "field 'ivHide'", ImageView.class);
        target.mRvToolBar = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.rv_tool_bar, "field 'mRvToolBar'", RecyclerView.class);
        target.llTool = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.ll_tool, "field 'llTool'", LinearLayout.class);
        target.tvLabelLen = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.tv_label_len, "field 'tvLabelLen'", TextView.class);
        target.llBg = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.ll_bg, "field 'llBg'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        TagPaperEditorActivity target = this.target;
        // Clearing target first makes a repeated unbind fail at once instead of nulling the fields
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.ivBack = null;
        target.ivSave = null;
        target.ivPreview = null;
        target.noteScrollView = null;
        target.rlContainer = null;
        target.llCapture = null;
        target.tvFriendName = null;
        target.llTitle = null;
        target.layoutTool = null;
        target.ivTop = null;
        target.ivBottom = null;
        target.viewLine = null;
        target.ivHide = null;
        target.mRvToolBar = null;
        target.llTool = null;
        target.tvLabelLen = null;
        target.llBg = null;

        // Detaching the listeners releases the anonymous classes' references to the activity.
        viewSave.setOnClickListener(null);
        viewSave = null;
        viewPreview.setOnClickListener(null);
        viewPreview = null;
    }
}
