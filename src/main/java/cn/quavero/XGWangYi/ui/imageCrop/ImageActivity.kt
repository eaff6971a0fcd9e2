/*
 * Lets the user crop an image file and send the result to print preview. onCreate reads the
 * "corp_image" path and the "studyPrint" extra, then decodes the file. It sizes the view to the
 * screen width, shows the image and calls setListener to wire up the buttons and scrolling. The
 * bitmap field always holds what printing will save: the original image, or the latest successful
 * crop. The isCrop and isAllowCrop flags decide whether reset and confirm do anything. scrollState
 * decides whether scrolling drives the VerticalSeekBar, or the seek bar drives scrolling through
 * the ScrollListener callbacks.
 */
package cn.quavero.XGWangYi.ui.imageCrop

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView

import cn.quavero.XGWangYi.R
import cn.quavero.XGWangYi.base.BaseActivity
import cn.quavero.XGWangYi.ui.imageCrop.util.UnitConverter
import cn.quavero.XGWangYi.ui.imageCrop.view.CropImageView
import cn.quavero.XGWangYi.ui.imageCrop.view.VerticalSeekBar
import cn.quavero.XGWangYi.ui.print.PreviewActivity
import cn.quavero.XGWangYi.utils.DebugLog
import cn.quavero.XGWangYi.utils.DimensionUtil
import cn.quavero.XGWangYi.utils.FileUtils
import cn.quavero.XGWangYi.utils.PropertiesUtil
import cn.quavero.XGWangYi.utils.StoragePaths
import cn.quavero.XGWangYi.utils.dialog.BitmapUtils

import kotlinx.android.synthetic.main.activity_image.*

