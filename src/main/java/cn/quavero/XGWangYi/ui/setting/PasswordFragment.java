/*
 * Lets the signed-in user set a new password after confirming an SMS code sent to the phone stored
 * in the session. The send button asks the SMS SDK for a code. smsEventHandler moves the SDK
 * callback onto the main thread and, on success, startSmsCountdown runs a thread that posts the
 * remaining seconds to countdownHandler. Watchers on both fields enable the confirm button only
 * while validateInput passes. The confirm click submits a "ForgetPassWord" request through
 * passwordPresenter, whose outcome arrives in onUserRevoked.
 */
package cn.quavero.XGWangYi.ui.setting;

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

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.base.BaseFragment;
import cn.quavero.XGWangYi.entity.HttpParameterData;
import cn.quavero.XGWangYi.entity.User;
import cn.quavero.XGWangYi.callback.UserListener;
import cn.quavero.XGWangYi.presenter.UserInfoPresenter;
import cn.quavero.XGWangYi.utils.CommonUtils;
import cn.quavero.XGWangYi.utils.ThirdPartyLogin;
import cn.quavero.XGWangYi.utils.dialog.DialogFactory;
import cn.quavero.XGWangYi.utils.UserSession;
import cn.quavero.XGWangYi.view.ButtonMain;
import cn.quavero.XGWangYi.view.LineEditText;
import cn.quavero.XGWangYi.view.PasswordEditText;
import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

public class PasswordFragment extends BaseFragment implements UserListener {
    ImageView ivBack;
    PasswordEditText lineEtPassword;
    LineEditText lineEtVerificationCode;
    ButtonMain btMainLogin;
    ButtonMain btMainSendSms;
    TextView tvSmsWaitTime;
    TextView tvCurrPhone;
    TextView tvTitle;
    private Unbinder unbinder;
    /**
     * The loading dialog is built in initViews and shown while a code is requested or the reset is
     * sent.
     */
    Dialog progressDialog;

    /**
     * A single request object is created in initViews and refilled by each submitPasswordReset.
     */
    HttpParameterData.InputParameter inputParameter;

    /**
     * Holds the seconds left before another code can be requested. The countdown thread writes it,
     * and onUserRevoked sets it to 0 to end the countdown.
     */
    private int smsWaitSeconds = 60;


    UserInfoPresenter passwordPresenter;

