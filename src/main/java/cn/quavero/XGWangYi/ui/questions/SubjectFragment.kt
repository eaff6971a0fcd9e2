/*
 * Shows a three-column grid of courses for one stage and opens the catalog screen for a tapped
 * course. On view creation it builds a new presenter, an empty list and an adapter that share that
 * list, then requests courses with a signed nonce and timestamp. The presenter reports back
 * through onCoursesLoaded or error, which refill the shared list and switch between the grid and
 * the retry panel. The retry button also flags loading on a view model shared with the hosting
 * activity.
 */
package cn.quavero.XGWangYi.ui.questions

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import cn.quavero.XGWangYi.R
import cn.quavero.XGWangYi.adapter2.SubjectAdapter
import cn.quavero.XGWangYi.base.BaseFragment
import cn.quavero.XGWangYi.entity.xuekewang.CourseResponse
import cn.quavero.XGWangYi.entity.xuekewang.ResultBuilderList
import cn.quavero.XGWangYi.entity.xuekewang.ResultBuilderObject
import cn.quavero.XGWangYi.entity.xuekewang.UpdateEntriesResponse
import cn.quavero.XGWangYi.mvp.callback.xuekewang.CourseCallback
import cn.quavero.XGWangYi.presenter.xuekewang.CoursePresenterImpl
import cn.quavero.XGWangYi.ui.questions.selfstudy.SelfStudyViewModel
import cn.quavero.XGWangYi.utils.CommonUtils
import kotlinx.android.synthetic.main.fragment_subject.*
import java.util.UUID

class SubjectFragment : BaseFragment(), CourseCallback {
    /**
     * The cast means this fragment must be hosted by SubjectListActivity, and the view model is
     * scoped to that activity rather than this fragment.
     */
    private val subjectViewModel by lazy {
        ViewModelProviders.of(activity as SubjectListActivity).get(SelfStudyViewModel::class.java)
    }

    private var presenter: CoursePresenterImpl? = null
    /**
     * The same list instance is handed to the adapter, so it is cleared and refilled in place
     * instead of being reassigned.
     */
    private var courses: MutableList<CourseResponse>? = null
    private var adapter: SubjectAdapter? = null
    private var grade = 0

    private fun getParams(stage: Int, timestamp: Long, nonce: String): HashMap<String, Any> {
        val params = HashMap<String, Any>()
        params["stage"] = stage
        params["timestamp"] = timestamp
        params["nonce"] = nonce
        return params
    }


    /**
     * The nonce and timestamp that went into the signature are passed along unchanged so the
     * request carries the same values that were signed.
     */
    private fun load(stage: Int) {
        val nonce = UUID.randomUUID().toString()  //随机串
        val timestamp = System.currentTimeMillis()
        val params = getParams(stage, timestamp, nonce)
        val sign = CommonUtils.signParams(params)
        presenter?.loadCourse(sign, nonce, timestamp, stage)
    }

    protected fun initViews() {
        presenter = CoursePresenterImpl()
        presenter?.attachView(this)
        courses = ArrayList()
        adapter = SubjectAdapter(courses)
        rv_subject.layoutManager = GridLayoutManager(activity, 3)
        rv_subject.adapter = adapter
        // Nothing is loaded when the fragment has no arguments; with arguments but no "grade" key
        // the stage defaults to 2.
        arguments?.let {
            grade = it.getInt("grade", 2)
            load(grade)
        }
    }


    protected fun setListeners() {
        adapter?.setOnItemChildClickListener { _, _, position ->
            val intent = Intent(activity, CatalogNodesActivity::class.java)
            // The position indexes the shared list, so it holds only while the adapter shows
            // exactly that list.
            intent.putExtra("subject_info", courses!![position].toJson())
            intent.putExtra("grade", grade)
            startActivity(intent)
        }
        btn_retry.setOnClickListener {
            subjectViewModel.loadingState.value = true
            load(grade)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        layoutView = inflater.inflate(R.layout.fragment_subject, container, false)
        return layoutView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter?.detachView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        setListeners()
    }

    /**
     * Code 1200 replaces the list contents and code 1404 repeats the request; with any other code
     * or a null result the list is kept, yet the error panel is still hidden below.
     */
    override fun onCoursesLoaded(courses: ResultBuilderList<CourseResponse>?) {
        courses?.apply {
            if (this.code == 1200) {
                this@SubjectFragment.courses?.clear()
                if (grade == 4) {
                    // the last two entries are left out for this grade
                    this@SubjectFragment.courses?.addAll(this.data.subList(0, this.data.size - 2))
                } else {
                    this@SubjectFragment.courses?.addAll(this.data)
                }
                adapter?.notifyDataSetChanged()
            } else if (this.code == 1404) {
                load(grade)
            }
        }
        ll_network_error.visibility = View.GONE
        rv_subject.visibility = View.VISIBLE
    }

    override fun onEntriesUpdated(mResultBuilderObject: ResultBuilderObject<UpdateEntriesResponse>) {
    }

    override fun showProgress() {

    }

    override fun hideProgress() {

    }

    override fun error(throwable: Throwable) {
        CommonUtils.showRequestError(activity, throwable)
        // Only an empty list brings up the retry panel; once courses are shown a failure keeps the
        // grid, and a null list also falls to the else branch.
        if (courses?.size == 0) {
            ll_network_error.visibility = View.VISIBLE
            btn_retry.visibility = View.VISIBLE
            rv_subject.visibility = View.GONE
        } else {
            ll_network_error.visibility = View.GONE
            rv_subject.visibility = View.VISIBLE
        }
    }
}
