/*
 * Assigns the activity's flow layout and collection-type grid from the given view by id, and fails
 * if either one is missing or of the wrong type. unbind nulls both fields and throws if the
 * bindings were already cleared.
 */
package cn.quavero.XGWangYi.ui.questions;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import cn.quavero.XGWangYi.R;
import cn.quavero.androidlibrary.flowlayout.FlowLayout;

public class CollectTypeActivity_ViewBinding implements Unbinder {

  private CollectTypeActivity target;

  public CollectTypeActivity_ViewBinding(CollectTypeActivity target, View source) {
    this.target = target;

    target.mFlowLayout = Utils.findRequiredViewAsType(source, R.id.label_flow, "field 'mFlowLayout'",
        FlowLayout.class);
    //noinspection ConstantConditions
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_collect_type, "field 'mRecyclerView'",
        RecyclerView.class);
  }

  @Override
  public void unbind() {
    CollectTypeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFlowLayout = null;
    target.mRecyclerView = null;
  }

}
