/*
 * Lets the user replace the account's bound phone number. The phone and code fields enable the
 * send and submit buttons as they change. The send button asks SMSSDK for a code, and a successful
 * send starts a sixty-second countdown on a worker thread that reports each tick through
 * waitHandler. Submitting passes the number, area number and code to ClassModifyPresenter, whose
 * outcome arrives in onModifyResult or onError; success also saves the number into the cached user
 * and preferences. The SMS handler, presenter and waitHandler are set up in onCreateView and
 * released in onDestroyView, so this work runs only while the view exists.
 */
package cn.quavero.study.ui.setting;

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

import cn.quavero.study.R;
import cn.quavero.study.base.BaseFragment;
import cn.quavero.study.base.JsonUtils;
import cn.quavero.study.mvp.view.ClassModifyView;
import cn.quavero.study.mvp.presenter.ClassModifyPresenter;
import cn.quavero.study.entity.ClassGroup;
import cn.quavero.study.entity.HttpParameterData;
import cn.quavero.study.entity.SMSError;
import cn.quavero.study.util.Analytics;
import cn.quavero.study.util.AppState;
import cn.quavero.study.util.PreferenceUtils;
import cn.quavero.study.util.dialog.DialogUtils;
import cn.quavero.study.ui.login.CountryListActivity;
import cn.quavero.study.view.ButtonMain;
import cn.quavero.study.view.LineEditText;
import cn.quavero.study.view.SeparatorPhoneEditText;
import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import java.util.List;
import java.util.Properties;

/**
 * 修改绑定手机号
 */

public class PhoneFragment extends BaseFragment implements ClassModifyView {


    /**
     * These view fields are filled by PhoneFragment_ViewBinding in onCreateView and set back to
     * null when it unbinds in onDestroyView, so they are only usable between those two calls.
     */
    ImageView ivBack;
    TextView tvTitle;

    TextView tvViewTitle;
    LineEditText lineEtCountry;
    SeparatorPhoneEditText lineEtPhone;
    LineEditText lineEtVerificationCode;
    ButtonMain btMainLogin;
    ButtonMain btMainSendSms;
    TextView tvSmsWaitTime;

    /**
     * Holds the binding created in onCreateView; onDestroyView calls unbind on it, which clears
     * the view fields.
     */
    private Unbinder unbinder;
    /**
     * Created in initViews; shown while a code is requested and closed by the SMS callback, by
     * onModifyResult and by onError.
     */
    Dialog loadingDialog;
    /**
     * Attached to this fragment in initViews and detached in onDestroyView; it delivers update
     * results through onModifyResult and onError.
     */
    ClassModifyPresenter presenter;


    //短信验证等待
    private int waitSeconds;


    /**
     * Must run after the views are bound. Both buttons start disabled and only the listeners
     * attached here turn them on, so an empty form starts with neither action available.
     */
    protected void initViews() {
        loadingDialog = DialogUtils.createLoadingDialog(context);
        lineEtCountry.setClearShow(false);
        lineEtVerificationCode.setPaddingRight((int) getResources().getDimension(R.dimen.dp_100));
        btMainSendSms.setBtnEnable(false);
        btMainLogin.setBtnEnable(false);

        lineEtPhone.setListener(phoneTextListener);
        lineEtVerificationCode.addTextChangedListener(verificationWatcher);
        presenter = new ClassModifyPresenter();
        presenter.attachView(this);

        tvTitle.setVisibility(View.GONE);
    }

    protected void initData() {

    }

