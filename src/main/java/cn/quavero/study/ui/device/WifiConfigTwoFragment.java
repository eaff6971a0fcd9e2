/*
 * Lets the user pick the phone's current Wi-Fi network and type its password before
 * `WifiConfigThreeFragment` runs. A `NetworkConnectChangedReceiver` registered on view creation
 * posts to `wifiHandler`, which calls `updateCurrentWifi` to validate the network and gate the
 * Next button; the password watcher also gates it. Next stores the SSID and password in
 * `WifiConfigActivity`, or sends a 5 GHz network to `WifiConfig5gHintActivity` with request code
 * 19.
 */
package cn.quavero.study.ui.device;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.quavero.study.R;
import cn.quavero.study.base.BaseFragment;
import cn.quavero.study.entity.NetworkConnectChangedReceiver;
import cn.quavero.study.util.ActivityHelper;
import cn.quavero.study.util.ImageUtil.DialogUtils;
import cn.quavero.study.util.Logger;
import cn.quavero.study.util.NetworkUtil;
import cn.quavero.study.view.ButtonMain;
import cn.quavero.study.view.LineEditText;

import java.util.List;

public class WifiConfigTwoFragment extends BaseFragment {

    LineEditText lineWifiPassword;

    ButtonMain btNext;

    TextView tvCurrentWifi;

    TextView tvHint;
    private Unbinder binding;
    private NetworkConnectChangedReceiver networkReceiver;

