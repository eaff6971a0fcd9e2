package cn.quavero.XGWangYi.ui.video

import f.a.x.e_2

/** Error handler that ignores the error. */
val ControlsTimerErrorHandler = e_2<Throwable> { }
