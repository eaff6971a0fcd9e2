/*
 * Loads, pages and updates the "my study" data for the current user, sending each request through
 * one RequestRepository keyed by a datatype string and publishing the results into LiveData fields
 * that the screens observe. Three list loaders each keep their own page counter. A load either
 * refreshes from page 1 or asks for the page after the counter, and the counter takes the server's
 * reported page only on success. On failure the counter is restored and the Throwable goes to
 * errorType. The two dialog-driven actions show the passed dialog and dismiss it in both
 * callbacks.
 */
package cn.quavero.XGWangYi.ui.questions.mystudy

import android.app.Dialog
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import cn.quavero.XGWangYi.base.BaseFragment
import cn.quavero.XGWangYi.entity.HttpParameterData
import cn.quavero.XGWangYi.entity.ItemsBean
import cn.quavero.XGWangYi.entity.LearnItem
import cn.quavero.XGWangYi.net.RequestRepository
import cn.quavero.XGWangYi.utils.DebugLog
import io.reactivex.functions.Consumer

class MyStudyViewModel : ViewModel() {
    val learnList: MutableLiveData<List<LearnItem>> by lazy { MutableLiveData<List<LearnItem>>() }
    val learnedList: MutableLiveData<List<ItemsBean>> by lazy { MutableLiveData<List<ItemsBean>>() }
    val learnDetailList: MutableLiveData<List<ItemsBean>> by lazy { MutableLiveData<List<ItemsBean>>() }

