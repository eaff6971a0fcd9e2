/*
 * Callback reporting a changed position together with a number of selected items.
 */
package cn.quavero.XGWangYi.listener

/**
 * <选中状态监听>
 *
 */
interface SelectionListener {
    fun onSelectionChanged(position: Int, numberOfSelectedItems: Int)
}
