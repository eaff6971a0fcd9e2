/*
 * Connects DiscoveryFragment to its inflated layout: it looks up each required view by id, stores
 * it in the fragment's fields, and gives the three tab views click listeners that forward to the
 * fragment's onClick. unbind reverses this by clearing the fragment's fields and the tab
 * listeners, and it can run only once.
 */
package cn.quavero.XGWangYi.ui.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.view.IndicatorView1;

public class DiscoveryFragment_ViewBinding implements Unbinder {
  private DiscoveryFragment target;

  /**
   * The tab views are kept here so unbind can remove their click listeners after the fragment's
   * fields are cleared.
   */
  private View tabMaterialView;

  private View tabFollowView;

  private View tabMySubscribView;

  public DiscoveryFragment_ViewBinding(final DiscoveryFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent from the layout, and the description string
    // names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.tab_material, "field 'tabMaterial' and method 'onClick'");
    target.tabMaterial = Utils.castView(view, R.id.tab_material, "field 'tabMaterial'", IndicatorView1.class);
    tabMaterialView = view;
    // DebouncingOnClickListener drops rapid repeated clicks, so a double tap cannot start two tab
    // switches.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_follow, "field 'tabFollow' and method 'onClick'");
    target.tabFollow = Utils.castView(view, R.id.tab_follow, "field 'tabFollow'", IndicatorView1.class);
    tabFollowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_my_subscrib, "field 'tabMySubscrib' and method 'onClick'");
    target.tabMySubscrib = Utils.castView(view, R.id.tab_my_subscrib, "field 'tabMySubscrib'", IndicatorView1.class);
    tabMySubscribView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ivPublish = Utils.findRequiredViewAsType(source, R.id.iv_publish, "field 'ivPublish'", ImageView.class);
    target.mllAddMaterial = Utils.findRequiredViewAsType(source, R.id.ll_add_material, "field 'mllAddMaterial'", LinearLayout.class);
    target.ivSearch = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'ivSearch'", ImageView.class);
    target.mllParent = Utils.findRequiredViewAsType(source, R.id.ll_discover, "field 'mllParent'", LinearLayout.class);
    // Stored as a plain View because the fragment only toggles its visibility.
    target.attentionRed = Utils.findRequiredView(source, R.id.view_follow, "field 'attentionRed'");
  }

  @Override
  public void unbind() {
    DiscoveryFragment target = this.target;
    // A second unbind call throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabMaterial = null;
    target.tabFollow = null;
    target.tabMySubscrib = null;
    target.ivPublish = null;
    target.mllAddMaterial = null;
    target.ivSearch = null;
    target.mllParent = null;
    target.attentionRed = null;

    tabMaterialView.setOnClickListener(null);
    tabMaterialView = null;
    tabFollowView.setOnClickListener(null);
    tabFollowView = null;
    tabMySubscribView.setOnClickListener(null);
    tabMySubscribView = null;
  }
}