    val learnId: MutableLiveData<Int> by lazy { MutableLiveData<Int>() }
    val uiStatus: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }
    val learnTime: MutableLiveData<String> by lazy { MutableLiveData<String>() }
    val errorType: MutableLiveData<Throwable> by lazy { MutableLiveData<Throwable>() }

    var currentTime: String = ""
    var baseView: BaseFragment? = null

    /**
     * Each counter holds the last page the server confirmed, not the page that was requested, so a
     * failed "load more" can be repeated with the same page number.
     */
    private var learnListPage = 1
    private var learnDetailPage = 1
    private var learnedDetailPage = 1

    private val httpRepository: RequestRepository by lazy { RequestRepository() }

    override fun onCleared() {
        super.onCleared()
        // Ties the repository's lifetime to this ViewModel, so it is released once the owning
        // screen is gone for good.
        httpRepository.dispose()
    }


    /**
     * 我的-我的学习-更新学习时间
     */
    fun updateLearnTime(time: String, userId: String, loadingDialog: Dialog) {
        loadingDialog.show()
        val parameter = HttpParameterData.InputParameter().apply {
            datatype = "UpdateLearnTime_zxxk"
            this.userId = userId
            learnTime = time
        }

        httpRepository.fetchDecryptedData(parameter, Consumer {
            loadingDialog.dismiss()
            if (it.code == 1) {
                // The new time reaches observers only after the server answers with code 1; on any
                // other code the old value stays.
                learnTime.value = time
            }
            DebugLog.logMessage("getMyselfLearning${it.toJson()}")
        }, Consumer {
            loadingDialog.dismiss()
            errorType.value = it
            DebugLog.logMessage("error: ${it.message}")
        })
    }

    fun loadLearnList(isRefresh: Boolean, userId: String) {
        // A refresh sets learnListPage to 1 before the request runs, so this snapshot lets the
        // error callback put back the page that was really loaded.
        val tempLearnPage = learnListPage

        val parameter = HttpParameterData.InputParameter().apply {
            datatype = "GetLearnList_zxxk"
            this.userId = userId
            if (isRefresh) {
                learnListPage = 1
                this.page = learnListPage
            } else {
                // Example: after page 2 has arrived, learnListPage is 2 and this asks for page 3;
                // the counter stays at 2 until the response confirms page 3.
                this.page = learnListPage + 1
            }
            this.pageSize = 10
        }

        httpRepository.fetchDecryptedData(parameter, Consumer {
            if (it.code == 1) {
                // The comparison avoids waking learnTime observers when the server returns the
                // time they already have.
                if (learnTime.value != it.learnTime) {
                    learnTime.value = it.learnTime
                }
                // A server page of 1 means a fresh list, so the old items are dropped. The cast
                // succeeds because the list is always stored as a mutable copy at the next
                // assignment.
                if (it.learnList.CurrentPage == 1) {
                    (learnList.value as? MutableList)?.clear()
                }
                val tempList = learnList.value
                if (tempList.isNullOrEmpty()) {
                    learnList.value = it.learnList.Items.toMutableList()
                } else {
                    (learnList.value as? MutableList)?.addAll(it.learnList.Items)
                    // Appending in place does not notify LiveData observers, so the same list is
                    // assigned again to trigger them.
                    learnList.value = learnList.value
                }
                learnListPage = it.learnList.CurrentPage
            } else {
                // With a non-success code, the current list is posted again unchanged so observers
                // still get a callback; nothing is posted if the list was null.
                learnList.value?.let { list -> learnList.value = list }
            }
            DebugLog.logError("getMyLearnList: ${it.learnList.Items.size}")
        }, Consumer {
            learnListPage = tempLearnPage
            errorType.value = it
            // The list is posted again on error too, so observers of learnList are notified even
            // though no data arrived.
            learnList.value = learnList.value
            DebugLog.logMessage("error: ${it.message}")
        })
    }

    /**
     * Fills learnedList and pages with learnDetailPage. loadLearnedDetailList sends the same
     * datatype but writes learnDetailList, so the two lists page independently.
     */
    fun loadLearnDetailList(isRefresh: Boolean, userId: String, learnId: Int = 0) {
        val tempDetailPage = learnDetailPage
        val parameter = HttpParameterData.InputParameter().apply {
            datatype = "GetLearnDetailList_zxxk"
            this.userId = userId
            this.learnId = learnId
            if (isRefresh) {
                learnDetailPage = 1
                this.page = learnDetailPage
            } else {
                this.page = learnDetailPage + 1
            }
            pageSize = 10
        }


        httpRepository.fetchDecryptedData(parameter, Consumer {
            if (it.code == 1) {
                val data = it.learnQuesList
                if (data.currentPage == 1) {
                    (learnedList.value as? MutableList)?.clear()
                }
                if (learnedList.value.isNullOrEmpty()) {
                    // data.items is stored as returned, not copied. The in-place clear and append
                    // below act only when it is a MutableList; otherwise the as? cast gives null
                    // and they are skipped.
                    learnedList.value = data.items
                } else {
                    (learnedList.value as? MutableList)?.addAll(data.items)
                    learnedList.value = learnedList.value
                    // The !! cannot fail here, because this branch runs only when the list was
                    // non-empty.
                    DebugLog.logMessage("2 ${learnedList.value!!.size}")
                }
                learnDetailPage = data.currentPage
            } else {
                learnedList.value?.let { list -> learnedList.value = list }
            }
            DebugLog.logMessage("getMyLearnedList${it.toJson()}")
        }, Consumer {
            learnDetailPage = tempDetailPage
            errorType.value = it
            DebugLog.logMessage("error: ${it.message}")
        })
    }

    /**
     * 我的-我的学习-删除
     */
    fun deleteLearn(learnId: Int, userId: String, loadingDialog: Dialog) {
        loadingDialog.show()
        val parameter = HttpParameterData.InputParameter().apply {
            datatype = "CancelLeran_zxxk"
            this.userId = userId
            this.learnId = learnId
        }

        DebugLog.logMessage("deleteMyselfLearning param； ${parameter.toJson()}")

        httpRepository.fetchDecryptedData(parameter, Consumer {
            loadingDialog.dismiss()
            if (it.code == 1) {
                loadingDialog.dismiss()
                // The list is changed in place; that is why it is assigned back at the end of the
                // block.
                val list: MutableList<LearnItem>? = learnList.value as MutableList<LearnItem>?
                list?.run {
                    // Items with learned days are only flagged, untouched ones are removed
                    for (i in 0 until size) {
                        // Only the first item with a matching learnId is handled. The break right
                        // after removeAt keeps the loop from indexing past the shortened list.
                        // Example: a match with learnedDayCount 0 disappears, while one with 5
                        // stays in the list with flag 3.
                        if (this[i].learnId == learnId) {
                            if (this[i].learnedDayCount == 0) {
                                this.removeAt(i)
                            } else {
                                this[i].flag = 3
                            }
                            break
                        }
                    }
                    learnList.value = this
                }
            }
            DebugLog.logMessage("deleteMyselfLearning； ${it.toJson()}")
        }, Consumer {
            loadingDialog.dismiss()
            errorType.value = it
            DebugLog.logMessage("deleteMyselfLearning error: ${it.message}")
        })

    }

    /**
     * 我的-我的学习-详情
     */
    fun loadLearnedDetailList(isRefresh: Boolean, learnId: Int, userId: String) {
        // Same paging scheme as the other loaders, using its own counter learnedDetailPage and
        // publishing to learnDetailList.
        val tempDetailPage = learnedDetailPage
        val parameter = HttpParameterData.InputParameter().apply {
            datatype = "GetLearnDetailList_zxxk"
            this.userId = userId
            this.learnId = learnId

            if (isRefresh) {
                learnedDetailPage = 1
                this.page = learnedDetailPage
            } else {
                this.page = learnedDetailPage + 1
            }
            this.pageSize = 10
        }

        DebugLog.logMessage("getMyLearnedDetailList parameter:${parameter.toJson()}")
        httpRepository.fetchDecryptedData(parameter, Consumer {
            if (it.code == 1) {
                val data = it.learnQuesList
                if (data.currentPage == 1) {
                    (learnDetailList.value as? MutableList<ItemsBean>)?.clear()
                }
                if (learnDetailList.value.isNullOrEmpty()) {
                    learnDetailList.value = data.items
                } else {
                    (learnDetailList.value as? MutableList<ItemsBean>)?.addAll(data.items)
                    learnDetailList.value = learnDetailList.value
                }
                // The counter is taken from the server's currentPage, so a refresh that returns
                // page 1 leaves it at 1 for the next "load more".
                learnedDetailPage = data.currentPage

            } else {
                learnDetailList.value?.let { list -> learnDetailList.value = list }
            }

            DebugLog.logMessage("getMyLearnedDetailList${it.toJson()}")
        }, Consumer {
            // Puts back the counter saved before the request, undoing the reset a refresh made.
            learnedDetailPage = tempDetailPage
            errorType.value = it
            DebugLog.logMessage("error: ${it.message}")
        })

    }
}
