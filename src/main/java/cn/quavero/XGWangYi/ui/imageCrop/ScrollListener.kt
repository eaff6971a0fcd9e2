/*
 * Callbacks a seek bar uses to scroll content and set the sync direction.
 */
package cn.quavero.XGWangYi.ui.imageCrop

interface ScrollListener {
    fun scrollToProgress(pos: Int,id : Int)
    fun setScrollState(id: Int)
}
