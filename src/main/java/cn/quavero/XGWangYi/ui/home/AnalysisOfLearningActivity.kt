/*
 * Shows a signed-in user's learning-analysis web page and lets them print it as a QR code, open a
 * help dialog or share it. onCreate runs reLayout, init, setListener and setupWebView in that
 * order and only then loads the page. The order matters because init completes analysisUrl with
 * the user id, and the page load and every share path read that URL. init also starts a share-rank
 * request; its result arrives through onRankLoaded and is kept in shareRankModel for the share
 * dialog. Social-platform shares send the page out and record an AddShare entry, while the
 * material, subscription and plain-link targets open other screens instead.
 */
package cn.quavero.XGWangYi.ui.home

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import cn.quavero.XGWangYi.R
import cn.quavero.XGWangYi.base.BaseActivity
import cn.quavero.XGWangYi.callback.DecryptionPauseListener
import cn.quavero.XGWangYi.callback.DecryptionRetryListener
import cn.quavero.XGWangYi.callback.RankListener
import cn.quavero.XGWangYi.entity.HttpParameterData
import cn.quavero.XGWangYi.entity.HttpReturnData
import cn.quavero.XGWangYi.entity.ShareRankModel
import cn.quavero.XGWangYi.h.b.subscription.SharePresenter
import cn.quavero.XGWangYi.presenter.AcademicSharePresenter
import cn.quavero.XGWangYi.presenter.SubscriptionPresenter
import cn.quavero.XGWangYi.ui.WebActivity
import cn.quavero.XGWangYi.ui.discovery.MaterialReleaseActivity
import cn.quavero.XGWangYi.ui.discovery.SubscriptionReleaseActivity
import cn.quavero.XGWangYi.ui.wrongbook.WrongBookQrCodeShowActivity
import cn.quavero.XGWangYi.utils.ApiUrls
import cn.quavero.XGWangYi.utils.CommonUtils
import cn.quavero.XGWangYi.utils.DebugLog
import cn.quavero.XGWangYi.utils.IpUtils
import cn.quavero.XGWangYi.utils.PropertiesUtil
import cn.quavero.XGWangYi.utils.UserSession
import cn.quavero.XGWangYi.utils.dialog.DialogFactory
import cn.quavero.XGWangYi.view.CommonWebView
import cn.quavero.XGWangYi.view.ShareRankDialog
import cn.sharesdk.sina.weibo.SinaWeibo
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.tencent.qzone.QZone
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments

/**
 *  学情分析
 */
class AnalysisOfLearningActivity : BaseActivity(), RankListener, DecryptionRetryListener,DecryptionPauseListener {
    /**
     * Stays null until onRankLoaded receives a non-null model of type 1, so a share opened before
     * that hands the dialog a null model.
     */
    private var shareRankModel: ShareRankModel? = null
    private var analysisPresenter: AcademicSharePresenter? = null
    private var sharePresenter: SharePresenter? = null //添加分享记录
    private var subscriptionPresenter: SubscriptionPresenter? = null //获取订阅号列表
    private val studyPagePath = "study/AnalysisLearningSituation.html?userId="
    /**
     * Starts out ending in the bare "userId=" query key, and init appends the current user's id
     * exactly once. For a user id of 42 the loaded URL ends in
     * "AnalysisLearningSituation.html?userId=42". Only this class can set it, because a second
     * append would corrupt the query.
     */
    var analysisUrl = ApiUrls.host(if (ApiUrls.debugMode) "http://test.learning.example/" else "https://learning.example:8443/") + studyPagePath
        get() = field
        private set

