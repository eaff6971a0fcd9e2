/*
 * Shows a wrong-question book split by subject: a horizontal list of subject tabs sits above a
 * ViewPager with one WrongBookFragment per tab. init asks the presenter for the subject list, and
 * onNotificationMuted turns a result with code 1 into tabs and pages, or into the empty layout. It
 * then opens the first subject whose count is above zero. navList, fragments and currentPosition
 * are matched by index, so setupPager must run again whenever tabs are added or removed. Count
 * changes posted to WrongBookViewModel adjust tab counts and the UserSession print count, and the
 * last deleted question id is returned as the result when the screen closes.
 */
package cn.quavero.XGWangYi.ui.wrongbook

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager
import butterknife.ButterKnife
import cn.quavero.XGWangYi.R
import cn.quavero.XGWangYi.adapter.wrongbook.WrongBookNavAdapter
import cn.quavero.XGWangYi.base.BaseActivity
import cn.quavero.XGWangYi.base.JsonUtils
import cn.quavero.XGWangYi.camera.CameraActivity
import cn.quavero.XGWangYi.entity.HttpParameterData.InputParameter
import cn.quavero.XGWangYi.entity.HttpReturnData.DecryptionData
import cn.quavero.XGWangYi.entity.wrongBook.CollectTypeParam
import cn.quavero.XGWangYi.entity.wrongBook.DataUpdate
import cn.quavero.XGWangYi.entity.wrongBook.WrongBookNav
import cn.quavero.XGWangYi.presenter.WrongBookPresenter
import cn.quavero.XGWangYi.callback.NotificationListener
import cn.quavero.XGWangYi.ui.home.AnalysisOfLearningActivity
import cn.quavero.XGWangYi.utils.CommonUtils
import cn.quavero.XGWangYi.utils.DebugLog
import cn.quavero.XGWangYi.utils.UserSession
import cn.quavero.XGWangYi.utils.PropertiesUtil
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.activity_wrong_topic_book.*

class WrongBookActivity : BaseActivity(), NotificationListener {
    private var presenter: WrongBookPresenter? = null
    private var requestParam: InputParameter? = null
    /**
     * 顶部导航
     */
    private var navAdapter: WrongBookNavAdapter? = null
    private var navList = mutableListOf<WrongBookNav>()

    /**
     * viewPager
     */
    private var fragments = mutableListOf<WrongBookFragment>()
    // Index into both navList and fragments; it is kept in step by onPageSelected and by the
    // explicit assignments after a reload.
    private var currentPosition = 0    // ViewPager当前坐标
    private var pagerAdapter: WrongBookPagerAdapter? = null

    /**
     * 当前选择的科目
     */
    private var subjectId = 1

    // Stays -1 until a TYPE_DELETE update arrives; finishWithQuestionId returns it under "quesId".
    private var questionId: Long = -1

    // Scoped to this activity through ViewModelProviders.of(this), so every access during the
    // activity's life returns the same instance.
    private val wrongBookViewModel: WrongBookViewModel by lazy {
        ViewModelProviders.of(this).get(WrongBookViewModel::class.java)
    }


    // Must run before setListener, because setListener attaches the tab click listener through
    // navAdapter, which is only created here.
    override fun init() {
        fragments = mutableListOf()
        requestParam = InputParameter()
        presenter = WrongBookPresenter().apply { setView(this@WrongBookActivity) }

        navList = mutableListOf()
        navAdapter = WrongBookNavAdapter(navList, this@WrongBookActivity)
        rv_type.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        rv_type.adapter = navAdapter

        requestExaminationNav()
    }

    /**
     * 布局初始化
     */
    override fun reLayout() {
        tv_title.setText(R.string.wrong_book)
        tv_right.setText(R.string.study_select)
        tv_right.visibility = View.VISIBLE

        title_line.visibility = View.GONE
    }

    override fun findViewById() {}


