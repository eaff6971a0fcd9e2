/*
 * Lets the user pick a course, a textbook version and a textbook, and shows either that textbook's
 * catalog or the course's knowledge points in one of two fragments. Each request builds a
 * parameter map with a fresh timestamp and UUID nonce, signs it with CommonUtils.signParams and
 * passes it to a presenter. The presenter's callback stores the result in the shared
 * SelfStudyViewModel, which the fragments read. Loading runs as a chain: versions load first, then
 * the first version's textbooks, and, while autoSelectFirstBook is set, the first textbook's
 * catalog. Course lists are cached per grade in coursesByGrade, so a grade is fetched again only
 * while its cached list is missing or empty.
 */
package cn.quavero.XGWangYi.ui.questions

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import cn.quavero.XGWangYi.R
import cn.quavero.XGWangYi.base.BaseActivity
import cn.quavero.XGWangYi.base.JsonUtils
import cn.quavero.XGWangYi.entity.xuekewang.CatalogNodesResponse
import cn.quavero.XGWangYi.entity.xuekewang.CourseResponse
import cn.quavero.XGWangYi.entity.xuekewang.KnowledgePointsResponse
import cn.quavero.XGWangYi.entity.xuekewang.ResultBuilderList
import cn.quavero.XGWangYi.entity.xuekewang.ResultBuilderObject
import cn.quavero.XGWangYi.entity.xuekewang.TextBookResponse
import cn.quavero.XGWangYi.entity.xuekewang.TextBookVersionResponse
import cn.quavero.XGWangYi.entity.xuekewang.UpdateEntriesResponse
import cn.quavero.XGWangYi.mvp.callback.xuekewang.CatalogCallback
import cn.quavero.XGWangYi.mvp.callback.xuekewang.CourseCallback
import cn.quavero.XGWangYi.presenter.xuekewang.CoursePresenterImpl
import cn.quavero.XGWangYi.presenter.xuekewang.TextBookPresenter
import cn.quavero.XGWangYi.ui.questions.selfstudy.SelfStudyViewModel
import cn.quavero.XGWangYi.utils.CommonUtils
import cn.quavero.XGWangYi.utils.DebugLog
import cn.quavero.XGWangYi.utils.PropertiesUtil
import cn.quavero.XGWangYi.view.BookChoosePopup
import cn.quavero.XGWangYi.view.IndicatorView
import cn.quavero.XGWangYi.view.LoadingDialog
import cn.quavero.XGWangYi.view.SubjectChooseDialog
import kotlinx.android.synthetic.main.activity_catanotes.*
import retrofit2.HttpException
import java.util.HashMap

/**
 * Acts as the attached view for both presenters; their results come back through the on...Loaded
 * overrides and error below.
 */
class CatalogNodesActivity : BaseActivity(), CatalogCallback, CourseCallback {

    private var catalogPresenter: TextBookPresenter? = null
    // 版本选择弹窗
    private var versionPopup: BookChoosePopup? = null
    // 目录Fragment
    private var bookVersionFragment: CatalogFragment? = null
    // 知识点Fragment
    private var knowledgePointsFragment: CatalogFragment2? = null
    // 各学段课程缓存
    private var coursesByGrade: MutableMap<Int, List<CourseResponse>>? = null
    // 当前课程列表
    private var courseList: MutableList<CourseResponse>? = null
    // 当前学段
    private var grade: Int = 0

