/*
 * Connects TextPrintHFragment to its inflated view. The constructor assigns rcvTextPrintH for the
 * id rcv_text_print_h and forwards clicks on the root view to OnClicked through a debouncing
 * listener. unbind clears the field, removes the listener and drops both references.
 */
package cn.quavero.study.ui.print;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.quavero.study.R;

public class TextPrintHFragment_ViewBinding implements Unbinder {
  private TextPrintHFragment target;

  private View source;

  @UiThread
  public TextPrintHFragment_ViewBinding(final TextPrintHFragment target, View source) {
    this.target = target;

    target.rcvTextPrintH = Utils.b(source, R.id.rcv_text_print_h, "field 'rcvTextPrintH'", RecyclerView.class);
    this.source = source;
    source.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.OnClicked(view);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TextPrintHFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before clearing anything else is what makes a repeated unbind fail at the
    // check above with IllegalStateException.
    this.target = null;

    target.rcvTextPrintH = null;

    source.setOnClickListener(null);
    source = null;
  }
}
