/*
 * Plays one video full screen, from either a direct http URL or a VideoStudyInfo JSON record, and
 * optionally offers sharing and downloading when a replay URL is passed in. onCreate runs init to
 * choose the source and create the VideoPlayHandler, then setListener to wire the player and
 * controls, and only then registers the network receiver with that handler. The handler drives the
 * UI with timed messages: progress messages repost themselves every 500 ms, and hide messages
 * collapse the control bars after 5 s, with listeners cancelling and reposting both as playback
 * changes. Share buttons send numeric platform codes to the presenter, and onDecryptionRetry maps
 * those same codes to ShareSDK platforms, while downloadState follows a single download from idle
 * to done.
 */
package cn.quavero.XGWangYi.ui.video

import android.app.Dialog
import android.content.IntentFilter
import android.graphics.BitmapFactory
import android.media.MediaPlayer
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView

import cn.quavero.XGWangYi.R
import cn.quavero.XGWangYi.base.BaseActivity
import cn.quavero.XGWangYi.entity.HttpParameterData
import cn.quavero.XGWangYi.entity.HttpReturnData
import cn.quavero.XGWangYi.entity.NetworkConnectChangedReceiver
import cn.quavero.XGWangYi.entity.User
import cn.quavero.XGWangYi.entity.VideoStudyInfo
import cn.quavero.XGWangYi.callback.DecryptionRetryListener
import cn.quavero.XGWangYi.h.b.subscription.SharePresenter
import cn.quavero.XGWangYi.utils.CommonUtils
import cn.quavero.XGWangYi.utils.DebugLog
import cn.quavero.XGWangYi.utils.DateUtils
import cn.quavero.XGWangYi.utils.UserSession
import cn.quavero.XGWangYi.utils.IpUtils
import cn.quavero.XGWangYi.utils.NetworkUtil
import cn.quavero.XGWangYi.utils.StoragePaths
import cn.quavero.XGWangYi.utils.FileUtils
import cn.quavero.XGWangYi.utils.dialog.DialogFactory
import cn.quavero.XGWangYi.utils.dialog.BitmapUtils
import cn.quavero.XGWangYi.utils.download.MyDownloadManager
import cn.quavero.XGWangYi.view.CustomVideoView
import cn.quavero.gtx.data.BaseData

import cn.sharesdk.sina.weibo.SinaWeibo
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.tencent.qzone.QZone
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_video_player.*

import java.lang.ref.WeakReference

/**
 * 视频播放Activity
 * 支持直接链接和视频信息两种数据源
 * 功能包括：视频播放控制、分享、下载、WiFi检测等
 */
class VideoPlayActivity : BaseActivity(), DecryptionRetryListener {

    /**
     * Moves from DOWNLOAD_IDLE to DOWNLOAD_DOWNLOADING when a download is started, and to
     * DOWNLOAD_DONE only from the download manager's onUpdate callback; nothing in this class sets
     * it back to idle.
     */
    private var downloadState = DOWNLOAD_IDLE

    /**
     * Shown at the start of init and cancelled in startPlayback once the prepared player has been
     * started.
     */
    private var loadingDialog: Dialog? = null

    /**
     * Playback position in milliseconds, nullable because it takes video_view?.currentPosition;
     * written in onPause and applied in onRestart and at the end of startPlayback, so the first
     * start seeks to 0.
     */
    private var savedPosition: Int? = 0

    /**
     * Built with the same handler so that its network messages reach VideoPlayHandler; registered
     * in onCreate and unregistered in onDestroy.
     */
    private var networkReceiver: NetworkConnectChangedReceiver? = null

    /**
     * Created in init for both sources; it must exist before onCreate builds the network receiver,
     * because the receiver is given this reference at construction.
     */
    private var handler: VideoPlayHandler? = null

    /**
     * From the videoReplayUrl extra; a blank or missing value hides the share button, and a
     * non-null value makes onResume register the download observer.
     */
    private var replayUrl: String? = null

    /**
     * Created only when a replay URL is present and the system download manager is enabled;
     * otherwise every download call below is skipped by safe calls.
     */
    private var downloadManager: MyDownloadManager? = null

