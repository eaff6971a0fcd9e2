/*
 * Binds the activity's view fields to views in its layout and sends the filter bars' clicks to its
 * onClick, in the form ButterKnife.bind expects of a binder. The constructor looks up each view by
 * id in the source view, casts it to the field's type and assigns it, and puts a debouncing click
 * listener on five filter layouts. Those five views are kept so that unbind can remove their
 * listeners after nulling every field it set. Each instance serves one bind: unbind clears target,
 * so a second unbind throws.
 */
package cn.quavero.XGWangYi.ui.studyprint;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.quavero.XGWangYi.R;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class ChineseCharContentListActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; unbind sets it to null, which is how a repeated unbind is detected.
   */
  private ChineseCharContentListActivity target;

  /**
   * Views that received click listeners, kept only so unbind can detach them; ll_type11 and
   * ll_type22 have no activity field, so these are the only references to them.
   */
  private View viewType1;

  private View viewType2;

  private View viewType3;

  private View viewType11;

  private View viewType22;

  /**
   * source is the root view searched by id. Each findRequired call throws if the id is absent, and
   * the typed lookups also throw if the view has another class; the quoted text names the field or
   * method in that message.
   */
  public ChineseCharContentListActivity_ViewBinding(final ChineseCharContentListActivity target,
      View source) {
    this.target = target;

    View view;
    target.rcv = Utils.findRequiredViewAsType(source, R.id.rcv_data, "field 'rcv'", RecyclerView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvSelect = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.tv_right, "field 'tvSelect'", TextView.class);
    target.layoutType = Utils.findRequiredViewAsType(source, R.id.layout_typeList, "field 'layoutType'", LinearLayout.class);
    target.layoutType_3 = Utils.findRequiredViewAsType(source, R.id.layout_typeList_3, "field 'layoutType_3'", LinearLayout.class);
    target.layoutEmpty = Utils.findRequiredViewAsType(source, R.id.layoutEmpty, "field 'layoutEmpty'", LinearLayout.class);
    target.ivDataEmpty = Utils.findRequiredViewAsType(source, R.id.ivDataEmpty, "field 'ivDataEmpty'", ImageView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tvEmpty, "field 'tvEmpty'", TextView.class);
    // Views that also take a click listener are looked up first and cast in a second step, so the
    // uncast view can be kept and wired.
    view = Utils.findRequiredView(source, R.id.ll_type1, "field 'llType1' and method 'onClick'");
    target.llType1 = Utils.castView(view, R.id.ll_type1, "field 'llType1'", LinearLayout.class);
    viewType1 = view;
    // DebouncingOnClickListener drops further clicks until it re-enables itself on the main
    // thread, so a quick double tap opens one popup, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_type2, "field 'llType2' and method 'onClick'");
    target.llType2 = Utils.castView(view, R.id.ll_type2, "field 'llType2'", LinearLayout.class);
    viewType2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_type3, "field 'llType3' and method 'onClick'");
    target.llType3 = Utils.castView(view, R.id.ll_type3, "field 'llType3'", LinearLayout.class);
    viewType3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTypeKey1 = Utils.findRequiredViewAsType(source, R.id.tv_type_key1, "field 'tvTypeKey1'", TextView.class);
    target.tvTypeValue1 = Utils.findRequiredViewAsType(source, R.id.tv_type_value1, "field 'tvTypeValue1'", TextView.class);
    target.tvTypeKey2 = Utils.findRequiredViewAsType(source, R.id.tv_type_key2, "field 'tvTypeKey2'", TextView.class);
    target.tvTypeValue2 = Utils.findRequiredViewAsType(source, R.id.tv_type_value2, "field 'tvTypeValue2'", TextView.class);
    target.tvTypeKey11 = Utils.findRequiredViewAsType(source, R.id.tv_type_key11, "field 'tvTypeKey11'", TextView.class);
    target.tvTypeValue11 = Utils.findRequiredViewAsType(source, R.id.tv_type_value11, "field 'tvTypeValue11'", TextView.class);
    target.tvTypeKey22 = Utils.findRequiredViewAsType(source, R.id.tv_type_key22, "field 'tvTypeKey22'", TextView.class);
    target.tvTypeValue22 = Utils.findRequiredViewAsType(source, R.id.tv_type_value22, "field 'tvTypeValue22'", TextView.class);
    // The third filter's labels come from the ...33 ids, not from ...3.
    target.tvTypeKey3 = Utils.findRequiredViewAsType(source, R.id.tv_type_key33, "field 'tvTypeKey3'", TextView.class);
    target.tvTypeValue3 = Utils.findRequiredViewAsType(source, R.id.tv_type_value33, "field 'tvTypeValue3'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    // ll_type11 and ll_type22 are only wired to onClick; the activity keeps no field for them.
    view = Utils.findRequiredView(source, R.id.ll_type11, "method 'onClick'");
    viewType11 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_type22, "method 'onClick'");
    viewType22 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears target first, then every field it assigned, then each click listener, so the activity
   * holds no views after onDestroy and the views no longer call back into it.
   */
  @Override
  public void unbind() {
    ChineseCharContentListActivity target = this.target;
    // A second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcv = null;
    target.ivBack = null;
    target.tvTitle = null;
    target.tvSelect = null;
    target.layoutType = null;
    target.layoutType_3 = null;
    target.layoutEmpty = null;
    target.ivDataEmpty = null;
    target.tvEmpty = null;
    target.llType1 = null;
    target.llType2 = null;
    target.llType3 = null;
    target.tvTypeKey1 = null;
    target.tvTypeValue1 = null;
    target.tvTypeKey2 = null;
    target.tvTypeValue2 = null;
    target.tvTypeKey11 = null;
    target.tvTypeValue11 = null;
    target.tvTypeKey22 = null;
    target.tvTypeValue22 = null;
    target.tvTypeKey3 = null;
    target.tvTypeValue3 = null;
    target.refreshLayout = null;

    viewType1.setOnClickListener(null);
    viewType1 = null;
    viewType2.setOnClickListener(null);
    viewType2 = null;
    viewType3.setOnClickListener(null);
    viewType3 = null;
    viewType11.setOnClickListener(null);
    viewType11 = null;
    viewType22.setOnClickListener(null);
    viewType22 = null;
  }
}
