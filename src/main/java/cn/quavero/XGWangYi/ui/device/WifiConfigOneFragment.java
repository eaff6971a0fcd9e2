/*
 * First Wi-Fi setup step: it plays an animated hint image and keeps the next button disabled until
 * the user ticks a check row. paperChecked holds the tick state; the row toggles it and every
 * onResume clears it again. When ticked, next hands a new WifiConfigTwoFragment to
 * WifiConfigActivity.setCurrentFragment.
 */
package cn.quavero.XGWangYi.ui.device;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.base.BaseFragment;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.dialog.DialogFactory;
import cn.quavero.XGWangYi.view.ButtonMain;

public class WifiConfigOneFragment extends BaseFragment {
    private Unbinder unbinder;
    ImageView ivHintCheck;
    ImageView ivWifiHint;
    LinearLayout llHintCheck;
    ButtonMain btNext;

    boolean paperChecked;

    /**
     * The view fields are set only by ButterKnife.bind, so the three setup calls must come after
     * it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_wifi_config_one, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        resetCheckState();
        bindClickListeners();
        startHintAnimation();

        return rootView;
    }

    protected void resetCheckState() {
        DialogFactory.createLoadingDialog(context);
        btNext.setBtnEnable(false);
    }

    /**
     * The image in ivWifiHint must be an AnimationDrawable, or the cast throws.
     */
    protected void startHintAnimation() {
        //图片开始动画
        AnimationDrawable animationDrawable = (AnimationDrawable) ivWifiHint.getDrawable();
        animationDrawable.start();
    }


    protected void bindClickListeners() {
        btNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DebugLog.logMessage("isCheckPaper:" + paperChecked);
                // The flag is checked again as well as the disabled button, so an unticked click
                // does nothing. The cast requires the host to be WifiConfigActivity.
                if (paperChecked) {
                    WifiConfigTwoFragment wifiConfigTwoFragment = new WifiConfigTwoFragment();
                    ((WifiConfigActivity) getActivity()).setCurrentFragment(wifiConfigTwoFragment);
                }
            }
        });

        // Flips the icon, the flag and the button together so they never disagree.
        llHintCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (paperChecked) {
                    ivHintCheck.setImageResource(R.drawable.standby_checkbox_unchecked);
                    paperChecked = false;
                    btNext.setBtnEnable(paperChecked);
                } else {
                    ivHintCheck.setImageResource(R.drawable.standby_checkbox_checked);
                    paperChecked = true;
                    btNext.setBtnEnable(paperChecked);
                }
            }
        });
    }


    /**
     * After unbind the view fields are null, so nothing may touch them once the view is destroyed.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Returning to this step, for example by popping back from step two, always requires ticking
     * the row again.
     */
    @Override
    public void onResume() {
        super.onResume();
        ivHintCheck.setImageResource(R.drawable.standby_checkbox_unchecked);
        paperChecked = false;
        btNext.setBtnEnable(paperChecked);
    }

}
