/*
 * Pages through a fixed list of prebuilt views, adding each view object to the container and
 * removing that same object again.
 */
package cn.quavero.XGWangYi.feedback.adapter

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

class FeedbackViewPagerAdapter(private val views: List<View>) : PagerAdapter() {
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        container.addView(views[position])
        // The view itself is the page key, which is why isViewFromObject compares by identity.
        return views[position]
    }

    override fun getCount(): Int {
        return views.size
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(views[position])
    }

    override fun isViewFromObject(view: View, o: Any): Boolean {
        return view === o
    }


}