    /**
     * Attached in onCreate under the same condition as downloadManager and detached in onDestroy;
     * shareVideo does nothing while it is null.
     */
    private var sharePresenter: SharePresenter? = null

    // 是否是在线视频播放
    private var isOnlineVideo = false

    /**
     * 初始化视频播放
     * 判断视频源类型（链接/视频信息）并进行相应的初始化
     */
    override fun init() {
        // 显示加载对话框
        loadingDialog = DialogFactory.createLoadingDialog(mContext)
        loadingDialog?.show()

        // The data extra is required; a value starting with http is played directly as a URL, and
        // anything else is parsed as VideoStudyInfo JSON.
        val data = intent.getStringExtra("data")!!
        if (data.startsWith("http")) {
            // 在线视频播放
            handler = VideoPlayHandler(this)
            video_view.setVideoPath(data)
            // Marks the source as online so that onPrepared routes through the network check
            // instead of starting at once.
            isOnlineVideo = true
        } else {
            // 从视频信息JSON中解析播放地址
            val videoStudyInfo = BaseData.jsonStrToObject(data, VideoStudyInfo::class.java) as VideoStudyInfo
            handler = VideoPlayHandler(this)
            video_view.setVideoPath(videoStudyInfo.videoUrl)

            // 根据视频尺寸调整播放器大小
            if (videoStudyInfo.videoWidth != 0 && videoStudyInfo.videoHeight != 0) {
                val params = video_view!!.layoutParams as RelativeLayout.LayoutParams
                // Width is the screen height scaled by the video's aspect ratio, for example
                // screen height 1080 with a 1280x720 video gives 1080 * 1.777 = 1920; the height
                // in params keeps its layout value.
                params.width = (CommonUtils.getScreenHeight(this) * (videoStudyInfo.videoWidth.toFloat() / videoStudyInfo.videoHeight)).toInt()
                // The new width is applied only if it fits within the screen width, otherwise the
                // layout size stays; the zero checks above keep the ratio from dividing by a zero
                // height.
                if (params.width <= CommonUtils.getScreenWidth(this)) {
                    video_view.layoutParams = params
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DebugLog.logDebug("onCreate VideoPlayer")
        setContentView(R.layout.activity_video_player)

        // 隐藏系统UI，实现全屏播放
        setFullScreen(true)

        // init must run before the receiver is built below, since it creates the handler that the
        // receiver receives.
        init()
        setListener()

        // 注册网络状态变化监听
        val intentFilter = IntentFilter()
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        networkReceiver = NetworkConnectChangedReceiver(handler)
        // Listens for connectivity change broadcasts for the life of the activity.
        registerReceiver(networkReceiver, intentFilter)

        // 处理视频分享和下载功能
        replayUrl = intent.getStringExtra("videoReplayUrl")
        // Null and blank are treated alike: with no share button, neither the share dialog nor the
        // download can be reached.
        if (replayUrl.isNullOrBlank()) {
            // 如果没有重播URL，隐藏分享按钮
            iv_share.visibility = View.GONE
        } else {
            // 下载功能可用时初始化分享和下载
            if (MyDownloadManager.isDownloadManagerEnabled(this)) {
                sharePresenter = SharePresenter(this)
                sharePresenter?.attachView(this)

                // 初始化下载管理器
                downloadManager = MyDownloadManager(this, replayUrl!!, object : PlayerCallback {
                    // Called by the download manager; this is the only place that marks the
                    // download as finished, which switches the share dialog's download label to
                    // done.
                    override fun onUpdate() {
                        downloadState = DOWNLOAD_DONE // 下载完成
                    }
                })
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // 释放视频播放资源
        video_view?.stopPlayback()
        // Passing null removes every pending message, which ends the self-reposting progress loop
        // and any queued hide so the handler stops touching views.
        handler?.removeCallbacksAndMessages(null)

        // 注销广播接收器
        networkReceiver?.let {
            unregisterReceiver(it)
        }

        // 释放下载管理器
        downloadManager?.release()

        // 清理分享Presenter
        sharePresenter?.detachView()
    }

    override fun onPause() {
        super.onPause()

        // 保存当前播放位置
        savedPosition = video_view?.currentPosition

        // 暂停播放
        video_view?.pause()
        // The icon is reset to play to match the paused player, and the pending auto-hide is
        // cancelled below.
        iv_play.setImageResource(R.mipmap.ico_play)

        // 移除隐藏控件的消息
        handler?.removeMessages(MSG_HIDE_VIEW)
    }

    /**
     * Runs only after onStop; it restores the saved position but does not start playback, so the
     * icon stays on play.
     */
    override fun onRestart() {
        super.onRestart()

        // 恢复播放位置
        video_view?.seekTo(savedPosition!!)
    }

    /**
     * Registration depends only on replayUrl being non-null; when downloadManager was not created,
     * the safe call does nothing.
     */
    override fun onResume() {
        super.onResume()

        // 注册下载观察者
        if (replayUrl != null) {
            downloadManager?.registerObserver()
        }
    }

    /**
     * Handles the share result: only a positive code leads to a platform share, and the shareTo
     * codes match those sent by the share dialog buttons (2 WeChat, 3 Weibo, 4 QQ, 5 Moments, 7
     * QZone); any other code does nothing.
     */
    override fun onDecryptionRetry(decryptionData: HttpReturnData.DecryptionData?) {
        decryptionData?.let {
            if (it.code > 0) {
                // 根据分享类型执行相应的分享操作
                when (it.shareTo) {
                    2 -> shareWithIcon(Wechat.NAME, decryptionData.shareUrl)
                    3 -> shareWithIcon(SinaWeibo.NAME, decryptionData.shareUrl)
                    4 -> shareWithIcon(QQ.NAME, decryptionData.shareUrl)
                    5 -> shareWithIcon(WechatMoments.NAME, decryptionData.shareUrl)
                    7 -> shareWithIcon(QZone.NAME, decryptionData.shareUrl)
                }
            }
        }
    }

    /**
     * 设置事件监听器
     * 包括视频播放控制、触摸事件、按钮点击事件等
     */
    override fun setListener() {
        // 视频准备完成监听
        video_view.setOnPreparedListener(object : MediaPlayer.OnPreparedListener {
            // Fires once the player has loaded its source; direct URLs go through the network
            // check first, while sources from VideoStudyInfo start at once.
            override fun onPrepared(mp: MediaPlayer) {
                if (isOnlineVideo) {
                    // 在线视频需要检查WiFi连接
                    checkWifiAndPlay(mp)
                } else {
                    // 否则直接播放
                    startPlayback(mp)
                }
            }
        })

        // 视频信息监听
        video_view.setOnInfoListener(object : MediaPlayer.OnInfoListener {
            override fun onInfo(mp: MediaPlayer, what: Int, extra: Int): Boolean {
                DebugLog.logDebug("  info  $what extra $extra")
                // Info events are only logged, and returning false leaves them unhandled here.
                return false
            }
        })

        // 视频错误监听
        video_view.setOnErrorListener(object : MediaPlayer.OnErrorListener {
            override fun onError(mp: MediaPlayer, what: Int, extra: Int): Boolean {
                DebugLog.logDebug(" onError  ")
                iv_play.setImageResource(R.mipmap.ico_play)
                // Returning false lets VideoView go on with its default error handling after the
                // icon is reset.
                return false
            }
        })

        // 播放完成监听
        video_view.setOnCompletionListener(object : MediaPlayer.OnCompletionListener {
            override fun onCompletion(mp: MediaPlayer) {
                // 播放完成后更新UI状态
                iv_play.setImageResource(R.mipmap.ico_play)
                // Stops the progress loop so that it does not keep rewriting the bar after the
                // end.
                handler?.removeMessages(MSG_UPDATE_PROGRESS)
                // Playback can stop a little before the reported duration, so the bar and the
                // current time are snapped to the end; times are shown in whole seconds, for
                // example 125400 ms becomes 125.
                if (video_view.currentPosition < video_view.duration) {
                    seekBar.progress = video_view.duration
                    tv_curr_time.text = DateUtils.formatDuration((video_view.duration / 1000).toLong())
                }
            }
        })

        // 播放/暂停按钮监听
        iv_play.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                DebugLog.logDebug(" play  ")
                // Any tap on play or pause restarts the 5 s auto-hide timer; the old hide is
                // removed first so that only one is queued.
                handler?.removeMessages(MSG_HIDE_VIEW)
                handler?.sendEmptyMessageDelayed(MSG_HIDE_VIEW, HIDE_DELAY)

                if (video_view.isPlaying) {
                    // 当前正在播放，切换到暂停
                    video_view.pause()
                    iv_play.setImageResource(R.mipmap.ico_play)
                    handler?.removeMessages(MSG_UPDATE_PROGRESS)
                } else {
                    // 当前已暂停，切换到播放
                    video_view.start()
                    iv_play.setImageResource(R.mipmap.ico_video_pause)
                    // Restarts the progress loop after 500 ms; the pause branch removes it so the
                    // bar freezes while paused.
                    handler?.sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS, PROGRESS_DELAY)
                }
            }
        })

        // 返回按钮监听
        iv_back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })

