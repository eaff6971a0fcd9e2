/*
 * Fills PaperSelectActivity's title, right-text and list fields from the layout and routes clicks
 * on the back image to its OnClicked method. unbind clears those fields, detaches that listener,
 * and throws if called a second time.
 */
package cn.quavero.XGWangYi.ui.print;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.quavero.XGWangYi.R;

public class PaperSelectActivity_ViewBinding implements Unbinder {
  private PaperSelectActivity target;

  // Back button holding the click listener, released in unbind()
  private View viewBack;

  public PaperSelectActivity_ViewBinding(final PaperSelectActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.recycler_view_paper_select, "field 'mRecyclerView'", RecyclerView.class);
    // The back image gets a listener but no field, so viewBack is the only reference unbind can
    // use to remove it.
    view = Utils.findRequiredView(source, cn.quavero.XGWangYi.R.id.iv_back, "method 'OnClicked'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    PaperSelectActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvRight = null;
    target.mRecyclerView = null;

    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
