/*
 * Shows one feedback entry and its replies, taken from a FeedbackViewModel shared through
 * FeedBackActivity. bindFeedbackDetail picks the entry at selectedPosition and fills in its type,
 * text and time. It also fills up to three image slots and the reply list. Taps on an image,
 * either the entry's own or one inside a reply, write an index and a source flag into the view
 * model before navigating to the picture screen. The root view is cached and binding runs only on
 * first load, so returning to this fragment keeps the existing views and listeners.
 */
package cn.quavero.XGWangYi.ui.setting.feedback

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.quavero.XGWangYi.R
import cn.quavero.XGWangYi.base.BaseFragment
import cn.quavero.XGWangYi.entity.feedback.Item
import cn.quavero.XGWangYi.feedback.adapter.FeedbackReplyAdapter
import com.bumptech.glide.Glide
import kotlinx.android.synthetic.main.fragment_detail_feedback.*

class DetailFeedbackFragment : BaseFragment() {

    // Scoped to the activity, so other fragments of FeedBackActivity see the same list and
    // selection; the cast fails under any other host.
    private val feedbackViewModel: FeedbackViewModel by lazy {
        ViewModelProvider(activity as FeedBackActivity).get(FeedbackViewModel::class.java)
    }
    private val navController: NavController by lazy { (activity as FeedBackActivity).findNavController(R.id.layout_feedback) }
    private lateinit var detailFeedbackAdapter: FeedbackReplyAdapter

    @SuppressLint("SetTextI18n")
    protected fun bindFeedbackDetail() {
        // Requires feedbackList to be set and selectedPosition to be a valid index before this
        // fragment is shown.
        val items = feedbackViewModel.feedbackList.value!!
        val pos = feedbackViewModel.selectedPosition
        val currentItem = items[pos]
        val replyiObj = currentItem.replyiObj
        // A null or empty reply list gets an adapter over a new empty list, so the RecyclerView
        // always has an adapter.
        detailFeedbackAdapter = if (replyiObj != null && replyiObj.size > 0) {
            FeedbackReplyAdapter(replyiObj)
        } else {
            FeedbackReplyAdapter(ArrayList())
        }
        rv_detail.layoutManager = LinearLayoutManager(context).apply { orientation = RecyclerView.VERTICAL }
        rv_detail.adapter = detailFeedbackAdapter
        val item: Item = currentItem
        tv_feedback_type.text = getString(R.string.type_is) + item.feedbackTypeName
        tv_content.text = item.feedbackContent
        tv_time.text = item.createTime
        if (item.feedbackImg.isNotEmpty()) {
            // feedbackImg holds comma-separated URLs; "a,b" splits into 2 and fills iv_into1 and
            // iv_into2 but leaves iv_into3 alone, while four or more parts match no branch and
            // load nothing.
            val split = item.feedbackImg.split(",")
            val size = split.size
            when (size) {
                1 -> iv_into1.run {
                    loadImage(this, split[0])
                }
                2 -> {
                    iv_into1.run {
                        loadImage(this, split[0])
                    }
                    iv_into2.run {
                        loadImage(this, split[1])
                    }
                }
                3 -> {
                    iv_into1.run {
                        loadImage(this, split[0])
                    }
                    iv_into2.run {
                        loadImage(this, split[1])
                    }
                    iv_into3.run {
                        loadImage(this, split[2])
                    }
                }
            }
        }
    }

    protected fun bindListeners() {
        // For a reply's image the reply's position goes to pendingCount, and openPicture gets
        // loadingMore false.
        detailFeedbackAdapter.setOnItemChildClickListener { _, view, position ->
            feedbackViewModel.pendingCount = position
            when (view.id) {
                R.id.iv_into1 -> openPicture(0)
                R.id.iv_into2 -> openPicture(1)
                R.id.iv_into3 -> openPicture(2)
            }
        }
        // The entry's own images pass loadingMore true so they are told apart from reply images.
        iv_into1.setOnClickListener { openPicture(0, true) }
        iv_into2.setOnClickListener { openPicture(1, true) }
        iv_into3.setOnClickListener { openPicture(2, true) }
    }

    private fun loadImage(view: ImageView, imgUrl: String) {
        // Each slot is made visible only when a URL is loaded into it.
        view.visibility = View.VISIBLE
        Glide.with(view.context)
            .asBitmap()
            .load(imgUrl)
            .into(view)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The view is inflated once and reused on later calls, such as returning from the picture
        // screen.
        if (rootView == null) {
            container?.removeAllViews()
            rootView = inflater
                .inflate(R.layout.fragment_detail_feedback, container, false)
        }
        return rootView
    }

    override fun onResume() {
        super.onResume()
        // Sets submitState to 3 each time this fragment resumes.
        feedbackViewModel.submitState.value = 3
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Guards against binding the adapter and listeners again on the reused root view.
        if (firstLoad) {
            firstLoad = false
            bindFeedbackDetail()
            bindListeners()
        }
    }

    fun openPicture(pendingCount: Int, loadingMore: Boolean = false) {
        // For example, tapping the entry's second image sets loadingMore=true and totalPages=1
        // before navigating.
        feedbackViewModel.loadingMore = loadingMore
        feedbackViewModel.totalPages = pendingCount
        navController.navigate(R.id.action_feedbackDetailFragment_to_showPicFragment)
    }
}
