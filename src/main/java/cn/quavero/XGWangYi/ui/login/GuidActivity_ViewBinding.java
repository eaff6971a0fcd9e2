/*
 * Butter Knife binder that assigns viewPager from guid_view_pager and clears it on unbind. The
 * lookup is required, so binding fails without that view, and unbinding twice throws.
 */
package cn.quavero.XGWangYi.ui.login;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.quavero.XGWangYi.R;

public class GuidActivity_ViewBinding implements Unbinder {
  private GuidActivity target;

  public GuidActivity_ViewBinding(GuidActivity target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.guid_view_pager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    GuidActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
  }
}
