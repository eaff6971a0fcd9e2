/*
 * Runs the third Wi-Fi setup screen: `initData` starts a `WifiConfigTask` that posts stage codes
 * to `progressHandler`, and `onStepMessage` turns each code into check and spinner visibility. A
 * first failure at stage 1 or 2 opens `WifiConfigConnectDeviceActivity`, and on return `onResume`
 * either restarts the task in retry mode or shows the failure. After stage 3 a 10-second timer
 * posts to `checkHandler`, which marks the last stage and opens the success dialog. The flags
 * `firstConnect`, `step`, `finished` and `cloudWaiting` are shared by the handlers, the Next
 * listener and `onResume` to choose between these paths.
 */
package cn.quavero.study.ui.device;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.quavero.study.R;
import cn.quavero.study.base.BaseFragment;
import cn.quavero.study.listener.OnDialogClickListener;
import cn.quavero.study.task.WifiConfigTask;
import cn.quavero.study.entity.WifiData;
import cn.quavero.study.util.ImageUtil.DialogUtils;
import cn.quavero.study.util.Logger;
import cn.quavero.study.util.NetworkUtil;
import cn.quavero.study.view.AgreementDialog;
import cn.quavero.study.view.ButtonMain;

import java.util.Timer;
import java.util.TimerTask;

public class WifiConfigThreeFragment extends BaseFragment {

    ImageView ivCheck1;

    ImageView ivCheck2;

    ImageView ivCheck3;

    ImageView ivCheck4;

    ProgressBar ivLoading1;

    ProgressBar ivLoading2;

    ProgressBar ivLoading3;

    ProgressBar ivLoading4;

