package cn.quavero.XGWangYi.ui.video

/** Playback state (for UI update). */
enum class PlaybackState { Playing, Paused, Completed, NotReady }
