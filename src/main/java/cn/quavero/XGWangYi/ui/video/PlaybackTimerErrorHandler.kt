package cn.quavero.XGWangYi.ui.video

import f.a.x.e_2

/** Error handler that ignores the error. */
val PlaybackTimerErrorHandler = e_2<Throwable> { }
