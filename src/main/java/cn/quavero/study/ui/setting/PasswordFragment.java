/*
 * Lets the signed-in user set a new password using an SMS code sent to the phone stored in
 * AppState. The send button calls SMSSDK and shows a loading dialog. The result comes back through
 * smsEventHandler on the main looper, and on success startCountdown hides the button for 60
 * seconds via countdownHandler. The two text watchers toggle the submit button through checkInput,
 * and submit hands inputParameter to ResetPasswordPresenter, whose outcome arrives in
 * onModifyResult or onError. onDestroyView unbinds, unregisters the SMS handler, detaches the
 * presenter and nulls countdownHandler so the countdown thread stops.
 */
package cn.quavero.study.ui.setting;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.quavero.study.R;
import cn.quavero.study.base.BaseFragment;
import cn.quavero.study.base.JsonUtils;
import cn.quavero.study.mvp.view.ResetPasswordView;
import cn.quavero.study.mvp.presenter.ResetPasswordPresenter;
import cn.quavero.study.entity.HttpParameterData;
import cn.quavero.study.entity.SMSError;
import cn.quavero.study.entity.User;
import cn.quavero.study.util.ActivityHelper;
import cn.quavero.study.util.Analytics;
import cn.quavero.study.util.AppState;
import cn.quavero.study.util.ImageUtil.DialogUtils;
import cn.quavero.study.util.PopupDialog;
import cn.quavero.study.view.ButtonMain;
import cn.quavero.study.view.LineEditText;
import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import java.util.Properties;

public class PasswordFragment extends BaseFragment implements ResetPasswordView {
    ImageView ivBack;
    LineEditText lineEtPassword;
    LineEditText lineEtVerificationCode;
    ButtonMain btMainLogin;
    ButtonMain btMainSendSms;
    TextView tvSmsWaitTime;
    TextView tvCurrPhone;
    TextView tvTitle;

    private Unbinder unbinder;
    /**
     * Created in initViews; shown while a code request is pending.
     */
    Dialog loadingDialog;
    ResetPasswordPresenter presenter;
    /**
     * One instance is reused across submits; each submit overwrites every field it sets.
     */
    HttpParameterData.InputParameter inputParameter;

