/*
 * Shows the signed-in user's account settings and binds or unbinds three social logins against the
 * server. Turning a switch on starts authorization through ThirdPartyLogin, and the result comes
 * back as a Message to handler. handler then calls updateBinding, which sends an UpdateBinding
 * request through PhoneBindPresenter. The presenter answers through onUserEvent, which applies the
 * returned User, asks the user to confirm taking over a login already bound to another phone, or
 * flips the switch back. The binding type travels the whole way as an int (2 for switchWeiXin, 3
 * for switchWeibo, 4 for switchQQ), and platform keeps the last authorization so a confirmed
 * takeover can reuse it.
 */
package cn.quavero.XGWangYi.ui.setting;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.base.BaseFragment;
import cn.quavero.XGWangYi.callback.UserEventListener;
import cn.quavero.XGWangYi.entity.HttpParameterData;
import cn.quavero.XGWangYi.entity.User;
import cn.quavero.XGWangYi.listener2.OnIndexChangedListener;
import cn.quavero.XGWangYi.presenter.PhoneBindPresenter;
import cn.quavero.XGWangYi.http.RetrofitFactory;
import cn.quavero.XGWangYi.utils.ApiUrls;
import cn.quavero.XGWangYi.utils.CommonUtils;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.PreferenceStore;
import cn.quavero.XGWangYi.utils.ThirdPartyLogin;
import cn.quavero.XGWangYi.utils.UserSession;
import cn.quavero.XGWangYi.utils.dialog.DialogFactory;
import cn.quavero.XGWangYi.view.SwitchMain;
import cn.quavero.XGWangYi.view.TipDialog;
import cn.sharesdk.framework.Platform;

public class AccountFragment extends BaseFragment implements UserEventListener {

    TextView tvPhoneNumber;
    TextView tvWXBindState;
    SwitchMain switchWeiXin;
    TextView tvWBBindState;
    SwitchMain switchWeibo;
    TextView tvQQBindState;
    SwitchMain switchQQ;
    TextView tvTitle;
    ImageView ivBack;
    SwitchMain switchServer;
    RelativeLayout rlSwitchServer;
    /**
     * Loading dialog created in onCreateView; showProgress and hideProgress check its showing
     * state so repeated calls neither show it twice nor dismiss it twice.
     */
    Dialog progressDialog;
    private Unbinder unbinder;
    private PhoneBindPresenter presenter;
    /**
     * Current user read in initData; applyBindResult replaces it with each successful server
     * result.
     */
    private User user;
    /**
     * Last successful authorization stored by handler; the confirm action in showBindConfirm reads
     * its user id and name again to repeat the request.
     */
    Platform platform;
    ThirdPartyLogin thirdPartyLogin;
    private boolean isChecking;

    /**
     * Click target for three rows, wired by AccountFragment_ViewBinding. Both navigation branches
     * cast the host to SettingModifyActivity, so the fragment must be hosted by that activity, and
     * both do nothing when CommonUtils.isServiceAvailable returns false.
     */
    public void OnClicked(View v) {
        switch (v.getId()) {
            case R.id.rl_setting_password:
                if (CommonUtils.isServiceAvailable(getActivity())) {
                    // An empty stored password opens PasswordFragment; any stored password opens
                    // ModifyPasswordFragment instead.
                    if (TextUtils.isEmpty(UserSession.getInstance().getCurrentUser(getActivity()).getUserPassWord())) {
                        ((SettingModifyActivity) getActivity()).replaceFragment(new PasswordFragment(), "", true);
                    } else {
                        ((SettingModifyActivity) getActivity()).replaceFragment(new ModifyPasswordFragment(), "", true);
                    }
                }
                break;
            case R.id.rl_setting_phone:
                if (CommonUtils.isServiceAvailable(getActivity())) {
                    ((SettingModifyActivity) getActivity()).replaceFragment(new PhoneFragment(), "", true);
                }
                break;
            case R.id.rl_logout:
                openActivity(LogoutActivity.class);
                break;
            default:
                break;
        }
    }

