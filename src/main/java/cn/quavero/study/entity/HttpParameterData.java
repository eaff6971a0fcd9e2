/*
 * Holds an outgoing request payload of raw parameter text, a system-date string and an integer
 * type, and turns it into a JSON object string by plain concatenation. The nested InputParameter
 * is a flat set of public request fields, of which only two are written out by its own serialiser.
 * Both serialisers insert some values verbatim, so those values must already be valid JSON text.
 */
package cn.quavero.study.entity;

import cn.quavero.study.base.JsonUtils;

/**
 * 这个类：发布到http的参数
 */
public class HttpParameterData extends JsonUtils {
    //系统时间
    String sysDate;
    //http参数
    String parameter;
    //参数类型
    int type;
    /**
     * Leaves type at its default of 0.
     */
    public HttpParameterData(String parameter, String sysDate) {
        this.parameter = parameter;
        this.sysDate = sysDate;
    }
    public HttpParameterData(String parameter, String sysDate, int type) {
        this.parameter = parameter;
        this.sysDate = sysDate;
        this.type = type;
    }

    /**
     * sysDate is wrapped in quotes, but parameter and type are inserted as they are, so parameter
     * must already be JSON such as an object or array. For example, parameter {"a":1}, sysDate t
     * and type 0 give {"sysDate":"t","parameter":{"a":1},"type":0}; a null parameter yields the
     * JSON literal null.
     */
    public String toJsonForPrintScrip() {
        return "{\"sysDate\":\"" + sysDate + "\","
                + "\"parameter\":" + parameter + ","
                + "\"type\":" + type + '}';
    }

    /**
     * Every field is public and most are optional, so a sender fills only the ones a given request
     * uses.
     */
    public static class InputParameter extends JsonUtils {
        public String datatype;
        public String content;
        public int page;
        public int pageSize;
        public String dataContent;
        public String sysDate;
        public String passWord;
        public String fromUserId;
        public String toUserId;
        public String subject;
        public String wordTypeId;
        public int buz;
        public int appType;
        public String wordId;
        public String userPhoto;
        public String userName;
        public int wordType;
        public String userId;
        public String smartBluetooth;
        public String smartguid;
        public String wrongbookId;
        public String phone;
        public int led;
        public int speed;
        public String SmartCoreName;
        public String fwVersion;
        public String printTime;
        public String picName;
        public String picImage;
        public String msgCode;
        public String photoBase64;
        public String updateContent;
        public String wordListJson;
        public int deviceSize;
        public String deviceName;
        public String originalImgUrl;
        public int versionCode;
        public String wordReciteCount;
        public String printContent;
        public String token;
        public String version;
        public String cloudId;
        public String smartGuid;
        public String historyInfo;
        public String areaNumber;
        public String SWCategory;
        public String ggNumber;
        /**
         * Starts at 0 unless a caller or parser sets it.
         */
        public int type = 0;

        /**
         * Writes only datatype, which is quoted, and content, which is inserted raw. For example,
         * datatype word and content [1,2] give {"datatype":"word","content":[1,2]}; every other
         * field is left out.
         */
        public String toJsonForPrintScrip() {
            return "{\"datatype\":\"" + datatype + "\","
                    + "\"content\":" + content + '}';
        }
    }
}
