/*
 * Lets a learner add textbook or exam-point nodes to a self-study plan, remove them, and keep the
 * local plan in step with the server. The two dialog methods collect the user's choice, and their
 * button listeners start the private add and delete requests. Each request encodes its parameters
 * as JSON through DataCipher, sends them over RetrofitFactory on an IO thread, and handles the
 * decrypted reply on the main thread. A successful reply updates learnList and sets
 * learnsUpdateStatus to true. bindLearnIds then copies the learn ids in that list onto
 * knowledge-point tree items.
 */
package cn.quavero.XGWangYi.ui.questions.selfstudy

import android.app.Activity
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import cn.quavero.XGWangYi.R
import cn.quavero.XGWangYi.base.BaseActivity
import cn.quavero.XGWangYi.entity.HttpParameterData
import cn.quavero.XGWangYi.entity.HttpReturnData
import cn.quavero.XGWangYi.entity.Learn
import cn.quavero.XGWangYi.entity.xuekewang.CatalogNodesResponse
import cn.quavero.XGWangYi.entity.xuekewang.CourseResponse
import cn.quavero.XGWangYi.entity.xuekewang.KnowledgePointsResponse
import cn.quavero.XGWangYi.entity.xuekewang.TextBookResponse
import cn.quavero.XGWangYi.entity.xuekewang.TextBookVersionResponse
import cn.quavero.XGWangYi.http.RetrofitFactory
import cn.quavero.XGWangYi.utils.DebugLog
import cn.quavero.XGWangYi.utils.UserSession
import cn.quavero.XGWangYi.utils.DataCipher
import cn.quavero.XGWangYi.utils.PropertiesUtil
import cn.quavero.XGWangYi.utils.SharedPrefsUtils
import cn.quavero.XGWangYi.utils.dialog.DialogFactory

import com.drawthink.expandablerecyclerview.bean.RecyclerViewData

