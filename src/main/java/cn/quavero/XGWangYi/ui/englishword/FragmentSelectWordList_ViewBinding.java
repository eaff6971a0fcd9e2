/*
 * Binds the five views of the word selection layout onto FragmentSelectWordList's fields by id,
 * throwing if any is missing or has another type, and nulls them again in unbind.
 */
package cn.quavero.XGWangYi.ui.englishword;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.quavero.XGWangYi.R;

public class FragmentSelectWordList_ViewBinding implements Unbinder {
  private FragmentSelectWordList target;

  /**
   * Runs inside ButterKnife.bind in onCreateView, before initData reads tvTitle, tvAllSelect and
   * rcvWordList.
   */
  public FragmentSelectWordList_ViewBinding(FragmentSelectWordList target, View source) {
    this.target = target;

    target.tvAllSelect = Utils.findRequiredViewAsType(source, R.id.tv_all_select, "field 'tvAllSelect'", TextView.class);
    target.tvFinish = Utils.findRequiredViewAsType(source, R.id.tv_finish, "field 'tvFinish'", TextView.class);
    target.tvCancle = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancle'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rcvWordList = Utils.findRequiredViewAsType(source, R.id.rcv_wordlist, "field 'rcvWordList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    FragmentSelectWordList target = this.target;
    // The target doubles as the bound flag, so a second unbind finds it null and throws instead of
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAllSelect = null;
    target.tvFinish = null;
    target.tvCancle = null;
    target.tvTitle = null;
    target.rcvWordList = null;
  }
}
