/*
 * Binds SearchResultFrament's list, empty-state views and refresh layout by id when the fragment's
 * view is created. Each lookup throws if its view is missing or of the wrong type. unbind nulls
 * all five fields and throws if called a second time, since it clears target after the first call.
 */
package cn.quavero.XGWangYi.ui.discovery;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.quavero.XGWangYi.R;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class SearchResultFrament_ViewBinding implements Unbinder {
    private SearchResultFrament target;

    public SearchResultFrament_ViewBinding(SearchResultFrament target, View source) {
        this.target = target;

        // The refresh layout is looked up as the RefreshLayout interface type.
        target.rcvSubscrib = Utils.findRequiredViewAsType(source, R.id.rcv_subscrib, "field 'rcvSubscrib'", RecyclerView.class);
        target.layoutEmpty = Utils.findRequiredViewAsType(source, R.id.layout_empty, "field 'layoutEmpty'", LinearLayout.class);
        target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
        target.ivEmpty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'ivEmpty'", ImageView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", RefreshLayout.class);
    }

    @Override
    public void unbind() {
        SearchResultFrament target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rcvSubscrib = null;
        target.layoutEmpty = null;
        target.tvEmpty = null;
        target.ivEmpty = null;
        target.refreshLayout = null;
    }
}
