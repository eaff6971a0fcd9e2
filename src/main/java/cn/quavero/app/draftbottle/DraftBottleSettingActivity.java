/*
 * Settings screen for the drift-bottle game, with a sound switch and the printer used for it, both
 * kept in the private SharedPreferences file "cn.quavero.XGWangYi". onCreate runs findViewById,
 * init and setListener in that order, so the views exist before init fills them and the listeners
 * attach last. The chosen printer is stored under "draftPrintDevice" as "name,guid" and mirrored
 * in mDeviceInfo and guid. The guid is handed to DeviceChangeActivity, and the index that screen
 * returns picks the new device from UserSession.deviceList. Both exits start GameActivity and
 * finish this screen.
 */
package cn.quavero.app.draftbottle;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.quavero.XGWangYi.base.BaseActivity;
import cn.quavero.XGWangYi.entity.Device;
import cn.quavero.XGWangYi.ui.print.DeviceChangeActivity;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.DeviceUtils;
import cn.quavero.XGWangYi.utils.UserSession;
import cn.quavero.XGWangYi.R;

import java.util.ArrayList;

public class DraftBottleSettingActivity extends BaseActivity {
    private String TAG = DraftBottleSettingActivity.class.getSimpleName();
    private TextView tvBack;
    private TextView tvTitle;
    private TextView tvRight;
    private ImageView ivBack;

    private LinearLayout llSetDevice;
    private ImageView ivSetSound;//声音开关
    private TextView tvDevice;//工作打印机名字
    private TextView tvVoice;

    /**
     * Working copy of UserSession.deviceList, rebuilt by initDevice; the entry matching the saved
     * printer is marked with setCheck.
     */
    ArrayList<Device> deviceList =null;
    private TextView tv_hint_setdevice;


    /**
     * guid is the smart guid of the current printer and is sent to DeviceChangeActivity;
     * mDeviceInfo is the last "name,guid" string read or saved.
     */
    String guid, mDeviceInfo;

    @Override
    protected void findViewById() {
        tvBack = (TextView) findViewById(R.id.tv_left);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvRight = (TextView) findViewById(R.id.tv_right);
        ivBack = (ImageView) findViewById(R.id.iv_back);

        tvTitle.setText(getString(cn.quavero.XGWangYi.R.string.settings));
        tvBack.setVisibility(View.GONE);
        ivBack.setVisibility(View.VISIBLE);
        tvRight.setVisibility(View.GONE);

        llSetDevice = (LinearLayout) this.findViewById(cn.quavero.XGWangYi.R.id.ll_set_device);
        //设置声音
        ivSetSound = (ImageView) this.findViewById(cn.quavero.XGWangYi.R.id.iv_set_sound);
        //设置打印机
        tvDevice = (TextView) this.findViewById(cn.quavero.XGWangYi.R.id.tv_device);

        tv_hint_setdevice = (TextView) this.findViewById(cn.quavero.XGWangYi.R.id.tv_hint_setdevice);
        tvVoice = (TextView) this.findViewById(cn.quavero.XGWangYi.R.id.tv_isoppen);

    }

    /**
     * 获取打印的设备
     */
    public String getPrintDevice() {
        // Returns the stored "name,guid" string, or null when no printer has been saved yet, which
        // initDevice treats as first use.
        SharedPreferences preferences = getSharedPreferences("cn.quavero.XGWangYi", MODE_PRIVATE);
        return preferences.getString("draftPrintDevice", null);
    }

    /**
     * 获取声音状态
     */
    public boolean getSound() {
        SharedPreferences preferences = getSharedPreferences("cn.quavero.XGWangYi", MODE_PRIVATE);
        // Defaults to true, so sound counts as on until the user turns it off.
        return preferences.getBoolean("draftGameSound", true);
    }

    @Override
    protected void init() {
        // The value read is written back, which stores the default true explicitly on first
        // launch; the switch image and label then follow it.
        if (getSound()) {
            savaSound(true);
            ivSetSound.setImageResource(cn.quavero.XGWangYi.R.drawable.icon_switch_on);
            tvVoice.setText(cn.quavero.XGWangYi.R.string.open);
        } else {
            savaSound(false);
            ivSetSound.setImageResource(cn.quavero.XGWangYi.R.drawable.icon_switch_off);
            tvVoice.setText(cn.quavero.XGWangYi.R.string.close);
        }
        initDevice();
    }

