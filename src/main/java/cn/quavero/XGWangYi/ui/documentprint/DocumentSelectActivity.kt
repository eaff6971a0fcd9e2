/*
 * Lists the documents that FileUtils finds for the current user, lets the user tick items or
 * toggle all of them, and saves the ticked ones through DocumentDao2. Loading and saving run on a
 * background HandlerThread through QueryHandler, which reports to ActivityHandler on the main
 * thread by message code: updateListWhat (0) refreshes the list and the empty view, finishWhat (1)
 * hides the progress dialog, and 2 hides it and finishes the screen. Both handlers hold the
 * activity through a WeakReference. onCreate must call reLayout, then init, then setListener,
 * because setListener needs the adapter that init builds.
 */
package cn.quavero.XGWangYi.ui.documentprint

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.ButterKnife

import cn.quavero.XGWangYi.R
import cn.quavero.XGWangYi.adapter.document.DocumentSelectAdapter
import cn.quavero.XGWangYi.base.BaseActivity
import cn.quavero.XGWangYi.entity.Document
import cn.quavero.XGWangYi.greendao.DocumentDao2
import cn.quavero.XGWangYi.utils.DateUtils
import cn.quavero.XGWangYi.utils.FileUtils
import cn.quavero.XGWangYi.utils.UserSession
import cn.quavero.XGWangYi.utils.PropertiesUtil
import cn.quavero.XGWangYi.utils.dialog.DialogFactory

import com.chad.library.adapter.base.BaseQuickAdapter

import java.lang.ref.WeakReference

class DocumentSelectActivity : BaseActivity() , View.OnClickListener {

    private var adapter: DocumentSelectAdapter? = null
    /**
     * Items are added only on the main thread, through a posted addAll; the import loop reads
     * isSelect from the background thread.
     */
    private var documents: MutableList<Document>? = null


    private var mHandlerThread: HandlerThread? = null

    private var uiHandler: Handler? = null
    private var queryHandler: Handler? = null
    private var progressDialog: Dialog? = null
    /**
     * Holds the result of the last updateSelectState call, and selectAll uses it to decide whether
     * to set or clear every item.
     */
    private var allSelected: Boolean = false
    /**
     * Set in onDestroy and checked by the import loop so that it stops saving early.
     */
    private var destroyed: Boolean = false

    companion object {
        /**
         * loadFilesWhat and importWhat go to queryHandler, while updateListWhat and finishWhat go
         * to uiHandler, so the shared values 0 and 1 never meet on one handler.
         */
        private val loadFilesWhat = 0
        private val importWhat = 1
        private val updateListWhat = 0
        private val finishWhat = 1

    }

    /**
     * Example: with 3 items and 2 of them ticked, allSelected is false, so all 3 become 1 and
     * updateSelectState then sets allSelected to true; pressing again clears all 3.
     */
    private fun selectAll() {
        val size = documents!!.size
        for (i in 0 until size) {
            if (allSelected) {
                documents!![i].isSelect = 0
            } else {
                documents!![i].isSelect = 1
            }

        }
        if (null != adapter) {
            adapter!!.notifyDataSetChanged()
        }
        updateSelectState()
    }

    /**
     * Runs on the HandlerThread's looper, so file scanning and database writes stay off the main
     * thread.
     */
    class QueryHandler(looper: Looper, activity: DocumentSelectActivity) : Handler(looper) {

