/*
 * Carries a device record of three strings and two ints, plus a result code and an error string,
 * all exposed through getters and setters that store and return values unchanged. Strings start as
 * null and ints as 0, and no setter validates its input.
 */
package cn.quavero.gtx.data;

public class DeviceInfo extends BaseData {

    private String showapi_deviceBlueTooth;
    private String showapi_deviceGuid;
    private String showapi_deviceMacAddress;
    /**
     * Kept as a raw int, with no named constants or range limits applied here.
     */
    private int showapi_deviceMode;
    private int showapi_deviceType;
    /**
     * Only stored here; nothing in this class reacts to its value, so callers must check it
     * themselves before relying on the other fields.
     */
    private int showapi_res_code;
    private String showapi_res_error;

    public String getShowapi_deviceBlueTooth() {
        return showapi_deviceBlueTooth;
    }

    public String getShowapi_deviceGuid() {
        return showapi_deviceGuid;
    }

    public String getShowapi_deviceMacAddress() {
        return showapi_deviceMacAddress;
    }

    public int getShowapi_deviceMode() {
        return showapi_deviceMode;
    }

    public int getShowapi_deviceType() {
        return showapi_deviceType;
    }

    public int getShowapi_res_code() {
        return showapi_res_code;
    }

    public String getShowapi_res_error() {
        return showapi_res_error;
    }

    public void setShowapi_deviceBlueTooth(String showapi_deviceBlueTooth) {
        this.showapi_deviceBlueTooth = showapi_deviceBlueTooth;
    }

    public void setShowapi_deviceGuid(String showapi_deviceGuid) {
        this.showapi_deviceGuid = showapi_deviceGuid;
    }

    public void setShowapi_deviceMacAddress(String showapi_deviceMacAddress) {
        this.showapi_deviceMacAddress = showapi_deviceMacAddress;
    }

    public void setShowapi_deviceMode(int showapi_deviceMode) {
        this.showapi_deviceMode = showapi_deviceMode;
    }

    public void setShowapi_deviceType(int showapi_deviceType) {
        this.showapi_deviceType = showapi_deviceType;
    }

    public void setShowapi_res_code(int showapi_res_code) {
        this.showapi_res_code = showapi_res_code;
    }

    public void setShowapi_res_error(String showapi_res_error) {
        this.showapi_res_error = showapi_res_error;
    }


}
