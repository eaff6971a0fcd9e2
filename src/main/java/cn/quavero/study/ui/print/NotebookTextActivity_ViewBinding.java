/*
 * Connects NotebookTextActivity's package-private view fields to the views under a root view by
 * id, and sends clicks on the font, size and align switches and the right icon to
 * target.onClicked. Each lookup in the constructor throws when a required view is absent or of the
 * wrong type, and the message names the field or method that needed it. unbind reverses this: it
 * nulls every field and removes the four click listeners, and a second call throws.
 */
package cn.quavero.study.ui.print;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.quavero.XGWangYi.R;
import cn.quavero.study.view.CustomEditText;
import cn.quavero.study.view.NumTipSeekBar;
import cn.quavero.study.view.SwitchMain;

public class NotebookTextActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind; a null value marks the bindings as already cleared.
     */
    private NotebookTextActivity target;

    /**
     * These four views are kept only so unbind can remove the click listeners it set on them.
     */
    private View switchFontView;
    private View switchSizeView;
    private View switchAlignView;
    private View ivRightView;

    @UiThread
    public NotebookTextActivity_ViewBinding(NotebookTextActivity target, View source) {
        this.target = target;

        target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'ivBack'", ImageView.class);
        // The ids come from several R classes; each switch and icon id bound for clicks must equal
        // the id onClicked switches on, or the click reaches onClicked and does nothing.
        target.tvTitle = Utils.findRequiredViewAsType(source, cn.smssdk.gui.R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvComplete = Utils.findRequiredViewAsType(source, cn.quavero.study.R.id.tv_right, "field 'tvComplete'", TextView.class);

        // Looked up as a plain View first because it serves as both a field and a click source;
        // castView then checks its type.
        View v_font = Utils.findRequiredView(source, cn.quavero.study.R.id.switch_notebook_font, "field 'switchFont' and method 'onClicked'");
        target.switchFont = Utils.castView(v_font, cn.quavero.study.R.id.switch_notebook_font, "field 'switchFont'", SwitchMain.class);
        switchFontView = v_font;
        // The debouncing listener drops rapid repeat taps, so a double tap does not open and then
        // close a panel.
        v_font.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClicked(v);
            }
        });

        // The bold, underline and keyboard switches get no click handlers here; their behavior
        // comes from listeners the activity and CustomEditText attach.
        target.switchBold = Utils.findRequiredViewAsType(source, cn.quavero.study.R.id.switch_notebook_bold, "field 'switchBold'", SwitchMain.class);
        target.switchUnderline = Utils.findRequiredViewAsType(source, cn.quavero.study.R.id.switch_notebook_underline, "field 'switchUnderline'", SwitchMain.class);

        View v_size = Utils.findRequiredView(source, cn.quavero.study.R.id.switch_notebook_size, "field 'switchSize' and method 'onClicked'");
        target.switchSize = Utils.castView(v_size, cn.quavero.study.R.id.switch_notebook_size, "field 'switchSize'", SwitchMain.class);
        switchSizeView = v_size;
        v_size.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClicked(v);
            }
        });

        View v_align = Utils.findRequiredView(source, cn.quavero.study.R.id.switch_notebook_align, "field 'switchAlign' and method 'onClicked'");
        target.switchAlign = Utils.castView(v_align, cn.quavero.study.R.id.switch_notebook_align, "field 'switchAlign'", SwitchMain.class);
        switchAlignView = v_align;
        v_align.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClicked(v);
            }
        });

        target.switchKeyboard = Utils.findRequiredViewAsType(source, cn.quavero.study.R.id.switch_notebook_keyboard, "field 'switchKeyboard'", SwitchMain.class);

        target.customEditText = Utils.findRequiredViewAsType(source, cn.quavero.study.R.id.custom_edit_text, "field 'customEditText'", CustomEditText.class);

        //size
        target.llNotebookSize = Utils.findRequiredViewAsType(source, cn.quavero.study.R.id.ll_notebook_size, "field 'llNotebookSize'", LinearLayout.class);
        target.seekBar = Utils.findRequiredViewAsType(source, cn.quavero.study.R.id.ntb_notebook_size, "field 'seekBar'", NumTipSeekBar.class);
        target.ivSizeReduce = Utils.findRequiredViewAsType(source, cn.quavero.study.R.id.iv_notebook_size_reduce, "field 'ivSizeReduce'", ImageView.class);
        target.ivSizeAdd = Utils.findRequiredViewAsType(source, cn.quavero.study.R.id.iv_notebook_size_add, "field 'ivSizeAdd'", ImageView.class);

        target.llNotebookAlign = Utils.findRequiredViewAsType(source, cn.quavero.study.R.id.ll_notebook_align, "field 'llNotebookAlign'", LinearLayout.class);
        target.switchAlignLeft = Utils.findRequiredViewAsType(source, cn.quavero.study.R.id.switch_notebook_align_left, "field 'switchAlignLeft'", SwitchMain.class);
        target.switchAlignCenter = Utils.findRequiredViewAsType(source, cn.quavero.study.R.id.switch_notebook_align_center, "field 'switchAlignCenter'", SwitchMain.class);
        target.switchAlignRight = Utils.findRequiredViewAsType(source, cn.quavero.study.R.id.switch_notebook_align_right, "field 'switchAlignRight'", SwitchMain.class);

        target.llFont = Utils.findRequiredViewAsType(source, cn.quavero.study.R.id.ll_notebook_font, "field 'llFont'", LinearLayout.class);
        target.rcvFont = Utils.findRequiredViewAsType(source, cn.quavero.study.R.id.rcv_notebook_font, "field 'rcvFont'", RecyclerView.class);

        // Bound only for its click and assigned to no field of the activity.
        View iv_right = Utils.findRequiredView(source, R.id.iv_right, "method 'onClicked'");
        ivRightView = iv_right;
        iv_right.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClicked(v);
            }
        });

    }

    @CallSuper
    @Override
    public void unbind() {
        NotebookTextActivity target = this.target;
        // Throws on a second call because target is nulled on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBack = null;
        target.tvTitle = null;
        target.tvComplete = null;
        target.switchFont = null;
        target.switchBold = null;
        target.switchUnderline = null;
        target.switchSize = null;
        target.switchAlign = null;
        target.switchKeyboard = null;
        target.customEditText = null;

        target.llNotebookSize = null;
        target.seekBar = null;
        target.ivSizeReduce = null;
        target.ivSizeAdd = null;

        target.llNotebookAlign = null;
        target.switchAlignLeft = null;
        target.switchAlignCenter = null;
        target.switchAlignRight = null;

        target.llFont = null;
        target.rcvFont = null;

        // Listeners are removed so the views no longer reference the activity through this
        // binding.
        switchFontView.setOnClickListener(null);
        switchFontView = null;
        switchSizeView.setOnClickListener(null);
        switchSizeView = null;
        switchAlignView.setOnClickListener(null);
        switchAlignView = null;
        ivRightView.setOnClickListener(null);
        ivRightView = null;
    }
}
