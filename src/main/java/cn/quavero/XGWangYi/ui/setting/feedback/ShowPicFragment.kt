/*
 * Shows the images attached to a selected feedback entry, or to one of its replies, as a swipeable
 * pager of zoomable photo views. It reads shared state from the activity-scoped FeedbackViewModel:
 * loadingMore picks the source, selectedPosition and pendingCount pick the item, and totalPages
 * picks the opening page. Pictures are built once, on the first onViewCreated, and then the
 * onPicturesLoaded hook runs. onResume sets submitState to 2, and onDestroy clears loadingMore.
 */
package cn.quavero.XGWangYi.ui.setting.feedback

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.Navigation
import cn.quavero.XGWangYi.R
import cn.quavero.XGWangYi.feedback.adapter.FeedbackViewPagerAdapter
import cn.quavero.XGWangYi.base.BaseFragment
import com.bumptech.glide.Glide
import com.github.chrisbanes.photoview.PhotoView
import kotlinx.android.synthetic.main.fragment_show_pic.*

class ShowPicFragment : BaseFragment() {

    // Scoped to FeedBackActivity, so this fragment sees the same state as the list screen that
    // opened it.
    private val feedbackViewModel by lazy {
        ViewModelProviders.of(activity as FeedBackActivity).get(FeedbackViewModel::class.java)
    }

    private val views by lazy {
        ArrayList<View>()
    }

    private val picsPagerAdapter by lazy {
        FeedbackViewPagerAdapter(views)
    }

    private val navController by lazy {
        Navigation.findNavController(activity as FeedBackActivity, R.id.layout_feedback)
    }

    protected fun loadPictures() {
        (feedbackViewModel.feedbackList.value)?.let {
            val feedbackList = it
            // Images come either from the feedback item itself or from one of its replies
            val images =
                if (feedbackViewModel.loadingMore) feedbackList[feedbackViewModel.selectedPosition].feedbackImg
                else feedbackList[feedbackViewModel.selectedPosition].replyiObj[feedbackViewModel.pendingCount].feedbackImg
            // Each comma-separated entry becomes one page, so "a.jpg,b.jpg" gives two pages.
            images.split(",").forEach { image ->
                val photoView = PhotoView(context)
                photoView.setOnClickListener {
                    // Tapping any picture closes the viewer.
                    navController.navigateUp() }
                Glide.with(context as Context).asBitmap().load(image).into(photoView)
                views.add(photoView)
            }
            vp_show_pic.adapter = picsPagerAdapter
            vp_show_pic.currentItem = feedbackViewModel.totalPages
        }
    }
    
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The inflated view is kept and reused, so returning to this fragment does not rebuild the
        // pages.
        rootView?:let {
            container?.removeAllViews()
            rootView = inflater.inflate(R.layout.fragment_show_pic, container, false)
        }
        return rootView
    }

    override fun onDestroy() {
        super.onDestroy()
        // Resets the flag, so the next opening reads reply images unless the caller sets it again.
        feedbackViewModel.loadingMore = false
    }

    override fun onResume() {
        super.onResume()
        feedbackViewModel.submitState.value = 2
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Guards against adding the same PhotoViews to views a second time when the view is
        // created again.
        if (firstLoad) {
            firstLoad = false
            loadPictures()
            onPicturesLoaded()
        }
    }

    protected open fun onPicturesLoaded() {

    }
}
