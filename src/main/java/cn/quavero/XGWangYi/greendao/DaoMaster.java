package cn.quavero.XGWangYi.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of "notes-db" (greenDAO style): the schema and its version, and the sessions on it.
 * Tables: DOCUMENT (imported documents), HISTORY_SCRIP (local print history), DRAFT (notebook
 * drafts), RADIUM_DRAFT (laser engraving drafts), TRANSLATE_HISTORY_DATA (translations).
 */
public class DaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 1;

    private static final String[] TABLES = {
            "\"DOCUMENT\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"TYPE\" INTEGER NOT NULL ,\"TIME\" TEXT,"
                    + "\"NAME\" TEXT,\"PATH\" TEXT,\"FILE_SIZE\" TEXT,\"IS_SELECT\" INTEGER NOT NULL ,\"USER_ID\" TEXT,"
                    + "\"LAST_MODIFY_TIME\" INTEGER NOT NULL ,\"HTML_PATH\" TEXT)",
            "\"HISTORY_SCRIP\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"CLOUD_ID\" TEXT,\"SIZE_TYPE\" INTEGER NOT NULL ,"
                    + "\"SCRIP_TYPE\" INTEGER NOT NULL ,\"DEVICE_ID\" TEXT,\"SMART_CORE_NAME\" TEXT,\"DEVICE_MAC\" TEXT,"
                    + "\"BLUETOOTH\" TEXT,\"FROM_USER_ID\" TEXT,\"TO_USER_ID\" TEXT,\"PRINT_TIME\" TEXT,\"SCRIP_CONTENT\" TEXT,"
                    + "\"HISTORY_INFO\" TEXT,\"ORIGIN_IMAG\" TEXT,\"ORIGIN_IMG_URL\" TEXT)",
            "\"DRAFT\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"DATE_TIME\" TEXT,\"THUMB_PATH\" TEXT,"
                    + "\"FROM_USER_ID\" TEXT,\"TO_USER_ID\" TEXT,\"NOTEBOOK_DATA_JSON\" TEXT,\"CONFIG\" TEXT)",
            "\"RADIUM_DRAFT\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"DATE_TIME\" TEXT,\"THUMB_PATH\" TEXT,"
                    + "\"FROM_USER_ID\" TEXT,\"TO_USER_ID\" TEXT,\"NOTEBOOK_DATA_JSON\" TEXT,\"CONFIG\" TEXT)",
            "\"TRANSLATE_HISTORY_DATA\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"CONTENT_TRANSLATE_FROM\" TEXT,"
                    + "\"CONTENT_TRANSLATE_TO\" TEXT,\"LANGUAGE_FROM\" TEXT,\"LANGUAGE_TO\" TEXT,"
                    + "\"IS_SHOW_ORIGINAL\" INTEGER NOT NULL )"
    };

    /** Creates the underlying database tables. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        for (String table : TABLES) {
            db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + table + ";");
        }
    }

    /** Drops the underlying database tables. */
    public static void dropAllTables(Database db, boolean ifExists) {
        for (String table : TABLES) {
            db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + table.substring(0, table.indexOf(" (")));
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
    }

    @Override
    public DaoSession newSession() {
        return new DaoSession(db);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)}.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            createAllTables(db, false);
        }
    }
}
