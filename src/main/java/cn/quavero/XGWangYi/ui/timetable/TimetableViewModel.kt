/*
 * Holds LiveData fields for a timetable screen and turns a NestedScrollView's content into a PNG
 * file. captureScrollView draws every child at full height onto a white bitmap, crops rows from
 * the top and bottom, and can rotate the result. saveBitmap then writes that bitmap to one fixed
 * cache file and returns its path.
 */
package cn.quavero.XGWangYi.ui.timetable

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import cn.quavero.XGWangYi.entity.curriculumTable.TableInfo
import cn.quavero.XGWangYi.utils.DebugLog
import cn.quavero.XGWangYi.utils.FileUtils
import cn.quavero.XGWangYi.utils.StoragePaths
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class TimetableViewModel : ViewModel() {

    val tableInfo: MutableLiveData<TableInfo> = MutableLiveData()

    val imagePath: MutableLiveData<String> = MutableLiveData()

    val saving: MutableLiveData<Boolean> = MutableLiveData()

    val message: MutableLiveData<String> = MutableLiveData()

    val bitmap: MutableLiveData<Bitmap> = MutableLiveData()

    val loading: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * The height is the sum of the children's heights, not the view's, so content scrolled out of
     * sight is captured too. For example, content 2000 px tall with top 100 and bottom 300 gives a
     * 1600 px tall crop; top + bottom must stay below the total height, or createBitmap throws.
     */
    fun captureScrollView(scrollView: NestedScrollView, top: Int, bottom: Int, vertical: Boolean): Bitmap {
        var height = 0
        val count = scrollView.childCount
        for (i in 0 until count) {
            height += scrollView.getChildAt(i).height
            // The white background stays on the children after the capture returns.
            scrollView.getChildAt(i).setBackgroundColor(Color.parseColor("#ffffff"))
        }
        //全部绘制一张图片
        val bitmap = Bitmap.createBitmap(scrollView.width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.parseColor("#ffffff"))
        scrollView.draw(canvas)
        DebugLog.logInfo("height1 >> " + height + "   yop " + top + "  bottom " + bottom)

        //切掉上下无用部分
        var bitmap2 = Bitmap.createBitmap(bitmap, 0, top, bitmap.width, bitmap.height - top - bottom)
        val matrix = Matrix()
        if (vertical) {
            //旋转90度
            matrix.setRotate(90f)
            DebugLog.logInfo(" height2 " + bitmap2.height)
            // Rotating by 90 degrees swaps the sides, so a 1080x1600 crop becomes 1600x1080.
            bitmap2 = Bitmap.createBitmap(bitmap2, 0, 0, bitmap2.width, bitmap2.height, matrix, false)
        }

        return bitmap2
    }

    /**
     * Each call overwrites the same file. The bitmap is recycled after a successful compress, so
     * callers must not draw it afterwards. The method returns an empty string on IOException.
     */
    fun saveBitmap(bitmap: Bitmap): String {
        // The name is appended with no separator, so the directory string itself must end with
        // one.
        val file = File(FileUtils.getStorageDir(StoragePaths.cacheDir) + "processImage")
        if (file.exists()) {
            file.delete()
        }

        try {
            val out = FileOutputStream(file)
            if (bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                out.flush()
                out.close()
                bitmap.recycle()
            }
            return file.absolutePath
        } catch (e: IOException) {
            e.printStackTrace()
        }

        return ""
    }
}
