/*
 * Models a server reply as a sysDate string plus an opaque data string. DecryptionData lists every
 * field a decoded data payload may carry: result and code, version and release notes, user, device
 * and app-upgrade objects, counters, adverts, fonts, class groups, click events, and paged word
 * and record lists. Each payload fills only the fields it uses.
 */
package cn.quavero.study.entity;

import cn.quavero.study.base.JsonUtils;
import cn.quavero.study.entity.EnglishWord.EnglishBook;
import cn.quavero.study.entity.EnglishWord.ListDataPager;
import cn.quavero.study.entity.NotebookEditText.Font;

import java.util.List;

public class HttpReturnData extends JsonUtils {
    /**
     * Kept as text, with no parsing into a date type.
     */
    public String sysDate;//系统时间
    /**
     * Stays a string here, so its contents must be decoded separately before they can be read as
     * DecryptionData.
     */
    public String data; //数据

    //DecryptionData解密后的data

    public static class DecryptionData extends JsonUtils {
        /**
         * result is text and code is numeric; both arrive in the same payload.
         */
        public String result;
        public int code;
        public String cloudId;
        public String path;
        public int version;
        public String packVersion;
        public String releaseNote;
        public String releaseNoteEnglish;
        public String privacy_policy;
        public String wrongbookId;
        public String wordTypeId;
        public List<EnglishBook> wordTypeList;
        public User userInfo;
        public AppUpgradeInfo appInfo;
        /**
         * Count fields are plain ints and read 0 when the payload does not set them.
         */
        public int userPlanCount;
        public List<AdvInfo> advertList;
        public int wordCount;
        public int collectionflag;
        public int is_view;

        //设备信息
        public Device deviceInfo;
        public int todayCount;
        public int readAllCount;
        public Font fontList;
        public List<ClassGroup> groupList;

        public List<ClickEvent> click_events;

        /**
         * The five paged lists share the single ListDataPager type, so the same paging fields
         * serve wrong-book, collection, word, today's-word and print-record results.
         */
        public ListDataPager wrongBookList;
        public ListDataPager wordCollectionList;
        public ListDataPager wordList;
        public ListDataPager toDayWordList;
        public ListDataPager printRecordList;
    }
}
