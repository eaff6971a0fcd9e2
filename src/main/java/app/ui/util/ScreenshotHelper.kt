package app.ui.util

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View

object ScreenshotHelper {

    /**
     * The view must already be laid out. A zero width or height makes createBitmap throw.
     */
    fun captureView(view: View): Bitmap {
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // Transparent areas of the view come out white.
        canvas.drawColor(Color.WHITE)
        view.draw(canvas)
        val cropped = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height)
        return cropped
    }

    fun captureRegion(view: View, left: Float, top: Float, right: Float, bottom: Float): Bitmap {
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        view.draw(canvas)
        val padding = 5
        // The region grows by 5 px on each side. Left 10 and right 50 give x 5 and width 50. It
        // throws if the grown area falls outside the view's bitmap.
        val cropped = Bitmap.createBitmap(
            bitmap,
            left.toInt() - padding,
            top.toInt() - padding,
            (right + padding - (left - padding)).toInt(),
            (bottom + padding - (top - padding)).toInt(),
            null, false
        )
        return cropped
    }
}
