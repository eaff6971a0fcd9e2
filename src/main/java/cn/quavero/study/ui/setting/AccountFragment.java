/*
 * Shows the account-security menu, whose two rows swap PasswordFragment or PhoneFragment into the
 * hosting SettingModifyActivity. Views are bound in onCreateView before the title and back button
 * are set up, and they are released in onDestroyView.
 */
package cn.quavero.study.ui.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.quavero.study.R;
import cn.quavero.study.base.BaseFragment;

public class AccountFragment extends BaseFragment{
    ImageView ivBack;
    TextView tvTitle;

    private Unbinder unbinder;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_account, container,false);
        unbinder = ButterKnife.bind(this, rootView);
        initTitle();
        initListeners();
        initData();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    protected void initTitle(){
        tvTitle.setText(R.string.account_safe);
    }

    protected void initData() {

    }

    /**
     * Reached through AccountFragment_ViewBinding. The casts below require the host to be
     * SettingModifyActivity; any other host throws ClassCastException. Each tap builds a new
     * fragment instance and passes an empty tag and true to replaceFragment.
     */
    public void OnClicked(View view) {
        switch (view.getId()) {
            //重置密码
            case R.id.rl_setting_password:
                ((SettingModifyActivity) getActivity()).replaceFragment(new PasswordFragment(), "", true);
                break;
            // The phone row follows the same path as the password row, with PhoneFragment.
            case R.id.rl_setting_phone:
                ((SettingModifyActivity) getActivity()).replaceFragment(new PhoneFragment(), "", true);
                break;
            default:
                break;
        }
    }

    protected void initListeners(){
        // Back finishes the hosting activity, whereas PasswordFragment's back only pops the back
        // stack.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }
}
