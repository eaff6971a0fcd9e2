/*
 * Runs the device side of network setup. startConnect reads the home network credentials from
 * WifiConfigActivity and builds the device hotspot name from the stored device's MAC. It then
 * starts a WifiConnectThread that posts step codes to stepHandler, and updateStepView turns them
 * into four rows of checkmark and spinner. Code 9 schedules a 10-second timer whose message on
 * finalStepHandler completes row 4 and opens the success dialog. After the first failure a manual
 * hotspot screen opens, and on the next resume checkConnection either restarts the thread or shows
 * the failure. The flags canRetry, checkDone, waiting and finished tie these paths to the next
 * button.
 */
package cn.quavero.XGWangYi.ui.device;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.base.BaseFragment;
import cn.quavero.XGWangYi.entity.WifiData;
import cn.quavero.XGWangYi.listener2.OnIndexChangedListener;
import cn.quavero.XGWangYi.thread.WifiConnectThread;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.NetworkUtil;
import cn.quavero.XGWangYi.utils.dialog.DialogFactory;
import cn.quavero.XGWangYi.view.ButtonMain;
import cn.quavero.XGWangYi.view.TwoButtonDialog;

import java.util.Timer;
import java.util.TimerTask;

public class WifiConfigThreeFragment extends BaseFragment {

    TextView tvWait;
    ImageView ivCheck1;
    ImageView ivCheck2;
    ImageView ivCheck3;
    ImageView ivCheck4;
    ProgressBar ivLoading1;
    ProgressBar ivLoading2;
    ProgressBar ivLoading3;
    ProgressBar ivLoading4;
    ButtonMain btNext;
    private WifiData wifiData;
    String currentSsid;
    String targetSsid;
    private Unbinder unbinder;

    private WifiConnectThread connectThread;
    private boolean canRetry = true;//first failure falls back to manual hotspot connection
    private boolean finished = false;//flag for final
    private boolean waiting = false;//flag for disable next step
    private boolean checkDone = false;//flag for checkConnection already run after fallback or cancel

    /**
     * Set to 1 for step code 2 and to 2 for step code 5 before the manual fallback.
     * checkConnection shows it if the hotspot was not joined; it stays 0 after a cancel, and
     * showFailureResult then returns without marking anything.
     */
    private int failReason = 0;


    /**
     * A Timer takes each TimerTask only once and is unusable after cancel, so a second schedule of
     * timeoutTask throws IllegalStateException, which updateStepView catches.
     */
    Timer timer = new Timer();

