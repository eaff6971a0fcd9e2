/*
 * Shows recommended questions from the user's wrong-answer book, grouped under subject headers.
 * onViewCreated runs initViews, which creates the shared section list, its adapter, the presenter
 * and the request parameters, then initListeners, then loadRecommendations. The presenter reports
 * back through onMiddleDecryption or error. The reply's nested subject-to-item lists are flattened
 * into wrongBookSections, which the adapter renders directly. Row clicks open the more, similar or
 * detail screens. A detail screen started for printing returns through onActivityResult with
 * request code 33, which updates the item remembered in currentPosition.
 */
package cn.quavero.XGWangYi.ui.home

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager

import cn.quavero.XGWangYi.R
import cn.quavero.XGWangYi.adapter.daily.WrongBookRecommendAdapter
import cn.quavero.XGWangYi.base.BaseFragment
import cn.quavero.XGWangYi.camera.CameraActivity
import cn.quavero.XGWangYi.entity.HttpParameterData
import cn.quavero.XGWangYi.entity.HttpReturnData
import cn.quavero.XGWangYi.entity.WrongBookRecommened
import cn.quavero.XGWangYi.entity.WrongBookSection
import cn.quavero.XGWangYi.callback.DecryptionBatchListener
import cn.quavero.XGWangYi.presenter.DailyWordPresenter
import cn.quavero.XGWangYi.ui.wrongbook.MoreRecommendWrongBookActivity
import cn.quavero.XGWangYi.ui.wrongbook.SimilarActivity
import cn.quavero.XGWangYi.ui.wrongbook.TopicDetailActivity
import cn.quavero.XGWangYi.ui.wrongbook.WrongBookFragment
import cn.quavero.XGWangYi.utils.CommonUtils
import cn.quavero.XGWangYi.utils.UserSession
import cn.quavero.XGWangYi.utils.PropertiesUtil
import cn.quavero.XGWangYi.view.LoadingDialog

import com.umeng.analytics.MobclickAgent

import kotlinx.android.synthetic.main.fragment_wrong_book_recommend.*

