/*
 * Mutable float x and y coordinates, both public and starting at 0.
 */
package cn.quavero.XGWangYi.listener;

/**
 * 実数二次元座標。
 */

public class FloatPoint {
    public float x;
    public float y;
}
