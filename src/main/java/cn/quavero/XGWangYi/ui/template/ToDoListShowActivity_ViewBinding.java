package cn.quavero.XGWangYi.ui.template;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.quavero.XGWangYi.R;

public class ToDoListShowActivity_ViewBinding implements Unbinder {
    /**
     * Kept so unbind can detach the click listener from the back icon.
     */
    private View backView;
    private ToDoListShowActivity target;

    public ToDoListShowActivity_ViewBinding(final ToDoListShowActivity toDoListShowActivity, View source) {
        this.target = toDoListShowActivity;
        toDoListShowActivity.tvBack = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'tvBack'", TextView.class);
        toDoListShowActivity.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        toDoListShowActivity.tvSure = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvSure'", TextView.class);
        // findRequiredView throws if the layout lacks this id; the same view serves as both field
        // and click target.
        View view = Utils.findRequiredView(source, cn.quavero.XGWangYi.R.id.iv_back, "field 'ivBack' and method 'onClick'");
        toDoListShowActivity.ivBack = Utils.castView(view, cn.quavero.XGWangYi.R.id.iv_back, "field 'ivBack'", ImageView.class);
        this.backView = view;
        // DebouncingOnClickListener drops clicks that arrive in quick succession, so a fast double
        // tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                toDoListShowActivity.onClick(view);
            }
        });
        toDoListShowActivity.rcvTemplate = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.rcv_todolist_template, "field 'rcvTemplate'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        ToDoListShowActivity toDoListShowActivity = this.target;
        // target is nulled on the first call, so calling unbind again throws.
        if (toDoListShowActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        toDoListShowActivity.tvBack = null;
        toDoListShowActivity.tvTitle = null;
        toDoListShowActivity.tvSure = null;
        toDoListShowActivity.ivBack = null;
        toDoListShowActivity.rcvTemplate = null;
        this.backView.setOnClickListener(null);
        this.backView = null;
    }
}
