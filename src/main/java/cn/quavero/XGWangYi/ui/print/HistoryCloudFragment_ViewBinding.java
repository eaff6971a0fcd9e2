/*
 * ButterKnife binding for HistoryCloudFragment. Its constructor fills the fragment's view fields
 * from the inflated layout and routes root-view clicks to OnClicked. unbind, called once from
 * onDestroyView, undoes both.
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

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class HistoryCloudFragment_ViewBinding implements Unbinder {
    private HistoryCloudFragment target;

    private View sourceView;

    /**
     * Each lookup fails right away if the id is missing from the layout or the view has another
     * type, so a layout change surfaces when the view is bound.
     */
    public HistoryCloudFragment_ViewBinding(final HistoryCloudFragment target, View source) {
        this.target = target;

        target.llHistory = Utils.findRequiredViewAsType(source, R.id.ll_history, "field 'llHistory'", LinearLayout.class);
        target.llHistoryNullHint = Utils.findRequiredViewAsType(source, R.id.ll_history_null_hint, "field 'llHistoryNullHint'", LinearLayout.class);
        target.tvHistoryEmpty = Utils.findRequiredViewAsType(source, R.id.tv_history_empty, "field 'tvHistoryEmpty'", TextView.class);
        target.rcvHistory = Utils.findRequiredViewAsType(source, R.id.rcv_history, "field 'rcvHistory'", RecyclerView.class);
        target.tvHistoryCloudCount = Utils.findRequiredViewAsType(source, R.id.tv_history_cloud_count, "field 'tvHistoryCloudCount'", TextView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.ivNoHistory = Utils.findRequiredViewAsType(source, R.id.iv_no_history, "field 'ivNoHistory'", ImageView.class);
        sourceView = source;
        // DebouncingOnClickListener drops a second click that arrives while the first is still
        // being handled.
        source.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        HistoryCloudFragment target = this.target;
        // Clearing target first makes a second unbind throw, not run twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields lets the fragment, which can outlive its view, drop references to the
        // destroyed views.
        target.llHistory = null;
        target.llHistoryNullHint = null;
        target.tvHistoryEmpty = null;
        target.rcvHistory = null;
        target.tvHistoryCloudCount = null;
        target.refreshLayout = null;
        target.ivNoHistory = null;

        // Removes the click listener so the root view no longer references this binding or the
        // fragment.
        sourceView.setOnClickListener(null);
        sourceView = null;
    }
}