    //最后一步超时,连接成功
    Handler finalStepHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only what 1, sent by timeoutTask, is handled; it marks row 4 done and asks the user
            // to confirm.
            if (msg.what == 1) {
                ivCheck4.setVisibility(View.VISIBLE);
                ivLoading4.setVisibility(View.GONE);
                showSuccessDialog();
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Runs on the Timer's own thread, which must not touch views, so it only posts to
     * finalStepHandler.
     */
    TimerTask timeoutTask = new TimerTask() {
        @Override
        public void run() {
            Message msg = new Message();
            msg.what = 1;
            finalStepHandler.sendMessage(msg);
        }
    };

    /**
     * Receives the step codes that WifiConnectThread sends as msg.what.
     */
    Handler stepHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Skips messages that arrive while the fragment is not attached, whose views may no
            // longer be bound.
            if (!isAdded()) return;
            updateStepView(msg.what);
        }
    };

    /**
     * 手动连接后走这个方法
     *
     */
    private void checkConnection() {

        // Relies on targetSsid from startConnect. If the phone is now on the device hotspot, a new
        // thread is started with true as its last argument and all rows are hidden for its
        // updates; otherwise the remembered failReason is shown.
        currentSsid = NetworkUtil.getInstance(getContext()).getCurrentSsid();
        // 设备热点连接成功
        if (targetSsid.equals(currentSsid)) {
            DebugLog.logMessage("checkWifiFromManual currentSSID:" + currentSsid);
            WifiConfigActivity activity = (WifiConfigActivity) getActivity();
            String mac = WifiConfigActivity.currentDevice.getSmartCoreMacAddress();
            // Same suffix as in startConnect: the characters from index 8 on, upper-cased.
            mac = mac.substring(8, mac.length()).toUpperCase();
            connectThread = new WifiConnectThread(mActivity, stepHandler, mac, wifiData, true);

            connectThread.start();

            hideAllSteps();
        // 连接失败
        } else {

            showFailureResult(failReason);
        }
    }

    /**
     * 进度条的变化
     *
     * @param status
     */
    private void updateStepView(int status) {
        DebugLog.logMessage("startStepView ()" + status);
        // Codes 1, 3, 6 and 9 move the rows forward. Codes 2 and 5 are failures that allow one
        // manual fallback, code 8 fails straight at step 3, and any other code is ignored.
        switch (status) {
            case 1:
                ivLoading1.setVisibility(View.VISIBLE);

                break;
            case 3:
                ivCheck1.setVisibility(View.VISIBLE);
                ivLoading1.setVisibility(View.GONE);

                ivLoading2.setVisibility(View.VISIBLE);
                break;
            case 6:
                ivCheck2.setVisibility(View.VISIBLE);
                ivLoading2.setVisibility(View.GONE);

                ivLoading3.setVisibility(View.VISIBLE);
                break;
            case 9:
                ivCheck3.setVisibility(View.VISIBLE);
                ivLoading3.setVisibility(View.GONE);

                ivLoading4.setVisibility(View.VISIBLE);
                tvWait.setVisibility(View.VISIBLE);
                try {
                    // 10 * 1000 ms gives 10 seconds after code 9 before row 4 is taken as done.
                    timer.schedule(timeoutTask, 10 * 1000);
                } catch (IllegalStateException ise) {
                    ise.printStackTrace();
                }

                // While waiting is true, clicks on the next button are ignored and the button is
                // disabled.
                waiting = true;

                btNext.setBtnEnable(false);
                break;


            case 5:
                DebugLog.logMessage("链接设备失败 MASSAG_WHAT_CONNECT_FAIL " + canRetry);
                // canRetry is shared by both failure kinds, so only the first failure of either
                // kind falls back; a later one goes straight to the failure view.
                if (canRetry) {
                    canRetry = false;
                    failReason = 2;
                    openManualConnect();
                } else {
                    showFailureResult(2);
                }
                break;
            case 2:
                DebugLog.logMessage("查找不到设备 MASSAG_WHAT_SCAN_FAIL " + canRetry);
                if (canRetry) {
                    canRetry = false;
                    failReason = 1;
                    openManualConnect();
                } else {
                    showFailureResult(1);
                }
                break;
            case 8:
                showFailureResult(3);
                break;

        }
    }

    /**
     * 手动连接
     */
    private void openManualConnect() {
        DebugLog.logMessage("跳转至手动连接wifi into open wifi");
        // Passes the hotspot name as deviceWifiName. Returning from that activity resumes this
        // fragment, where canRetry is now false and onResume runs checkConnection.
        Intent intent = new Intent(mActivity, WifiConfigConnectDeviceActivity.class);
        intent.putExtra("deviceWifiName", targetSsid);
        startActivity(intent);
    }

    protected void startConnect() {
        //wifi信息
        WifiConfigActivity activity = ((WifiConfigActivity) getActivity());
        // The SSID and password are the ones WifiConfigTwoFragment stored on the activity.
        wifiData = new WifiData(activity.getSsid(), null);
        wifiData.setPasswd(activity.getPassword());
        // 设备mac地址
        WifiConfigActivity wifiConfigActivity = (WifiConfigActivity) getActivity();
        String mac = WifiConfigActivity.currentDevice.getSmartCoreMacAddress();
        // Without a MAC no hotspot name can be built, so the activity closes here and targetSsid
        // stays unset.
        if (TextUtils.isEmpty(mac)) {
            showToast("设备信息不完整,请联系官方开发者");
            getActivity().finish();
            return;
        }
        // the device hotspot name ends with the MAC address from index 8 on
        mac = mac.substring(8, mac.length()).toUpperCase();

        // Type 501 uses the "Cubinote-" prefix and anything else "quavero-". With suffix "89AB"
        // the result is "quavero-89AB".
        if (WifiConfigActivity.currentDevice.getTypes() == 501) {
            targetSsid = "Cubinote-" + mac;
        }else {
            targetSsid = "quavero-" + mac;
        }
        // Started with false here, and with true from checkConnection after a manual join.
        connectThread = new WifiConnectThread(mActivity, stepHandler, mac, wifiData, false);

        connectThread.start();
    }

    protected void bindListeners() {

        btNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks do nothing while the last step is pending. After a failure, finished
                // makes the button close the activity.
                if (waiting) return;
                if (finished) {
                    //完成所有操作，关闭了事
                    getActivity().finish();
                } else {
                    // Cancelling only sets the thread's cancelled flag and drops the reference.
                    // Resetting canRetry and checkDone makes the next onResume run checkConnection
                    // once.
                    if (connectThread != null) {
                        btNext.setBtnEnable(false);
                        canRetry = false;
                        checkDone = false;
                        connectThread.cancelled = true;
                        connectThread = null;
                    }
                }
            }
        });
    }

    public void showSuccessDialog() {
        TwoButtonDialog dialog= new TwoButtonDialog(getActivity(),
                getString(R.string.config_success_check), false, Gravity.CENTER);
        dialog.setOnDialogClickListener(new OnIndexChangedListener() {
            @Override
            public void onIndexChanged(int index) {
                // Index 0 moves on to WifiConfigSuccessFragment. Index 1 or 2 restarts
                // WifiConfigActivity with the device GUID as device_id and closes this activity;
                // any other index does nothing.
                if (index == 0) {
                    ((WifiConfigActivity) getActivity()).switchFragment(new WifiConfigSuccessFragment());
                } else if (index == 2 || index == 1) {
                    Intent intent = new Intent(getActivity(), WifiConfigActivity.class);
                    WifiConfigActivity activity = (WifiConfigActivity)getActivity();
                    intent.putExtra("device_id", WifiConfigActivity.currentDevice.getSmartGuid());
                    startActivity(intent);
                    getActivity().finish();
                }
            }

        });
        dialog.show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_wifi_config_three, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        applyWindowStyle();
        bindListeners();
        startConnect();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Cancelling the timer drops a pending timeout, and clearing both handlers drops queued
        // messages, so none reach the now-null views. The thread is only flagged as cancelled, not
        // interrupted.
        timer.cancel();
        finalStepHandler.removeCallbacksAndMessages(null);
        stepHandler.removeCallbacksAndMessages(null);
        if (connectThread != null && connectThread.isAlive()) {
            connectThread.cancelled = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // On the first resume canRetry is true, so nothing is checked. After the fallback opens or
        // a cancel, the next resume checks once.
        if (!canRetry && !checkDone) {
            checkDone = true;
            checkConnection();
        }

    }

    protected void applyWindowStyle() {
        DialogFactory.createLoadingDialog(mActivity);
    }

    /**
     * 显示连接失败状态
     *
     */
    private void showFailureResult(int failReason) {
        // finished turns the next button into a close button, labelled with the finish string.
        finished = true;
        btNext.setText(mActivity.getResources().getString(R.string.finish));
        btNext.setBtnEnable(true);
        hideAllSteps();
        ivCheck1.setVisibility(View.VISIBLE);
        ivCheck2.setVisibility(View.VISIBLE);
        ivCheck3.setVisibility(View.VISIBLE);
        // The cases fall through: reason 1 marks steps 1 to 3 as false, 2 marks steps 2 and 3, and
        // 3 marks only step 3. Any other value returns before the thread below is started.
        switch (failReason) {
            case 1:
                ivCheck1.setImageResource(R.drawable.ico_false);
            case 2:
                ivCheck2.setImageResource(R.drawable.ico_false);
            case 3:
                ivCheck3.setImageResource(R.drawable.ico_false);
                break;
            default:
                return;

        }
        // Every marked failure also starts a WifiConnectThread through its three-argument
        // constructor, with no handler.
        new WifiConnectThread(mActivity, wifiData, true).start();
    }

    private void hideAllSteps() {
        // Clears every row and the wait hint, so callers then show only what applies.
        ivCheck1.setVisibility(View.GONE);
        ivCheck2.setVisibility(View.GONE);
        ivCheck3.setVisibility(View.GONE);
        ivCheck4.setVisibility(View.GONE);

        ivLoading1.setVisibility(View.GONE);
        ivLoading2.setVisibility(View.GONE);
        ivLoading3.setVisibility(View.GONE);
        ivLoading4.setVisibility(View.GONE);

        tvWait.setVisibility(View.GONE);
    }
}
