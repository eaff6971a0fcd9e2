/*
 * Holds the state of the feedback screens and turns their actions into requests to a
 * FeedbackPresenterImpl, whose answers come back through the GroupListener callbacks and are
 * published as LiveData. Each request method builds an InputParameter with a datatype and the
 * current user's id. Each callback checks for code 1 before changing state. setContext must run
 * before any request, progress call or callback that uses the context, because the user, the
 * dialog and the toasts all read the lateinit context.
 */
package cn.quavero.XGWangYi.ui.setting.feedback

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import cn.quavero.XGWangYi.R
import cn.quavero.XGWangYi.base.BaseActivity
import cn.quavero.XGWangYi.entity.HttpParameterData
import cn.quavero.XGWangYi.entity.HttpReturnData
import cn.quavero.XGWangYi.entity.feedback.FeedbackItem
import cn.quavero.XGWangYi.entity.feedback.Item
import cn.quavero.XGWangYi.presenter.FeedbackPresenterImpl
import cn.quavero.XGWangYi.callback.GroupListener
import cn.quavero.XGWangYi.utils.AppPreferences
import cn.quavero.XGWangYi.utils.CommonUtils
import cn.quavero.XGWangYi.utils.DebugLog
import cn.quavero.XGWangYi.utils.UserSession
import cn.quavero.XGWangYi.utils.dialog.DialogFactory

class FeedbackViewModel : ViewModel(), GroupListener {

    // Presenter
    private val getFeedbackPresenter by lazy { FeedbackPresenterImpl() }

    // LiveData
    val feedTypeParam by lazy { MutableLiveData<List<FeedbackItem>>() }
    val feedbackResultParam by lazy { MutableLiveData<Int>() }
    val feedbackList by lazy { MutableLiveData<MutableList<Item>>() }
    val deleteFeedbackId by lazy { MutableLiveData<Int>() }
    val refreshState by lazy { MutableLiveData<Boolean>() }

    // 状态
    private lateinit var mContext: BaseActivity
    var selectedPosition = 0
    private var currentPage = 1
    private var nextPage = 1
    var totalPages = 0
    var pendingCount = 0
    var loadingMore = false
    val picCount = MutableLiveData<Int>()
    val submitState = MutableLiveData<Int>()

    /**
     * Resolved on first use from whatever context is set then, and kept afterwards; a later
     * setContext does not reload it.
     */
    private val user by lazy { UserSession.getInstance().getCurrentUser(mContext) }
    /**
     * A var holding the Lazy itself, so setContext can swap in a fresh one and the dialog is built
     * for the newest context on next use.
     */
    private var dialogHolder = lazy { DialogFactory.createLoadingDialog(mContext) }
    private val mDialog get() = dialogHolder.value
    private var readItem: Item? = null

    init {
        // Attached in init, so callbacks can reach this view model before any request is made.
        getFeedbackPresenter.attachView(this)
        // Starts at -1, the count of a reset picture list.
        picCount.value = -1
    }

    // GroupListener 回调
    override fun onGroupMembersLoaded(data: HttpReturnData.DecryptionData?) {
        data?.let {
            if (it.code == 1) {
                // Marks the item that was at selectedPosition when the request was made as read
                // (readState 2).
                readItem?.readState = 2
                readItem = null
                // Assigning the same list again makes observers fire, since changing readState
                // inside an item does not notify them.
                feedbackList.value?.let { list -> feedbackList.value = list }
                if (!it.isBadge) {
                    AppPreferences.setShowPoint(mContext, false)
                }
            }
        }
    }

    override fun onGroupMembersChanged(data: HttpReturnData.DecryptionData?) {
        data?.let {
            if (it.code == 1) {
                feedTypeParam.value = it.feedbackType
            } else {
                // Any code other than 1 leaves the types unchanged and only shows a toast.
                mContext.showShortToast(mContext.getString(R.string.str_get_data_fail))
            }
        }
    }

    override fun onGroupCreateRequested(parameter: HttpParameterData.InputParameter?) {
        // A null parameter sends nothing.
        parameter?.let { getFeedbackPresenter.requestRead(it) }
    }

    override fun onGroupJoined(data: HttpReturnData.DecryptionData?) {
        feedbackResultParam.value = data?.code
    }

