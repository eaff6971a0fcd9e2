/*
 * Four public float edges, all 0 until set; nothing enforces left <= right.
 */
package cn.quavero.XGWangYi.listener;

/**
 * 実数矩形。
 */

public class FloatRect {
    public float left;
    public float top;
    public float right;
    public float bottom;
}
