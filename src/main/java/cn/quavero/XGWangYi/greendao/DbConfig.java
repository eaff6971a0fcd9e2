package cn.quavero.XGWangYi.greendao;

/**
 * Database settings: with debug set, DocumentDao2 logs each statement it runs.
 */
public class DbConfig {
    public static boolean debug = false;
}
