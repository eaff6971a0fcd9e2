/*
 * Connects the fragment's rcvTextPrintH to view rcv_text_print_h, failing if it is absent, and
 * sends clicks on the whole root view to OnClicked through a debouncing listener.
 */
package cn.quavero.XGWangYi.ui.print;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.quavero.XGWangYi.R;

public class TextPrintHFragment_ViewBinding implements Unbinder {
  private TextPrintHFragment target;

  private View rootView;

  public TextPrintHFragment_ViewBinding(final TextPrintHFragment target, View source) {
    this.target = target;

    target.rcvTextPrintH = Utils.findRequiredViewAsType(source, R.id.rcv_text_print_h, "field 'rcvTextPrintH'", RecyclerView.class);
    rootView= source;
    rootView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.OnClicked(view);
      }
    });
  }

  @Override
  public void unbind() {
    TextPrintHFragment target = this.target;
    // target is cleared on the first unbind, so a second one throws; unbinding also nulls
    // rcvTextPrintH and removes the root click listener.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcvTextPrintH = null;

    rootView.setOnClickListener(null);
    rootView = null;
  }
}
