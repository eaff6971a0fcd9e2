/*
 * Downloads one URL through the system DownloadManager and reports when it finishes. Construction
 * registers a receiver for completion broadcasts. startDownload enqueues the request and keeps its
 * ID, which the receiver and the optional content observer use to pick out this download from all
 * others. On completion the file's URI is sent for media scanning and the callback's onUpdate
 * runs. release must be called after construction to unregister the receiver and the observer.
 */
package cn.quavero.XGWangYi.utils.download

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.database.ContentObserver
import android.database.Cursor
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.Message
import cn.quavero.XGWangYi.ui.video.PlayerCallback
import cn.quavero.XGWangYi.utils.DebugLog

class MyDownloadManager(
  private val context: Context,
  private val videoUrl: String,
  private val listener: PlayerCallback
) {

  private val downloadsUri = Uri.parse("content://downloads/my_downloads")
  private val downloadManager =
    context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
  private val observer = DownloadObserver(Handler(Looper.getMainLooper()))
  private val completeReceiver = CompleteReceiver()
  /**
   * Zero until startDownload enqueues a request; a second call replaces it, so completions of the
   * earlier download are then ignored.
   */
  private var downloadId = 0L
  private var downloadUri: Uri? = null

  init {
    // 注册广播监听系统的下载完成事件。
    registerCompleteReceiver()
  }

  private fun registerCompleteReceiver() {
    val intentFilter = IntentFilter().apply {
      addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
    }
    context.registerReceiver(completeReceiver, intentFilter)
  }

  private fun unregisterCompleteReceiver() {
    context.unregisterReceiver(completeReceiver)
  }

  fun registerObserver() {
    context.contentResolver.registerContentObserver(downloadsUri, true, observer)
  }

  fun release() {
    unregisterCompleteReceiver()
    context.contentResolver.unregisterContentObserver(observer)
  }

  fun getListener(): PlayerCallback {
    return listener
  }

  /**
   * The download may use Wi-Fi or mobile data and shows a notification both while running and
   * after it completes.
   */
  fun startDownload(dirType: String, subPath: String, fileType: String, downloadTitle: String) {
    with(DownloadManager.Request(Uri.parse(videoUrl))) {
      setDestinationInExternalPublicDir(dirType, subPath)
      setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI or DownloadManager.Request.NETWORK_MOBILE)
      setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
      setVisibleInDownloadsUi(true)
      setMimeType(fileType)
      setTitle(downloadTitle)
      downloadId = downloadManager.enqueue(this)
    }
  }


  /** 扫描媒体文件 更新至相册 */
  fun scanMediaFile(uri: Uri) {
    try {
      val scanIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE).apply {
        data = uri
      }
      context.sendBroadcast(scanIntent)
    } catch (e: Exception) {
      DebugLog.logError("updateAlbum throw: $e")
    }

  }

  /**
   * Returns bytes so far, total bytes and status, in that order; when no row matches the ID the
   * array stays at -1, -1, 0, and it is never null.
   */
  fun queryProgress(id: Long): IntArray? {
    val bytesAndStatus = intArrayOf(-1, -1, 0)
    val query = DownloadManager.Query().setFilterById(id)
    var cursor: Cursor? = null
    try {
      cursor = downloadManager.query(query)
      if (cursor != null && cursor.moveToFirst()) {
        bytesAndStatus[0] =
          cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR))
        bytesAndStatus[1] =
          cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES))
        bytesAndStatus[2] = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))
      }
    } finally {
      // Closed here even when a column lookup throws.
      cursor?.close()
    }
    return bytesAndStatus
  }


  /** 监听下载进度 */
  inner class DownloadObserver(private val handler: Handler) : ContentObserver(handler) {
    override fun onChange(selfChange: Boolean) {
      super.onChange(selfChange)
      // Fires for any change under the downloads URI, including descendants, and posts the current
      // values as arg1, arg2 and obj of a message to this observer's handler.
      val bytesAndStatus = queryProgress(downloadId)!!
      val progress = bytesAndStatus[0]
      val total = bytesAndStatus[1]
      val status = bytesAndStatus[2]
      val message = Message.obtain(handler, 0, progress, total, status)
      message.sendToTarget()
    }
  }

  inner class CompleteReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
      val id = downloadId
      // A missing extra reads as -1 and a null intent compares as null, so neither matches a
      // stored ID.
      if (id == intent?.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L)) {
        downloadUri = downloadManager.getUriForDownloadedFile(downloadId)
        downloadUri?.let(::scanMediaFile) // 进行路径扫描，然后能够在相册看到。
        // The callback runs even when the system returns no URI and the scan is skipped.
        listener.onUpdate()
      }
    }
  }


  companion object {
    fun isDownloadManagerEnabled(context: Context): Boolean {
      val app = context.applicationContext
      val pm = app.packageManager
      val downloadManagerState = pm.getApplicationEnabledSetting("com.android.providers.downloads")
      // Any of the three disabled states of the downloads provider package gives false; enabled or
      // default gives true.
      return !(downloadManagerState == PackageManager.COMPONENT_ENABLED_STATE_DISABLED ||
        downloadManagerState == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER ||
        downloadManagerState == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED)
    }
  }

}
