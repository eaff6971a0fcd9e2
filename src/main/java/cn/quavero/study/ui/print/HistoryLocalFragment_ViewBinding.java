/*
 * Connects HistoryLocalFragment to its inflated layout. The constructor looks up four required
 * views by id, assigns them to the fragment's fields, and then routes debounced clicks on the root
 * view to OnClicked. The fragment keeps this object as the Unbinder from ButterKnife.bind and
 * calls unbind in onDestroyView, which nulls those fields and removes the listener.
 */
package cn.quavero.study.ui.print;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.quavero.study.R;

public class HistoryLocalFragment_ViewBinding implements Unbinder {
    private HistoryLocalFragment target;

    private View sourceView;

    @UiThread
    public HistoryLocalFragment_ViewBinding(final HistoryLocalFragment target, View source) {
        this.target = target;

        // A missing id or a view of another type makes the lookup throw instead of leaving the
        // field null.
        target.llHistory = Utils.findRequiredViewAsType(source, R.id.ll_history, "field 'llHistory'", LinearLayout.class);
        target.llHistoryNullHint = Utils.findRequiredViewAsType(source, R.id.ll_history_null_hint, "field 'llHistoryNullHint'", LinearLayout.class);
        target.rcvHistory = Utils.findRequiredViewAsType(source, R.id.rcv_history, "field 'rcvHistory'", RecyclerView.class);
        target.ivNoHistory = Utils.findRequiredViewAsType(source, R.id.iv_no_history, "field 'ivNoHistory'", ImageView.class);

        sourceView = source;
        sourceView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClicked(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        HistoryLocalFragment target = this.target;
        // A second unbind throws, because target was cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llHistory = null;
        target.llHistoryNullHint = null;
        target.rcvHistory = null;
        target.ivNoHistory = null;

        sourceView.setOnClickListener(null);
        sourceView = null;
    }
}
