/*
 * Hosts the Cocos2d-x game screen and connects it to slip printing. Static methods serve actions
 * from the running game. PrintScrip picks a printer through validDevice and asks
 * ShootBirdPresenter for a drift-bottle slip. The ShotDraftListener callbacks then set the static
 * printState, which the game reads back through getPrintState. A returned slip with text is
 * printed over Bluetooth by printScripBle; if the printer is not connected, ConnectDeviceActivity
 * opens, and a result of 1 under request code 11 retries the print. onCreate must run before the
 * static methods, because they rely on the context and presenter it sets.
 */
package cn.quavero.app.draftbottle;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Toast;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.entity.Device;
import cn.quavero.XGWangYi.entity.HttpParameterData;
import cn.quavero.XGWangYi.entity.HttpReturnData;
import cn.quavero.XGWangYi.entity.User;
import cn.quavero.XGWangYi.user.ShootBirdPresenter;
import cn.quavero.XGWangYi.callback.ShotDraftListener;
import cn.quavero.XGWangYi.ui.MainActivity;
import cn.quavero.XGWangYi.ui.device.ConnectDeviceActivity;
import cn.quavero.XGWangYi.ui.print.NotebookActivity;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.DeviceUtils;
import cn.quavero.XGWangYi.utils.UserSession;
import cn.quavero.gtx.GTX;
import cn.quavero.gtx.GTXScripElement;
import cn.quavero.gtx.common.GTXKey;
import cn.quavero.gtx.data.ScripContent;
import cn.quavero.gtx.listener.OnCodeListener;

import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * 游戏画面显示的Activity
 *
 */

public class GameActivity extends Cocos2dxActivity implements ShotDraftListener{
    /**
     * States reported to the game: 1 while a request is pending, 2 when content arrived, 3 for
     * server code -4, 5 for server code -3, and 4 for every other code, error or hideProgress.
     */
    static final int PRINT_WAIT = 1;
    static final int PRINT_COMPLETE = 2;
    static final int PRINT_SYS_NULL = 3;
    static final int PRINT_OVER_TIME = 4;
    static final int SHOOT_NUM_NULL = 5;
    public static String TAG = GameActivity.class.getSimpleName();

    /**
     * Set to this activity in onCreate; the static methods use it for preferences, the session
     * user and toasts, so it is null until the activity has been created.
     */
    static Context context;
    /**
     * Recomputed by every validDevice call; its starting value of true is replaced before
     * PrintScrip reads it.
     */
    static boolean hasDevice = true;
    /**
     * Created and attached in onCreate; PrintScrip sends requests through it, and the results come
     * back to this activity's listener methods.
     */
    private static ShootBirdPresenter presenter;
    private static User user;
    /**
     * Guid of the printer chosen by validDevice; printScripBle looks the device up by this value.
     */
    public static String deviceGuid;
    /**
     * Slip content from the last successful response that had text; printScripBle prints it, both
     * at first and on a retry after connecting.
     */
    public ScripContent msgContent;
    /**
     * Set false when leaving through the back key or exitGame, and true when onUserLeaveHint
     * fires.
     */
    private static boolean isLeaveByHome = true;
    /**
     * Starts at 0 until the first request, then holds one of the PRINT_ constants for the game to
     * poll.
     */
    static int printState;


    /**
     * validDevice runs first so deviceGuid follows the current device list. validDevice never
     * clears deviceGuid, so the check below also requires hasDevice.
     */
    public static void PrintScrip(int i) {        //游戏中打中小鸟后请求打印纸条
        validDevice();
        DebugLog.logMessage(i+"打中小鸟打印纸条" + deviceGuid);
        // With no usable device or guid, no request is sent and printState keeps its previous value.
        if (hasDevice && deviceGuid != null && !deviceGuid.equals("")) {
            printState = PRINT_WAIT;
            HttpParameterData.InputParameter inputParameter = new HttpParameterData.InputParameter();
            // The user is fetched from the session on every request instead of reusing the one
            // read in onCreate.
            user = UserSession.getInstance().getCurrentUser(context);
            inputParameter.token = user.getLoginToken();
            inputParameter.userId = user.getUserId();
            // findDeviceByGuid must return a device for the chosen guid; the request type is 1
            // when is47Device accepts its types and 0 otherwise.
            Device device = DeviceUtils.findDeviceByGuid(deviceGuid);
            if(DeviceUtils.is47Device(device.getTypes())){
                inputParameter.type = 1;
            }else {
                inputParameter.type = 0;
            }
            inputParameter.smartGuid = deviceGuid;
            inputParameter.datatype = "GetDriftBottle";
            // printState stays PRINT_WAIT until shotDraftResult, hideProgress or error overwrites
            // it.
            presenter.shootBird(inputParameter);
        }
    }

