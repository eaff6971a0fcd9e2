/*
 * Butter Knife binder that assigns the guide page's four views and clears them on unbind. Every
 * lookup is required, so the layout must hold all four views.
 */
package cn.quavero.XGWangYi.ui.login;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.quavero.XGWangYi.R;

public class FragmentGuidOne_ViewBinding implements Unbinder {
  private FragmentGuidOne target;

  public FragmentGuidOne_ViewBinding(FragmentGuidOne target, View source) {
    this.target = target;

    target.ivGuid = Utils.findRequiredViewAsType(source, R.id.iv_guid, "field 'ivGuid'", ImageView.class);
    // tvTitle binds the tv_guid_title view, and btnStart is bound as a TextView, not a Button.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_guid_title, "field 'tvTitle'", TextView.class);
    target.tvDes = Utils.findRequiredViewAsType(source, R.id.tv_guid_des, "field 'tvDes'", TextView.class);
    target.btnStart = Utils.findRequiredViewAsType(source, R.id.btn_start, "field 'btnStart'", TextView.class);
  }

  @Override
  public void unbind() {
    FragmentGuidOne target = this.target;
    // A second unbind throws since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivGuid = null;
    target.tvTitle = null;
    target.tvDes = null;
    target.btnStart = null;
  }
}
