/*
 * Describes one print device: its Bluetooth address and name, model code (types), print speed,
 * firmware version, and on/off values for LED and buzzer. The model code drives two derived
 * display values. getSmartCoreName maps known codes to fixed model names. getPrintDeepShow turns
 * the speed into a low, medium or high label, with a different speed scale for models that
 * DeviceUtils.is210Device accepts. getSmartCoreName also writes its answer into smartCoreName, so
 * a name set by a constructor or setter survives only for codes the switch does not list.
 */
package cn.quavero.XGWangYi.entity;

import android.content.Context;
import android.text.TextUtils;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.base.JsonUtils;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.DeviceUtils;

public class Device extends JsonUtils {

    String smartCoreMacAddress;
    String remark;
    int trip;
    int speed;
    int smartCoreID;
    String smartCoreSWVersion;
    /**
     * Initial display name, kept until a constructor, setSmartCoreName or getSmartCoreName
     * replaces it.
     */
    String smartCoreName = "咕咕机";
    String smartGuid;
    String blueTooth;
    String blueName;
    String createdate;
    boolean isOnline;
    int smartCoreLevel;
    int led;
    int buz;
    int smartCoreIntVersion;
    int isAutoPrint;
    boolean isCheck;
    int status;
    int types;

    public Device() {

    }


    public String getBlueName() {
        return blueName;
    }

    public String getBlueTooth() {
        return blueTooth;
    }

    public int getBuz() {
        return buz;
    }

    public int getLed() {
        return led;
    }

    public String getPrintDeepShow(Context context){
        // Only the three listed speeds give a label. For example, speed 8 reads medium on a device
        // is210Device accepts but unknown on any other, where medium is 17.
        if (DeviceUtils.is210Device(types)){
            if (this.speed == 5){
                return context.getString(R.string.print_low);
            }else if (this.speed == 8){
                return context.getString(R.string.print_medium);
            }else if (this.speed == 10){
                return context.getString(R.string.print_high);
            }else {
                return context.getString(R.string.unknown);
            }
        }else {
            if (this.speed == 15){
                return context.getString(R.string.print_low);
            }else if (this.speed == 17){
                return context.getString(R.string.print_medium);
            }else if (this.speed == 20){
                return context.getString(R.string.print_high);

            }else {
                return context.getString(R.string.unknown);
            }

        }
    }
    public String getSmartCoreMacAddress() {
        return smartCoreMacAddress;
    }

    public String getSmartCoreName() {

        // Decimal text of the code, used only by the prefix checks in the default branch.
        String type = types+"";
        DebugLog.logInfo(" types " + types + " getSmartCoreName:" + smartCoreName);

        // Each listed code overwrites smartCoreName; 704 and 710 share one name.
        switch (types){
            case 1:
                smartCoreName="咕咕机 G1";
                break;
            case 2:
                smartCoreName="咕咕机 G2";
                break;
            case 701:
                smartCoreName="咕咕机 GO";
                break;
            case 702:
                smartCoreName="咕咕机 G4";
                break;
            case 707:
                smartCoreName="咕咕机 G4HD";
                break;
            case 703:
                smartCoreName="有道 G4";
                break;
            case 407:
                smartCoreName="有道 GT1";
                break;
            case 401:
                smartCoreName="咕咕机 GT1";
                break;
            case 705:
                smartCoreName="咕咕机 G5";
                break;
            case 704:
            case 710:
                smartCoreName="咕咕机 G5SE";
                break;
            case 706:
                smartCoreName="咕咕机 GOPro";
                break;
            case 501:
                smartCoreName="咕咕机 Cubi";
                break;
            case 210:
                smartCoreName="Toaster";
                break;
            case 713:
                smartCoreName="口袋打印机 YDO032";
                break;
            case 708:
                smartCoreName="JIANYIBEE G4HD";
                break;
            case 722:
                smartCoreName="口袋打印机 YDO041";
                DebugLog.logInfo("smartCoreName  ------- "+smartCoreName);
                break;
            case 725:
                smartCoreName="口袋打印机 YDO042";
                DebugLog.logInfo("smartCoreName  ------- "+smartCoreName);
                break;
                default:
                    // For unlisted codes, a non-empty Bluetooth name wins and is returned without
                    // touching smartCoreName. Otherwise a code whose text starts with 1 gets the
                    // same name as code 1, and one starting with 2 gets the name of code 2; for
                    // example, 15 and 250. Other codes, such as 0, keep whatever smartCoreName
                    // already held.
                    if (!TextUtils.isEmpty(blueName)){
                        return blueName;
                    }else {
                        if (type.startsWith("1")){
                            smartCoreName="咕咕机 G1";
                        }
                        if (type.startsWith("2")){
                            smartCoreName="咕咕机 G2";
                        }
                    }
                    break;
        }
        return smartCoreName;
    }

    public String getSmartCoreSWVersion() {
        return smartCoreSWVersion;
    }

    public String getSmartGuid() {
        // Never returns null: a missing guid reads as empty text.
        if (smartGuid==null){
            return "";
        }else {
            return smartGuid;
        }
    }

    public int getSpeed() {
        return speed;
    }

    public int getTypes() {
        return types;
    }

    public String getVersionShow(){
        // The stored version is a whole number in tenths: "25" shows as V2.5 and "30" as V3.0. The
        // text must parse as an integer, since Integer.valueOf throws NumberFormatException
        // otherwise. Null or empty gives empty text.
        if (!TextUtils.isEmpty(smartCoreSWVersion)){
            return "V" + Integer.valueOf(smartCoreSWVersion)/10f;
        }else {
            return "";
        }
    }

    public boolean isBuzzerOn() {
        // Only the value 1 counts as on; 0 or any other value reads as off, and isLedOn uses the
        // same rule.
        return buz==1;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public boolean isLedOn() {
        return led == 1;
    }

    public boolean isOnline() {
        return isOnline;
    }

    public void setBlueName(String blueName) {
        this.blueName = blueName;
    }

    public void setBuz(int buz) {
        this.buz = buz;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public void setLed(int led) {
        this.led = led;
    }

    public void setSmartCoreName(String smartCoreName) {
        this.smartCoreName = smartCoreName;
    }

    public void setSmartCoreSWVersion(String smartCoreSWVersion) {
        this.smartCoreSWVersion = smartCoreSWVersion;
    }

    public void setSmartGuid(String smartGuid) {
        this.smartGuid = smartGuid;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    /**
     * The MAC goes into blueTooth, not smartCoreMacAddress. deviceName becomes the initial
     * smartCoreName, which getSmartCoreName replaces for listed codes.
     */
    public Device(String deviceMac, int types, String deviceName) {
        this.blueTooth = deviceMac;
        this.types = types;
        this.smartCoreName = deviceName;
    }
    /**
     * types stays 0, so getSmartCoreName reaches its default branch and returns deviceName
     * whenever it is non-empty.
     */
    public Device(String deviceMac, String deviceName) {
        this.blueTooth = deviceMac;
        this.blueName = deviceName;
    }

}
