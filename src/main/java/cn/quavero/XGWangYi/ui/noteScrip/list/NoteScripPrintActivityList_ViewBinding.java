/*
 * ButterKnife binding that, when constructed, looks up five views in the source view by id and
 * assigns them to the activity's fields; findRequiredViewAsType throws if a view is missing or has
 * the wrong type. unbind nulls those fields and clears its own target, so a second call fails.
 */
package cn.quavero.XGWangYi.ui.noteScrip.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.quavero.XGWangYi.R;

public class NoteScripPrintActivityList_ViewBinding implements Unbinder {
    private NoteScripPrintActivityList target;

    /**
     * Binds the activity's view fields to their ids in the given source view.
     */
    public NoteScripPrintActivityList_ViewBinding(NoteScripPrintActivityList target, View source) {
        this.target = target;

        target.rcv = Utils.findRequiredViewAsType(source, R.id.rcv_scrips, "field 'rcv'", RecyclerView.class);
        target.ivPreview = Utils.findRequiredViewAsType(source, R.id.iv_preview, "field 'ivPreview'", ImageView.class);
        target.layoutQR = Utils.findRequiredViewAsType(source, R.id.layout_qr, "field 'layoutQR'", LinearLayout.class);
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'ivBack'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.tv_title, "field 'tvTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        NoteScripPrintActivityList target = this.target;
        // target doubles as a flag: null means unbind already ran.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rcv = null;
        target.ivPreview = null;
        target.layoutQR = null;
        target.ivBack = null;
        target.tvTitle = null;
    }
}
