/*
 * Connects UserInfoActivity's seven view fields and five clickable profile rows to the inflated
 * layout, and clears them again on unbind. Each row gets a debouncing click listener that forwards
 * to OnClicked, which chooses the action by the clicked view's ID. The row views are kept in
 * fields only so unbind can remove their listeners.
 */
package cn.quavero.XGWangYi.ui.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.quavero.XGWangYi.R;

public class UserInfoActivity_ViewBinding implements Unbinder {
    private UserInfoActivity target;
    /**
     * Kept so unbind can detach each row's listener; each listener holds the target activity.
     */
    private View headRow;
    private View nameRow;
    private View sexRow;
    private View classRow;
    private View signRow;

    public UserInfoActivity_ViewBinding(UserInfoActivity target, View source) {
        this.target = target;

        // Each lookup throws if the ID is missing or the view has a different type, so
        // activity_user_info must contain all of these IDs.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
        target.ivUserHead = Utils.findRequiredViewAsType(source, R.id.iv_user_info_head, "field 'ivUserHead'", ImageView.class);
        target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
        target.tvUserSex = Utils.findRequiredViewAsType(source, R.id.tv_user_sex, "field 'tvUserSex'", TextView.class);
        target.tvUserClass = Utils.findRequiredViewAsType(source, R.id.tv_user_class, "field 'tvUserClass'", TextView.class);
        target.tvUserSign = Utils.findRequiredViewAsType(source, R.id.tv_user_sign, "field 'tvUserSign'", TextView.class);
        // The description names OnClicked and is used in the exception thrown if the row is
        // missing.
        headRow = Utils.findRequiredView(source, R.id.rl_user_head, "method 'OnClicked'");
        // ButterKnife's DebouncingOnClickListener drops a click that comes right after another, so
        // a double tap opens one screen instead of two.
        headRow.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // All five rows go to the same method, which tells them apart by ID.
                target.OnClicked(clickedView);
            }
        });
        nameRow = Utils.findRequiredView(source, R.id.rl_user_name, "method 'OnClicked'");
        nameRow.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.OnClicked(clickedView);
            }
        });
        sexRow = Utils.findRequiredView(source, R.id.rl_user_sex, "method 'OnClicked'");
        sexRow.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.OnClicked(clickedView);
            }
        });
        classRow = Utils.findRequiredView(source, R.id.rl_user_class, "method 'OnClicked'");
        classRow.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.OnClicked(clickedView);
            }
        });
        signRow = Utils.findRequiredView(source, R.id.rl_user_sign, "method 'OnClicked'");
        signRow.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.OnClicked(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        UserInfoActivity target = this.target;
        // A second unbind throws rather than clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.ivBack = null;
        target.ivUserHead = null;
        target.tvUserName = null;
        target.tvUserSex = null;
        target.tvUserClass = null;
        target.tvUserSign = null;

        // Removing each listener drops the row's reference to the activity before the row field is
        // cleared.
        headRow.setOnClickListener(null);
        headRow = null;
        nameRow.setOnClickListener(null);
        nameRow = null;
        sexRow.setOnClickListener(null);
        sexRow = null;
        classRow.setOnClickListener(null);
        classRow = null;
        signRow.setOnClickListener(null);
        signRow = null;
    }
}
