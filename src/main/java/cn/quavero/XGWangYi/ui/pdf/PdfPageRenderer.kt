/*
 * Wraps Android's PdfRenderer to turn single pages of a PDF file descriptor into white-backed
 * bitmaps scaled by screen density. The renderer is opened once in init from the descriptor, and
 * each renderPage call opens, draws and closes one page. close releases the renderer and then the
 * descriptor it reads from.
 */
package cn.quavero.XGWangYi.ui.pdf

import android.annotation.SuppressLint
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor

import cn.quavero.XGWangYi.entity.PrePdfPage
import cn.quavero.XGWangYi.utils.DebugLog

class PdfPageRenderer(private val fileDescriptor: ParcelFileDescriptor) {
    private var renderer: PdfRenderer? = null
    private var currentPage: PdfRenderer.Page? = null
    private val totalPages by lazy { getPageCount() }
    private var pages:List<PrePdfPage>? = null
    /**
     * If opening fails the error is only logged and renderer stays null, so later renderPage or
     * getPageCount calls throw at the !! dereference.
     */
    init {
        try {
            renderer = PdfRenderer(fileDescriptor)
        }catch (e:Exception){
            e.printStackTrace()
            DebugLog.logInfo(" e  " +e)
        }
    }
    @SuppressLint("NewApi")
    fun renderPage(index: Int,resources: Resources): Bitmap? {
        // PdfRenderer allows one open page at a time, so this page is closed before returning,
        // which lets the next call open another.
        currentPage = renderer!!.openPage(index)
        // The scale is densityDpi/216. For example, at densityDpi 432 the scale is 2, so a 612x792
        // page becomes a 1224x1584 bitmap.
        val rh = resources.displayMetrics.densityDpi/216f
        val rw = resources.displayMetrics.densityDpi/216f
        val bitmap = Bitmap.createBitmap((rw* currentPage!!.width).toInt(), (rh* currentPage!!.height).toInt(), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // A new ARGB_8888 bitmap starts transparent, so it is filled white first to show a plain
        // background where the page draws nothing.
        canvas.drawColor(Color.WHITE)
        DebugLog.logInfo(" width ${bitmap.width}  height ${bitmap.height}  open  ${currentPage!!.width}  ${currentPage!!.height}")
        DebugLog.logInfo(" resources.displayMetrics.densityDpi ${resources.displayMetrics.densityDpi}")
        DebugLog.logInfo("  ")
        // With a null clip and transform, the whole page is scaled to fill the bitmap.
        currentPage!!.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
        currentPage!!.close()
        return bitmap
    }

    @SuppressLint("NewApi")
    fun getPageCount(): Int {
        return renderer!!.pageCount
    }

    fun getRenderer(): PdfRenderer? {
        return renderer
    }


    /**
     * The renderer is closed before the descriptor it was built from.
     */
    fun close() {
        if (pages?.isNotEmpty() == true){
            pages!!.forEach {
                it.bitmap.recycle()
            }
        }
        renderer?.close()
        fileDescriptor.close()
    }
}
