/*
 * Turns AppBarLayout offset callbacks into three states and reports only transitions. Subclasses
 * implement onStateChanged, which fires once per change instead of on every scroll pixel. An
 * offset of 0 means expanded. An absolute offset at or beyond totalScrollRange means collapsed,
 * and anything in between is idle.
 */
package cn.quavero.XGWangYi.listener2

import com.google.android.material.appbar.AppBarLayout

abstract class AppBarStateListener : AppBarLayout.OnOffsetChangedListener{
    enum class State{
        EXPANDED, COLLAPSED, IDLE
    }

    /**
     * Starts as IDLE, so the first callbacks in the middle range report nothing until the bar
     * reaches an end.
     */
    private var state : State = State.IDLE

    override fun onOffsetChanged(layout: AppBarLayout?, verticalOffset: Int) {
        if(verticalOffset == 0){
            if(state != State.EXPANDED){
                onStateChanged(layout, State.EXPANDED)
            }
            state = State.EXPANDED
        }else if(Math.abs(verticalOffset!!) >= layout!!.totalScrollRange){
            if(state != State.COLLAPSED){
                onStateChanged(layout, State.COLLAPSED)
            }
            state = State.COLLAPSED
        }else{
            if(state != State.IDLE){
                onStateChanged(layout, State.IDLE)
            }
            state = State.IDLE
        }
    }

    abstract fun onStateChanged(appBarLayout: AppBarLayout?, state: State)
}
