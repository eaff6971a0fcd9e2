/*
 * Shows a printer warning built from the int pair in the intent extra device_state, whose first
 * element is the battery state and second the paper and temperature sub state. init chooses
 * between a one-line message and a set of rows, and calls finish when both values are normal. The
 * confirm button either just closes or first interrupts printing and clears the print queue. init
 * runs again from onNewIntent, so an open warning updates to the newest state.
 */
package cn.quavero.XGWangYi.ui.print;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.ButterKnife;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.base.BaseActivity;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.PrintManager;
import cn.quavero.gtx.GTX;
import cn.quavero.gtx.common.GTXKey;

public class WarningActivity extends BaseActivity {

    TextView tvTrips;
    TextView tvSure;
    LinearLayout llMoreState;
    LinearLayout llOverTemp;
    LinearLayout llLowBattery;
    LinearLayout llOutOfPaper;
    /**
     * Set by init from the intent and read by the button's click handler, so the button acts on
     * the latest state.
     */
    private int subState;
    private int deviceState;
    /**
     * Registered for the local broadcast device_state_normal in onCreate and unregistered in
     * onDestroy; on receipt it only logs the action.
     */
    private BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            DebugLog.logInfo("action " + intent.getAction());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wraing);
        ButterKnife.bind(this);
        setStatusBar(this);
        setListener();
        init();
        LocalBroadcastManager.getInstance(this).registerReceiver(stateReceiver, new IntentFilter("device_state_normal"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(stateReceiver);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // init reads getIntent(), so the new intent must be stored first or the old extras would
        // be shown again.
        setIntent(intent);
        init();
    }

    @Override
    protected void setListener() {
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only low battery with a normal sub state just closes; every other state also
                // interrupts the print through GTX and clears the PrintManager queue before
                // closing.
                if (subState == GTXKey.DEVICE_STATE.NORMAL && deviceState == GTXKey.DEVICE_STATE.LOW_BATTERY) {
                    finish();
                } else {
                    GTX.interruptPrint();
                    PrintManager.getInstance(WarningActivity.this).clearQueue();
                    finish();
                }
            }
        });
    }

    @Override
    protected void init() {
        // A missing extra falls back to normal battery and normal sub state, which finishes the
        // activity below.
        int[] paperState = getIntent().getIntArrayExtra("device_state");
        if (paperState == null) {
            paperState = new int[]{GTXKey.DEVICE_STATE.NORMAL_BATTERY, GTXKey.DEVICE_STATE.NORMAL};
        }
        boolean needLowPowerWarning = PrintManager.getInstance(this).needLowBatteryWarning;
        deviceState = paperState[0];
        subState = paperState[1];
        DebugLog.logInfo("paperState   >>>>>  " + subState + "   " + deviceState);

        // sub state: 0 normal, 1 out of paper, 2 over temperature, 3 out of paper and over temperature
        if (deviceState == GTXKey.DEVICE_STATE.NORMAL_BATTERY) {
            // With normal battery, one problem shows a single tvTrips message, while paper and
            // temperature together switch to the rows, hiding the low-battery row. A battery value
            // other than the two checked here, or an unlisted sub state, leaves the views
            // untouched.
            switch (subState) {
                case GTXKey.DEVICE_STATE.NORMAL:
                    DebugLog.logInfo("normal finish activity");
                    finish();
                    break;
                case GTXKey.DEVICE_STATE.NO_PAPER:
                    String no_paper = getString(R.string.device_no_paper);
                    llMoreState.setVisibility(View.GONE);
                    tvTrips.setVisibility(View.VISIBLE);
                    tvTrips.setText(no_paper);
                    break;
                case GTXKey.DEVICE_STATE.OVER_TEMP:
                    String over_temp = getString(R.string.device_over_temp);

                    llMoreState.setVisibility(View.GONE);
                    tvTrips.setVisibility(View.VISIBLE);
                    tvTrips.setText(over_temp);
                    break;
                case GTXKey.DEVICE_STATE.NO_PAPER_AND_OVER_TEMP:
                    llMoreState.setVisibility(View.VISIBLE);
                    tvTrips.setVisibility(View.GONE);
                    llLowBattery.setVisibility(View.GONE);
                    llOverTemp.setVisibility(View.VISIBLE);
                    llOutOfPaper.setVisibility(View.VISIBLE);
                    break;
            }
        } else if (deviceState == GTXKey.DEVICE_STATE.LOW_BATTERY) {         //低电量
            DebugLog.logInfo("低电量");

            // With low battery, only a normal sub state uses the tvTrips message; otherwise the
            // low-battery row shows beside whichever paper and temperature rows apply. Example:
            // {LOW_BATTERY, NO_PAPER} shows the out-of-paper and low-battery rows and hides the
            // over-temperature row.
            switch (subState) {
                case GTXKey.DEVICE_STATE.NORMAL:
                    String low_power = getString(R.string.device_low_power);
                    llMoreState.setVisibility(View.GONE);
                    tvTrips.setVisibility(View.VISIBLE);
                    tvTrips.setText(low_power);
                    break;
                case GTXKey.DEVICE_STATE.NO_PAPER:

                    llMoreState.setVisibility(View.VISIBLE);
                    tvTrips.setVisibility(View.GONE);
                    llOutOfPaper.setVisibility(View.VISIBLE);
                    llLowBattery.setVisibility(View.VISIBLE);
                    llOverTemp.setVisibility(View.GONE);
                    break;
                case GTXKey.DEVICE_STATE.OVER_TEMP:

                    llMoreState.setVisibility(View.VISIBLE);
                    tvTrips.setVisibility(View.GONE);
                    llOutOfPaper.setVisibility(View.GONE);
                    llLowBattery.setVisibility(View.VISIBLE);
                    llOverTemp.setVisibility(View.VISIBLE);
                    break;
                case GTXKey.DEVICE_STATE.NO_PAPER_AND_OVER_TEMP:

                    llMoreState.setVisibility(View.VISIBLE);
                    tvTrips.setVisibility(View.GONE);
                    llOutOfPaper.setVisibility(View.VISIBLE);
                    llLowBattery.setVisibility(View.VISIBLE);
                    llOverTemp.setVisibility(View.VISIBLE);
                    break;
            }

        }
    }

    /**
     * Does nothing; the views are bound by ButterKnife.bind in onCreate.
     */
    @Override
    protected void findViewById() {

    }

    @Override
    protected void reLayout() {

    }
}
