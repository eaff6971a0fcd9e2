/*
 * Single-method callback; implementers react when onUpdate is invoked.
 */
package cn.quavero.XGWangYi.ui.video

interface PlayerCallback {
    fun onUpdate()
}
