/*
 * Every read and write of the app's SharedPreferences goes through the static getters and setters
 * here. Each one pairs a key from the nested PreferenceKey interface with SharedPrefsUtils.getPref
 * or putPref, and each read supplies a default. Many keys are prefixes to which a phone number,
 * user id or other suffix is appended, giving one entry per user or per item. Lists and objects
 * are stored as JSON text from Gson or the entity's toJson, and parsed back with Gson or
 * JsonUtils, so a getter must read the same shape its setter wrote. saveRecentUser and
 * saveDiscoveryHistory each combine several entries.
 */
package cn.quavero.XGWangYi.utils;

import android.content.Context;
import android.text.TextUtils;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.base.JsonUtils;
import cn.quavero.XGWangYi.entity.Device;
import cn.quavero.XGWangYi.entity.FirmwareInfo;
import cn.quavero.XGWangYi.entity.NotebookEditText.Font;
import cn.quavero.XGWangYi.entity.NotebookEditText.NewFont;
import cn.quavero.XGWangYi.entity.TextStyle;
import cn.quavero.XGWangYi.entity.User;
import cn.quavero.XGWangYi.entity.discovery.MaterialDraft;
import cn.quavero.XGWangYi.entity.discovery.SubscriptionEditContent;
import cn.quavero.XGWangYi.entity.friendsMsg.Friend;
import cn.quavero.XGWangYi.entity.friendsMsg.MessageData;
import cn.quavero.XGWangYi.entity.study.PaperDeep;
import cn.quavero.XGWangYi.entity.wrongBook.TopicParams;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * SharedPreference存储类
 */
public class PreferenceStore {

    /**
     * 中心化SharedPreference的key
     */
    private interface  PreferenceKey {
        /**
         * Keys ending in an underscore, like this one, are prefixes: callers append a phone number
         * or id, so label_config_ with suffix "abc" becomes the key label_config_abc.
         */
        String ST_LABLE_CONFIGS = "label_config_";
        String ST_DISCOVERY_HISTORY = "discovery_history_";
        String ST_RECENT_ACCOUNT = "recent_account";

        /**
         * Holds the JSON of the last logged-in User; clearRecentUser overwrites it with an empty
         * string rather than removing it.
         */
        String ST_RECENT_USER_INFO = "recent_user_info";
        String ST_DAILY_USER_TIME = "daily_user_time";
        String ST_DEVICE_CACHE = "device_cache_";
        String STUDY_PRINT_TYPES = "study_print_type";

        String ST_MATERIAL_DRAFT = "material_draft_";
        String ST_SUBSCRIPTION_DRAFT = "subscription_draft_";

        String PAPER = "PAPER_";
        /**
         * Prefix for the JSON list of PaperDeep records, keyed by the suffix passed to
         * savePaperDeep and getPaperDeep.
         */
        String PASTE_PRE ="paper_deep_";
        String FRIEND_LIST ="friend_list";
        /**
         * Used with no suffix, so hot words form a single shared entry whatever userId is passed
         * to saveHotWords or getHotWords.
         */
        String HOT_WORD = "hot_word_";
        String PRINT_PARAM_PRE = "print_params_";
        /**
         * Friend and promotion message details each hold raw text per user id: the save methods
         * write it as given, and the getters parse it into MessageData.
         */
        String FRIEND_MSG_DETAIL = "FriendsMsgDetailList";
        String PROMOTION_MSG_DETAIL = "PromotMsgDetailList";
        /**
         * Written from a Font by saveFont, read as Font by getFont and as NewFont by getNewFont,
         * so both classes parse the same JSON text.
         */
        String FONT_INFO ="fonts_info";

        String WONDER_LOCAL_S_CHINESE  ="chinese_local_search";
        String WONDER_LOCAL_S_ANSWER ="answer_local_search";
        String WONDER_LOCAL_S_FORMULA ="formula_local_search";
        String LAST_FRAGMENT = "last_fragment_";
        String LAST_BRUSH_SIZE = "last_brush_size_";
        String FIRST_FLAG_PRE = "first_flag_";
        String FIRST_INTO_DEVICE_DETAILS = "first_into_device_details";
        String QR_CODE_TYPE = "qr_code_type";
        String LAST_DEVICE= "last_device";
        String TOPIC_TYPE = "topic_type_p";
        String YEAR_TYPE = "year_type_p";
        String TRANS_LAN_FROM = "current_translate_language_from";//翻译源语言
        String TRANS_LAN_TO = "current_translate_language_to";//翻译目标语言

        String CURRENT_OCR_LAN = "current_ocr_language";
        String CUSTOM_PIC ="customPicFile";
        String FIRST_CUSTOM_PIC ="firstCustomPic";

        String G2_LOCAL_PRINT_FREQ = "G2_local_print_frequency";
        String TOASTER_LOCAL_PRINT_FREQ = "Toaster_local_print_frequency";
        String LANGUAGE_POS = "language_pos";
        String SEVER_FW_INFO = "Server_Fw_Info_List";
        String PRINT_DIRECTIOIN = "print_direction";
        /**
         * Also the prefix used by saveTextStyle, which appends a suffix and stores JSON, while
         * setTextStyle and getTextStyle use the bare key for an int index. With an empty suffix
         * the two would share one entry.
         */
        String TEXT_STYLE = "text_style";
        String TEXT_SIZE = "text_size";
        String TEXT_TOOL_STYLE = "text_tool_style";
        String ERASER_SIZE = "eraser_size";
        String VOICE_RECOGNIZ_LANGUAGE = "voice_recogniz_language";
        String QR_FON_SIZE = "font_size";