    public void initDevice() {
        // DeviceUtils.loadDevices is relied on to fill UserSession.deviceList, since the next
        // lines copy from it.
        if (UserSession.deviceList == null) {
            DeviceUtils.loadDevices(DraftBottleSettingActivity.this);
        }

        deviceList = new ArrayList<Device>();
        deviceList.addAll(UserSession.deviceList);

        mDeviceInfo = getPrintDevice();//获取之前保存好的飞屏设备
        if (null != mDeviceInfo) {
            // Index 1 of the comma split is the guid, matching the "name,guid" format written by
            // savaPrintDevice.
            guid = mDeviceInfo.split(",")[1];
            DebugLog.logMessage("用户已经设置过设备");
            if (deviceList != null && deviceList.size() > 0) {
                // Looks for the saved guid; a match is checked, shown and saved again, then the
                // method returns. If the last entry also fails to match, the first device becomes
                // the printer instead. Example: saved guid g2 with devices [g1, g3] compares g1,
                // then finds no match at g3 (the last index), and saves "name of g1,g1".
                for (int i = 0; i < deviceList.size(); i++) {
                    if (deviceList.get(i).getSmartGuid().equals(mDeviceInfo.split(",")[1])) {
                        deviceList.get(i).setCheck(true);
                        tvDevice.setVisibility(View.VISIBLE);
                        tvDevice.setText(deviceList.get(i).getSmartCoreName());
                        savaPrintDevice(deviceList.get(i).getSmartCoreName() + "," + deviceList.get(i).getSmartGuid());
                        return;
                    } else {
                        DebugLog.logMessage("当前设备信息与之前保存过的设备信息不匹配时");
                        if (i == deviceList.size() - 1) {
                            tvDevice.setVisibility(View.VISIBLE);
                            tvDevice.setText(deviceList.get(0).getSmartCoreName());
                            deviceList.get(0).setCheck(true);
                            DebugLog.logMessage("不匹配设置默认设备");
                            savaPrintDevice(deviceList.get(0).getSmartCoreName() + "," + deviceList.get(0).getSmartGuid());
                        }
                    }
                }

            } else {
                //没有可用设备
                tvDevice.setVisibility(View.GONE);
            }
        } else {
            DebugLog.logMessage("设置默认设备");
            // No printer saved yet, so the first device becomes the default and its guid is kept
            // for DeviceChangeActivity.
            if (deviceList != null && deviceList.size() > 0) {
                //有可用的设备
                tvDevice.setVisibility(View.VISIBLE);
                tvDevice.setText(deviceList.get(0).getSmartCoreName());
                savaPrintDevice(deviceList.get(0).getSmartCoreName() + "," + deviceList.get(0).getSmartGuid());
                guid = deviceList.get(0).getSmartGuid();
            } else {
                //没有设备
                tvDevice.setVisibility(View.GONE);
            }
        }

    }

    @SuppressLint("CommitPrefEdits")
    public void savaPrintDevice(String deviceInfo) {
        DebugLog.logMessage("保存漂流瓶打印设备信息：" + deviceInfo);
        mDeviceInfo = deviceInfo;
        SharedPreferences preferences = getSharedPreferences("cn.quavero.XGWangYi", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("draftPrintDevice", mDeviceInfo);
        // commit writes synchronously, so the value is stored before the next read by
        // getPrintDevice.
        editor.commit();
    }

    @SuppressLint("CommitPrefEdits")
    public void savaSound(boolean deviceSound) {
        SharedPreferences preferences = getSharedPreferences("cn.quavero.XGWangYi", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("draftGameSound", deviceSound);
        editor.commit();
    }

    @Override
    protected void setListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the back icon and the hardware back key return to GameActivity.
                startActivity(GameActivity.class);
                finish();
            }
        });
        llSetDevice.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                //跳转到设备修改
                Intent intent = new Intent(DraftBottleSettingActivity.this, DeviceChangeActivity.class);
                // The current guid tells DeviceChangeActivity which device is active; request code
                // 15 is matched in onActivityResult.
                intent.putExtra(DeviceChangeActivity.currentDeviceExtra, guid);
                DebugLog.logMessage("跳转 DeviceChangeActivity：" + guid);
                startActivityForResult(intent, 15);
            }
        });

        ivSetSound.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The state is read from preferences on each click rather than from a field, so
                // the switch flips whatever was last saved.
                if (getSound()) {//打开的
                    savaSound(false);
                    tvVoice.setText(cn.quavero.XGWangYi.R.string.close);
                    ivSetSound.setImageResource(cn.quavero.XGWangYi.R.drawable.icon_switch_off);
                } else {//关闭的时候
                    savaSound(true);
                    tvVoice.setText(cn.quavero.XGWangYi.R.string.open);
                    ivSetSound.setImageResource(cn.quavero.XGWangYi.R.drawable.icon_switch_on);
                }

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //从设备修改页面返回
        if (requestCode == 15) {
            DebugLog.logMessage("切换设备成功");
            // A cancelled or failed result leaves the saved printer unchanged.
            if (resultCode == RESULT_OK) {
                // initDevice() rebuilds deviceList from UserSession.deviceList first, so its first
                // entries are in the same order and deviceList.get(index) is the same device as
                // UserSession.deviceList.get(index).
                initDevice();
                // Index of the chosen device in UserSession.deviceList, 0 when the extra is
                // absent.
                int index = data.getIntExtra(DeviceChangeActivity.deviceSelectExtra, 0);
                if (UserSession.deviceList != null && UserSession.deviceList.size() > 0) {

                    guid = UserSession.deviceList.get(index).getSmartGuid();

                    tvDevice.setVisibility(View.VISIBLE);
                    tvDevice.setText(UserSession.deviceList.get(index).getSmartCoreName());

                    //重新设置
                    deviceList.addAll(UserSession.deviceList);
                    // Built in the same "name,guid" form that initDevice splits on the next
                    // launch.
                    mDeviceInfo = deviceList.get(index).getSmartCoreName() + "," + deviceList.get(index).getSmartGuid();
                    savaPrintDevice(deviceList.get(index).getSmartCoreName() + "," + deviceList.get(index).getSmartGuid());

                }
            }
        }
    }

    /**
     * No layout adjustment is done for this screen.
     */
    @Override
    protected void reLayout() {

    }

    @Override
    protected void onCreate(Bundle arg0) {
        // setContentView must come before findViewById, and init needs the widgets found there;
        // super.onCreate runs last.
        setContentView(cn.quavero.XGWangYi.R.layout.activity_draft_bottle_setting);
        findViewById();
        init();
        setListener();
        super.onCreate(arg0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {// 设定返回键功能

        // Finishes this screen and opens GameActivity, then still lets the base class handle the
        // key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {// 如果按下的是返回键
            finish();
            startActivity(GameActivity.class);
        }
        return super.onKeyDown(keyCode, event);
    }

}
