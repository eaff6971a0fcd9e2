/*
 * Lets the signed-in user change their phone number by requesting an SMS code and then submitting
 * phone, area code and code together. onCreateView binds the views, configures them in initViews
 * and registers smsEventHandler. The SDK callback is forwarded to the main looper, where a
 * successful send starts a 60-second countdown. A background thread feeds countdownHandler one
 * tick per second, and the shared waitSeconds field lets resetCountdown end that loop early.
 * onDestroyView clears the pending ticks and nulls the handler, which also stops the thread;
 * onCreateView rebuilds the handler if the view is created again.
 */
package cn.quavero.XGWangYi.ui.setting;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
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
import cn.quavero.XGWangYi.callback.ClassGroupListener;
import cn.quavero.XGWangYi.entity.ClassGroup;
import cn.quavero.XGWangYi.entity.HttpParameterData;
import cn.quavero.XGWangYi.mvp.presenter.GroupPresenter;
import cn.quavero.XGWangYi.ui.login.CountryListActivity;
import cn.quavero.XGWangYi.utils.CommonUtils;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.PreferenceStore;
import cn.quavero.XGWangYi.utils.UserSession;
import cn.quavero.XGWangYi.utils.dialog.DialogFactory;
import cn.quavero.XGWangYi.view.ButtonMain;
import cn.quavero.XGWangYi.view.LineEditText;
import cn.quavero.XGWangYi.view.SeparatorPhoneEditText;
import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import java.util.List;

public class PhoneFragment extends BaseFragment implements ClassGroupListener {

    LineEditText lineEtCountry;
    SeparatorPhoneEditText lineEtPhone;
    LineEditText lineEtVerificationCode;
    ButtonMain btMainLogin;
    ButtonMain btMainSendSms;
    TextView tvSmsWaitTime;

    Dialog progressDialog;

    TextView tvViewTitle;

    ImageView ivBack;

    TextView tvTitle;

    private int waitSeconds;


    /**
     * Keeps both buttons in step with the input: login needs phone and code both non-empty, while
     * sending an SMS needs only the phone; the send-SMS click handler later reads this enabled
     * flag back.
     */
    SeparatorPhoneEditText.OnTextListener phoneWatcher = new SeparatorPhoneEditText.OnTextListener() {
        @Override
        public void afterTextChanged(Editable editable) {
            btMainLogin.setBtnEnable(checkInput(false));
            btMainSendSms.setBtnEnable(lineEtPhone.getText().toString().length() > 0);
        }
    };

