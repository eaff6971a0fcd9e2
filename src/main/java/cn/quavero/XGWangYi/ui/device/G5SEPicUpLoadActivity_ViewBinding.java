/*
 * Fills the view fields of G5SEPicUpLoadActivity from a root view and clears them again on unbind.
 * Binding must finish before the activity's init runs, because init already uses these fields.
 */
package cn.quavero.XGWangYi.ui.device;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.quavero.XGWangYi.view.ButtonMain;
import cn.quavero.XGWangYi.R;

public class G5SEPicUpLoadActivity_ViewBinding implements Unbinder {
    private G5SEPicUpLoadActivity target;

    /**
     * Every lookup is required: a missing id or a view of another type fails here, and the quoted
     * field name appears in the error message.
     */
    public G5SEPicUpLoadActivity_ViewBinding(G5SEPicUpLoadActivity target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.ivBack = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.iv_back, "field 'ivBack'", ImageView.class);
        target.ivPic = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.iv_pic, "field 'ivPic'", ImageView.class);
        target.ivPicAdd = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.iv_pic_add, "field 'ivPicAdd'", ImageView.class);
        target.ivAddFram = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.iv_pic_add_fram, "field 'ivAddFram'", ImageView.class);
        target.btnSent = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.btn_sent, "field 'btnSent'", ButtonMain.class);
        target.edtTitle = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.edt_title, "field 'edtTitle'", EditText.class);
        target.tvNum = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.tv_num, "field 'tvNum'", TextView.class);
        target.layoutAddLogo = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.layout_add_logo, "field 'layoutAddLogo'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        // target is cleared first, so a second unbind throws IllegalStateException instead of
        // running twice. The views are then released so the activity no longer holds them.
        G5SEPicUpLoadActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tvTitle = null;
        target.ivBack = null;
        target.ivPic = null;
        target.ivPicAdd = null;
        target.ivAddFram = null;
        target.btnSent = null;
        target.edtTitle = null;
        target.tvNum = null;
        target.layoutAddLogo = null;
    }
}
