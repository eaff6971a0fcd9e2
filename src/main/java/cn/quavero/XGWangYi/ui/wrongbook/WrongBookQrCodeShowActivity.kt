/*
 * Shows a QR code for the wrong-question book in one of two layouts, standard and crop, and lets
 * the user print or share a screenshot of whichever layout is visible. init reads the intent
 * extras "type" and "image_path" and builds one bitmap, which it places in both layouts. The
 * user's layout choice is saved per user through PreferenceStore (0 for standard, 1 for crop) and
 * restored when the screen opens. Print and share both capture the chosen layout into the same
 * JPEG file, named "printImage" in the image directory. Print then opens PreviewActivity, while
 * share opens a ShareDialog, posts to the chosen platform and reports the share through
 * SharePresenter.
 */
package cn.quavero.XGWangYi.ui.wrongbook

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import cn.quavero.XGWangYi.R
import cn.quavero.XGWangYi.base.BaseActivity
import cn.quavero.XGWangYi.entity.HttpParameterData
import cn.quavero.XGWangYi.entity.HttpReturnData
import cn.quavero.XGWangYi.h.b.subscription.SharePresenter
import cn.quavero.XGWangYi.callback.DecryptionRetryListener
import cn.quavero.XGWangYi.ui.print.PreviewActivity
import cn.quavero.XGWangYi.utils.CommonUtils
import cn.quavero.XGWangYi.utils.FileUtils
import cn.quavero.XGWangYi.utils.PreferenceStore
import cn.quavero.XGWangYi.utils.PropertiesUtil
import cn.quavero.XGWangYi.utils.StoragePaths
import cn.quavero.XGWangYi.utils.UserSession
import cn.quavero.XGWangYi.utils.dialog.BitmapUtils
import cn.quavero.XGWangYi.view.CheckedView
import cn.quavero.XGWangYi.view.ShareDialog
import cn.sharesdk.sina.weibo.SinaWeibo
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.tencent.qzone.QZone
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments
import com.umeng.analytics.MobclickAgent
import com.xuexiang.xqrcode.XQRCode

/**
 * The DecryptionRetryListener callback is implemented as a no-op, and the progress callbacks are
 * empty too, so presenter calls show no loading state here.
 */
class WrongBookQrCodeShowActivity : BaseActivity(), DecryptionRetryListener {
    /**
     * Created and attached in init, and used only by addShareRecord, so a share can be reported
     * only after init has run.
     */
    private var presenter: SharePresenter? = null