        private val mWeakReference: WeakReference<DocumentSelectActivity> = WeakReference(activity)

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val activity = mWeakReference.get()
            if (activity != null) {
                if (msg.what == loadFilesWhat) {
                    val currentUser = UserSession.getInstance().getCurrentUser(activity)
                    val userId = currentUser.userId
                    // This first refresh shows the list's current state before the scan starts.
                    activity.uiHandler?.sendEmptyMessage(updateListWhat)

                    // 更新列表
                    if (activity.documents != null) {
                        val documents = FileUtils.findDocuments(userId, 0, activity)
                        // The list is changed on the main thread. This post is queued on uiHandler
                        // before the next refresh message, so the refresh sees the added items.
                        activity.uiHandler?.post { activity.documents!!.addAll(documents) }
                    }

                    activity.uiHandler?.sendEmptyMessage(updateListWhat)
                    // Sent after the refresh so that the dialog closes only once the list is
                    // shown.
                    activity.uiHandler?.sendEmptyMessage(finishWhat)
                } else if (msg.what == importWhat) {
                    // Each ticked document gets its own current timestamp, formatted by DateUtils,
                    // and the current user's id before it is saved.
                    val size = activity.documents!!.size
                    for (i in 0 until size) {
                        if (activity.destroyed) {
                            break
                        }

                        val document = activity.documents!![i]
                        if (document.isSelect == 1) {
                            @Suppress("NAME_SHADOWING") val date = System.currentTimeMillis()
                            document.time = DateUtils.formatChineseDateTime(date)
                            @Suppress("NAME_SHADOWING") val currentUser = UserSession.getInstance().getCurrentUser(activity)
                            val userId = currentUser.userId
                            document.userId = userId
                            DocumentDao2.save(document)

                        }

                    }
                    // Code 2 tells the main thread that the import is over.
                    activity.uiHandler?.sendEmptyMessage(2)
                }
            }
        }
    }

    /**
     * The no-argument Handler constructor binds to the looper of the thread that creates it, which
     * is the main thread when init runs.
     */
    class ActivityHandler(activity: DocumentSelectActivity) : Handler() {

        private val mWeakReference: WeakReference<DocumentSelectActivity> = WeakReference(activity)

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val activity = mWeakReference.get()
            if (activity != null) {
                if (msg.what == updateListWhat) {
                    activity.adapter?.notifyDataSetChanged()
                    // INVISIBLE keeps the hidden view's layout space, so the list and the empty
                    // view swap in place.
                    if (activity.documents!!.size > 0) {
                        activity.findViewById<RecyclerView>(R.id.recycler_view_doc_import).visibility = View.VISIBLE
                        activity.findViewById<LinearLayout>(R.id.ll_document_empty).visibility = View.INVISIBLE
                    } else {
                        activity.findViewById<LinearLayout>(R.id.ll_document_empty).visibility = View.VISIBLE
                        activity.findViewById<RecyclerView>(R.id.recycler_view_doc_import).visibility = View.INVISIBLE
                    }
                    // Enables the select-all button only when there is something to select.
                    activity.updateRightButton()
                } else if (msg.what == finishWhat) {
                    if (!activity.isFinishing) {
                        activity.dismissProgress()
                    }
                } else if (msg.what == 2) {
                    // The isFinishing check prevents finishing twice when the user has already
                    // left.
                    if (!activity.isFinishing) {
                        activity.dismissProgress()
                        activity.setResult(Activity.RESULT_CANCELED)
                        activity.finish()
                    }
                }
            }
        }
    }

    private fun updateRightButton() {
        findViewById<TextView>(R.id.tv_right).setEnabled(documents!!.size > 0)
    }

    /**
     * Shows the dialog first, and the dialog stays up until message 2 closes it together with the
     * screen.
     */
    private fun importDocuments() {
        showProgress()
        PropertiesUtil.saveProperty(this, "DocumentPrinting2", "CheckImportDocuments", "导入文档")
        if (null != queryHandler) {
            queryHandler!!.sendEmptyMessage(importWhat)
        }
    }

    /**
     * Shows the dialog only when it is not already visible, so repeated calls do nothing extra.
     */
    private fun showProgress() {
        if (progressDialog != null) {
            if (!progressDialog!!.isShowing) {
                progressDialog!!.show()
            }
        }
    }

    /**
     * Stops at the first item with isSelect 0. An empty list counts as all selected, because the
     * loop never runs.
     */
    private fun updateSelectState() {
        val size = documents!!.size
        var allSelected = true
        for (i in 0 until size) {
            if (documents!![i].isSelect == 0) {
                allSelected = false
                break
            }
        }

        this.allSelected = allSelected
        // The select-all text uses mainText when every item is ticked and black otherwise.
        if (this.allSelected) {
            findViewById<TextView>(R.id.tv_right).setTextColor(resources.getColor(R.color.mainText))
        } else {
            findViewById<TextView>(R.id.tv_right).setTextColor(resources.getColor(R.color.black))
        }

    }

    override fun init() {
        progressDialog = DialogFactory.createLoadingDialog(this)
        documents = mutableListOf()
        adapter = DocumentSelectAdapter(documents)
        findViewById<RecyclerView>(R.id.recycler_view_doc_import).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recycler_view_doc_import).adapter = adapter

        // getLooper blocks until the started thread has prepared its looper, so the thread must
        // start before the handler is built.
        mHandlerThread = HandlerThread("query_all_file")
        if (mHandlerThread != null) {
            mHandlerThread!!.start()
        }
        queryHandler = QueryHandler(mHandlerThread!!.looper, this)
        uiHandler = ActivityHandler(this)

        // The dialog stays up until finishWhat arrives after the scan.
        showProgress()
        queryHandler?.sendEmptyMessage(loadFilesWhat)

    }

    /**
     * Views are looked up on demand with findViewById<T> wherever they are used.
     */
    override fun findViewById() {

    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_left -> {
                finish()
            }
            R.id.tv_import -> {
                importDocuments()
            }
            R.id.tv_right->{
                selectAll()
            }
            else -> {
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_document_select)
        // FileUtils.enabled stays false while this screen is open and is set back to true in
        // onDestroy.
        FileUtils.enabled = false
        destroyed = false

        ButterKnife.bind(this)
        reLayout()
        init()
        setListener()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dropping queued messages stops late list updates or finish calls. A save that is already
        // running still finishes its current item and then sees destroyed.
        uiHandler?.removeCallbacksAndMessages(null)
        queryHandler?.removeCallbacksAndMessages(null)
        mHandlerThread?.quit()
        FileUtils.enabled = true
        destroyed = true
    }

    override fun reLayout() {
        findViewById<TextView>(R.id.tv_title).setText(R.string.str_import_document)
        findViewById<TextView>(R.id.tv_right).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_right).setText(R.string.all_select)
        findViewById<TextView>(R.id.tv_right).setOnClickListener(this)
        progressDialog = DialogFactory.createLoadingDialog(this)
    }

    override fun setListener() {
        findViewById<ImageView>(R.id.iv_left).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_import).setOnClickListener(this)
        // The adapter exists only after init, so this call must come after it.
        if (adapter != null) {
            adapter!!.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
                override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                    // A tap on an item's child view flips that item between 1 and 0; any value
                    // other than 1 becomes 1.
                    val document = documents!![position]
                    if (document.isSelect == 1) {
                        document.isSelect = 0
                    } else {
                        document.isSelect = 1
                    }
                    if (null != this@DocumentSelectActivity.adapter) {
                        this@DocumentSelectActivity.adapter!!.notifyDataSetChanged()
                    }
                    updateSelectState()
                }
            })
        }
    }

    /**
     * Dismisses only a showing dialog, so calls from finishWhat and from code 2 do not clash.
     */
    private fun dismissProgress() {
        if (progressDialog != null) {
            if (progressDialog!!.isShowing) {
                progressDialog!!.dismiss()
            }
        }
    }
}
