package cn.quavero.XGWangYi.greendao;

import android.database.Cursor;

import cn.quavero.XGWangYi.base.BaseApplication;
import cn.quavero.XGWangYi.base.JsonUtils;
import cn.quavero.XGWangYi.entity.Device;
import cn.quavero.XGWangYi.entity.Document;
import cn.quavero.XGWangYi.entity.Draft;
import cn.quavero.XGWangYi.entity.HistoryScrip;
import cn.quavero.XGWangYi.entity.NotebookEditText.ScripContent;
import cn.quavero.XGWangYi.entity.NotebookEditText.ScripPacket;
import cn.quavero.XGWangYi.entity.RadiumDraft;
import cn.quavero.XGWangYi.entity.Translate.TranslateHistoryData;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.gtx.GTXScripElement;
import cn.quavero.gtx.common.GTXKey;
import cn.quavero.gtx.util.Base64Helper;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The app's access to "notes-db" (tables of DaoMaster): documents, the local print history,
 * drafts, laser drafts and translations. Every value goes in as a statement parameter.
 */
public class DocumentDao2 {

    private static final String DOCUMENT_COLUMNS = "_id,TYPE,TIME,NAME,PATH,FILE_SIZE,IS_SELECT,USER_ID,LAST_MODIFY_TIME,HTML_PATH";
    private static final String HISTORY_COLUMNS = "_id,CLOUD_ID,SIZE_TYPE,SCRIP_TYPE,DEVICE_ID,SMART_CORE_NAME,DEVICE_MAC,"
            + "BLUETOOTH,FROM_USER_ID,TO_USER_ID,PRINT_TIME,SCRIP_CONTENT,HISTORY_INFO,ORIGIN_IMAG,ORIGIN_IMG_URL";
    private static final String DRAFT_COLUMNS = "_id,DATE_TIME,THUMB_PATH,FROM_USER_ID,TO_USER_ID,NOTEBOOK_DATA_JSON,CONFIG";
    private static final String TRANSLATE_COLUMNS = "_id,CONTENT_TRANSLATE_FROM,CONTENT_TRANSLATE_TO,LANGUAGE_FROM,LANGUAGE_TO,IS_SHOW_ORIGINAL";

    private static Database db() {
        return BaseApplication.getDaoSession().getDatabase();
    }

    private static void exec(String sql, Object... args) {
        if (DbConfig.debug) {
            DebugLog.logDebug(sql);
        }
        db().execSQL(sql, args);
    }

    private static Cursor query(String sql, String... args) {
        if (DbConfig.debug) {
            DebugLog.logDebug(sql);
        }
        return db().rawQuery(sql, args);
    }