    /**
     * Null whenever no usable network is connected; Next checks it before doing anything.
     */
    String currentSsid = null;
    private TextWatcher passwordWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            lineWifiPassword.updateClearIcon(s);
            // Enabled for any non-empty password; `updateCurrentWifi` also sets this flag, so
            // whichever of the two runs last wins.
            btNext.setBtnEnable(s.length() > 0);
        }
    };

    /**
     * Three cases leave no network: a null SSID; the placeholders "<unknown ssid>" or "0x", or an
     * empty name; and a name with the device prefix. Only the first two show the toast, and in
     * each one `currentSsid` ends null and Next is disabled.
     */
    private void updateCurrentWifi() {

        currentSsid = NetworkUtil.getInstance(getContext()).getCurrentSsid();
        if (currentSsid == null) {
            btNext.setBtnEnable(false);
            tvCurrentWifi.setText(R.string.none);
            tvHint.setText(R.string.wifi_connect_hint);
            Toast.makeText(getActivity(), getString(R.string.wifi_connect_hint), Toast.LENGTH_SHORT).show();
        } else if (("<unknown ssid>".compareTo(currentSsid) == 0) || ("0x".compareTo(currentSsid) == 0) || currentSsid.length() < 1) {
            btNext.setBtnEnable(false);
            currentSsid = null;
            tvCurrentWifi.setText(R.string.none);
            tvHint.setText(R.string.wifi_connect_hint);
            Toast.makeText(getActivity(), getString(R.string.wifi_connect_hint), Toast.LENGTH_SHORT).show();
        } else {
            // A name with the device's prefix is treated like no usable network.
            if (!currentSsid.startsWith("quavero-")) {
                btNext.setBtnEnable(true);
                tvCurrentWifi.setText(currentSsid);
                // A 5 GHz network keeps Next disabled and opens the hint screen at once.
                if (is5GhzNetwork()) {
                    tvHint.setText(R.string.wifi_limit);
                    btNext.setBtnEnable(false);
                    startActivityForResult(new Intent(getActivity(), WifiConfig5gHintActivity.class), 19);
                } else {
                    tvHint.setText("");
                    btNext.setBtnEnable(true);
                }
            } else {
                btNext.setBtnEnable(false);
                currentSsid = null;
                tvCurrentWifi.setText(R.string.none);
                tvHint.setText(R.string.wifi_connect_hint);
            }
        }
    }

    public Handler wifiHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            // Codes 1 and 4 re-read the network; 3 and any other code do nothing.
            switch (msg.what) {
                case 1:
                    updateCurrentWifi();
                    break;
                case 3:
                    break;
                case 4:
                    updateCurrentWifi();
                    break;
            }
        }

        ;
    };

    protected void initTitleBar() {
        DialogUtils.setTitleBar(activity);
        // Next stays disabled until a network is accepted or a password is typed.
        btNext.setBtnEnable(false);
    }

    protected void registerNetworkReceiver() {
        // The receiver is handed `wifiHandler`, so network changes reach `updateCurrentWifi` on
        // the thread that created the handler.
        networkReceiver = new NetworkConnectChangedReceiver(wifiHandler);
        //注册当wifi状态发生改变的广播监听register
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        activity.registerReceiver(networkReceiver, filter);
    }

    /**
     * Below API 21 the frequency comes from the scan result matching the connected BSSID and the
     * quote-stripped SSID; from API 21 it comes straight from `WifiInfo`, and `currentSsid` is
     * also refreshed. For SSID "\"Home_5G\"" at 5180 MHz, "Home_5G" lower-cases to "home_5g" and
     * ends in "5g", and "5180" starts with "5", so the result is true; at 2437 MHz it is false.
     */
    public boolean is5GhzNetwork() {
        WifiInfo info = NetworkUtil.getInstance(getContext()).getWifiInfo();
        // Stays empty when no scan result matches, which makes the result false.
        String frequency = "";
        if (android.os.Build.VERSION.SDK_INT < 21) {
            List<ScanResult> results = NetworkUtil.getInstance(getContext()).getWifiManager().getScanResults();
            for (ScanResult result : results) {
                if (result.BSSID.equalsIgnoreCase(info.getBSSID())) {
                    if (result.SSID.equalsIgnoreCase(info.getSSID().substring(1, info.getSSID().length() - 1))) {
                        frequency = "" + result.frequency;
                        break;
                    }
                }
            }
        } else {
            currentSsid = NetworkUtil.getInstance(getContext()).getCurrentSsid();
            Logger.log("当前Wifi:" + info.toString());
            frequency = "" + info.getFrequency();
        }
        // 5 GHz only when the frequency starts with 5 and the SSID ends with "5g"
        return frequency.startsWith("5") && info != null && info.getSSID() != null && info.getSSID().length() >= 3 && info.getSSID().substring(1, info.getSSID().length() - 1).length() >= 3 && "5g".equals(info.getSSID().substring(1, info.getSSID().length() - 1).toLowerCase().substring(info.getSSID().substring(1, info.getSSID().length() - 1).toLowerCase().length() - 2));
    }

    protected void initListener() {
        lineWifiPassword.addTextChangedListener(passwordWatcher);
        btNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (currentSsid == null) {
                    return;
                }

                // A 5 GHz network opens the hint screen. Otherwise the SSID and the typed text go
                // into `WifiConfigActivity`, the text via `setDeviceWifiName`, which
                // `WifiConfigThreeFragment` reads back as the `WifiData` password.
                if (is5GhzNetwork()) {
                    Intent intent = new Intent(getActivity(), WifiConfig5gHintActivity.class);
                    startActivityForResult(intent, 19);
                } else {
                    ((WifiConfigActivity) getActivity()).setCurrentWifi(currentSsid);
                    ((WifiConfigActivity) getActivity()).setDeviceWifiName(lineWifiPassword.getText().toString());
                    Logger.log("设置用户名密码" + ((WifiConfigActivity) getActivity()).getCurrentWifi());
                    ((WifiConfigActivity) getActivity()).showFragment(new WifiConfigThreeFragment());
                    ActivityHelper.hideSoftInput(activity, lineWifiPassword);
                }
            }
        });
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_wifi_config_two, container, false);
        binding = ButterKnife.bind(this, rootView);
        initTitleBar();
        initListener();
        // Registered after binding because `wifiHandler` writes to the bound views;
        // `onDestroyView` unregisters it, so each view creation pairs one register with one
        // unregister.
        registerNetworkReceiver();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding.unbind();
        activity.unregisterReceiver(networkReceiver);
    }
}
