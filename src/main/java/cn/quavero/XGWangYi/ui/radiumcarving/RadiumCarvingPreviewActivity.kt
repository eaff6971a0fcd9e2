/*
 * Shows a preview of a stored image prepared for radium carving in two ways: a dithered version,
 * computed as soon as the screen opens, and a binarized version, computed on the first tap of the
 * simple option. Each pass runs off the main thread, reads the image file "processImage" and
 * writes full-size and scaled copies into the image directory. The preview shows the scaled copy
 * with white made transparent over a background picked by colorType. The imagePath field follows
 * the selected option. Submit uploads that file through WorkManager, then calls
 * completeLaserPattern, and onDataDecrypted closes the screen. onCreate must run reLayout, init,
 * then setListener.
 */
package cn.quavero.XGWangYi.ui.radiumcarving

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.work.Data
import androidx.work.WorkInfo
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager

import cn.quavero.XGWangYi.R
import cn.quavero.XGWangYi.base.BaseActivity
import cn.quavero.XGWangYi.entity.HttpReturnData
import cn.quavero.XGWangYi.utils.ApiUrls
import cn.quavero.XGWangYi.utils.DebugLog
import cn.quavero.XGWangYi.utils.DateUtils
import cn.quavero.XGWangYi.utils.FileUtils
import cn.quavero.XGWangYi.utils.StoragePaths
import cn.quavero.XGWangYi.utils.UserSession
import cn.quavero.XGWangYi.utils.CommonUtils
import cn.quavero.XGWangYi.utils.dialog.BitmapUtils
import cn.quavero.XGWangYi.h.b.laser.LaserPatternPresenter
import cn.quavero.XGWangYi.mvp.callback.decryption.DecryptedDataCallback
import cn.quavero.XGWangYi.view.CheckedView
import cn.quavero.XGWangYi.view.TipDialog
import cn.quavero.XGWangYi.view.LoadingDialog
import cn.quavero.app.imageStudio.BitmapJniUtil

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import org.opencv.utils.ImageProcess

class RadiumCarvingPreviewActivity : BaseActivity(), DecryptedDataCallback {
    /**
     * Receives the presenter's answer to completeLaserPattern and hides the loading dialog shown
     * when the user confirmed. Code 1 means success, -5 gets its own message, and anything else,
     * null data included, gets a generic one. In every case the screen returns RESULT_OK and
     * finishes.
     */
    override fun onDataDecrypted(data: HttpReturnData.DecryptionData?) {
        hideProgress()
        if (data?.code == 1) {
            showShortToast(R.string.submit_success)
        } else if (data?.code == -5) {
            showShortToast("订单已被绑定")
        } else {
            showShortToast("订单有误，请稍后再试")
        }

        setResult(Activity.RESULT_OK)
        finish()
    }
    /**
     * Created in init; while null, showProgress and hideProgress do nothing.
     */
    private var loadingDialog: LoadingDialog? = null


    /**
     * Read from the intent with default 0; only 1, 2 and 3 change the ll_bg background, and other
     * values keep the layout's own.
     */
    private var colorType: Int = 0

    private var orderPresenter: LaserPatternPresenter? = null
    /**
     * Read from the intent key "OrderIdKey" with default 0, and passed unchanged to
     * completeLaserPattern.
     */
    var orderId = 0
    /**
     * Set on the main thread once the binarized preview is first shown. Later taps on the simple
     * option reload the saved file instead of running binarize again.
     */
    var binarized = false
    /**
     * Full-size file that submit uploads, either radiumDitherDest.bmp or
     * radiumBinarizationDest.bmp. It stays null until one of them is chosen or produced.
     */
    var imagePath: String? = null