class WrongBookRecommendFragment : BaseFragment(), DecryptionBatchListener {
    private var presenter: DailyWordPresenter? = null
    private var adapter: WrongBookRecommendAdapter? = null
    // The adapter holds this same list instance, so results are written into it with clear and add
    // rather than by assigning a new list.
    private var wrongBookSections = arrayListOf<WrongBookSection>()
    // Index in the flattened list of the item last opened for printing, read back when the detail
    // screen returns.
    private var currentPosition: Int = 0
    // Built once in initViews and reused by every request; only isRefresh changes between
    // refreshData and loadRecommendations.
    private var inputParameter: HttpParameterData.InputParameter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mRootView = inflater.inflate(R.layout.fragment_wrong_book_recommend, container, false)
        return mRootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        initListeners()
        // Must follow initViews, which creates the presenter and inputParameter that the request
        // uses.
        loadRecommendations()
    }

    override fun showProgress() {
    }

    override fun hideProgress() {
    }

    override fun onFirstDecryption(result: HttpReturnData.DecryptionData) {
        // Not used in recommendations
    }

    // Each subject becomes one header row followed by one row per item. For example, subjects with
    // 2 and 1 items give header, item, item, header, item, which is 5 rows. Adapter positions
    // therefore index this flattened list.
    override fun onMiddleDecryption(result: HttpReturnData.DecryptionData) {
        ll_net_error.visibility = View.GONE
        // When code is not 1, the existing rows are left untouched, but the empty view is still
        // re-evaluated below.
        if (result.code == 1) {
            val list: List<WrongBookRecommened>? = result.wrongBookRecList
            wrongBookSections.clear()
            // Notifying right after clearing keeps the adapter consistent even when the reply
            // carries no list and the second notify is skipped.
            adapter?.notifyDataSetChanged()
            if (list != null) {
                for (secondList in list) {
                    val section = WrongBookSection(true, secondList.subject)
                    wrongBookSections.add(section)
                    for (third in secondList.item) {
                        wrongBookSections.add(WrongBookSection("", third))
                    }
                }
                adapter?.notifyDataSetChanged()
            }
        }
        updateEmptyView()
        hideProgress()
    }

    override fun onLastDecryption(result: HttpReturnData.DecryptionData) {
        // Not used in recommendations
    }

    override fun error(throwable: Throwable) {
        hideProgress()
        // The network-error panel appears only when nothing is already on screen. The request
        // error message is shown for every failure, network or not.
        if (CommonUtils.isNetworkFailure(activity, throwable)) {
            if (wrongBookSections.isNotEmpty()) {
                ll_net_error.visibility = View.GONE
            } else {
                ll_net_error.visibility = View.VISIBLE
            }
        }
        CommonUtils.showRequestError(activity, throwable)
    }

    protected fun initViews() {
        refreshLayout.setEnableRefresh(false)
        refreshLayout.setEnableAutoLoadMore(false)
        refreshLayout.setEnableLoadMore(false)
        LoadingDialog(activity)
        // A fresh list is created before the adapter, so the adapter and this fragment share one
        // instance.
        wrongBookSections = arrayListOf()
        adapter = WrongBookRecommendAdapter(wrongBookSections, activity)
        rv_wrong_book.layoutManager = LinearLayoutManager(activity)
        rv_wrong_book.adapter = adapter
        presenter = DailyWordPresenter()
        // Registers this fragment as the receiver of the presenter's callbacks; detachView in
        // onDestroyView is the matching call.
        presenter?.attachView(this)
        inputParameter = HttpParameterData.InputParameter()
        inputParameter?.datatype = "GetExamRecommend"
        inputParameter?.userId = UserSession.getInstance().getCurrentUser(mContext).userId
    }

    protected fun initListeners() {
        // i is the position in the flattened list. The more label belongs to header rows, while
        // the similar and item_view clicks read the item of the row, so they are meant for item
        // rows.
        adapter?.setOnItemChildClickListener { baseQuickAdapter, view, i ->
            MobclickAgent.onEvent(mContext, "exerisesRecommend_listClick")
            if (view.id == R.id.tv_label_more) {
                PropertiesUtil.saveProperty(activity, "SubjectRecommendation2", "CheckMore", "\u9519\u9898\u63a8\u8350\u66f4\u591a")
                // The header field of a header row is the subject text passed to the more screen.
                openMoreRecommend(wrongBookSections[i].header)
            } else if (view.id == R.id.tv_similar) {
                PropertiesUtil.saveProperty(activity, "SubjectRecommendation3", "CheckSimilarity", "\u9519\u9898\u63a8\u8350\u540c\u7c7b\u9898")
                val intent = Intent(activity, SimilarActivity::class.java)
                intent.putExtra("fromActivity", WrongBookFragment::class.java.simpleName)
                intent.putExtra("quesId", wrongBookSections[i].getmWrongBookRecommendItem().content.questionId)
                startActivity(intent)
            } else if (view.id == R.id.item_view) {
                MobclickAgent.onEvent(mContext, "exerisesRecommend_listPrint")
                currentPosition = i
                val item = wrongBookSections[i].getmWrongBookRecommendItem()
                val examinationType = item.examinationType
                // Only types 2 and 4 open the detail page for printing
                when (examinationType) {
                    // Any other type only records the analytics event and currentPosition; no
                    // screen opens.
                    2, 4 -> {
                        val parameter = HttpParameterData.InputParameter()
                        parameter.datatype = "addprint"
                        parameter.moduleId = 6
                        parameter.userId = UserSession.getInstance().getCurrentUser(activity).userId
                        parameter.examinationId = item.examinationId
                        val intent = Intent(activity, TopicDetailActivity::class.java)
                        intent.putExtra("content", item.toJson())
                        intent.putExtra("fromActivity", WrongBookRecommendFragment::class.java.simpleName)
                        // The addprint parameters are serialized to JSON and handed to the detail
                        // screen rather than requested from here.
                        intent.putExtra("studyPrint", parameter.toJson())
                        intent.putExtra("topic_data_type", item.examinationType)
                        // Request code 33 is the one onActivityResult checks for.
                        startActivityForResult(intent, 33)
                    }
                }
            }
        }

        iv_capture?.setOnClickListener {
            PropertiesUtil.saveProperty(activity, "AnswersSearching", "UsingAnswersSearching",
                    "\u8bbf\u95ee\u641c\u9898")
            val intent = Intent(mContext, CameraActivity::class.java)
            intent.putExtra("contentType", "search")
            startActivity(intent)
        }

        btn_retry.setOnClickListener { loadRecommendations() }
    }

    private fun updateEmptyView() {
        val emptyView = requireView().findViewById<LinearLayout>(R.id.ll_wrong_book_empty)
        if (wrongBookSections.size > 0) {
            emptyView.visibility = View.GONE
        } else {
            emptyView.visibility = View.VISIBLE
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A returned intent without data is ignored.
        if (requestCode == 33 && data != null) {
            // Defaults to 0 when the detail screen did not set the flag.
            val collect = data.getIntExtra("isAddQuestionBook", 0)
            // currentPosition still points at the row opened in the click handler, so the flag
            // lands on that item.
            val wrongBookRecommendItem = wrongBookSections[currentPosition].getmWrongBookRecommendItem()
            wrongBookRecommendItem.setIsCollct(collect)
            adapter?.notifyDataSetChanged()
        }
    }

    // Same request as loadRecommendations but with isRefresh set to true; inputParameter must
    // already exist, so this must not run before initViews.
    fun refreshData() {
        showProgress()
        inputParameter?.isRefresh = true
        presenter?.getRecommendedData(inputParameter!!)
    }

    // Used for the first load and by the retry button, with isRefresh set to false.
    fun loadRecommendations() {
        showProgress()
        inputParameter?.isRefresh = false
        presenter?.getRecommendedData(inputParameter!!)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        hideProgress()
        presenter?.detachView()
    }

    // name is the subject header text, sent under the key text_content_key.
    private fun openMoreRecommend(name: String) {
        val intent = Intent(activity, MoreRecommendWrongBookActivity::class.java)
        intent.putExtra("text_content_key", name)
        startActivity(intent)
    }
}
