/*
 * Connects AccountFragment to its layout. Each required view is looked up by id and stored in the
 * fragment's package-private fields. The password, phone and logout rows are wired to
 * AccountFragment.OnClicked, and unbind undoes all of this exactly once.
 */
package cn.quavero.XGWangYi.ui.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.quavero.XGWangYi.view.SwitchMain;
import cn.quavero.XGWangYi.R;

public class AccountFragment_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled by unbind; a null value here marks bindings as already
     * cleared.
     */
    private AccountFragment target;

    /**
     * The three clickable rows are kept so unbind can remove their listeners.
     */
    private View viewSettingPassword;
    private View viewSettingPhone;
    private View viewLogout;

    public AccountFragment_ViewBinding(final AccountFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType fails with the quoted field description if the layout lacks the
        // id or the view has a different type.
        target.ivBack = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.back, "field 'ivBack'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvPhoneNumber = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.tv_phone_number, "field 'tvPhoneNumber'", TextView.class);
        target.tvWXBindState = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.tv_weixin_bind_state, "field 'tvWXBindState'", TextView.class);
        target.switchWeiXin = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.switch_wx, "field 'switchWeiXin'", SwitchMain.class);
        target.tvWBBindState = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.tv_weibo_bind_state, "field 'tvWBBindState'", TextView.class);
        target.switchWeibo = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.switch_weibo, "field 'switchWeibo'", SwitchMain.class);
        target.tvQQBindState = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.tv_qq_bind_state, "field 'tvQQBindState'", TextView.class);
        target.switchQQ = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.switch_qq, "field 'switchQQ'", SwitchMain.class);
        target.rlSwitchServer = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.rl_switch_server, "field 'rlSwitchServer'", RelativeLayout.class);
        target.switchServer = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.switch_server, "field 'switchServer'", SwitchMain.class);
        view = Utils.findRequiredView(source, cn.quavero.XGWangYi.R.id.rl_setting_password, "method 'OnClicked'");
        viewSettingPassword = view;
        // DebouncingOnClickListener drops clicks that arrive right after another one, so a quick
        // double tap does not open a screen twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClicked(v);
            }
        });
        view = Utils.findRequiredView(source, cn.quavero.XGWangYi.R.id.rl_setting_phone, "method 'OnClicked'");
        viewSettingPhone = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClicked(v);
            }
        });
        view = Utils.findRequiredView(source, cn.quavero.XGWangYi.R.id.rl_logout, "method 'OnClicked'");
        viewLogout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClicked(v);
            }
        });
    }

    /**
     * Nulls every bound field on the fragment and detaches the row listeners. A second call throws
     * IllegalStateException because target was already cleared.
     */
    @Override
    public void unbind() {
        AccountFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.ivBack = null;
        target.tvTitle = null;
        target.tvPhoneNumber = null;
        target.tvWXBindState = null;
        target.switchWeiXin = null;
        target.tvWBBindState = null;
        target.switchWeibo = null;
        target.tvQQBindState = null;
        target.switchQQ = null;
        target.rlSwitchServer = null;
        target.switchServer = null;

        viewSettingPassword.setOnClickListener(null);
        viewSettingPassword = null;
        viewSettingPhone.setOnClickListener(null);
        viewSettingPhone = null;
        viewLogout.setOnClickListener(null);
        viewLogout = null;
    }
}
