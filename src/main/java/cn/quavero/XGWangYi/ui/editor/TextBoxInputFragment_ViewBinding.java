/*
 * Fills TextBoxInputFragment's edit field and complete button from the inflated layout. It fails
 * if either id is missing or has the wrong type. unbind clears both fields and throws on a second
 * call.
 */
package cn.quavero.XGWangYi.ui.editor;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.quavero.XGWangYi.R;

public class TextBoxInputFragment_ViewBinding implements Unbinder {
  private TextBoxInputFragment target;

  public TextBoxInputFragment_ViewBinding(TextBoxInputFragment target, View source) {
    this.target = target;

    target.mEditText = Utils.findRequiredViewAsType(source, R.id.et_note_textbox_input, "field 'mEditText'", EditText.class);
    target.ivComplete = Utils.findRequiredViewAsType(source, R.id.ll_complete, "field 'ivComplete'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    TextBoxInputFragment target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditText = null;
    target.ivComplete = null;
  }
}
