/*
 * Connects the fragment's view fields to views in its inflated layout, looked up by resource id,
 * and clears those fields again on unbind. The constructor must run before the fragment uses any
 * of the fields.
 */
package cn.quavero.XGWangYi.ui.wrongbook;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.quavero.XGWangYi.R;

public class WrongBookVoiceFragment_ViewBinding implements Unbinder {
  private WrongBookVoiceFragment target;

  /**
   * Each lookup fails with an exception naming the field if the id is missing from the layout or
   * the view has the wrong type.
   */
  public WrongBookVoiceFragment_ViewBinding(WrongBookVoiceFragment target, View source) {
    this.target = target;

    target.editDescribe = Utils.findRequiredViewAsType(source, R.id.edit_describe, "field 'editDescribe'", EditText.class);
    target.tvWordCount = Utils.findRequiredViewAsType(source, R.id.tv_word_count, "field 'tvWordCount'", TextView.class);
    target.tvDelete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'tvDelete'", ImageView.class);
    target.mRvHistory = Utils.findRequiredViewAsType(source, R.id.rv_voice_history, "field 'mRvHistory'", RecyclerView.class);
    target.tvLabel = Utils.findRequiredViewAsType(source, R.id.tv_label, "field 'tvLabel'", TextView.class);
  }

  @Override
  public void unbind() {
    WrongBookVoiceFragment target = this.target;
    // A second unbind throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editDescribe = null;
    target.tvWordCount = null;
    target.tvDelete = null;
    target.mRvHistory = null;
    target.tvLabel = null;
  }
}
