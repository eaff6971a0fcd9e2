/*
 * Lets the signed-in user change their password. Three password fields are checked for length as
 * the user types, and the result enables or disables the submit button. A click on that button
 * runs the full validation chain, then sends the old and new password with the current user's
 * phone and area number through UserInfoPresenter. The presenter answers through the UserListener
 * callbacks: onUserRevoked hides the loading dialog, logs out on result 1 and shows a message for
 * the result. initView must run after ButterKnife binding in onCreateView, because it uses the
 * bound views and creates the dialog, presenter and parameter object that later steps rely on.
 */
package cn.quavero.XGWangYi.ui.setting;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.base.BaseFragment;
import cn.quavero.XGWangYi.entity.HttpParameterData;
import cn.quavero.XGWangYi.entity.User;
import cn.quavero.XGWangYi.callback.UserListener;
import cn.quavero.XGWangYi.presenter.UserInfoPresenter;
import cn.quavero.XGWangYi.utils.CommonUtils;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.UserSession;
import cn.quavero.XGWangYi.utils.ThirdPartyLogin;
import cn.quavero.XGWangYi.utils.dialog.DialogFactory;
import cn.quavero.XGWangYi.view.ButtonMain;
import cn.quavero.XGWangYi.view.PasswordEditText;

public class ModifyPasswordFragment extends BaseFragment implements UserListener {
    ImageView          ivBack;
    PasswordEditText   mEditOldPassword;
    PasswordEditText   mEditNewPassword;
    PasswordEditText   mEditNewPasswordConfirm;
    ButtonMain         btMainLogin;
    TextView           tvTitle;
    UserInfoPresenter  presenter;
    Dialog             progressDialog;
    /**
     * Created once in initView and reused; submitPasswordChange overwrites its fields on every
     * submit.
     */
    HttpParameterData.InputParameter parameter;
    private Unbinder unbinder;

    @Override
    public void showProgress() {
        // Relies on initView having already created progressDialog.
        progressDialog.show();
    }

    @Override
    public void hideProgress() {
        // The null check lets this run even before initView has created the dialog.
        if (progressDialog != null) progressDialog.dismiss();
    }

    @Override
    public void error(Throwable throwable) {
        hideProgress();
        CommonUtils.showRequestError(context, throwable);
    }

    @Override
    public void onUserAssigned(int result, String message, User user) {

    }

    @Override
    public void onUserRevoked(int result, String message) {
        hideProgress();
        DebugLog.logInfo(" result " + result + "  " + message);
        // Only result 1 logs the user out through ThirdPartyLogin; every other result skips this
        // step.
        if (result == 1) {
            ThirdPartyLogin thirdPartyLogin = new ThirdPartyLogin(getActivity(), null);
            thirdPartyLogin.logout();
        }
        // The message is shown for every result, including 1.
        CommonUtils.showModifyPasswordError(getActivity(), result, message);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_modify_password, container, false);
        // Binding must come before initView and setListeners, which dereference the bound view
        // fields; the Unbinder is kept for onDestroyView.
        unbinder = ButterKnife.bind(this, rootView);
        initView();
        setListeners();
        initSubViews();
        return rootView;
    }

    protected void setListeners() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getFragmentManager().popBackStack();
            }
        });
    }

    protected void initSubViews() {
    }

    protected void initView() {
        btMainLogin.setLogin(true);
        // The submit button stays disabled until a watcher finds all three fields within the
        // length rules.
        btMainLogin.setBtnEnable(false);
        tvTitle.setVisibility(View.GONE);
        // All three watchers do the same thing: they recompute the button state silently on every
        // edit.
        mEditOldPassword.setOnTextChangedListener(oldPasswordWatcher);
        mEditNewPassword.setOnTextChangedListener(newPasswordWatcher);
        mEditNewPasswordConfirm.setOnTextChangedListener(confirmPasswordWatcher);
        progressDialog = DialogFactory.createLoadingDialog(context);
        presenter = new UserInfoPresenter();
        presenter.attachView(this);
        parameter = new HttpParameterData.InputParameter();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the view fields, and detaching the presenter keeps callbacks from
        // reaching a fragment that has no views.
        unbinder.unbind();
        presenter.detachView();
    }

    public void onViewClicked(View view) {
        if (view.getId() == R.id.bt_login) {
            // With toasts on, only the first failing length check is reported.
            if (!validateInput(true)) return;

            // The checks run in order: length, service availability, new equals confirm, then
            // CommonUtils.isValidPassword. Each short-circuits, so only the first failure's
            // message appears.
            if (CommonUtils.isServiceAvailable(getActivity()) && checkPasswordMatch())
                if (CommonUtils.isValidPassword(mEditNewPassword.getText(), getActivity()))
                submitPasswordChange();
        }
    }

    private boolean checkPasswordMatch() {
        // Exact, case-sensitive comparison of the two new-password fields.
        if (!mEditNewPassword.getText().equals(mEditNewPasswordConfirm.getText())) {
            showToast(R.string.str_new_password_different);
            return false;
        }
        return true;
    }

    private void submitPasswordChange() {
        // Both old and new passwords are sent, together with the current user's phone and area
        // number; msgCode goes empty.
        parameter.datatype = "ForgetPassWord";
        parameter.phone = UserSession.getInstance().getCurrentUser(context).getUserPhone();
        parameter.areaNumber = UserSession.getInstance().getCurrentUser(context).getAreaNumber();
        parameter.passWord = mEditNewPassword.getText();
        parameter.oldPassWord = mEditOldPassword.getText();
        parameter.msgCode = "";
        presenter.fetchStatus(parameter);
    }

    // Checks the field lengths; shows a toast for the first problem only when asked to
    private boolean validateInput(boolean toast) {
        if (mEditOldPassword.getText().length() == 0) {
            if (toast) {
                showToast(R.string.str_old_password_empty);
            }
            return false;
        }

        // Both new fields must be 6 to 15 characters inclusive, while the old one only needs to be
        // non-empty. For example, length 5 fails here and length 16 fails at the next check.
        if (mEditNewPassword.getText().length() < 6 || mEditNewPasswordConfirm.getText().length() < 6) {
            if (toast) {
                showToast(R.string.password_cant_less_than);
            }
            return false;
        }

        if (mEditNewPassword.getText().length() > 15 || mEditNewPasswordConfirm.getText().length() > 15) {
            if (toast) {
                showToast(R.string.password_cant_more_than);
            }
            return false;
        }
        return true;
    }

    private final PasswordEditText.TextChangedListener oldPasswordWatcher = new PasswordEditText.TextChangedListener() {
        @Override
        public void afterTextChanged(Editable string) {
            // Calls validateInput with false, so typing never raises toasts and only toggles the
            // button.
            btMainLogin.setBtnEnable(validateInput(false));
        }
    };
    private final PasswordEditText.TextChangedListener newPasswordWatcher = new PasswordEditText.TextChangedListener() {
        @Override
        public void afterTextChanged(Editable string) {
            btMainLogin.setBtnEnable(validateInput(false));
        }
    };

    private final PasswordEditText.TextChangedListener confirmPasswordWatcher = new PasswordEditText.TextChangedListener() {
        @Override
        public void afterTextChanged(Editable string) {
            btMainLogin.setBtnEnable(validateInput(false));
        }
    };
}
