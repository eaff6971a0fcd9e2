/*
 * Screen for browsing subjects by school stage: three SubjectFragment tabs for primary, middle and
 * high school, plus buttons for bookmarks and self-study. It acts as the CourseCallback view of a
 * CoursePresenterImpl, which it creates, attaches and uses to request a signed count of today's
 * question updates. The result is shown in tv_update_count. A SelfStudyViewModel loadingState flag
 * lets other code trigger a retry when that count is still empty.
 */
package cn.quavero.XGWangYi.ui.questions

import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import cn.quavero.XGWangYi.R
import cn.quavero.XGWangYi.base.BaseActivity
import cn.quavero.XGWangYi.entity.xuekewang.CourseResponse
import cn.quavero.XGWangYi.entity.xuekewang.ResultBuilderList
import cn.quavero.XGWangYi.entity.xuekewang.ResultBuilderObject
import cn.quavero.XGWangYi.entity.xuekewang.UpdateEntriesResponse
import cn.quavero.XGWangYi.mvp.callback.xuekewang.CourseCallback
import cn.quavero.XGWangYi.presenter.xuekewang.CoursePresenterImpl
import cn.quavero.XGWangYi.ui.questions.mystudy.MyselfLearningActivity
import cn.quavero.XGWangYi.ui.questions.selfstudy.SelfStudyViewModel
import cn.quavero.XGWangYi.utils.CommonUtils

import com.umeng.analytics.MobclickAgent

import kotlinx.android.synthetic.main.activity_subject_list2.*

import java.util.UUID

class SubjectListActivity : BaseActivity(), CourseCallback {

    override fun showProgress() {

    }

    override fun hideProgress() {

    }

    override fun error(throwable: Throwable) {
       CommonUtils.showRequestError(this,throwable)
    }

    override fun init() {

        presenter = CoursePresenterImpl()
        presenter?.attachView(this)

        // Fragment order must match the title array below; the grade arguments 2, 3 and 4 pair
        // with the primary, middle and high school titles.
        var listView = ArrayList<Fragment>()
        var commonFragment = SubjectFragment()
        val bundleGrade = Bundle()
        bundleGrade.putInt("grade",2)
        commonFragment.arguments = bundleGrade
        listView.add(commonFragment)
        var commonMiddleFragment = SubjectFragment()
        val bundleMiddle = Bundle()
        bundleMiddle.putInt("grade",3)
        commonMiddleFragment.arguments = bundleMiddle
        listView.add(commonMiddleFragment)
        var commonHightFragment = SubjectFragment()
        val bundleHigh = Bundle()
        bundleHigh.putInt("grade",4)
        commonHightFragment.arguments = bundleHigh
        listView.add(commonHightFragment)

        stl_main.setViewPager(
            subject_viewpager,
            arrayOf(
                resources.getString(R.string.primary),
                resources.getString(R.string.middle_school),
                resources.getString(R.string.high_school)
            ),
            this,
            listView
        )

        // Tab indices start at 0, so 1 opens on the middle school tab.
        stl_main.currentTab = 1

        // This runs after attachView above; if presenter were still null, the ?. call would
        // silently send no request.
        requestSignedData()

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setContentView must come before init and the other setup calls, since they touch views
        // from this layout through synthetic accessors.
        setContentView(R.layout.activity_subject_list2)
        init()
        setListener()
        reLayout()
        observeUpdateCount()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching stops the presenter from calling back into this destroyed activity.
        presenter?.detachView()
    }

    override fun findViewById() {

    }

    override fun reLayout() {
        tv_title.setText(R.string.exam_test)
        tv_right.setText(R.string.collect_file)
        title_line.visibility = View.GONE
        tv_right.visibility = View.VISIBLE

        tv_right.setTextSize(15f)
    }

    override fun setListener() {
        tv_right.setOnClickListener {
            // Bookmarks open only when CommonUtils reports the service available; otherwise the
            // tap does nothing here.
            if (CommonUtils.isServiceAvailable(this)){
                MobclickAgent.onEvent(mContext,"selfTestBank_bookmark")
                startActivity(QuestionCollectActivity::class.java)
            }
        }

        iv_left.setOnClickListener {
            finish()
        }

        btn_myself_learing.setOnClickListener {
            MobclickAgent.onEvent(mContext,"selfTestBank_mySelfStudy")
            startActivity(MyselfLearningActivity::class.java)
        }
    }



    override fun onCoursesLoaded(mResultBuilderList: ResultBuilderList<CourseResponse>) {
    }



    /**
     * Only responses with code 1200 update the label. For example, updateCount 5 is formatted into
     * the today_update string.
     */
    override fun onEntriesUpdated(obj: ResultBuilderObject<UpdateEntriesResponse>?) {
        obj?.apply {
            if (code == 1200){
                val response = obj.data
                tv_update_count.text = getString(R.string.today_update,response.updateCount)
            }
        }
    }
    /**
     * ViewModelProviders.of(this) scopes the ViewModel to this activity, so it survives
     * configuration changes and is shared with anything requesting it for this activity.
     */
    private val subjectViewModel:SelfStudyViewModel  by lazy {
        ViewModelProviders.of(this).get(SelfStudyViewModel::class.java)
    }

    private fun observeUpdateCount(){
        // Setting the flag back to false consumes the signal so it fires once per true. The
        // re-dispatched false is ignored, and a new request is sent only while the count label is
        // still blank.
        subjectViewModel.loadingState.observe(this, Observer {
            if (it == true) {
                subjectViewModel.loadingState.value = false
                if (tv_update_count.text.toString().isBlank()){
                    requestSignedData()
                }
            }
        })
    }


    private var presenter: CoursePresenterImpl? = null

    // 数据签名
    private fun requestSignedData() {
        // The same timestamp and nonce go into the signed map and are also passed alongside the
        // signature, so the signed values match those sent. A new random UUID per call gives each
        // request a distinct nonce.
        val timestamp = System.currentTimeMillis()
        val nonce = UUID.randomUUID().toString()
        val map = HashMap<String,Any>()
        map["timestamp"] = timestamp
        map["nonce"] = nonce
        presenter?.loadQuestionUpdateCount(CommonUtils.signParams(map),nonce,timestamp)
    }


}