    override fun onGroupLeft(data: HttpReturnData.DecryptionData?) {
        data?.let {
            if (it.code == 1) {
                // A first page replaces the list. For example, a refresh clears 20 held items, and
                // the now empty list is then set to a fresh copy of the page's items.
                if (it.feedbackList.CurrentPage == 1) {
                    feedbackList.value?.clear()
                }
                if (feedbackList.value.isNullOrEmpty()) {
                    feedbackList.value = it.feedbackList.Items.toMutableList()
                } else {
                    DebugLog.logError("1 " + feedbackList.value!!.size)
                    // Later pages are appended in place, for example 10 held plus 10 new gives 20,
                    // then the list is set again to notify observers.
                    feedbackList.value?.let { list ->
                        list.addAll(it.feedbackList.Items)
                        feedbackList.value = list
                        DebugLog.logError("2 " + feedbackList.value!!.size)
                    }
                }
                // Updated only on success, so after a failed load-more the next call asks for the
                // same page again.
                currentPage = it.feedbackList.CurrentPage
            } else {
                // On failure the unchanged list is posted again, so observers still get an answer.
                feedbackList.value?.let { feedbackList.value = it }
                mContext.showShortToast(mContext.getString(R.string.str_get_data_fail))
            }
        }
    }

    override fun onGroupUpdated(data: HttpReturnData.DecryptionData?) {
        data?.let {
            if (it.code == 1) {
                // A nonzero id is published for the screen to remove, while 0 replaces the whole
                // list with an empty one.
                if (it.feedbackId != 0) {
                    deleteFeedbackId.value = it.feedbackId
                } else {
                    feedbackList.value = ArrayList()
                }
            }
        }
    }

    /**
     * Errors and completion both only close the loading dialog. The first use of mDialog builds
     * it, which needs the context.
     */
    override fun error(e: Throwable?) = mDialog.cancel()
    override fun hideProgress() = mDialog.cancel()
    override fun showProgress() = mDialog.show()

    // 业务方法
    fun setContext(context: BaseActivity) {
        this.mContext = context
        dialogHolder = lazy { DialogFactory.createLoadingDialog(mContext) }
    }

    // 封装各 Presenter 请求方法，供 ViewModel 外使用
    fun fetchFeedbackTypes() {
        val parameter = HttpParameterData.InputParameter()
        parameter.datatype = "GetFeedbackType"
        parameter.userId = user.userId
        getFeedbackPresenter.requestFeedback(parameter)
    }

    fun submitFeedback(feedbackType: Int, content: String, way: String, picPathList: List<String>) {
        val parameter = HttpParameterData.InputParameter()
        parameter.datatype = "AddUserFeedback"
        parameter.userId = user.userId
        parameter.feedbackType = feedbackType
        parameter.feedbackContent = content
        // Image and video fields go out empty, and the picture paths are handed to submitWithPics
        // separately.
        parameter.feedbackImg = ""
        parameter.feedbackVideo = ""
        parameter.contactWay = way
        parameter.platform = CommonUtils.getPlatformName(mContext)
        getFeedbackPresenter.submitWithPics(parameter, picPathList)
    }

    fun markFeedbackRead(feedbackId: Int) {
        val parameter = HttpParameterData.InputParameter()
        // Captured before the request so the callback marks this item. A selectedPosition outside
        // the list gives null, and nothing is marked.
        readItem = feedbackList.value?.getOrNull(selectedPosition)
        parameter.datatype = "SetFeedbackRead"
        parameter.userId = user.userId
        parameter.feedbackId = feedbackId
        getFeedbackPresenter.requestDelete(parameter)
    }

    fun fetchFeedbacks(isRefresh: Boolean) {
        val parameter = HttpParameterData.InputParameter()
        parameter.datatype = "GetFeedback"
        parameter.userId = user.userId
        // A refresh resets to page 1. Otherwise it asks for the page after the last loaded one,
        // for example currentPage 3 requests page 4.
        if (isRefresh) {
            currentPage = 1
            parameter.page = currentPage
        } else {
            nextPage = currentPage + 1
            parameter.page = nextPage
        }
        // Fixed at 10 items per page.
        parameter.pageSize = 10
        getFeedbackPresenter.requestFeedbackType(parameter)
    }

    /**
     * With the default 0, the request carries feedbackId 0.
     */
    fun deleteFeedback(feedbackId: Int = 0) {
        val parameter = HttpParameterData.InputParameter()
        parameter.datatype = "DeleteUserFeedback"
        parameter.userId = user.userId
        parameter.feedbackId = feedbackId
        getFeedbackPresenter.requestAdd(parameter)
    }

    fun cancelRequests() {
        // Detaches this view model from the presenter.
        getFeedbackPresenter.detachView()
    }
}
