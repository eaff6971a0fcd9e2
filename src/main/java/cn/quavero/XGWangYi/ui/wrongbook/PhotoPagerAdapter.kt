/*
 * Serves a fixed list of already built PhotoSearchResultShowFragment pages to a ViewPager. The
 * page count is the list size, and each position returns the instance stored at that index.
 */
package cn.quavero.XGWangYi.ui.wrongbook

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class PhotoPagerAdapter(fm: FragmentManager, private val fragments: List<PhotoSearchResultShowFragment>) : FragmentPagerAdapter(fm) {
    override fun getCount(): Int {
        return fragments.size
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }
}
