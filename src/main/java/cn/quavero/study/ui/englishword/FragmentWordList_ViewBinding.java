/*
 * Copies the views of a FragmentWordList's layout into that fragment's fields when built from a
 * root view, and sets the same ten fields back to null in unbind. The binding holds the fragment
 * only between those two calls, so unbind can succeed once per instance.
 */
package cn.quavero.study.ui.englishword;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.smssdk.gui.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

public class FragmentWordList_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind treats a null here as proof that the fields
   * were already cleared.
   */
  private FragmentWordList target;

  @UiThread
  public FragmentWordList_ViewBinding(FragmentWordList target, View source) {
    this.target = target;

    // Each field gets the result of Utils.b for one resource id, a label naming the field and the
    // view type that field expects.
    target.tvTitle = Utils.b(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.layoutClear = Utils.b(source, cn.quavero.study.R.id.layout_clear, "field 'layoutClear'", RelativeLayout.class);
    target.ivDataEmpty = Utils.b(source, cn.quavero.study.R.id.iv_data_empty, "field 'ivDataEmpty'", ImageView.class);
    target.tvEmpty = Utils.b(source, cn.quavero.study.R.id.tv_empty, "field 'tvEmpty'", TextView.class);
    target.ivBack = Utils.b(source, cn.quavero.study.R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.ivTransVisble = Utils.b(source, cn.quavero.study.R.id.iv_trans_visible, "field 'ivTransVisble'", ImageView.class);
    target.ivPreview = Utils.b(source, cn.quavero.study.R.id.iv_preview, "field 'ivPreview'", ImageView.class);
    target.rcvWordList = Utils.b(source, cn.quavero.study.R.id.rcv_wordlist, "field 'rcvWordList'", RecyclerView.class);
    target.refreshLayout = Utils.b(source, cn.quavero.study.R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.header = Utils.b(source, cn.quavero.study.R.id.header, "field 'header'", ClassicsFooter.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentWordList target = this.target;
    // A second call finds null here and throws rather than clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later unbind on this instance fails at the check above.
    this.target = null;

    target.tvTitle = null;
    target.layoutClear = null;
    target.ivDataEmpty = null;
    target.tvEmpty = null;
    target.ivBack = null;
    target.ivTransVisble = null;
    target.ivPreview = null;
    target.rcvWordList = null;
    target.refreshLayout = null;
    target.header = null;
  }
}
