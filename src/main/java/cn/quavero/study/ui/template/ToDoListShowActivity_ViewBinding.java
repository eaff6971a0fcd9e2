package cn.quavero.study.ui.template;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.quavero.study.R;
import cn.quavero.study.view.MyTextView;

public class ToDoListShowActivity_ViewBinding implements Unbinder {
    private ToDoListShowActivity target;

    private View ivBackView;

    @UiThread
    public ToDoListShowActivity_ViewBinding(final ToDoListShowActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing or the view has a different type; the
        // quoted text names the field in that error.
        target.tvBack = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'tvBack'", MyTextView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, cn.smssdk.gui.R.id.tv_title, "field 'tvTitle'", MyTextView.class);
        target.tvSure = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvSure'", MyTextView.class);
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        ivBackView = view;
        // DebouncingOnClickListener suppresses rapid repeat clicks, so a quick double tap reaches
        // onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.rcvTemplate = Utils.findRequiredViewAsType(source, R.id.rcv_todolist_template, "field 'rcvTemplate'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ToDoListShowActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvBack = null;
        target.tvTitle = null;
        target.tvSure = null;
        target.ivBack = null;
        target.rcvTemplate = null;

        // The listener holds a reference to target, so it is detached before the view reference is
        // dropped.
        ivBackView.setOnClickListener(null);
        ivBackView = null;
    }
}