        String TOPIC_END_TIME ="topic_enda_time"; //题目的终止时间
        String TOPIC_START_TIME = "topic_start_time"; //题目的开始时间
        /**
         * Prefix; isVisibilityState and setVisibilityState append a sort string, giving one
         * visibility flag per sort.
         */
        String VISIBILITY_STATE = "visibility_state";
        String ALL_WORDS_STATE = "all_words_state";
        String COLLECTION_WORDS_STATE = "collection_words_state";
        String LEARNED_WORDS_STATE = "learned_words_state";
        String NO_LEARN_WORDS_STATE = "no_learn_words_state";
        String TODAY_WORDS_STATE = "today_words_state";

        String USER_PRIVATE = "user_private";
        String USER_INFO = "user_info_update";
        String SCRIP_TIME = "scrip_time";
        String IS_USER_USED_INTO_APP ="usedIntoApp";
    }

    /** 将翻译目标语言设置到SharePreference */
    public static void setTranslateLanguageTo(Context context, String translateLangTo) {
        SharedPrefsUtils.putPref(context, PreferenceKey.TRANS_LAN_TO, translateLangTo);
    }

    /**
     * 获取最近登陆用户的用户信息
     *
     * @param context 上下文
     * @return 用户信息实体类
     */
    public static User getRecentUser(Context context) {
        // Reads the stored JSON with a null default and hands it to JsonUtils.jsonStrToObjectUser.
        // UserSession.getCurrentUser and reloadUser call this to fill their cached User.
        return (User) JsonUtils.jsonStrToObjectUser(context, (String) SharedPrefsUtils.getPref(context,
                PreferenceKey.ST_RECENT_USER_INFO, null), User.class);
    }

    /**
     * 根据当前用户 是否第一次打开页面
     *
     * @param context 上下文
     */
    public static boolean isFirstFlag(Context context, String phone) {
        // Per-phone flag. A phone with nothing stored reads true until setFirstFlag stores false;
        // for phone "abc" the key is first_flag_abc.
        return (boolean) SharedPrefsUtils.getPref(context, PreferenceKey.FIRST_FLAG_PRE+phone, true);
    }

    /**
     * 用户信息是否私隐
     *
     * @param context 上下文
     */
    public static boolean isUserPrivate(Context context) {
        // The (boolean) cast unboxes whatever getPref returns, so each key read with a cast like
        // this must only ever be written with that same type, as setUserPrivate does here.
        return (boolean) SharedPrefsUtils.getPref(context, PreferenceKey.USER_PRIVATE, false);
    }

    public static String getVoiceRecognizLanguage(Context context) {
        // Falls back to the literal zh_cn until setVoiceRecognizLanguage saves another value.
        return (String) SharedPrefsUtils.getPref(context, PreferenceKey.VOICE_RECOGNIZ_LANGUAGE,"zh_cn");
    }

    public static boolean isAllWordsState(Context context) {
        // All five word-list filter flags default to true, so each filter reads as on until its
        // setter stores false.
        return (boolean) SharedPrefsUtils.getPref(context, PreferenceKey.ALL_WORDS_STATE,true);
    }

    public static boolean isCollectionWordsState(Context context) {
        return (boolean) SharedPrefsUtils.getPref(context, PreferenceKey.COLLECTION_WORDS_STATE,true);
    }

    public static boolean isLearnedWordsState(Context context) {
        return (boolean) SharedPrefsUtils.getPref(context, PreferenceKey.LEARNED_WORDS_STATE,true);
    }

    public static boolean isNoLearnWordsState(Context context) {
        return (boolean) SharedPrefsUtils.getPref(context, PreferenceKey.NO_LEARN_WORDS_STATE,true);
    }

    public static boolean isTodayWordsState(Context context) {
        return (boolean) SharedPrefsUtils.getPref(context, PreferenceKey.TODAY_WORDS_STATE,true);
    }

    /**
     * 保存最近登陆用户信息
     *
     * @param context 上下文
     * @param user 用户信息实体类
     */
    public static void saveRecentUser(Context context, User user) {
        // 如果用户信息为空，不进行存储
        if(user != null) {
            // The order matters: the user JSON is written first, then the phone as the recent
            // account, and only then is UserSession reloaded, because reloadUser reads back the
            // entry written here. A null user skips all three steps, so the previously stored user
            // stays in place.
            SharedPrefsUtils.putPref(context, PreferenceKey.ST_RECENT_USER_INFO, user.toJson());
            PreferenceStore.setRecentAccount(context,user.getUserPhone());
            UserSession.getInstance().reloadUser(context);
        }
    }

    public static void setUsedIntoApp(Context context,boolean flag){
        SharedPrefsUtils.putPref(context, PreferenceKey.IS_USER_USED_INTO_APP, flag);
    }



    /**
     * 保存当前app的题目图片上传深度
     *
     * @param context 上下文
     * @param list 题目图片深度数据
     */
    public static void savePaperDeep(Context context,String suffix , List<PaperDeep> list) {
        Gson gson =new Gson();
        // Gson serialises the whole list; a null list is written as the JSON text null, which
        // getPaperDeep reads back as null.
        SharedPrefsUtils.putPref(context, PreferenceKey.PASTE_PRE+suffix,gson.toJson(list));
    }

