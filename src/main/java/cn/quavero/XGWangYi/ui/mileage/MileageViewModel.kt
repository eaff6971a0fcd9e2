/*
 * Holds three paged mileage rankings and a looked-up user profile for one screen, fetching both
 * through RequestRepository with the session user's id and token. attachContext must be called
 * first, because it supplies the context for the session user and builds the loading dialog.
 * loadRanking picks the next page for a ranking type. Its success callback stores the page the
 * server reports, appends to or replaces that type's list, and then posts a flag so observers
 * reread the list. Each type has its own counter, list and flags, so the three rankings page
 * independently.
 */
package cn.quavero.XGWangYi.ui.mileage

import android.app.Dialog
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import cn.quavero.XGWangYi.entity.HttpParameterData
import cn.quavero.XGWangYi.entity.User
import cn.quavero.XGWangYi.entity.mileage.UserMileages
import cn.quavero.XGWangYi.net.RequestRepository
import cn.quavero.XGWangYi.utils.DebugLog
import cn.quavero.XGWangYi.utils.dialog.DialogFactory
import cn.quavero.XGWangYi.utils.UserSession

class MileageViewModel : ViewModel() {

    private lateinit var context: Context

    /**
     * Filled only by appendItems. The lists themselves are not observable, so observers should
     * read them after the matching loaded flag turns true.
     */
    val rankItemsType1 = ArrayList<UserMileages.UserMileageItem>()
    val rankItemsType2 = ArrayList<UserMileages.UserMileageItem>()
    val rankItemsType3 = ArrayList<UserMileages.UserMileageItem>()

    /**
     * True after a page was appended for that type. False when a load ends with no new items,
     * either on a -3 response or on failure.
     */
    private val _loadedType1 = MutableLiveData<Boolean>()
    val loadedType1Live: LiveData<Boolean> = _loadedType1
    private val _loadedType2 = MutableLiveData<Boolean>()
    val loadedType2Live: LiveData<Boolean> = _loadedType2
    private val _loadedType3 = MutableLiveData<Boolean>()
    val loadedType3Live: LiveData<Boolean> = _loadedType3
    /**
     * The first value is the user's own mileage and the second is their rank, both taken from the
     * latest ranking response.
     */
    private val _myRankInfo = MutableLiveData<Pair<Double, Int>>()
    val myRankInfoLive: LiveData<Pair<Double, Int>> = _myRankInfo
    private val _dailyMileage = MutableLiveData<Double>()
    val dailyMileageLive: LiveData<Double> = _dailyMileage

    /**
     * The user lazy value reads context and attachContext builds the dialog, so attachContext must
     * run before the first use of either. Otherwise the lateinit access throws.
     */
    private lateinit var loadingDialog: Dialog
    private val user: User by lazy { UserSession.getInstance().getCurrentUser(context) }

    private val repository: RequestRepository by lazy { RequestRepository() }

    // 是否已加载到最后一页（type3）
    private val _lastPageType3 = MutableLiveData<Boolean>()
    val lastPageType3Live: LiveData<Boolean> = _lastPageType3

    // 是否已加载到最后一页（type2）
    private val _lastPageType2 = MutableLiveData<Boolean>()
    val lastPageType2Live: LiveData<Boolean> = _lastPageType2

    // 是否已加载到最后一页（type1）
    private val _lastPageType1 = MutableLiveData<Boolean>()
    val lastPageType1Live: LiveData<Boolean> = _lastPageType1

    // 用户信息
    private val _userInfo = MutableLiveData<User>()
    val userInfoLive: LiveData<User> = _userInfo

    // 分页控制
    var currentPageType1 = 1
    var currentPageType2 = 1
    var currentPageType3 = 1

    fun attachContext(context: Context) {
        this.context = context
        loadingDialog = DialogFactory.createLoadingDialog(context)
    }

    override fun onCleared() {
        super.onCleared()
        // Reading the lazy repository here creates an instance if no request was ever made, so
        // dispose always has a real instance to work on.
        repository.dispose()
    }

