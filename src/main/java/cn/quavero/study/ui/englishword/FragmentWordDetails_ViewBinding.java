/*
 * Binds FragmentWordDetails' view fields to the views found by id in the inflated layout and, on
 * unbind, clears them again. The constructor is marked for the UI thread, and unbind works once
 * only: a second call throws IllegalStateException.
 */
package cn.quavero.study.ui.englishword;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.quavero.study.R;

public class FragmentWordDetails_ViewBinding implements Unbinder {
  private FragmentWordDetails target;

  @UiThread
  public FragmentWordDetails_ViewBinding(FragmentWordDetails target, View source) {
    this.target = target;

    // Each lookup throws with a message naming the field if the id is missing from the layout or
    // the view has another type, so a layout that drops one of these ids breaks binding.
    target.btnCollection = Utils.findRequiredViewAsType(source, R.id.btn_collect, "field 'btnCollection'", Button.class);
    target.btnNext = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'btnNext'", Button.class);
    target.tvWord = Utils.findRequiredViewAsType(source, R.id.tv_word, "field 'tvWord'", TextView.class);
    target.tvWordPronunciation = Utils.findRequiredViewAsType(source, R.id.tv_word_pronunciation, "field 'tvWordPronunciation'", TextView.class);
    target.tvWordTranslate = Utils.findRequiredViewAsType(source, R.id.tv_word_translate, "field 'tvWordTranslate'", TextView.class);
    target.tvExtendedTrans = Utils.findRequiredViewAsType(source, R.id.tv_extended_trans, "field 'tvExtendedTrans'", TextView.class);
    target.tvExtended = Utils.findRequiredViewAsType(source, R.id.tv_extended, "field 'tvExtended'", TextView.class);
    target.layoutWordTrans = Utils.findRequiredViewAsType(source, R.id.layout_word, "field 'layoutWordTrans'", LinearLayout.class);
    target.layoutWordExtends = Utils.findRequiredViewAsType(source, R.id.layout_word_extends, "field 'layoutWordExtends'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentWordDetails target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a later unbind hits the check above instead of
    // writing to the fragment again.
    this.target = null;

    // After this every listed field on the fragment is null; code that runs later, such as posted
    // callbacks, must check before use.
    target.btnCollection = null;
    target.btnNext = null;
    target.tvWord = null;
    target.tvWordPronunciation = null;
    target.tvWordTranslate = null;
    target.tvExtendedTrans = null;
    target.tvExtended = null;
    target.layoutWordTrans = null;
    target.layoutWordExtends = null;
  }
}