class ImageActivity : BaseActivity(), ScrollListener {
    // Set by displayBitmap and replaced by each non-null crop; iv_print saves this bitmap.
    private var bitmap: Bitmap? = null
    private var imagePath: String? = null
    // True once a crop has been confirmed; only then does tv_reset act.
    private var isCrop = false
    private var studyPrint: String? = null
    private var scrollState = 0//为0时滚动区域的滚动会同步到进度条
    // Cleared when a crop returns null, which makes tv_ok do nothing until reset.
    private var isAllowCrop = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_image)
        val cropImageView = findViewById<CropImageView>(R.id.cropImageView)
        // The top limit is the status bar height plus R.dimen.dp_50 in pixels. The bottom limit is
        // the real screen height minus that same offset and the navigation bar height.
        cropImageView.setLimits(getStatusBarHeight() + UnitConverter.toPixels(this,DimensionUtil.getResourceFloat(this,R.dimen.dp_50)), getScreenMetrics().heightPixels - UnitConverter.toPixels(this,DimensionUtil.getResourceFloat(this,R.dimen.dp_50)) - NavBarHelper.getNavigationBarHeight(this),this)
        findViewById<VerticalSeekBar>(R.id.image_bar).setScrollListener(this)
        val path = intent.getStringExtra("corp_image")
        studyPrint = intent.getStringExtra("studyPrint")
        DebugLog.logInfo("  ImageActivity  $studyPrint")
        // finish() does not end onCreate, so the return is needed to skip decoding a missing or
        // blank path.
        if (path.isNullOrBlank()) {
            finish()
            return
        }
        imagePath = path
        val image = findViewById<CropImageView>(R.id.cropImageView)
        // A file that cannot be decoded gives null, and the screen closes the same way.
        val options = BitmapFactory.decodeFile(path) ?: run {
            finish()
            return
        }
        displayBitmap(image, options)
        this.setDarkStatusBar(R.color.black)
        setListener()
    }

    override fun init() {
    }

    override fun findViewById() {
    }

    override fun reLayout() {
    }

    override fun setListener() {
        val image = findViewById<CropImageView>(R.id.cropImageView)
        /**
         * 判断image的高[getHeight]是否大于 滚动区域[getHeight].
         * 如果小于,就不要滑动条
         */
        watchScrollBarVisibility(image)
        tv_ok.setOnClickListener {
            if (isAllowCrop) {
                // The button text is the mode switch: "confirm" crops the image, and any other
                // text re-enters crop mode.
                if (tv_ok.text == getString(R.string.crop_confirm)) {
                    if (!isCrop) {
                        tv_reset.setTextColor(ContextCompat.getColor(this@ImageActivity, R.color.white))
                        isCrop = true
                    }
                    val cropImage = cropImageView.croppedImage
                    if (cropImage != null) {
                        bitmap = cropImage
                        cropImageView.setImageBitmap(cropImage)
                    }else{
                        // A null crop hides the image, the print button and the bar, and greys out
                        // confirm.
                        setCropViewsVisible(false)
                        tv_ok.setTextColor(ContextCompat.getColor(this@ImageActivity, R.color.mainTextBlack))
                        isAllowCrop = false
                    }
                    // Drawing is turned off after either outcome, until "crop again" or reset
                    // turns it back on.
                    cropImageView.setCanDraw(false)
                    tv_ok.text = getString(R.string.crop_again)
                    PropertiesUtil.saveProperty(this@ImageActivity, "错题裁剪确认裁剪", "", "")
                } else {
                    //小于80没法切割
                    if (cropImageView.height >= 80) {
                        // Scrolls back to the top before drawing is turned on again and the crop
                        // edges are recomputed; invalidate() asks for a redraw with those edges.
                        nv_crop.smoothScrollTo(0, 0)
                        cropImageView.setCanDraw(true)
                        tv_ok.text = getString(R.string.crop_confirm)
                        cropImageView.updateCropEdges()
                        cropImageView.invalidate()
                        PropertiesUtil.saveProperty(this@ImageActivity, "错题裁剪再次裁剪", "", "")
                    } else {
                        Toast.makeText(this@ImageActivity, getString(R.string.small_picture), Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }

        tv_cancel.setOnClickListener {
            finish()
        }
        tv_reset.setOnClickListener {
            // Restores the state from before the first crop. It decodes the original file again,
            // so bitmap goes back to the uncropped image. If decoding fails now, the listener
            // returns before that image is displayed.
            if (isCrop) {
                isAllowCrop = true
                tv_ok.setTextColor(ContextCompat.getColor(this@ImageActivity, R.color.white))
                tv_reset.setTextColor(ContextCompat.getColor(this@ImageActivity, R.color.mainTextBlack))
                isCrop = false
                setCropViewsVisible(true)
                tv_ok.text = getString(R.string.crop_confirm)
                cropImageView.setCanDraw(true)
                val options = BitmapFactory.decodeFile(imagePath) ?: return@setOnClickListener
                displayBitmap(cropImageView, options)
                PropertiesUtil.saveProperty(this@ImageActivity, "错题裁剪重置", "", "")
            }
        }

        iv_print.setOnClickListener {

            // Printing saves the current bitmap to the process directory and passes its path as
            // "value" with type 1. The screen then finishes.
            if (bitmap != null) {
                val path = saveBitmapToFile(bitmap!!)
                val intent = Intent(this@ImageActivity, PreviewActivity::class.java)
                intent.putExtra("type", 1)
                intent.putExtra("value", path)
                DebugLog.logInfo(" cut params   $studyPrint")
                if (!TextUtils.isEmpty(studyPrint)) {
                    intent.putExtra("studyPrint", studyPrint)
                }
                startActivity(intent)
                finish()
            }

        }
        nv_crop.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            if (scrollState == 0) {
                // Only runs while scrollState is 0. The bar runs opposite to the scroll: with an
                // image 2000 px high, a view 1000 px high and scrollY 250, this gives 25, so
                // progress is 75.
                val scrollProgress = (scrollY.toFloat() / (cropImageView.height - nv_crop.height) * 100).toInt()
                image_bar.progress = 100 - scrollProgress
            }
        })
    }

    // Reads the platform's status_bar_height dimension by name.
    private fun getStatusBarHeight(): Int {
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        return resources.getDimensionPixelSize(resourceId)
    }

    // The seek bar reports which side drives the scrolling; any value other than 0 stops scrolling
    // from updating the bar.
    override fun setScrollState(id: Int) {
        scrollState = id
    }

    private fun getScreenMetrics(): DisplayMetrics {
        val w = windowManager
        val metrics = DisplayMetrics()
        // getRealMetrics measures the whole display, including system bar areas.
        w.defaultDisplay.getRealMetrics(metrics)
        return metrics
    }

    // Width is the screen width minus R.dimen.dp_27 in pixels, and height keeps the aspect ratio.
    // For example, a 999 px width and a 2000×3000 bitmap give a height of 1498.
    private fun displayBitmap(imageView: ImageView, bitmap: Bitmap) {
        DebugLog.logVerbose("bitma pHeight " + bitmap.height)
        val params = imageView.layoutParams
        val bitmapWidth = bitmap.width.toFloat()
        val bitmapHeight = bitmap.height.toFloat()
        val width = getScreenMetrics().widthPixels - UnitConverter.toPixels(this,DimensionUtil.getResourceFloat(this,R.dimen.dp_27))
        params.width = width
        params.height = (width * (bitmapHeight / bitmapWidth)).toInt()
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        imageView.adjustViewBounds = true
        imageView.layoutParams = params
        this.bitmap = bitmap
        imageView.setImageBitmap(bitmap)
        DebugLog.logVerbose("  bitmap $bitmapHeight" + "   path  " + imagePath)
    }

    // An id of 0 scrolls by progress pixels relative to the current position. Any other id treats
    // progress as a percentage of the scroll range: 40 with an image 2000 px high in a view 1000
    // px high scrolls to 400.
    override fun scrollToProgress(progress: Int, id: Int) {
        scrollState = id
        if (id == 0) {
            nv_crop.scrollBy(0, progress)
        } else {
            nv_crop.scrollTo(0, (progress / 100f * (cropImageView.height - nv_crop.height)).toInt())
        }
    }


    private fun setCropViewsVisible(isVisible: Boolean) {
        if (isVisible) {
            cropImageView.visibility = View.VISIBLE
            iv_print.visibility = View.VISIBLE
            image_bar.visibility = View.VISIBLE
        } else {
            cropImageView.visibility = View.GONE
            iv_print.visibility = View.GONE
            image_bar.visibility = View.GONE
        }
    }

    private fun watchScrollBarVisibility(imageView: ImageView) {
        val vto: ViewTreeObserver = imageView.viewTreeObserver
        // The listener runs on every layout pass and is never removed, so it also rechecks after a
        // crop resizes or hides the image.
        vto.addOnGlobalLayoutListener {
                if (imageView.height > nv_crop.height && imageView.visibility == View.VISIBLE) {
                    image_bar.visibility = View.VISIBLE
                } else {
                    image_bar.visibility = View.GONE
                }
        }
    }
    private fun saveBitmapToFile(bm: Bitmap): String {
        // The returned string is used as the saved file's path when calling PreviewActivity.
        return BitmapUtils.saveJpegPath(bm, FileUtils.getStorageDir(StoragePaths.processDir)+"processImage")
    }

}