    TextView tvWait;
    ButtonMain btNext;
    private Unbinder binding;
    /**
     * While true, a stage 1 or 2 failure leads to the device-connect screen instead of the failure
     * view, and `onResume` does nothing; the first such failure or a Next press clears it.
     */
    private boolean firstConnect = true;
    private boolean finished = false;
    private boolean cloudWaiting = false;
    /**
     * Failed stage (1 or 2) saved before leaving for the device-connect screen; it stays 0 if Next
     * cancelled the task instead.
     */
    private int step = 0;
    Timer timer = new Timer();
    /**
     * Built without a `Looper`, so it runs on the thread that creates the fragment; only
     * `timeoutTask` sends it message 1.
     */
    Handler checkHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                ivCheck4.setVisibility(View.VISIBLE);
                ivLoading4.setVisibility(View.GONE);
                showSuccessDialog();
            }
            super.handleMessage(msg);
        }
    };
    TimerTask timeoutTask = new TimerTask() {
        @Override
        public void run() {
            Message message = new Message();
            message.what = 1;
            checkHandler.sendMessage(message);
        }
    };
    private WifiData wifiData;
    String deviceSsid;
    String currentSsid;
    private WifiConfigTask connectTask;
    Handler progressHandler = new Handler() {
        public void handleMessage(Message msg) {
            onStepMessage(msg.what);
            super.handleMessage(msg);
        }
    };

    /**
     * The cases have no `break`, so stage 1 marks stages 1 to 3 with `ico_false` and stage 2 marks
     * 2 and 3. Every matched case starts a new `WifiConfigTask`; step 0 changes no icon and starts
     * nothing, leaving only the Finish button.
     */
    private void showFailedStep(int mStep) {
        finished = true;
        btNext.setText(activity.getString(R.string.finish));
        btNext.setBtnEnable(true);
        hideStatusViews();
        ivCheck1.setVisibility(View.VISIBLE);
        ivCheck2.setVisibility(View.VISIBLE);
        ivCheck3.setVisibility(View.VISIBLE);
        switch (mStep) {
            case 1:
                ivCheck1.setImageResource(R.drawable.ico_false);
            case 2:
                ivCheck2.setImageResource(R.drawable.ico_false);
            case 3:
                ivCheck3.setImageResource(R.drawable.ico_false);
                WifiConfigTask wifiConfigTask = new WifiConfigTask(activity, wifiData, true);
                wifiConfigTask.start();
        }
    }

    /**
     * If the phone is now on the device's network, the task restarts with its last argument true
     * and the indicators are cleared for its new codes; otherwise the stage saved in `step` is
     * shown as failed.
     */
    private void checkWifiAndConnect() {
        currentSsid = NetworkUtil.getInstance(getContext()).getCurrentSsid();
        if (deviceSsid.equals(currentSsid)) {
            //重新走一下流程
            String guid = ((WifiConfigActivity) getActivity()).device.getSmartCoreMacAddress();
            // Keeps the characters from index 8 on, upper-cased; a value shorter than 8 characters
            // throws.
            guid = guid.substring(8, guid.length()).toUpperCase();
            connectTask = new WifiConfigTask(activity, progressHandler, guid, wifiData, true);
            connectTask.start();
            hideStatusViews();
        } else {
            showFailedStep(step);
        }
    }

    private void hideStatusViews() {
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

    private void openConnectDevice() {
        Logger.log("into open wifi");
        Intent intentConnect = new Intent(activity, WifiConfigConnectDeviceActivity.class);
        intentConnect.putExtra("deviceWifiName", deviceSsid);
        startActivity(intentConnect);
    }

    protected void initTitleBar() {
        DialogUtils.setTitleBar(activity);
    }


    /**
     * The value stored through `setDeviceWifiName` becomes the `WifiData` password, and the task's
     * codes reach `onStepMessage` through `progressHandler`.
     */
    protected void initData() {
        wifiData = new WifiData(((WifiConfigActivity) getActivity()).getCurrentWifi(), null);
        wifiData.setPasswd(((WifiConfigActivity) getActivity()).getDeviceWifiName());
        String guid = ((WifiConfigActivity) getActivity()).device.getSmartCoreMacAddress();
        guid = guid.substring(8, guid.length()).toUpperCase();
        // A tail of "a1b2" gives "quavero-A1B2", the name `checkWifiAndConnect` compares the
        // phone's network with.
        deviceSsid = "quavero-" + guid;
        connectTask = new WifiConfigTask(activity, progressHandler, guid, wifiData, false);
        connectTask.start();

    }

    protected void initListener() {
        btNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are ignored during the cloud wait, when `timeoutTask` will open the
                // dialog.
                if (cloudWaiting) return;
                if (finished) {
                    getActivity().finish();
                } else {
                    // Cancelling only sets the task's flag; with `firstConnect` false, the next
                    // `onResume` goes through `checkWifiAndConnect`.
                    if (connectTask != null) {
                        btNext.setBtnEnable(false);
                        firstConnect = false;
                        connectTask.cancelled = true;
                        connectTask = null;
                    }
                }
            }
        });
    }

    public void showSuccessDialog() {
        AgreementDialog dialog = new AgreementDialog(getActivity(), this.getString(R.string.config_success_check), false, Gravity.CENTER);
        dialog.setOnDialogClickListener(new OnDialogClickListener() {
            @Override
            public void onDialogClick(int which) {
                // 0 moves to `WifiConfigSuccessFragment`; 1 or 2 reopens `WifiConfigActivity` for
                // the same device and closes this one.
                if (which == 0) {
                    ((WifiConfigActivity) getActivity()).showFragment(new WifiConfigSuccessFragment());
                } else if (which == 2 || which == 1) {
                    Intent wifi_network = new Intent(getActivity(), WifiConfigActivity.class);
                    wifi_network.putExtra("device_id", ((WifiConfigActivity) getActivity()).device.getSmartGuid());
                    startActivity(wifi_network);
                    getActivity().finish();
                }
            }
        });
        dialog.show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_wifi_config_three, container, false);
        binding = ButterKnife.bind(this, rootView);
        initTitleBar();
        initListener();
        initData();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding.unbind();
        // Cancelling discards a pending `timeoutTask`, so `checkHandler` gets no message after the
        // views are unbound.
        timer.cancel();
    }


    @Override
    public void onResume() {
        super.onResume();
        if (!firstConnect) {
            checkWifiAndConnect();
        }
    }

    /**
     * Codes 1, 3, 6 and 9 advance the indicators; 2, 5 and 8 report failure at stages 1, 2 and 3;
     * other codes are ignored. For example, 3 then 6 leaves checks on stages 1 and 2 and a spinner
     * on stage 3.
     */
    private void onStepMessage(int msg) {
        switch (msg) {
            case 1:
                ivLoading1.setVisibility(View.VISIBLE);
                break;
            case 2:
                if (firstConnect) {
                    firstConnect = false;
                    step = 1;
                    openConnectDevice();
                } else {
                    showFailedStep(1);
                }
                break;
            case 3:
                ivCheck1.setVisibility(View.VISIBLE);
                ivLoading1.setVisibility(View.GONE);

                ivLoading2.setVisibility(View.VISIBLE);
                break;
            case 5:
                if (firstConnect) {
                    firstConnect = false;
                    step = 2;
                    openConnectDevice();
                } else {
                    showFailedStep(2);
                }
                break;
            case 6:
                ivCheck2.setVisibility(View.VISIBLE);
                ivLoading2.setVisibility(View.GONE);
                ivLoading3.setVisibility(View.VISIBLE);
                break;
            case 8:
                showFailedStep(3);
                break;
            case 9:
                ivCheck3.setVisibility(View.VISIBLE);
                ivLoading3.setVisibility(View.GONE);
                ivLoading4.setVisibility(View.VISIBLE);
                tvWait.setVisibility(View.VISIBLE);
                // 10 * 1000 ms is 10 seconds; a `TimerTask` can be scheduled only once, so code 9
                // must arrive once per fragment.
                timer.schedule(timeoutTask, 10 * 1000);
                cloudWaiting = true;
                btNext.setBtnEnable(false);

                break;
        }
    }

}