    /**
     * This handler is bound to the looper of the thread that constructs the fragment, and msg.what
     * carries the seconds left.
     */
    Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Skipped once the fragment is detached, since getString needs an attached host.
            if (isAdded()) {
                tvSmsWaitTime.setText(getString(R.string.please_wait) + "（" + msg.what + "S)");
                // At 0 or below, the wait label hides and the send button comes back.
                if (msg.what <= 0) {
                    tvSmsWaitTime.setVisibility(View.GONE);
                    btMainSendSms.setVisibility(View.VISIBLE);
                }
            }

        }
    };


    EventHandler smsEventHandler = new EventHandler() {
        @Override
        public void afterEvent(final int event, final int result, final Object data) {
            // The event, result and payload are packed into one Message for the main-thread
            // handler.
            Message msg = new Message();
            msg.arg1 = event;
            msg.arg2 = result;
            msg.obj = data;
            // SMS SDK callbacks arrive off the main thread
            new Handler(Looper.getMainLooper(), new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    // The dialog shown by sendVerificationCode is closed on every SDK event,
                    // whatever its result.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                    int eventId = msg.arg1;
                    int result = msg.arg2;
                    Object data = msg.obj;

                    // Only code-request events are handled. Success starts the 60-second
                    // countdown, and any other result is reported to the user.
                    if (eventId == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                        if (result == SMSSDK.RESULT_COMPLETE) {
                            startSmsCountdown();
                        } else {
                            CommonUtils.reportSmsVerification(getActivity(), eventId, result, data);
                        }
                    }
                    return false;
                }
            }).sendMessage(msg);
        }
    };

    private TextWatcher verificationCodeWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Each edit refreshes the clear icon and re-checks both fields with report false, so
            // the button state changes without any message.
            lineEtVerificationCode.updateClearIcon(s);
            btMainLogin.setBtnEnable(validateInput(false));
        }
    };

    PasswordEditText.TextChangedListener passwordTextListener = new PasswordEditText.TextChangedListener() {
        @Override
        public void afterTextChanged(Editable s) {
            btMainLogin.setBtnEnable(validateInput(false));
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_password, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        initViews();
        setupBackButton();
        registerSmsHandler();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pending countdown messages are dropped. countdownHandler is then set to null, which the
        // countdown thread checks so that it stops posting.
        unbinder.unbind();
        countdownHandler.removeCallbacksAndMessages(null);
        SMSSDK.unregisterEventHandler(smsEventHandler);
        passwordPresenter.detachView();
        countdownHandler = null;
    }


    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_send_sms:
                // If the send button is disabled, the empty-phone message is shown instead of
                // sending a code.
                if (!btMainSendSms.isBtnEnabled()) {
                    showToastResId(R.string.phone_cant_null);
                    break;
                }
                if (CommonUtils.isServiceAvailable(getActivity())) {
                    sendVerificationCode();
                }
                break;
            case R.id.bt_login:
                // With report true, the first rule that fails shows its message and ends the
                // click.
                if (!validateInput(true)) {
                    break;
                }

                // The reset is sent only when the service check and the password format check both
                // pass.
                if (CommonUtils.isServiceAvailable(getActivity()) && CommonUtils.isValidPassword(lineEtPassword.getText(), getActivity())
                ) {
                    submitPasswordReset();
                }
                break;
        }
    }

    private void submitPasswordReset() {
        // The phone and area number come from the session user, not from an input field, and the
        // old password is sent empty.
        inputParameter.phone = UserSession.getInstance().getCurrentUser(activity).getUserPhone();
        inputParameter.areaNumber = (UserSession.getInstance().getCurrentUser(activity)).getAreaNumber();
        inputParameter.msgCode = lineEtVerificationCode.getText().toString();
        inputParameter.datatype = "ForgetPassWord";
        inputParameter.passWord = lineEtPassword.getText();
        inputParameter.oldPassWord = "";
        passwordPresenter.fetchStatus(inputParameter);
    }


    @Override
    public void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

    }


    @Override
    public void error(Throwable throwable) {
        hideProgress();
        CommonUtils.showRequestError(activity, throwable);
    }

    @Override
    public void onUserAssigned(int resultCode, String message, User user) {

    }

    private void showCurrentPhone() {
        String currPhone = UserSession.getInstance().getCurrentUser(activity).getUserPhone();
        // Masks the 4th through 7th characters; for example, "12345678901" becomes "123****8901".
        // A number shorter than 7 characters is shown unmasked.
        if (currPhone.length() >= 7) {
            String subHome = currPhone.substring(0, 3);
            String subEnd = currPhone.substring(7, currPhone.length());
            currPhone = subHome + "****" + subEnd;
        }

        tvCurrPhone.setText(getString(R.string.curr_bind_phone) + currPhone);

    }

    protected void initViews() {
        lineEtVerificationCode.setPaddingRight((int) getResources().getDimension(R.dimen.dp_100));
        btMainLogin.setLogin(true);
        btMainLogin.setBtnEnable(false);

        tvTitle.setVisibility(View.GONE);


        lineEtPassword.setOnTextChangedListener(passwordTextListener);

        lineEtVerificationCode.addTextChangedListener(verificationCodeWatcher);

        showCurrentPhone();

        // The dialog, presenter and request object created here are used by the later click and
        // SMS handlers.
        progressDialog = DialogFactory.createLoadingDialog(activity);

        passwordPresenter = new UserInfoPresenter();
        passwordPresenter.attachView(this);

        inputParameter = new HttpParameterData.InputParameter();

    }

    protected void registerSmsHandler() {
        SMSSDK.registerEventHandler(smsEventHandler);
    }

    protected void setupBackButton() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back removes this fragment by popping the fragment back stack.
                getFragmentManager().popBackStack();
            }
        });
    }

    public void sendVerificationCode() {
        SMSSDK.getVerificationCode((UserSession.getInstance().getCurrentUser(activity)).getAreaNumber(), (UserSession.getInstance().getCurrentUser(activity)).getUserPhone());
        // The dialog stays up until smsEventHandler receives the SDK's answer.
        progressDialog.show();
    }


    @Override
    public void showProgress() {
        progressDialog.show();
    }


    private void startSmsCountdown() {
        showToastResId(R.string.sms_send_success);
        // The send button is swapped for the wait label before counting starts.
        tvSmsWaitTime.setVisibility(View.VISIBLE);
        btMainSendSms.setVisibility(View.GONE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Each pass sleeps one second and then decrements, so the handler receives 59 down
                // to 0 over about 60 seconds. An interrupted sleep skips that decrement, and the
                // loop tries again.
                smsWaitSeconds = 60;
                while (smsWaitSeconds > 0) {
                    try {
                        Thread.sleep(1000);
                        smsWaitSeconds--;
                        Message msg = new Message();
                        msg.what = smsWaitSeconds;

                        // handler is cleared once the view is destroyed
                        if (countdownHandler != null) {
                            countdownHandler.sendMessage(msg);
                        } else {
                            break;
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                }
            }
        }).start();

        // This first message shows 60 right away, a second before the thread's first post.
        Message msg = new Message();
        msg.what = 60;
        countdownHandler.sendMessage(msg);
    }

    /**
     * The rules are checked in order: password not empty, then 6 to 15 characters, then a code
     * entered. For example, a 5-character password fails the second rule. report decides whether
     * the failing rule shows a message.
     */
    private boolean validateInput(boolean report) {
        if (lineEtPassword.getText().length() == 0) {
            if (report) {
                showToastResId(R.string.password_cant_null);
            }
            return false;
        } else if (lineEtPassword.getText().length() < 6) {
            if (report) {
                showToastResId(R.string.password_cant_less_than);
            }
            return false;
        } else if (lineEtPassword.getText().length() > 15) {
            if (report) {
                showToastResId(R.string.password_cant_more_than);
            }
            return false;
        } else if (lineEtVerificationCode.getText().toString().length() == 0) {
            if (report) {
                showToastResId(R.string.verification_cant_null);
            }
            return false;
        }
        return true;
    }


    @Override
    public void onUserRevoked(int resultCode, String message) {
        hideProgress();
        // password changed: log the user out
        if (resultCode == 1) {
            new ThirdPartyLogin(getActivity(), null).logout();
        }
        // The result message is shown for every result code, success or not.
        CommonUtils.showModifyPasswordError(getActivity(), resultCode, message);

        // Setting smsWaitSeconds to 0 makes the thread loop stop after its current sleep. The
        // empty message 0 restores the send button right away.
        smsWaitSeconds = 0;
        countdownHandler.sendEmptyMessage(0);
    }
}
