/*
 * Connects DraftActivity's view fields to views in the layout by id and sends debounced taps on
 * tv_right to OnClicked; unbind undoes this. ButterKnife.bind in DraftActivity.onCreate uses it.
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

public class DraftActivity_ViewBinding implements Unbinder {
    private DraftActivity target;
    private View clearAllView;

    public DraftActivity_ViewBinding(DraftActivity target, View source) {
        this.target = target;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
        // The tv_right view is looked up once and serves both as the tvClearAll field and as the
        // click target. It is also kept in clearAllView so unbind can remove the listener.
        View view = Utils.findRequiredView(source, R.id.tv_right, "field 'tvClearAll' and method 'OnClicked'");
        target.tvClearAll = Utils.castView(view, R.id.tv_right, "field 'tvClearAll'", TextView.class);
        this.clearAllView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClicked(v);
            }
        });
        target.rcvDraft = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.rcv_draft, "field 'rcvDraft'", RecyclerView.class);
        target.llNullHint = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.ll_draft_null_hint, "field 'llNullHint'", LinearLayout.class);
    }

    /**
     * Clears the activity's view fields and removes the click listener. Because target is then
     * null, a second call throws IllegalStateException.
     */
    @Override
    public void unbind() {
        DraftActivity draftActivity = this.target;
        if (draftActivity != null) {
            this.target = null;
            draftActivity.tvTitle = null;
            draftActivity.ivBack = null;
            draftActivity.tvClearAll = null;
            draftActivity.rcvDraft = null;
            draftActivity.llNullHint = null;
            this.clearAllView.setOnClickListener(null);
            this.clearAllView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
