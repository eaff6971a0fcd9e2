package cn.quavero.XGWangYi.utils;

/**
 * Mutable static ints shared across the process, all starting at 0.
 */
public final class PrintConstants {

    public static int valueA = 0;

    public static int valueB = 0;

    public static int valueC = 0;

    public static int valueD = 0;

    /** Screen position of the editing container (set by the editor screen, read by its sub views). */
    public static int touchOffsetX = 0;

    public static int touchOffsetY = 0;

    public static int screenWidth = 0;

    public static int screenHeight = 0;

    public static int notebookWidth = 0;

    public static int notebookHeight = 0;

    public static int printWidth = 0;

    public static int printHeight = 0;

}
