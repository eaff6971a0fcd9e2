/*
 * Assigns the cancel text, title, back icon and book list view of a WordsBookListActivity from its
 * root view when constructed, and sets the same four fields to null in unbind, which can succeed
 * only once per binding.
 */
package cn.quavero.study.ui.englishword;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.quavero.study.R;

public class WordsBookListActivity_ViewBinding implements Unbinder {
  private WordsBookListActivity target;

  @UiThread
  public WordsBookListActivity_ViewBinding(WordsBookListActivity target, View source) {
    this.target = target;

    target.tvCancle = Utils.b(source, R.id.tv_left, "field 'tvCancle'", TextView.class);
    target.tvTitle = Utils.b(source, cn.smssdk.gui.R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivBack = Utils.b(source, cn.quavero.XGWangYi.R.id.iv_left, "field 'ivBack'", ImageView.class);
    target.rcvbook = Utils.b(source, R.id.rcv_vocabulary, "field 'rcvbook'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WordsBookListActivity target = this.target;
    // A second unbind finds the target already cleared and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's initData and listeners dereference these fields, so they must run while the
    // binding is in place.
    target.tvCancle = null;
    target.tvTitle = null;
    target.ivBack = null;
    target.rcvbook = null;
  }
}
