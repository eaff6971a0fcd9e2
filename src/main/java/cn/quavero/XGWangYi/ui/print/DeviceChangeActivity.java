/*
 * Lets the user pick a print device from UserSession.deviceList and returns the chosen index to
 * the caller. init checks the device whose guid arrived in the CurrentDevice extra and remembers
 * its index; tapping an item, the confirm text, the close icon or the back key all finish with
 * RESULT_OK and that index under DeviceSelect. Choosing another device opens AddDeviceActivity
 * with request code 16; when it returns OK the list is reloaded, the first device is stored as the
 * draft print device, and the screen closes with index 0.
 */
package cn.quavero.XGWangYi.ui.print;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.adapter.DeviceSelectAdapter;
import cn.quavero.XGWangYi.base.BaseActivity;
import cn.quavero.XGWangYi.entity.Device;
import cn.quavero.XGWangYi.ui.device.AddDeviceActivity;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.DeviceUtils;
import cn.quavero.XGWangYi.utils.UserSession;

import java.util.ArrayList;
import java.util.List;

public class DeviceChangeActivity extends BaseActivity {


    TextView tvTitle;
    TextView tvRight;
    ImageView ivFinish;
    RecyclerView mRecyclerView;

    TextView tvOtherDevice;

    public static String currentDeviceExtra = "CurrentDevice";
    public static String deviceSelectExtra = "DeviceSelect";
    DeviceSelectAdapter deviceAdapter;
    /**
     * Index returned to the caller; stays 0 when no device matches the incoming guid.
     */
    private int selectedPosition = 0;
    List<Device> devices;

    @Override
    protected void findViewById() {
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText(R.string.sure);
    }

    @Override
    protected void init() {
        Intent intent  = getIntent();
        String currentDeviceGuid = intent.getStringExtra(currentDeviceExtra);

        DebugLog.logMessage("currentGuid:"+currentDeviceGuid);

        // Loads the shared list only if it has not been filled yet; the local copy below is what
        // the adapter shows.
        if(UserSession.deviceList == null) {
            DeviceUtils.loadDevices(this);
        }

        devices = new ArrayList<>();
        devices.addAll(UserSession.deviceList);
        for(int i=0; i<devices.size(); i++){
            // A match checks that device and records its index, every other device is unchecked;
            // if several match, the last index wins, and with no match all stay unchecked while 0
            // is returned.
            if(devices.get(i).getSmartGuid().equals(currentDeviceGuid)) {
                devices.get(i).setCheck(true);
                selectedPosition = i;
            } else {
                devices.get(i).setCheck(false);
            }
        }

        DebugLog.logMessage("pos:"+selectedPosition);

        deviceAdapter = new DeviceSelectAdapter(devices);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(deviceAdapter);
    }

    /**
     * Stored as 'coreName,guid' under draftPrintDevice; commit writes synchronously on the calling
     * thread.
     */
    @SuppressLint("CommitPrefEdits")
    public void savaPrintDevice(String deviceStr) {
        SharedPreferences settings = getSharedPreferences("cn.quavero.XGWangYi", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("draftPrintDevice", deviceStr);
        // Commit the edits!
        editor.commit();
    }

    /**
     * Every exit path goes through here, so the caller always gets RESULT_OK with the current
     * index.
     */
    private void finishWithSelection(){
        Intent returnIntent  = new Intent();
        returnIntent.putExtra(deviceSelectExtra, selectedPosition);
        setResult(Activity.RESULT_OK, returnIntent);
        finish();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 假如是返回键
        if (keyCode == KeyEvent.KEYCODE_BACK ) {
            finishWithSelection();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than OK, e.g. the add screen being cancelled, leaves this screen open
        // unchanged.
        switch (resultCode){
            case Activity.RESULT_OK:
                break;
            default:
                return;
        }

        if(requestCode == 16 && resultCode == Activity.RESULT_OK) {
            // After adding, the first device of the reloaded list becomes the selection, e.g. list
            // [A, B] saves A's 'name,guid' and returns 0.
            selectedPosition = 0;

            if(UserSession.deviceList == null) {
                DeviceUtils.loadDevices(this);
            }

            devices = new ArrayList<>();
            devices.addAll(UserSession.deviceList);

            // An empty list skips saving but still finishes with index 0.
            if(devices.size() > 0) {
                savaPrintDevice(devices.get(selectedPosition).getSmartCoreName() + "," + devices.get(selectedPosition).getSmartGuid());
            }

            finishWithSelection();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_change);
        ButterKnife.bind(this);
        reLayout();
        // init must run before setListener, which attaches to the adapter created in init.
        init();
        setListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void reLayout() {
        tvTitle.setText(R.string.please_select_gugu_device);
    }

    @Override
    protected void setListener() {
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithSelection();
            }
        });


        ivFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithSelection();
            }
        });

        tvOtherDevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(DeviceChangeActivity.this , AddDeviceActivity.class);

                startActivityForResult(intent, 16);
            }
        });
        deviceAdapter.setOnItemChildClickListener(new com.chad.library.adapter.base.BaseQuickAdapter.OnItemChildClickListener() {

            @Override
            public void onItemChildClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {

                // Checks only the tapped device, refreshes the list and closes at once, returning
                // this position.
                selectedPosition = position;
                for(Device device: devices){
                    device.setCheck(false);
                }
                devices.get(position).setCheck(true);
                deviceAdapter.notifyDataSetChanged();

                finishWithSelection();
            }
        });
    }
}
