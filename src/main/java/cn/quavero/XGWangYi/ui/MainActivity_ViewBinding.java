/*
 * Binds four ToolButton views found under a source view to fields of a MainActivity and sends
 * their clicks to the activity's onViewClick, then undoes this in unbind. The constructor looks up
 * each view by id, stores it on the activity and in a private field, and attaches a debouncing
 * click listener. unbind reads those private fields to detach the listeners, so it needs the
 * constructor to have run first and may succeed only once.
 */
package cn.quavero.XGWangYi.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.view.ToolButton;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind; null afterwards marks the bindings as cleared.
   */
  private MainActivity target;

  private View homeView;

  private View mineView;

  private View discoveryView;

  private View toolsView;

  public MainActivity_ViewBinding(final MainActivity activity, View source) {
    this.target = activity;

    View view;
    // The description string names the field and method that need this view and appears in the
    // error if the id is not found under source.
    view = Utils.findRequiredView(source, R.id.tb_home, "field 'tbHome' and method 'onViewClick'");
    activity.tbHome = Utils.findRequiredViewAsType(view, R.id.tb_home, "field 'tbHome'", ToolButton.class);
    homeView = view;
    // The debouncing listener suppresses a rapid repeat click before forwarding to onViewClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        activity.onViewClick(clickedView);
      }
    });
    // The local view is reused for each button, so each private field is saved before view is
    // reassigned.
    view = Utils.findRequiredView(source, R.id.tb_mine, "field 'tbMine' and method 'onViewClick'");
    activity.tbMine = Utils.findRequiredViewAsType(view, R.id.tb_mine, "field 'tbMine'", ToolButton.class);
    mineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        activity.onViewClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tb_discovery, "field 'tbDiscovery' and method 'onViewClick'");
    activity.tbDiscovery = Utils.findRequiredViewAsType(view, R.id.tb_discovery, "field 'tbDiscovery'", ToolButton.class);
    discoveryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        activity.onViewClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tb_tools, "field 'tbTools' and method 'onViewClick'");
    activity.tbTools = Utils.findRequiredViewAsType(view, R.id.tb_tools, "field 'tbTools'", ToolButton.class);
    toolsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        activity.onViewClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    MainActivity activity = target;
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind call fail at the check above.
    target = null;

    activity.tbHome = null;
    activity.tbMine = null;
    activity.tbDiscovery = null;
    activity.tbTools = null;

    // The anonymous listeners capture the activity, so removing them stops the views from keeping
    // it reachable.
    homeView.setOnClickListener(null);
    homeView = null;
    mineView.setOnClickListener(null);
    mineView = null;
    discoveryView.setOnClickListener(null);
    discoveryView = null;
    toolsView.setOnClickListener(null);
    toolsView = null;
  }
}
