/*
 * Binds FragmentAddress's RecyclerView field to the view with id rcv under the fragment's root
 * view and sets it to null on unbind. The lookup fails if the view is missing or is not a
 * RecyclerView, and unbinding twice throws IllegalStateException.
 */
package cn.quavero.XGWangYi.ui.coin;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.quavero.XGWangYi.R;

public class FragmentAddress_ViewBinding implements Unbinder {
    private FragmentAddress target;

    public FragmentAddress_ViewBinding(FragmentAddress target, View source) {
        this.target = target;

        target.rcv = Utils.findRequiredViewAsType(source, R.id.rcv, "field 'rcv'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        FragmentAddress target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rcv = null;
    }
}
