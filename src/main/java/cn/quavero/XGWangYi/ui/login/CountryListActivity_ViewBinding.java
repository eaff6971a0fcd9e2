/*
 * Butter Knife binder for the country picker. The constructor must run before
 * CountryListActivity.findViewById reads the fields. unbind reverses both the field assignments
 * and the two click registrations made here.
 */
package cn.quavero.XGWangYi.ui.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.quavero.XGWangYi.R;

/**
 * Binds six views and routes clicks on iv_back and ll_cancel to onViewClicked. tvTitle is a
 * required lookup, so the layout must contain that view.
 */
public class CountryListActivity_ViewBinding implements Unbinder {
  private CountryListActivity target;

  /**
   * Kept so unbind can detach the listener set here.
   */
  private View ivBackView;

  /**
   * Kept for the same reason as ivBackView.
   */
  private View llCancelView;

  public CountryListActivity_ViewBinding(CountryListActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // DebouncingOnClickListener lets a click through to doClick only when no other debounced click
    // ran just before. A rapid double tap on back or cancel therefore calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_cancel, "field 'llCancel' and method 'onViewClicked'");
    target.llCancel = Utils.castView(view, R.id.ll_cancel, "field 'llCancel'", LinearLayout.class);
    llCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.etCountry = Utils.findRequiredViewAsType(source, R.id.et_country, "field 'etCountry'", EditText.class);
    target.rcvCountry = Utils.findRequiredViewAsType(source, R.id.rcv_country, "field 'rcvCountry'", RecyclerView.class);
    target.lvCountry = Utils.findRequiredViewAsType(source, R.id.lv_country, "field 'lvCountry'", ListView.class);
    // Required lookup: bind throws if the layout lacks the tv_title view.
    target.tvTitle = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    CountryListActivity target = this.target;
    // Calling unbind twice throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.llCancel = null;
    target.etCountry = null;
    target.rcvCountry = null;
    target.lvCountry = null;
    target.tvTitle = null;

    // Detaching the listeners drops their references to target, whose fields were just cleared.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    llCancelView.setOnClickListener(null);
    llCancelView = null;
  }
}