    public static void setScripTime(Context context, boolean flag){
        SharedPrefsUtils.putPref(context, PreferenceKey.SCRIP_TIME, flag);
    }

    /**
     * 保存Toaster打印频次
     *
     * @param context 上下文
     */
    public static void setToasterPrintFrequency(Context context, int flag) {
        SharedPrefsUtils.putPref(context, PreferenceKey.TOASTER_LOCAL_PRINT_FREQ, flag);
    }

    /**
     * 保存读写本地打印类别内容
     *
     * @param context 上下文
     */
    public static void setStudyPrintType(Context context, int flag) {
        SharedPrefsUtils.putPref(context, PreferenceKey.STUDY_PRINT_TYPES, flag);
    }


    public static void setAllWordsState(Context context, boolean flag) {
        SharedPrefsUtils.putPref(context, PreferenceKey.ALL_WORDS_STATE, flag);
    }

    public static void setCollectionWordsState(Context context, boolean flag) {
        SharedPrefsUtils.putPref(context, PreferenceKey.COLLECTION_WORDS_STATE, flag);
    }

    public static void setLearnedWordsState(Context context, boolean flag) {
        SharedPrefsUtils.putPref(context, PreferenceKey.LEARNED_WORDS_STATE, flag);
    }

    public static void setNoLearnWordsState(Context context, boolean flag) {
        SharedPrefsUtils.putPref(context, PreferenceKey.NO_LEARN_WORDS_STATE, flag);
    }

    public static void setTodayWordsState(Context context, boolean flag) {
        SharedPrefsUtils.putPref(context, PreferenceKey.TODAY_WORDS_STATE, flag);
    }

    /**
     * 保存服务器固件信息
     *
     * @param firmwareInfoList 固件信息列表
     */
    public static void saveServerFirmwareList(Context context, List<FirmwareInfo> firmwareInfoList) {
        for (FirmwareInfo info :firmwareInfoList){
            // Every entry is logged before the list is stored, so a null list fails in this loop
            // and nothing is written.
            DebugLog.logMessage(info.getType()+" \u4fdd\u5b58\u670d\u52a1\u5668\u6700\u65b0\u56fa\u4ef6\u4fe1\u606f\u5230\u672c\u5730path:"+info.getPath());
        }
        // Replaces the whole stored list; getServerFirmwareList parses it back with the matching
        // List<FirmwareInfo> type token.
        SharedPrefsUtils.putPref(context, PreferenceKey.SEVER_FW_INFO, new Gson().toJson(firmwareInfoList));
    }

    /**
     * 笔记本背景字体字号修改
     *
     * @param fontSize 字体字号
     */
    public static void setFontSize(Context context,int fontSize ){
        // Stored under the font_size key that getFontSize reads.
        SharedPrefsUtils.putPref(context, PreferenceKey.QR_FON_SIZE,fontSize);
    }

    public static List<FirmwareInfo> getServerFirmwareList(Context context) {
        // When nothing is stored, the default empty string goes to Gson, which returns null for
        // empty input, so callers receive null rather than an empty list.
        return new Gson().fromJson((String) SharedPrefsUtils.getPref(context, PreferenceKey.SEVER_FW_INFO, ""),
                new TypeToken<List<FirmwareInfo>>() {
                }.getType());
    }

    /**
     * 获取保存的题目图片深度
     *
     * @param context 上下文
     * @return list
     */
    public static List<PaperDeep> getPaperDeep(Context context,String suffix) {
        // Parses the same way as getServerFirmwareList, so a suffix that was never saved yields
        // null.
        return new Gson().fromJson((String) SharedPrefsUtils.getPref(context, PreferenceKey.PASTE_PRE+suffix, ""),
                new TypeToken<List<PaperDeep>>() {
                }.getType());
    }

    public static String getLastDevice(Context context) {
        // Empty string until setLastDevice records a device.
        return (String) SharedPrefsUtils.getPref(context, PreferenceKey.LAST_DEVICE, "");
    }

    /**
     * 获取G2打印频次
     *
     * @param context 当前上下文
     * @return 保存的频次
     */
    public static int getG2PrintFrequency(Context context) {
        // Defaults to 0 until setG2PrintFrequency saves a count.
        return (int) SharedPrefsUtils.getPref(context, PreferenceKey.G2_LOCAL_PRINT_FREQ, 0);
    }

    /**
     * 获取Toaster打印频次
     *
     * @param context 当前上下文
     * @return 保存的频次
     */
    public static int getToasterPrintFrequency(Context context) {
        return (int) SharedPrefsUtils.getPref(context, PreferenceKey.TOASTER_LOCAL_PRINT_FREQ, 0);
    }

    public static NewFont getNewFont(Context context) {
        // An empty string means no font has been saved and returns null; otherwise the JSON
        // written by saveFont is parsed as NewFont.
        String fontInfo = (String) SharedPrefsUtils.getPref(context,  PreferenceKey.FONT_INFO, "");
        if (fontInfo.length() > 0) {
            return new Gson().fromJson(fontInfo, NewFont.class);
        } else {
            return null;
        }
    }

