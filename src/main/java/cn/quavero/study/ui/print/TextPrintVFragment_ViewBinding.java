/*
 * Connects TextPrintVFragment to its inflated view. The constructor assigns etContent for the id
 * et_content and forwards clicks on the root view to OnClicked through a debouncing listener.
 * unbind clears the field and listener, and throws IllegalStateException if called again, since
 * target is already null.
 */
package cn.quavero.study.ui.print;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.quavero.study.R;

public class TextPrintVFragment_ViewBinding implements Unbinder {
  private TextPrintVFragment target;

  private View source;

  @UiThread
  public TextPrintVFragment_ViewBinding(final TextPrintVFragment target, View source) {
    this.target = target;

    target.etContent = Utils.b(source, R.id.et_content, "field 'etContent'", EditText.class);
    this.source = source;
    // Clicks anywhere on the root view are debounced before they reach OnClicked.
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
    TextPrintVFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etContent = null;

    source.setOnClickListener(null);
    source = null;
  }
}
