/*
 * Connects the views of an inflated layout to the fields of ChineseContentListActivity, and sends
 * clicks on five filter rows to that activity's onClick. The constructor looks up each view by id
 * with ButterKnife's required-view helpers, which throw if the id is absent or the view has the
 * wrong type. Each clickable view is also kept in a private field, so that unbind can remove its
 * listener later. unbind nulls every bound field and clears the listeners, and it can run only
 * once per binding.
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

/**
 * 列表页绑定类
 */
public class ChineseContentListActivity_ViewBinding implements Unbinder {
	/**
	 * The activity stays referenced until unbind runs. A null value here is what marks the binding
	 * as already cleared.
	 */
	private ChineseContentListActivity target;

	/**
	 * These references are used only by unbind to clear click listeners. ll_type11 and ll_type22
	 * have no field on the activity, so their references exist only here.
	 */
	private View llType1View;
	private View llType2View;
	private View llType3View;
	private View llType11View;
	private View llType22View;

	public ChineseContentListActivity_ViewBinding(ChineseContentListActivity target, View source) {
		this.target = target;

		// The quoted string only names the field in the exception message if the lookup fails.
		target.rcv = Utils.findRequiredViewAsType(source, R.id.rcv_data, "field 'rcv'", RecyclerView.class);
		target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
		target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
		target.tvSelect = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvSelect'", TextView.class);
		target.layoutType = Utils.findRequiredViewAsType(source, R.id.layout_typeList, "field 'layoutType'", LinearLayout.class);
		target.layoutType_3 = Utils.findRequiredViewAsType(source, R.id.layout_typeList_3, "field 'layoutType_3'", LinearLayout.class);
		target.layoutEmpty = Utils.findRequiredViewAsType(source, R.id.ll_data_empty, "field 'layoutEmpty'", LinearLayout.class);
		target.ivDataEmpty = Utils.findRequiredViewAsType(source, R.id.iv_data_empty, "field 'ivDataEmpty'", ImageView.class);
		target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);

		View view;
		// The view is found once and then cast, so the same object is assigned to the activity and
		// kept for unbinding. The description names both the field and the method because both
		// depend on this id.
		view = Utils.findRequiredView(source, R.id.ll_type1, "field 'llType1' and method 'onClick'");
		target.llType1 = Utils.castView(view, R.id.ll_type1, "field 'llType1'", LinearLayout.class);
		llType1View = view;
		// ButterKnife's DebouncingOnClickListener drops rapid repeat clicks before it calls
		// doClick. Every row forwards to the same onClick, which has to tell the rows apart by the
		// view it receives.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onClick(view);
			}
		});

		view = Utils.findRequiredView(source, R.id.ll_type2, "field 'llType2' and method 'onClick'");
		target.llType2 = Utils.castView(view, R.id.ll_type2, "field 'llType2'", LinearLayout.class);
		llType2View = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onClick(view);
			}
		});

		view = Utils.findRequiredView(source, R.id.ll_type3, "field 'llType3' and method 'onClick'");
		target.llType3 = Utils.castView(view, R.id.ll_type3, "field 'llType3'", LinearLayout.class);
		llType3View = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onClick(view);
			}
		});

		target.ivArrow1 = Utils.findRequiredViewAsType(source, R.id.iv_arrow1, "field 'ivArrow1'", ImageView.class);
		target.ivArrow2 = Utils.findRequiredViewAsType(source, R.id.iv_arrow2, "field 'ivArrow2'", ImageView.class);
		target.ivArrow3 = Utils.findRequiredViewAsType(source, R.id.iv_arrow3, "field 'ivArrow3'", ImageView.class);
		target.tvTypeKey1 = Utils.findRequiredViewAsType(source, R.id.tv_type_key1, "field 'tvTypeKey1'", TextView.class);
		target.tvTypeValue1 = Utils.findRequiredViewAsType(source, R.id.tv_type_value1, "field 'tvTypeValue1'", TextView.class);
		target.tvTypeKey2 = Utils.findRequiredViewAsType(source, R.id.tv_type_key2, "field 'tvTypeKey2'", TextView.class);
		target.tvTypeValue2 = Utils.findRequiredViewAsType(source, R.id.tv_type_value2, "field 'tvTypeValue2'", TextView.class);
		target.tvTypeKey11 = Utils.findRequiredViewAsType(source, R.id.tv_type_key11, "field 'tvTypeKey11'", TextView.class);
		target.tvTypeValue11 = Utils.findRequiredViewAsType(source, R.id.tv_type_value11, "field 'tvTypeValue11'", TextView.class);
		target.tvTypeKey22 = Utils.findRequiredViewAsType(source, R.id.tv_type_key22, "field 'tvTypeKey22'", TextView.class);
		target.tvTypeValue22 = Utils.findRequiredViewAsType(source, R.id.tv_type_value22, "field 'tvTypeValue22'", TextView.class);
		// These fields are bound to the ids ending in 33, so the field names and ids do not match
		// in this pair.
		target.tvTypeKey3 = Utils.findRequiredViewAsType(source, R.id.tv_type_key33, "field 'tvTypeKey3'", TextView.class);
		target.tvTypeValue3 = Utils.findRequiredViewAsType(source, R.id.tv_type_value33, "field 'tvTypeValue3'", TextView.class);

		target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.smart_refresh, "field 'refreshLayout'", SmartRefreshLayout.class);

		// This id gets only a click handler, with no field assigned on the activity.
		view = Utils.findRequiredView(source, R.id.ll_type11, "method 'onClick'");
		llType11View = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onClick(view);
			}
		});

		view = Utils.findRequiredView(source, R.id.ll_type22, "method 'onClick'");
		llType22View = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onClick(view);
			}
		});
	}

	/**
	 * The target is cleared before anything else, so a second call fails fast instead of nulling
	 * fields twice. Next every bound field is nulled, and then the listeners are removed from the
	 * five stored views.
	 */
	@Override
	public void unbind() {
		ChineseContentListActivity target = this.target;
		if(target == null) throw new IllegalStateException("Bindings already cleared.");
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
		target.ivArrow1 = null;
		target.ivArrow2 = null;
		target.ivArrow3 = null;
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

		// Each anonymous listener captures the activity. Clearing the listener stops the view from
		// keeping the activity reachable after unbind.
		llType1View.setOnClickListener(null);
		llType1View = null;

		llType2View.setOnClickListener(null);
		llType2View = null;

		llType3View.setOnClickListener(null);
		llType3View = null;

		llType11View.setOnClickListener(null);
		llType11View = null;

		llType22View.setOnClickListener(null);
		llType22View = null;
	}
}