    public static String getCurrentOcrLanguage(Context context) {
        // Falls back to the literal CHN_ENG when no OCR language is stored.
        return (String) SharedPrefsUtils.getPref(context, PreferenceKey.CURRENT_OCR_LAN, "CHN_ENG");
    }

    public static String getRecentAccount(Context context) {
        // Empty string until saveRecentUser or setRecentAccount stores a phone.
        return (String) SharedPrefsUtils.getPref(context, PreferenceKey.ST_RECENT_ACCOUNT, "");
    }

    public static String getTopicStartTime(Context context) {
        // Falls back to a fixed date string until setTopicStartTime saves one.
        return (String) SharedPrefsUtils.getPref(context, PreferenceKey.TOPIC_START_TIME, "2019-08-01");
    }

    /**
     * 获取读写本地打印类别内容
     *
     * @param context 当前上下文
     * @return 保存的类别
     */
    public static int getStudyPrintType(Context context) {
        // Defaults to 0 until setStudyPrintType stores a type.
        return (int) SharedPrefsUtils.getPref(context, PreferenceKey.STUDY_PRINT_TYPES, 0);
    }

    public static void setLastDevice(Context context, String string) {
        SharedPrefsUtils.putPref(context, PreferenceKey.LAST_DEVICE, string);
    }

    public static void setCurrentOcrLanguage(Context context, String languageString) {
        SharedPrefsUtils.putPref(context, PreferenceKey.CURRENT_OCR_LAN, languageString);
    }

    public static void setRecentAccount(Context context, String account) {
        SharedPrefsUtils.putPref(context, PreferenceKey.ST_RECENT_ACCOUNT, account);
    }

    public static String getTranslateLanguageFrom(Context context) {
        // When nothing is stored, the default is resolved from the string resource
        // default_language_from on each call.
        return (String) SharedPrefsUtils.getPref(context,
                PreferenceKey.TRANS_LAN_FROM, context.getString(R.string.default_language_from));
    }

    /** 将翻译源语言设置到SharePreference */
    public static void setTranslateLanguageFrom(Context context, String translateLangFrom) {
        SharedPrefsUtils.putPref(context, PreferenceKey.TRANS_LAN_FROM, translateLangFrom);
    }


    public static boolean isFirstCustomPic(Context context) {
        // Defaults to false until setFirstCustomPic stores true.
        return (boolean) SharedPrefsUtils.getPref(context, PreferenceKey.FIRST_CUSTOM_PIC, false);
    }

    public static boolean isUserInfoUpdate(Context context) {
        // Defaults to false until setUserInfoUpdate stores true.
        return (boolean) SharedPrefsUtils.getPref(context, PreferenceKey.USER_INFO, false);
    }

    /**
     * 获取本地打印缓存的设备数据
     *
     * @param context 上下文
     * @param notice_type notice_type
     * @return list
     */
    public static List<Device> getDeviceCache(Context context, String notice_type) {
        // The prefix plus notice_type selects one cached device list; a type never saved yields
        // null from Gson's empty-input parse.
        return new Gson().fromJson((String) SharedPrefsUtils.getPref(context, PreferenceKey.ST_DEVICE_CACHE+notice_type, ""),
                new TypeToken<List<Device>>() {
                }.getType());
    }

    /**
     * 保存G2打印频次
     *
     * @param context 上下文
     */
    public static void setG2PrintFrequency(Context context, int flag) {
        SharedPrefsUtils.putPref(context, PreferenceKey.G2_LOCAL_PRINT_FREQ, flag);
    }

    /**
     * 上次当前活跃的fragment
     *
     * @param context 上下文
     */
    public static int getLastFragment(Context context, String key) {
        // Reads the per-key index stored by setLastFragment, or 0 when none is stored.
        return (int) SharedPrefsUtils.getPref(context, PreferenceKey.LAST_FRAGMENT + key, 0);
    }

    /**
     * 获取好友列表数据
     *
     * @param context 上下文
     */
    public static List<Friend> getFriendList(Context context, String id) {
        String str= (String) SharedPrefsUtils.getPref(context, PreferenceKey.FRIEND_LIST + id, "");
        DebugLog.logInfo("str  "+str);
        // TextUtils.isEmpty covers both a missing entry and one saved as an empty string, and
        // returns null instead of parsing.
        if (!TextUtils.isEmpty(str)) {
            return new Gson().fromJson(str,
                    new TypeToken<List<Friend>>() {
                    }.getType());
        }else{
            return null;
        }
    }

    public static void setUserPrivate(Context context, boolean flag){
        SharedPrefsUtils.putPref(context, PreferenceKey.USER_PRIVATE, flag);
    }

    /**
     * Save text size info to SharePreference
     *
     * @param context .
     * @param flag .
     */
    public static void setTextSize(Context context, int flag) {
        SharedPrefsUtils.putPref(context, PreferenceKey.TEXT_SIZE, flag);
    }

    /**
     * Save text style information to SharePreference
     *
     * @param context .
     * @param flag .
     */
    public static void setTextStyle(Context context, int flag) {
        DebugLog.logMessage("saveTextStyle \u5f53\u524d\u5b57\u4f53\u4e0b\u8868\uff1a"+flag);
        SharedPrefsUtils.putPref(context, PreferenceKey.TEXT_STYLE, flag);
    }

