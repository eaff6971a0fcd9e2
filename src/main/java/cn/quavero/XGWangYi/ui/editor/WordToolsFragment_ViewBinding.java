/*
 * Connects a WordToolsFragment to its inflated layout with ButterKnife. The constructor finds each
 * view by id under source, casts it and assigns it to the fragment's field, then wires two
 * container views to the fragment's OnClicked method. unbind reverses this by clearing those
 * fields and detaching both click listeners, and it may run only once per binding. The constructor
 * must run after the layout exists, since a missing view or a wrong type fails the lookup.
 */
package cn.quavero.XGWangYi.ui.editor;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.view.NumTipSeekBar;
import cn.quavero.XGWangYi.view.SwitchBtn;

public class WordToolsFragment_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind, so a null value marks the binding as already released.
     */
    private WordToolsFragment target;

    /**
     * Kept only so unbind can remove the click listeners set on these two views.
     */
    private View viewContent;
    private View viewSetContent;

    public WordToolsFragment_ViewBinding(final WordToolsFragment target, View source) {
        this.target = target;

        View view;
        // Each lookup throws IllegalStateException naming the field when the id is absent under
        // source or the view has another type, so every id here must be in the fragment's layout.
        target.sbBold = Utils.findRequiredViewAsType(source, R.id.sb_bold, "field 'sbBold'", SwitchBtn.class);
        target.sbItalic = Utils.findRequiredViewAsType(source, R.id.sb_italic, "field 'sbItalic'", SwitchBtn.class);
        target.sbDeleteLine = Utils.findRequiredViewAsType(source, R.id.sb_delete_line, "field 'sbDeleteLine'", SwitchBtn.class);
        target.sbUnderLine = Utils.findRequiredViewAsType(source, R.id.sb_underline, "field 'sbUnderLine'", SwitchBtn.class);
        target.sbSize = Utils.findRequiredViewAsType(source, R.id.sb_size, "field 'sbSize'", SwitchBtn.class);
        target.sbKeyBoard = Utils.findRequiredViewAsType(source, R.id.sb_keyboard, "field 'sbKeyBoard'", SwitchBtn.class);
        target.sbAlign = Utils.findRequiredViewAsType(source, R.id.sb_align, "field 'sbAlign'", SwitchBtn.class);
        target.sbFont = Utils.findRequiredViewAsType(source, R.id.sb_font, "field 'sbFont'", SwitchBtn.class);
        target.sbStyle = Utils.findRequiredViewAsType(source, R.id.sb_style, "field 'sbStyle'", SwitchBtn.class);
        target.llStyle = Utils.findRequiredViewAsType(source, R.id.ll_style, "field 'llStyle'", LinearLayout.class);
        target.sbMiddle = Utils.findRequiredViewAsType(source, R.id.sb_middle, "field 'sbMiddle'", SwitchBtn.class);
        target.llAlign = Utils.findRequiredViewAsType(source, R.id.ll_align, "field 'llAlign'", LinearLayout.class);
        target.llSize = Utils.findRequiredViewAsType(source, R.id.ll_size, "field 'llSize'", LinearLayout.class);
        target.llFont = Utils.findRequiredViewAsType(source, R.id.ll_font, "field 'llFont'", LinearLayout.class);
        target.sbLeft = Utils.findRequiredViewAsType(source, R.id.sb_left, "field 'sbLeft'", SwitchBtn.class);
        target.sbRight = Utils.findRequiredViewAsType(source, R.id.sb_right, "field 'sbRight'", SwitchBtn.class);
        target.sbAlignLeft = Utils.findRequiredViewAsType(source, R.id.sb_align_left, "field 'sbAlignLeft'", SwitchBtn.class);
        target.sbAlignCenter = Utils.findRequiredViewAsType(source, R.id.sb_align_center, "field 'sbAlignCenter'", SwitchBtn.class);
        target.sbAlignRight = Utils.findRequiredViewAsType(source, R.id.sb_align_right, "field 'sbAlignRight'", SwitchBtn.class);
        target.rvFont = Utils.findRequiredViewAsType(source, R.id.rv_font, "field 'rvFont'", RecyclerView.class);
        target.mNumTipSeekBar = Utils.findRequiredViewAsType(source, R.id.pb_size, "field 'mNumTipSeekBar'", NumTipSeekBar.class);
        target.rvLineHeight = Utils.findRequiredViewAsType(source, R.id.rv_line_height, "field 'rvLineHeight'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.ll_content, "method 'OnClicked'");
        viewContent = view;
        // DebouncingOnClickListener ignores further clicks until the main thread re-enables it
        // after an accepted one, so a quick burst of taps reaches OnClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClicked(v);
            }
        });
        // Both containers call the same OnClicked, passing the clicked view as its argument.
        view = Utils.findRequiredView(source, R.id.ll_set_content, "method 'OnClicked'");
        viewSetContent = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        WordToolsFragment target = this.target;
        // A second call throws here, because the first one already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields lets the old views be released while the fragment object itself lives
        // on.
        target.sbBold = null;
        target.sbItalic = null;
        target.sbDeleteLine = null;
        target.sbUnderLine = null;
        target.sbSize = null;
        target.sbKeyBoard = null;
        target.sbAlign = null;
        target.sbFont = null;
        target.sbStyle = null;
        target.llStyle = null;
        target.sbMiddle = null;
        target.llAlign = null;
        target.llSize = null;
        target.llFont = null;
        target.sbLeft = null;
        target.sbRight = null;
        target.sbAlignLeft = null;
        target.sbAlignCenter = null;
        target.sbAlignRight = null;
        target.rvFont = null;
        target.mNumTipSeekBar = null;
        target.rvLineHeight = null;

        // The listeners are removed too, so these views no longer hold a reference to the target
        // fragment.
        viewContent.setOnClickListener(null);
        viewContent = null;
        viewSetContent.setOnClickListener(null);
        viewSetContent = null;
    }
}