    /**
     * Shows the help icon and the right-hand text button, relabelled as share, which setListener
     * then wires up.
     */
    override fun reLayout() {
        findViewById<ImageView>(R.id.iv_questiom).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_title).setText(R.string.analysis_study)
        findViewById<TextView>(R.id.tv_right).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_right).setText(R.string.share)
    }

    override fun findViewById() {}

    /**
     * Must run before setupWebView and loadUrl in onCreate, since it rewrites analysisUrl. Calling
     * it again would append the user id a second time.
     */
    override fun init() {
        val currentUser = UserSession.getInstance().getCurrentUser(this)
        val url = "$analysisUrl${currentUser.userId}"
        analysisUrl = url
        DebugLog.logInfo(" url  $url")
        analysisPresenter = AcademicSharePresenter()
        analysisPresenter?.attachView(this)
        // The reply arrives asynchronously in onRankLoaded, so shareRankModel may still be empty
        // when the user first taps share.
        analysisPresenter?.getAcademicShare(currentUser.userId, currentUser.loginToken)
        sharePresenter = SharePresenter(this)
        sharePresenter?.attachView(this)
        subscriptionPresenter = SubscriptionPresenter()
        subscriptionPresenter?.attachView(this)
        // The list is requested only when nothing is cached, either null or size 0. A cached list
        // is reused, and the subscription share branch reads that same cache.
        if (UserSession.getInstance().getSubscriptions() == null || UserSession.getInstance().getSubscriptions().size == 0) {
            requestSubscriptionList()
        }
    }

    /**
     * Builds a GetMSubscriptionList request for the current user with isExamine set, then hands it
     * to subscriptionPresenter.
     */
    private fun requestSubscriptionList() {
        val user = UserSession.getInstance().getCurrentUser(this)
        val parameter = HttpParameterData.InputParameter()
        parameter.datatype = "GetMSubscriptionList"
        parameter.userId = user.userId
        parameter.token = user.loginToken
        parameter.isExamine = true
        subscriptionPresenter?.subscribe(parameter)
    }

    override fun setListener() {
        // Logs the tap, then opens the QR screen with the full per-user analysisUrl under the
        // image_path extra and type 1.
        findViewById<TextView>(R.id.tv_print).setOnClickListener {
            val name = "学情分析_打印学情分析二维码"
            PropertiesUtil.saveProperty(mContext, name, name, "点击学情分析页面底部的打印学情分析二维码的次数")
            val intent = Intent(this@AnalysisOfLearningActivity, WrongBookQrCodeShowActivity::class.java)
            intent.putExtra("image_path", analysisUrl)
            intent.putExtra("type", 1)
            startActivity(intent)
        }
        findViewById<ImageView>(R.id.iv_questiom).setOnClickListener {
            // Inflates the help layout into a centred dialog with a margin of 34. The dialog's own
            // button only dismisses it, and the tap is logged as a property event.
            val dialogView = LayoutInflater.from(this@AnalysisOfLearningActivity).inflate(R.layout.layout_learning_dialog, null)
            val dialog = DialogFactory.createCenteredDialogWithMargin(this@AnalysisOfLearningActivity, dialogView, true, 34)
            dialog.show()
            val textView = dialogView.findViewById<TextView>(R.id.tv_i_know)
            textView.setOnClickListener { dialog.dismiss() }
            val name = "学情分析_帮助"
            PropertiesUtil.saveProperty(this, name, name, "点击学情分析页面顶部的问号帮助按钮")
        }
        findViewById<ImageView>(R.id.iv_left).setOnClickListener {
            // Leaving by this button reports success (RESULT_OK) to
            // the caller, the same as the back key.
            setResult(RESULT_OK)
            finish()
        }
        findViewById<TextView>(R.id.tv_right).setOnClickListener {
            val name = "学情分析_分享"
            PropertiesUtil.saveProperty(mContext, name, name, "点击学情分析页面右上角的分享按钮")
            showShareDialog()
        }
    }

    /**
     * Applied after init and before loadUrl in onCreate, so the first page load already uses these
     * settings. Zoom is fully off: no built-in zoom, no zoom support and no on-screen controls.
     * The cache mode is LOAD_DEFAULT.
     */
    private fun setupWebView() {
        val webView = findViewById<CommonWebView>(R.id.web_content)
        val webSettings = webView.getSettings()
        //不使用宽视图模式
        webSettings.setUseWideViewPort(false)
        //允许js自动打开窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true)
        //网页按手机自适应屏幕
        webSettings.setLoadWithOverviewMode(true)
        webSettings.setUseWideViewPort(false)
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true)
        webSettings.setLoadWithOverviewMode(true)
        //不启用内置缩放
        webSettings.setBuiltInZoomControls(false)
        //是否可以缩放，默认true
        webSettings.setSupportZoom(false)
        //不显示缩放按钮
        webSettings.setDisplayZoomControls(false)
        //缓存
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT)
        webSettings.setDisplayZoomControls(false)
        (findViewById<View>(R.id.web_content) as CommonWebView).setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY)
        // mixedContentMode exists only from API 21, hence the version check. Plain-HTTP scripts are
        // blocked; passive content such as images still loads, as in WebMallActivity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }
    }

    override fun showProgress() {}
    override fun hideProgress() {}
    /**
     * Request failures from the attached presenters are shown through
     * CommonUtils.showRequestError. The progress callbacks above do nothing, so no loading
     * indicator appears.
     */
    override fun error(throwable: Throwable?) {
        CommonUtils.showRequestError(this, throwable)
    }

    /**
     * Only callbacks of type 1 are kept. A null model is ignored, so a model already stored is not
     * cleared by a later empty reply.
     */
    override fun onRankLoaded(data: ShareRankModel?, type: Int) {
        if (type == 1) {
            if (data != null) {
                shareRankModel = data
                DebugLog.logInfo("  mShareRankModel    " + shareRankModel?.toJson())
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_analysis_of_learning)
        reLayout()
        init()
        setListener()
        setupWebView()
        val mWebView = findViewById<CommonWebView>(R.id.web_content)
        mWebView.loadUrl(analysisUrl)
    }

    override fun onDestroy() {
        super.onDestroy()
        analysisPresenter?.detachView()
        // The cache is cleared with true, which also drops disk files. The safe call covers a null
        // lookup result.
        val webView = findViewById<WebView>(R.id.web_content)
        webView?.clearCache(true)
    }

    /**
     * The dialog gets the current rank model, which may be null, and the per-user URL. Each target
     * calls onShare with the clicked view id and a path.
     */
    private fun showShareDialog() {
        val shareRankDialog = ShareRankDialog(this, shareRankModel, analysisUrl)
            shareRankDialog.setClickListener(object : ShareRankDialog.OnShareClickListener {
                override fun onShare(resId: Int, path: String) {
                    // Nothing happens, not even a dismiss, when the service check fails. The
                    // dialog then stays open.
                    if (CommonUtils.isServiceAvailable(this@AnalysisOfLearningActivity)) {
                        // These defaults (WeChat, code 2) apply to the ll_wx branch and to any
                        // view id the when does not list. The other platforms override shareCode:
                        // moments 5, Weibo 3, QQ 4, QQ zone 7. That code becomes shareTo in
                        // addShareRecord.
                        var shareCode = 2
                        var platform: String = Wechat.NAME
                        DebugLog.logInfo(" path  $path")
                        when (resId) {
                            R.id.ll_wx -> {
                                platform = Wechat.NAME
                                val name = "学情分析【分享明细】"
                                PropertiesUtil.saveProperty(mContext, name,  name , "微信")
                            }
                            R.id.ll_wx_circle -> {
                                platform = WechatMoments.NAME
                                shareCode = 5
                                val name = "学情分析【分享明细】"
                                PropertiesUtil.saveProperty(mContext, name,name, "朋友圈")
                            }
                            R.id.ll_wb -> {
                                platform = SinaWeibo.NAME
                                shareCode = 3
                                val name = "学情分析【分享明细】"
                                PropertiesUtil.saveProperty(mContext, name,  name , "微博")
                            }
                            R.id.ll_qq -> {
                                platform = QQ.NAME
                                shareCode = 4
                                val name = "学情分析【分享明细】"
                               PropertiesUtil.saveProperty(mContext, name,name, "QQ")
                            }
                            R.id.ll_qq_zone -> {
                                platform = QZone.NAME
                                shareCode = 7
                                val name = "学情分析【分享明细】"
                                PropertiesUtil.saveProperty(mContext, name, name,  "QQ空间" )
                            }
                            // The material, subscription and link branches return early. They open
                            // another screen and dismiss the dialog, but never call
                            // shareToPlatform or addShareRecord.
                            R.id.ll_material -> {
                                val intent = Intent(this@AnalysisOfLearningActivity, MaterialReleaseActivity::class.java)
                                intent.putExtra("image_path", path)
                                intent.putExtra("type", 0)
                                startActivity(intent)
                                shareRankDialog.dismiss()
                                val name = "学情分析【分享明细】"
                                PropertiesUtil.saveProperty(mContext, name, name, "素材")
                                return
                            }
                            R.id.ll_subscription -> {
                                // Reads the list that init may have requested and
                                // onDecryptionPaused stores. With no cached subscriptions, only a
                                // toast appears, though the tap is still logged.
                                val list = UserSession.getInstance().getSubscriptions()
                                if (list != null && list.size > 0) {
                                    val intent = Intent(this@AnalysisOfLearningActivity, SubscriptionReleaseActivity::class.java)
                                    intent.putExtra("image_path", path)
                                    intent.putExtra("type", 0)
                                    startActivity(intent)
                                } else {
                                    showShortToast(R.string.not_subscription)
                                }
                                val name = "学情分析【分享明细】"
                                PropertiesUtil.saveProperty(mContext, name , name , "订阅号")
                                shareRankDialog.dismiss()
                                return
                            }
                            R.id.tv_share_url -> {
                                val intent = Intent(this@AnalysisOfLearningActivity, WebActivity::class.java)
                                intent.putExtra("url", analysisUrl)
                                intent.putExtra("name", "学情分析")
                                startActivity(intent)
                                shareRankDialog.dismiss()
                                return
                            }
                        }
                        // The service is checked again just before sending. The share and its
                        // AddShare record happen only when this second check also passes, and the
                        // dialog is dismissed either way.
                        if (CommonUtils.isServiceAvailable(this@AnalysisOfLearningActivity)) {
                            CommonUtils.shareToPlatform(this@AnalysisOfLearningActivity, platform, path, "分享学情分析")
                            addShareRecord(shareCode)
                        }
                        shareRankDialog.dismiss()
                    }
                }
            })
        shareRankDialog.show()
    }

    /**
     * Records the share with shareType fixed at 6 and no content id. It adds the target code plus
     * device, IP and version details, then passes everything to sharePresenter.
     */
    private fun addShareRecord(shareTo: Int) {
        val currentUser = UserSession.getInstance().getCurrentUser(this)
        val parameter = HttpParameterData.InputParameter()
        parameter.datatype = "AddShare"
        parameter.userId = currentUser.userId
        parameter.token = currentUser.loginToken
        parameter.shareContentId = ""
        parameter.shareType = 6
        parameter.shareTo = shareTo
        parameter.platform = CommonUtils.getPlatformName(this)
        parameter.machineCode = CommonUtils.getDeviceId(this)
        parameter.IP = IpUtils.getIpAddress(this)
        parameter.versionCode = CommonUtils.getVersionCode(this)
        sharePresenter?.shareContent(parameter)
    }

    /**
     * The back key is consumed here, returning true, so the default back handling never runs. All
     * other keys fall through to the superclass.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_OK)
            finish()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onDecryptionRetry(decryptionData: HttpReturnData.DecryptionData?) {

    }

    /**
     * A non-null result with code 1 replaces the cached subscription list with msList. Any other
     * code, or null, leaves the cache untouched.
     */
    override fun onDecryptionPaused(decryptionData: HttpReturnData.DecryptionData?) {
        if (null != decryptionData && decryptionData.code == 1) {
            UserSession.getInstance().updateSubscriptions(decryptionData.msList)
        }
    }

}