    public static void exitGame(){      //游戏中退出游戏
        // Marks this exit as not a Home press, then opens MainActivity with this class's simple
        // name as from_activity.
        isLeaveByHome = false;
        Intent intent = new Intent(Cocos2dxActivity.getContext(), MainActivity.class);
        intent.putExtra("from_activity", TAG);
        Cocos2dxActivity.getContext().startActivity(intent);
        DebugLog.logMessage("exitGame");
    }

    public static String getPrintDevice(){
        // savaPrintDevice writes this value under draftPrintDevice in the same preferences file;
        // null means no printer has been saved.
        SharedPreferences sp=context.getSharedPreferences("cn.quavero.XGWangYi", Context.MODE_PRIVATE);
        String printDeviceString = sp.getString("draftPrintDevice", null);
        DebugLog.logMessage("获取漂流纸条设备信息："+printDeviceString);
        return printDeviceString;
    }
/* 打印状态，取值为PRINT_WAIT到SHOOT_NUM_NULL（1-5） */
    public static int getPrintState() {
        DebugLog.logMessage("getPrintState()获取打印状态被调用：" + printState);
        return printState;
    }

    public static boolean getSound() {
        SharedPreferences sp=context.getSharedPreferences("cn.quavero.XGWangYi", Context.MODE_PRIVATE);
        // Sound defaults to on when draftGameSound has never been written.
        return sp.getBoolean("draftGameSound", true);
    }

    public static boolean getSoundEnable() {
        return getSound();
    }

