/*
 * Looks up nine views of a G5SEPicListActivity in the given root and stores each one in the
 * matching activity field, with no click handlers attached. unbind nulls the same fields so the
 * activity drops its view references, and it may run only once.
 */
package cn.quavero.XGWangYi.ui.device;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.quavero.XGWangYi.view.ButtonNumber;
import cn.quavero.XGWangYi.R;

public class G5SEPicListActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a second unbind finds it null and throws IllegalStateException.
     */
    private G5SEPicListActivity target;

    public G5SEPicListActivity_ViewBinding(G5SEPicListActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view is not of the stated class, and the
        // quoted field name appears in that error.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.ivBack = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.iv_back, "field 'ivBack'", ImageView.class);
        target.ivGuid = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.iv_guid, "field 'ivGuid'", ImageView.class);
        target.btnAddPic = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.btn_add_pic, "field 'btnAddPic'", TextView.class);
        target.tvHint = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.tv_hint_print_num, "field 'tvHint'", TextView.class);
        // ivReduce and ivAddNum are bound as the project's ButtonNumber view and edtNum as a plain
        // TextView, so the views in the layout must be of those types.
        target.ivReduce = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.iv_copies_reduce, "field 'ivReduce'", ButtonNumber.class);
        target.ivAddNum = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.iv_copies_add, "field 'ivAddNum'", ButtonNumber.class);
        target.edtNum = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.edt_copies_number, "field 'edtNum'", TextView.class);
        target.rcvPic = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.rcv_pic, "field 'rcvPic'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        G5SEPicListActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tvTitle = null;
        target.ivBack = null;
        target.ivGuid = null;
        target.btnAddPic = null;
        target.tvHint = null;
        target.ivReduce = null;
        target.ivAddNum = null;
        target.edtNum = null;
        target.rcvPic = null;
    }
}