    /**
     * A value of 1 means crop-only mode, and any other value lets the user pick a layout; the
     * print and share handlers read it to decide which layout to capture.
     */
    private var showType: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wrong_book_qr_code_show)
        // reLayout, init and setListener must run in this order, because the listeners read
        // showType and presenter, which init sets.
        reLayout()
        init()
        setListener()
    }

    /**
     * Left empty because every view is looked up with a typed findViewById call at the point of
     * use.
     */
    override fun findViewById() {

    }

    override fun reLayout() {
        // In the title bar, iv_right becomes the print button and iv_right1 becomes the share
        // button; both are wired up in setListener.
        findViewById<View>(R.id.title_line).visibility = View.GONE
        findViewById<TextView>(R.id.tv_title).setText(R.string.qr_code_set)
        findViewById<ImageView>(R.id.iv_right).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_right).setImageResource(R.drawable.button_print_selector)
        findViewById<ImageView>(R.id.iv_right1).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_right1).setImageResource(R.mipmap.ico_share)
    }

    override fun init() {
        // Falls back to 0 when the extra is missing, which allows either layout to be chosen.
        showType = intent.getIntExtra("type", 0)
        presenter = SharePresenter(mContext)
        presenter?.attachView(this)
        var qrCodePath = intent.getStringExtra("image_path")
        var qrbitmap: Bitmap
        // Any string that begins with "http", including an "https" one, is encoded as the QR
        // payload with the logo drawn in the middle; any other string is decoded as a local image
        // file.
        if (qrCodePath.startsWith("http") || qrCodePath.startsWith("https")) {
            qrbitmap = XQRCode.createQRCodeWithLogo(qrCodePath, BitmapFactory.decodeResource(resources, R.mipmap.icon_qr_logo))
        } else {
            qrbitmap = BitmapUtils.decodeFileRgb565(qrCodePath)
        }
        // Both layouts get the same bitmap object, so switching layouts never regenerates or
        // reloads the image.
        findViewById<ImageView>(R.id.iv_crop_qr_code).setImageBitmap(qrbitmap)
        findViewById<ImageView>(R.id.iv_qr_code).setImageBitmap(qrbitmap)
        var currentUser = UserSession.getInstance().getCurrentUser(this)
        // A stored value of 0 selects the standard layout, and any other value, such as 1, selects
        // the crop layout.
        if (PreferenceStore.getQrCodeType(this, currentUser.userId) == 0) {
            findViewById<CheckedView>(R.id.ll_standard_qr_code).setCheck(true)
            findViewById<CheckedView>(R.id.ll_crop_qr_code).setCheck(false)
            findViewById<LinearLayout>(R.id.ll_standard).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_crop).visibility = View.GONE
        } else {
            findViewById<CheckedView>(R.id.ll_standard_qr_code).setCheck(false)
            findViewById<CheckedView>(R.id.ll_crop_qr_code).setCheck(true)
            findViewById<LinearLayout>(R.id.ll_standard).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_crop).visibility = View.VISIBLE
        }
        findViewById<CheckedView>(R.id.ll_standard_qr_code).setTitle(resources.getString(R.string.standard_qr_code))
        findViewById<CheckedView>(R.id.ll_crop_qr_code).setTitle(resources.getString(R.string.crop_qr_code))
        // This runs after the stored preference has been applied and overrides it for display
        // only: crop is forced on and both selectors are hidden, but the saved preference is not
        // changed.
        if (showType == 1){
            findViewById<LinearLayout>(R.id.ll_standard).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_crop).visibility = View.VISIBLE
            findViewById<CheckedView>(R.id.ll_standard_qr_code).visibility = View.GONE
            findViewById<CheckedView>(R.id.ll_crop_qr_code).visibility = View.GONE
        }
        PropertiesUtil.saveProperty(this, "AnswersSearching12", "Clickerrorcode", "点击生成错题码的次数")
    }

    override fun showProgress() {

    }

    override fun hideProgress() {

    }

    override fun error(throwable: Throwable) {
        // Request failures from the presenter, such as a failed share report, end up here and are
        // shown through CommonUtils.
        CommonUtils.showRequestError(this, throwable)
    }

    override fun onDecryptionRetry(result: HttpReturnData.DecryptionData) {

    }

    override fun setListener() {
        findViewById<CheckedView>(R.id.ll_standard_qr_code).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Updates the checkmarks, then saves 0 for the current user, so the next visit
                // opens in the standard layout.
                findViewById<CheckedView>(R.id.ll_standard_qr_code).setCheck(true)
                findViewById<CheckedView>(R.id.ll_crop_qr_code).setCheck(false)
                var currentUser = UserSession.getInstance().getCurrentUser(this@WrongBookQrCodeShowActivity)
                PreferenceStore.setQrCodeType(this@WrongBookQrCodeShowActivity, currentUser.userId, 0)
                findViewById<LinearLayout>(R.id.ll_standard).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_crop).visibility = View.GONE
                PropertiesUtil.saveProperty(this@WrongBookQrCodeShowActivity, "AnswersSearching14", "ClickStandarderrorcode", "点击标准错题码的次数")
            }

        })
        findViewById<CheckedView>(R.id.ll_crop_qr_code).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                var currentUser = UserSession.getInstance().getCurrentUser(this@WrongBookQrCodeShowActivity)
                // Saves 1 for the current user before the views are switched, so the next visit
                // opens in the crop layout.
                PreferenceStore.setQrCodeType(this@WrongBookQrCodeShowActivity, currentUser.userId, 1)
                findViewById<CheckedView>(R.id.ll_standard_qr_code).setCheck(false)
                findViewById<CheckedView>(R.id.ll_crop_qr_code).setCheck(true)
                findViewById<LinearLayout>(R.id.ll_standard).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_crop).visibility = View.VISIBLE
                PropertiesUtil.saveProperty(this@WrongBookQrCodeShowActivity, "AnswersSearching15", "ClickCancutouttheerrorcode", " 点击可裁剪错题码的次数")
            }
        })

        findViewById<ImageView>(R.id.iv_left).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        findViewById<ImageView>(R.id.iv_right).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var bitmap: Bitmap? = null
                // Uses the same selection rule as getCapturedImagePath; for example, with showType
                // 0 and the standard box unchecked, ll_crop is captured.
                if (showType == 1){
                    bitmap = BitmapUtils.captureTargetView(window.decorView, findViewById<LinearLayout>(R.id.ll_crop)!!, false)

                }else {
                    var ll_standard_qr_code = findViewById<CheckedView>(R.id.ll_standard_qr_code)
                    if (ll_standard_qr_code!!.isChecked()) {
                        bitmap = BitmapUtils.captureTargetView(window.decorView, findViewById<LinearLayout>(R.id.ll_standard)!!, false)
                    } else {
                        bitmap = BitmapUtils.captureTargetView(window.decorView, findViewById<LinearLayout>(R.id.ll_crop)!!, false)
                    }
                }
                // Always writes to the same fixed file name, so each print replaces the previous
                // image, and a later share writes to that same file too.
                BitmapUtils.saveJpegToUri(bitmap, FileUtils.getStorageDir(StoragePaths.imageDir) + "printImage")
                var intent = Intent(this@WrongBookQrCodeShowActivity, PreviewActivity::class.java)
                // The intent carries only these two flags and no image path.
                intent.putExtra("is_ori_pic", false)
                intent.putExtra("type", 1)
                startActivity(intent)
                PropertiesUtil.saveProperty(this@WrongBookQrCodeShowActivity, "错题本打印错题码", "", "")
            }
        })
        findViewById<ImageView>(R.id.iv_right1).setOnClickListener { 
            MobclickAgent.onEvent(mContext, "printSubjectCode_shareCode")
            // A Umeng event is logged first, then the visible layout is captured before the dialog
            // opens, so the shared image matches what is on screen at the moment of the tap.
            val shareImage = getCapturedImagePath()
            showShareDialog(shareImage)
        }
    }

    // 按当前显示的错题码样式截图并保存，返回图片路径
    private fun getCapturedImagePath(): String? {
        // Chooses which layout to capture the same way the print handler does, so printing and
        // sharing always capture the same view.
        val bitmap: Bitmap = when (showType) {
            1 -> BitmapUtils.captureTargetView(
                    window.decorView,
                    findViewById<LinearLayout>(R.id.ll_crop)!!,
                    false
            )
            else -> {
                val isStandard = findViewById<CheckedView>(R.id.ll_standard_qr_code)!!.isChecked()
                if (isStandard) {
                    BitmapUtils.captureTargetView(window.decorView, findViewById<LinearLayout>(R.id.ll_standard)!!, false)
                } else {
                    BitmapUtils.captureTargetView(window.decorView, findViewById<LinearLayout>(R.id.ll_crop)!!, false)
                }
            }
        }
        val uri = BitmapUtils.saveJpegToUri(
                bitmap,
                FileUtils.getStorageDir(StoragePaths.imageDir) + "printImage"
        )
        // The result may be null, because the path of the returned Uri is nullable; it is passed
        // on unchanged to showShareDialog.
        return uri.path
    }

    private fun showShareDialog(imagePath: String?) {
        val shareDialog = ShareDialog(mContext, 0, false).apply {
            setClickListener { type ->
                // 默认分享到微信好友
                var platform = Wechat.NAME
                // Only the Weibo branch fills in text; every other platform shares the image
                // alone.
                var content = ""
                var shareType = 2

                // Any clicked id that matches no branch keeps the defaults of WeChat friends and
                // code 2; for example, ll_qq gives QQ.NAME with code 4.
                when (type) {
                    R.id.ll_wx_circle -> {
                        platform = WechatMoments.NAME
                        shareType = 5
                    }
                    R.id.ll_qq -> {
                        platform = QQ.NAME
                        shareType = 4
                    }
                    R.id.ll_qq_zone -> {
                        platform = QZone.NAME
                        shareType = 7
                    }
                    R.id.ll_wb -> {
                        platform = SinaWeibo.NAME
                        content = getString(R.string.study_happy)
                        shareType = 3
                    }
                }

                // When the service check fails, nothing is shared and no record is sent, but the
                // dialog is still closed below.
                if (CommonUtils.isServiceAvailable(this@WrongBookQrCodeShowActivity)) {
                    CommonUtils.shareToPlatform(this@WrongBookQrCodeShowActivity, platform, imagePath, content)
                    addShareRecord(shareType)
                }
                cancel()
            }
        }
        shareDialog.show()
    }

    // 上报分享记录
    private fun addShareRecord(shareType: Int) {
        // Builds an "AddShare" request using the current user's id and login token, with an empty
        // content id.
        val currentUser = UserSession.getInstance().getCurrentUser(this@WrongBookQrCodeShowActivity)
        val inputParams = HttpParameterData.InputParameter().apply {
            datatype = "AddShare"
            userId = currentUser.userId
            token = currentUser.loginToken
            shareContentId = ""
            // The request's own shareType is always 5, while the platform code chosen in
            // showShareDialog travels in shareTo.
            this.shareType = 5
            shareTo = shareType
        }
        // The result comes back through the attached view callbacks, and failures reach error().
        presenter?.shareContent(inputParams)
    }

    /**
     * Gives outside code read-only access to the display mode taken from the launch intent.
     */
    fun getShowType(): Int = showType
}
