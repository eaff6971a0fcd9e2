/*
 * Models response data. The outer object carries a data string and a sysDate, and the nested
 * DecryptionData is one wide class with a public field for each possible response key, typed with
 * entities from many packages. Nothing here assigns those fields or converts data into a
 * DecryptionData, so unassigned fields keep null, 0 or false, and a caller cannot infer from one
 * set field that others are set. The imports decide which class a name like ScripContent refers
 * to.
 */
package cn.quavero.XGWangYi.entity;

import cn.quavero.XGWangYi.base.JsonUtils;
import cn.quavero.XGWangYi.entity.EnglishWord.EnglishBook;
import cn.quavero.XGWangYi.entity.EnglishWord.ListDataPager;
import cn.quavero.XGWangYi.entity.NotebookEditText.Font;
import cn.quavero.XGWangYi.entity.SearchTopic.QuestionSubject;
import cn.quavero.XGWangYi.entity.coin.CoinTask;
import cn.quavero.XGWangYi.entity.coin.ExpenditureDetails;
import cn.quavero.XGWangYi.entity.coin.IncomeDetails;
import cn.quavero.XGWangYi.entity.coin.ReceiverAddress;
import cn.quavero.XGWangYi.entity.coin.UserSign;
import cn.quavero.XGWangYi.entity.curriculumTable.CurriculumList;
import cn.quavero.XGWangYi.entity.discovery.AttentionList;
import cn.quavero.XGWangYi.entity.discovery.BySubscriptionList;
import cn.quavero.XGWangYi.entity.discovery.MaterialImgList;
import cn.quavero.XGWangYi.entity.discovery.MaterialLabel;
import cn.quavero.XGWangYi.entity.discovery.MaterialList;
import cn.quavero.XGWangYi.entity.feedback.Badge;
import cn.quavero.XGWangYi.entity.feedback.FeedbackItem;
import cn.quavero.XGWangYi.entity.feedback.FeedbackList;
import cn.quavero.XGWangYi.entity.friendsMsg.Friend;
import cn.quavero.XGWangYi.entity.friendsMsg.MessageData;
import cn.quavero.XGWangYi.entity.friendsMsg.Msg;
import cn.quavero.XGWangYi.entity.friendsMsg.MsgAutoPrint;
import cn.quavero.XGWangYi.entity.friendsMsg.PrintContent;
import cn.quavero.XGWangYi.entity.guguMade.GuguMadeOrder;
import cn.quavero.XGWangYi.entity.mileage.UserMileages;
import cn.quavero.XGWangYi.entity.study.ChineseDataList;
import cn.quavero.XGWangYi.entity.study.ChineseModule;
import cn.quavero.XGWangYi.entity.study.Grade;
import cn.quavero.XGWangYi.entity.study.HotSearchWord;
import cn.quavero.XGWangYi.entity.study.SearchContent;
import cn.quavero.XGWangYi.entity.study.StudyDataContent;
import cn.quavero.XGWangYi.entity.study.StudyDataList;
import cn.quavero.XGWangYi.entity.subscrib.HotDiscoverWord;
import cn.quavero.XGWangYi.entity.subscrib.SubscribeType;
import cn.quavero.XGWangYi.entity.subscrib.SubscriptionAccount;
import cn.quavero.XGWangYi.entity.wrongBook.ClassifyList;
import cn.quavero.XGWangYi.entity.wrongBook.WrongBookData;
import cn.quavero.XGWangYi.entity.wrongBook.WrongBookNav;
import cn.quavero.app.draftbottle.DraftReportType;
import cn.quavero.gtx.data.ScripContent;

import java.util.ArrayList;
import java.util.List;

/**
 * 网络返回数据实体类
 */
public class HttpReturnData extends JsonUtils {

    /**
     * A plain String that nothing in this file turns into a DecryptionData; it is distinct from
     * DecryptionData.data, which is a list.
     */
    public String data;
    public String sysDate;//系统当前时间

    /**
     * A static nested class, so it is created without an HttpReturnData instance and shares no
     * state with one.
     */
    public static class DecryptionData extends JsonUtils {

        /**
         * An int defaulting to 0, so an unset code reads the same as a code of 0.
         */
        public int code;
        public Font fontList;//记事本字体格式实体类

        public User userInfo;
        public List<AdvInfo> advertList;
        public List<Device> devices;
        public int collectionflag;
        public CurriculumList curriculumList;
        public AttentionList attentionList;
        public int attentionId;
        public List<VideoInfo> operationVideoList;
        /**
         * Named data like the outer field, but it is a List of AddResult, not a String.
         */
        public List<AddResult> data;
        public List<FeedbackItem> feedbackType;
        public FeedbackList feedbackList;
        public String result;
        public List<QuestionSubject> paperscollectNavList;
        public List<HotSearchWord> topSearchWord;
        public List<StudyDataContent> searchLoadMore;
        public List<SearchContent> search;

