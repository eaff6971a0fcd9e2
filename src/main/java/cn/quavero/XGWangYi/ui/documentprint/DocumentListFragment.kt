/*
 * Lists one type of document for the current user, loading them from the database off the main
 * thread. setupList starts a worker HandlerThread whose DocumentLoadHandler queries DocumentDao2
 * and posts the result back to ListUpdateHandler on the main looper. ListUpdateHandler swaps
 * between the list and the empty view. A shared DocumentViewModel triggers reloads for this
 * fragment's type and is told whether the list is empty. setupList must run before
 * observeViewModel and setupItemListener, since both use the handlers and adapter it creates.
 */
package cn.quavero.XGWangYi.ui.documentprint

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.quavero.XGWangYi.R
import cn.quavero.XGWangYi.adapter.document.DocumentAdapter
import cn.quavero.XGWangYi.base.BaseFragment
import cn.quavero.XGWangYi.entity.Document
import cn.quavero.XGWangYi.greendao.DocumentDao2
import cn.quavero.XGWangYi.ui.pdf.PdfActivity
import cn.quavero.XGWangYi.ui.print.NotebookTextActivity
import cn.quavero.XGWangYi.utils.DebugLog
import cn.quavero.XGWangYi.utils.UserSession
import cn.quavero.XGWangYi.utils.PropertiesUtil
import cn.quavero.XGWangYi.view.SwipeItemLayout
import java.io.File
import java.lang.ref.WeakReference

class DocumentListFragment : BaseFragment() {

    /**
     * Scoped to the host activity, so fragments in the same DocumentTestActivity share one
     * instance; the cast throws if the host is any other activity.
     */
    private val documentViewModel: DocumentViewModel by lazy {
        ViewModelProviders.of(activity as DocumentTestActivity).get(DocumentViewModel::class.java)
    }

    /**
     * Read from the "type" argument in setupList; it picks which documents load, which
     * typeLiveData values cause a reload, and which viewer a click opens.
     */
    private var documentType: Int? = 0

    private var workerHandler: DocumentLoadHandler? = null

    private var uiHandler: ListUpdateHandler? = null

    private var mHandleThread: HandlerThread? = null

    private var adapter: DocumentAdapter? = null

    private var documents = mutableListOf<Document>()

    companion object {

        // Loads and list updates share the value 0 but go to different handlers, and each handler
        // checks only its own constants.
        private const val MSG_LOAD_DOCUMENTS = 0

        private const val MSG_UPDATE_LIST = 0
        private const val MSG_NOTIFY = 1

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.framgnet_document_list, container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupList()
        observeViewModel()
        setupItemListener()
    }

    /**
     * 设置list
     */
    protected fun setupList() {
        documents = ArrayList()
        // Each call starts a new worker thread; onDestroyView quits it, so a recreated view gets a
        // fresh one.
        this.mHandleThread = HandlerThread("work")
        this.mHandleThread?.start()
        workerHandler = DocumentLoadHandler(this.mHandleThread!!.looper, this)

        // Created here on the main thread, so the no-argument Handler binds to the main looper and
        // its view updates run on that thread.
        uiHandler = ListUpdateHandler(this)

        adapter = DocumentAdapter(documents)
        requireView().findViewById<RecyclerView>(R.id.rv_document_list).layoutManager =
            LinearLayoutManager(activity)

        requireView().findViewById<RecyclerView>(R.id.rv_document_list).adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.rv_document_list)
            .addOnItemTouchListener(SwipeItemLayout.SwipeTouchListener(activity))

        documentType = arguments?.getInt("type")
        DebugLog.logInfo("type  $documentType")

