/*
 * Declares an empty final class that holds no fields or methods.
 */
package cn.quavero.XGWangYi.adapter.curriculum;

public final class ModeOrdinalMap {
}
