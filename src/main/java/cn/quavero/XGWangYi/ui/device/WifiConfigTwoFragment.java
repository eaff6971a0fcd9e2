/*
 * Lets the user confirm the phone's current Wi-Fi network and type its password before setup
 * continues. A receiver registered in onCreateView forwards network and Wi-Fi state changes to
 * wifiHandler, which re-reads the SSID and updates the label, the hint and the next button.
 * Networks that are unknown, empty, named with the quavero- prefix or judged to be 5 GHz leave the
 * button disabled. A click stores the SSID and password on WifiConfigActivity and switches to
 * WifiConfigThreeFragment. onDestroyView unbinds the views and unregisters the receiver.
 */
package cn.quavero.XGWangYi.ui.device;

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

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.base.BaseFragment;
import cn.quavero.XGWangYi.entity.NetworkConnectChangedReceiver;
import cn.quavero.XGWangYi.utils.CommonUtils;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.NetworkUtil;
import cn.quavero.XGWangYi.utils.dialog.DialogFactory;
import cn.quavero.XGWangYi.view.ButtonMain;
import cn.quavero.XGWangYi.view.LineEditText;

import java.util.List;

public class WifiConfigTwoFragment extends BaseFragment {


    LineEditText lineWifiPassword;
    ButtonMain btNext;
    TextView tvCurrentWifi;
    TextView tvHint;
    private NetworkConnectChangedReceiver wifiReceiver;
    /**
     * null means no usable network, and the click handler returns early on it.
     */
    String currentSsid = null;

    private Unbinder unbinder;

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