    private TextWatcher codeWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Passes false so typing never raises a toast; the empty-field toasts appear only when
            // login is pressed.
            lineEtVerificationCode.updateClearIcon(editable);
            btMainLogin.setBtnEnable(checkInput(false));
        }
    };
    GroupPresenter presenter;

    /**
     * The handler is built with no Looper argument, so it runs on the thread that constructs the
     * fragment. Its field can be reassigned in onCreateView and nulled in onDestroyView.
     */
    Handler countdownHandler = createCountdownHandler();

    private Handler createCountdownHandler() {
        return new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (isAdded()) {
                    // For example, the tick with what = 60 shows the please_wait text followed by
                    // "（60S)". A value of 0 or below also hides the countdown and brings back the
                    // send button.
                    tvSmsWaitTime.setText(getString(R.string.please_wait) + "（" + msg.what + "S)");
                    if (msg.what <= 0) {
                        tvSmsWaitTime.setVisibility(View.GONE);
                        btMainSendSms.setVisibility(View.VISIBLE);
                    }
                }

            }
        };
    }


    EventHandler smsEventHandler = new EventHandler() {
        // The SDK may call this off the UI thread, so the event, result and data are copied into a
        // Message and handled by a Handler on the main looper. The dialog and views are only
        // touched there.
        public void afterEvent(int event, int result, Object data) {
            Message msg = new Message();
            msg.arg1 = event;
            msg.arg2 = result;
            msg.obj = data;
            Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    // Closes the dialog that requestSmsCode opened, whatever the outcome.
                    progressDialog.dismiss();
                    int event = msg.arg1;
                    int result = msg.arg2;
                    Object data = msg.obj;
                    // Only the request-code event is acted on here; a complete result starts the
                    // countdown, and any other result is passed to CommonUtils for reporting.
                    if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                        if (result == SMSSDK.RESULT_COMPLETE) {
                            startCountdown();
                        } else {
                            CommonUtils.reportSmsVerification(getActivity(), event, result, data);
                        }
                    }
                    return false;
                }
            });
            handler.sendMessage(msg);
        }
    };


    protected void onInitData() {

    }

    /**
     * Relies on ButterKnife having filled the view fields, so it must run after bind in
     * onCreateView. Both buttons start disabled until the watchers see input.
     */
    protected void initViews() {
        progressDialog = DialogFactory.createLoadingDialog(mContext);
        lineEtCountry.setClearShow(false);
        lineEtVerificationCode.setPaddingRight((int) getResources().getDimension(R.dimen.dp_100));
        btMainSendSms.setLogin(true);
        btMainSendSms.setBtnEnable(false);
        btMainLogin.setLogin(true);
        btMainLogin.setBtnEnable(false);
        lineEtPhone.setListener(phoneWatcher);
        lineEtVerificationCode.addTextChangedListener(codeWatcher);
        presenter = new GroupPresenter();
        presenter.setView(this);
        tvTitle.setVisibility(View.GONE);
    }

    /**
     * 检查手机号和验证码是否已填写
     *
     * @param showToast 未填写时是否提示
     * @return
     */
    private boolean checkInput(boolean showToast) {
        // Checks the phone first, so when both fields are empty only the phone toast is shown.
        if (lineEtPhone.getText().toString().length() == 0) {
            if (showToast) {
                showToast(R.string.phone_cant_null);
            }
            return false;
        }

        if (lineEtVerificationCode.getText().toString().length() == 0) {
            if (showToast) {
                showToast(R.string.verification_cant_null);
            }
            return false;
        }
        return true;
    }


    /**
     * Sends an UpdateUserInfo request with type 5. The leading "+" is removed from the country
     * field, so "+86" is sent as areaNumber "86". The code is sent exactly as typed.
     */
    private void submitPhoneChange() {
        HttpParameterData.InputParameter parameter = new HttpParameterData.InputParameter();
        parameter.datatype = "UpdateUserInfo";
        parameter.userId = UserSession.getInstance().getCurrentUser(mContext).getUserId();
        parameter.type = 5;
        parameter.phone = lineEtPhone.getPhoneCode();
        parameter.areaNumber = lineEtCountry.getText().toString().replace("+", "");
        parameter.msgCode = lineEtVerificationCode.getText().toString();
        presenter.sendInput(parameter);
    }

    /**
     * Applies the same phone and "+"-stripped area number to the in-memory session user, then
     * persists that user through PreferenceStore.
     */
    private void savePhoneLocally() {
        UserSession.getInstance().getCurrentUser(mContext).setUserPhone(lineEtPhone.getPhoneCode());
        UserSession.getInstance().getCurrentUser(mContext).setAreaNumber(lineEtCountry.getText().toString().replace("+", ""));
        PreferenceStore.saveRecentUser(mContext, UserSession.getInstance().getCurrentUser(mContext));
    }


    /**
     * Swaps the send button for the countdown text. It posts the 60 tick right away, and the
     * thread then posts 59 down to 0 at one-second intervals.
     */
    private void startCountdown() {
        showToast(R.string.sms_send_success);
        tvSmsWaitTime.setVisibility(View.VISIBLE);
        btMainSendSms.setVisibility(View.GONE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                waitSeconds = 60;
                while (waitSeconds > 0) {
                    try {
                        Thread.sleep(1000);
                        waitSeconds--;
                        Message msg = new Message();
                        msg.what = waitSeconds;
                        // countdownHandler is null only after onDestroyView, so the thread stops
                        // here instead of posting to a destroyed view.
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
        Message msg = new Message();
        msg.what = 60;
        countdownHandler.sendMessage(msg);
    }

    /**
     * Setting waitSeconds to 0 makes a running countdown thread leave its loop. It may post at
     * most one more tick, with a value that is not positive, and the handler treats that as
     * finished.
     */
    private void resetCountdown() {
        waitSeconds = 0;
        tvSmsWaitTime.setVisibility(View.GONE);
        btMainSendSms.setVisibility(View.VISIBLE);
    }

    protected void registerSmsHandler() {
        // 注册短信验证码事件回调
        SMSSDK.registerEventHandler(smsEventHandler);
    }

    /**
     * Both values come from the fields with no check here; the click handler only lets this run
     * when the send button is enabled and the service check passes.
     */
    public void requestSmsCode() {
        //获取验证码
        SMSSDK.getVerificationCode(lineEtCountry.getText().toString().replace("+", ""), lineEtPhone.getPhoneCode());
        progressDialog.show();
    }


    @Override
    public void error(Throwable e) {
        hideProgress();
    }

    @Override
    public void hideProgress() {
        progressDialog.hide();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any cancelled or failed result leaves the country field unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // 9 is the request code used when opening CountryListActivity from the country field.
            // Its "result" extra replaces the field text, and that text later has its "+"
            // stripped.
            case 9:
                if (data != null) {
                    String country_plus = data.getStringExtra("result");
                    lineEtCountry.setText(country_plus);
                }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // bind must come before initViews, which uses the bound views. registerSmsHandler comes
        // last, so progressDialog exists before an SDK callback can dismiss it.
        rootView = inflater.inflate(R.layout.fragment_modify_phone, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // Needed when the view is rebuilt after onDestroyView nulled the handler, for example on
        // return from the back stack.
        if (countdownHandler == null) {
            countdownHandler = createCountdownHandler();
        }
        initViews();
        onInitData();
        registerSmsHandler();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the queued ticks before the views are unbound, then nulls the handler so the
        // countdown thread stops at its next check.
        countdownHandler.removeCallbacksAndMessages(null);
        unbinder.unbind();
        SMSSDK.unregisterEventHandler(smsEventHandler);
        countdownHandler = null;
        presenter.detachView();

    }

    /**
     * Both the login and send-SMS branches call the network only when
     * CommonUtils.isServiceAvailable returns true.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.et_country:
                startActivityForResult(
                        new Intent(getActivity(), CountryListActivity.class), 9);
                break;
            case R.id.bt_login:
                // Passing true shows a toast naming the first empty field.
                if (!checkInput(true)) {
                    return;
                }
                if (CommonUtils.isServiceAvailable(getActivity())) {
                    submitPhoneChange();
                }
                break;
            case R.id.bt_send_sms:
                // The button's enabled flag mirrors a non-empty phone, as set by phoneWatcher, so
                // this catches a tap on an empty number.
                if (!btMainSendSms.isBtnEnabled()) {
                    showMessage(R.string.phone_cant_null);
                    return;
                }
                if (CommonUtils.isServiceAvailable(getActivity())) {
                    requestSmsCode();
                }
                break;
            case R.id.iv_back:
                if (getFragmentManager() != null) {
                    getFragmentManager().popBackStack();
                }
                break;
        }
    }

    @Override
    public void showProgress() {
        progressDialog.show();
    }

    @Override
    public void onClassGroupsLoaded(List<ClassGroup> classGroups) {

    }

    /**
     * Maps the result code to an outcome. Code 1 is success: it shows a toast, saves the new phone
     * locally and leaves the screen. Codes -2, -3 and -4 stand for already registered, wrong code
     * and unchanged number; any other code is a generic failure.
     */
    @Override
    public void onClassGroupFailed(int result) {
        hideProgress();
        DebugLog.logInfo(" result  " + result);

        if (result == 1) {
            showToast(R.string.modify_success);
            savePhoneLocally();
            if (getFragmentManager() != null) {
                getFragmentManager().popBackStack();
            }
        } else if (result == -2) {
            showToast(R.string.phone_already_register);
        } else if (result == -3) {
            showToast(R.string.verification_error);
        } else if (result == -4) {
            showToast(R.string.str_phone_number_not_changed);
        } else {
            showToast(R.string.modify_fail);
        }
        // Runs for every code, so the send button comes back and a new code can be requested after
        // any outcome.
        resetCountdown();

    }
}
