/*
 * Binds each view field of ScriptMessageActivity to its layout id through ButterKnife's
 * required-view lookups, and unbind clears those fields again.
 */
package cn.quavero.XGWangYi.ui.friends;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.quavero.XGWangYi.R;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;

/**
 * Fills the view fields of ScriptMessageActivity when ButterKnife.bind runs in onCreate.
 */
public class ScriptMessageActivity_ViewBinding implements Unbinder {
    private ScriptMessageActivity target;

    /**
     * Each lookup fails when the id is absent or has the wrong type, and the error names the
     * field. tvClear is bound to the tv_right id and llHead to the title id.
     */
    public ScriptMessageActivity_ViewBinding(ScriptMessageActivity target, View source) {
        this.target = target;
        target.ivBack = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.iv_back, "field 'ivBack'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvClear = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvClear'", TextView.class);
        target.tvSendMsg = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.tv_send_msg, "field 'tvSendMsg'", TextView.class);
        target.rvMsg = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.rv_message, "field 'rvMsg'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.llHead = Utils.findRequiredView(source, cn.quavero.XGWangYi.R.id.title, "field 'llHead'");
        target.ivTop = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.iv_top, "field 'ivTop'", ImageView.class);
        target.header = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.header, "field 'header'", ClassicsHeader.class);
        target.footer = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.footer, "field 'footer'", ClassicsFooter.class);
        target.viewLine = Utils.findRequiredView(source, cn.quavero.XGWangYi.R.id.view_line, "field 'viewLine'");
    }

    @Override
    public void unbind() {
        ScriptMessageActivity target = this.target;
        // A second unbind throws, because target is set to null on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Sets every view field to null, so the activity no longer refers to the views after
        // unbinding.
        target.ivBack = null;
        target.tvTitle = null;
        target.tvClear = null;
        target.tvSendMsg = null;
        target.rvMsg = null;
        target.refreshLayout = null;
        target.llHead = null;
        target.ivTop = null;
        target.header = null;
        target.footer = null;
        target.viewLine = null;
    }
}