    override fun setListener() {

        iv_left.setOnClickListener {
            finishWithQuestionId()
        }

        tv_right.setOnClickListener {//跳转到错题等级选择
            MobclickAgent.onEvent(mContext, "wrongExercises_screen")
            val intent = Intent(this@WrongBookActivity, WrongBookFilterActivity::class.java)
            intent.putExtra("id", subjectId)
            // Request code 34 is matched in onActivityResult, where the returned filter is applied
            // to the current page.
            startActivityForResult(intent, 34)
        }

        // When the item changes, ViewPager reports onPageSelected synchronously, so
        // currentPosition already points at the tapped page on the next line.
        navAdapter?.setOnItemChildClickListener { adapter, view, position ->
            view_pager.setCurrentItem(position, false)
            fragments[currentPosition].reloadWithFilter(null)
            subjectId = navList[position].subjectId
        }

        view_pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageSelected(position: Int) {
                currentPosition = position
                subjectId = navList[position].subjectId
                // Exactly one tab, the selected one, ends up checked.
                for (i in 0 until navList.size) {
                    navList[i].isCheck = position == i
                }
                navAdapter?.notifyDataSetChanged()
            }
        })

        iv_capture.setOnClickListener {
            PropertiesUtil.saveProperty(this@WrongBookActivity, "AnswersSearching", "UsingAnswersSearching", "访问搜题")
            val intent = Intent(mContext, CameraActivity::class.java)
            intent.putExtra("contentType", "search")
            // Request code 35 re-requests the subject list when the result carries is_need_update
            // set to true.
            startActivityForResult(intent, 35)
        }

        ll_learn.setOnClickListener {
            MobclickAgent.onEvent(mContext, "wrongExercises_size")
            startActivity(AnalysisOfLearningActivity::class.java)
        }
    }


    override fun onNotificationRead(notification: DecryptionData, position: Int) {
    }

    override fun onNotificationCleared(notification: DecryptionData) {
    }

    override fun onNotificationMuted(result: DecryptionData) {
        // Results with any other code are ignored and the current layout stays as it is.
        if (result.code == 1) {
            // With no subjects, navList keeps its previous entries and only the views are switched
            // to the empty state.
            if (result.wrongBookNav == null || result.wrongBookNav.size <= 0) {
                ll_rv.visibility = View.GONE
                view_pager.visibility = View.GONE
                ll_wrong_book_empty.visibility = View.VISIBLE
                ll_bottom.visibility = View.VISIBLE
                return
            }
            DebugLog.logInfo(" navi result ${result.toJson()}")
            ll_rv.visibility = View.VISIBLE
            navList.clear()
            navList.addAll(result.wrongBookNav)
            // Defaults to the first subject, and the loop below replaces it with the first subject
            // that has a count above zero.
            subjectId = result.wrongBookNav[0].subjectId
            navAdapter?.notifyDataSetChanged()

            setupPager()
            // For example, counts [0, 3, 2] give targetPage 1, subjectId taken from entry 1, and a
            // total of 5.
            var flag = false
            var targetPage = -1
            var totalPrinterCount = 0
            for (i in result.wrongBookNav.indices) {
                totalPrinterCount += result.wrongBookNav[i].count
                if (!flag && result.wrongBookNav[i].count > 0) {
                    subjectId = result.wrongBookNav[i].subjectId
                    flag = true
                    targetPage = i
                }
            }

            // 更新待打印数量
            UserSession.getInstance().updateToasterPrintCount(0)
            UserSession.getInstance().updateToasterPrintCount(totalPrinterCount)

            // Every count is zero, so the empty layout is shown even though the tabs were loaded.
            if (targetPage == -1) {
                ll_wrong_book_empty.visibility = View.VISIBLE
                ll_bottom.visibility = View.VISIBLE
                view_pager.visibility = View.GONE
                ll_rv.visibility = View.GONE
                return
            }

            view_pager.visibility = View.VISIBLE
            ll_rv.visibility = View.VISIBLE
            ll_wrong_book_empty.visibility = View.GONE
            ll_bottom.visibility = View.GONE
            // With targetPage 0, the pager may already be on that item and fire no onPageSelected.
            // The check flag and currentPosition are therefore set directly below.
            view_pager.setCurrentItem(targetPage, false)
            rv_type.scrollToPosition(targetPage)
            navList[targetPage].isCheck = true
            navAdapter?.notifyDataSetChanged()
            currentPosition = targetPage

        }
    }


    // Builds one fragment per tab and passes it its nav entry as JSON under "content". The
    // fragments list is replaced so its indexes match navList again.
    private fun setupPager() {
        fragments = mutableListOf()

        for (i in 0 until navList.size) {
            val fragment = WrongBookFragment()
            val bundle = Bundle()
            bundle.putString("content", navList[i].toJson())
            fragment.arguments = bundle
            fragments.add(fragment)
        }
        pagerAdapter = WrongBookPagerAdapter(supportFragmentManager, fragments)
        view_pager.adapter = pagerAdapter
        // Keeps one page on each side of the visible page alive.
        view_pager.offscreenPageLimit = 1
    }

    private fun observeDataUpdates() {
        // Null values are skipped. Tabs are matched on subject, not subjectId, and only the first
        // match is changed.
        wrongBookViewModel.updateData.observe(this, Observer<DataUpdate?> {
            if (it == null) return@Observer
            DebugLog.logInfo(" observer  ${it.toJson()}")
            if (it.updateType == DataUpdate.TYPE_REFRESH) {
                for (i in 0 until navList.size) {
                    if (navList[i].subject == it.subject) {
                        val oldCount = navList[i].count
                        navList[i].count = it.count
                        navAdapter!!.notifyDataSetChanged()
                        // The print count is shifted by the difference. For example, an old count
                        // of 5 refreshed to 3 subtracts 2.
                        UserSession.getInstance().updateToasterPrintCount(-oldCount + it.count)
                        return@Observer
                    }
                }
            } else if (it.updateType == DataUpdate.TYPE_DELETE) {
                DebugLog.logInfo(" onDataDelete  $it.quesId")
                // Only the most recent deleted id is kept, and it is what the screen returns on
                // close.
                questionId = it.quesId
                for (i in 0 until navList.size) {
                    if (navList[i].subject == it.subject) {
                        navList[i].count = navList[i].count - 1
                        navAdapter?.notifyDataSetChanged()
                        // A tab whose count reaches zero is removed and the pager is rebuilt one
                        // tab to the left. For example, with tabs A, B, C, emptying B at index 1
                        // selects A at index 0.
                        if (navList[i].count == 0) {
                            navList.removeAt(i)
                            selectPage(i - 1)
                        }
                        UserSession.getInstance().updateToasterPrintCount(-1)
                        return@Observer
                    }
                }
            }
        })
    }

    // A negative page is clamped to 0. Callers pass an index at most one below the removed tab, so
    // it stays within the shortened list.
    private fun selectPage(page: Int) {
        var p = page
        if (p < 0) {
            p = 0
        }
        currentPosition = p
        if (navList.size > 0) {
            subjectId = navList[p].subjectId
            // Old page views are removed before setupPager installs a new adapter with fresh
            // fragments.
            view_pager.removeAllViews()
            setupPager()
            view_pager.setCurrentItem(p, false)
            pagerAdapter?.notifyDataSetChanged()
            for (i in navList.indices) {
                navList[i].isCheck = i == p
            }
            navAdapter?.notifyDataSetChanged()
        } else {
            ll_rv.visibility = View.GONE
            view_pager.visibility = View.GONE
            ll_wrong_book_empty.visibility = View.VISIBLE
            ll_bottom.visibility = View.VISIBLE
        }
    }

    // Called from init and again after a capture result that asks for an update. requestParam is
    // non-null once init has run.
    private fun requestExaminationNav() {
        requestParam?.datatype = "GetExaminationNav"
        requestParam?.userId = UserSession.getInstance().getCurrentUser(this).userId
        presenter?.requestWrongBookNavi(requestParam!!)
    }


    override fun error(throwable: Throwable) {
        CommonUtils.showRequestError(this, throwable)
    }

    override fun showProgress() {
    }

    override fun hideProgress() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wrong_topic_book)
        ButterKnife.bind(this)
        reLayout()
        init()
        setListener()
        observeDataUpdates()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.detachView()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results other than RESULT_OK, or results without data, are ignored for both request
        // codes.
        if (resultCode == RESULT_OK && data != null) {
            when (requestCode) {
                34 -> {
                    // The filter screen returns the filter as JSON under "content".
                    val param = JsonUtils.jsonStrToObject(data.getStringExtra("content"), CollectTypeParam::class.java) as CollectTypeParam
                    // fragments is empty when no subjects were loaded, so the index is checked
                    // first.
                    if (currentPosition < fragments.size) {
                        fragments[currentPosition].reloadWithFilter(param)
                    }
                }
                35 -> {
                    if (data.getBooleanExtra("is_need_update", false)) {
                        requestExaminationNav()
                    }
                }
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // The Back key-down event is consumed here and closes the screen with the quesId result.
        // Other keys reach the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
            finishWithQuestionId()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    // The back arrow and the Back key both close through here, always with RESULT_OK, even when
    // questionId is still -1.
    private fun finishWithQuestionId() {
        val intent = Intent()
        intent.putExtra("quesId", questionId)
        DebugLog.logInfo(" finishActivity id  $questionId")
        setResult(RESULT_OK, intent)
        finish()
    }

}
