package cn.quavero.gtx.util;

import android.util.Log;

import cn.quavero.gtx.common.GtxEnvironment;

/**
 * The SDK's log, written under GtxEnvironment's tag while logging is enabled (GTX.openLog).
 */
public class Logger {

    public static void verbose(String msg) {
        if (GtxEnvironment.isLogEnabled()) Log.v(GtxEnvironment.getLogTag(), msg);
    }

    public static void debug(String msg) {
        if (GtxEnvironment.isLogEnabled()) Log.d(GtxEnvironment.getLogTag(), msg);
    }

    public static void log(String msg) {
        debug(msg);
    }

    public static void info(String msg) {
        if (GtxEnvironment.isLogEnabled()) Log.i(GtxEnvironment.getLogTag(), msg);
    }

    public static void warn(String msg) {
        if (GtxEnvironment.isLogEnabled()) Log.w(GtxEnvironment.getLogTag(), msg);
    }

    public static void warning(String msg) {
        warn(msg);
    }

    public static void error(String msg) {
        if (GtxEnvironment.isLogEnabled()) Log.e(GtxEnvironment.getLogTag(), msg);
    }
}
