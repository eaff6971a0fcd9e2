/*
 * Holds the program's shared constants: preference keys, timing values, message codes, Wi-Fi name
 * prefixes, and nested groups of integer codes for device state, print item kinds, init results,
 * device settings, result codes, image filters and Bluetooth names. Numbers repeat across groups,
 * so a code has meaning only together with the group it came from. The FILTER CONFIG codes are the
 * keys that ImageFilterSettings.setImageFilterParam switches on.
 */
package cn.quavero.gtx.common;

public class GTXKey {
    public static final String KEY_DEVICE_GUID = "device_id";
    /**
     * REFRESH_TIME, HIDE_VIEW_DELAY_TIME and the three MSG_ codes below are not final, so any code
     * can reassign them at run time and every later reader sees the new value.
     */
    public static int REFRESH_TIME = 500;
    public static int HIDE_VIEW_DELAY_TIME = 5000;

    /**
     * The MSG_ values are 0, 1 and 2; if two were made equal, code that tells messages apart by
     * these values could no longer do so.
     */
    public static int MSG_WHAT_PROGRESS_CHANGED = 0x00;
    public static int MSG_WHAT_HIDE_VIEW = 0x01;
    public static int MSG_NET_WORK_CHANGED = 0x02;
    public static final String KEY_FINISH_WIFI_CONFIG = "finish_wifi_config";
    /**
     * CUBINOTE_DEVICE_SSID holds the same text as BT_NAME.CUBNOTE_BLUETOOTH_NAME, but they are
     * separate constants, so changing one leaves the other as it was.
     */
    public static final String QUAVERO_DEVICE_SSID = "quavero-";
    public static final String CUBINOTE_DEVICE_SSID = "Cubinote-";
    public static final String QUAVERO_DEVICE_PASSWD = "DEVICE_AP_PASSWORD";

    /**
     * These icon numbers are neither in order nor in one range, so each must be taken by its name.
     */
    public static class ICON_ID {
        public static final int GUGU_LOGO_OTHER = 57;
        public static final int GUGU_LOGO_G4 = 47;
        public static final int GUGU_LOGO_TEEN = 5;
        public static final int BOLD_LINE = 41;
        public static final int DASH_LINE = 42;
        public static final int IMAGINARY_LINE = 43;
        public static final int IMAGINARY_LINE_TEEN = 3;
        public static final int ICON_PRIORITY_G4 = 49;
        public static final int YD_GPPRO_LOGO = 68;
    }

    /**
     * NO_PAPER_AND_OVER_TEMP is 3, which equals NO_PAPER | OVER_TEMP (1 | 2), so a device with
     * both faults reports a value different from either fault alone.
     */
    public static class DEVICE_STATE {
        public static final int NORMAL = 0;
        public static final int NO_PAPER = 1;
        public static final int OVER_TEMP = 2;
        public static final int NO_PAPER_AND_OVER_TEMP = 3;
        public static final int LOW_BATTERY = 4;
        public static final int NORMAL_BATTERY = 5;
    }

    /**
     * Item kinds 1 to 5 are consecutive, but TIME is -1 and lies outside that range, so a check
     * for a positive kind would leave it out.
     */
    public static class PRINT {
        public static final int TEXT = 1;
        public static final int BARCODE = 2;
        public static final int QRCODE = 3;
        public static final int ICON = 4;
        public static final int IMAGE = 5;
        public static final int TIME = -1;
    }

    /**
     * UNINITIALIZED is -1 and the outcomes of an attempt are 1 to 3, so any value below 1 means
     * there is no result yet.
     */
    public static class INIT_RESULT {
        public static final int UNINITIALIZED = -1;
        public static final int INIT_SUCCESS = 1;
        public static final int INIT_FAIL = 2;
        public static final int INIT_EXCEPTION = 3;
    }

    /**
     * TYPE_ codes 0 to 5 name a setting and VALUE_ codes give its values; the two share numbers
     * (TYPE_BATTERY_VALUE and VALUE_DEEP_LIGHT are both 5), so an int's meaning depends on where
     * it is read. Depth values step by two from 5 to 9.
     */
    public static class SETTING {
        public static final int TYPE_PRINT_DEEP = 0;
        public static final int VALUE_DEEP_LIGHT = 5;
        public static final int VALUE_DEEP_MODERATE = 7;
        public static final int VALUE_DEEP_DARK = 9;
        public static final int TYPE_DEVICE_LED = 1;
        public static final int TYPE_AUTO_SHUTDOWN = 2;
        public static final int VALUE_SHUTDOWN_TIME_10 = 10;
        public static final int VALUE_SHUTDOWN_TIME_30 = 30;
        public static final int VALUE_SHUTDOWN_TIME_60 = 60;
        public static final int VALUE_SHUTDOWN_TIME_120 = 120;
        public static final int VALUE_SHUTDOWN_TIME_180 = 180;
        public static final int VALUE_SHUTDOWN_TIME_240 = 240;
        public static final int TYPE_NOTE_PAPER_INFO = 3;
        public static final int TYPE_PRINT_DEEP_NEW = 4;
        public static final int TYPE_BATTERY_VALUE = 5;

    }

