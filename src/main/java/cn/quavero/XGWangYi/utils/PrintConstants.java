package cn.quavero.XGWangYi.utils;

/**
 * Mutable static ints shared across the process, all starting at 0.
 */
public final class PrintConstants {

    public static int valueA = 0;

    public static int valueB = 0;

    public static int valueC = 0;

    public static int valueD = 0;

}