        // The fragment needs arguments: a null documentType fails this cast before the first load
        // is queued.
        workerHandler?.obtainMessage(MSG_LOAD_DOCUMENTS, documentType as Int, -1)?.sendToTarget()
    }

    /**
     * 观察viewmodel状态
     */
    fun observeViewModel() {

        documentViewModel.typeLiveData.observe(viewLifecycleOwner, Observer {

            if (documentType == it) {

                // Drops a load still waiting in the queue, so several signals that arrive before
                // the worker runs collapse into one query; a load already running still finishes.
                workerHandler?.removeMessages(MSG_LOAD_DOCUMENTS)
                workerHandler?.obtainMessage(MSG_LOAD_DOCUMENTS, documentType as Int, -1)?.sendToTarget()
            }

        })
    }

    /**
     * item监听事件
     */
    protected fun setupItemListener() {

        this.adapter?.setListener(object : DocumentAdapter.ItemActionListener {

            override fun onDelete(position: Int) {
                //文档打印界面删除文档
                PropertiesUtil.saveProperty(
                    activity,
                    "DocumentPrinting10",
                    "DeleteDoc",
                    "删除文档"
                )
                // The database row is deleted first, then the list entry at the same position; a
                // null id throws here.
                DocumentDao2.deleteDocument(documents[position].id!!)
                documents.removeAt(position)
                uiHandler?.sendEmptyMessage(MSG_UPDATE_LIST)
            }

            override fun onItemClick(position: Int) {

                val document: Document? = documents[position]

                DebugLog.logInfo(" path  ${document?.path}")
                // The record is kept if its main file exists, or if it has a non-empty htmlPath
                // whose file exists. For example, a missing path with an empty htmlPath drops both
                // the row and the list entry.
                if (!File(document?.path).exists() && (TextUtils.isEmpty(document?.htmlPath) || !File(
                        document?.htmlPath
                    ).exists())
                ) {
                    DocumentDao2.deleteDocument(document?.id!!)
                    documents.removeAt(position)
                    uiHandler?.sendEmptyMessage(MSG_UPDATE_LIST)
                    showToast(R.string.str_no_local_file)
                    return
                }

                // Type 2 opens the stored path as a PDF; every other type goes to
                // NotebookTextActivity with the whole record as JSON.
                if (documentType != 2) {
                    val intent = Intent(activity, NotebookTextActivity::class.java)
                    intent.putExtra("from_activity", DocumentListFragment::class.java.simpleName)
                    intent.putExtra("json", documents[position].toJson())
                    startActivity(intent)
                } else {
                    val intent = Intent(activity, PdfActivity::class.java)
                    intent.putExtra(
                        "from_activity",
                        DocumentListActivity1::class.java.simpleName
                    )
                    intent.putExtra("pdfFilePath", documents[position].path)
                    startActivity(intent)
                }

            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // quitSafely lets messages that are already due finish and then stops the looper; later
        // sends to workerHandler are not delivered.
        mHandleThread?.quitSafely()
    }

    /**
     * Holds the fragment weakly, so queued work neither keeps it alive nor runs after it is
     * collected.
     */
    class DocumentLoadHandler(looper: Looper, f: DocumentListFragment) :
        Handler(looper) {
        private val mWeakReference: WeakReference<DocumentListFragment> = WeakReference(f)

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)

            DebugLog.logInfo("  msg  ${msg.what}")

            val fragment = mWeakReference.get() ?: return

            when (msg.what) {
                MSG_LOAD_DOCUMENTS -> {
                    val type = msg.arg1

                    DebugLog.logInfo("  type  $type")

                    // The query runs here, off the main thread, keyed by the current user's id and
                    // the type carried in arg1.
                    val currentUser = UserSession.getInstance().getCurrentUser(fragment.activity)
                    val list = DocumentDao2.queryDocuments(currentUser.userId, type)

                    DebugLog.logInfo("list size ${list.size}")

                    // The list is changed on the main thread, and the update message is queued
                    // after this runnable, so the update sees the new items.
                    fragment.uiHandler?.post {
                        fragment.documents.clear()
                        fragment.documents.addAll(list)
                        fragment.uiHandler?.sendEmptyMessage(MSG_UPDATE_LIST)
                    }
                }

            }

        }
    }

    class ListUpdateHandler(activity: DocumentListFragment) : Handler() {
        private val fragmentRef: WeakReference<DocumentListFragment> = WeakReference(activity)

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)

            val act = fragmentRef.get() ?: return

            // Updates can arrive after the fragment is detached or its view is destroyed, when
            // requireView() would throw.
            if (!act.isAdded || act.view == null)
                return

            when (msg.what) {
                MSG_UPDATE_LIST -> {
                    val list = act.documents

                    // An empty result hides the list, shows the empty layout and informs the view
                    // model; setValue is allowed because this handler runs on the main looper.
                    if (list.size == 0) {
                        act.requireView().findViewById<RecyclerView>(R.id.rv_document_list).visibility =
                            View.GONE
                        act.requireView().findViewById<LinearLayout>(R.id.ll_document_empty).visibility =
                            View.VISIBLE

                        act.documentViewModel.emptyLiveData.setValue(true)
                    } else {
                        act.requireView().findViewById<RecyclerView>(R.id.rv_document_list).visibility =
                            View.VISIBLE
                        act.requireView().findViewById<LinearLayout>(R.id.ll_document_empty).visibility =
                            View.GONE
                        act.adapter?.notifyDataSetChanged()
                        act.documentViewModel.emptyLiveData.setValue(false)
                    }
                }
                MSG_NOTIFY -> {
                }
            }
        }
    }

}
