/*
 * Fills the back icon, title, preview icon and pager fields of a WordDetailsLearnActivity from its
 * root view at construction, and sets those four fields to null in unbind, which can succeed only
 * once per instance.
 */
package cn.quavero.study.ui.englishword;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.quavero.XGWangYi.R;

public class WordDetailsLearnActivity_ViewBinding implements Unbinder {
  private WordDetailsLearnActivity target;

  @UiThread
  public WordDetailsLearnActivity_ViewBinding(WordDetailsLearnActivity target, View source) {
    this.target = target;

    target.ivBack = Utils.b(source, R.id.iv_left, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.b(source, cn.smssdk.gui.R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivPreview = Utils.b(source, R.id.iv_right, "field 'ivPreview'", ImageView.class);
    target.viewPager = Utils.b(source, cn.quavero.study.R.id.viewpager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WordDetailsLearnActivity target = this.target;
    // A null target means unbind already ran, so the second call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Afterwards the activity's fields no longer refer to these views, so activity code that uses
    // them must not run after unbind.
    target.ivBack = null;
    target.tvTitle = null;
    target.ivPreview = null;
    target.viewPager = null;
  }
}