    /**
     * Used here only to request the course list for a stage, through loadCourse in
     * loadKnowledgePoints.
     */
    private var knowledgePointsPresenter: CoursePresenterImpl? = null
    private var loadingDialog: LoadingDialog? = null
    /**
     * Set when a version is chosen in the popup, just before that version's textbooks are
     * requested.
     */
    var selectedVersion: TextBookVersionResponse? = null
    /**
     * Snapshot of the textbook list for the book actually in use. The popup's dismiss listener
     * copies it back into the view model, which undoes lists loaded by browsing other versions in
     * the popup without choosing a book.
     */
    private var textBookList: MutableList<TextBookResponse>? = null
    private var courseDialog: SubjectChooseDialog? = null
    /**
     * Lazily created, so the first access in init happens after onCreate's super call.
     */
    private val subjectViewModel: SelfStudyViewModel by lazy {
        ViewModelProvider(this).get(SelfStudyViewModel::class.java)
    }
    /**
     * True at start and after a new course is picked. It makes the next onTextBooksLoaded request
     * the first book's catalog, and is then cleared so that textbook lists loaded while browsing
     * the popup do not replace the shown catalog.
     */
    private var autoSelectFirstBook = true

    /**
     * HttpException is only logged; other throwables are shown to the user. learnsRefreshed
     * is still set on failure so its observers get a signal either way.
     */
    override fun error(throwable: Throwable?) {
        hideProgress()
        DebugLog.logInfo(" throwable   $throwable")
        if (throwable != null && throwable !is HttpException) {
            CommonUtils.showRequestError(this, throwable)
        }
        subjectViewModel.learnsRefreshed.value = true
        DebugLog.logInfo("   throw   $throwable")
    }

    override fun showProgress() {
        // The isShowing check keeps overlapping requests from showing the dialog twice; before
        // init the dialog is null and nothing happens.
        loadingDialog?.let { if (!it.isShowing) it.show() }
    }

    override fun hideProgress() {
        loadingDialog?.let { if (it.isShowing) it.dismiss() }
    }