    /**
     * msg.what carries the remaining seconds: 60 from startCountdown, then 59, 58 … 0 from the
     * worker thread. At 0 the wait label hides and the send button returns.
     */
    Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            tvSmsWaitTime.setText(getString(R.string.please_wait)+"（" + msg.what + "S)");
            if (msg.what <= 0) { // 计时到0，修改UI
                tvSmsWaitTime.setVisibility(View.GONE);
                btMainSendSms.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * SMSSDK passes raw event and result codes to afterEvent. They are repacked into a Message and
     * handled on the main looper, so the dialog, toasts and countdown touch views on the UI
     * thread.
     */
    EventHandler smsEventHandler = new EventHandler() {
        public void afterEvent(int event, int result, final Object data) {
            Message msg = new Message();
            msg.arg1 = event;
            msg.arg2 = result;
            msg.obj = data;
            new Handler(Looper.getMainLooper(), new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    // Every event that reaches here closes the loading dialog first, success or
                    // not.
                    loadingDialog.dismiss();
                    int event = msg.arg1;
                    int result = msg.arg2;
                    Object data = msg.obj;
                    // 获取验证码事件
                    if (event == 2){
                        // For event 2, only result -1 starts the countdown. Any other result
                        // counts as a failure, and data is cast to Throwable.
                        if (result == -1) {
                            //短信获取成功
                            startCountdown();
                        }else {
                            Properties properties = new Properties();
                            properties.put("event", event);
                            properties.put("result", result);
                            Throwable throwable = (Throwable) data;
                            // The throwable's message is parsed as JSON into SMSError; when that
                            // works, its detail is toasted and its JSON added to the properties.
                            // The analytics event is sent on every failure, with at least event
                            // and result.
                            if (throwable.getMessage() != null){
                                properties.put("throwable", throwable.toString());
                                SMSError smsError = JsonUtils.jsonStrToObject(throwable.getMessage(),SMSError.class);
                                if (smsError != null) {
                                    properties.put("error", smsError.toJson());
                                    showToast(smsError.detail);
                                }
                            }
                            Analytics.trackEvent(getActivity(), "SMSverification", properties);
                        }
                    }
                    // With false, the Handler falls through to its own handleMessage, which does
                    // nothing here.
                    return false;
                }
            }).sendMessage(msg);
        }
    };
    // 监听输入框的输入事件，根据输入内容更新按钮状态
    private TextWatcher passwordWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Recomputes the submit state silently on every edit; toasts are kept for the submit
            // tap.
            lineEtPassword.updateClearIcon(s);
            btMainLogin.setBtnEnable(checkInput(false));
        }
    };

    private TextWatcher codeWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs the same check from the code field, so the button reflects both fields
            // whichever one changed.
            lineEtVerificationCode.updateClearIcon(s);
            btMainLogin.setBtnEnable(checkInput(false));
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding comes first because initViews uses the fields. The SMS handler is registered
        // once per view creation, paired with the unregister in onDestroyView.
        rootView = inflater.inflate(R.layout.fragment_modify_password, container,false);
        unbinder = ButterKnife.bind(this, rootView);
        initViews();
        initListeners();
        registerSmsHandler();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Unregistering keeps later SMS results from reaching views that unbind has just cleared.
        SMSSDK.unregisterEventHandler(smsEventHandler);
        presenter.detachView();
        // On its next tick the countdown thread sees null and returns.
        countdownHandler = null;
    }

    protected void initViews() {
        lineEtVerificationCode.setPaddingRight((int)getResources().getDimension(R.dimen.dp_100));
        // Submit starts disabled because both fields begin empty.
        btMainLogin.setBtnEnable(false);
        tvTitle.setVisibility(View.GONE);
        lineEtPassword.addTextChangedListener(passwordWatcher); //监听密码输入框
        lineEtVerificationCode.addTextChangedListener(codeWatcher); //监听验证码输入框
        showCurrentPhone();
        loadingDialog = DialogUtils.createLoadingDialog(context);
        presenter = new ResetPasswordPresenter();
        presenter.attachView(this);
        inputParameter = new HttpParameterData.InputParameter();
    }

    protected void registerSmsHandler() {
        SMSSDK.registerEventHandler(smsEventHandler);
    }


    protected void initListeners() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back pops this fragment off the back stack instead of finishing the activity.
                getFragmentManager().popBackStack();
            }
        });
    }

    /**
     * Handles taps that PasswordFragment_ViewBinding forwards from the submit and send buttons;
     * other ids are ignored.
     */
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.bt_login://提交按钮
                // Checks again with toasts on, so the first rule that fails is reported to the
                // user.
                if (!checkInput(true)) {
                    return;
                }
                submitPasswordReset();
                break;
            case R.id.bt_send_sms:
                // If the send button reports itself disabled, the phone_cant_null toast is shown
                // instead of a code request.
                if (!btMainSendSms.getEnabled()) {
                    showToast(R.string.phone_cant_null);
                    return;
                }
                sendVerificationCode();
                break;
        }
    }

    /**
     * 获取验证码
     */
    public void sendVerificationCode() {
        // Uses the stored user's area number and phone, not typed input. The result arrives later
        // in smsEventHandler, which dismisses the dialog shown here.
        SMSSDK.getVerificationCode(AppState.getInstance().getUser(context).getAreaNumber(),
                AppState.getInstance().getUser(context).getUserPhone());
        loadingDialog.show();
    }

    /**
     * 开始倒计时
     */
    private void startCountdown() {
        // Swaps the send button for the wait label, then counts on a background thread. It sleeps
        // one second before each decrement and posts 59 down to 0, so the button returns about 60
        // seconds after the 60 posted below.
        showToast(R.string.sms_send_success);
        tvSmsWaitTime.setVisibility(View.VISIBLE);
        btMainSendSms.setVisibility(View.GONE);
        new Thread(new Runnable() {
            public void run() {
                int i = 60;
                while (i > 0) {
                    try {
                        Thread.sleep(1000);
                        i--;
                        Message msg = new Message();
                        msg.what = i;
                        // A null handler means the view was destroyed, so the thread exits instead
                        // of posting.
                        if (countdownHandler != null) {
                            countdownHandler.sendMessage(msg);
                        } else {
                            return;
                        }
                    } catch (InterruptedException e) {
                        // An interrupt skips the decrement, so that second is waited again.
                        e.printStackTrace();
                    }
                }
            }
        }).start();
        // Posted right away on the calling thread so 60 shows before the first tick.
        Message msg = new Message();
        msg.what = 60;
        countdownHandler.sendMessage(msg);
    }

    /**
     * Checks the rules in order, and the first failure picks the message: password not empty, at
     * least 6 and at most 15 characters, then code not empty. Example: 5 characters fails the
     * second rule, 16 fails the third, and 6 to 15 characters plus any code passes. With needMsg
     * false it is a silent test.
     */
    private boolean checkInput(boolean needMsg) {
        if (lineEtPassword.getText().toString().length() == 0) {
            if (needMsg) {
                showToast(R.string.password_cant_null);
            }
            return false;
        }
        if (lineEtPassword.getText().toString().length() < 6) {
            if (needMsg) {
                showToast(R.string.password_cant_less_than);
            }
            return false;
        }
        if (lineEtPassword.getText().toString().length() > 15) {
            if (needMsg) {
                showToast(R.string.password_cant_more_than);
            }
            return false;
        }
        if (lineEtVerificationCode.getText().toString().length() == 0) {
            if (needMsg) {
                showToast(R.string.verification_cant_null);
            }
            return false;

        }
        return true;
    }

    /**
     * 提交修改密码
     */
    private void submitPasswordReset() {
        // Phone and area number come from the stored user, the same number the code was sent to;
        // datatype is the fixed "ForgetPassWord".
        inputParameter.phone = AppState.getInstance().getUser(context).getUserPhone();
        inputParameter.areaNumber = AppState.getInstance().getUser(context).getAreaNumber();
        inputParameter.msgCode = lineEtVerificationCode.getText().toString();
        inputParameter.datatype = "ForgetPassWord";
        inputParameter.passWord = lineEtPassword.getText().toString();
        presenter.resetPassword(inputParameter);
    }

    /**
     * 显示当前绑定手机号码
     */
    private void showCurrentPhone(){
        String phone = AppState.getInstance().getUser(context).getUserPhone();
        // Masks characters 3 to 6, so "12345678901" becomes "123****8901". Exactly 7 characters
        // leaves only the first three plus the mask; shorter numbers are shown in full.
        if (phone.length() >= 7){
            phone = phone.substring(0,3)+"****"+phone.substring(7,phone.length());
        }
        tvCurrPhone.setText(getString(R.string.curr_bind_phone)+phone);
    }

    /**
     * 重置密码
     */
    @Override
    public void onModifyResult(int result, String msg) {
        // Closes the loading dialog first. Then 1 shows modify_success and a PopupDialog, -1
        // account_not_exist, -3 verification_error, -4 service_fail, -2 nothing, and any other
        // code shows the returned msg.
        hideLoading();
        switch (result) {
            case 1:
                showToast(R.string.modify_success);
                PopupDialog modifyPasswordPopupDialog = new PopupDialog(getActivity(), null);
                modifyPasswordPopupDialog.show();
                break;
            case -1:
                showToast(R.string.account_not_exist);
                break;
            case -2:
                break;
            case -3:
                showToast(R.string.verification_error);
                break;
            case -4:
                showToast(R.string.service_fail);
                break;
            default:
                showToast(msg);
                break;
        }
    }

    @Override
    public void onUserResult(int result, String msg, User user) {
    }


    @Override
    public void showLoading() {
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        // The null check lets this run before initViews has created the dialog.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onError(Throwable e) {
        // Closes the dialog, then leaves error reporting to ActivityHelper.handleError.
        hideLoading();
        ActivityHelper.handleError(context,e);
    }
}