    protected void initData() {
        presenter = new PhoneBindPresenter();
        presenter.attachView(this);
        // The server row is hidden, but its switch still gets its state here and its listener in
        // setListener.
        rlSwitchServer.setVisibility(View.GONE);
        // Checked means debugMode is off, matching the listener, which sets debugMode to the
        // opposite of the new check state.
        switchServer.setCheck(!ApiUrls.debugMode);
        // Passing handler routes every authorization result back to handleMessage.
        thirdPartyLogin = new ThirdPartyLogin(getActivity(), handler);
        user = UserSession.getInstance().getCurrentUser(getActivity());

        if (user != null) {
            String phone = user.getUserPhone();
            // Only an 11-character phone is shown, masked to its first three and last four
            // characters: 13812345678 becomes 138****5678. Any other length leaves the label as
            // laid out.
            if (!TextUtils.isEmpty(phone) && phone.length() == 11) {
                String phoneStr = phone.substring(0, 3) + "****" + phone.substring(7, 11);
                tvPhoneNumber.setText(phoneStr);
            }

            // A non-empty open id counts as bound: the switch is turned on and the label shows the
            // nickname, or the generic str_bind text when no nickname is stored. The same rule
            // repeats below for QQ and Weibo.
            if (!TextUtils.isEmpty(user.getWeChatOpenId())) {
                switchWeiXin.setCheck(true);
                String nickName;
                if (!TextUtils.isEmpty(user.getWeChatName())) {
                    nickName = user.getWeChatName();
                } else {
                    nickName = getResources().getString(R.string.str_bind);
                }
                tvWXBindState.setText(nickName);
            } else {
                tvWXBindState.setText(R.string.str_not_bind);
            }

            if (!TextUtils.isEmpty(user.getQqOpenId())) {
                switchQQ.setCheck(true);
                String nickName;
                if (!TextUtils.isEmpty(user.getQqName())) {
                    nickName = user.getQqName();
                } else {
                    nickName = getResources().getString(R.string.str_bind);
                }
                tvQQBindState.setText(nickName);
            } else {
                tvQQBindState.setText(R.string.str_not_bind);
            }

            if (!TextUtils.isEmpty(user.getMicroBlogOpenId())) {
                switchWeibo.setCheck(true);
                String nickName;
                if (!TextUtils.isEmpty(user.getMicroBlogName())) {
                    nickName = user.getMicroBlogName();
                } else {
                    nickName = getResources().getString(R.string.str_bind);
                }
                tvWBBindState.setText(nickName);
            } else {
                tvWBBindState.setText(R.string.str_not_bind);
            }

        }
    }

