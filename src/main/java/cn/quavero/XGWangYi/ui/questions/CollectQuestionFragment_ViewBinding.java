/*
 * Looks up the fragment's list, empty-state views and refresh layout by id in the inflated view
 * and assigns them to its fields; findRequiredViewAsType fails when a view is missing or of
 * another type. unbind nulls the same fields and works only once.
 */
package cn.quavero.XGWangYi.ui.questions;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import cn.quavero.XGWangYi.R;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class CollectQuestionFragment_ViewBinding implements Unbinder {
  private CollectQuestionFragment target;

  public CollectQuestionFragment_ViewBinding(CollectQuestionFragment target, View source) {
    this.target = target;

    target.rcvList = Utils.findRequiredViewAsType(source, R.id.rcv_list, "field 'rcvList'", RecyclerView.class);
    target.layoutEmpty = Utils.findRequiredViewAsType(source, R.id.layout_empty, "field 'layoutEmpty'", LinearLayout.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
    target.ivEmpty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'ivEmpty'", ImageView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_view, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    CollectQuestionFragment target = this.target;
    // The target is cleared first, so that a repeated unbind is caught here and throws instead of
    // touching the fragment again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcvList = null;
    target.layoutEmpty = null;
    target.tvEmpty = null;
    target.ivEmpty = null;
    target.refreshLayout = null;
  }
}