    public static void startNewActivity(int i){     //游戏中开启新Activity
        // Codes 0, 1 and 2 open the settings, notebook and my-slips screens; any other value does
        // nothing.
        switch (i){
            case 0:     //游戏设置
                Intent intent0 = new Intent(Cocos2dxActivity.getContext(), DraftBottleSettingActivity.class);
                Cocos2dxActivity.getContext().startActivity(intent0);
                break;
            case 1:      //记事本
                Intent intent = new Intent(Cocos2dxActivity.getContext(), NotebookActivity.class);
                intent.putExtra("from_activity", GameActivity.class.getSimpleName());
                Cocos2dxActivity.getContext().startActivity(intent);
                break;
            case 2:     //我的纸条
                Intent intent2 = new Intent(Cocos2dxActivity.getContext(), MyDraftScripActivity.class);
                intent2.putExtra("to_print_draft", false);
                Cocos2dxActivity.getContext().startActivity(intent2);
                break;
                default:
                    break;
        }
    }
    /**
     * 校验设备，选出用于打印漂流纸条的设备
     * @return 是否有可用设备
     */
    public static boolean validDevice() {
        DebugLog.logMessage("validDevice()");
        // hasDevice is reset first, so it stays false when the device list is null or empty,
        // whatever was saved.
        hasDevice = false;
        String printDeviceString = getPrintDevice();
        List<Device> deviceList = UserSession.deviceList;
        if (printDeviceString!=null&&!printDeviceString.equals("")) {
            // The saved value must have at least two comma-separated fields; the second field is
            // taken as the guid.
            String[] split = printDeviceString.split(",");
            String guid = split[1];
            if (deviceList != null && deviceList.size() > 0) {
                // Each non-matching device sets the first device's guid as a fallback, and a match
                // overwrites it and ends the loop. Example: list [A, B] with B saved gives A after
                // the first pass, then B; with C saved, the result stays A.
                for (Device device : deviceList){
                    if (device.getSmartGuid().equals(guid)){
                        hasDevice = true;
                        deviceGuid = guid;
                        break;
                    }else {
                        deviceGuid = deviceList.get(0).getSmartGuid();
                        hasDevice = true;
                    }
                }
            }
        }else{
            // With nothing saved, the first device in the session list is used.
            if (deviceList != null && deviceList.size() > 0) {
                deviceGuid = deviceList.get(0).getSmartGuid();
                hasDevice = true;
            }
        }
        return hasDevice;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // These static fields are assigned before super.onCreate, so they are in place before the
        // base class's setup runs.
        context = this;
        MainActivity.instance = this;
        presenter = new ShootBirdPresenter();
        presenter.attachView(this);
        user=UserSession.getInstance().getCurrentUser(context);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStop() {
        DebugLog.logMessage("GameActivity onStop");
        super.onStop();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens MainActivity with a slide animation; super.onKeyDown is never called, and
        // false is returned for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            isLeaveByHome = false;
            Intent i = new Intent(this, MainActivity.class);
            i.putExtra("from_activity", TAG);
            this.startActivity(i);
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }
        return false;
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {
        // The end of the progress state is reported to the game as PRINT_OVER_TIME, replacing any
        // earlier value.
        printState = PRINT_OVER_TIME ;
    }

    @Override
    public void error(Throwable e) {
        // A failed request is reported to the game as PRINT_OVER_TIME.
        printState = PRINT_OVER_TIME;
    }

    @Override
    public void shotDraftResult(HttpReturnData.DecryptionData returnData) {
        // Code 1 means content came back, -4 and -3 have their own states, and any other code
        // counts as a timeout.
        switch (returnData.code) {
            case 1:  //返回内容
                printState = PRINT_COMPLETE;
                List<GTXScripElement> textList = returnData.msgContent.textList;
                // A null or empty text list still reports PRINT_COMPLETE, but nothing is printed
                // and msgContent keeps its old value.
                if(textList!=null&&textList.size()>0){
                    msgContent = returnData.msgContent;
                    printScripBle();
                }
                break;
            case -4:
                printState = PRINT_SYS_NULL;
                break;
            case -3:    //-3、没有足够的发射量
                printState = SHOOT_NUM_NULL;
                break;
            default:
                printState = PRINT_OVER_TIME;
                break;
        }
    }


    @Override
    protected void onDestroy() {
        DebugLog.logMessage("GameActivity onDestroy");
        super.onDestroy();
    }


    @Override
    protected void onResume() {
        DebugLog.logMessage("GameActivity onResume");
        super.onResume();
    }
    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        isLeaveByHome = true;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Request code 11 is the ConnectDeviceActivity launch in printScripBle. A result extra of
        // 1 retries printing msgContent; a missing extra defaults to -1 and does nothing.
        if(requestCode==11&&intent!=null){
            int result=intent.getIntExtra("result",-1);
            if(result==1){
                printScripBle();
            }
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }
    public void printScripBle() {     //打印文本纸条
        // The device is looked up again from deviceGuid on each call. A connected Bluetooth device
        // prints; otherwise the connect screen opens.
        Device device = DeviceUtils.findDeviceByGuid(deviceGuid);
        if (DeviceUtils.isConnectedDevice(device.getBlueTooth())) {
            if (DeviceUtils.isType702Group(device.getTypes()) || DeviceUtils.isType704Group(device.getTypes())) {
                // 将最后一个元素替换为logo
                GTXScripElement four7Logo = new GTXScripElement(GTXKey.ICON_ID.GUGU_LOGO_G4, GTXKey.PRINT.ICON);
                // This changes the stored msgContent in place, so a retry after connecting swaps
                // the last element again. The list must hold at least one element, which
                // shotDraftResult ensures before storing it.
                List<GTXScripElement> textList = msgContent.textList;
                textList.remove(textList.size()-1);
                msgContent.addGTXScripElement(four7Logo);
            }
            List<GTXScripElement> textList = msgContent.textList;
            DebugLog.logMessage("logo:" + textList.get(textList.size() - 1));
            // printMixing reports back through returnResult; success, timeout and any other code
            // each show a long toast built with the static context.
            GTX.printMixing(new OnCodeListener() {
                @Override
                public void returnResult(int code) {
                    if (code == GTXKey.RESULT.COMMON_SUCCESS) {
                        Toast.makeText(context, "打印成功", Toast.LENGTH_LONG).show();
                    } else if (code == GTXKey.RESULT.COMMON_TIME_OUT) {
                        Toast.makeText(context, "打印超时", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(context, "打印失败", Toast.LENGTH_LONG).show();
                    }

                }
            }, msgContent.textList, null);
        } else {
            // The connect screen gets type 2 and the device as JSON; its result returns to
            // onActivityResult under request code 11.
            Intent intent = new Intent(context, ConnectDeviceActivity.class);
            intent.putExtra("type",2);
            intent.putExtra("json",device.toJson());
            startActivityForResult(intent,11);
        }
    }
    @SuppressLint("CommitPrefEdits")
    public void savaPrintDevice(String printDevice) {
        SharedPreferences sp = getSharedPreferences("cn.quavero.XGWangYi", MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("draftPrintDevice", printDevice);
        editor.commit();
    }
}