        // 进度条监听
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onStartTrackingTouch(seekBar: SeekBar) {
                handler?.removeMessages(MSG_HIDE_VIEW)
                // Stops auto-hide and progress updates during the drag so the handler does not
                // move the thumb under the user's finger.
                handler?.removeMessages(MSG_UPDATE_PROGRESS)
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                // 跳转到指定位置
                video_view.seekTo(seekBar.progress)
                // Progress is in milliseconds because startPlayback sets max to the duration, so
                // it goes straight to seekTo; the hide timer is not restarted here.
                handler?.sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS, PROGRESS_DELAY)
            }

            // Left empty, since the seek is applied only when the drag ends.
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {

            }
        })

        // 视频区域触摸监听
        video_view.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                when (event.action) {
                    // The visibility of ll_top decides the toggle, and both bars are set together;
                    // a new auto-hide is queued only when the bars are being shown.
                    MotionEvent.ACTION_DOWN -> {
                        handler?.removeMessages(MSG_HIDE_VIEW)
                        if (ll_top.visibility == View.VISIBLE) {
                            // 隐藏控制栏
                            ll_bottom.visibility = View.GONE
                            ll_top.visibility = View.GONE
                        } else {
                            // 显示控制栏
                            ll_bottom.visibility = View.VISIBLE
                            ll_top.visibility = View.VISIBLE
                            handler?.sendEmptyMessageDelayed(MSG_HIDE_VIEW, HIDE_DELAY)
                        }
                    }
                    MotionEvent.ACTION_UP -> {
                        // The lift is reported as a click, and returning true consumes every
                        // event, so the view's own touch handling does not run.
                        v.performClick() // 执行点击事件
                    }
                    else -> {
                    }
                }
                return true
            }
        })

        // 提示框关闭监听
        ll_tip.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Tapping the tip backdrop only closes it and leaves playback as it is.
                ll_tip.visibility = View.GONE
            }
        })

        // 提示框内容点击监听（空处理，防止穿透）
        ll_content.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {

            }
        })

        // WiFi提示框取消按钮监听
        tv_dialog_h_cancel.setOnClickListener(object : View.OnClickListener {
            // These listeners belong to the tip inside the activity layout; the popup dialog in
            // checkWifiAndPlay sets separate listeners on its own views that carry the same ids.
            override fun onClick(v: View) {
                ll_tip.visibility = View.GONE
                if (video_view.isPlaying) {
                    video_view.pause()
                    iv_play.setImageResource(R.mipmap.ico_play)
                }
            }
        })

        // WiFi提示框确认按钮监听
        tv_dialog_h_sure.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                ll_tip.visibility = View.GONE
                // Resumes only when paused, and then switches the icon to pause.
                if (!video_view.isPlaying) {
                    video_view.start()
                    iv_play.setImageResource(R.mipmap.ico_video_pause)
                }
            }
        })

        // 分享按钮监听
        iv_share.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // 暂停视频播放
                if (video_view.isPlaying) {
                    video_view.pause()
                    iv_play.setImageResource(R.mipmap.ico_play)
                }
                // Playback is paused before the share dialog opens, and nothing here resumes it
                // when the dialog closes.
                showShareDialog()
            }
        })
    }

    /**
     * 将资源保存到文件并返回文件路径
     */
    private fun saveResourceToFile(resourceId: Int): String {
        // Decodes on the calling thread; shareWithIcon calls this on the io scheduler.
        val bitmap = BitmapFactory.decodeResource(resources, resourceId)
        // The target is the app image cache directory plus the fixed name "1", and the returned
        // path is the one handed to the share call.
        return BitmapUtils.saveJpegPath(bitmap, FileUtils.getStorageDir(StoragePaths.appImageCache) + "1")
    }

    /**
     * 分享视频到指定平台
     */
    fun shareVideo(shareTo: Int) {
        // Builds an AddShare request for the current user; shareType and the content id are fixed
        // values, and only shareTo changes with the chosen platform button.
        val parameter = HttpParameterData.InputParameter().apply {
            datatype = "AddShare"
            // The first read of user triggers its lazy session lookup.
            userId = user.userId
            token = user.loginToken
            shareContentId = "123"
            shareType = 7
            this.shareTo = shareTo
            this.platform = CommonUtils.getPlatformName(this@VideoPlayActivity)
            this.machineCode = CommonUtils.getDeviceId(this@VideoPlayActivity)
            this.IP = IpUtils.getIp(this@VideoPlayActivity)
            this.versionCode = CommonUtils.getVersionCode(this@VideoPlayActivity)
        }
        // Nothing is sent when sharing was not set up in onCreate.
        sharePresenter?.shareContent(parameter)
    }

    /**
     * 开始视频播放
     */
    fun startPlayback(mp: MediaPlayer) {
        // 设置视频缩放模式
        mp.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING)

        // 开始播放视频
        video_view.start()
        iv_play.setImageResource(R.mipmap.ico_video_pause)

        // 设置进度条最大值
        seekBar.max = mp.duration
        // The seek bar max is the duration in milliseconds, so progress and seekTo share units;
        // the label shows whole seconds.
        tv_total_time.text = DateUtils.formatDuration((video_view.duration / 1000).toLong())
        // Seeks to savedPosition, which is 0 on the first start and the last paused position
        // afterwards.
        video_view.seekTo(savedPosition!!)

        // 取消加载对话框
        loadingDialog?.cancel()

        // 发送消息开始播放相关的UI更新
        handler?.sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS, PROGRESS_DELAY)
        // Starts both timers: progress refreshes every 500 ms, and the controls hide after 5 s
        // unless a tap reschedules the hide.
        handler?.sendEmptyMessageDelayed(MSG_HIDE_VIEW, HIDE_DELAY)
    }

    private fun setFullScreen(fullScreen: Boolean) {
        val window = this.window
        val attributes = window.attributes
        val systemUiFlag = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        // Hides the navigation bar through the window attributes.
        attributes.systemUiVisibility = systemUiFlag
        // The assignment replaces all existing window flags with FLAG_FULLSCREEN instead of adding
        // to them, so it has to come before addFlags below, or the no-limits flag would be
        // cleared.
        attributes.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN
        window.attributes = attributes
        // onCreate is the only caller and passes true.
        if (fullScreen) {
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        }
    }

    /**
     * 检查WiFi连接状态并播放视频
     * 仅在网络可用时处理
     */
    fun checkWifiAndPlay(mp: MediaPlayer) {
        // When no network is reported, neither branch runs and this method starts nothing.
        if (CommonUtils.isNetworkAvailable(this)) {
            if (NetworkUtil.isWifiConnected(mContext)) {
                startPlayback(mp)
            } else {
                // 显示WiFi连接提示对话框
                val dialog = DialogFactory.createCenteredDialogWithLayoutRes(
                    this,
                    R.layout.dialog_video_player_tips,
                    false
                ).apply {
                    // Shown before its views are looked up; it uses the same tip layout as the
                    // download warning, with playback texts.
                    show()
                }

                dialog.findViewById<TextView>(cn.quavero.XGWangYi.R.id.tv_dialog_hint)!!.setText(R.string.paly_video_wifi_hint)
                val cancelTv = dialog.findViewById<TextView>(R.id.tv_dialog_h_cancel)!!.apply {
                    setText(R.string.cancle_play_video)
                }
                val sureTv = dialog.findViewById<TextView>(R.id.tv_dialog_h_sure)!!.apply {
                    setText(R.string.play_video_hint)
                }

                cancelTv.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        // Declining playback on a non-Wi-Fi connection closes the whole player,
                        // not only the dialog.
                        dialog.cancel()
                        this@VideoPlayActivity.finish()
                    }
                })

                sureTv.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        dialog.cancel()
                        // Accepting starts the player that onPrepared passed in.
                        startPlayback(mp)
                    }
                })
            }
        }
    }

    /**
     * 显示下载WiFi提示对话框
     * 用户可以选择取消下载或继续下载
     */
    private fun showDownloadWifiTip(shareDialog: Dialog) {
        // Same tip layout as the playback warning, filled with download texts.
        val wifiTipDialog = DialogFactory
            .createCenteredDialogWithLayoutRes(this, R.layout.dialog_video_player_tips, false)
            .apply {
                show()
            }

        // 设置提示文本
        wifiTipDialog.findViewById<TextView>(cn.quavero.XGWangYi.R.id.tv_dialog_hint)!!
            .setText(R.string.download_video_wifi_hint)

        val cancelTv = wifiTipDialog.findViewById<TextView>(R.id.tv_dialog_h_cancel)!!.apply {
            setText(R.string.download_cancel)
        }
        val sureTv = wifiTipDialog.findViewById<TextView>(R.id.tv_dialog_h_sure)!!.apply {
            setText(R.string.download_continue)
        }

        // 取消下载
        cancelTv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                wifiTipDialog.cancel()
                // Cancelling here finishes the activity as well as closing the dialog.
                this@VideoPlayActivity.finish()
            }
        })

        // 继续下载
        sureTv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Closes the share dialog that was passed in, since the user continued from it.
                shareDialog.dismiss()
                wifiTipDialog.cancel()

                // 开始下载视频
                downloadState = DOWNLOAD_DOWNLOADING // 下载中
                this@VideoPlayActivity.showShortToast(this@VideoPlayActivity.getString(R.string.video_download_start))

                // Same download steps as the Wi-Fi branch in showShareDialog.
                downloadManager?.apply {
                    // The current time in milliseconds names the file, so repeated downloads get
                    // different names.
                    val fileName = "${System.currentTimeMillis()}.mp4"
                    val mimeType = "video/mp4"
                    val description = this@VideoPlayActivity.getString(R.string.quavero_radium_video)
                    startDownload("DCIM/Camera", fileName, mimeType, description)
                }
            }
        })
    }

    /**
     * 使用图标分享到指定平台
     * 根据设备颜色选择相应的图标
     */
    private fun shareWithIcon(shareType: String, shareUrl: String) {
        // The one-slot array lets both the success consumer and ErrorDisposer dispose the
        // subscription, which is assigned only after subscribe returns.
        val d = arrayOfNulls<Disposable>(1)
        d[0] = Observable.create { it: ObservableEmitter<String> ->
            // 根据设备颜色选择图标
            when (this@VideoPlayActivity.intent.getIntExtra("DeviceColor", 1)) {
                // DeviceColor defaults to 1, so a missing extra picks the red icon; 2 picks white
                // and any other value picks green.
                1 -> it.onNext(this@VideoPlayActivity.saveResourceToFile(R.mipmap.ico_custom_red))
                2 -> it.onNext(this@VideoPlayActivity.saveResourceToFile(R.mipmap.ico_custom_white))
                else -> it.onNext(this@VideoPlayActivity.saveResourceToFile(R.mipmap.ico_custom_green))
            }
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<String> {
                // Runs on the main thread with the saved icon path and passes it, with the share
                // URL and fixed texts, to the platform share.
                override fun accept(iconPath: String) {
                    // 分享到指定平台
                    CommonUtils.shareLocalImage(
                        mContext,
                        shareType,
                        getString(R.string.using_device_now_watch_my_video),
                        getString(R.string.quavero_student_print_device),
                        iconPath,
                        shareUrl
                    )
                    // Disposes after the single emitted value; delivery is posted to the main
                    // thread, so when this method was called on the main thread, d[0] is already
                    // set by the time this runs.
                    d[0]?.dispose()
                }
            }, ErrorDisposer(d))
    }

    /**
     * 获取用户对象
     */
    private val user: User by lazy {
        // Looked up once, on first access, and reused for later share requests.
        UserSession.getInstance().getCurrentUser(mContext)
    }

    /**
     * These inherited hooks are left empty in this screen.
     */
    override fun error(error: Throwable?) {
    }

    override fun findViewById() {
    }

    override fun hideProgress() {
    }

    override fun reLayout() {
    }

    override fun showProgress() {
    }

    /**
     * 显示分享对话框
     * 包含下载、微信、微信朋友圈、新浪微博、QQ、QQ空间等选项
     */
    private fun showShareDialog() {
        // A new view is inflated each time, so the download label reflects the current
        // downloadState; in the idle state the layout's default icon and text remain.
        val shareView = layoutInflater.inflate(R.layout.dialog_video_player_share, null)
        val shareDialog = DialogFactory.createBottomDialog(this, shareView, true)

        // 根据下载状态设置UI
        when (downloadState) {
            DOWNLOAD_DOWNLOADING -> {
                // 下载中
                shareView.findViewById<ImageView>(R.id.iv_video_download)!!
                    .setImageResource(R.mipmap.ico_downloaded)
                shareView.findViewById<TextView>(R.id.tv_download)!!.text =
                    getString(R.string.downloading)
            }
            DOWNLOAD_DONE -> {
                // 下载完成
                shareView.findViewById<ImageView>(R.id.iv_video_download)!!
                    .setImageResource(R.mipmap.ico_downloaded)
                shareView.findViewById<TextView>(R.id.tv_download)!!.text =
                    getString(R.string.downloaded)
            }
        }

        // 下载按钮监听
        shareView.findViewById<ImageView>(R.id.iv_video_download)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // 检查下载状态和网络可用性
                if (downloadState == DOWNLOAD_IDLE && CommonUtils.isNetworkAvailable(this@VideoPlayActivity)) {
                    // On Wi-Fi the download starts at once; otherwise the warning dialog asks
                    // first, and the share dialog stays open until the user continues.
                    if (NetworkUtil.isWifiConnected(mContext)) {
                        // WiFi连接，直接开始下载
                        downloadState = DOWNLOAD_DOWNLOADING
                        this@VideoPlayActivity.showShortToast(this@VideoPlayActivity.getString(R.string.video_download_start))

                        downloadManager?.apply {
                            val fileName = "${System.currentTimeMillis()}.mp4"
                            val mimeType = "video/mp4"
                            val description = this@VideoPlayActivity.getString(R.string.quavero_radium_video)
                            startDownload("DCIM/Camera", fileName, mimeType, description)
                        }

                        // Dismissed after the download starts; on the non-Wi-Fi path,
                        // showDownloadWifiTip dismisses it instead.
                        shareDialog.dismiss()
                    } else {
                        // 非WiFi连接，显示提示对话框
                        showDownloadWifiTip(shareDialog)
                    }
                }
            }
        })

        // 微信分享按钮监听
        shareView.findViewById<ImageView>(R.id.iv_share_wechat)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Each platform button sends its shareTo code and closes the dialog; the ShareSDK
                // share itself runs only from onDecryptionRetry.
                shareVideo(2) // 微信分享代码
                shareDialog.dismiss()
            }
        })

        // 微信朋友圈分享按钮监听
        shareView.findViewById<ImageView>(R.id.iv_share_wechat_moments)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                shareVideo(5) // 微信朋友圈分享代码
                shareDialog.dismiss()
            }
        })

        // 新浪微博分享按钮监听
        shareView.findViewById<ImageView>(R.id.iv_share_sina)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                shareVideo(3) // 新浪微博分享代码
                shareDialog.dismiss()
            }
        })

        // QQ分享按钮监听
        shareView.findViewById<ImageView>(R.id.iv_share_QQ)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                shareVideo(4) // QQ分享代码
                shareDialog.dismiss()
            }
        })

        // QQ空间分享按钮监听
        shareView.findViewById<ImageView>(R.id.iv_share_qzone)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                shareVideo(7) // QQ空间分享代码
                shareDialog.dismiss()
            }
        })

        shareDialog.show()
    }

    /**
     * 视频播放Handler
     * 处理视频播放的各种消息和更新UI
     */
    class VideoPlayHandler(activity: VideoPlayActivity) : Handler() {
        /**
         * A weak reference keeps queued messages from holding a destroyed activity; handleMessage
         * returns early once it is gone.
         */
        private val activityRef: WeakReference<VideoPlayActivity> = WeakReference(activity)

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val playActivity = activityRef.get() ?: return

            if (msg.what == MSG_UPDATE_PROGRESS) {
                // 更新播放进度
                val videoView = playActivity.video_view
                // VideoView reports a duration of -1 before it is prepared, so the time and bar
                // update only once a duration is known.
                if (videoView?.duration != -1) {
                    playActivity.tv_curr_time?.text = DateUtils.formatDuration((videoView!!.currentPosition / 1000).toLong())
                    playActivity.seekBar?.progress = videoView!!.currentPosition
                    DebugLog.logDebug(" playActivity.video_view.getBufferPercentage() " + videoView!!.currentPosition)
                }
                // Reposts itself every time, so the loop keeps going until a caller removes
                // MSG_UPDATE_PROGRESS.
                sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS, PROGRESS_DELAY)
            } else if (msg.what == MSG_HIDE_VIEW) {
                // 隐藏控制栏
                playActivity.ll_top?.visibility = View.GONE
                playActivity.ll_bottom?.visibility = View.GONE
            } else if (msg.what == getNetworkMessageIdValue()) {
                // 处理网络状态变化
                val netType = msg.obj as Int
                DebugLog.logDebug("  net type  $netType")
                if (netType == -1) {
                    playActivity.showShortToast(R.string.network_error)
                } else if (netType == 0) {
                    playActivity.showShortToast(R.string.moible_network_tip)
                }
            }
        }
    }

    /**
     * 错误处理Consumer
     * 用于RxJava错误处理
     */
    private class ErrorDisposer(private val d: Array<Disposable?>) : Consumer<Throwable> {
        /**
         * Logs the failure and disposes the same slot that shareWithIcon fills, ending the
         * subscription.
         */
        override fun accept(throwable: Throwable) {
            DebugLog.logError(throwable.message)
            d[0]?.dispose()
        }
    }

    /**
     * 静态属性和方法
     */

    companion object {
        /**
         * Message ids for VideoPlayHandler; they must stay distinct because handleMessage
         * dispatches on msg.what.
         */
        private const val MSG_UPDATE_PROGRESS = 0
        private const val MSG_HIDE_VIEW = 1
        private const val MSG_NETWORK_CHANGE = 2
        /**
         * Delays in milliseconds: progress refreshes every 500 ms, and the controls hide 5 s after
         * they are shown or tapped.
         */
        private const val PROGRESS_DELAY = 500L
        private const val HIDE_DELAY = 5000L
        /**
         * Values for downloadState.
         */
        private const val DOWNLOAD_IDLE = 0
        private const val DOWNLOAD_DOWNLOADING = 1
        private const val DOWNLOAD_DONE = 2

        // 网络状态变化消息的ID
        fun getNetworkMessageIdValue(): Int {
            // Gives access to the otherwise private network message id; handleMessage compares
            // msg.what against it.
            return MSG_NETWORK_CHANGE
        }
    }
}
