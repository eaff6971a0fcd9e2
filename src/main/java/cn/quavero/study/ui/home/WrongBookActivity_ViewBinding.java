/*
 * Binds WrongBookActivity's six view fields to views under a root view and nulls them again on
 * unbind. The lookups run during ButterKnife.bind in onCreate, before the activity first uses
 * tvTitle.
 */
package cn.quavero.study.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.smssdk.gui.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class WrongBookActivity_ViewBinding implements Unbinder {
    private WrongBookActivity target;

    @UiThread
    public WrongBookActivity_ViewBinding(WrongBookActivity wrongBookActivity, View view) {
        this.target = wrongBookActivity;
        wrongBookActivity.tvTitle = Utils.findRequiredViewAsType(view, R.id.tv_title, "field 'tvTitle'", TextView.class);
        wrongBookActivity.ivBack = Utils.findRequiredViewAsType(view, cn.quavero.XGWangYi.R.id.iv_left, "field 'ivBack'", ImageView.class);
        wrongBookActivity.tvClear = Utils.findRequiredViewAsType(view, cn.quavero.study.R.id.tv_right, "field 'tvClear'", TextView.class);
        wrongBookActivity.llEmpty = Utils.findRequiredViewAsType(view, cn.quavero.study.R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
        wrongBookActivity.refreshLayout = Utils.findRequiredViewAsType(view, cn.quavero.study.R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        wrongBookActivity.rcvBook = Utils.findRequiredViewAsType(view, cn.quavero.study.R.id.booklist_rcv, "field 'rcvBook'", RecyclerView.class);
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        WrongBookActivity wrongBookActivity = this.target;
        if (wrongBookActivity != null) {
            // Nulling target first makes a repeated call throw below instead of clearing the
            // fields twice.
            this.target = null;
            wrongBookActivity.tvTitle = null;
            wrongBookActivity.ivBack = null;
            wrongBookActivity.tvClear = null;
            wrongBookActivity.llEmpty = null;
            wrongBookActivity.refreshLayout = null;
            wrongBookActivity.rcvBook = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