    //监听手机号码
    SeparatorPhoneEditText.TextChangeListener phoneTextListener = new SeparatorPhoneEditText.TextChangeListener() {
        @Override
        public void afterTextChanged(Editable editable) {

            // Re-evaluates the fields without toasts: the submit button is enabled only when the
            // phone and the code are both non-empty, and the send button only when the phone is
            // non-empty.
            btMainLogin.setBtnEnable(checkInput(false));
            btMainSendSms.setBtnEnable(lineEtPhone.getText().toString().length() > 0);


        }
    };
    //监听验证码
    private TextWatcher verificationWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Refreshes the clear icon to match the new text, then re-checks the form so clearing
            // the code disables the submit button again.
            lineEtVerificationCode.updateClearIcon(editable);
            btMainLogin.setBtnEnable(checkInput(false));

        }
    };


    /**
     * 注册短信事件回调
     */
    protected void registerSms() {
        // Paired with unregisterEventHandler in onDestroyView; results of getVerificationCode
        // reach smsEventHandler only while it is registered.
        SMSSDK.registerEventHandler(smsEventHandler);
    }

    /**
     * 发送短信验证码
     */
    public void sendVerificationCode() {
        // The area number is the country field with every plus sign removed, so "+44" is sent as
        // "44". The loading dialog stays up until smsEventHandler dismisses it on the main thread.
        SMSSDK.getVerificationCode(lineEtCountry.getText().toString().replace("+", ""), lineEtPhone.getPhoneCode());
        loadingDialog.show();
    }


    /**
     * 显示加载中对话框
     */
    @Override
    public void showLoading() {
        loadingDialog.show();
    }

    /**
     * 隐藏加载中对话框
     */
    @Override
    public void hideLoading() {
        loadingDialog.hide();
    }

    //提交修改的手机号
    private void submitPhoneUpdate() {
        // Builds the presenter request; the area number is stripped of plus signs the same way as
        // in sendVerificationCode, matching the value the code was requested for.
        HttpParameterData.InputParameter inputParameter = new HttpParameterData.InputParameter();
        inputParameter.datatype = "UpdateUserInfo";
        inputParameter.userId = AppState.getInstance().getUser(context).getUserId();
        inputParameter.type = 5;
        inputParameter.phone = lineEtPhone.getPhoneCode();
        inputParameter.areaNumber = lineEtCountry.getText().toString().replace("+", "");
        inputParameter.msgCode = lineEtVerificationCode.getText().toString();
        // The outcome returns asynchronously through onModifyResult or onError, both of which hide
        // the loading dialog.
        presenter.updateUserInfo(inputParameter);
    }


    @Override
    public void onError(Throwable throwable) {
        // Only the dialog is hidden; no toast is shown and any running countdown keeps going.
        hideLoading();
    }


    @Override
    public void onModifyResult(int result) {
        hideLoading();
        // Result codes map to toasts: 1 shows modify_success and also stores the number locally,
        // -2 shows phone_already_register, -3 shows verification_error, and every other value,
        // including 0, shows modify_fail.
        if (result == 1) {
            showToast(R.string.modify_success);
            saveLocalPhone();
        } else if (result == -2) {
            showToast(R.string.phone_already_register);
        } else if (result == -3) {
            showToast(R.string.verification_error);
        } else {
            showToast(R.string.modify_fail);
        }

        //重置短信操作
        resetCountdown();
    }


    //保存本地手机号码
    private void saveLocalPhone() {
        // Writes the new number and area number into the user object held by AppState, then saves
        // that same object through PreferenceUtils so the change is also stored in preferences.
        AppState.getInstance().getUser(context).setUserPhone(lineEtPhone.getPhoneCode());
        AppState.getInstance().getUser(context).setAreaNumber(lineEtCountry.getText().toString().replace("+", ""));

        PreferenceUtils.saveUser(context, AppState.getInstance().getUser(context));
    }

    /**
     * 检查手机号码输入条件是否符合
     */
    private boolean checkInput(boolean showError) {
        //手机号不能为空
        if (lineEtPhone.getText().toString().length() == 0) {
            // The phone is checked first, so when both fields are empty only the phone message
            // appears. The text watchers pass false to avoid a toast on every keystroke, while the
            // submit click passes true.
            if (showError) {
                showToast(R.string.phone_cant_null);
            }
            return false;
        }

        //验证码不能为空
        if (lineEtVerificationCode.getText().toString().length() == 0) {
            if (showError) {
                showToast(R.string.verification_cant_null);
            }
            return false;
        }
        return true;
    }

    /**
     * Required by ClassModifyView but not used on this screen.
     */
    @Override
    public void onClassGroups(List<ClassGroup> classGroups) {

    }

    /**
     * 短信验证的事件回调接口
     */
    EventHandler smsEventHandler = new EventHandler() {
        @Override
        public void afterEvent(final int event, final int result, final Object data) {
            // The callback's values are copied into a Message and handed to a Handler on the main
            // looper, so the dialog, toasts and countdown are touched only from the UI thread.
            Message msg = new Message();
            msg.arg1 = event;
            msg.arg2 = result;
            msg.obj = data;
            new Handler(Looper.getMainLooper(), new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    // Every event closes the loading dialog, but only event 2 is examined further;
                    // other events are ignored after the dismiss.
                    loadingDialog.dismiss();
                    int event = msg.arg1;
                    int result = msg.arg2;
                    Object data = msg.obj;
                    //获取验证码事件
                    if (event == 2) {
                        //验证发送情况
                        if (result == -1) {
                            //回调完成
                            startCountdown();

                        } else {
                            // For any result other than -1 on event 2, data is cast to Throwable.
                            // If its message parses as an SMSError, the detail is toasted and the
                            // parsed JSON is added to the tracked properties; the event and result
                            // are tracked in every case.
                            Properties prop = new Properties();
                            prop.put("event", event);
                            prop.put("result", result);
                            Throwable throwable = (Throwable) data;
                            if (throwable.getMessage() != null) {
                                prop.put("throwable", throwable.toString());
                                SMSError smsError = (SMSError) JsonUtils.jsonStrToObject(throwable.getMessage(), SMSError.class);
                                if (smsError != null) {
                                    prop.put("error", smsError.toJson());
                                    showTextToast(smsError.detail);
                                }
                            }
                            Analytics.trackEvent(getActivity(), "SMSverification", prop);

                        }
                    }
                    // Returning false lets the Handler fall back to its own handleMessage, which
                    // does nothing for a plain Handler.
                    return false;
                }
            }).sendMessage(msg);
        }
    };

    /**
     * 每隔一秒发送消息到Handler
     */
    private void startCountdown() {

        // Swaps the send button for the wait label before the worker starts, so no new code can be
        // requested during the countdown.
        showToast(R.string.sms_send_success);

        tvSmsWaitTime.setVisibility(View.VISIBLE);
        btMainSendSms.setVisibility(View.GONE);

        // The worker sleeps one second per step and sends the remaining seconds, 59 down to 0, to
        // waitHandler. A null waitHandler after onDestroyView ends the loop. resetCountdown
        // setting waitSeconds to 0 ends it after the current sleep, and that step's message then
        // carries 0 or below.
        new Thread(new Runnable() {
            @Override
            public void run() {
                //以60秒为倒计时
                waitSeconds = 60;
                while (waitSeconds > 0) {
                    try {
                        Thread.sleep(1000);
                        waitSeconds--;
                        Message msg = new Message();
                        msg.what = waitSeconds;
                        //发送消息到handler
                        if (waitHandler != null) {
                            waitHandler.sendMessage(msg);
                        } else {
                            break;
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
        // Shows 60 immediately, since the worker's first message only arrives after one second.
        Message msg = new Message();
        msg.what = 60;
        waitHandler.sendMessage(msg);
    }

    /**
     * 重置倒计时
     */
    private void resetCountdown() {
        // Setting waitSeconds to 0 stops the worker loop at its next check; the label is hidden at
        // once and the send button returns for a new request.
        waitSeconds = 0;
        tvSmsWaitTime.setVisibility(View.GONE);
        btMainSendSms.setVisibility(View.VISIBLE);
    }

    /**
     * 显示等待时间
     */
    Handler waitHandler = new Handler() {
        // Runs on the looper of the thread that created the fragment. msg.what is the number of
        // seconds left, so 12 shows please_wait followed by (12S). At 0 or below, the label is
        // hidden and the send button is restored.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            //显示等待时间
            tvSmsWaitTime.setText(getString(R.string.please_wait) + "（" + msg.what + "S)");

            if (msg.what <= 0) {
                tvSmsWaitTime.setVisibility(View.GONE);
                btMainSendSms.setVisibility(View.VISIBLE);
            }
        }
    };

    // The same handler instance, kept so onCreateView can restore waitHandler after a view rebuild.
    private final Handler boundWaitHandler = waitHandler;


    /**
     * Only RESULT_OK results are handled, and super is reached only for them. Request code 9 is
     * the one used to open CountryListActivity, and its result extra replaces the country field
     * text.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //Result_OK正常返回
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 9:
                if (data != null) {
                    String result = data.getStringExtra("result");
                    lineEtCountry.setText(result);
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters: views must be bound before initViews uses them. waitHandler is restored
        // from boundWaitHandler because onDestroyView nulls it; without this, startCountdown after
        // a view rebuild would call sendMessage on null.
        rootView = inflater.inflate(R.layout.fragment_modify_phone, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        waitHandler = boundWaitHandler;
        initViews();
        initData();
        registerSms();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Unregistering the SMS handler and nulling waitHandler stop callbacks and countdown ticks
        // from reaching views that unbind has just cleared.
        super.onDestroyView();
        unbinder.unbind();
        SMSSDK.unregisterEventHandler(smsEventHandler);
        waitHandler = null;
        presenter.detachView();
    }

    /**
     * Handles the four views given click listeners in PhoneFragment_ViewBinding, choosing the
     * action by view id.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.et_country:
                Intent intent = new Intent(getActivity(), CountryListActivity.class);
                // Request code 9 is matched in onActivityResult.
                startActivityForResult(intent, 9);
                break;
            case R.id.bt_login:
                if (!checkInput(true)) {
                    return;
                }

                //提交修改的手机号
                submitPhoneUpdate();
                break;
            case R.id.bt_send_sms:
                // The send button is enabled only while the phone field is non-empty, so this hint
                // covers clicks that reach here while it is disabled.
                if (!btMainSendSms.getEnabled()) {
                    showHint(R.string.phone_cant_null);
                    return;
                }
                sendVerificationCode();

                break;
            case cn.quavero.XGWangYi.R.id.iv_left:
                // Goes back by popping the fragment back stack rather than finishing the activity.
                getFragmentManager().popBackStack();
                break;
            default:
                break;
        }
    }
}
