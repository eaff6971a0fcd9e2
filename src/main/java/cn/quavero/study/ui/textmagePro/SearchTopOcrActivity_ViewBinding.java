/*
 * Binds the seven view fields of SearchTopOcrActivity from a root view and nulls them again on
 * unbind. The resource ids are referenced through three different R classes.
 * findRequiredViewAsType throws at bind time when a view is absent or of the wrong type, and the
 * quoted field name goes into the message.
 */
package cn.quavero.study.ui.textmagePro;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.smssdk.gui.R;

public class SearchTopOcrActivity_ViewBinding implements Unbinder {
	/**
	 * Null after unbind; this is how a second unbind is detected.
	 */
	private SearchTopOcrActivity target;

	@UiThread
	public SearchTopOcrActivity_ViewBinding(SearchTopOcrActivity target, View source) {
		this.target = target;

		target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
		target.ivBack = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.iv_left, "field 'ivBack'", ImageView.class);
		target.ivPrint = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.iv_right, "field 'ivPrint'", ImageView.class);
		target.btnSearch = Utils.findRequiredViewAsType(source, cn.quavero.study.R.id.btn_search, "field 'btnSearch'", Button.class);
		target.btnOCR = Utils.findRequiredViewAsType(source, cn.quavero.study.R.id.btn_ocr, "field 'btnOCR'", Button.class);
		target.ivImg = Utils.findRequiredViewAsType(source, cn.quavero.study.R.id.iv_pic, "field 'ivImg'", ImageView.class);
		target.tvPrint = Utils.findRequiredViewAsType(source, cn.quavero.study.R.id.tv_right, "field 'tvPrint'", TextView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		SearchTopOcrActivity target = this.target;
		// A second unbind throws instead of silently doing nothing.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// Nulling drops the activity's references to the views, so after this every bound field is
		// null.
		target.tvTitle = null;
		target.ivBack = null;
		target.ivPrint = null;
		target.btnSearch = null;
		target.btnOCR = null;
		target.ivImg = null;
		target.tvPrint = null;
	}
}