    /** Inserts one row and returns its id; a null value is bound as NULL. */
    private static long insert(String table, String columns, Object... values) {
        StringBuilder marks = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            marks.append(i == 0 ? "?" : ",?");
        }
        String sql = "INSERT INTO " + table + " (" + columns + ") VALUES (" + marks + ")";
        if (DbConfig.debug) {
            DebugLog.logDebug(sql);
        }
        DatabaseStatement statement = db().compileStatement(sql);
        try {
            for (int i = 0; i < values.length; i++) {
                Object v = values[i];
                if (v == null) {
                    statement.bindNull(i + 1);
                } else if (v instanceof Number) {
                    statement.bindLong(i + 1, ((Number) v).longValue());
                } else if (v instanceof Boolean) {
                    statement.bindLong(i + 1, (Boolean) v ? 1 : 0);
                } else {
                    statement.bindString(i + 1, v.toString());
                }
            }
            return statement.executeInsert();
        } finally {
            statement.close();
        }
    }

    private static Long id(Cursor c) {
        return c.isNull(0) ? null : c.getLong(0);
    }

    // ---- documents ----

    /** Stores a new document and sets its id. */
    public static void save(Document document) {
        long id = insert("DOCUMENT", DOCUMENT_COLUMNS.substring(4), document.getType(), document.getTime(),
                document.getName(), document.getPath(), document.getFileSize(), document.getIsSelect(),
                document.getUserId(), document.getLastModifyTime(), document.getHtmlPath());
        document.setId(id);
    }

    public static void deleteDocument(Long id) {
        exec("DELETE FROM DOCUMENT WHERE _id=?", id);
    }

    /** The user's documents of one type, oldest first. */
    public static List<Document> queryDocuments(String userId, int type) {
        return readDocuments(query("SELECT " + DOCUMENT_COLUMNS + " FROM DOCUMENT WHERE USER_ID=? AND TYPE=? ORDER BY _id",
                userId, String.valueOf(type)));
    }

    public static List<Document> queryByType(String userId, int type) {
        return queryDocuments(userId, type);
    }

    public static void clearDocuments(String userId, int type) {
        exec("DELETE FROM DOCUMENT WHERE USER_ID=? AND TYPE=?", userId, type);
    }

    public static void clearByType(String userId, int type) {
        clearDocuments(userId, type);
    }

    /** The user's document stored for the path, or null. */
    public static Document queryDocument(String userId, String path) {
        List<Document> list = readDocuments(query("SELECT " + DOCUMENT_COLUMNS + " FROM DOCUMENT WHERE USER_ID=? AND PATH=?",
                userId, path));
        return list.isEmpty() ? null : list.get(0);
    }

    /** Keeps the path of the HTML converted from the document. */
    public static void saveHtmlPath(Long id, String htmlPath) {
        exec("UPDATE DOCUMENT SET HTML_PATH=? WHERE _id=?", htmlPath, id);
    }

    public static void saveDocumentHtml(Long id, String htmlPath) {
        saveHtmlPath(id, htmlPath);
    }

    public static void updateHtmlPath(Long id, String htmlPath) {
        saveHtmlPath(id, htmlPath);
    }

    private static List<Document> readDocuments(Cursor c) {
        List<Document> list = new ArrayList<>();
        try {
            while (c.moveToNext()) {
                list.add(new Document(id(c), c.getInt(1), c.getString(2), c.getString(3), c.getString(4),
                        c.getString(5), c.getInt(6), c.getString(7), c.getLong(8), c.getString(9)));
            }
        } finally {
            c.close();
        }
        return list;
    }

    // ---- local print history ----

    /** Stores what was printed: the device it went to and the packet's content, at the current time. */
    public static void saveRecord(Device device, ScripPacket packet) {
        HistoryScrip history = new HistoryScrip();
        if (device != null) {
            history.setDeviceId(device.getSmartGuid());
            history.setSmartCoreName(device.getSmartCoreName());
            history.setDeviceMac(device.getSmartCoreMacAddress());
            history.setBluetooth(device.getBlueTooth());
        }
        history.setFromUserId(packet.getUserId());
        history.setToUserId(packet.getToUserId());
        history.setPrintTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date()));
        if (packet.getContent() != null) {
            // the history's readers take a text as Base64 of its GBK bytes; the packet keeps the
            // plain text the printer SDK encodes itself
            ScripContent content = JsonUtils.jsonStrToObject(packet.getContent().toJson(), ScripContent.class);
            for (GTXScripElement element : content.getTextList()) {
                if (element.getPrintType() == GTXKey.PRINT.TEXT) {
                    element.setBasetext(Base64Helper.encodeText(element.getBaseText(), "GBK"));
                }
            }
            history.setScripContent(content.toJson());
        }
        history.setOriginImag(packet.getOriginImag());
        saveHistoryScrip(history);
    }

    /** Stores a history record and sets its id; a stored one (it has an id, as after its upload) is written back. */
    public static void saveHistoryScrip(HistoryScrip h) {
        if (h.getId() != null) {
            updateScrip(h);
            return;
        }
        long id = insert("HISTORY_SCRIP", HISTORY_COLUMNS.substring(4), h.getCloudId(), h.getSizeType(), h.getScripType(),
                h.getDeviceId(), h.getSmartCoreName(), h.getDeviceMac(), h.getBluetooth(), h.getFromUserId(),
                h.getToUserId(), h.getPrintTime(), h.getScripContent(), h.getHistoryInfo(), h.getOriginImag(),
                h.getOriginImgUrl());
        h.setId(id);
    }

    /** The user's print history, newest first. */
    public static List<HistoryScrip> queryByUserId(String userId) {
        Cursor c = query("SELECT " + HISTORY_COLUMNS + " FROM HISTORY_SCRIP WHERE FROM_USER_ID=? ORDER BY _id DESC", userId);
        List<HistoryScrip> list = new ArrayList<>();
        try {
            while (c.moveToNext()) {
                list.add(new HistoryScrip(id(c), c.getString(1), c.getInt(2), c.getInt(3), c.getString(4), c.getString(5),
                        c.getString(6), c.getString(7), c.getString(8), c.getString(9), c.getString(10), c.getString(11),
                        c.getString(12), c.getString(13), c.getString(14)));
            }
        } finally {
            c.close();
        }
        return list;
    }

    /** Writes every field of a stored history record back. */
    public static void updateScrip(HistoryScrip h) {
        exec("UPDATE HISTORY_SCRIP SET CLOUD_ID=?,SIZE_TYPE=?,SCRIP_TYPE=?,DEVICE_ID=?,SMART_CORE_NAME=?,DEVICE_MAC=?,"
                        + "BLUETOOTH=?,FROM_USER_ID=?,TO_USER_ID=?,PRINT_TIME=?,SCRIP_CONTENT=?,HISTORY_INFO=?,ORIGIN_IMAG=?,"
                        + "ORIGIN_IMG_URL=? WHERE _id=?", h.getCloudId(), h.getSizeType(), h.getScripType(), h.getDeviceId(),
                h.getSmartCoreName(), h.getDeviceMac(), h.getBluetooth(), h.getFromUserId(), h.getToUserId(),
                h.getPrintTime(), h.getScripContent(), h.getHistoryInfo(), h.getOriginImag(), h.getOriginImgUrl(), h.getId());
    }

    /** Deletes one history record. */
    public static void deleteById(Long id) {
        exec("DELETE FROM HISTORY_SCRIP WHERE _id=?", id);
    }

    public static void deleteByUserId(String userId) {
        exec("DELETE FROM HISTORY_SCRIP WHERE FROM_USER_ID=?", userId);
    }

    // ---- notebook drafts ----

    /** Stores a draft and returns its id. */
    public static long saveDraft(Draft d) {
        return insert("DRAFT", DRAFT_COLUMNS.substring(4), d.getDateTime(), d.getThumbPath(), d.getFromUserId(),
                d.getToUserId(), d.getNotebookDataJson(), d.getConfig());
    }

    /** The user's drafts, newest first. */
    public static List<Draft> queryDrafts(String userId) {
        Cursor c = query("SELECT " + DRAFT_COLUMNS + " FROM DRAFT WHERE FROM_USER_ID=? ORDER BY _id DESC", userId);
        List<Draft> list = new ArrayList<>();
        try {
            while (c.moveToNext()) {
                list.add(new Draft(id(c), c.getString(1), c.getString(2), c.getString(3), c.getString(4),
                        c.getString(5), c.getString(6)));
            }
        } finally {
            c.close();
        }
        return list;
    }

    public static void deleteDraftById(Long id) {
        exec("DELETE FROM DRAFT WHERE _id=?", id);
    }

    // ---- laser engraving drafts ----

    /** Stores a laser draft and returns its id. */
    public static long saveRadiumDraft(RadiumDraft d) {
        return insert("RADIUM_DRAFT", DRAFT_COLUMNS.substring(4), d.getDateTime(), d.getThumbPath(), d.getFromUserId(),
                d.getToUserId(), d.getNotebookDataJson(), d.getConfig());
    }

    /** The user's laser drafts, newest first. */
    public static List<RadiumDraft> queryRadiumDrafts(String userId) {
        Cursor c = query("SELECT " + DRAFT_COLUMNS + " FROM RADIUM_DRAFT WHERE FROM_USER_ID=? ORDER BY _id DESC", userId);
        List<RadiumDraft> list = new ArrayList<>();
        try {
            while (c.moveToNext()) {
                list.add(new RadiumDraft(id(c), c.getString(1), c.getString(2), c.getString(3), c.getString(4),
                        c.getString(5), c.getString(6)));
            }
        } finally {
            c.close();
        }
        return list;
    }

    public static void deleteRadiumDraft(Long id) {
        exec("DELETE FROM RADIUM_DRAFT WHERE _id=?", id);
    }

    // ---- translation history ----

    /** Stores a translation and returns its id. */
    public static long insertTranslateHistory(TranslateHistoryData t) {
        long id = insert("TRANSLATE_HISTORY_DATA", TRANSLATE_COLUMNS.substring(4), t.getContentTranslateFrom(),
                t.getContentTranslateTo(), t.getLanguageFrom(), t.getLanguageTo(), t.isShowOriginal());
        t.setId(id);
        return id;
    }

    /** All translations, oldest first. */
    public static List<TranslateHistoryData> getTranslateHistory() {
        Cursor c = query("SELECT " + TRANSLATE_COLUMNS + " FROM TRANSLATE_HISTORY_DATA ORDER BY _id");
        List<TranslateHistoryData> list = new ArrayList<>();
        try {
            while (c.moveToNext()) {
                TranslateHistoryData t = new TranslateHistoryData();
                t.setId(id(c));
                t.setContentTranslateFrom(c.getString(1));
                t.setContentTranslateTo(c.getString(2));
                t.setLanguageFrom(c.getString(3));
                t.setLanguageTo(c.getString(4));
                t.setIsShowOriginal(c.getInt(5) != 0);
                list.add(t);
            }
        } finally {
            c.close();
        }
        return list;
    }

    public static void updateShowOriginal(boolean showOriginal, long id) {
        exec("UPDATE TRANSLATE_HISTORY_DATA SET IS_SHOW_ORIGINAL=? WHERE _id=?", showOriginal ? 1 : 0, id);
    }

    public static void clearTranslateHistory() {
        exec("DELETE FROM TRANSLATE_HISTORY_DATA");
    }
}
