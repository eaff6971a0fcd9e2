/*
 * Shows a horizontal list of fonts to pick from, downloads any font not yet on disk, and publishes
 * the chosen one through a FontViewModel shared with the host activity. After the view is created,
 * initData builds the list from a blank first entry plus cached items, checks each entry against
 * the font directory, and may ask FontPresenter for a remote list. initListeners then wires taps
 * and the view model's visibility and color. A remote result arrives in onFontChanged, which
 * rebuilds the list, and onDestroyView cancels the download tasks it has recorded.
 */
package cn.quavero.XGWangYi.ui.banner.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import cn.quavero.XGWangYi.R
import cn.quavero.XGWangYi.adapter3.NotebookFontAdapter
import cn.quavero.XGWangYi.base.BaseFragment
import cn.quavero.XGWangYi.callback.FontListener
import cn.quavero.XGWangYi.entity.NotebookEditText.Font
import cn.quavero.XGWangYi.entity.NotebookEditText.NewFontInfo
import cn.quavero.XGWangYi.presenter.FontPresenter
import cn.quavero.XGWangYi.utils.CommonUtils
import cn.quavero.XGWangYi.utils.DebugLog
import cn.quavero.XGWangYi.utils.DownloadTaskFactory
import cn.quavero.XGWangYi.utils.FileUtils
import cn.quavero.XGWangYi.utils.PreferenceStore
import cn.quavero.XGWangYi.utils.StoragePaths
import cn.quavero.XGWangYi.utils.UserSession
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.core.cause.EndCause
import com.liulishuo.okdownload.core.cause.ResumeFailedCause
import com.liulishuo.okdownload.core.listener.DownloadListener1
import com.liulishuo.okdownload.core.listener.assist.Listener1Assist
import kotlinx.android.synthetic.main.font_fragment.*
import java.io.File

class FontFragment: BaseFragment(), FontListener {
    private var fontViewModel: FontViewModel? = null
    private var fontPresenter: FontPresenter? = null

    /**
     * The adapter is built over this same list instance, so later changes mutate it in place and
     * are followed by notifyDataSetChanged rather than reassigning it.
     */
    public var fontInfoList: ArrayList<NewFontInfo>? = null
        private set
    public var fontAdapter: NotebookFontAdapter? = null
        private set

    //默认选中的index
    private var stylePosition = 0
    // 下载任务被取消后为true
    private var downloading: Boolean = false
    /**
     * Set true in initData and false once onFontChanged runs; onResume refreshes download states
     * only while it is false.
     */
    private var upToDate: Boolean = false

    /**
     * 下载列表
     */
    private var downloadTasks: MutableList<DownloadTask>? = null

    /**
     * The flag is set before cancelling so a later taskEnd will not mark the font as downloaded or
     * select it. A null or empty list does nothing.
     */
    private fun cancelDownloads() {
        if (null != downloadTasks && downloadTasks!!.size > 0) {
            downloading = true
            for (i in 0 until downloadTasks!!.size) {
                downloadTasks!![i].cancel()
            }
            downloadTasks!!.clear()
        }
    }

    /**
     * The layout manager and adapter are attached before entries are added, and
     * notifyDataSetChanged then shows them. The remote request is skipped once hasNewVersion is
     * set or when offline.
     */
    protected fun initData() {
        upToDate = true
        downloading = false
        downloadTasks = ArrayList()
        fontViewModel = ViewModelProviders.of(activity!!).get(FontViewModel::class.java)
        fontPresenter = FontPresenter()
        fontPresenter?.attachView(this)
        fontInfoList = ArrayList()
        // Item width is a seventh of the screen width; for example, 1080 px gives 154 px by
        // integer division.
        fontAdapter = NotebookFontAdapter(fontInfoList, CommonUtils.getScreenWidth(activity!!) / 7)

        val newFont = PreferenceStore.getNewFont(mContext)
        rv_font.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        rv_font.adapter = fontAdapter

        fontInfoList?.add(NewFontInfo())
        fontInfoList?.get(0)?.isCheck = true
        //通过缓存add数据
        if (newFont != null) {
            fontInfoList?.addAll(newFont.items)
        }

        refreshFontList()

        fontAdapter?.notifyDataSetChanged()
        if (!UserSession.hasNewVersion && CommonUtils.isNetworkAvailable(mContext)) {
            DebugLog.logInfo("getFont")
            fontPresenter?.getRemoteFontList()
        }
    }

    /*
     * 判断每个字体是否下载好
     */
    private fun refreshFontList() {

        // An entry counts as downloaded (3) only if the renamed "_OK" file exists. A partial file
        // under the plain name leaves it at 1. Every check flag is cleared here.
        for (i in fontInfoList!!.indices) {
            val fontInfo = fontInfoList!![i]
            val filePath = FileUtils.getStorageDir(StoragePaths.FONT_DIR) + fontInfo.englishName + "_" + "OK"
            // 判断字体文件是否存在
            val file = File(filePath)
            if (file.exists()) {
                // 已下载
                fontInfo.stateFont = 3
            } else {
                // 未下载
                fontInfo.stateFont = 1
            }
            fontInfo.isCheck = false
        }

        // 设置
        if (fontInfoList!!.size > 0 && stylePosition < fontInfoList!!.size) {
            if (fontInfoList!![stylePosition].stateFont == 3) {
                fontInfoList!![stylePosition].isCheck = true
            } else {
                fontInfoList!![0].stateFont = 3
                fontInfoList!![0].isCheck = true
            }
        }
        fontAdapter?.notifyDataSetChanged()
    }

