/*
 * Binds DraftActivity's title, back icon, clear-all text, list and empty hint to layout views by
 * id, and sends taps on the clear-all text to OnClicked. The constructor fails if a view is
 * missing or has the wrong type. unbind clears those fields and the listener, and throws if it is
 * called a second time.
 */
package cn.quavero.study.ui.print;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.smssdk.gui.R;

public class DraftActivity_ViewBinding implements Unbinder {
  private DraftActivity target;

  /**
   * Held only so that unbind can remove its click listener.
   */
  private View clearAllView;

  @UiThread
  public DraftActivity_ViewBinding(DraftActivity target, View view) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(view, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivBack = Utils.findRequiredViewAsType(view, cn.quavero.XGWangYi.R.id.iv_left, "field 'ivBack'", ImageView.class);
    // One lookup serves both the tvClearAll field and the click listener.
    View view1 = Utils.findRequiredView(view, cn.quavero.study.R.id.tv_right, "field 'tvClearAll' and method 'OnClicked'");
    target.tvClearAll = Utils.castView(view1, cn.quavero.study.R.id.tv_right, "field 'tvClearAll'", TextView.class);
    clearAllView = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClicked(v);
      }
    });
    target.rcvDraft = Utils.findRequiredViewAsType(view, cn.quavero.study.R.id.rcv_draft, "field 'rcvDraft'", RecyclerView.class);
    target.llNullHint = Utils.findRequiredViewAsType(view, cn.quavero.study.R.id.ll_draft_null_hint, "field 'llNullHint'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DraftActivity target = this.target;
    // target is cleared on the first call, which is how a second unbind is detected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.ivBack = null;
    target.tvClearAll = null;
    target.rcvDraft = null;
    target.llNullHint = null;

    clearAllView.setOnClickListener(null);
    clearAllView = null;
  }
}