        public int myRank;
        /**
         * A double, as is dailyMileage, so mileage can carry fractions, while myRank, an int,
         * cannot.
         */
        public double myMileage;
        /**
         * The only field declared as ArrayList instead of List, so assigning any other List
         * implementation to it does not compile.
         */
        public ArrayList<CoinTask> taskList;
        public UserSign userSign;
        public IncomeDetails incomeDetails;
        public ExpenditureDetails expenditureDetails;
        public double dailyMileage;
        public List<ClassGroup> groupList;
        public List<DailyEnglish> dailyEnglishList;
        public List<ReceiverAddress> userAddressList;
        public PrintContent printContent;
        public ClassifyList classifyList;
        public List<Grade> datas;
        /**
         * Shares the StudyDataList type with pastpapersList; only the field name tells the two
         * lists apart.
         */
        public StudyDataList studyDataList;
        public StudyDataList pastpapersList;
        /**
         * ListDataPager is reused by many fields, among them wordList, userList, wrongBookList,
         * driftBottleList, msContentList, msPageList, wordCollectionList, toDayWordList,
         * msContent, printRecordList and zxxkpastpapersList, so the field name, not the type, says
         * which list a response carried.
         */
        public ListDataPager mssList;
        public WrongBookData wrongBookData;
        /**
         * A list, while laserOrder below holds a single GuguMadeOrder of the same type.
         */
        public List<GuguMadeOrder> laserOrders;
        public GuguMadeOrder laserOrder;
        public List<LaserTemplates> laserTemplates;

        public List<DailyUser> dailyUserList;
        public MaterialList materialList;
        public List<MaterialLabel> materiallableList;
        public List<MessageData> dataList;
        public List<Msg> msgsList;
        public Friend friendUserInfo;
        public MessageData msgData;
        public ListDataPager wordList;
        public List<EnglishBook> wordTypeList;
        public List<HotDiscoverWord> mstopsearchList;
        public BySubscriptionList bySubscriptionList;
        public MaterialImgList materiaimgList;
        public int wordCount;
        public int todayCount;
        public int renewalCount;
        public ListDataPager userList;
        public ExamModel examModel;
        public List<ExamPriNum> examPriNum;
        public List<MsgAutoPrint> msgAutoPrintList;
        /**
         * This is cn.quavero.gtx.data.ScripContent, not the NotebookEditText.ScripContent used
         * for request parameters. The two are not interchangeable.
         */
        public ScripContent msgContent;
        public ChineseDataList chineseDataList;
        public List<ChineseModule> chineseLearningNav;
        public List<Carousel> carouselList;
        /**
         * imageId is an int here but a String in InputParameter, so values copied between the two
         * need conversion.
         */
        public int imageId;
        public String imageUrl;
        public String imageName;
        public List<Learn> learnIdList;
        public int learnId;
        public int classifyId;
        public String classifyName;
        public int taskId;
        public ListDataPager wrongBookList;
        public List<WrongBookRecommened> wrongBookRecList;
        public List<CSInfo> helpKfs;
        public String helpName;
        public LearnedPageInfo learnQuesList;
        /**
         * A boolean defaulting to false, as isFirst does, so an unset flag reads the same as
         * false.
         */
        public boolean isBadge;
        public String shareUrl;
        public List<Badge> badgeList;
        public DailyChinese dailyChineseList;
        public String alySourcesName;
        public List<DraftReportType> accusationType;

        public int courseId;
        public String courseName;
        public int collectId;

        /**
         * A single Device, separate from the devices list above; filling one does not fill the
         * other.
         */
        public Device deviceInfo;
        public String packVersion;

        public ListDataPager driftBottleList;

        public List<CollectInfo> quesIdList;
        public ListDataPager msContentList;
        public String path;
        public AppUpgradeInfo appInfo;

        public String voicePageUrl;
        public ListDataPager msPageList;
        public String musicUrl;
        public String videoUrl;
        public List<SubscribeType> msTypeList;
        /**
         * A list of SubscriptionAccount, while InputParameter.msList is an int; the names match
         * but the types do not.
         */
        public List<SubscriptionAccount> msList;
        public ListDataPager wordCollectionList;
        public ListDataPager toDayWordList;
        public ListDataPager msContent;
        public ListDataPager printRecordList;
        public String learnTime;
        public List<VideoStudyInfo> videoList;
        public LearnPageInfo learnList;

        public List<DeviceCustomPic> userPrintPreviewList;

        public String wrongCodeUrl;
        public String wordTypeId;

        public String phone;
        public int readAllCount;
        public ShareRankModel shareRankModel;

        public int classifyType;
        public String cloudId;
        public String contactWay;
        public String examinationId;
        public int feedbackId;
        public List<Friend> friendsList;
        public boolean isFirst;
        public int likeId;
        public int relationType;
        /**
         * These mirror the release-note fields of FirmwareInfo, which has a matching four-argument
         * constructor, but nothing here copies them into one.
         */
        public String releaseNote;
        public String releaseNoteEnglish;
        public String remark;
        public String shareImgUrl;
        public int shareTo;
        public int studyTotalCount;
        public UserMileages userMileages;
        public int userPlanCount;
        /**
         * An int like FirmwareInfo.version, whereas packVersion above is a String; the two are not
         * compared anywhere in this file.
         */
        public int version;
        public List<WrongBookNav> wrongBookNav;
        public String wrongCodeId;
        public List<WrongVoice> wrongVoiceList;
        public String wrongbookId;
        /**
         * The last of the ListDataPager fields; like the rest, it stays null until assigned.
         */
        public ListDataPager zxxkpastpapersList;
    }
}
