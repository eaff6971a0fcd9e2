/*
 * Plays one video whose source comes from the intent's "data" extra, which is either a URL
 * beginning with "http" or JSON parsed into VideoStudyInfo, through VideoViewModel, whose LiveData
 * drives the play button, seek bar, time labels, loading animation and controls. A 500 ms Rx timer
 * copies the player position into the seek bar, and user drags on the bar flow back through
 * seekTo. When a "videoReplayUrl" extra is present and the download manager is enabled, a bottom
 * dialog offers download and sharing: each share tap posts a report through SharePresenter, and
 * onDecryptionRetry later renders an image and passes it to ShareSDK. onCreate must set the layout
 * before the timer, init and setListener run, because all of them look views up by id.
 */
package cn.quavero.XGWangYi.ui.video

import android.app.Dialog
import android.content.res.Configuration
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import cn.quavero.XGWangYi.R
import cn.quavero.XGWangYi.base.BaseActivity
import cn.quavero.XGWangYi.entity.HttpParameterData
import cn.quavero.XGWangYi.entity.HttpReturnData
import cn.quavero.XGWangYi.entity.User
import cn.quavero.XGWangYi.entity.VideoStudyInfo
import cn.quavero.XGWangYi.h.b.subscription.SharePresenter
import cn.quavero.XGWangYi.callback.DecryptionRetryListener
import cn.quavero.XGWangYi.utils.CommonUtils
import cn.quavero.XGWangYi.utils.DateUtils
import cn.quavero.XGWangYi.utils.DebugLog
import cn.quavero.XGWangYi.utils.FileUtils
import cn.quavero.XGWangYi.utils.IpUtils
import cn.quavero.XGWangYi.utils.NetworkListener
import cn.quavero.XGWangYi.utils.StoragePaths
import cn.quavero.XGWangYi.utils.UserSession
import cn.quavero.XGWangYi.utils.NetworkUtil
import cn.quavero.XGWangYi.utils.dialog.DialogFactory
import cn.quavero.XGWangYi.utils.dialog.BitmapUtils
import cn.quavero.XGWangYi.utils.download.MyDownloadManager
import cn.quavero.gtx.data.BaseData
import cn.sharesdk.sina.weibo.SinaWeibo
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.tencent.qzone.QZone
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments
import com.bumptech.glide.Glide
import com.umeng.analytics.MobclickAgent
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class MediaPlayerActivity : BaseActivity(), DecryptionRetryListener {

    /**
     * Null or blank means the share button is hidden and presenter and downloadManager stay null,
     * so every later call through them with ?. does nothing.
     */
    private var replayUrl: String? = null
    /**
     * Read lazily, so the session lookup happens only when the first share report is built.
     */
    private val user: User by lazy {
        UserSession.getInstance().getCurrentUser(mContext)
    }
    /**
     * Assigned 1 when a download starts and 2 in the download callback, and never set back to 0,
     * so at most one download is started per activity instance.
     */
    private var downloadState: Int = 0 // 0 未下载 1 下载中 2 下载完成
    /**
     * Created on first use, either when playback starts in playVideo or when onDestroy removes it
     * as an observer.
     */
    private val networkListener: NetworkListener by lazy {
        NetworkListener(this).apply {
            networkAvailable.observe(this@MediaPlayerActivity, Observer {
                // Shown on every change to unavailable, not only the first one.
                if (it == false) showShortToast(R.string.network_error)
            })
            networkConnected.observe(this@MediaPlayerActivity, Observer {
                // The mobile-data warning appears only while a network is still available, so a
                // full outage shows only the network_error toast.
                if (it == false && networkAvailable.value == true) {
                    showShortToast(R.string.moible_network_tip)
                }
            })
        }
    }
    /**
     * The observers below are attached once, on first access; ViewModelProvider keeps the same
     * VideoViewModel for this activity's ViewModelStore.
     */
    private val playerViewModel: VideoViewModel by lazy {
        ViewModelProvider(this).get(VideoViewModel::class.java).apply {
            loadingVisibility.observe(this@MediaPlayerActivity, Observer {
                it ?: return@Observer
                findViewById<ImageView>(R.id.iv_load)!!.visibility = it
            })
            videoSize.observe(this@MediaPlayerActivity, Observer {
                it ?: return@Observer
                // duration is in milliseconds, so it is divided to whole seconds before
                // formatting; for example 95500 ms becomes 95.
                findViewById<TextView>(R.id.tv_total_time)!!.text = DateUtils.formatDuration((player.duration / 1000).toLong())
                with(findViewById<SeekBar>(R.id.seekBar)!!) {
                    // The bar's max uses the same millisecond units that the timer writes into
                    // progress, so progress/max is the played fraction.
                    max = player.duration
                }
                // Posted so it runs after the current layout pass; a paused player is then moved
                // to the position the seek bar already shows.
                findViewById<FrameLayout>(R.id.playerFrame)!!
                        .post {
                            if (!player.isPlaying) {
                                playerViewModel.seekTo(findViewById<SeekBar>(R.id.seekBar)!!.progress)
                            }
                        }
            })
            controlsVisibility.observe(this@MediaPlayerActivity, Observer {
                it ?: return@Observer
                findViewById<FrameLayout>(R.id.controllerFrame)!!.visibility = it
            })
            buffering.observe(this@MediaPlayerActivity, Observer {
                it ?: return@Observer
                with(findViewById<SeekBar>(R.id.seekBar)!!) {
                    // buffering is a percentage of max; with max 200000 ms and 40, the secondary
                    // progress becomes 200000*40/100 = 80000. Multiplying first keeps integer
                    // precision.
                    secondaryProgress = max * it / 100
                }
            })
            state.observe(this@MediaPlayerActivity, Observer {
                // Clickability is restored first so that every state except NotReady re-enables
                // the button.
                findViewById<ImageView>(R.id.iv_play)!!.apply { isClickable = true }
                when (it) {
                    PlaybackState.Paused -> findViewById<ImageView>(R.id.iv_play)!!.setImageResource(R.mipmap.ico_play)
                    PlaybackState.Completed -> findViewById<ImageView>(R.id.iv_play)!!.setImageResource(R.mipmap.ico_play)
                    // NotReady keeps whatever icon was last set and only blocks taps.
                    PlaybackState.NotReady -> findViewById<ImageView>(R.id.iv_play)!!.apply { isClickable = false }
                    else -> findViewById<ImageView>(R.id.iv_play)!!.setImageResource(R.mipmap.ico_video_pause)
                }
            })
            error.observe(this@MediaPlayerActivity, Observer {
                // Only a true value reacts: it shows a toast and closes the activity.
                if (it == true) {
                    showShortToast("视频播放错误")
                    finish()
                }
            })
        }
    }
    private var downloadManager: MyDownloadManager? = null
    private var presenter: SharePresenter? = null
    /**
     * Held so onDestroy can stop the ticks, which would otherwise keep touching views of a
     * destroyed activity.
     */
    private var progressTimer: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_media_player)
        // The first tick arrives 500 ms later, after setContentView, so the view lookups inside it
        // succeed.
        startProgressTimer()
        init()
        setListener()
    }

    override fun init() {
        Glide.with(this).asGif().apply {
            load(R.mipmap.ico_load_gif)
        }.into(findViewById<ImageView>(R.id.iv_load)!!)
        replayUrl = intent.getStringExtra("videoReplayUrl")
        if (replayUrl.isNullOrBlank()) {
            findViewById<ImageView?>(R.id.iv_share)?.visibility = View.GONE
        } else if (MyDownloadManager.isDownloadManagerEnabled(this)) {
            // 初始化分享和下载
            presenter = SharePresenter(this)
            presenter?.attachView(this)
            // onUpdate is taken as download completion: it moves the state to 2 so the share
            // dialog shows "downloaded".
            downloadManager = MyDownloadManager(this, replayUrl!!, object : PlayerCallback {
                override fun onUpdate() {
                    downloadState = 2
                    showShortToast(getString(R.string.video_save_to_album))
                }
            })
        }
        // The extra is required; if it is absent, !! throws and the activity fails to start.
        val data = intent.getStringExtra("data")!!
        // Anything not starting with "http" is treated as JSON; if it does not parse to
        // VideoStudyInfo, nothing is played.
        if (data.startsWith("http")) { // 网络视频
            playVideo(data)
        } else {
            (BaseData.jsonStrToObject(data, VideoStudyInfo::class.java) as? VideoStudyInfo)?.let {
                playVideo(it.videoUrl)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removing networkListener here forces its lazy creation if playback never started.
        lifecycle.removeObserver(networkListener)
        lifecycle.removeObserver(playerViewModel.player)
        progressTimer?.dispose()
        downloadManager?.release()
        presenter?.detachView()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Only landscape gets immersive mode and a size refresh; portrait keeps the system bars.
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setFullscreen()
            playerViewModel.refreshVideoSize()
        }
    }

    override fun onDecryptionRetry(data: HttpReturnData.DecryptionData?) {
        // Null data or a code of zero or less is ignored. shareTo uses the same codes that
        // reportShare sends, and codes other than 2, 3, 4, 5 and 7 do nothing.
        if (data == null || data.code <= 0) return
        when (data.shareTo) {
            2 -> shareToPlatform(Wechat.NAME, data.shareUrl)
            3 -> shareToPlatform(SinaWeibo.NAME, data.shareUrl)
            4 -> shareToPlatform(QQ.NAME, data.shareUrl)
            5 -> shareToPlatform(WechatMoments.NAME, data.shareUrl)
            7 -> shareToPlatform(QZone.NAME, data.shareUrl)
        }
    }

    override fun setListener() {
        // Registering the player as a lifecycle observer lets it react to this activity's
        // lifecycle events until onDestroy removes it.
        lifecycle.addObserver(playerViewModel.player)
        findViewById<ImageView>(R.id.iv_play)!!.setOnClickListener {
            playerViewModel.togglePlayPause()
        }
        findViewById<FrameLayout>(R.id.playerFrame)!!
                .setOnClickListener {
                    playerViewModel.toggleControls()
                }
        findViewById<SeekBar>(R.id.seekBar)!!.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // The timer sets progress from code, which arrives with fromUser false, so only
                // real drags seek and no feedback loop forms.
                if (fromUser) {
                    playerViewModel.seekTo(progress)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }
        })
        findViewById<SurfaceView>(R.id.surfaceView)!!
                .holder.addCallback(object : SurfaceHolder.Callback {
                    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
                        // The display is attached on every surfaceChanged, which also fires once
                        // after the surface is created, so no work is needed in surfaceCreated.
                        playerViewModel.player.setDisplay(holder)
                        playerViewModel.player.setScreenOnWhilePlaying(true)
                    }

                    override fun surfaceDestroyed(holder: SurfaceHolder) {
                    }

                    override fun surfaceCreated(holder: SurfaceHolder) {
                    }
                })
        findViewById<ImageView>(R.id.iv_share)!!.setOnClickListener {
            MobclickAgent.onEvent(this, "carve_shareClick")
            showShareDialog()
        }
        findViewById<ImageView>(R.id.iv_back)!!.setOnClickListener {
            finish()
        }
    }

    private fun startProgressTimer() {
        // Ticks run on the io scheduler but are moved to the main thread because the handler
        // writes to views.
        val disposable = Observable.interval(500, TimeUnit.MILLISECONDS, Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    with(findViewById<SeekBar>(R.id.seekBar)!!) {
                        // currentPosition is in milliseconds, matching the max set from duration.
                        progress = playerViewModel.player.currentPosition
                    }
                    findViewById<TextView>(R.id.tv_curr_time)!!.text = DateUtils.formatDuration((playerViewModel.player.currentPosition / 1000).toLong())
                }, {
                    // error
                })
        // Kept by the activity and disposed in onDestroy.
        progressTimer = disposable
    }

    /**
     * 保存图片文件,并返回路径
     */
    private fun saveBitmapToFile(resId: Int): String {
        val bitmap = BitmapFactory.decodeResource(resources, resId)
        val directory = FileUtils.getStorageDir(StoragePaths.appImageCache)
        // The file name is always directory + "1", so each share overwrites the same image path.
        return BitmapUtils.saveJpegPath(bitmap, directory + "1")
    }

    private fun setFullscreen() {
        // Sticky immersive flags hide the status and navigation bars while letting a swipe show
        // them briefly.
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
    }

    private fun showShareDialog() {
        val view = layoutInflater.inflate(R.layout.dialog_video_player_share, null)
        val dialog = DialogFactory.createBottomDialog(this, view, true)
        // 根据状态显示
        when (downloadState) {
            1 -> {
                view.findViewById<ImageView>(R.id.iv_video_download)!!.setImageResource(R.mipmap.ico_downloaded)
                view.findViewById<TextView>(R.id.tv_download)!!.text = getString(R.string.downloading)
            }
            2 -> {
                view.findViewById<ImageView>(R.id.iv_video_download)!!.setImageResource(R.mipmap.ico_downloaded)
                view.findViewById<TextView>(R.id.tv_download)!!.text = getString(R.string.downloaded)
            }
        }
        view.findViewById<ImageView>(R.id.iv_video_download)!!.setOnClickListener {
            MobclickAgent.onEvent(this, "carve_download")
            // The click is counted for analytics before the guards, so repeat taps while
            // downloading or finished are still tracked.
            if (downloadState != 0 || !CommonUtils.isServiceAvailable(this)) return@setOnClickListener
            // Without Wi-Fi the user must confirm first; the confirm path in showDownloadWifiTip
            // then starts the same download.
            if (!NetworkUtil.isWifiConnected(mContext)) {
                showDownloadWifiTip(dialog)
                return@setOnClickListener
            }
            downloadState = 1
            showShortToast(getString(R.string.video_download_start))
            // A millisecond timestamp names the file, so separate downloads never share a name.
            downloadManager?.startDownload("DCIM/Camera", "${System.currentTimeMillis()}.mp4",
                    "video/mp4", getString(R.string.quavero_radium_video))
            dialog.dismiss()
        }
        view.findViewById<ImageView>(R.id.iv_share_wechat)!!.setOnClickListener {
            MobclickAgent.onEvent(this, "carve_wxShare")
            // This only posts the report. The actual share happens in onDecryptionRetry when a
            // result with the same code 2 comes back.
            reportShare(2)
            dialog.dismiss()
        }
        view.findViewById<ImageView>(R.id.iv_share_sina)!!.setOnClickListener {
            MobclickAgent.onEvent(this, "carve_sinaShare")
            reportShare(3)
            dialog.dismiss()
        }
        view.findViewById<ImageView>(R.id.iv_share_QQ)!!.setOnClickListener {
            MobclickAgent.onEvent(this, "carve_qqShare")
            reportShare(4)
            dialog.dismiss()
        }
        view.findViewById<ImageView>(R.id.iv_share_wechat_moments)!!.setOnClickListener {
            MobclickAgent.onEvent(this, "carve_wxFriendsShare")
            reportShare(5)
            dialog.dismiss()
        }
        view.findViewById<ImageView>(R.id.iv_share_qzone)!!.setOnClickListener {
            MobclickAgent.onEvent(this, "carve_qqFriendsShare")
            reportShare(7)
            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * The tip dialog is stacked on top of the open share dialog; only confirm closes both.
     */
    private fun showDownloadWifiTip(dialog: Dialog) {
        val tipDialog = DialogFactory.createCenteredDialogWithLayoutRes(this, R.layout.dialog_video_player_tips, false)
        tipDialog.show()
        tipDialog.findViewById<TextView>(R.id.tv_dialog_hint)!!.text = getString(R.string.download_video_wifi_hint)
        val cancel = tipDialog.findViewById<TextView>(R.id.btn_dialog_cancel)!!.apply {
            text = getString(R.string.download_cancel)
        }
        val confirm = tipDialog.findViewById<TextView>(R.id.btn_dialog_confirm)!!.apply {
            text = getString(R.string.download_continue)
        }
        cancel.setOnClickListener {
            tipDialog.cancel()
        }
        confirm.setOnClickListener {
            // Mirrors the direct download path in showShareDialog: close both dialogs, set the
            // state to 1, then start.
            dialog.dismiss()
            tipDialog.cancel()
            downloadState = 1
            showShortToast(getString(R.string.video_download_start))
            downloadManager?.startDownload("DCIM/Camera", "${System.currentTimeMillis()}.mp4",
                    "video/mp4", getString(R.string.quavero_radium_video))
        }
    }

    fun playVideo(url: String) {
        // When the service check fails, nothing loads and the activity stays open showing only the
        // loading animation.
        if (CommonUtils.isServiceAvailable(this)) {
            if (NetworkUtil.isWifiConnected(mContext)) {
                // On Wi-Fi, network monitoring starts before loading. On other networks it starts
                // only after the user confirms in the dialog.
                lifecycle.addObserver(networkListener)
                playerViewModel.loadVideo(url)
            } else {
                val dialog = DialogFactory.createCenteredDialogWithLayoutRes(this, R.layout.dialog_video_player_tips, false)
                dialog.show()
                dialog.findViewById<TextView>(R.id.tv_dialog_hint)!!.text = getString(R.string.paly_video_wifi_hint)
                val cancel = dialog.findViewById<TextView>(R.id.btn_dialog_cancel)!!.apply {
                    text = getString(R.string.cancle_play_video)
                }
                val confirm = dialog.findViewById<TextView>(R.id.btn_dialog_confirm)!!.apply {
                    text = getString(R.string.play_video_hint)
                }
                cancel.setOnClickListener {
                    dialog.cancel()
                    // Declining to play on mobile data closes the player entirely.
                    finish()
                }
                confirm.setOnClickListener {
                    dialog.cancel()
                    playerViewModel.loadVideo(url)
                    lifecycle.addObserver(networkListener)
                }
            }
        }
    }

    fun reportShare(shareTo: Int) {
        // The request is built fresh for each tap. Device, IP and version fields are read at that
        // moment, and the fixed content id and share type are sent unchanged.
        val inputParameter = HttpParameterData.InputParameter().apply {
            datatype = "AddShare"
            userId = user.userId
            token = user.loginToken
            shareContentId = "123"
            shareType = 7
            this.shareTo = shareTo
            platform = CommonUtils.getPlatformName(this@MediaPlayerActivity)
            machineCode = CommonUtils.getDeviceId(this@MediaPlayerActivity)
            IP = IpUtils.getIpAddress(this@MediaPlayerActivity)
            versionCode = CommonUtils.getVersionCode(this@MediaPlayerActivity)
        }
        // presenter is null when there is no replay URL, so no report is sent; in that case init
        // has already hidden the share button.
        presenter?.shareContent(inputParameter)
    }

    private fun shareToPlatform(platformName: String, shareUrl: String) {
        // The disposable is declared before assignment so the callbacks can dispose their own
        // subscription after the single emission or error.
        var disposable: Disposable? = null
        disposable = Observable.create<String> {
            // A missing "DeviceColor" extra counts as 1; any value other than 1 or 2 takes the
            // last branch.
            when (intent.getIntExtra("DeviceColor", 1)) {
                // The image is decoded and written to disk inside create, which runs on the io
                // scheduler because of subscribeOn.
                1 -> it.onNext(saveBitmapToFile(R.mipmap.ico_custom_red)) // 红
                2 -> it.onNext(saveBitmapToFile(R.mipmap.ico_custom_white)) // 白
                else -> it.onNext(saveBitmapToFile(R.mipmap.ico_custom_green)) // 绿
            }
        }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Runs on the main thread with the saved file path as it, together with the
                    // share URL from the server result.
                    CommonUtils.shareLocalImage(mContext, platformName, getString(R.string.using_device_now_watch_my_video),
                            getString(R.string.quavero_student_print_device), it, shareUrl)
                    disposable?.dispose()
                }, {
                    // On failure the error is logged and no share is attempted.
                    DebugLog.logError(it.message)
                    disposable?.dispose()
                })
    }

    /**
     * The hooks from here down have no work in this screen, so errors passed to error are dropped.
     */
    override fun error(e: Throwable?) {
    }

    override fun findViewById() {
    }

    override fun hideProgress() {
    }

    override fun reLayout() {
    }

    override fun showProgress() {
    }

    companion object {
    }
}
