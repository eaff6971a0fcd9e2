/*
 * First step of the device Wi-Fi setup, where the user must tick a confirmation checkbox before
 * Next is enabled. onCreateView binds views, disables Next, installs the listeners and starts the
 * Wi-Fi hint animation. Tapping the checkbox row toggles checkPaper together with the icon and
 * Next's enabled state. When checkPaper is true, Next adds WifiConfigTwoFragment through the host
 * WifiConfigActivity.
 */
package cn.quavero.study.ui.device;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.quavero.study.R;
import cn.quavero.study.base.BaseFragment;
import cn.quavero.study.util.ImageUtil.DialogUtils;
import cn.quavero.study.util.Logger;
import cn.quavero.study.view.ButtonMain;

public class WifiConfigOneFragment extends BaseFragment {
    ImageView ivHintCheck;
    ImageView ivWifiHint;
    LinearLayout llHintCheck;
    ButtonMain btNext;
    boolean checkPaper;//是不是装了纸
    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView, after which the
     * view fields are null.
     */
    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_wifi_config_one, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        initButton();
        setListeners();

        startWifiAnimation();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    protected void initButton() {
        DialogUtils.dismiss(context);

        btNext.setBtnEnable(false);
    }

    protected void startWifiAnimation() {
        // The image's drawable must be an AnimationDrawable, or this cast throws
        // ClassCastException while the view is being created.
        AnimationDrawable animationDrawable = (AnimationDrawable) ivWifiHint.getDrawable();
        animationDrawable.start();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume clears the flag, unticks the box and disables Next until the box is ticked again.
        checkPaper = false;
        ivHintCheck.setImageResource(R.drawable.standby_checkbox_unchecked);
        btNext.setBtnEnable(false);
    }

    protected void setListeners() {
        btNext.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Logger.log("isCheckPaper:" + checkPaper);
                // Rechecks the flag even though the button is disabled while it is false, so a
                // stray click does nothing.
                if (checkPaper) {
                    // The host must be a WifiConfigActivity, otherwise this cast throws.
                    WifiConfigActivity activity = (WifiConfigActivity) getActivity();
                    WifiConfigTwoFragment fragment = new WifiConfigTwoFragment();
                    activity.addFragment(fragment);
                }
            }
        });

        llHintCheck.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Flag, icon and button change together so they stay in step; the first tap checks
                // and enables Next, and the second unchecks and disables it.
                if (checkPaper) {
                    ivHintCheck.setImageResource(R.drawable.standby_checkbox_unchecked);
                    checkPaper = false;
                    btNext.setBtnEnable(false);
                } else {
                    ivHintCheck.setImageResource(R.drawable.standby_checkbox_checked);
                    checkPaper = true;
                    btNext.setBtnEnable(true);
                }
            }
        });
    }
}