    protected void setListener() {
        // Back closes the whole host activity, not just this fragment.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        // Flipping the server switch changes ApiUrls.debugMode, calls RetrofitFactory.destroy,
        // then relaunches the app.
        switchServer.setOnCheckChangeListener(new SwitchMain.OnCheckChangeListener() {
            @Override
            public void onCheckChanged(boolean isCheck) {
                if (isCheck) {
                    ApiUrls.debugMode = false;
                } else {
                    ApiUrls.debugMode = true;
                }

                RetrofitFactory.destroy();

                // After 100 ms the app's launch intent is started with FLAG_ACTIVITY_CLEAR_TOP,
                // which removes the activities above the launch activity in the task.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = getActivity().getPackageManager()
                                .getLaunchIntentForPackage(getActivity().getApplication().getPackageName());
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                }, 100);
            }
        });

        // Turning the switch on starts authorization, and the result arrives later in handler.
        // Turning it off sends an unbind right away as type 3 with an empty token and nickname.
        // When the service is unavailable, the switch is put back to its previous state.
        switchWeibo.setOnCheckChangeListener(new SwitchMain.OnCheckChangeListener() {
            @Override
            public void onCheckChanged(boolean isCheck) {
                if (CommonUtils.isServiceAvailable(getActivity())) {
                    isChecking = isCheck;

                    if (isCheck) {
                        thirdPartyLogin.loginSinaWeibo();
                    } else {
                        updateBinding(3, "", "", false);
                    }
                } else {
                    switchWeibo.setCheck(!isCheck);
                }

            }
        });

        // Same pattern as the Weibo switch, using type 2.
        switchWeiXin.setOnCheckChangeListener(new SwitchMain.OnCheckChangeListener() {
            @Override
            public void onCheckChanged(boolean isCheck) {
                DebugLog.logInfo(" isCheck " + isCheck);
                if (CommonUtils.isServiceAvailable(getActivity())) {
                    isChecking = isCheck;

                    if (isCheck) {

                        thirdPartyLogin.loginWechat();
                    } else {
                        updateBinding(2, "", "", false);
                    }
                } else {
                    switchWeiXin.setCheck(!isCheck);
                }
            }
        });

        // Same pattern as the Weibo switch, using type 4.
        switchQQ.setOnCheckChangeListener(new SwitchMain.OnCheckChangeListener() {
            @Override
            public void onCheckChanged(boolean isCheck) {
                if (CommonUtils.isServiceAvailable(getActivity())) {
                    isChecking = isCheck;

                    if (isCheck) {
                        thirdPartyLogin.loginQq();
                    } else {
                        updateBinding(4, "", "", false);
                    }
                } else {
                    switchQQ.setCheck(!isCheck);
                }
            }
        });
    }

    /**
     * Request failure from the presenter: shows the error and closes the loading dialog. The
     * switch is left as the user set it.
     */
    @Override
    public void error(Throwable e) {
        CommonUtils.showRequestError(getActivity(), e);
        hideProgress();
    }

    /**
     * Built with no Looper argument, so it handles messages on the thread that constructs the
     * fragment. msg.what carries the binding type, msg.arg1 the outcome, and msg.obj the
     * authorized Platform.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            int arg1 = msg.arg1;
            // arg1 of -1 means failure and 0 means cancel; both show a message and turn the switch
            // for msg.what back off. Any other value is treated as success.
            if (arg1 == -1) {
                showMessage(R.string.authorization_fail);
                resetSwitch(msg.what);
            } else if (arg1 == 0) {
                showMessage(R.string.authorization_cancel);
                resetSwitch(msg.what);
            } else {
                platform = (Platform) msg.obj;
                // A null Platform on success does nothing, so the switch stays on with no request
                // sent.
                if (platform != null) {
                    updateBinding(msg.what, platform.getDb().getUserId(), platform.getDb().getUserName(), false);
                }
            }
        }
    };

    @Override
    public void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * ButterKnife.bind must run first so the view fields are set. initData sets the switch states
     * before setListener attaches the listeners, so the initial states are applied before any
     * check-change handler exists.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_account,
                container, false);

        unbinder = ButterKnife.bind(this, rootView);

        progressDialog = DialogFactory.createLoadingDialog(getActivity());

        initView();
        initData();
        setListener();

        return rootView;
    }

    /**
     * unbind nulls the view fields and presenter.detachView disconnects this fragment as the
     * presenter's view; resetSwitch checks for those nulls.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        presenter.detachView();
    }

    @Override
    public void showProgress() {
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    protected void initView() {
        tvTitle.setText(R.string.account_safe);
    }

    /**
     * Builds the UpdateBinding request from the session user plus the given type, token and
     * nickname. When there is no session user it only shows a toast, and the switch keeps its new
     * state.
     */
    private void updateBinding(int type, String token, String nickName, boolean isConfirm) {
        DebugLog.logInfo(" token " + token);
        User user = UserSession.getInstance().getCurrentUser(getActivity());

        if (user != null) {
            HttpParameterData.InputParameter parameter = new HttpParameterData.InputParameter();
            parameter.datatype = "UpdateBinding";
            parameter.userId = UserSession.getInstance().getCurrentUser(getActivity()).getUserId();
            parameter.type = type;
            parameter.phone = user.getUserPhone();
            parameter.areaNumber = user.getAreaNumber();
            parameter.token = token;
            // isConfirm fills isUntie; the takeover confirmation in showBindConfirm passes true,
            // and every other caller passes false.
            parameter.isUntie = isConfirm;
            parameter.nickname = nickName;
            // The type is passed again so the presenter's answer to onUserEvent carries the
            // matching bindingType.
            presenter.bindPhone(parameter, type);

            DebugLog.logInfo("isBind " + isChecking);
        } else {
            showToast(R.string.str_user_info_error);
        }
    }

    /**
     * Presenter callback for the binding request. The result code picks the branch: -3 only logs,
     * -2 asks for confirmation, -1 reports failure and turns the switch off, and 1 applies the
     * returned user.
     */
    @Override
    public void onUserEvent(int resultCode, String error, String phoneNumber, int bindingType, User user) {
        DebugLog.logInfo("resultCode " + resultCode + " phoneNumber  " + phoneNumber);
        // Returns when the fragment is no longer attached, because getResources and the toasts
        // below need an attached fragment.
        if (!isAdded()) {
            return;
        }

        // The loading dialog is closed for every result code, including codes that have no case
        // below.
        hideProgress();

        switch (resultCode) {
            case -3:
                DebugLog.logInfo("用户不存在");
                break;
            case -2:    //微信/qq/微博已经绑定其它手机
                // Only the last four characters of an 11-character phone are shown: 13812345678
                // gives 5678. Any other length shows no dialog, and the switch stays on.
                if (!TextUtils.isEmpty(phoneNumber) && phoneNumber.length() == 11) {
                    String phoneStr = phoneNumber.substring(7, 11);
                    String typeName;
                    switch (bindingType) {
                        case 2:
                            typeName = getResources().getString(R.string.str_weixin);
                            break;
                        case 3:
                            typeName = getResources().getString(R.string.str_weibo);
                            break;
                        case 4:
                            typeName = getResources().getString(R.string.str_qq);
                            break;
                        default:
                            // Any type other than 2, 3 or 4 gets an empty name in the message.
                            typeName = "";
                            break;
                    }
                    showBindConfirm(typeName, phoneStr, bindingType);
                }
                break;
            case -1:
                showToast(R.string.str_bind_fail);
                resetSwitch(bindingType);
                break;
            case 1:
                applyBindResult(user, bindingType);
                break;
            default:
                break;
        }
    }

    /**
     * Saves the returned user with PreferenceStore and keeps it as the current user. It then
     * decides bind or unbind from that user's open id for the given type. A null user, or a type
     * other than 2, 3 or 4, changes no label or switch.
     */
    private void applyBindResult(User userData, int bindingType) {
        if (userData != null) {
            PreferenceStore.saveRecentUser(getActivity(), userData);
            this.user = userData;
            switch (bindingType) {
                case 2:
                    // A non-empty open id means the bind took effect and the switch is already on;
                    // an empty one means an unbind, so the label and switch are reset.
                    if (!TextUtils.isEmpty(userData.getWeChatOpenId())) {
                        showToast(R.string.str_bind_success);
                        tvWXBindState.setText(userData.getWeChatName());
                    } else {
                        showToast(R.string.str_unbind_success);
                        tvWXBindState.setText(R.string.str_not_bind);
                        switchWeiXin.setCheck(false);
                    }
                    break;
                case 3:
                    if (!TextUtils.isEmpty(userData.getMicroBlogOpenId())) {
                        showToast(R.string.str_bind_success);
                        tvWBBindState.setText(userData.getMicroBlogName());
                    } else {
                        showToast(R.string.str_unbind_success);
                        switchWeibo.setCheck(false);
                        tvWBBindState.setText(R.string.str_not_bind);
                    }
                    break;
                case 4:
                    if (!TextUtils.isEmpty(userData.getQqOpenId())) {
                        showToast(R.string.str_bind_success);
                        tvQQBindState.setText(userData.getQqName());
                    } else {
                        showToast(R.string.str_unbind_success);
                        switchQQ.setCheck(false);
                        tvQQBindState.setText(R.string.str_not_bind);
                    }
                    break;
            }
        }
    }

    /**
     * Returns without acting once the views have been unbound, since late authorization results or
     * dialog callbacks can still call it.
     */
    private void resetSwitch(int type) {
        if (switchWeiXin == null || switchWeibo == null || switchQQ == null) {
            return;
        }
        switch (type) {
            case 2:
                switchWeiXin.setCheck(false);
                break;
            case 3:
                switchWeibo.setCheck(false);
                break;
            case 4:
                switchQQ.setCheck(false);
                break;
        }
    }

    /**
     * Asks whether to move a login that is already bound to another phone. The confirm action
     * repeats the request with isConfirm true; the other button and cancelling the dialog turn the
     * switch back off.
     */
    private void showBindConfirm(String typeName, String phone, final int bindingType) {
        // str_binded is formatted with the account name first and the last four phone digits
        // second.
        String message = String.format(getResources().getString(R.string.str_binded), typeName, phone);
        TipDialog tipDialog = new TipDialog(getActivity(),
                getResources().getString(R.string.str_account_bind),
                message,
                getResources().getString(R.string.str_continue_to_bind),
                "",
                1,
                getResources().getDimension(R.dimen.sp_14),
                true
        );

        tipDialog.setOnDialogClickListener(new OnIndexChangedListener() {
            @Override
            public void onIndexChanged(int index) {
                // Index 0 repeats the request with the stored platform's id and name; index 1 is
                // the other button.
                if (index == 0) {
                    updateBinding(bindingType, platform.getDb().getUserId(), platform.getDb().getUserName(), true);
                } else if (index == 1) {
                    resetSwitch(bindingType);
                }
            }
        });
        // Dismissing by cancel also turns the switch off, so it never stays on without a binding
        // request in progress.
        tipDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                resetSwitch(bindingType);
            }
        });

        tipDialog.show();
    }

}