    /**
     * Get the current eraser size.
     * @param context .
     */
    public static int getEraserSize(Context context) {
        // Defaults to 40 until setEraserSize stores a size.
        return (int) SharedPrefsUtils.getPref(context, PreferenceKey.ERASER_SIZE, 40);
    }

    /**
     * Get the selected character path and style.
     * @param context .
     */
    public static Font getFont(Context context) {
        DebugLog.logMessage("getFontInfo");
        // Shares FONT_INFO with getNewFont; an empty entry returns null, otherwise the JSON is
        // parsed as Font.
        String fontInfo = (String) SharedPrefsUtils.getPref(context,  PreferenceKey.FONT_INFO, "");
        if (fontInfo.length() > 0) {
            return new Gson().fromJson(fontInfo, Font.class);
        } else {
            return null;
        }
    }

    public static String getFormulaLocalSearch(Context context) {
        // Empty string until setFormulaLocalSearch saves text.
        return (String) SharedPrefsUtils.getPref(context, PreferenceKey.WONDER_LOCAL_S_FORMULA, "");
    }

    /**
     * 获取推广消息详情
     *
     * @param context 上下文
     * @param userId  用户id
     * @return 消息详情
     */
    public static MessageData getPromotMsgDetail(Context context, String userId) {
        // Reads with a null default. TextUtils.isEmpty treats null and an empty string alike, so
        // only non-empty text reaches JsonUtils.
        String str = (String) SharedPrefsUtils.getPref(context, PreferenceKey.PROMOTION_MSG_DETAIL + userId, null);
        if (!TextUtils.isEmpty(str)) {
            return JsonUtils.jsonStrToObject(str, MessageData.class);
        }

        return null;
    }

    public static int getQrCodeType(Context context,String suffix) {
        // One type per suffix; 0 until setQrCodeType stores one.
        return (int) SharedPrefsUtils.getPref(context, PreferenceKey.QR_CODE_TYPE+suffix, 0);
    }

    /**
     * 获取草稿箱草稿
     *
     * @param context 上下文
     * @return 上次编辑的信息
     */

    public static SubscriptionEditContent getSubscriptionDraft(Context context, String phone) {
        // The draft key is per phone; a phone with nothing saved, or an empty draft, returns null.
        String str = (String) SharedPrefsUtils.getPref(context, PreferenceKey.ST_SUBSCRIPTION_DRAFT + phone, null);
        if (!TextUtils.isEmpty(str)) {
            return JsonUtils.jsonStrToObject(str, SubscriptionEditContent.class);
        }

        return null;
    }

    public static void setChineseLocalSearch(Context context, String flag) {
        SharedPrefsUtils.putPref(context, PreferenceKey.WONDER_LOCAL_S_CHINESE , flag);
    }

    /**
     * 保存自定义PIC 地址
     *
     * @param context 上下文
     * @param file file
     */
    public static void setCustomPicFile(Context context, String file) {
        DebugLog.logMessage("\u4fdd\u5b58CustomPicCache\uff1a"+file);
        SharedPrefsUtils.putPref(context, PreferenceKey.CUSTOM_PIC, file);
    }
    public static void setTopicEndaTime(Context context, String flag) {
        SharedPrefsUtils.putPref(context, PreferenceKey.TOPIC_END_TIME, flag);
    }
    public static void setFormulaLocalSearch(Context context, String flag) {
        SharedPrefsUtils.putPref(context, PreferenceKey.WONDER_LOCAL_S_FORMULA, flag);
    }
    /**
     * 获取用户输入的图片文字字号大小样式下表
     *
     * @param context 当前上下文
     * @return 字号大小样式下表
     */
    public static int getTextSize(Context context) {
        // Defaults to index 2 until setTextSize saves one.
        return (int) SharedPrefsUtils.getPref(context, PreferenceKey.TEXT_SIZE, 2);
    }

    /**
     * 获取用户输入的图片文字字体样式下表
     *
     * @param context 当前上下文
     * @return 字体样式下表
     */
    public static int getTextStyle(Context context) {
        // Reads the bare text_style key as an int and never the suffixed JSON entries written by
        // saveTextStyle.
        int flag = (int) SharedPrefsUtils.getPref(context, PreferenceKey.TEXT_STYLE, 0);
        DebugLog.logMessage("getTextStyle \u5f53\u524d\u5b57\u4f53\u4e0b\u8868\uff1a"+flag);
        return flag;
    }

    public static boolean isScripTime(Context context) {
        // Defaults to true until setScripTime stores false.
        return (boolean) SharedPrefsUtils.getPref(context, PreferenceKey.SCRIP_TIME, true);
    }

    public static void setTopicStartTime(Context context, String flag) {
        SharedPrefsUtils.putPref(context, PreferenceKey.TOPIC_START_TIME, flag);
    }

    public static String getTranslateLanguageTo(Context context) {
        // When nothing is stored, the default is resolved from the string resource
        // default_language_to on each call.
        return (String) SharedPrefsUtils.getPref(context,
                PreferenceKey.TRANS_LAN_TO, context.getString(R.string.default_language_to));
    }

    public static void setVoiceRecognizLanguage(Context context, String voiceString) {
        SharedPrefsUtils.putPref(context, PreferenceKey.VOICE_RECOGNIZ_LANGUAGE, voiceString);
    }

    public static void placeholder(Context context,int flag) {

    }

