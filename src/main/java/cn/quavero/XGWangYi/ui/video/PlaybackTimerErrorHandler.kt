package cn.quavero.XGWangYi.ui.video

import io.reactivex.functions.Consumer

/** Error handler that ignores the error. */
val PlaybackTimerErrorHandler = Consumer<Throwable> { }
