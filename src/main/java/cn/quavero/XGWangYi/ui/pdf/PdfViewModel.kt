/*
 * Holds the PdfPageRenderer set by PdfActivity and shares it, together with the renderRequest
 * flag, between PdfActivity and PdfMainFragment. Page rendering is delegated to the renderer. Both
 * save helpers write the bitmap as a JPEG through BitmapUtils and return whatever saveJpegPath
 * returns. release clears the disposable container and closes the renderer.
 */
package cn.quavero.XGWangYi.ui.pdf

import android.content.res.Resources
import android.graphics.Bitmap

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import cn.quavero.XGWangYi.utils.DebugLog
import cn.quavero.XGWangYi.utils.FileUtils
import cn.quavero.XGWangYi.utils.StoragePaths
import cn.quavero.XGWangYi.utils.dialog.BitmapUtils

class PdfViewModel : ViewModel() {
    /**
     * Stays null until setReader is called, and renderPage returns null until then.
     */
    private var reader: PdfPageRenderer? = null
    val renderRequest: MutableLiveData<Boolean> = MutableLiveData()
    private val pageState: MutableLiveData<Any> = MutableLiveData()
    private val disposables: io.reactivex.disposables.CompositeDisposable =
        io.reactivex.disposables.CompositeDisposable()

    fun setReader(pdfSuperReader: PdfPageRenderer) {
        reader = pdfSuperReader
    }


    /**
     * Returns null when no reader has been set.
     */
    fun renderPage(index: Int, resources: Resources) =
        reader?.renderPage(index, resources)

    /**
     * The path is the image directory plus pdf_<current millis>.jpg; it is logged before the file
     * is written.
     */
    fun saveBitmap(bitmap: Bitmap): String = (FileUtils.getStorageDir(StoragePaths.IMAGE_DIR) + "pdf_${System.currentTimeMillis()}.jpg").also {
        DebugLog.logInfo(" savePath $it")
    }.let { BitmapUtils.saveJpegPath(
        bitmap,
        it
    ) }

    /**
     * The caller picks the path, so a fixed name replaces whatever file was saved there before.
     */
    fun saveBitmapTo(bitmap: Bitmap, path: String): String = BitmapUtils.saveJpegPath(
        bitmap,
        path
    )


    fun release() {
        disposables.clear()

        reader?.close()

    }
}
