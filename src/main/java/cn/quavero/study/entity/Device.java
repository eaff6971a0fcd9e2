/*
 * Holds the state of a printing device: buzzer and LED codes, print speed, Bluetooth name,
 * identifiers, firmware version as text and as a number, MAC address, type and status codes, and
 * an online flag. Display helpers turn the speed and version into user-facing strings, the speed
 * through Android string resources from the given Context.
 */
package cn.quavero.study.entity;

import android.content.Context;

import cn.quavero.study.R;
import cn.quavero.study.base.JsonUtils;

public class Device extends JsonUtils {

    int buz;
    int led;
    int trip;
    int speed;
    String blueTooth;
    String smartGuid;
    String smartCoreSWVersion;
    int smartCoreIntVersion;
    int status;
    String smartCoreMacAddress;
    int smartCoreLevel;
    int types;


    String smartCoreName;
    String remark;
    String createdate;

    int smartCoreID;
    int isAutoPrint;
    /**
     * 是否在线：
     */
    boolean isOnline;

    public Device() {
        super();
    }

    /**
     * Sets only the Bluetooth name, type and device name; everything else stays 0, false or null,
     * so getVersionShow fails until a version is set.
     */
    public Device(String blueTooth, int types, String smartCoreName) {
        this.blueTooth = blueTooth;
        this.types = types;
        this.smartCoreName = smartCoreName;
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

    /**
     * Matches exact speed values only: 15 gives the low label, 17 medium, 20 high; any other
     * value, including the default 0, gives the unknown label.
     */
    public String getPrintDeepShow(Context c) {

        if (speed == 15) {
            return c.getString(R.string.print_low);
        } else if (speed == 17) {
            return c.getString(R.string.print_medium);
        } else if (speed == 20) {
            return c.getString(R.string.print_high);
        } else {
            return c.getString(R.string.unknown);
        }
    }

    public String getSmartCoreMacAddress() {
        return smartCoreMacAddress;
    }

    public String getSmartCoreName() {
        return smartCoreName;
    }

    public String getSmartCoreSWVersion() {
        return smartCoreSWVersion;
    }

    public String getSmartGuid() {
        // Returns an empty string instead of null, so callers can use the guid without a null
        // check.
        return smartGuid == null ? "" : smartGuid;
    }

    /**
     * 获取打印速度
     *
     * @return
     */
    public int getSpeed() {
        return speed;
    }

    public int getTypes() {
        return types;
    }

    public String getVersionShow() {
        // Parses the version as a decimal integer and divides by ten as a float: "123" shows
        // "V12.3" and "120" shows "V12.0". A null or non-numeric version throws
        // NumberFormatException.
        return "V" + (Integer.valueOf(smartCoreSWVersion) / 10f);
    }

    public boolean isBuzzerOn() {
        // Only the value 1 counts as on; 0, 2 or any other code reads as off. isLedOn below
        // applies the same rule to led.
        return buz == 1 ? true : false;
    }

    public boolean isLedOn() {
        return led == 1 ? true : false;
    }

    public boolean isOnline() {
        return isOnline;
    }

    public void setBuz(int buz) {
        this.buz = buz;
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

    /**
     * 设置打印速度,3档 15,17,20; 17即中。
     *
     * @param speed
     */
    public void setSpeed(int speed) {
        this.speed = speed;
    }
}
