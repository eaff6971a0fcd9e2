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
        // The region grows by 5 px on each side. Left 10 and right 50 give x 5 and width 50. Any
        // part of the grown area outside the view's bitmap is cut off.
        val x0 = left.toInt() - padding
        val y0 = top.toInt() - padding
        val x = x0.coerceAtLeast(0)
        val y = y0.coerceAtLeast(0)
        val cropped = Bitmap.createBitmap(
            bitmap,
            x,
            y,
            (x0 + (right + padding - (left - padding)).toInt()).coerceAtMost(bitmap.width) - x,
            (y0 + (bottom + padding - (top - padding)).toInt()).coerceAtMost(bitmap.height) - y,
            null, false
        )
        return cropped
    }
}
