/*
 * Fills TextBoxFragment's page pager and dot container from the inflated layout. It fails if
 * either id is missing or has the wrong type. unbind clears both fields and throws on a second
 * call.
 */
package cn.quavero.XGWangYi.ui.editor;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.quavero.XGWangYi.R;

public class TextBoxFragment_ViewBinding implements Unbinder {
  private TextBoxFragment target;

  public TextBoxFragment_ViewBinding(TextBoxFragment target, View source) {
    this.target = target;

    target.mNoteTextViewPager = Utils.findRequiredViewAsType(source, R.id.note_textbox_viewpager, "field 'mNoteTextViewPager'", ViewPager.class);
    target.llDot = Utils.findRequiredViewAsType(source, R.id.ll_dot, "field 'llDot'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // Copied to a local first, so the fields can still be cleared after this.target is set to
    // null.
    TextBoxFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNoteTextViewPager = null;
    target.llDot = null;
  }
}