    public static void setPrintDirection(Context context,boolean flag){
        SharedPrefsUtils.putPref(context, PreferenceKey.PRINT_DIRECTIOIN, flag);
    }

    /**
     *
     * 保存语言位置
     *
     * @param context 上下文
     * @param flag .
     */
    public static void setLanguagePos(Context context, int flag) {
        SharedPrefsUtils.putPref(context, PreferenceKey.LANGUAGE_POS, flag);
    }

    /**
     * 获取语言位置
     *
     * @param context 上下文
     */
    public static int getLanguagePos(Context context) {
        // Defaults to 0 until setLanguagePos saves a position.
        return (int) SharedPrefsUtils.getPref(context, PreferenceKey.LANGUAGE_POS, 0);
    }

    /**
     * 获取用户输入的图片文字大小
     *
     * @param context 当前上下文
     * @return 尺寸大小
     */
    public static int getFontSize(Context context) {
        // Defaults to 150 until setFontSize stores a size.
        return (int) SharedPrefsUtils.getPref(context, PreferenceKey.QR_FON_SIZE, 150);
    }


    /**
     * 保存当前的纸条或同页转文字产生的文本草稿
     *
     * @param context 上下文
     * @param suffix  UserId
     * @param paper 内容
     */
    public static void savePaper(Context context, String suffix, String paper) {
        // The suffix is the user id, so each user keeps one text draft under PAPER_ plus that id,
        // which getPaper reads back.
        SharedPrefsUtils.putPref(context, PreferenceKey.PAPER + suffix, paper);
    }

    public static void setTopicType(Context context, int type) {
        SharedPrefsUtils.putPref(context, PreferenceKey.TOPIC_TYPE, type);
    }

    public static void setYearType(Context context, int type) {
        SharedPrefsUtils.putPref(context, PreferenceKey.YEAR_TYPE, type);
    }

    public static boolean isVisibilityState(Context context, String sort) {
        // Defaults to true, so a sort that has never been stored reads as visible.
        return (boolean) SharedPrefsUtils.getPref(context, PreferenceKey.VISIBILITY_STATE + sort, true);
    }

    public static void setVisibilityState(Context context, String sort, boolean flag) {
        SharedPrefsUtils.putPref(context, PreferenceKey.VISIBILITY_STATE + sort, flag);
    }

    /**
     * 退出当前用户时清空用户信息
     *
     * @param context 上下文
     */
    public static void clearRecentUser(Context context) {
        // Overwrites with an empty string instead of removing the key, so getRecentUser afterwards
        // passes empty text to JsonUtils.
        SharedPrefsUtils.putPref(context, PreferenceKey.ST_RECENT_USER_INFO, "");
    }

    public static void setEraserSize(Context context, int flag) {
        SharedPrefsUtils.putPref(context, PreferenceKey.ERASER_SIZE, flag);
    }

    /**
     * 首次进入设备详情页面的flag保存
     *
     * @param context 上下文
     * @param flag .
     */
    public static void setFirstIntoDeviceDetails(Context context, boolean flag) {
        SharedPrefsUtils.putPref(context, PreferenceKey.FIRST_INTO_DEVICE_DETAILS, flag);
    }



    /**
     * 保存好友消息详情
     *
     * @param context 上下文
     */
    public static void saveFriendsMsgDetail(Context context, String userId, String content) {
        // Stored as given; getFriendsMsgDetail later parses it as MessageData JSON using the same
        // id suffix.
        SharedPrefsUtils.putPref(context, PreferenceKey.FRIEND_MSG_DETAIL + userId, content);
    }


    /**
     * 保存素材草稿
     *
     * @param context 上下文
     * @param phone  用户手机号
     * @param content 草稿内容
     */
    public static void saveMaterialDraft(Context context, String phone, String content) {
        // Stored raw per phone; getMaterialDraft parses it back into a MaterialDraft.
        SharedPrefsUtils.putPref(context, PreferenceKey.ST_MATERIAL_DRAFT + phone, content);
    }

    /**
     * 获取文本编辑工具的风格
     *
     * @param context 当前上下文
     * @return 风格数组，不足6项时返回默认值
     */
    public static String[] getTextToolStyle(Context context) {
        // Stored as comma-separated text; with nothing saved, the default empty string splits into
        // one empty element.
        String styleStr = (String) SharedPrefsUtils.getPref(context, PreferenceKey.TEXT_TOOL_STYLE, "");
        String[] style  = styleStr.split(",");
        // Fewer than six parts falls back to the defaults: "" gives one part and "1,0,0" three.
        // String.split also drops trailing empty parts, so "1,0,,,," gives two parts and falls
        // back too. Six or more parts, such as "1,0,0,0,0,0", are returned as split.
        if(style == null || style.length < 6) {
            style = new String[]{"1", "0", "0", "0", "0", "0"};
        }
        return style;
    }

    public static String getTopicEndaTime(Context context) {
        // Empty string until setTopicEndaTime saves a value.
        return (String) SharedPrefsUtils.getPref(context, PreferenceKey.TOPIC_END_TIME, "");
    }

    /**
     * 上次当前活跃的fragment
     *
     * @param context 上下文
     */
    public static void setLastFragment(Context context, String key, int flag) {
        // Writes the per-key index that getLastFragment reads with a default of 0.
        SharedPrefsUtils.putPref(context, PreferenceKey.LAST_FRAGMENT + key, flag);
    }