    override fun init() {
        colorType = this.intent.getIntExtra("colorType", 0)
        orderId = this.intent.getIntExtra("OrderIdKey", 0)
        loadingDialog = LoadingDialog(this)
        orderPresenter = LaserPatternPresenter()
        // The presenter is attached before any request, so its replies reach onDataDecrypted or
        // error on this activity.
        orderPresenter?.attachView(this)
        ditherImage()
        when (this.colorType) {
            1 -> {
                findViewById<LinearLayout>(R.id.ll_bg).setBackgroundResource(R.mipmap.ico_pink)
            }
            2 -> {
                findViewById<LinearLayout>(R.id.ll_bg).setBackgroundResource(R.mipmap.ico_white)
            }
            3 -> {
                findViewById<LinearLayout>(R.id.ll_bg).setBackgroundResource(R.mipmap.ico_green)
            }
        }

    }
    private fun binarize(){
        // Both this chain and ditherImage subscribe on Schedulers.single(), which is one shared
        // thread. The two passes therefore run one after the other and never write openCvDest.bmp
        // at the same time.
        Observable.create<Bitmap> {

            val origin = FileUtils.getStorageDir(StoragePaths.IMAGE_DIR) + "processImage" //原图
            val openCvPath = FileUtils.getStorageDir(StoragePaths.IMAGE_DIR) + "openCvDest.bmp" //增强
            val openCvFinalPath = FileUtils.getStorageDir(StoragePaths.IMAGE_DIR) + "radiumBinarizationDest.bmp" //二值化



            //二值化
            ImageProcess.imageEnhancement(origin,openCvPath)
            // Reads the enhanced file just written and writes the two-tone result that becomes
            // imagePath.
            ImageProcess.imageBinarization(openCvPath,openCvFinalPath)



            // imagePath is assigned on the background thread before the result is shown, so a submit can
            // pick up this path before the preview changes.
            imagePath = openCvFinalPath
            val fitImage = BitmapUtils.decodeFileRgb565(openCvFinalPath)
            val destImage = BitmapUtils.scaleToPrintWidth(fitImage)


            // The scaled copy, saved without an extension, is what the simple option's later taps
            // decode and show.
            BitmapUtils.saveJpegPath(destImage, FileUtils.getStorageDir(StoragePaths.IMAGE_DIR) + "radiumBinarizationShow")

            DebugLog.logInfo(" imageBinarization ")
            // One bitmap is emitted. On an exception BinarizeErrorLogger only logs it, so the
            // preview and binarized stay unchanged and the next tap on the simple option tries
            // again.
            it.onNext(destImage)
            it.onComplete()


        }.subscribeOn(Schedulers.single())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<Bitmap>{
                    override fun accept(t: Bitmap) {
                        val image =BitmapUtils.whiteToTransparent(t)
                        findViewById<ImageView>(R.id.iv_radium_carving).setImageBitmap(image)
                        binarized=true
                    }

                }, BinarizeErrorLogger.instance)
    }

    /**
     * Marks the complex option as checked, overriding the simple default set by reLayout, since
     * the dither pass is the one shown first.
     */
    private fun ditherImage(){
        findViewById<CheckedView>(R.id.ll_simple).setCheck(false)
        findViewById<CheckedView>(R.id.ll_complex).setCheck(true)

        Observable.create<Bitmap> {
            DebugLog.logInfo("Enter ")
            val origin = FileUtils.getStorageDir(StoragePaths.IMAGE_DIR) + "processImage" //原图
            val openCvPath = FileUtils.getStorageDir(StoragePaths.IMAGE_DIR) + "openCvDest.bmp" //增强
            //增强
            ImageProcess.imageEnhancement(origin,openCvPath)


            val bitmapJniUtil = BitmapJniUtil()
            val srcImage = BitmapUtils.decodeFileRgb565(openCvPath)
            // Returns the pixel array that ditherBitmap produced from the decoded RGB_565 image;
            // it is null only if decoding gave no bitmap.
            val pixels = ditherBitmap(srcImage, bitmapJniUtil)

            bitmapJniUtil.doDither(pixels, srcImage.width, srcImage.height)

            // The array must hold width × height pixels for createBitmap. A null or short array
            // ends the chain in DitherErrorLogger, and the preview stays empty.
            val result = Bitmap.createBitmap(pixels!!, srcImage.width, srcImage.height, Bitmap.Config.RGB_565)

            val finalPath = FileUtils.getStorageDir(StoragePaths.IMAGE_DIR) + "radiumDitherDest.bmp" //抖动



            // The full-size result saved here is the file that submit uploads when the complex
            // option is selected.
            BitmapUtils.saveJpegPath(result,finalPath)


            imagePath = finalPath
            val fitImage = BitmapUtils.scaleToPrintWidth(result)


            // Scaled copy that the complex option's tap decodes again later.
            BitmapUtils.saveJpegPath(fitImage, FileUtils.getStorageDir(StoragePaths.IMAGE_DIR) + "radiumDitherShow")
            it.onNext(fitImage)
            it.onComplete()


        }.subscribeOn(Schedulers.single())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object :Consumer<Bitmap>{
                    override fun accept(t: Bitmap) {
                        val image =BitmapUtils.whiteToTransparent(t)
                        findViewById<ImageView>(R.id.iv_radium_carving).setImageBitmap(image)
                    }
                },DitherErrorLogger.instance)


    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_radium_cariving_preview)
        reLayout()
        init()
        setListener()


    }


    override fun reLayout() {
        findViewById<TextView>(R.id.tv_title).setText(R.string.preview)
        findViewById<TextView>(R.id.tv_right).setText(R.string.submit)
        findViewById<TextView>(R.id.tv_right).visibility = View.VISIBLE

        // keep the background at a 768:886 width to height ratio
        val height = (CommonUtils.getScreenWidth(this) - resources.getDimension(R.dimen.dp_40)) * 886 / 768
        // Copies the current params into RelativeLayout params, so ll_bg is expected to sit inside
        // a RelativeLayout.
        val layoutParams = RelativeLayout.LayoutParams(findViewById<LinearLayout>(R.id.ll_bg).layoutParams)
        layoutParams.height = height.toInt()
        layoutParams.width = (CommonUtils.getScreenWidth(this) - resources.getDimension(R.dimen.dp_40)).toInt()
        // Pushes the background below the title bar by exactly its height.
        layoutParams.topMargin = resources.getDimension(R.dimen.layout_title_height).toInt()
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL)

        DebugLog.logInfo(" height  " + height + " ")
        findViewById<LinearLayout>(R.id.ll_bg).layoutParams = layoutParams
        findViewById<CheckedView>(R.id.ll_simple).setTitle("简易图片快速处理方案")
        findViewById<CheckedView>(R.id.ll_complex).setTitle("复杂图片处理保留更多细节方案")
        findViewById<CheckedView>(R.id.ll_simple).setCheck(true)
        findViewById<CheckedView>(R.id.ll_complex).setCheck(false)

    }

    override fun setListener() {
        findViewById<TextView>(R.id.tv_right).setOnClickListener {


            // Only logged; the file actually uploaded is imagePath.
            val path = FileUtils.getStorageDir(StoragePaths.IMAGE_DIR) + "processImage"
            DebugLog.logInfo("  path   " + path)
            // imagePath is null until a processing pass finishes or an option is tapped, and the
            // tap is ignored in that case.
            imagePath?.let { showSubmitDialog(it) }

        }
        findViewById<ImageView>(R.id.iv_left).setOnClickListener {
            finish()
        }

        // Shows the saved dither copy again and points imagePath back at the full-size dither
        // file. No processing is repeated here.
        findViewById<CheckedView>(R.id.ll_complex).setOnClickListener {
            findViewById<CheckedView>(R.id.ll_simple).setCheck(false)
            findViewById<CheckedView>(R.id.ll_complex).setCheck(true)
            val resultImg =BitmapUtils.whiteToTransparent(
                    BitmapUtils.scaleToPrintWidth(
                            BitmapUtils.decodeFileRgb565(FileUtils.getStorageDir(StoragePaths.IMAGE_DIR) + "radiumDitherShow")) )
            findViewById<ImageView>(R.id.iv_radium_carving).setImageBitmap(resultImg)
            imagePath = FileUtils.getStorageDir(StoragePaths.IMAGE_DIR) + "radiumDitherDest.bmp"

        }
        findViewById<CheckedView>(R.id.ll_simple).setOnClickListener {
            findViewById<CheckedView>(R.id.ll_simple).setCheck(true)
            findViewById<CheckedView>(R.id.ll_complex).setCheck(false)

            // The first tap starts binarize, which sets imagePath itself on the background thread.
            // Later taps decode the saved copy, already scaled when it was written, so it is not
            // scaled again.
            if (!binarized) {
                binarize()
            } else {
                val resultImg =BitmapUtils.whiteToTransparent(
                        BitmapUtils.decodeFileRgb565(FileUtils.getStorageDir(StoragePaths.IMAGE_DIR) + "radiumBinarizationShow"))
                findViewById<ImageView>(R.id.iv_radium_carving).setImageBitmap(resultImg)
                imagePath = FileUtils.getStorageDir(StoragePaths.IMAGE_DIR) + "radiumBinarizationDest.bmp"
            }
        }


    }


    override fun findViewById() {

    }


    /**
     * The isShowing check keeps repeated calls from stacking the dialog.
     */
    override fun showProgress() {

        if (loadingDialog != null) {
            if (!loadingDialog!!.isShowing) {
                loadingDialog!!.show()
                DebugLog.logInfo(" show Loading dialog")

            }
        }
    }

    override fun hideProgress() {
        if (loadingDialog != null) {
            if (loadingDialog!!.isShowing) {
                loadingDialog!!.dismiss()
            }
        }
    }

    override fun createPackageContext(packageName: String?, flags: Int): Context {
        return super.createPackageContext(packageName, flags)
    }

    /**
     * Presenter failures land here. The loading dialog is hidden and a request error is shown, but
     * unlike onDataDecrypted the screen stays open.
     */
    override fun error(e: Throwable?) {
        hideProgress()
        CommonUtils.showRequestError(this,e)
    }

    /**
     * Asks the user to confirm, because the result can't be changed after submit; index 2 is
     * confirm and 0 is cancel. On confirm, the upload name is built from the formatted current
     * time, a separator, the user's id and the jpg suffix. The work is observed before it is
     * enqueued, so the observer sees every state up to the final one.
     */
    private fun showSubmitDialog(path: String) {
        DebugLog.logInfo(" path   " + path)
        val tipDialog = TipDialog(this,
                "",
                resources.getString(R.string.can_not_modify_after_submit),
                resources.getString(R.string.cancel),
                resources.getString(R.string.sure2),
                2,
                resources.getDimension(R.dimen.sp_13),
                false,
                false)

        tipDialog.setOnDialogClickListener { index ->
            when (index) {
                2 -> {
                    showProgress()
                    val user = UserSession.getInstance().getCurrentUser(this)
                    val imageName = DateUtils.formatMillis(System.currentTimeMillis()) + resources.getString(
                            R.string.separator) + user.userId + getString(
                            R.string.jpg)

                    val builder = Data.Builder()
                    builder.putString("path", path)
                    builder.putString("imageKey", imageName)
                    val uploadData = builder.build()

                    val request =
                            OneTimeWorkRequest.Builder(UploadImageWorkManager::class.java)
                                    .setInputData(uploadData)
                                    .build()

                    // The LiveData observer is tied to this activity's lifecycle. If the activity
                    // is destroyed before the upload ends, completeLaserPattern is never called.
                    WorkManager.getInstance()
                            .getWorkInfoByIdLiveData(request.id)
                            .observe(this, Observer { workInfo ->
                                if (workInfo != null) {
                                    val state = workInfo.state
                                    // isFinished is true for SUCCEEDED, FAILED and CANCELLED
                                    // alike; the order is submitted only when the upload succeeded.
                                    if (state.isFinished) {
                                        // On failure or cancellation only the dialog is hidden. No
                                        // message appears and the screen stays open for another
                                        // try.
                                        if (state != WorkInfo.State.SUCCEEDED) {
                                            hideProgress()
                                            return@Observer
                                        }

                                        // The key comes back from the worker's output, where
                                        // UploadImageWorkManager copies the name it was given.
                                        val url = ApiUrls.host("https://files.example/uploads/") + workInfo.outputData.getString("imageKey")
                                        DebugLog.logInfo(" imageKey " + imageName)
                                        orderPresenter?.completeLaserPattern(user.userId, user.loginToken, orderId, url)
                                        DebugLog.logInfo(" path  >>>> $url   orderID $orderId")

                                    }
                                }
                            })
                    WorkManager.getInstance().beginWith(request).enqueue()

                }
                0 -> {
                    tipDialog.dismiss()
                }
            }
        }
        tipDialog.show()
    }


    /**
     * Only logs the message, so a failed dither pass leaves the preview untouched; one shared
     * instance is kept in the companion.
     */
    private class DitherErrorLogger : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            DebugLog.logInfo(" error "+t.message)
        }
        companion object {
            val instance = DitherErrorLogger()
        }


    }

    private class BinarizeErrorLogger : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            DebugLog.logInfo(" error "+t.message)
        }
        companion object {
            val instance = BinarizeErrorLogger()
        }

    }


    /**
     * Returns null for a null bitmap. Otherwise it takes the bitmap's pixel array and returns what
     * doDither gives for that array and the bitmap's width and height.
     */
    fun ditherBitmap(resultImage: Bitmap?, bitmapJniUtil: BitmapJniUtil): IntArray? {
        var pixels: IntArray? = null
        if (resultImage != null) {
            pixels = BitmapUtils.getPixelArray(resultImage)
            pixels = bitmapJniUtil.doDither(pixels, resultImage.width, resultImage.height)
        }
        return pixels
    }


}
