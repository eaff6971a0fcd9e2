/*
 * Connects the activity's seven view fields to views found under a given layout root, and clears
 * those fields again when unbound.
 */
package cn.quavero.XGWangYi.ui.wrongbook;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds the activity's view fields to the layout.
 */
public class SearchTopOcrActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind so the fields can be cleared; null afterwards.
     */
    private SearchTopOcrActivity target;

    public SearchTopOcrActivity_ViewBinding(SearchTopOcrActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is missing or the view has another type,
        // naming the field in its message.
        target.tvTitle = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.ivBack = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.iv_back, "field 'ivBack'", ImageView.class);
        // ivPrint is bound to iv_right and tvPrint to tv_right, the header's right-hand slots.
        target.ivPrint = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.iv_right, "field 'ivPrint'", ImageView.class);
        target.btnSearch = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.btn_search, "field 'btnSearch'", Button.class);
        target.btnOCR = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.btn_ocr, "field 'btnOCR'", Button.class);
        target.ivImg = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.iv_pic, "field 'ivImg'", ImageView.class);
        target.tvPrint = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.tv_right, "field 'tvPrint'", TextView.class);
    }

    @Override
    public void unbind() {
        SearchTopOcrActivity target = this.target;
        // A second unbind throws because target was already set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.ivBack = null;
        target.ivPrint = null;
        target.btnSearch = null;
        target.btnOCR = null;
        target.ivImg = null;
        target.tvPrint = null;
    }
}