    /**
     * 保存本地打印缓存的设备数据
     *
     * @param context 上下文
     */
    public static void saveDeviceCache(Context context,String id, List<Device> list) {
        Gson gson =new Gson();
        // Stored per id; a null list is written as the JSON text null, which getDeviceCache reads
        // back as null.
        SharedPrefsUtils.putPref(context, PreferenceKey.ST_DEVICE_CACHE + id,gson.toJson(list));
    }

    public static String getChineseLocalSearch(Context context) {
        return (String) SharedPrefsUtils.getPref(context, PreferenceKey.WONDER_LOCAL_S_CHINESE, "");
    }

    public static List<String> getDiscoveryHistory(Context context,String phone) {
        String historyStr = (String) SharedPrefsUtils.getPref(context,  PreferenceKey.ST_DISCOVERY_HISTORY + phone, "");

        // Returns null when nothing is stored, and saveDiscoveryHistory relies on that null to
        // start a new list.
        return new Gson().fromJson(historyStr,
                new TypeToken<List<String>>(){}.getType());
    }


    /**
     * 获取好友消息详情
     *
     * @param context 上下文
     * @param aid  aid
     * @return 消息详情
     */
    public static MessageData getFriendsMsgDetail(Context context, String aid) {
        String str = (String) SharedPrefsUtils.getPref(context, PreferenceKey.FRIEND_MSG_DETAIL + aid, null);
        if (!TextUtils.isEmpty(str)) {
            // Only non-empty text is parsed; a missing entry or an empty one returns null.
            return JsonUtils.jsonStrToObject(str, MessageData.class);
        }

        return null;
    }


    /**
     * 保存推广消息详情
     *
     * @param context 上下文
     */
    public static void savePromotMsgDetail(Context context, String userId, String content) {
        SharedPrefsUtils.putPref(context, PreferenceKey.PROMOTION_MSG_DETAIL + userId, content);
    }

    /**
     * 保存草稿箱草稿
     *
     * @param context 上下文
     * @param content 草稿
     */
    public static void saveSubscriptionDraft(Context context, String phone, String content) {
        DebugLog.logInfo("savedraft "+content);
        SharedPrefsUtils.putPref(context, PreferenceKey.ST_SUBSCRIPTION_DRAFT + phone, content);
    }

    public static void setAnswerLocalSearch(Context context, String flag) {
        SharedPrefsUtils.putPref(context, PreferenceKey.WONDER_LOCAL_S_ANSWER , flag);
    }

    /**
     * 保存好友列表数据
     *
     * @param context 上下文
     * @param string 好友列表数据
     * @param id 用户id
     */
    public static void saveFriendList(Context context,String string, String id) {
        // Stores the friend list text as given; getFriendList later parses it as a JSON array of
        // Friend using the same id suffix.
        SharedPrefsUtils.putPref(context, PreferenceKey.FRIEND_LIST+id, string);
    }


    public static String getLabelConfig(Context context,String phone) {
        // Empty string when no label config has been saved for this phone.
        return (String) SharedPrefsUtils.getPref(context,  PreferenceKey.ST_LABLE_CONFIGS + phone, "");
    }

    public static String getPaper(Context context,String suffix) {
        // Empty string when no draft has been saved for this suffix.
        return (String) SharedPrefsUtils.getPref(context,  PreferenceKey.PAPER + suffix, "");
    }


    public static boolean isFirstIntoDeviceDetails(Context context) {
        // Defaults to false until setFirstIntoDeviceDetails stores true.
        return (boolean) SharedPrefsUtils.getPref(context, PreferenceKey.FIRST_INTO_DEVICE_DETAILS, false);
    }

    /**
     * Save label configuration.
     * @param context .
     * @param userId    Phone number.
     * @param labelConfigs  Label configs.
     */
    public static void saveLabelConfig(Context context, String userId,String labelConfigs) {
        // The userId argument becomes the key suffix, and it must match the phone passed to
        // getLabelConfig for the entry to be found.
        SharedPrefsUtils.putPref(context, PreferenceKey.ST_LABLE_CONFIGS + userId, labelConfigs);
    }



    public static void saveFont(Context mbContext, Font font) {
        // Calls font.toJson directly, so a null font throws before anything is written.
        SharedPrefsUtils.putPref(mbContext,  PreferenceKey.FONT_INFO, font.toJson());
    }
    public static void setQrCodeType(Context context,String suffix,int type){
        SharedPrefsUtils.putPref(context, PreferenceKey.QR_CODE_TYPE+suffix, type);
    }

    public static void saveTextStyle(Context context, String suffix, TextStyle style) {
        // Writes JSON under text_style plus the suffix, an entry separate from the int that
        // setTextStyle stores under the bare key.
        SharedPrefsUtils.putPref(context, PreferenceKey.TEXT_STYLE + suffix, style.toJson());
    }

    public static void setLastBrushSize(Context context, String key, int size) {
        SharedPrefsUtils.putPref(context, PreferenceKey.LAST_BRUSH_SIZE + key, size);
    }

    public static void setDailyUserTime(Context context, String suffix, String time) {
        SharedPrefsUtils.putPref(context, PreferenceKey.ST_DAILY_USER_TIME + suffix, time);
    }

    public static String getDailyUserTime(Context context, String suffix) {
        // Empty string when no time has been saved for that suffix.
        return (String) SharedPrefsUtils.getPref(context, PreferenceKey.ST_DAILY_USER_TIME + suffix, "");
    }