    /**
     * 加载排行榜信息
     * type: 排行榜类型（1、2、3）
     * refresh: 是否从第一页重新加载
     */
    fun loadRanking(type: Int, refresh: Boolean) {
        val parameter = HttpParameterData.InputParameter().apply {
            datatype = "GetMileageRank"
            userId = user.userId
            token = user.loginToken

            this.type = type
            // A refresh resets the counter to 1 and requests page 1. Otherwise the request asks
            // for one page past the last confirmed page without moving the counter, which changes
            // only when a code 1 response arrives. A type outside 1–3 sets no page here and
            // updates no LiveData later.
            when (type) {
                1 -> {
                    if (refresh) {
                        currentPageType1 = 1
                        page = currentPageType1
                    } else {
                        page = (currentPageType1 + 1)
                    }
                }

                2 -> {
                    if (refresh) {
                        currentPageType2 = 1
                        page = currentPageType2
                    } else {
                        page = (currentPageType2 + 1)
                    }
                }

                3 -> {
                    if (refresh) {
                        currentPageType3 = 1
                        page = currentPageType3
                    } else {
                        page = (currentPageType3 + 1)
                    }
                }
            }

            // Because apply is inline, this return leaves loadRanking itself and no request is
            // sent. With 10 items a page, page 11 would start the 101st item: after confirmed page
            // 10, a load-more asks for page 11 and stops here.
            if (page == 11) {
                // 最多展示100条数据
                return
            }

            pageSize = 10
        }

        DebugLog.logError("getMileageRanking param: type=${parameter.type}, page=${parameter.page}, pageSize=${parameter.pageSize}")
        repository.fetchDecryptedData(parameter, { it ->
            DebugLog.logError("getMileageRanking succeed: ${it.userMileages.TotalPages}")

            // Code -3 still carries the daily mileage and the user's own rank, but no items are
            // appended; the false flag ends the refresh indicator. Codes other than -3 and 1
            // change no state.
            if (it.code == -3) {
                _dailyMileage.value = it.dailyMileage
                _myRankInfo.value = Pair(it.myMileage, it.myRank)
                when (type) {
                    1 -> {
                        // 结束刷新
                        _loadedType1.value = false
                    }

                    2 -> {
                        // 结束刷新
                        _loadedType2.value = false
                    }

                    3 -> {
                        // 结束刷新
                        _loadedType3.value = false
                    }
                }
            }

            if (it.code == 1) {
                _dailyMileage.value = it.dailyMileage
                _myRankInfo.value = Pair(it.myMileage, it.myRank)
                when (type) {
                    1 -> {
                        currentPageType1 = it.userMileages.CurrentPage
                        // This is the last page when the reported page equals the total, for
                        // example CurrentPage 3 of TotalPages 3.
                        _lastPageType1.value =
                            (it.userMileages.TotalPages == currentPageType1)
                        appendItems(rankItemsType1, it.userMileages)
                        // Set after appendItems so observers see the updated list.
                        _loadedType1.value = true
                    }

                    2 -> {
                        currentPageType2 = it.userMileages.CurrentPage
                        _lastPageType2.value =
                            (it.userMileages.TotalPages == currentPageType2)
                        appendItems(rankItemsType2, it.userMileages)
                        _loadedType2.value = true
                    }

                    3 -> {
                        currentPageType3 = it.userMileages.CurrentPage
                        _lastPageType3.value = (it.userMileages.TotalPages == currentPageType3)
                        appendItems(rankItemsType3, it.userMileages)
                        _loadedType3.value = true
                    }
                }
            }
        }, {
            // On failure only the loaded flag changes. Counters and lists keep their state, so a
            // retry asks for the same page again.
            when (type) {
                1 -> {
                    _loadedType1.value = false
                }

                2 -> {
                    _loadedType2.value = false
                }

                3 -> {
                    _loadedType3.value = false
                }
            }
            DebugLog.logError("getMileageRanking Throw: ${it.message}")
        })
    }

    /**
     * 加载用户信息
     */
    fun loadUserInfo(byUserId: String) {
        // Needs attachContext to have run. Both callbacks dismiss the dialog, so it closes on
        // success and on failure.
        loadingDialog.show()

        val parameter = HttpParameterData.InputParameter().apply {
            datatype = "GetUserInfo"
            userId = user.userId
            token = user.loginToken

            this.byUserId = byUserId
        }

        DebugLog.logError("getUserInfo param: byUserId=${parameter.byUserId}")
        repository.fetchDecryptedData(parameter, {
            loadingDialog.dismiss()
            DebugLog.logError("getUserInfo result: ${it.toJson()}")

            // Only code 1 publishes the profile; any other code just closes the dialog.
            if (it.code == 1) {
                it.userInfo.userPhone
                _userInfo.value = it.userInfo
            }
        }, {
            DebugLog.logError("getUserInfo throw: ${it.message}")
            loadingDialog.dismiss()
        })
    }

    private fun appendItems(
        list: ArrayList<UserMileages.UserMileageItem>,
        mileages: UserMileages
    ) {
        // Page 1 replaces the list, so a refresh that returns 10 items leaves exactly those 10
        // rather than adding them to the old ones. Later pages are appended in the order they
        // arrive.
        if (mileages.CurrentPage == 1) {
            list.clear()
        }

        list.addAll(mileages.Items)
    }
}
