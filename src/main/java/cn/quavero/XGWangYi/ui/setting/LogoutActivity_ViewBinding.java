/*
 * Connects LogoutActivity to its layout. It looks up six required views by id and stores them in
 * the activity's package-private fields. Unlike the fragment binding, it adds no click listeners,
 * because the activity wires its own. unbind nulls those fields once and throws if called again.
 */
package cn.quavero.XGWangYi.ui.setting;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.quavero.XGWangYi.view.ButtonMain;
import cn.quavero.XGWangYi.R;

public class LogoutActivity_ViewBinding implements Unbinder {
    private LogoutActivity target;

    public LogoutActivity_ViewBinding(LogoutActivity target, View source) {
        this.target = target;

        // Each lookup fails with the quoted field description if the id is missing or the view has
        // the wrong type.
        target.rvReason = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.rv_reason, "field 'rvReason'", RecyclerView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.btnLogOut = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.btn_logout, "field 'btnLogOut'", ButtonMain.class);
        target.ivBack = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.back, "field 'ivBack'", ImageView.class);
        target.tvCount = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.voice_paper_content_count, "field 'tvCount'", TextView.class);
        target.editContent = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.voice_paper_edit_text, "field 'editContent'", EditText.class);
    }

    @Override
    public void unbind() {
        LogoutActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.rvReason = null;
        target.tvTitle = null;
        target.btnLogOut = null;
        target.ivBack = null;
        target.tvCount = null;
        target.editContent = null;
    }
}