    override fun init() {
        loadingDialog = LoadingDialog(this)
        // The course comes from the "subject_info" JSON extra; the cast throws if parsing yields
        // null, so the screen needs this extra.
        subjectViewModel.course = JsonUtils.jsonStrToObject(
            intent.getStringExtra("subject_info"),
            CourseResponse::class.java
        ) as CourseResponse
        // A missing extra defaults to 2. The stage buttons below map primary to 2, secondary to 3
        // and tertiary to 4.
        grade = intent.getIntExtra("grade", 2)
        subjectViewModel.textBooks = mutableListOf()
        subjectViewModel.textBookVersions = mutableListOf()
        textBookList = mutableListOf()
        coursesByGrade = HashMap()
        courseList = mutableListOf()
        // Both presenters are attached before the first request in loadCatalogNodes, and are
        // detached in onDestroy.
        catalogPresenter = TextBookPresenter().also { it.attachView(this) }
        knowledgePointsPresenter = CoursePresenterImpl().also { it.attachView(this) }
        // Needs course and grade set above, because it copies them into the fragment's arguments.
        showBookVersionFragment()
        loadCatalogNodes()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_catanotes)
        // Empty; views come from the synthetic import of activity_catanotes.
        findViewById()
        init()
        setListener()
        reLayout()
        observeTabSelection()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closes the loading dialog and the version popup so no window stays attached to a
        // destroyed activity.
        hideProgress()
        catalogPresenter?.detachView()
        knowledgePointsPresenter?.detachView()
        versionPopup?.let { if (it.isShowing) it.dismiss() }
    }

    /**
     * Initial state: the book-version tab is checked and the knowledge-point tab is not, matching
     * the fragment shown in init.
     */
    override fun reLayout() {
        indicator_book_version.setText(R.string.book_version)
        indicator_book_version.setTextSize(17f)
        indicator_book_version.setCheckView(true)
        indicator_book_version.setLineWidth(resources.getDimension(R.dimen.dp_70).toInt())

        tv_knowledge_points.setText(R.string.str_testing)
        tv_knowledge_points.setTextSize(17f)
        tv_knowledge_points.setCheckView(false)
        tv_course_name.text = subjectViewModel.course?.coursesName
    }

    override fun setListener() {
        indicator_book_version.setOnClickListener(mOnClickListener)
        iv_arrow.setOnClickListener(mOnClickListener)

        tv_knowledge_points.setOnClickListener {
            // queryType 1 marks knowledge-point mode; the book-version click sets it back to 0.
            subjectViewModel.queryType = 1
            indicator_book_version?.setCheckView(false)
            tv_knowledge_points?.setCheckView(true)
            iv_arrow?.visibility = View.INVISIBLE
            tv_book_version?.visibility = View.GONE

            // Created once and reused. Its arguments capture the course and grade at the first
            // click only, and are left unset if course is null.
            if (knowledgePointsFragment == null) {
                knowledgePointsFragment = CatalogFragment2().also { fragment ->
                    subjectViewModel.course?.let {
                        fragment.arguments = Bundle().apply {
                            putString("subject_info", it.toJson())
                            putInt("grade", grade)
                        }
                    }
                }
            }

            val current = currentFragment
            if (current != null && current !== knowledgePointsFragment) {
                switchFragmentWithNotToStack(knowledgePointsFragment)
            }

            // Knowledge points are requested on every click of this tab, even when that fragment
            // is already shown.
            loadCatalogByCourse()
            PropertiesUtil.saveProperty(this@CatalogNodesActivity, "真题测试_考点", "", "")
        }

        tv_course_name.setOnClickListener {
            // Fills courseList from the cache, or starts a load that fills it in onCoursesLoaded.
            refreshCourseList()
            if (courseDialog == null) {
                courseDialog = SubjectChooseDialog(this@CatalogNodesActivity, courseList)
            }
            // The listener is set again on every click, so it always captures the current activity
            // state.
            courseDialog?.setClickListener(object : SubjectChooseDialog.OnSubjectClickListener {
                override fun onStageClick(stage: Int) {
                    // Any other id leaves grade unchanged; the course list is then refreshed for
                    // that grade.
                    when (stage) {
                        R.id.tv_secondary -> grade = 3
                        R.id.tv_primary -> grade = 2
                        R.id.tv_tertiary -> grade = 4
                    }
                    refreshCourseList()
                }

                // Stores the picked course and restarts the version → textbook → catalog chain,
                // but only while the catalog fragment is shown. In knowledge-point mode the new
                // course is loaded when that tab is clicked again.
                override fun onDetailClick(position: Int) {
                    subjectViewModel.course = courseList!![position]
                    tv_course_name!!.text = subjectViewModel.course!!.coursesName
                    autoSelectFirstBook = true
                    if (currentFragment === bookVersionFragment) {
                        loadCatalogNodes()
                    }
                    // Closes the course dialog, not the loading dialog.
                    dismissLoading()
                }
            })
            // Opens the course dialog if it is not already showing.
            showLoadingDialog()
            PropertiesUtil.saveProperty(this@CatalogNodesActivity, "真题测试_教程与版本", "", "")
        }

        iv_left.setOnClickListener {
            finish()
        }
    }

    /**
     * Shared by the book-version tab and the arrow. If another fragment is shown, it only switches
     * back to the catalog; the version popup opens only when the catalog fragment is already
     * current.
     */
    internal var mOnClickListener: View.OnClickListener = View.OnClickListener {
        PropertiesUtil.saveProperty(this@CatalogNodesActivity, "真题测试_教程与版本", "", "")
        subjectViewModel.queryType = 0
        indicator_book_version.setCheckView(true)
        tv_knowledge_points.setCheckView(false)
        tv_book_version.visibility = View.VISIBLE

        currentFragment?.takeIf {
            it !== bookVersionFragment
        }?.let {
            switchFragmentWithNotToStack(bookVersionFragment)
            iv_arrow.visibility = View.VISIBLE
            return@OnClickListener
        }

        // The double-click guard applies only to opening the popup, not to switching tabs.
        if (CommonUtils.isDoubleClick()) return@OnClickListener

        // The arrow points up while the popup is open; the dismiss listener turns it back down.
        iv_arrow.setImageResource(R.mipmap.ico_book_arrow_up)
        // A new popup is built on each open, seeded with the current version and textbook lists
        // and the saved indices.
        versionPopup = BookChoosePopup(
            this@CatalogNodesActivity,
            subjectViewModel.textBookVersions,
            subjectViewModel.textBooks,
            subjectViewModel.versionIndex,
            subjectViewModel.textBookIndex
        )
        versionPopup?.showAsDropDown(ll_title_bar, 0, 0)
        versionPopup?.setOnItemClickListener(object : BookChoosePopup.BookChooseListener {
            override fun onVersionChoose(position: Int) {
                // -1 means no version was picked.
                if (position == -1 || position > subjectViewModel.textBookVersions.size) return
                selectedVersion = subjectViewModel.textBookVersions[position]
                // Loads the chosen version's textbooks; onTextBooksLoaded then replaces the view
                // model's textbook list while the popup is still open.
                loadVersionCatalog(selectedVersion ?: throw NullPointerException())
            }

            override fun onBookItemClick(versionIndex: Int, bookIndex: Int) {
                // The first argument is the index into textBooks; -1 only closes the popup.
                if (versionIndex >= subjectViewModel.textBooks.size) return
                if (versionIndex != -1) {
                    subjectViewModel.versionIndex = bookIndex
                    subjectViewModel.textBookIndex = versionIndex
                    tv_book_version?.text = subjectViewModel.textBooks[versionIndex].name
                    // Snapshots this version's books so the dismiss listener restores them rather
                    // than the last browsed list.
                    textBookList?.clear()
                    textBookList?.addAll(subjectViewModel.textBooks)
                    val selectedBook = subjectViewModel.textBooks[versionIndex]
                    val nonce = java.util.UUID.randomUUID().toString()
                    val timestamp = System.currentTimeMillis()
                    loadTextBookCatalog(selectedBook, timestamp, nonce)
                }
                versionPopup?.takeIf { it.isShowing }?.dismiss()
            }
        })
        // textBookList is non-null after init, so the !! holds once init has run.
        versionPopup?.setOnDismissListener {
            iv_arrow?.setImageResource(R.mipmap.ico_arrow_down)
            subjectViewModel.textBooks.clear()
            subjectViewModel.textBooks.addAll(textBookList!!)
        }
    }

    /**
     * The same nonce and timestamp go into both the signed map and the request arguments, so each
     * pair must come from a single call.
     */
    private fun loadTextBookCatalog(textBook: TextBookResponse, timestamp: Long, nonce: String) {
        val params = buildTextBookParams(textBook.courseId, textBook.textBookId, timestamp, nonce)
        catalogPresenter?.requestCatalogNodes(
            CommonUtils.signParams(params),
            nonce,
            timestamp,
            textBook.courseId,
            textBook.textBookId
        )
    }

    private fun loadVersionCatalog(version: TextBookVersionResponse) {
        val timestamp = System.currentTimeMillis()
        val nonce = java.util.UUID.randomUUID().toString()
        val params = buildVersionParams(version.versionId, version.courseId, timestamp, nonce)
        catalogPresenter!!.requestTextBook(
            CommonUtils.signParams(params),
            nonce,
            timestamp,
            version.versionId,
            version.courseId
        )
    }

    /**
     * Starts the chain by requesting versions for the course; onVersionsLoaded continues it.
     * Nothing is sent while course is null.
     */
    private fun loadCatalogNodes() {
        val nonce = java.util.UUID.randomUUID().toString()
        val timestamp = System.currentTimeMillis()
        subjectViewModel.course?.let { course ->
            val params = buildCourseParams(course.coursesId, timestamp, nonce)
            catalogPresenter?.requestTextBookVersion(
                CommonUtils.signParams(params),
                nonce,
                timestamp,
                course.coursesId
            )
        }
    }

    /**
     * Throws if no course is set; the result lands in onKnowledgePointsLoaded.
     */
    private fun loadCatalogByCourse() {
        val timestamp = System.currentTimeMillis()
        val nonce = java.util.UUID.randomUUID().toString()
        val params = buildCourseQuery(subjectViewModel.course!!.coursesId, timestamp, nonce)
        catalogPresenter!!.requestKnowledgePoints(
            CommonUtils.signParams(params),
            nonce,
            timestamp,
            subjectViewModel.course?.coursesId ?: throw NullPointerException()
        )
    }

    /**
     * Example: the first tap with grade 2 finds no cache and requests stage 2; onCoursesLoaded
     * stores the list under 2, and later taps copy it from the cache.
     */
    private fun refreshCourseList() {
        val cached = coursesByGrade!![grade]
        if (cached.isNullOrEmpty()) {
            loadKnowledgePoints(grade)
        } else {
            courseList?.clear()
            courseList?.addAll(cached)
            courseDialog?.takeIf { it.isShowing }?.refreshAdapter()
        }
    }

    private fun loadKnowledgePoints(stage: Int) {
        val nonce = java.util.UUID.randomUUID().toString()
        val timestamp = System.currentTimeMillis()
        val params = buildStageParams(stage, timestamp, nonce)
        knowledgePointsPresenter?.loadCourse(CommonUtils.signParams(params), nonce, timestamp, stage)
    }

    /**
     * Records the subject name under a key chosen by grade (2, 3 or 4; any other grade records
     * nothing). It then shows a new CatalogFragment built from the current course and grade.
     */
    private fun showBookVersionFragment() {
        val courses = subjectViewModel.course
        when (grade) {
            2 -> PropertiesUtil.saveProperty(this, "真题测试_小学科目", courses?.coursesName, courses?.coursesName)
            3 -> PropertiesUtil.saveProperty(this, "真题测试_初中科目", courses?.coursesName, courses?.coursesName)
            4 -> PropertiesUtil.saveProperty(this, "真题测试_高中科目", courses?.coursesName, courses?.coursesName)
        }

        bookVersionFragment = CatalogFragment().apply {
            arguments = Bundle().apply {
                putString("subject_info", courses?.toJson())
                putInt("grade", grade)
            }
        }
        switchFragmentWithNotToStack(bookVersionFragment)
    }

    /**
     * A value of 0 reloads the version chain, 1 reloads it and the knowledge points, and any other
     * value is ignored. The observer is bound to this activity's lifecycle.
     */
    private fun observeTabSelection() {
        subjectViewModel.dayCount.observe(this, Observer { count ->
            when (count) {
                0 -> loadCatalogNodes()
                1 -> {
                    loadCatalogNodes()
                    loadCatalogByCourse()
                }
            }
        })
    }

    private fun showLoadingDialog() {
        if (courseDialog?.isShowing == false) courseDialog?.show()
    }

    private fun dismissLoading() {
        if (courseDialog?.isShowing == true) courseDialog?.dismiss()
    }

    /**
     * Each builder holds a request's ids plus its timestamp and nonce; this map is what signParams
     * signs.
     */
    private fun buildTextBookParams(courseId: Int, textBookId: Int, timestamp: Long, nonce: String) = HashMap<String, Any>().apply {
        put("textBookId", textBookId)
        put("courseId", courseId)
        put("timestamp", timestamp)
        put("nonce", nonce)
    }

    private fun buildVersionParams(versionId: Int, courseId: Int, timestamp: Long, nonce: String) = HashMap<String, Any>().apply {
        put("versionId", versionId)
        put("courseId", courseId)
        put("timestamp", timestamp)
        put("nonce", nonce)
    }

    private fun buildCourseQuery(courseId: Int, timestamp: Long, nonce: String): Map<String, Any> = HashMap<String, Any>().apply {
        put("courseId", courseId)
        put("timestamp", timestamp)
        put("nonce", nonce)
    }

    private fun buildCourseParams(courseId: Int, timestamp: Long, nonce: String) = HashMap<String, Any>().apply {
        put("courseId", courseId)
        put("timestamp", timestamp)
        put("nonce", nonce)
    }

    private fun buildStageParams(stage: Int, timestamp: Long, nonce: String) = HashMap<String, Any>().apply {
        put("stage", stage)
        put("timestamp", timestamp)
        put("nonce", nonce)
    }

    /**
     * 1200 is the only accepted code; a null response or any other code drops the result. Example:
     * versions [A, B] show A's name and request A's textbooks, whatever the value of
     * autoSelectFirstBook.
     */
    override fun onVersionsLoaded(response: ResultBuilderList<TextBookVersionResponse>?) {
        hideProgress()
        if (response?.code != 1200) return

        subjectViewModel.textBookVersions.clear()
        subjectViewModel.textBookVersions.addAll(response.data)

        // Keeps an open popup in step with the new version list.
        versionPopup?.takeIf { it.isShowing }?.refreshVersions()

        if (subjectViewModel.textBookVersions.size > 0) {
            val version = subjectViewModel.textBookVersions[0]
            tv_book_version?.text = version.name
            val timestamp = System.currentTimeMillis()
            val nonce = java.util.UUID.randomUUID().toString()
            catalogPresenter?.requestTextBook(
                CommonUtils.signParams(buildVersionParams(version.versionId, version.courseId, timestamp, nonce)),
                nonce,
                timestamp,
                version.versionId,
                version.courseId
            )
        }
    }

    /**
     * A successful, non-null data list is published to the catalog LiveData read by the catalog
     * fragment.
     */
    override fun onCatalogLoaded(response: ResultBuilderList<CatalogNodesResponse>?) {
        hideProgress()
        if (response?.code == 1200) {
            response.data?.let { subjectViewModel.catalogNodes.value = it }
        }
    }

    /**
     * Published for the knowledge-point fragment; failed codes and null data leave the previous
     * value.
     */
    override fun onKnowledgePointsLoaded(response: ResultBuilderList<KnowledgePointsResponse>?) {
        hideProgress()
        if (response?.code == 1200) {
            response.data?.let { subjectViewModel.knowledgePoints.value = it }
        }
    }

    /**
     * Replaces the shared textbook list the popup reads, then clears any selection shown in an
     * open popup.
     */
    override fun onTextBooksLoaded(response: ResultBuilderList<TextBookResponse>?) {
        hideProgress()
        if (response?.code != 1200) return

        subjectViewModel.textBooks.clear()
        subjectViewModel.textBooks.addAll(response.data)

        if (versionPopup?.isShowing == true) {
            versionPopup?.clearSelection()
        }

        // Only the first list after start or a course change auto-loads its first book and
        // refreshes the snapshot; later lists loaded from the popup wait for a book to be chosen.
        if (autoSelectFirstBook && subjectViewModel.textBooks.isNotEmpty()) {
            val nonce = java.util.UUID.randomUUID().toString()
            val timestamp = System.currentTimeMillis()
            val firstBook = subjectViewModel.textBooks[0]
            tv_book_version.text = firstBook.name
            textBookList?.clear()
            textBookList?.addAll(response.data)
            loadTextBookCatalog(firstBook, timestamp, nonce)
            autoSelectFirstBook = false
        }
    }

    /**
     * Unlike the other callbacks, no response code is checked here. The list is cached under
     * whichever grade is current when the response arrives.
     */
    override fun onCoursesLoaded(response: ResultBuilderList<CourseResponse>) {
        hideProgress()
        courseList?.clear()
        courseList?.addAll(response.data)
        coursesByGrade!![grade] = response.data
        if (courseDialog?.isShowing == true) {
            courseDialog?.refreshAdapter()
        }
    }

    /**
     * Entry updates are not used on this screen.
     */
    override fun onEntriesUpdated(response: ResultBuilderObject<UpdateEntriesResponse>) {}

    override fun findViewById() {}
}
