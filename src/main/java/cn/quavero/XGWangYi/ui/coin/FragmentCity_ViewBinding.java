/*
 * Binds the RecyclerView with id rcv under a root view to the rcv field of a FragmentCity and
 * clears that field on unbind. A second unbind throws because target is already null.
 */
package cn.quavero.XGWangYi.ui.coin;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.quavero.XGWangYi.R;

public class FragmentCity_ViewBinding implements Unbinder {
    private FragmentCity target;

    public FragmentCity_ViewBinding(FragmentCity target, View source) {
        this.target = target;

        target.rcv = Utils.findRequiredViewAsType(source, R.id.rcv, "field 'rcv'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        FragmentCity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rcv = null;
    }
}
