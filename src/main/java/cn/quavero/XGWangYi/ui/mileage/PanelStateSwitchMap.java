/*
 * Declares an empty final class with no members or behavior.
 */
package cn.quavero.XGWangYi.ui.mileage;

public final class PanelStateSwitchMap {
}