    override fun error(error: Throwable?) {
        CommonUtils.showRequestError(activity, error)
    }

    override fun showProgress() {
    }

    override fun hideProgress() {
    }

    protected fun initListeners() {

        // A state 3 entry is published to the view model and checked. A state 1 entry starts a
        // download when online or shows a network error. A state 2 entry, which is still
        // downloading, is ignored.
        fontAdapter?.setOnItemChildClickListener { adapter, _, position ->
            val fontInfo = if (fontInfoList != null) fontInfoList!![position] else null
            //已下载
            var isSelect = false
            if (fontInfo != null) {
                if (fontInfo.stateFont == 3) {
                    //选中了这种字体
                    isSelect = true

                    fontViewModel?.selectedFont?.value = fontInfo
                    DebugLog.logInfo("   >>>>  " + "已设置--- ")
                } else if (fontInfo.stateFont == 1) {
                    // 未下载
                    if (CommonUtils.isNetworkAvailable(mContext)) {
                        downloadFont(fontInfo)
                    } else {
                        showToast(R.string.network_error)
                    }
                }
            }
            if (isSelect) {
                selectFont(fontInfo!!)
            }
        }

        // These observers are tied to the fragment's lifecycle and apply values that other users
        // of the activity-scoped view model post to the root layout.
        fontViewModel?.visibility?.observe(this, Observer {
            fl_root.visibility = it!!
            DebugLog.logInfo("   ----->>>>    " + it)
        })
        fontViewModel?.backgroundColor?.observe(this, Observer {
            fl_root.setBackgroundColor(resources.getColor(it!!))
        })
    }

    /**
     * The comparison uses identity, so exactly that instance is checked even if another entry has
     * equal fields.
     */
    private fun selectFont(fontInfo: NewFontInfo) {
        for (i in 0 until fontInfoList!!.size) {
            fontInfoList!![i].isCheck = fontInfo === fontInfoList!![i]
        }
        fontAdapter?.notifyDataSetChanged()
    }

    private fun downloadFont(fontInfo: NewFontInfo) {
        // The callbacks capture fontInfo, so progress and state go to the tapped entry even if the
        // list is rebuilt meanwhile.
        val task = DownloadTaskFactory.createDownloadTask(fontInfo.fileUrl, FileUtils.getStorageDir(StoragePaths.FONT_DIR), fontInfo.englishName, false, object : DownloadListener1() {
            override fun taskStart(task: DownloadTask, model: Listener1Assist.Listener1Model) {
                // 下载中
                fontInfo.stateFont = 2
            }

            override fun retry(task: DownloadTask, cause: ResumeFailedCause) {

            }

            override fun connected(task: DownloadTask, blockCount: Int, currentOffset: Long, totalLength: Long) {

            }

            override fun progress(task: DownloadTask, currentOffset: Long, totalLength: Long) {
                // The percentage is an integer: 512 of 2048 bytes gives 25. The equal case,
                // including 0 of 0, is skipped, so no division by zero happens there.
                if (currentOffset != totalLength) {
                    fontInfo.progress = (currentOffset * 100 / totalLength).toInt()
                    fontAdapter?.notifyDataSetChanged()
                }
            }

            override fun taskEnd(task: DownloadTask, cause: EndCause, realCause: Exception?, model: Listener1Assist.Listener1Model) {
                if (this@FontFragment.isAdded) {
                    // Renaming to the "_OK" name is what refreshFontList later looks for. A task
                    // that completes after cancelDownloads has set the flag leaves the entry
                    // untouched.
                    if (!downloading && cause == EndCause.COMPLETED) {
                        fontInfo.stateFont = 3
                        selectFont(fontInfo)
                        FileUtils.moveFile(FileUtils.getStorageDir(StoragePaths.FONT_DIR) + fontInfo.englishName,
                                FileUtils.getStorageDir(StoragePaths.FONT_DIR) + fontInfo.englishName + "_" + "OK")
                        fontViewModel?.selectedFont?.value = fontInfo
                    } else if (cause != EndCause.COMPLETED) {
                        // 下载失败，恢复为未下载以便重试
                        fontInfo.stateFont = 1
                        fontAdapter?.notifyDataSetChanged()
                    }
                }
            }
        })
        downloadTasks?.add(task)
    }

    /**
     * Saving the font and setting hasNewVersion makes a later initData skip the remote request.
     * The list is rebuilt from the saved copy with the blank entry first, and clearing upToDate
     * makes onResume refresh it again.
     */
    override fun onFontChanged(position: Int, font: Font?) {
        upToDate = false
        if (activity != null && font != null) {
            PreferenceStore.saveFont(activity, font)
            UserSession.hasNewVersion = true
            fontInfoList?.clear()
            fontInfoList?.add(NewFontInfo())
            fontInfoList?.addAll(PreferenceStore.getNewFont(activity)!!.getItems())
            refreshFontList()
            fontAdapter?.notifyDataSetChanged()
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initData()
        initListeners()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.font_fragment, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancelling here keeps downloads from outliving the view they update.
        cancelDownloads()
    }

    override fun onResume() {
        super.onResume()
        if (!upToDate && fontInfoList != null) {
            refreshFontList()
            fontAdapter?.notifyDataSetChanged()
        }
    }
}