import io.reactivex.disposables.CompositeDisposable

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class SelfStudyViewModel : ViewModel() {
    /**
     * Each of the three requests adds its subscription here, so every one stays reachable through
     * this container.
     */
    private val disposables = CompositeDisposable()

    /**
     * Must be set before the add dialog's submit button is tapped, because buildAddLearnParameter
     * dereferences it with !! and throws a NullPointerException while it is null.
     */
    var course: CourseResponse? = null
    var stageId = 0
    /**
     * Sent as a string with each add request and stored in each new Learn; bindLearnIds only marks
     * learns whose queryType is 1.
     */
    var queryType = 0  // 查询的题目类型
    var textBookVersions: MutableList<TextBookVersionResponse> = arrayListOf()// 教程与版本
    /**
     * The entry at textBookIndex supplies both versionId and textBookId for add requests, so the
     * index must lie inside this list when an add is submitted.
     */
    var textBooks: MutableList<TextBookResponse> = arrayListOf()
    var versionIndex = 0
    var textBookIndex = 0

    /**
     * The user's current learns: fetchLearnRecords replaces the list, addLearningCourse appends to
     * it, and deleteLearning replaces it with a filtered copy.
     */
    val learnList by lazy { MutableLiveData<MutableList<Learn>>() }
    /**
     * Set to true after every successful fetch, add or delete; no code here sets it to false.
     */
    val learnsUpdateStatus by lazy { MutableLiveData<Boolean>() }

    val loadingState = MutableLiveData<Boolean>()
    val catalogNodes = MutableLiveData<List<CatalogNodesResponse>>()
    val knowledgePoints = MutableLiveData<List<KnowledgePointsResponse>>()
    val learnsRefreshed = MutableLiveData<Boolean>()
    val dayCount = MutableLiveData<Int>()

    /**
     * Lets the user pick a study length from 1 to 7 days before adding a node; type 0 and any
     * other value differ only in the property key saved on submit.
     */
    fun showAddLearnDialog(context: BaseActivity, nodeId: Int, childNodeId: Int, learnName: String,type:Int) {
        // The stored preference starts at 3; the as Int cast throws a ClassCastException if the
        // returned value is not an Int.
        var learnDayCount: Int = SharedPrefsUtils.getPref(context, "MyLearnDays", 3) as Int// 默认自学天数

        val dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_join_study, null)
        val dialog = DialogFactory.createBottomDialog(context, dialogView, true)
        val courseTip = dialogView.findViewById<TextView>(R.id.tv_course_tip)
        courseTip.text = "将“" + learnName + "”加入自助学习"
        val daysNum = dialogView.findViewById<TextView>(R.id.tv_num)
        daysNum.text = learnDayCount.toString()
        // Sets the starting icons: the minus icon becomes the active one above 1 day, and the plus
        // icon turns disabled only at exactly 7.
        if (learnDayCount > 1) {
            dialogView.findViewById<ImageView>(R.id.iv_delete).setImageResource(R.mipmap.ico_learn_day_dec)
        }
        if (learnDayCount == 7) {
            dialogView.findViewById<ImageView>(R.id.iv_add).setImageResource(R.mipmap.ico_learn_day_add_unable)
        }

        dialogView.findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            dialog.dismiss()
        }
        dialogView.findViewById<TextView>(R.id.tv_submit).setOnClickListener {
            // Saving the chosen count makes the next dialog open with the same number of days.
            SharedPrefsUtils.putPref(context, "MyLearnDays", learnDayCount)

            val user = UserSession.getInstance().getCurrentUser(context)
            val userId = user.userId
            // The request runs asynchronously and the dialog closes at once; the outcome appears
            // later through learnList or a toast.
            addLearningCourse(userId, nodeId, childNodeId, learnName, learnDayCount, context)
            dialog.dismiss()
            if(type==0){
                PropertiesUtil.saveProperty(context,"教程与版本_加入自助","教程与版本_加入自助","教程与版本_加入自助")

            }else{
                PropertiesUtil.saveProperty(context,"考点_加入自助","考点_加入自助","考点_加入自助")
            }
        }
        dialogView.findViewById<RelativeLayout>(R.id.rl_delete).setOnClickListener {
            // Never goes below 1; moving from 7 to 6 restores the active plus icon, and reaching 1
            // shows the disabled minus icon.
            if (learnDayCount > 1) {
                learnDayCount--
                if (learnDayCount == 1) {
                    dialogView.findViewById<ImageView>(R.id.iv_delete).setImageResource(R.mipmap.ico_learn_day_dec_unable)
                }
                if (learnDayCount == 6) {
                    dialogView.findViewById<ImageView>(R.id.iv_add).setImageResource(R.mipmap.ico_learn_day_add)
                }
                val daysNum = dialogView.findViewById<TextView>(R.id.tv_num)
                daysNum.text = learnDayCount.toString()
            }
        }
        dialogView.findViewById<RelativeLayout>(R.id.rl_add).setOnClickListener {
            // Never goes above 7; moving from 1 to 2 restores the active minus icon, and reaching
            // 7 shows the disabled plus icon.
            if (learnDayCount < 7) {
                learnDayCount++
                if (learnDayCount == 7) {
                    dialogView.findViewById<ImageView>(R.id.iv_add).setImageResource(R.mipmap.ico_learn_day_add_unable)
                }
                if (learnDayCount == 2) {
                    dialogView.findViewById<ImageView>(R.id.iv_delete).setImageResource(R.mipmap.ico_learn_day_dec)
                }
                val daysNum = dialogView.findViewById<TextView>(R.id.tv_num)
                daysNum.text = learnDayCount.toString()
            }
        }

        dialog.show()
    }

    /**
     * learnId names the record to cancel on the server; nodeId is used only afterwards, to prune
     * the local list.
     */
    fun showAbandonDialog(userId: String, activity: Activity, learnId: Int, nodeId: Int) {
        val dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_two_button, null)
        val dialog = DialogFactory.createCenteredDialogWithMargin(activity, dialogView, true, 100)
        val hint = dialogView.findViewById<TextView>(R.id.tv_dialog_hint)
        hint.text = "确定狠心放弃学习该知识点吗？"
        dialogView.findViewById<TextView>(R.id.tv_dialog_h_cancel).setOnClickListener {
            deleteLearning(userId, learnId, nodeId)
            dialog.dismiss()
        }
        dialogView.findViewById<TextView>(R.id.tv_dialog_h_sure).setOnClickListener {
            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * Reply code 1 replaces learnList with the server's list. Any other code is only logged, and
     * transport errors reach FetchLearnErrorHandler, which also only logs.
     */
    fun fetchLearnRecords(userId: String) {
        val learnIdInput = HttpParameterData.InputParameter()
        learnIdInput.datatype = "GetLearnIdList_zxxk"
        learnIdInput.userId = userId
        DebugLog.logMessage("获取节点学习记录：" + learnIdInput.toJson())
        val inputParam = DataCipher.encryptData(learnIdInput.toJson())
        // observeOn main thread is needed because the callback assigns LiveData.value, and the
        // setter must be called on the main thread.
        val fetchLearnSubscription = RetrofitFactory.getInstance()
            .httpRequest(inputParam)//调用HTTP接口，获取返回结果
            .subscribeOn(Schedulers.io()) //请求到异步线程
            .observeOn(AndroidSchedulers.mainThread()) //返回到主线程
            .subscribe(Consumer<HttpReturnData> { httpReturnData ->
                val decryptData = DataCipher.decryptData(httpReturnData)
                when (decryptData.code) {
                    1 -> {
                        DebugLog.logMessage("getMyselfLearning : " + decryptData.toJson())
                        learnList.value = decryptData.learnIdList
                        learnsUpdateStatus.value = true
                    }
                }
                DebugLog.logMessage("getMyselfLearning" + decryptData.toJson())
            }, FetchLearnErrorHandler)
        disposables.add(fetchLearnSubscription)
    }

    /**
     * Reply code 1 appends a Learn built from the server's learnId. Code -2 shows the
     * already-joined toast, and every other code changes nothing.
     */
    private fun addLearningCourse(userId: String, nodeId: Int, childNodeId: Int, learnName: String, learnDayCount: Int, activity: BaseActivity) {
        val learnIdJson = buildAddLearnParameter(userId, nodeId, childNodeId, learnName, learnDayCount).toJson()
        DebugLog.logMessage("addLearningCourse:" + learnIdJson)
        val inputParam = DataCipher.encryptData(learnIdJson)
        val addLearnSubscription = RetrofitFactory.getInstance()
            .httpRequest(inputParam)//调用HTTP接口，获取返回结果
            .subscribeOn(Schedulers.io()) //请求到异步线程
            .observeOn(AndroidSchedulers.mainThread()) //返回到主线程
            .subscribe(Consumer<HttpReturnData> { httpReturnData ->
                val decryptData = DataCipher.decryptData(httpReturnData)
                DebugLog.logMessage("addLearningCourse解密后：" + decryptData.toJson())
                when (decryptData.code) {
                    1 -> {
                        // A childNodeId of 0 stores the parent node id, and any other value stores
                        // the child. For example, nodeId 12 with child 0 gives Learn(id, 12,
                        // queryType), while child 34 gives Learn(id, 34, queryType).
                        if (childNodeId == 0) {
                            if (learnList.value.isNullOrEmpty()) {
                                learnList.value = mutableListOf(Learn(decryptData.learnId, nodeId, queryType))
                            } else {
                                // The existing list is changed in place and then assigned again;
                                // the assignment is what makes LiveData notify observers, even
                                // with the same reference.
                                val learns = learnList.value!!
                                learns.add(Learn(decryptData.learnId, nodeId, queryType))
                                learnList.value = learns
                            }
                        } else {
                            if (learnList.value.isNullOrEmpty()) {
                                learnList.value = mutableListOf(Learn(decryptData.learnId, childNodeId, queryType))
                            } else {
                                val learns = learnList.value!!
                                learns.add(Learn(decryptData.learnId, childNodeId, queryType))
                                learnList.value = learns
                            }
                        }
                        learnsUpdateStatus.value = true
                    }
                    -2 -> {
                        activity.showShortToast(activity.getString(R.string.already_join_self_study))
                    }
                    else -> {
                    }
                }
                DebugLog.logMessage(decryptData.toJson())
            }, AddLearnErrorHandler)
        disposables.add(addLearnSubscription)
    }

    /**
     * Reads shared state rather than parameters for stage, course, version and textbook, so those
     * fields must be set before submit. A null course or an out-of-range textBookIndex throws
     * here.
     */
    private fun buildAddLearnParameter(userId: String, nodeId: Int, childNodeId: Int, learnName: String, learnDayCount: Int): HttpParameterData.InputParameter {
        val learnIdInput = HttpParameterData.InputParameter()
        learnIdInput.datatype = "AddLearn_zxxk"
        learnIdInput.userId = userId
        learnIdInput.stageId = stageId
        learnIdInput.courseId = course!!.coursesId
        // The version comes from the selected textbook entry, not from textBookVersions or
        // versionIndex.
        learnIdInput.versionId = textBooks[textBookIndex].versionId
        learnIdInput.textBookId = textBooks[textBookIndex].textBookId
        learnIdInput.queryType = queryType.toString()
        learnIdInput.nodeId = nodeId
        learnIdInput.childNodeId = childNodeId
        learnIdInput.learnDayCount = learnDayCount
        learnIdInput.learnName = learnName
        return learnIdInput
    }

    /**
     * Reply code 1 rebuilds learnList. Other codes are only logged, and errors go to
     * DeleteLearnErrorHandler.
     */
    private fun deleteLearning(userId: String, learnId: Int, nodeId: Int) {
        val learnIdInput = HttpParameterData.InputParameter()
        learnIdInput.datatype = "CancelLeran_zxxk"
        learnIdInput.userId = userId
        learnIdInput.learnId = learnId
        DebugLog.logMessage("deleteMyselfLearning param； " + learnIdInput.toJson())
        val inputParam = DataCipher.encryptData(learnIdInput.toJson())
        val deleteLearnSubscription = RetrofitFactory.getInstance()
            .httpRequest(inputParam)//调用HTTP接口，获取返回结果
            .subscribeOn(Schedulers.io()) //请求到异步线程
            .observeOn(AndroidSchedulers.mainThread()) //返回到主线程
            .subscribe(Consumer<HttpReturnData> { httpReturnData ->
                val decryptData = DataCipher.decryptData(httpReturnData)
                when (decryptData.code) {
                    1 -> {
                        DebugLog.logMessage(decryptData.learnId.toString())
                        // Keeps only learns whose learnId differs from the returned one and whose
                        // nodeId differs from the given nodeId. For example, [(5,10),(6,11)] with
                        // learnId 5 and nodeId 10 leaves [(6,11)]. The !! throws if learnList was
                        // never set.
                        learnList.value = learnList.value!!.filter { it.learnId != decryptData.learnId }.filter { nodeId != it.nodeId }.toMutableList()
                        DebugLog.logMessage(learnList.value?.size.toString())
                        learnsUpdateStatus.value = true
                    }
                }
                DebugLog.logMessage("deleteMyselfLearning: " + decryptData.toJson())
            }, DeleteLearnErrorHandler)
        disposables.add(deleteLearnSubscription)

    }

    /**
     * Works in place on the tree items. A group or sub-point whose id equals a learn's nodeId
     * receives that learn's learnId. Example: learn (learnId 8, nodeId 34, queryType 1) marks the
     * sub-point with id 34 with learnId 8.
     */
    fun bindLearnIds(knowledgeNodes: List<RecyclerViewData<KnowledgePointsResponse, KnowledgePointsResponse>>, myLearns: List<Learn>) {
        for (knowledgeNode in knowledgeNodes) {
            // Resetting every mark to 0 first clears learns that were removed since the last
            // binding; without it, deleted items would still look added.
            knowledgeNode.groupData.learnId = 0
            for (subPoint in knowledgeNode.groupData.subPoints) {
                subPoint.learnId = 0
            }
        }
        if (myLearns.isNotEmpty() && knowledgeNodes.isNotEmpty()) {
            // Learns of any other queryType are skipped, so their nodes keep learnId 0; when
            // several learns share a nodeId, the last one in the list wins.
            for (learn in myLearns.filter { it.queryType == 1 }) {
                for (knowledgeNode in knowledgeNodes) {
                    if (learn.nodeId == knowledgeNode.groupData.id) {
                        knowledgeNode.groupData.learnId = learn.learnId
                    }
                    for (subPoint in knowledgeNode.groupData.subPoints) {
                        if (learn.nodeId == subPoint.id) {
                            DebugLog.logMessage(subPoint.id.toString())
                            subPoint.learnId = learn.learnId
                        }
                    }
                }
            }
        }
    }

    /**
     * The three error handlers only log the message; no LiveData changes, so after a failure the
     * UI keeps its previous state.
     */
    private object AddLearnErrorHandler : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            DebugLog.logMessage("error: " + t.message)
        }
    }

    private object DeleteLearnErrorHandler : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            DebugLog.logMessage("deleteMyselfLearning error: " + t.message)
        }
    }

    private object FetchLearnErrorHandler : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            DebugLog.logMessage("error: " + t.message)
        }
    }
}
