/*
 * Binds nine views of the word detail layout onto FragmentWordDetails' fields by id and nulls them
 * in unbind. Each lookup throws if the id is missing from the inflated layout or the view is not
 * the requested type, so the layout must contain all nine ids.
 */
package cn.quavero.XGWangYi.ui.englishword;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.quavero.XGWangYi.R;

public class FragmentWordDetails_ViewBinding implements Unbinder {
  private FragmentWordDetails target;

  /**
   * Runs inside ButterKnife.bind in onCreateView, before initData reads tvWord,
   * tvWordPronunciation and the other fields; otherwise those reads would find null.
   */
  public FragmentWordDetails_ViewBinding(FragmentWordDetails target, View source) {
    this.target = target;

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
  public void unbind() {
    FragmentWordDetails target = this.target;
    // The target doubles as the bound flag: unbind nulls it first, so a second call throws instead
    // of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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
