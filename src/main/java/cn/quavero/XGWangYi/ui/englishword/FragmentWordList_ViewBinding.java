/*
 * Looks up each view of the word list layout by id, checks its type and stores it in the matching
 * field of FragmentWordList. ButterKnife.bind in the fragment's onCreateView creates this binding,
 * and unbind nulls the same fields again. findRequiredViewAsType fails, quoting the field name,
 * when a view is missing or has another type.
 */
package cn.quavero.XGWangYi.ui.englishword;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.quavero.XGWangYi.R;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.footer.ClassicsFooter;

public class FragmentWordList_ViewBinding implements Unbinder {
  private FragmentWordList target;

  public FragmentWordList_ViewBinding(FragmentWordList target,
      View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'",
        TextView.class);
    target.layoutClear = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.layout_clear,
        "field 'layoutClear'", RelativeLayout.class);
    target.ivDataEmpty = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.iv_data_empty,
        "field 'ivDataEmpty'", ImageView.class);
    target.tvEmpty =
        Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.tv_empty, "field 'tvEmpty'",
            TextView.class);
    target.ivBack =
        Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.iv_back, "field 'ivBack'",
            ImageView.class);
    target.ivTransVisble =
        Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.iv_trans_visible,
            "field 'ivTransVisble'", ImageView.class);
    target.ivPreview =
        Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.iv_preview,
            "field 'ivPreview'", ImageView.class);
    target.rcvWordList =
        Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.rcv_wordlist,
            "field 'rcvWordList'", RecyclerView.class);
    target.refreshLayout =
        Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.refreshLayout,
            "field 'refreshLayout'", SmartRefreshLayout.class);
    // The view with id header is bound as a ClassicsFooter, so the layout must hold a footer of
    // that type under that id.
    target.header =
        Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.header, "field 'header'",
            ClassicsFooter.class);
  }

  @Override public void unbind() {
    FragmentWordList target = this.target;
    // A second unbind throws here, because the first one cleared target; nulling every field lets
    // the fragment drop its views after onDestroyView.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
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
