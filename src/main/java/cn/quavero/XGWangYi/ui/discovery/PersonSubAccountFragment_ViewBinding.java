/*
 * Looks up the five views of the subscription list fragment in its inflated root and stores them
 * in the fragment's fields. It throws an IllegalStateException when an id is missing or holds the
 * wrong class. unbind nulls the fields again and can run only once.
 */
package cn.quavero.XGWangYi.ui.discovery;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.quavero.XGWangYi.R;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class PersonSubAccountFragment_ViewBinding implements Unbinder {
  private PersonSubAccountFragment target;

  public PersonSubAccountFragment_ViewBinding(PersonSubAccountFragment target, View source) {
    this.target = target;

    target.rcv = Utils.findRequiredViewAsType(source, R.id.rcv, "field 'rcv'", RecyclerView.class);
    target.layoutEmpty = Utils.findRequiredViewAsType(source, R.id.layout_empty, "field 'layoutEmpty'", LinearLayout.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
    // mRefreshLayout must be a SmartRefreshLayout, because the fragment calls its refresh and
    // load-more switches.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mRefreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.tvAction = Utils.findRequiredViewAsType(source, R.id.tv_action, "field 'tvAction'", TextView.class);
  }

  @Override
  public void unbind() {
    PersonSubAccountFragment target = this.target;
    // A null target means unbind already ran, so a repeated call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcv = null;
    target.layoutEmpty = null;
    target.tvEmpty = null;
    target.mRefreshLayout = null;
    target.tvAction = null;
  }
}
