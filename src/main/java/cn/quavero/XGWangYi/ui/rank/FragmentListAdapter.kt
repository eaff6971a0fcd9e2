/*
 * Pager adapter over a fixed fragment list: the page count is the list size, and each position
 * returns the fragment at that index, so a position outside the list throws.
 */
package cn.quavero.XGWangYi.ui.rank

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class FragmentListAdapter(fragmentManager: FragmentManager, private val fragments: List<Fragment>) : FragmentPagerAdapter(fragmentManager) {

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }
}
