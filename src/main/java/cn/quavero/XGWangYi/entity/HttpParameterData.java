/*
 * Builds request data by hand. The outer object pairs a parameter string with a sysDate and an
 * optional int type, and renders them through toJsonForPrintScrip. The nested InputParameter is
 * one wide bag of public fields shared by many kinds of request: each caller sets only the fields
 * it needs, and the rest keep Java defaults. Both toJsonForPrintScrip methods put one value in
 * unquoted and another in quotes without escaping, so callers must pass text that already fits
 * JSON.
 */
package cn.quavero.XGWangYi.entity;

import cn.quavero.XGWangYi.base.JsonUtils;
import cn.quavero.XGWangYi.entity.NotebookEditText.ScripContent;

import java.util.List;

/**
 * 网络请求参数实体类
 */
public class HttpParameterData extends JsonUtils {

    /**
     * Written into toJsonForPrintScrip without quotes, so it must already be JSON text such as an
     * object or array; a bare word would make the result invalid, and null is written as the
     * literal null.
     */
    String parameter;//参数
    /**
     * Placed inside quotes with no escaping, so a value containing a quote or backslash breaks the
     * JSON.
     */
    String sysDate;//系统当前时间

    /**
     * Leaves type at 0, and toJsonForPrintScrip still writes it out as "type":0.
     */
    public HttpParameterData(String parameter, String sysDate) {
        this.parameter = parameter;
        this.sysDate = sysDate;
    }

    public String toJsonForPrintScrip() {
        // Example: sysDate S, parameter {"a":1} and type 2 give
        // {"sysDate":"S","parameter":{"a":1},"type":2}; the key order is fixed by this
        // concatenation.
        return "{\"sysDate\":\"" + sysDate + "\",\"parameter\":" + parameter + ",\"type\":" + type + "}";
    }

    /**
     * Declared after the method, yet still an ordinary field of the outer object that
     * toJsonForPrintScrip reads; it defaults to 0.
     */
    int type;

    public HttpParameterData(String parameter, String sysDate, int type) {
        this.parameter = parameter;
        this.sysDate = sysDate;
        this.type = type;
    }

    /**
     * Each public field is one possible request key, and no method here checks which ones are set.
     * Several pairs differ only in letter case or form, such as smartGuid and smartguid,
     * smartBluetooth and smartBlueTooth, wrongCodeId and wrongcodeId, and toUserId and
     * toUserIdInt, so a caller must fill the exact field its request uses.
     */
    public static class InputParameter extends JsonUtils {
        /**
         * token and userId start as "", as do startTime, endTime and the three queryConditionName
         * fields; every other String starts null, every number 0, every boolean false, and
         * materialImg and sendContent null.
         */
        public String token = "";
        public String userId = "";
        public String alySourcesName;
        public int size;
        public int page;
        public int shareTo;
        public int shareType;
        public String cloudId;
        public String contactNumber;
        public String orderId;


        public int commodityId;
        public String contactWay;
        public int Id;
        public int addressId;
        public String userName;
        public String orlExaminationId;
        public String examinationId;
        public String attentionUserId;
        public String friendRemark;
        public int priority;
        public int attentionId;
        public String toUserId;
        public int type;
        public String originalImgUrl;
        public String fwVersion;
        public String ordererNumber;
        public String machineCode;

        public int versionCode;
        public String printSource;
        public String smartguid;
        public String smartBlueTooth;
        public String shareContentId;
        public String historyInfo;
        public int printCount;
        public String fromName;
        public String platform;
        public int printTableID;
        public String phone;

        public int likeId;
        public int feedbackId;
        public String smartGuid;
        public String printTime;
        public String fromUserId;
        public String printContent;
        public int classifyId;
        public String classifyName;
        public String userPhoto;
        public int buz;
        public int msContentId;
        public boolean isRefresh;
        public int courseId;
        public int nodeId;
        public int msID;
        public int checkId;
        public String areaNumber;
        public int likeConentId;
        public String voiceTitle;
        public String examSource;

        public String queryType;
        public String masteryDegree;
        public int taskId;
        public int learnId;

