/*
 * Connects HistoryLocalFragment to its layout: the constructor fills the five view fields from the
 * inflated view by id and sends clicks on that root view to OnClicked, while unbind nulls those
 * fields and detaches the click listener.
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

import cn.quavero.XGWangYi.R;

public class HistoryLocalFragment_ViewBinding implements Unbinder {
    private HistoryLocalFragment target;

    private View sourceView;

    public HistoryLocalFragment_ViewBinding(final HistoryLocalFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if an id is missing from the layout or the view has a
        // different type, so the layout must hold all five.
        target.llHistory = Utils.findRequiredViewAsType(source, R.id.ll_history, "field 'llHistory'", LinearLayout.class);
        target.llHistoryNullHint = Utils.findRequiredViewAsType(source, R.id.ll_history_null_hint, "field 'llHistoryNullHint'", LinearLayout.class);
        target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_history_empty, "field 'tvEmpty'", TextView.class);
        target.rcvHistory = Utils.findRequiredViewAsType(source, R.id.rcv_history, "field 'rcvHistory'", RecyclerView.class);
        target.ivNoHistory = Utils.findRequiredViewAsType(source, R.id.iv_no_history, "field 'ivNoHistory'", ImageView.class);
        view = source;
        sourceView = view;
        // DebouncingOnClickListener drops repeat clicks that arrive too quickly after one another
        // before calling OnClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View p_view) {
                target.OnClicked(p_view);
            }

        });
    }

    @Override
    public void unbind() {
        HistoryLocalFragment target = this.target;
        // A second unbind throws instead of failing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llHistory = null;
        target.llHistoryNullHint = null;
        target.tvEmpty = null;
        target.rcvHistory = null;
        target.ivNoHistory = null;

        // Detaching the listener stops the root view from holding the fragment through the click
        // callback.
        sourceView.setOnClickListener(null);
        sourceView = null;
    }
}
