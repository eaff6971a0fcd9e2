/*
 * Lets a user pick one picture, apply OpenCV-based text or image enhancement to it, and view or
 * preview the result. The picker's success callback stores the chosen path in finalPath and shows
 * the picture. The enhancement buttons read finalPath, write their output to the fixed file held
 * in pathHolder, and redisplay that file. OpenCV is loaded in onCreate before any processing can
 * be triggered. The preview button always passes the fixed output path, whether or not an
 * enhancement has run.
 */
package cn.quavero.XGWangYi.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cn.quavero.XGWangYi.R
import cn.quavero.XGWangYi.base.BaseActivity
import cn.quavero.XGWangYi.gallery.callback.PickerCallback
import cn.quavero.XGWangYi.gallery.config.ImagePicker
import cn.quavero.XGWangYi.gallery.config.ImagePickerConfig
import cn.quavero.XGWangYi.ui.print.PreviewActivity
import cn.quavero.XGWangYi.utils.DebugLog
import cn.quavero.XGWangYi.utils.FileUtils
import cn.quavero.XGWangYi.utils.GlideImageLoader
import cn.quavero.XGWangYi.utils.StoragePaths
import cn.quavero.XGWangYi.utils.dialog.BitmapUtils
import org.opencv.android.OpenCVLoader
import org.opencv.utils.ImageProcess

class TestImageProcessActivity : BaseActivity() {
    /**
     * Null until a picture is picked, and each pick replaces it; both enhancement actions require
     * it to be non-blank.
     */
    private var finalPath: String? = null
    companion object {
        object pathHolder {
            /**
             * Built once, when pathHolder is first touched, from the image storage directory plus
             * a fixed name, so every enhancement overwrites the same file; no separator is
             * inserted between the two parts.
             */
            val afterPath: String = FileUtils.getStorageDir(StoragePaths.IMAGE_DIR) + "process_after.bmp"

            /**
             * Returns afterPath each time, so both names give the same string.
             */
            val path: String
                get() = afterPath
        }
    }

    private fun openImagePicker() {
        val paths = ArrayList<String>()
        val config = ImagePickerConfig.Builder()
                .imageLoader(GlideImageLoader())
                .iHandlerCallBack(object : PickerCallback {
                    override fun onStart() {

                    }
                    override fun onFinish() {

                    }

                    override fun onSuccess(photoList: List<String>) {
                        // Multi-select is off, so the first entry is the one picture chosen.
                        finalPath = photoList[0]
                        findViewById<ImageView>(R.id.iv_show).setImageBitmap(BitmapUtils.decodeFileRgb565(finalPath))
                        DebugLog.logInfo(" finalPath  " + finalPath)
                    }

                    override fun onCancel() {
                    }

                    override fun onError() {

                    }
                })
                .provider("cn.quavero.XGWangYi.fileprovider")
                .pathList(paths)
                .multiSelect(false)
                .crop(false)
                .isShowCamera(true)
                .filePath("/Gallery/Pictures")
                .build()
        // The shared picker takes the new config before opening, so each tap rebuilds the config
        // together with a callback bound to this activity.
        val imagePicker = ImagePicker.getInstance()
        imagePicker.setConfig(config)
        imagePicker.open(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_test_image_process)
        // Loads the native OpenCV library before the listeners exist, so no enhancement can be
        // tapped before it is loaded.
        OpenCVLoader.initDebug()
        reLayout()
        setListener()

        // Touching pathHolder here fixes the output path as soon as the screen starts.
        DebugLog.logInfo(" path " + pathHolder.path)
    }

    override fun reLayout() {
        findViewById<ImageView>(R.id.iv_right1).setImageResource(R.mipmap.ico_picture)
        findViewById<ImageView>(R.id.iv_right).setImageResource(R.mipmap.ico_preview)
    }

    override fun setListener() {
        findViewById<ImageView>(R.id.iv_right1).setOnClickListener { openImagePicker() }
        findViewById<ImageView>(R.id.iv_right).setOnClickListener {
            val intent = Intent(this, PreviewActivity::class.java)
            intent.putExtra("value", pathHolder.path)
            // The output path is passed even when no enhancement has written that file yet.
            intent.putExtra("type", 1)
            startActivity(intent)
        }

        findViewById<TextView>(R.id.tv_text_enhance).setOnClickListener {
            // Rejects both null and blank (empty or whitespace-only) paths; the non-null assertion
            // is covered by the preceding null check.
            if (finalPath != null && !finalPath!!.isBlank()) {
                // The input is always the originally picked file, so repeated taps do not chain
                // effects; each result is redrawn from the shared output file.
                ImageProcess.textEnhancement(finalPath, pathHolder.path)
                findViewById<ImageView>(R.id.iv_show).setImageBitmap(BitmapUtils.decodeFileRgb565(pathHolder.path))
            } else {
                showShortToast("还未选择图片")
            }
        }
        findViewById<TextView>(R.id.tv_image_enhance).setOnClickListener {
            if (finalPath != null && !finalPath!!.isBlank()) {
                // Writes the same output file as text enhancement, so whichever action ran last is
                // what is shown and previewed.
                ImageProcess.imageEnhancement(finalPath, pathHolder.path)
                findViewById<ImageView>(R.id.iv_show).setImageBitmap(BitmapUtils.decodeFileRgb565(pathHolder.path))
            } else {
                showShortToast("还未选择图片")
            }
        }
        // The left icon is made visible here and closes the screen when tapped.
        findViewById<ImageView>(R.id.iv_left).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_left).setOnClickListener { finish() }
    }

    override fun findViewById() {

    }

    override fun init() {

    }
}
