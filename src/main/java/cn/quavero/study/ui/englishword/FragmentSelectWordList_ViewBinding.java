/*
 * Fills the fragment's five view fields from the inflated root by id; each is required and
 * type-checked by ButterKnife's Utils, and no listeners are attached. unbind nulls those fields.
 */
package cn.quavero.study.ui.englishword;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.quavero.study.R;

public class FragmentSelectWordList_ViewBinding implements Unbinder {
  private FragmentSelectWordList target;

  @UiThread
  public FragmentSelectWordList_ViewBinding(FragmentSelectWordList target, View source) {
    this.target = target;

    target.tvAllSelect = Utils.findRequiredViewAsType(source, R.id.tv_all_select, "field 'tvAllSelect'", TextView.class);
    target.tvFinish = Utils.findRequiredViewAsType(source, R.id.tv_finish, "field 'tvFinish'", TextView.class);
    target.tvCancle = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancle'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, cn.smssdk.gui.R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rcvWordList = Utils.findRequiredViewAsType(source, R.id.rcv_wordlist, "field 'rcvWordList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentSelectWordList target = this.target;
    // A second call finds the target already cleared and throws, so each binding can be released
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAllSelect = null;
    target.tvFinish = null;
    target.tvCancle = null;
    target.tvTitle = null;
    target.rcvWordList = null;
  }
}