        public String passWord;
        public int classifyType;
        public boolean isLook;
        public boolean isCollect;
        public int collectId;
        public int imgWidth;//打印图片宽度
        public String reportUserId;
        public String typeName;
        public String sectionName;
        public int deviceSize;
        public String wrongCodeId;
        public String materialRecordId;
        public String courseName;
        public String photoBase64;
        public int textBookId;
        public int stageId;
        public int materialImgId;
        public String materialContent;
        public String feedbackImg;
        public String feedbackVideo;
        public String feedbackContent;
        public String msName;
        public String printNum;
        public String startTime = "";
        public String SWCategory;
        public String pptypeName;
        public String wrongCause;
        public String yearName;
        public String ggNumber;
        public boolean isAuto;

        public String logoutCauseType;
        public String otherCause;

        public int msgId;

        public int questionsId;
        public int relationType;
        public List<ImageBean> materialImg;

        public int subjectId;
        public int imgHeight;

        public int voiceTime;
        public String wrongbookId;
        public String searchName;

        public String city;

        public String counties;
        public String country;
        public String examineResult;
        public int checkState;

        public String searchNumber;
        public String content;
        public String wordId;
        public String wordListJson;

        public String province;
        public String detailedAddress;
        public String consignee;
        public int led;
        public int speed;
        public String laserPicture;
        public String updateContent;
        public boolean isUntie;
        public String QQ;

        public String collectNum;
        public int timeRange;
        /**
         * Uses the NotebookEditText.ScripContent imported in this file, a different class from the
         * ScripContent that HttpReturnData.DecryptionData holds.
         */
        public ScripContent sendContent;

        public String remark;

        public int versionId;//版本id

        public String IP;
        public String SmartCoreName;
        public String accusationContent;
        public String accusationType;
        public int accusationTypeId;
        public int appType;
        public String byUserId;
        public int childNodeId;
        public String clmoduleName;
        public String contentHtml;
        public int contentId;
        public String coverImg;
        public String dataContent;
        public String datatype;
        public String deviceName;
        public String diffName;
        public int downloadId;
        public int feedbackType;
        public String friendUserId;
        public String fromPhone;
        public int height;
        public String imageId;
        public String imageName;
        public String imageUrl;
        public boolean isExamine;
        public boolean isNoWant;
        public boolean isTopSearch;
        public boolean isload;
        public String knowledge;
        public int learnDayCount;
        public String learnName;
        public String learnTime;
        public int materialIableType;
        /**
         * The only double field in InputParameter; it defaults to 0.0.
         */
        public double mileage;
        public int moduleId;
        public int msList;
        public String msLogo;
        public String msSynopsis;
        public int msType;
        public String msgCode;
        public String msgContent;
        public String msgImgUrl;
        public int msgType;
        public String mstitle;
        public String newMsLogo;
        public String newMsName;
        public String newMsSynopsis;
        public int newMsType;
        public String nickname;
        public String oldPassWord;
        public int pageSize;
        public String picImage;
        public String picName;
        public int printId;
        public int reportContentId;
        public int reportGenre;
        public int reportType;
        public int searchResult;
        public int slipId;
        public String smartBluetooth;
        public String strMaterialImgId;
        public String strquesId;
        public String subject;
        /**
         * Separate from the outer HttpParameterData.sysDate; setting one does not set the other.
         */
        public String sysDate;
        /**
         * Independent of the String toUserId; setting one leaves the other unchanged.
         */
        public int toUserIdInt;
        public String version;
        public int videoId;
        public int width;
        public String wordReciteCount;
        public int wordType;
        public String wordTypeId;
        public String wrongcodeId;
        public String endTime = "";
        public String queryConditionName_1 = "";
        public String queryConditionName_2 = "";
        public String queryConditionName_3 = "";

        // content is embedded as raw JSON
        public String toJsonForPrintScrip() {
            // A null datatype becomes the text "null" inside quotes, while a null content is
            // written as the bare literal null. Example: datatype img and content [1,2] give
            // {"datatype":"img","content":[1,2]}.
            return "{\"datatype\":\"" + datatype + "\",\"content\":" + content + "}";
        }
    }

}
