/*
 * Connects TemplateListActivity's view fields and click handling to the inflated layout. The
 * constructor finds each id inside the source view, checks its type and assigns it straight into
 * the activity's package-private fields. The six clickable views also get a debouncing listener
 * that forwards to target.onClick, and they are kept here. unbind reverses this: it clears every
 * field, detaches those listeners and drops the target, and it may run only once.
 */
package cn.quavero.XGWangYi.ui.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.quavero.XGWangYi.R;

public class TemplateListActivity_ViewBinding implements Unbinder {
    /**
     * unbind sets this to null, and a null value is how a second unbind call is detected.
     */
    private TemplateListActivity target;

    /**
     * These references are kept only so unbind can remove the click listeners installed in the
     * constructor.
     */
    private View memoView;
    private View todoListView;
    private View funnyView;
    private View confessionView;
    private View festivalView;
    private View backView;

    /**
     * findRequiredView and findRequiredViewAsType throw if the id is absent from source, and
     * castView throws if the view has another type. The description string names the field in that
     * error message.
     */
    public TemplateListActivity_ViewBinding(final TemplateListActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.rl_memo, "field 'rlMemo' and method 'onClick'");
        target.rlMemo = Utils.castView(view, R.id.rl_memo, "field 'rlMemo'", RelativeLayout.class);
        memoView = view;
        // DebouncingOnClickListener drops rapid repeat clicks, so a double tap on a header opens
        // one screen rather than two. doClick passes the clicked view on, and onClick dispatches
        // on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_todolist, "field 'rlToDoList' and method 'onClick'");
        target.rlToDoList = Utils.castView(view, R.id.rl_todolist, "field 'rlToDoList'", RelativeLayout.class);
        todoListView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_funny, "field 'rlFunny' and method 'onClick'");
        target.rlFunny = Utils.castView(view, R.id.rl_funny, "field 'rlFunny'", RelativeLayout.class);
        funnyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_confession, "field 'rlConfession' and method 'onClick'");
        target.rlConfession = Utils.castView(view, R.id.rl_confession, "field 'rlConfession'", RelativeLayout.class);
        confessionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_festival, "field 'rlFestival' and method 'onClick'");
        target.rlFestival = Utils.castView(view, R.id.rl_festival, "field 'rlFestival'", RelativeLayout.class);
        festivalView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        // rlBanner and ivBanner get no click listener, so unbind only clears their fields.
        target.rlBanner = Utils.findRequiredViewAsType(source, R.id.rl_banner, "field 'rlBanner'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        target.ivBanner = Utils.findRequiredViewAsType(source, R.id.iv_template_banner, "field 'ivBanner'", ImageView.class);
        // The layout must contain views carrying these title bar ids or binding fails.
        target.tvBack = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.tv_left, "field 'tvBack'", TextView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvPrint = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.tv_right, "field 'tvPrint'", TextView.class);
        target.rcvMemo = Utils.findRequiredViewAsType(source, R.id.rcv_memo, "field 'rcvMemo'", RecyclerView.class);
        target.rcvToDoList = Utils.findRequiredViewAsType(source, R.id.rcv_todolist, "field 'rcvToDoList'", RecyclerView.class);
        target.rcvFunny = Utils.findRequiredViewAsType(source, R.id.rcv_funny, "field 'rcvFunny'", RecyclerView.class);
        target.rcvConfession = Utils.findRequiredViewAsType(source, R.id.rcv_confession, "field 'rcvConfession'", RecyclerView.class);
        target.rcvFestival = Utils.findRequiredViewAsType(source, R.id.rcv_festival, "field 'rcvFestival'", RecyclerView.class);
    }

    /**
     * target is cleared before anything else, so a second call throws IllegalStateException. The
     * listeners are removed through the stored views because the activity's fields have just been
     * set to null.
     */
    @Override
    public void unbind() {
        TemplateListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rlMemo = null;
        target.rlToDoList = null;
        target.rlFunny = null;
        target.rlConfession = null;
        target.rlFestival = null;
        target.rlBanner = null;
        target.ivBack = null;
        target.ivBanner = null;
        target.tvBack = null;
        target.tvTitle = null;
        target.tvPrint = null;
        target.rcvMemo = null;
        target.rcvToDoList = null;
        target.rcvFunny = null;
        target.rcvConfession = null;
        target.rcvFestival = null;

        // Removing each listener drops its inner class's reference to the activity before the view
        // references themselves are released.
        memoView.setOnClickListener(null);
        memoView = null;
        todoListView.setOnClickListener(null);
        todoListView = null;
        funnyView.setOnClickListener(null);
        funnyView = null;
        confessionView.setOnClickListener(null);
        confessionView = null;
        festivalView.setOnClickListener(null);
        festivalView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