            // The button follows the password length only; the click handler re-checks currentSsid
            // and the band, so typing alone does not move the flow on.
            if (s.length() > 0) {
                btNext.setBtnEnable(true);
            } else {
                btNext.setBtnEnable(false);
            }
        }
    };
    public Handler wifiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Codes 1 and 4 from NetworkConnectChangedReceiver trigger a refresh; other codes are
            // ignored.
            switch (msg.what) {
                case 1:
                case 4:
                    refreshCurrentWifi();
                    break;
            }
        }
    };

    private void refreshCurrentWifi() {
        currentSsid = NetworkUtil.getInstance(getContext()).getCurrentSsid();


        // Each rejecting branch disables the button and returns before the 5 GHz check.
        if (currentSsid == null) {
            btNext.setBtnEnable(false);
            tvCurrentWifi.setText(R.string.none);
            tvHint.setText(R.string.wifi_connect_hint);
            Toast.makeText(getActivity(),getString(R.string.wifi_connect_hint),Toast.LENGTH_SHORT).show();
            return;
        } else if ("<unknown ssid>".compareTo(currentSsid) == 0 || "0x".compareTo(currentSsid) == 0 || currentSsid.length() < 1){
            btNext.setBtnEnable(false);
            currentSsid = null;
            tvCurrentWifi.setText(R.string.none);
            tvHint.setText(R.string.wifi_connect_hint);
            Toast.makeText(getActivity(),getString(R.string.wifi_connect_hint),Toast.LENGTH_SHORT).show();
            return;
        } else if (currentSsid.startsWith("quavero-")) {
            // The printer's own network is no home network: treated like none.
            btNext.setBtnEnable(false);
            currentSsid = null;
            tvCurrentWifi.setText(R.string.none);
            tvHint.setText(R.string.wifi_connect_hint);
            return;
        } else {

            btNext.setBtnEnable(true);
            tvCurrentWifi.setText(currentSsid);

        }

        // Reached only for a usable network. A 5 GHz one opens WifiConfig5gHintActivity with
        // request code 19.
        if (is5GWifi()) {
            tvHint.setText(R.string.wifi_limit);
            btNext.setBtnEnable(false);

            Intent intent = new Intent(getActivity(), WifiConfig5gHintActivity.class);
            startActivityForResult(intent, 19);

        } else {
            tvHint.setText("");
            btNext.setBtnEnable(true);
        }
    }

    protected void setupInitialState() {
        // The button stays disabled until refreshCurrentWifi accepts a network or a password is
        // typed.
        DialogFactory.createLoadingDialog(mActivity);
        btNext.setBtnEnable(false);
    }

    protected void registerWifiReceiver() {
        wifiReceiver = new NetworkConnectChangedReceiver(wifiHandler);
        IntentFilter wifiFilter = new IntentFilter();
        wifiFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        wifiFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        wifiFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        mActivity.registerReceiver(wifiReceiver, wifiFilter);
    }

    public boolean is5GWifi() {
        DebugLog.logMessage("is5G WIFI ");
        WifiInfo currentWifi = NetworkUtil.getInstance(getContext()).getWifiInfo();
        int frequency;
        String currentFrequency = "";
        // Before Lollipop WifiInfo has no getFrequency, so the frequency comes from the scan
        // result whose BSSID and SSID match. getSSID returns the name in quotes, so the first and
        // last characters are stripped.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            List<ScanResult> wifiList = NetworkUtil.getInstance(getContext()).getWifiManager().getScanResults();
            for (ScanResult scanResult : wifiList) {
                if (scanResult.BSSID.equalsIgnoreCase(currentWifi.getBSSID()) && scanResult.SSID.equalsIgnoreCase(currentWifi.getSSID().substring(1, currentWifi.getSSID().length() - 1))) {
                    frequency = scanResult.frequency;
                    currentFrequency = frequency + "";
                    break;
                }
            }
        } else {
            currentSsid = NetworkUtil.getInstance(getContext()).getCurrentSsid();
            DebugLog.logMessage("isWifiFor5G（）当前Wifi:"+currentWifi.toString());
            frequency = currentWifi.getFrequency();
            currentFrequency = frequency + "";
        }
        // Both conditions are needed: the frequency must start with 5 and the SSID must end in
        // "5g", in any case. Quoted "Home_5G" at 5180 becomes "home_5g" and gives true; a network
        // named "Home" at 5180 gives false, as does any network at 2412.
        if (currentFrequency.startsWith("5") && currentWifi != null) {
            String ssid = currentWifi.getSSID();
            if (ssid != null && ssid.length() >= 3) {
                ssid = ssid.substring(1, ssid.length() - 1);
                if (ssid.length() >= 3) {
                    ssid = ssid.toLowerCase();
                    ssid = ssid.substring(ssid.length() - 2);
                    if (ssid != null && ssid.equals("5g")) {
                        return true;
                    }
                }
            }
        } else {
            return false;
        }
        return false;
    }

    protected void bindListeners() {
        lineWifiPassword.addTextChangedListener(passwordWatcher);

        btNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // refreshCurrentWifi found no usable network.
                if (null == currentSsid) return;
                // The band is checked again on click. Otherwise the SSID and password are stored
                // on the activity, where WifiConfigThreeFragment.startConnect reads them back.
                if (is5GWifi()) {
                    Intent intent = new Intent(getActivity(), WifiConfig5gHintActivity.class);
                    startActivityForResult(intent, 19);
                } else {
                    ((WifiConfigActivity) getActivity()).setSsid(currentSsid);
                    ((WifiConfigActivity) getActivity()).setPassword(lineWifiPassword.getText().toString());
                    DebugLog.logMessage("设置用户名密码"+((WifiConfigActivity) getActivity()).getSsid());
                    ((WifiConfigActivity) getActivity()).setCurrentFragment(new WifiConfigThreeFragment());
                    CommonUtils.hideSoftKeyboard(mActivity,lineWifiPassword);
                }
            }
        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_wifi_config_two, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        DebugLog.logMessage("  WifiConfigTwoFragment    >>> ");
        setupInitialState();
        bindListeners();
        // Registered after the views are bound, because refreshCurrentWifi touches them.
        // onCreateView never calls it directly, so the first display also depends on the
        // receiver's messages.
        registerWifiReceiver();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Pairs with the registration in onCreateView; unregistering a receiver that was never
        // registered throws IllegalArgumentException.
        mActivity.unregisterReceiver(wifiReceiver);
    }


}
