/*
 * Fills MyDraftScripActivity's view fields from its layout and clears them again. The one-argument
 * constructor searches the activity's decor view, and the two-argument one looks up each id under
 * source and casts it to the field's type. ButterKnife's findRequiredViewAsType throws when a
 * required view is missing. unbind may run once: it nulls every bound field and throws
 * IllegalStateException on a second call.
 */
package cn.quavero.app.draftbottle;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.quavero.XGWangYi.R;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class MyDraftScripActivity_ViewBinding implements Unbinder {
  private MyDraftScripActivity target;

  public MyDraftScripActivity_ViewBinding(MyDraftScripActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MyDraftScripActivity_ViewBinding(MyDraftScripActivity target, View source) {
    this.target = target;

    target.ivBack = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // The field named tvSure is bound to the tv_right view.
    target.tvSure = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvSure'", TextView.class);
    target.layoutEmpty = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.layout_empty, "field 'layoutEmpty'", LinearLayout.class);
    target.rcv = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.rcv_my_draft_scrip, "field 'rcv'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
  }

  @Override
  public void unbind() {
    MyDraftScripActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.tvSure = null;
    target.layoutEmpty = null;
    target.rcv = null;
    target.refreshLayout = null;
  }
}