    /**
     * 获取素材草稿
     *
     * @param context 上下文
     * @param phone  用户手机号
     * @return 上次编辑的信息
     */
    public static MaterialDraft getMaterialDraft(Context context, String phone) {
        String str = (String) SharedPrefsUtils.getPref(context, PreferenceKey.ST_MATERIAL_DRAFT + phone, null);
        if (!TextUtils.isEmpty(str)) {
            // Only non-empty text is parsed into MaterialDraft; otherwise the method returns null.
            return JsonUtils.jsonStrToObject(str, MaterialDraft.class);
        }

        return null;
    }

    public static void setUserInfoUpdate(Context context, boolean flag) {
        SharedPrefsUtils.putPref(context, PreferenceKey.USER_INFO, flag);
    }

    public static String getAnswerLocalSearch(Context context) {
        // Empty string until setAnswerLocalSearch saves text.
        return (String) SharedPrefsUtils.getPref(context, PreferenceKey.WONDER_LOCAL_S_ANSWER, "");
    }

    public static void setFirstCustomPic(Context context, boolean flag) {
        SharedPrefsUtils.putPref(context, PreferenceKey.FIRST_CUSTOM_PIC, flag);
    }
    public static TopicParams getTopicParams(Context context,String phone) {
        // Passes an empty string when no params were saved, so the result then depends on
        // JsonUtils.jsonStrToObject.
        return JsonUtils.jsonStrToObject((String) SharedPrefsUtils.getPref(context,  PreferenceKey.PRINT_PARAM_PRE + phone, ""), TopicParams.class);
    }

    public static void saveTopicParams(Context context, String phone, TopicParams params) {
        // params.toJson is called directly, so a null params throws before anything is written.
        SharedPrefsUtils.putPref(context, PreferenceKey.PRINT_PARAM_PRE + phone, params.toJson());
    }




    /**
     * 获取自定义PIC 地址
     *
     * @param context   当前上下文
     * @return 自定义PIC 地址
     */
    public static String getCustomPicFile(Context context) {
        // Empty string until setCustomPicFile saves a path.
        return (String) SharedPrefsUtils.getPref(context, PreferenceKey.CUSTOM_PIC, "");
    }

    /**
     * Save discovery search history to shared preference.
     * @param context .
     * @param phone User phone.
     * @param historyInfo   History information.
     */
    public static void saveDiscoveryHistory(Context context, String phone,String historyInfo) {
        DebugLog.logMessage("saveDiscoveryHistory keyWord  "+historyInfo);
        // The shared hot-word list is fetched first; it is null when none were saved, and the
        // check below allows for that.
        List<String> list = getHotWords(context,phone);
        if (TextUtils.isEmpty(historyInfo)) {
            // An empty or null term clears the whole history instead of adding an entry.
            SharedPrefsUtils.putPref(context, PreferenceKey.ST_DISCOVERY_HISTORY+ phone, "");
        } else {
            // 热搜词汇不记入搜索记录
            if(list != null && list.contains(historyInfo)){
                DebugLog.logInfo("contains  "+historyInfo);
                return;
            }
            List<String> history = getDiscoveryHistory(context, phone);
            if (null == history) {
                history = new ArrayList<>();
            } else {
                // A repeated term is removed here so that it moves to the front instead of
                // appearing twice.
                if (history.contains(historyInfo)) {
                    history.remove(historyInfo);
                }
                // The cap is applied before inserting, so the list never grows past 15. With 15
                // entries the last is dropped to leave 14, and the new term makes 15 again; a
                // repeated term is removed first and so frees its own slot.
                if (history.size() >= 15) {
                    history.remove(history.size() - 1);
                }
            }
            // Newest first: index 0 always holds the latest search.
            history.add(0, historyInfo);
            DebugLog.logMessage(historyInfo+" \u641c\u7d22\u8bb0\u5f55\uff1a"+history.size());
            SharedPrefsUtils.putPref(context, PreferenceKey.ST_DISCOVERY_HISTORY + phone,
                    new Gson().toJson(history));
        }
    }

    /**
     * 保存热搜词汇
     *
     * @param context 上下文
     * @param userId 用户id
     * @param hotWords  热搜词汇
     */
    public static void saveHotWords(Context context, String userId,List<String> hotWords) {
        // The userId argument is not part of the key, so every user writes the same hot-word
        // entry.
        SharedPrefsUtils.putPref(context, PreferenceKey.HOT_WORD, new Gson().toJson(hotWords));
    }
    /**
     * 获取热搜词汇
     *
     * @param context 上下文
     * @param userId 用户id
     * @return List
     */
    public static List<String> getHotWords(Context context, String userId) {
        // Returns null when no hot words have been saved, because Gson yields null for empty
        // input.
        String str = (String) SharedPrefsUtils.getPref(context, PreferenceKey.HOT_WORD , "");
        return new Gson().fromJson(str,
                new TypeToken<List<String>>() {
                }.getType());
    }


    /**
     * 根据当前用户保存是否第一次打开页面
     *
     * @param context 上下文
     */
    public static void setFirstFlag(Context context, String phone,boolean flag) {
        SharedPrefsUtils.putPref(context, PreferenceKey.FIRST_FLAG_PRE+phone, flag);
    }

}