    /**
     * Common failures run from -1000 to -1004 and the FILTER_ERROR codes continue from -1005 to
     * -1010, while successes and specific outcomes are positive; COMMON_SINGLE_PKG_SUCCESS and
     * FIND_DEVICE_GET_ONE are both 2.
     */
    public static class RESULT {
        // 通用结果
        public static final int COMMON_SINGLE_PKG_SUCCESS = 2;
        public static final int COMMON_SUCCESS = 1;
        public static final int COMMON_FAIL = -1004;
        public static final int COMMON_UNKNOWN_ERROR = -1000;
        public static final int COMMON_UNAUTHORIZED = -1001;
        public static final int COMMON_UNINITIALIZED = -1002;
        public static final int COMMON_TIME_OUT = -1003;
        public static final byte CUBINOTE_HEAD_LOW = 0x50;
        public static final byte CUBINOTE_HEAD_HIGH = 0x12;

        public static final int FILTER_ERROR_GET_SIZE_ERROR = -1005;
        public static final int FILTER_ERROR_HEIGHT_OUT = -1006;
        public static final int FILTER_ERROR_FILE_NOT_EXIST = -1007;
        public static final int FILTER_ERROR_FILE_TO_BITMAP_FAIL = -1008;
        public static final int FILTER_ERROR_IMAGE_PROCESS_FAIL = -1009;
        public static final int FILTER_ERROR_BITMAP_TO_STRING_FAIL = -1010;

        /**
         * SUCCESS is 200 while COMMON_SUCCESS is 1, so a caller must compare against the one its
         * source returns.
         */
        public static final int SUCCESS = 200;
        public static final int SEND_SUCCESS = 11;

        // 打印文本异常
        public static final int TEXT_CONTENT_NULL = 4;
        public static final int TEXT_CONTENT_OUT = 5;
        /**
         * 发送内容为空: 混排文案内容 && 发送内容
         */
        public static final int MIXING_CONTENT_NULL = 6;

        // 查找设备返回值
        public static final int FIND_DEVICE_GET_ONE = 2;
        public static final int FIND_DEVICE_FINISH_TASK = 3;

        // 保存memobirdId
        public static final int SAVE_USERID_FAILE = 110;
        public static final int SAVE_USERID_SUCCESS = 111;
    }

    /**
     * TYPE_ codes run from 0 to 13, then TYPE_GARY jumps to 20; in setImageFilterParam, any
     * paramType other than the CONFIG_ codes 0x00 to 0x07 is ignored.
     */
    public static class FILTER {
        //==================Filter Type===================//
        public static final int TYPE_DEFAULT = 0;
        public static final int TYPE_IMAGE_ENHANCE = 1;
        public static final int TYPE_YX_WORD_ENHANCE = 2;
        public static final int TYPE_WORD_ENHANCE = 3;
        public static final int TYPE_SKETCH = 4;
        public static final int TYPE_STROKE = 5;
        public static final int TYPE_INVERTED = 6;
        public static final int TYPE_INK = 7;
        public static final int TYPE_EMBOSS = 8;
        public static final int TYPE_NEGATIVE = 9;
        public static final int TYPE_SHARP = 10;
        public static final int TYPE_VIGNETTE = 11;
        public static final int TYPE_TOON = 12;
        public static final int TYPE_TOON2 = 13;
        public static final int TYPE_GARY = 20;

        //==================图片增强参数===================//
        public static final int CONFIG_CONTRAST = 0x00;
        public static final int CONFIG_BRIGHTNESS = 0x01;
        public static final int CONFIG_ENHANCE_CONTRAST = 0x02;
        public static final int CONFIG_ENHANCE_EFFECTS = 0x03;
        public static final int CONFIG_WORD_ENHANCE_C = 0x04;
        public static final int CONFIG_WORD_ENHANCE_WIDTH = 0x05;
        public static final int CONFIG_GRAPHIC_CONTRAST = 0x06;
        public static final int CONFIG_GRAPHIC_BRIGHTNESS = 0x07;
    }

    public static class BT_NAME {
        public static final String QUAVERO_TEEN = "QUAVERO Teen";
        public static final String BLUETOOTH_G4_NAME = "G4";
        public static final String BLUETOOTH_G5_NAME = "G5";
        public static final String CUBNOTE_BLUETOOTH_NAME = "Cubinote-";
        public static final String BAIDU_TEEN = "Baidu Translate Printer";
        public static final String BLUETOOTH_G4HDC = "QUAVERO G4HD C";
        public static final String XIAO_YUAN_T2SE = "XiaoYuan-T2SE";
        public static final String BLUETOOTH_G5SE = "QUAVERO_G5SE";
        public static final String BLUETOOTH_GO_PRO_C = "QUAVERO GO PRO C";
        public static final String BLUETOOTH_YDO032 = "YDO032";
        public static final String BLUETOOTH_YDO041 = "YDO041";
        public static final String BLUETOOTH_YDO042 = "YDO042";
    }
}
